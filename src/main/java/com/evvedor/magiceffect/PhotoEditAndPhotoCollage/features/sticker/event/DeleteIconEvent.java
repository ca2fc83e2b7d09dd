/*
 * Icon event that removes the selected sticker when the finger lifts off its icon. The listener
 * gets onStickerDeleted, and nothing stays selected.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event;

import android.view.MotionEvent;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerView;

/**
 * Deletes the selected sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
