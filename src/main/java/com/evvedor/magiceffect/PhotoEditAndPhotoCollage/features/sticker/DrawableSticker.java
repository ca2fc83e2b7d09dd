/*
 * Draws a Drawable at its intrinsic size through the sticker's matrix and alpha.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore stop the concatenated matrix from reaching whatever is drawn after this
        // sticker.
        canvas.save();
        canvas.concat(getMatrix());
        // The bounds start at the origin because the matrix alone places the sticker.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(getAlpha());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
