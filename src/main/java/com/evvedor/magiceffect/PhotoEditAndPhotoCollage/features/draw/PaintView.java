/*
 * Keeps a mutable ARGB copy of the base bitmap with a Canvas over it. onSizeChanged builds a
 * matrix that fits the copy centred in the view, and onDraw shows the copy through that matrix.
 * onTouchEvent maps finger positions back through the inverse into bitmap pixels and paints there.
 * The paint is exposed so callers can set its colour or shader, and getResult returns the painted
 * copy itself.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a copy of a bitmap fitted to the view and paints on it where a finger goes, with a brush
 * of a set width on screen.
 */
public class PaintView extends View {
    private final Bitmap result;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private float brushSize = 30;
    private float lastX, lastY;

    public PaintView(Context context, Bitmap base) {
        super(context);
        // Painting on the copy leaves the caller's bitmap unchanged.
        result = base.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(result);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public Paint getPaint() {
        return paint;
    }

    /** The brush width in view pixels. */
    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    /** Paints the pixels of a bitmap of the same size as the photo. */
    public void setBrushBitmap(Bitmap source) {
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public Bitmap getResult() {
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // CENTER keeps the aspect ratio and centres the image, leaving empty bands along one axis;
        // before the first layout the matrix is identity.
        matrix.setRectToRect(new RectF(0, 0, result.getWidth(), result.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        viewCanvas.drawBitmap(result, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // Dividing by the fit scale keeps strokes at brushSize on screen: a 2000-pixel-wide bitmap
        // in a 1000-pixel view has scale 0.5, so 30 becomes 60 bitmap pixels.
        paint.setStrokeWidth(brushSize / matrix.mapRadius(1));
        // Down draws a round dot and move joins the last point to this one; any other action only
        // updates the last point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            canvas.drawPoint(point[0], point[1], paint);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastX, lastY, point[0], point[1], paint);
        }
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }
}
