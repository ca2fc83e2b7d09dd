package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * An icon drawn at one corner of the selected sticker: 0 left top, 1 right top, 2 left bottom,
 * 3 right bottom. Touches on it go to its event.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {
    private final int position;
    private final String tag;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position, String tag) {
        super(drawable);
        this.position = position;
        this.tag = tag;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public float getRadius() {
        // Half the longer side; a 48x40 icon gives 24.
        return Math.max(getWidth(), getHeight()) / 2f;
    }

    /** Draws the icon centred on a point. */
    public void draw(Canvas canvas, float x, float y) {
        // The icon's matrix is overwritten on every draw, so any earlier placement is lost.
        getMatrix().setTranslate(x - getWidth() / 2f, y - getHeight() / 2f);
        draw(canvas);
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // The icon event must be set before a touch; these calls do not check for null.
        iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        iconEvent.onActionUp(stickerView, event);
    }
}
