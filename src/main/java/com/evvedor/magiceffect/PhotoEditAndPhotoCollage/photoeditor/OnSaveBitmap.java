package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor;

import android.graphics.Bitmap;

/**
 * Only onBitmapReady has to be implemented.
 */
public interface OnSaveBitmap {
    void onBitmapReady(Bitmap bitmap);

    /** Called instead of onBitmapReady when the bitmap could not be made. */
    default void onFailure(Exception e) {
    }
}
