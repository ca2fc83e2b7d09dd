package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker;

import android.view.MotionEvent;

/**
 * What a sticker icon does when it is touched, dragged and released.
 */
public interface StickerIconEvent {
    /**
     * Every action does nothing by default, so an event overrides only what it needs.
     */
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    default void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
