/*
 * Callback that receives the config string of a picked filter.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.interfaces;

public interface FilterListener {
    void onFilterSelected(String config);
}
