package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils;

/**
 * Read by SavedPhotoActivity to find the photo to show.
 */
public class AppConstant {
    // The intent extra that carries the path of a saved photo.
    public static final String SAVE_IMAGE_PATH = "save_image_path";
}
