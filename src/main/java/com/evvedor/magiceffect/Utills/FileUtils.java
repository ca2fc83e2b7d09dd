package com.evvedor.magiceffect.Utills;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * These are paths only, and nothing here creates the folders. Names starting with a dot are
     * hidden from ordinary listings.
     */
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "Magic Effect");
    // Created videos.
    public static final File OUTPUT_DIRECTORY = new File(APP_DIRECTORY, "Videos");
    // Saved edited photos.
    public static final File OUTPUT_DIRECTORY1 = new File(APP_DIRECTORY, "Images");
    // Trimmed songs.
    public static final File OUTPUT_DIRECTORY2 = new File(APP_DIRECTORY, "Music");
    // Copies of the photos picked for a creation.
    public static final File TEMP_SELECTED_IMAGE_DIRECTORY = new File(APP_DIRECTORY, ".SelectedImages");
    // Working copies of the photo editor's crops.
    public static final File TEMP_CROP_DIRECTORY2 = new File(APP_DIRECTORY, ".Crop");
}
