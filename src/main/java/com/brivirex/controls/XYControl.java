/*
 * A two-axis touch control that keeps x and y as fractions and draws a thumb bitmap at the
 * matching spot. On a touch-down it records the view's screen origin, captures its window-relative
 * bounds and registers with the shared TouchDispatcher. While that registration lasts, onTouch
 * turns raw screen coordinates into clamped fractions and reports each changed axis to
 * positionListener. Dragging ends on ACTION_UP or through onReleased, either of which unregisters
 * the view. viewWidth and viewHeight are refreshed on every draw and feed both the touch math and
 * the captured bounds.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.brivirex.util.DrawableCache;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

public class XYControl extends View implements TouchListener {
    private Rect touchBounds;
    /**
     * Index 0 is x and index 1 is y, each kept between 0 and 1 by onTouch; setPosition itself does
     * not clamp.
     */
    protected float[] positions = new float[2];
    protected boolean dragging = false;
    /**
     * These stay at 32 until the first onDraw measures the drawing rect.
     */
    protected int viewWidth = 32;
    protected int viewHeight = 32;
    private int[] screenOrigin = new int[2];
    private float touchOffsetX;
    private float touchOffsetY;
    protected Rect drawingRect = new Rect();
    /**
     * Receives the view and the new value of the changed axis, but not the axis index, so each
     * event produces two separate calls.
     */
    public PositionListener positionListener;
    protected Bitmap thumbImage;
    protected int thumbHeight;
    protected int thumbWidth;

    public XYControl(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * The dragging guard keeps a release that follows ACTION_UP from unregistering the view twice.
     */
    private void endDrag() {
        if (dragging) {
            dragging = false;
            TouchDispatcher.getInstance().removeListener(this);
            invalidate();
        }

    }

    /**
     * Valid indexes are 0 and 1; any other index throws ArrayIndexOutOfBoundsException.
     */
    public final float getPosition(int index) {
        return positions[index];
    }

    @Override
	public final Rect getBounds() {
        return touchBounds;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        float fraction;
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: a screen origin x of 100, width 200 and raw x 150 give 0.25, while raw x
            // 350 clamps to 1.
            fraction = (event.getRawX() - screenOrigin[0]) * (1.0f * (1.0f / viewWidth));
            if (fraction < 0.0f) {
                fraction = 0.0f;
            }

            if (fraction > 1.0f) {
                fraction = 1.0f;
            }

            // x is set and reported before y is computed, so the listener gets the x call first.
            this.setPosition(0, fraction, true);
            fraction = (event.getRawY() - screenOrigin[1]) * (1.0f * (1.0f / viewHeight));
            if (fraction < 0.0f) {
                fraction = 0.0f;
            }

            if (fraction > 1.0f) {
                fraction = 1.0f;
            }

            this.setPosition(1, fraction, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
            this.endDrag();
        }

        return true;
    }

    @Override
    public final boolean isSticky() {
        return true;
    }

    @Override
    public final void onReleased() {
        this.endDrag();
    }

    public final boolean isDragging() {
        return dragging;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because size is read only here, touches before the first draw use the 32-pixel defaults.
        this.getDrawingRect(drawingRect);
        viewWidth = drawingRect.width();
        viewHeight = drawingRect.height();
        if (thumbImage != null) {
            // Travel is the view size minus the thumb size, which keeps the thumb inside the view.
            // Example: width 200, a 40-pixel thumb and x 0.5 put its left edge at 80.
            float thumbX = positions[0] * (viewWidth - thumbWidth);
            float thumbY = positions[1] * (viewHeight - thumbHeight);
            canvas.drawBitmap(thumbImage, Math.round(thumbX), Math.round(thumbY), null);
            return;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // These values are overwritten immediately by getLocationOnScreen on the next line.
            screenOrigin[0] = getLeft();
            screenOrigin[1] = getTop();
            getLocationOnScreen(screenOrigin);
            // Only the first down of a drag builds the bounds and registers; later downs just
            // refresh the origin and offsets.
            if (!dragging) {
                dragging = true;
                int[] windowOrigin = new int[2];
                getLocationInWindow(windowOrigin);
                int left = windowOrigin[0];
                int top = windowOrigin[1];
                // Window-relative rect sized from the last drawn width and height; getBounds
                // returns it and stays null until the first down.
                touchBounds = new Rect(left, top, viewWidth + left, viewHeight + top);
                TouchDispatcher.getInstance().addListener(this, true);
            }

            touchOffsetX = event.getRawX() - event.getX();
            touchOffsetY = event.getRawY() - event.getY();
        }

        return true;
    }

    public void setPosition(int index, float value, boolean update) {
        // An unchanged value neither notifies nor invalidates, and update false changes the value
        // without notifying.
        if (positions[index] != value) {
            positions[index] = value;
            if (update && positionListener != null) {
                positionListener.onPositionChanged(this, positions[index]);
            }

            this.invalidate();
        }

    }

    public void setThumbImage(int drawableId) {
        // The cached drawable must be a BitmapDrawable or the cast throws; nothing invalidates
        // here, so the new thumb appears on the next draw.
        thumbImage = ((BitmapDrawable) DrawableCache.getDrawable(drawableId)).getBitmap();
        thumbHeight = thumbImage.getHeight();
        thumbWidth = thumbImage.getWidth();
    }
}
