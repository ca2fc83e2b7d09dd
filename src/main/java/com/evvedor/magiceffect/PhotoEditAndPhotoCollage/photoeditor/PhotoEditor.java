/*
 * Front for a PhotoEditorView, made through Builder. Filter configs pass straight to the view's GL
 * renderer. Saving draws the stickers onto a copy of the source photo, mapping view coordinates to
 * photo pixels through the renderer's viewport, the rectangle where the photo is drawn inside the
 * view.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.Sticker;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Applies effects to a PhotoEditorView and merges its stickers into the photo.
 */
public class PhotoEditor {
    private final PhotoEditorView photoEditorView;

    private PhotoEditor(Builder builder) {
        photoEditorView = builder.photoEditorView;
    }

    public void setFilterEffect(String config) {
        photoEditorView.setFilterEffect(config);
    }

    /**
     * Uses the same renderer call as setFilterEffect.
     */
    public void setAdjustFilter(String config) {
        photoEditorView.setFilterEffect(config);
    }

    /** Draws the photo and its shown stickers, at the photo's size, into a new bitmap. */
    public void saveStickerAsBitmap(OnSaveBitmap onSaveBitmap) {
        try {
            Bitmap photo = photoEditorView.getCurrentBitmap();
            ImageGLSurfaceView.Viewport viewport = photoEditorView.getGLSurfaceView().getRenderViewport();
            // A mutable copy, so the Canvas can draw on it without touching the source photo.
            Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            // Scale first, then shift: a view point x maps to (x - viewport.x) * scale. With a
            // 2000 px photo in a 500 wide viewport at x 50, view x 300 lands on 1000.
            canvas.scale(photo.getWidth() / (float) viewport.width, photo.getHeight() / (float) viewport.height);
            canvas.translate(-viewport.x, -viewport.y);
            for (Sticker sticker : photoEditorView.getStickers()) {
                if (sticker.isShow()) {
                    sticker.draw(canvas);
                }
            }
            onSaveBitmap.onBitmapReady(result);
        } catch (Exception e) {
            onSaveBitmap.onFailure(e);
        }
    }

    public static class Builder {
        private final PhotoEditorView photoEditorView;
        private boolean pinchTextScalable;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.photoEditorView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
