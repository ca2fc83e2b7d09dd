/*
 * Receives the adjustment the user selects in AdjustAdapter.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.adjust;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel);
}
