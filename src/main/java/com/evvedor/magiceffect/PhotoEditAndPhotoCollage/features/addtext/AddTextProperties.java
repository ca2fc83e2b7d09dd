package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.addtext;

import android.graphics.Color;

/**
 * What a text sticker shows: its text, colour and size in sp.
 */
public class AddTextProperties {
    /**
     * A new sticker starts with empty text.
     */
    private String text = "";
    private int textColor = Color.WHITE;
    /**
     * There is no setter, so every sticker keeps 30.
     */
    private int textSize = 30;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }
}
