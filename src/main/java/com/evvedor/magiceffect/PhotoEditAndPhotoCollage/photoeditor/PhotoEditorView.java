/*
 * Sticker view that holds the photo being edited. A full-size ImageGLSurfaceView child renders it
 * with the current filter, and stickers draw above it because StickerView draws them after its
 * children. currentBitmap keeps the source given to setImageSource; it sizes the view and is what
 * PhotoEditor saves onto.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker.StickerView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * The photo, shown by the filter renderer's view, with the stickers drawn over it.
 */
public class PhotoEditorView extends StickerView {
    private final ImageGLSurfaceView glSurfaceView;
    private Bitmap currentBitmap;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor as the first child, so it lies under everything the sticker
        // layer draws.
        glSurfaceView = new ImageGLSurfaceView(context, null);
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Without a fixed height, the view takes the photo's aspect. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentBitmap != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Width times the photo's aspect: a 1080 width and a 4000x3000 photo give a height of
            // 810.
            int height = MeasureSpec.getSize(widthMeasureSpec) * currentBitmap.getHeight() / currentBitmap.getWidth();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageSource(Bitmap bitmap) {
        // The same bitmap is kept here and handed to the renderer, so both show one source.
        currentBitmap = bitmap;
        glSurfaceView.setImageBitmap(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void setFilterEffect(String config) {
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        // Sets the strength of the renderer's current filter.
        glSurfaceView.setFilterIntensity(intensity);
    }

    /** Hands the renderer's result, the photo with its effect, to onSaveBitmap. */
    public void saveGLSurfaceViewAsBitmap(OnSaveBitmap onSaveBitmap) {
        // Only the ready bitmap is passed on, so onFailure is never called from here.
        glSurfaceView.getResultBitmap(onSaveBitmap::onBitmapReady);
    }
}
