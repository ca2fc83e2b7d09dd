/*
 * The editing tools of the photo editor, each a constant, plus NONE.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.views;

public enum ToolType {
    NONE, TEXT, ADJUST, FILTER, STICKER, OVERLAY, FIT, SPLASH, BLUR, MOSAIC, CROP, BEAUTY, DOODLE
}
