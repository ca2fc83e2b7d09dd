package com.evvedor.magiceffect.Model;

/**
 * A photo of the gallery and how often it was picked.
 */
public class ImageData {
    private String imagePath;
    private boolean selected;
    private int count;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds one pick to the count; setCount sets it outright.
     */
    public void countadd() {
        count++;
    }
}
