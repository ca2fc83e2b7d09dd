// Replacement for the crop library's aspect ratio (not served by a registry): a width to height
// ratio; a ratio with a side of 0 or less leaves the crop frame free.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFree() {
        return width <= 0 || height <= 0;
    }
}
