/*
 * Icon event that, on each move while its icon is held, scales and rotates the selected sticker
 * about its centre. It uses the finger's distance and angle from the centre against those at the
 * down.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.event;

import android.view.MotionEvent;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerIconEvent;
import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerView;

/**
 * Dragging scales and rotates the selected sticker about its centre.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }
}
