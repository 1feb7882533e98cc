/*
 * Draws a waveform as one vertical line per pixel column from barHeights. On top of it the view
 * can show zone highlighting, beat-grid or slice lines, numbered slice labels, a playback marker
 * and a draggable slide overlay. The setters change state and set needsRedraw without
 * invalidating, so the owner must poll invalidateIfNeeded, and likewise takeLayoutChanged, to act
 * on changes. A touch-down selects a zone, notifies clickListener and registers the view with the
 * shared TouchDispatcher; onTouch then drags the slide position on moves until ACTION_UP
 * unregisters the view. onLayout derives the bounds, the bar count and the label text size from
 * the view's size.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.brivirex.ids.DrawableIds;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

public class WaveView extends View implements TouchListener {
	/**
	 * Called on each accepted touch-down, after the touched zone has been selected.
	 */
	public View.OnClickListener clickListener = null;
    private boolean touched = false;
    /**
     * Setters only raise this flag; invalidateIfNeeded is the one place that turns it into an
     * actual invalidate.
     */
    private boolean needsRedraw = false;
    /**
     * One value per column, scaled by half the height around the center line, so 1.0 spans about
     * the full height. The array starts with 1024 entries and grows in onLayout when the view is
     * wider.
     */
    public float[] barHeights = new float[1024];
    /**
     * -1 means no zone; activeZone is outlined in red through setZone, and selectedZone is filled
     * with its label highlighted.
     */
    private int activeZone = -1;
    public int selectedZone = -1;
    private int zoneCount;
    private boolean showBeatGrid = false;
    private boolean showSlices = false;
    /**
     * layoutReady stays true after the first layout, while layoutPending is consumed by
     * takeLayoutChanged.
     */
    public boolean layoutReady = false;
    private boolean layoutPending;
    /**
     * -1 hides the marker; otherwise this is the pixel x computed by setPosition.
     */
    private int markerX = -1;
    private boolean recording = false;
    private Rect bounds;
    /**
     * Filled with getLeft and getTop in onLayout, so it holds the view's offset within its parent.
     */
    private int[] windowOrigin = new int[2];
    private Paint majorGridPaint;
    private Paint minorGridPaint;
    private Paint textPaint;
    private Paint selectedTextPaint;
    private Paint zoneFillPaint;
    /**
     * Number of columns drawn: the bounds width minus 2, never negative.
     */
    public int barCount;
    private float lastTouchX;
    /**
     * Every barDivisor-th grid or slice line uses the major paint.
     */
    private int barDivisor = 4;
    private boolean slideMode = false;
    private Paint barPaint;
    /**
     * Fraction of the width covered by the slide overlay; dragging clamps it to the range 0 to
     * 0.98.
     */
    private float slidePosition = 0.2f;
    private Paint activeZonePaint;
    private Paint selectedZonePaint;
    private PositionListener slideListener = null;
    private Paint markerPaint;
    private Paint redMarkerPaint;
    private Paint slideFillPaint;
    private Drawable handleDrawable;

    public WaveView(Context context, AttributeSet set) {
        super(context, set);
        
        setClickable(true);
        
        // software layer on API levels 11 to 16
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        
        // Empty until onLayout fills it; getBounds returns this same instance.
        bounds = new Rect();
        
        majorGridPaint = new Paint();
        majorGridPaint.setColor(0xFF0068FF);
        majorGridPaint.setStyle(Paint.Style.STROKE);
        majorGridPaint.setStrokeWidth(3.0f);
        
        minorGridPaint = new Paint();
        minorGridPaint.setColor(0xFF003477);
        minorGridPaint.setStyle(Paint.Style.STROKE);
        minorGridPaint.setStrokeWidth(2.0f);
        
        textPaint = new Paint();
        textPaint.setColor(0xFFD0D0D0);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(30.0f);
        textPaint.setAntiAlias(true);
        
        selectedTextPaint = new Paint();
        selectedTextPaint.setColor(0xFFFFC41B);
        selectedTextPaint.setStyle(Paint.Style.STROKE);
        selectedTextPaint.setTextSize(30.0f);
        selectedTextPaint.setAntiAlias(true);
        
        zoneFillPaint = new Paint();
        zoneFillPaint.setColor(0x90101010);
        zoneFillPaint.setStyle(Paint.Style.FILL);
        
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(0xFFFFC41B);
        
        activeZonePaint = new Paint();
        activeZonePaint.setStyle(Paint.Style.STROKE);
        activeZonePaint.setStrokeWidth(3.0f);
        activeZonePaint.setColor(Color.rgb(251, 10, 0));
        
        markerPaint = new Paint();
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(Color.rgb(255, 255, 255));
        markerPaint.setAlpha(160);
        
        redMarkerPaint = new Paint();
        redMarkerPaint.setStyle(Paint.Style.FILL);
        redMarkerPaint.setColor(Color.rgb(255, 10, 0));
        redMarkerPaint.setAlpha(160);
        
        selectedZonePaint = new Paint();
        selectedZonePaint.setStyle(Paint.Style.FILL);
        selectedZonePaint.setColor(Color.argb(128, 0, 110, 250));
        
        slideFillPaint = new Paint();
        slideFillPaint.setStyle(Paint.Style.FILL);
        slideFillPaint.setColor(Color.argb(144, 0, 16, 48));
        
        handleDrawable = this.getResources().getDrawable(DrawableIds.wave_marker);
        handleDrawable.setAlpha(160);
    }

    @Override
	public final Rect getBounds() {
        return bounds;
    }

    @Override
	public final boolean onTouch(MotionEvent event) {
        // A down is acted on only while not already touched, so the dispatcher registration and
        // the click callback happen once per press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!touched) {
                setTouched(true);
                lastTouchX = event.getRawX();
                if (zoneCount > 0) {
                    // Example: 4 zones across a bounds width of 400 give zoneSize 100, so a touch
                    // at x 250 (after subtracting the origin) selects zone 2.
                    float zoneSize = 1.0f * (1.0f / zoneCount) * bounds.width();
                    int zone = (int) ((event.getX() - windowOrigin[0]) / zoneSize);
                    setClickedZone(zone);
                }
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move is processed when the view is touched or slide mode is on; otherwise it is
            // swallowed.
            if (!touched && !slideMode) {
                return true;
            }
            
            float currentX = event.getRawX();
            // Raw screen coordinates make the delta independent of where the view sits. Example:
            // width 500 and a 50-pixel move to the right give a delta of 0.1, so a position of 0.2
            // becomes 0.3.
            float delta = (currentX - lastTouchX) / getWidth();
            lastTouchX = currentX;
            float newPos = slidePosition + delta;
            
            if (newPos < 0.0f) {
                newPos = 0.0f;
            }
            
            if (newPos > 0.98f) {
                newPos = 0.98f;
            }
            
            // notify is true, so slideListener hears each position change caused by dragging.
            setSlidePosition(newPos, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing touched also unregisters the view from the dispatcher.
            setTouched(false);
        }
        return true;
    }

    @Override
	public final boolean isSticky() {
        return true;
    }

    @Override
	public final void onReleased() {
    }

    /**
     * Returns true once per onLayout call and clears the flag, so a poller sees each layout only
     * once.
     */
    public final boolean takeLayoutChanged() {
        if (layoutPending) {
            layoutPending = false;
            return true;
        }
        return false;
    }

    /**
     * Collapses any number of setter changes since the last call into a single invalidate.
     */
    public final void invalidateIfNeeded() {
        if (needsRedraw) {
            needsRedraw = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawARGB(255, 0, 7, 32);
        canvas.drawRect(bounds, majorGridPaint);
        // Zones span the barCount drawn columns here, while touch mapping divides bounds.width().
        int w = barCount;
        int h = bounds.height();
        
        if (zoneCount > 0) {
            // Example: barCount 400 and 8 zones give zoneWidth 50, so zone 3 starts at x 151.
            float zoneWidth = 1.0f * (1.0f / zoneCount) * w;
            
            if (activeZone != -1) {
                float zoneLeft = 1.0f + activeZone * zoneWidth;
                canvas.drawRect(zoneLeft, 0.0f, zoneLeft + zoneWidth, h, activeZonePaint);
            }
            
            if (showSlices) {
                for (int i = 0; i < zoneCount; i++) {
                    float x = (i * zoneWidth) + 1.0f;
                    if (i > 0 && activeZone != (i - 1) && activeZone != i) {
                        canvas.drawLine(x, 2.0f, x, h, i % barDivisor == 0 ? majorGridPaint : minorGridPaint);
                    }
                }
            } else {
                // Slices take precedence: beat-grid lines, drawn with the same rule, appear only
                // when slices are off.
                if (showBeatGrid) {
                    for (int i = 0; i < zoneCount; i++) {
                        float x = (i * zoneWidth) + 1.0f;
                        if (i > 0 && activeZone != (i - 1) && activeZone != i) {
                            canvas.drawLine(x, 2.0f, x, h, i % barDivisor == 0 ? majorGridPaint : minorGridPaint);
                        }
                    }
                } 
            }
        }
        
        // Integer division happens before the +1, so height 101 gives a center line at y 51.
        float y = h / 2 + 1;
        float x = 1.0f;
        
        for (int i = 0; i < w; i++) {
            // Each column extends barHeight above and below the center line, plus one pixel at the
            // bottom.
            float barHeight = barHeights[i] * y;
            canvas.drawLine(x, y - barHeight, x, y + barHeight + 1.0f, barPaint);
            x += 1.0f;
        }
        
        if (showSlices) {
            if (zoneCount > 0) {
                float zoneWidth = 1.0f * (1.0f / zoneCount) * w;
                for (int i = 0; i < zoneCount; i++) {
                    float zoneX = 1.0f + (i * zoneWidth);
                    String zoneText = String.valueOf(i + 1);
                    float textWidth = textPaint.measureText(zoneText);
                    // The label box adds 16 pixels to the text width, and padding centers that box
                    // horizontally in the zone.
                    float fullWidth = textWidth + 16.0f;
                    float padding = (zoneWidth - fullWidth) * 0.5f;
                    
                    // The selected zone is filled almost edge to edge; every other zone gets a
                    // dark box behind its label, inset 22 pixels at the top and bottom.
                    if (i == selectedZone) {
                        canvas.drawRect(zoneX + 1.0f, 2.0f, zoneX + (zoneWidth - 1.0f), h - 1, selectedZonePaint);
                    } else {
                        canvas.drawRect(padding + zoneX, 22.0f, zoneX + (padding + textWidth + 16.0f), h - 22, zoneFillPaint);
                    }
                    
                    // A baseline at (h + textSize) / 2 places the label roughly at the vertical
                    // center.
                    canvas.drawText(zoneText, zoneX + (zoneWidth - textWidth) * 0.5f, (h + textPaint.getTextSize()) * 0.5f,
                            i == selectedZone ? selectedTextPaint : textPaint);
                }
            }
        }
        
        if (markerX >= 0) {
            // A 4-pixel-wide bar, drawn in red while recording.
            canvas.drawRect(markerX, 0.0f, markerX + 4, h, recording ? redMarkerPaint : markerPaint);
        }
        
        if (slideMode) {
            // Example: slidePosition 0.5 on a bounds width of 400 gives slideX 202; the area to
            // its left is shaded and the handle starts 2 pixels left of it.
            int slideX = (int) (slidePosition * bounds.width()) + 2;
            canvas.drawRect(2.0f, 2.0f, slideX, h - 2, slideFillPaint);
            handleDrawable.setBounds(slideX - 2, 0, (slideX - 2) + handleDrawable.getIntrinsicWidth(), h + 1);
            handleDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getDrawingRect(bounds);
        // getDrawingRect gives exclusive right and bottom edges; decrementing them makes them the
        // last pixel, so width() and height() shrink by one.
        bounds.right--;
        bounds.bottom--;
        windowOrigin[0] = getLeft();
        windowOrigin[1] = getTop();
        // Example: a view 402 pixels wide gives a bounds width of 401 and a barCount of 399.
        barCount = bounds.width() - 2;
        if (barCount < 0) barCount = 0;
        // The array only grows; values past the current barCount stay but are not drawn.
        if (barHeights.length < barCount) barHeights = new float[barCount];
        float height = bounds.height();
        int textSize = 16;
        // Text size runs linearly from 16 at height 30 to 60 at height 160. Example: height 95
        // gives 16 + 44 * 65 / 130 = 38.
        if (height > 160.0f) {
            textSize = 60;
        } else if (height > 30.0f) {
            textSize = (int) (16.0f + (44.0f * (height - 30.0f)) / 130.0f);
        }
        textPaint.setTextSize(textSize);
        selectedTextPaint.setTextSize(textSize);
        layoutReady = true;
        layoutPending = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a first down is acted on here; moves and the release are ignored by this handler
        // and handled in onTouch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !touched) {
            setTouched(true);
            lastTouchX = event.getRawX();
            if (zoneCount > 0) {
                float zoneSize = 1.0f * (1.0f / zoneCount) * bounds.width();
                // The event's x is already relative to this view.
                int zone = (int) (event.getX() / zoneSize);
                setClickedZone(zone);
            }
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
        // Returning true for every event keeps the gesture's later events coming to this view.
        return true;
    }

    public void setBarDivisor(int divisor) {
        barDivisor = divisor;
    }

    public void setClickedZone(int zone) {
        if (zone != selectedZone) {
            selectedZone = zone;
            needsRedraw = true;
        }
    }

    public void setInvalidateFlag() {
        needsRedraw = true;
    }

    /**
     * pos is a fraction of the bounds width. Example: 0.25 on width 400 puts the marker at x 100;
     * a redraw is flagged only when that pixel changes.
     */
    public void setPosition(float pos) {
        int x = (int) (bounds.width() * pos);
        if (x != markerX) {
            markerX = x;
            needsRedraw = true;
        }
    }

    public void setRecord(boolean record) {
        if (record != recording) {
            recording = record;
            needsRedraw = true;
        }
    }

    public void setShowBeatGrid(boolean show) {
        if (show != showBeatGrid) {
            showBeatGrid = show;
            needsRedraw = true;
        }
    }

    public void setShowSlices(boolean show) {
        if (show != showSlices) {
            showSlices = show;
            needsRedraw = true;
        }
    }

    /**
     * The listener is replaced even when the mode does not change, and passing null stops
     * notifications.
     */
    public void setSlideMode(boolean enabled, PositionListener listener) {
        if (enabled != slideMode) {
            slideMode = enabled;
            needsRedraw = true;
        }
        slideListener = listener;
    }

    /**
     * With notify false the position is set without calling the listener; an unchanged value
     * neither redraws nor notifies.
     */
    public void setSlidePosition(float pos, boolean notify) {
        if (pos != slidePosition) {
            slidePosition = pos;
            needsRedraw = true;
            if (notify && slideListener != null) {
                slideListener.onPositionChanged(this, slidePosition);
            }
        }
    }

    /**
     * Registration follows changes of touched only, so repeated calls with the same value never
     * add or remove the view twice.
     */
    public void setTouched(boolean touch) {
        if (touch != touched) {
            touched = touch;
            TouchDispatcher dispatcher = TouchDispatcher.getInstance();
            if (touched) {
                dispatcher.addListener(this, true);
            } else {
                dispatcher.removeListener(this);
            }
        }
    }

    public void setZone(int zone) {
        if (activeZone != zone) {
            activeZone = zone;
            needsRedraw = true;
        }
    }

    /**
     * A count of 0 disables zone selection, the grid lines, the slice lines and the labels.
     */
    public void setZones(int count) {
        if (zoneCount != count) {
            zoneCount = count;
            needsRedraw = true;
        }
    }
}
