// Replacement for the crop library's crop view (not served by a registry): it shows a bitmap with a
// crop frame of the chosen aspect ratio, which a drag moves (a drag at its lower right corner
// resizes a free frame), and crops the bitmap to that frame.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropIwaView extends View {
    private Bitmap image;
    private AspectRatio aspectRatio = new AspectRatio(0, 0);
    // The frame in image pixels.
    private final RectF frame = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint framePaint = new Paint();
    private float lastX, lastY;
    private boolean resizing;

    public CropIwaView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setAspectRatio(aspectRatio);
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
        float w = image.getWidth(), h = image.getHeight();
        if (!ratio.isFree()) {
            float scale = Math.min(w / ratio.getWidth(), h / ratio.getHeight());
            w = ratio.getWidth() * scale;
            h = ratio.getHeight() * scale;
        }
        frame.set((image.getWidth() - w) / 2, (image.getHeight() - h) / 2, (image.getWidth() + w) / 2, (image.getHeight() + h) / 2);
        invalidate();
    }

    public RectF getFrame() {
        return frame;
    }

    public Bitmap crop() {
        // The frame lies within the bitmap, so its rounded edges do too; the size is taken from them.
        int left = Math.round(frame.left), top = Math.round(frame.top);
        return Bitmap.createBitmap(image, left, top, Math.round(frame.right) - left, Math.round(frame.bottom) - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || getWidth() == 0) {
            return;
        }
        imageMatrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(image, imageMatrix, null);
        RectF shown = new RectF();
        imageMatrix.mapRect(shown, frame);
        canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float corner = Math.min(frame.width(), frame.height()) / 4;
            resizing = aspectRatio.isFree() && Math.abs(point[0] - frame.right) < corner && Math.abs(point[1] - frame.bottom) < corner;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = point[0] - lastX, dy = point[1] - lastY;
            if (resizing) {
                frame.right = Math.max(frame.left + 1, Math.min(image.getWidth(), frame.right + dx));
                frame.bottom = Math.max(frame.top + 1, Math.min(image.getHeight(), frame.bottom + dy));
            } else {
                frame.offset(Math.max(-frame.left, Math.min(image.getWidth() - frame.right, dx)),
                        Math.max(-frame.top, Math.min(image.getHeight() - frame.bottom, dy)));
            }
            invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }
}
