/*
 * Draws a multi-line text from AddTextProperties. The constructor splits the text on newlines
 * once; the lines are measured with the paint for width and height and drawn one by one through
 * the sticker's matrix. Padding, a quarter of the pixel text size, surrounds the text on every
 * side.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.addtext.AddTextProperties;

/**
 * Draws the lines of a text in its colour and size.
 */
public class TextSticker extends Sticker {
    private final AddTextProperties addTextProperties;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] lines;
    private final int padding;

    public TextSticker(Context context, AddTextProperties addTextProperties) {
        this.addTextProperties = addTextProperties;
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "opensans_regular.ttf"));
        // The size in sp times scaledDensity gives pixels that follow the user's font scale.
        paint.setTextSize(addTextProperties.getTextSize() * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(addTextProperties.getTextColor());
        // String.split drops trailing empty parts, so "a\n\n" yields one line, while "" yields one
        // empty line.
        lines = addTextProperties.getText().split("\n");
        // Text size 16 at scaledDensity 2 gives 32 px and padding 8.
        padding = (int) (paint.getTextSize() / 4);
    }

    public AddTextProperties getAddTextProperties() {
        return addTextProperties;
    }

    public void setTextColor(int color) {
        // Keeps the stored properties and the paint in step.
        addTextProperties.setTextColor(color);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the sticker's matrix from reaching later drawing.
        canvas.save();
        canvas.concat(getMatrix());
        paint.setAlpha(getAlpha());
        // ascent is negative, so the first baseline sits at padding + |ascent| and the top of the
        // glyphs starts at padding.
        float y = padding - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, padding, y, paint);
            y += paint.getFontSpacing();
        }
        canvas.restore();
    }

    @Override
    public int getWidth() {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // The widest line, rounded up, plus padding on both sides.
        return (int) Math.ceil(width) + 2 * padding;
    }

    @Override
    public int getHeight() {
        // Three lines at a spacing of 37.5 give ceil(112.5) = 113, plus 16 of padding = 129.
        return (int) Math.ceil(lines.length * paint.getFontSpacing()) + 2 * padding;
    }
}
