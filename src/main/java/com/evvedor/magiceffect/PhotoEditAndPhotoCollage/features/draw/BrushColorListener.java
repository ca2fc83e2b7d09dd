/*
 * Callback that receives the hex color string chosen for the brush.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw;

public interface BrushColorListener {

    void onColorChanged(String colorCode);
}
