/*
 * A callback that receives the adapter position of a tapped list item.
 */
package com.evvedor.magiceffect.Halper;

public interface OnItemClickListener {
    void onItemClick(int position);
}
