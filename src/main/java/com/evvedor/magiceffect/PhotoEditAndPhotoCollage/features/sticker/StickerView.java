/*
 * Keeps an ordered list of stickers drawn over the child views, later ones on top, and turns
 * touches into changes to the selected sticker's matrix. The first event of a gesture decides how
 * it is routed. A down on a shown corner icon of the selected sticker hands the gesture to that
 * icon. Any other down makes the topmost shown sticker under the finger the selected one and drags
 * it, and a second finger switches to scaling and rotating. Each gesture rebuilds the matrix from
 * downMatrix, saved when it began, so moves do not add up. A listener must be set before the first
 * touch or addSticker, since both call it directly.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.features.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over its children. A touch selects the sticker under it, a drag moves it, two
 * fingers scale and rotate it, and the icons at the corners of the selected sticker run their
 * events. A tap reports a click; a second tap soon after reports a double tap.
 */
public class StickerView extends FrameLayout {
    /**
     * Values of mode. A down sets DRAG or ICON, a second finger sets ZOOM_WITH_TWO_FINGER, and any
     * pointer up or final up resets it to NONE.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON = 3;
    /**
     * Milliseconds allowed between the ups of two taps on the same sticker for the second one to
     * count as a double tap.
     */
    private static final int DOUBLE_TAP_TIMEOUT = 300;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sticker's matrix as it was when the current gesture or zoom began. On every move, drag
     * and zoom rebuild moveMatrix from it.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Pivot for scaling and rotation: the mid point of two fingers, or the sticker's mapped centre
     * when an icon is held.
     */
    private final PointF midPoint = new PointF();
    /**
     * How far a finger may move on each axis, in pixels, and still make a tap rather than a drag.
     */
    private final int touchSlop;
    private Sticker handlingSticker;
    /**
     * The most recent non-null selection. It is kept when the selection is cleared, so
     * showLastHandlingSticker can show it again.
     */
    private Sticker lastHandlingSticker;
    /**
     * Together with lastTapTime, records the previous tap for double tap detection.
     */
    private Sticker lastTapSticker;
    private BitmapStickerIcon currentIcon;
    /**
     * When true, touches go to FrameLayout and no border or icons are drawn.
     */
    private boolean locked;
    /**
     * When true, each drag move pulls the sticker's centre back inside the view.
     */
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;
    private int mode = NONE;
    private float downX, downY, oldDistance, oldRotation;
    private long lastTapTime;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerTouchOutside();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (sticker.isShow()) {
                sticker.draw(canvas);
            }
        }
        // The border and icons appear only for a selected, shown sticker in an unlocked view.
        if (handlingSticker != null && handlingSticker.isShow() && !locked) {
            float[] c = handlingSticker.getMappedCorners();
            // The corners come as x,y pairs p0 to p3. The lines join p0-p1, p0-p2, p1-p3 and
            // p2-p3, so p0 and p3 are diagonal.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[0], c[1], c[4], c[5], c[2], c[3], c[6], c[7], c[4], c[5], c[6], c[7]}, borderPaint);
            for (BitmapStickerIcon icon : icons) {
                if (isIconShown(icon)) {
                    // An icon's position is a corner index: position 2 draws at c[4], c[5].
                    icon.draw(canvas, c[2 * icon.getPosition()], c[2 * icon.getPosition() + 1]);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A zoom starts only on the second finger and only with a selected sticker; a
                // third finger changes nothing.
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // Saved again here so the zoom starts from wherever a drag left the sticker.
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER && handlingSticker != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                // Lifting any finger ends the mode, so the remaining finger neither drags nor
                // zooms until a new down.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Every event is consumed and followed by a redraw.
        invalidate();
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        mode = DRAG;
        downX = event.getX();
        downY = event.getY();
        // Icons are tested before stickers, so an icon that lies over another sticker wins the
        // touch.
        currentIcon = findCurrentIconTouched();
        if (currentIcon != null) {
            mode = ICON;
            // handlingSticker is non-null here, because findCurrentIconTouched returns null
            // without a selection.
            float[] center = getMappedCenter(handlingSticker);
            midPoint.set(center[0], center[1]);
            // The finger's distance and angle from the centre are the base for ZoomIconEvent.
            // Moving to twice the distance doubles the size.
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            currentIcon.onActionDown(this, event);
        } else {
            // A down on empty space sets this to null, which clears the selection.
            handlingSticker = findHandlingSticker();
        }
        if (handlingSticker != null) {
            lastHandlingSticker = handlingSticker;
            downMatrix.set(handlingSticker.getMatrix());
            onStickerOperationListener.onStickerTouchedDown(handlingSticker);
        } else {
            onStickerOperationListener.onStickerTouchOutside();
        }
    }

    private void onTouchMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (mode == DRAG) {
            moveMatrix.set(downMatrix);
            // Offset from the down point onto the saved matrix. For example, a down at (100,100)
            // moved to (130,90) translates by (30,-10).
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
            if (constrained) {
                constrainSticker(handlingSticker);
            }
        } else if (mode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() > 1) {
            scaleAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                    rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
        } else if (mode == ICON) {
            // currentIcon was set at the down that chose ICON mode.
            currentIcon.onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == ICON && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == DRAG && handlingSticker != null) {
            // Both axes must stay under the slop. With a slop of 8, a move of (5,3) is a tap and
            // (9,0) is a drag.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                Sticker tapped = handlingSticker;
                // A click is reported on every tap; a double tap is reported in addition.
                onStickerOperationListener.onStickerClicked(tapped);
                if (lastTapSticker == tapped && event.getEventTime() - lastTapTime < DOUBLE_TAP_TIMEOUT) {
                    onStickerOperationListener.onStickerDoubleTapped(tapped);
                }
                // Updated on every tap. With taps at 0, 200 and 400 ms, both the second and the
                // third count as double taps.
                lastTapSticker = tapped;
                lastTapTime = event.getEventTime();
            } else {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            }
        }
        mode = NONE;
    }

    /**
     * Returns the first shown icon, in list order, whose corner lies within its radius of the down
     * point.
     */
    private BitmapStickerIcon findCurrentIconTouched() {
        if (handlingSticker == null) {
            return null;
        }
        float[] corners = handlingSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            int position = icon.getPosition();
            if (isIconShown(icon) && distance(corners[2 * position], corners[2 * position + 1], downX, downY) <= icon.getRadius()) {
                return icon;
            }
        }
        return null;
    }

    /** The EDIT icon shows on a text sticker only and the FLIP icon on the others only. */
    private boolean isIconShown(BitmapStickerIcon icon) {
        if ("EDIT".equals(icon.getTag())) {
            return handlingSticker instanceof TextSticker;
        }
        if ("FLIP".equals(icon.getTag())) {
            return !(handlingSticker instanceof TextSticker);
        }
        return true;
    }

    private Sticker findHandlingSticker() {
        // Searches from the end because later stickers are drawn on top, so the topmost hit wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).isShow() && stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float[] getMappedCenter(Sticker sticker) {
        // Maps the local centre through the matrix. A 200x100 sticker scaled 0.5 and moved by
        // (10,20) has its centre at (60,45).
        float[] center = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(center);
        return center;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees of the line from the first point to the second, from atan2.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** Keeps the sticker's centre inside the view. */
    private void constrainSticker(Sticker sticker) {
        float[] center = getMappedCenter(sticker);
        // Pushes back by the overshoot only. With a view width of 500, centre x -20 gives dx 20,
        // 530 gives -30, and 250 gives 0.
        float dx = Math.max(0, -center[0]) - Math.max(0, center[0] - getWidth());
        float dy = Math.max(0, -center[1]) - Math.max(0, center[1] - getHeight());
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /**
     * Called by icon moves. It compares the finger with the centre and base values that
     * onTouchDown stored.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        scaleAndRotate(distance(midPoint.x, midPoint.y, event.getX(), event.getY()), rotation(midPoint.x, midPoint.y, event.getX(), event.getY()));
    }

    /** Scales and turns the selected sticker about the mid point, from where the gesture began. */
    private void scaleAndRotate(float newDistance, float newRotation) {
        // Ratio to the starting distance: 100 to 150 gives a scale of 1.5. Scale and rotation both
        // pivot on midPoint.
        float scale = newDistance / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    public void removeCurrentSticker() {
        if (handlingSticker != null) {
            stickers.remove(handlingSticker);
            // The listener is told after removal and before the selection is cleared.
            // lastHandlingSticker keeps the removed sticker.
            onStickerOperationListener.onStickerDeleted(handlingSticker);
            handlingSticker = null;
            invalidate();
        }
    }

    public void flipCurrentSticker() {
        if (handlingSticker != null) {
            float[] center = getMappedCenter(handlingSticker);
            // A negative x scale about the mapped centre mirrors the sticker in place, so its
            // centre does not move.
            handlingSticker.getMatrix().postScale(-1, 1, center[0], center[1]);
            onStickerOperationListener.onStickerFlipped(handlingSticker);
            invalidate();
        }
    }

    public void alignCurrentStickerHorizontally() {
        if (handlingSticker != null) {
            // Shifts x by the gap between the view's middle and the centre: width 400 and centre
            // 150 give +50.
            handlingSticker.getMatrix().postTranslate(getWidth() / 2f - getMappedCenter(handlingSticker)[0], 0);
            invalidate();
        }
    }

    /** Adds a sticker in the middle of the view, no larger than half of it, and selects it. */
    public void addSticker(Sticker sticker) {
        // Fits the sticker into half the view without enlarging it. In a 400x600 view, a 1000x500
        // sticker gets min(0.4, 1.2) / 2 = 0.2, and a 100x100 one gets min(4, 6) / 2 = 2, capped
        // to 1. Before layout the scale is 1 and the sticker is centred on the view's origin.
        float scale = getWidth() > 0 && getHeight() > 0
                ? Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2) : 1f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled size: (400 - 1000 * 0.2) / 2 = 100.
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        setHandlingSticker(sticker);
        onStickerOperationListener.onStickerAdded(sticker);
    }

    /** Puts a sticker in the place of the selected one. */
    public void replace(Sticker sticker) {
        // Without a selection in the list, nothing happens. The new sticker takes the old matrix,
        // and no listener call is made.
        int index = stickers.indexOf(handlingSticker);
        if (index >= 0) {
            sticker.setMatrix(handlingSticker.getMatrix());
            stickers.set(index, sticker);
            setHandlingSticker(sticker);
        }
    }

    public void showLastHandlingSticker() {
        if (lastHandlingSticker != null) {
            lastHandlingSticker.setShow(true);
            invalidate();
        }
    }

    /**
     * Null clears the selection but leaves lastHandlingSticker as it was.
     */
    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
        if (sticker != null) {
            lastHandlingSticker = sticker;
        }
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public Sticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    /**
     * Returns the list itself, so changes made through it appear at the next draw.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Copies the given icons into this view's own list.
     */
    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        // Takes effect at the next drag move; it does not redraw.
        this.constrained = constrained;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }
}
