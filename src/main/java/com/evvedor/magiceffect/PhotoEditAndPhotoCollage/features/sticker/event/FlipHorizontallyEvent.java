/*
 * Icon event that, when the finger lifts off its icon, mirrors the selected sticker left to right
 * about its centre and then reports onStickerFlipped.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event;

import android.view.MotionEvent;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerView;

/**
 * Mirrors the selected sticker left to right.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
