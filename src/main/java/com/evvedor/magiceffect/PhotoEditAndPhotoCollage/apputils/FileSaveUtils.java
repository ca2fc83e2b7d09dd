package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvedor.magiceffect.Utills.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileSaveUtils {
    /** Writes the bitmap as a JPEG into the saved photos folder; null when it cannot be written. */
    public static File saveBitmapAsFileEditImage(Bitmap bitmap, Context context) {
        // If the folder cannot be made, opening the stream throws and null is returned.
        FileUtils.OUTPUT_DIRECTORY1.mkdirs();
        // The name carries the current time in ms.
        File file = new File(FileUtils.OUTPUT_DIRECTORY1, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100, the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
