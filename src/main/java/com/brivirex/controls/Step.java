/*
 * Draws one step as stacked drawables plus a centred title and reports touches to a CheckListener.
 * Setters store a value and invalidate only when it changes. onLayout sizes every drawable to the
 * view and picks a font size from the height, which onDraw then uses. A down, from onTouchEvent or
 * the dispatcher, registers the step with the TouchDispatcher and reports checked true; an up or
 * cancel reports false and unregisters it.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivirex.R;
import com.brivirex.util.DrawableCache;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

/*
 * A Step is a widget for the interactive editing
 * of a single step in a pattern.
 * It implements the TouchListener interface to receive touch events
 * by the centralized TouchDispatcher while it is touched.
 */

public class Step extends View implements TouchListener {

	/**
	 * Drawing rect from the last layout, shared by the drawables, text centring and getBounds.
	 */
	private Rect drawingBounds;

	// appearance
	private Drawable onDrawable, offDrawable, onDisabledDrawable, offDisabledDrawable, activeDrawable, selectedDrawable;
	private Paint paint;
	private String title;

	// state
	private boolean active = false;
	private boolean selected = false;
	/**
	 * Above 0 it picks the on background with alpha 255 * fade, e.g. 0.5 gives 127; otherwise the
	 * off background is drawn.
	 */
	private float fade = 0; // fade-out coefficient
	private boolean touched = false;

	public Step(Context context, AttributeSet attrs) {
		super(context, attrs);

		setClickable(true);
		this.drawingBounds = new Rect();

		// Title shown until setTitle is called.
		title = new String("C-1");

		// text paint
		paint = new Paint();
		paint.setColor(0xFFE0E0E0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(25);
		paint.setAntiAlias(true);

		// background drawables
		onDrawable = DrawableCache.getDrawable(R.drawable.step_button_on);
		offDrawable = DrawableCache.getDrawable(R.drawable.step_button_off);
		onDisabledDrawable = DrawableCache.getDrawable(R.drawable.step_button_on_disabled);
		offDisabledDrawable = DrawableCache.getDrawable(R.drawable.step_button_off_disabled);
		activeDrawable = DrawableCache.getDrawable(R.drawable.step_button_active);
		selectedDrawable = DrawableCache.getDrawable(R.drawable.step_button_selected);
	}

	public void setActive(boolean active) {
		if (active != this.active) {
			this.active = active;
			invalidate();
		}
	}

	public void setFade(float fade) {
		if (fade != this.fade) {
			this.fade = fade;
			invalidate();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected != this.selected) {
			this.selected = selected;
			invalidate();
		}
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	public void setTitle(String title) {
		// Compares references, so an equal but distinct string still causes a redraw.
		if (this.title != title) {
			this.title = title;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// background
		if (fade > 0) {
			// Only onDrawable takes the alpha; a disabled step draws onDisabledDrawable at its own
			// alpha.
			onDrawable.setAlpha((int) (255 * fade));
			if (this.isEnabled()) {
				onDrawable.draw(canvas);
			} else {
				onDisabledDrawable.draw(canvas);
			}
		} else {
			if (this.isEnabled()) {
				offDrawable.draw(canvas);
			} else {
				offDisabledDrawable.draw(canvas);
			}
		}

		// active / selected
		if (active) {
			activeDrawable.draw(canvas);
		} else {
			if (selected) {
				selectedDrawable.draw(canvas);
			}
		}

		float width = paint.measureText(title);
		// Text is centred horizontally, or starts at 0 when wider than the view; the baseline for
		// height 100 and size 36 is (100 + 36) / 2 - 2 = 66.
		float x = (drawingBounds.width() - width) / 2;
		if (x < 0) {
			x = 0;
		}
		canvas.drawText(title, x, ((drawingBounds.height() + paint.getTextSize()) / 2) - 2, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.getDrawingRect(drawingBounds);

		onDrawable.setBounds(drawingBounds);
		offDrawable.setBounds(drawingBounds);
		onDisabledDrawable.setBounds(drawingBounds);
		offDisabledDrawable.setBounds(drawingBounds);
		activeDrawable.setBounds(drawingBounds);
		selectedDrawable.setBounds(drawingBounds);

		// set font size according to current layout size
		final float MIN_FONT_SIZE = 14;
		final float MAX_FONT_SIZE = 48;
		final float MIN_HEIGHT = 30;
		final float MAX_HEIGHT = 160;
		final float HEIGHT_RANGE = MAX_HEIGHT - MIN_HEIGHT;
		final float FONT_RANGE = MAX_FONT_SIZE - MIN_FONT_SIZE;
		// Font size grows linearly from 14 at height 30 to 48 at height 160 and holds those values
		// outside it; height 95 gives 14 + 65 * 34 / 130 = 31, truncated to int.
		float fontSize = MIN_FONT_SIZE;
		float h = drawingBounds.height();
		if (h > MAX_HEIGHT) {
			fontSize = MAX_FONT_SIZE;
		} else {
			if (h > MIN_HEIGHT) {
				fontSize = MIN_FONT_SIZE + (h - MIN_HEIGHT) * FONT_RANGE / HEIGHT_RANGE;
			}
		}
		paint.setTextSize((int) fontSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return onTouch(event);
	}

	private boolean holdFlag = false;
	public CheckListener stepListener = null;

	public void setTouched(boolean touched) {
		if (touched != this.touched) {
			this.touched = touched;
			
			TouchDispatcher dispatcher = TouchDispatcher.getInstance();
			if (this.touched) {
				// The step registers before notifying and, on release, notifies before
				// unregistering, so the listener always runs while the step is registered.
				dispatcher.addListener(this, true);
				if (this.stepListener != null) {
					this.stepListener.onChecked(true, this);
				}
			} else {
				if (this.stepListener != null) {
					this.stepListener.onChecked(false, this);
				}
				dispatcher.removeListener(this);
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// notify TouchDispatcher that we are interested in this
			// MotionEvent and all that follow until ACTION_UP
			setTouched(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// stop hooking the TouchDispatcher (a cancelled touch ends as a release)
			setTouched(false);
		}
		return true;
	}

	@Override
	public Rect getBounds() {
		// Window coordinates in a new Rect each call, so callers may change the result freely.
		int[] offset = new int[2];
		getLocationInWindow(offset);

		Rect result = new Rect(drawingBounds);
		result.offset(offset[0], offset[1]);

		return result;
	}

	@Override
	public void onReleased() {
		// nothing to do;
	}

	@Override
	public boolean isSticky() {
		return false;
	}
}
