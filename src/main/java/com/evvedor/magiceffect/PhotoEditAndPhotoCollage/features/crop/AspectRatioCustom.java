/*
 * An AspectRatio from the cropping library, built from its first width and height ratio values.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.crop;

import com.steelkiwi.cropiwa.AspectRatio;

class AspectRatioCustom extends AspectRatio {
    AspectRatioCustom(int widthRatio, int heightRatio, int widthRatio2, int heightRatio2) {
        super(widthRatio, heightRatio);
    }
}
