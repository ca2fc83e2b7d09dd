/*
 * Icon event that, when the finger lifts off its icon, moves the selected sticker sideways so its
 * centre sits on the view's horizontal middle, keeping its height.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event;

import android.view.MotionEvent;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerView;

/**
 * Centres the selected sticker horizontally in the view.
 */
public class AlignHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.alignCurrentStickerHorizontally();
    }
}
