/*
 * Shows a popup over a given screen rectangle and turns drags, short taps and double taps in it
 * into IndexedValue updates for a ValueListener. show() places the popup and registers with
 * TouchDispatcher, which then feeds onTouch, and hide() undoes both. State carried between events
 * lives in fields: the last raw coordinate, press and tap times, a tap count and a smoothed
 * velocity.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

public class SliderOverlay extends View implements TouchListener {
	private ValueListener listener;
	private PopupWindow popup;
	private Rect drawRect;
	private Rect overlayBounds;
	private Paint outlinePaint;
	/**
	 * Converts raw pixel movement into slider distance; 0.1 until setSliderSpeed replaces it.
	 */
	private float sensitivity;
	
	private boolean showOutline;
	/**
	 * Set by show() so the first release after showing never fires onReleased, even when short.
	 */
	private boolean justShown;
	private boolean vertical;
	private float velocity;
	private boolean pressed;
	private float lastCoord;
	private long downTime;
	private long lastTapTime;
	private int tapCount = 0;
	private long lastMoveTime;
	
	public SliderOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawRect = new Rect();
		
		outlinePaint = new Paint();
		outlinePaint.setColor(0xff0000ff);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(1.5f);
		
		listener = null;
		pressed = false;
		// Touches reach onTouch through the TouchDispatcher registration made in show(), not
		// through the popup; show() also replaces this 64 by 100 size.
		popup = new PopupWindow(this, 64, 100, false);
		popup.setTouchable(false);
		sensitivity = 0.1f;
	}
	
	@Override
	public final Rect getBounds() {
		return overlayBounds;
	}

	public final void show(View anchor, int x, int y, int w, int h, boolean vertical, boolean showOutline) {
		this.vertical = vertical;
		overlayBounds = new Rect(x, y, x + w, y + h);
		popup.setWidth(w);
		popup.setHeight(h);
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		justShown = true;
		this.showOutline = showOutline;
		TouchDispatcher.getInstance().addListener(this, true);
	}
	
	@Override
	public final boolean onTouch(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastCoord = vertical ? motionEvent.getRawY() : motionEvent.getRawX();
			pressed = true;
			invalidate();
			downTime = motionEvent.getEventTime();
			// A press starting more than 350 ms after the last counted tap starts a new tap
			// sequence.
			if (downTime - lastTapTime > 350) {
				tapCount = 0;
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			long pressMillis = motionEvent.getEventTime() - downTime;
			// A release under 150 ms after its press counts as a tap; only the second tap of a
			// sequence sends index 3 with 0.5, and a longer press resets the count.
			if (pressMillis < 150) {
				lastTapTime = motionEvent.getEventTime();
				tapCount++;
				if (tapCount == 2) {
					listener.onValueChanged(new IndexedValue(3, 0.5f));
				}
			}
			else {
				tapCount = 0;
			}
			if (!justShown && pressMillis < 150) {
				onReleased();
			}
			justShown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null && pressed) {
				if (motionEvent.getEventTime() - downTime > 150) {  // short taps do not move the slider
					float distance;
					if (vertical) {
						float y = motionEvent.getRawY();
						// Upward movement gives a positive distance when vertical, rightward
						// movement when horizontal.
						distance = sensitivity * (lastCoord - y);
						lastCoord = y;
					}
					else {
						float x = motionEvent.getRawX();
						distance = sensitivity * (x - lastCoord);
						lastCoord = x;
					}
					long timespan = motionEvent.getEventTime() - lastMoveTime;
					lastMoveTime = motionEvent.getEventTime();
					// After a pause over 120 ms velocity restarts from the step alone, otherwise
					// it is smoothed: with sensitivity 0.1 a 20 px step gives distance 2, so
					// velocity 0.06, then 0.75 * 0.06 + 0.018 = 0.063 on a quick repeat.
					if (timespan > 120) {
						velocity = distance * 0.03f;
					}
					else {
						velocity = 0.75f * velocity + 0.009f * distance;
					}
					listener.onValueChanged(new IndexedValue(2, velocity));
				}
			}
		}
		return true;
	}

	@Override
	public final boolean isSticky() {
		return pressed;
	}
	
	@Override
	public final void onReleased() {
		if (listener != null) {
			listener.onValueChanged(new IndexedValue(1, 0.0f));
		}
	}
	
	public final void hide() {
		TouchDispatcher.getInstance().removeListener(this);
		popup.dismiss();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (showOutline) {
			if (pressed) {
				canvas.drawARGB(100, 0, 0, 255);
			}
			else {
				canvas.drawARGB(64, 0, 0, 128);
			}
			getDrawingRect(drawRect);
			canvas.drawRect(drawRect, outlinePaint);
		}
	}

	public void setSliderListener(ValueListener listener) {
		this.listener = listener;
	}

	public void setSliderSpeed(float speed) {
		sensitivity = speed;
	}
}
