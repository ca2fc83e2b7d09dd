package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.doodle;

import java.io.Serializable;

/**
 * What DoodleActivity opens with: the image, the brush width in dp and its first colour.
 */
public class DoodleParams implements Serializable {
    public boolean mIsFullScreen;
    public String mImagePath;
    /**
     * In dp; DoodleActivity multiplies it by the screen density.
     */
    public float mPaintUnitSize;
    /**
     * An ARGB colour int.
     */
    public int mPaintColor;
    public boolean mSupportScaleItem;
}
