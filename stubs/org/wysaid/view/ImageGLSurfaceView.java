// Stand-in for the GPU renderer's image view (a renderer, not rebuilt): it draws the current
// bitmap fitted to the view, reports that fitted rectangle as the render viewport and hands back
// the current bitmap as its result. Filter configs and intensities are ignored: effects are not
// rendered.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {
    private Bitmap image;
    private final Viewport viewport = new Viewport();

    public static class Viewport {
        public int x, y, width, height;
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        updateViewport();
        postInvalidate();
    }

    public Viewport getRenderViewport() {
        return viewport;
    }

    public void setFilterWithConfig(String config) {
    }

    public void setFilterIntensity(float intensity) {
    }

    /**
     * Calls back at once on the calling thread; the real view renders on its GL thread and calls
     * back from there.
     */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewport();
    }

    private void updateViewport() {
        if (image == null) {
            return;
        }
        // Before the view is laid out, the viewport is the bitmap itself.
        boolean laidOut = getWidth() > 0 && getHeight() > 0;
        float scale = laidOut ? Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight()) : 1f;
        viewport.width = Math.round(image.getWidth() * scale);
        viewport.height = Math.round(image.getHeight() * scale);
        viewport.x = laidOut ? (getWidth() - viewport.width) / 2 : 0;
        viewport.y = laidOut ? (getHeight() - viewport.height) / 2 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            canvas.drawBitmap(image, null, new Rect(viewport.x, viewport.y, viewport.x + viewport.width, viewport.y + viewport.height), null);
        }
    }
}
