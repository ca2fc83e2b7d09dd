/*
 * Icon event that, when the finger lifts off its icon, reports the selected sticker to the view's
 * listener as a double tap. Whatever handles double taps then runs for it.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event;

import android.view.MotionEvent;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerView;

/**
 * Opens the selected sticker for editing, as a double tap does.
 */
public class EditTextIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.getOnStickerOperationListener().onStickerDoubleTapped(stickerView.getCurrentSticker());
    }
}
