/*
 * Maps an EXIF orientation tag to a Matrix of turns and mirrors and redraws the bitmap through it
 * so the pixels come out upright. A tag with no case here, such as normal or undefined, returns
 * the same bitmap object.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

public class SystemUtil {
    /** Turns a bitmap upright by its EXIF orientation; an upright one is returned as it is. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            // Transpose is a quarter turn followed by a horizontal mirror; postScale applies the
            // mirror after the rotation.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // The new bitmap takes the bounds of the transformed rectangle, so quarter turns swap the
        // sides: 4000 by 3000 becomes 3000 by 4000. Filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
