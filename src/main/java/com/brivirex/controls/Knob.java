/*
 * Rotary control drawn from a vertical strip of 128 bitmap frames, one frame chosen from a
 * position in [0,1]. A press opens a SliderOverlay as wide as the knob, running from the parent
 * frame's top for the parent's height. The overlay reports back through onValueChanged with
 * absolute or relative changes or an end signal. setPosition updates the frame and notifies the
 * PositionListener. setKnobImage must run before the first touch, since it creates the overlay and
 * sets the click listener.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.brivirex.util.DrawableCache;

public class Knob extends View implements View.OnClickListener, ValueListener
{
	public Knob(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public final void endDrag()
	{
		if (m_dragging)
		{
			m_dragging = false;
			m_overlay.hide();
		}
	}
	
	@Override
	public final void onValueChanged(IndexedValue value)
	{
		// Index 3 carries an absolute position, and index 2 a delta clamped so the position stays
		// in [0,1], e.g. 0.9 + 0.2 gives 1. Index 1 ends the drag.
		if (value.index == 3)
			setPosition(value.value);
		else if (value.index == 2)
		{
			float tposition = position + value.value;
			tposition = tposition < 0 ? 0 : tposition;
			tposition = tposition > 1 ? 1 : tposition;
			setPosition(tposition);
		}
		else if (value.index == 1)
		{
			endDrag();
			m_overlay.hide();
		}
	}
	
	@Override
	public void onClick(View view)
	{
		endDrag();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		getDrawingRect(m_bounds);

		if (m_knobImage != null)
		{
			m_srcRect.left = 0;
			m_srcRect.right = m_bitmapWidth;
			m_srcRect.top = m_frameIndex * m_frameHeight;
			m_srcRect.bottom = m_srcRect.top + m_frameHeight;
			canvas.drawBitmap(m_knobImage, m_srcRect, m_bounds, m_paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (m_useBitmapSize && m_knobImage != null)
			setMeasuredDimension(m_bitmapWidth, m_frameHeight);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			long eventTime = event.getEventTime();
			// A press more than 600 ms after the previous press starts a new tap count.
			if (eventTime - m_lastDownTime > 600)
				m_clickCount = 0;
			m_lastDownTime = eventTime;

			if (!m_dragging)
			{
				m_dragging = true;
				int[] location = new int[2];
				getLocationInWindow(location);
				int left = location[0];
				int parentTop = 0;
				// Without a parent frame the overlay runs from the window top down to the visible
				// display bottom cached by setKnobImage.
				int parentBottom = screenBottom;
				if (m_parentFrame != null)
				{
					m_parentFrame.getLocationInWindow(location);
					parentTop = location[1];
					parentBottom = m_parentFrame.getHeight();
				}
				
				m_overlay.show(getRootView(), left, parentTop, m_bounds.width(), parentBottom, true, true);
			}
			break;

		case MotionEvent.ACTION_UP:
			// Two quick taps reset the knob to its center position
			long elapsed = event.getEventTime() - event.getDownTime();
			// A tap counts only if held under 130 ms; the second counted tap is the one that acts,
			// and a longer hold restarts the count.
			if (elapsed < 130)
			{
				++m_clickCount;
				if (m_clickCount == 2)
					setPosition(0.5f, true);
			}
			else
				m_clickCount = 0;
			break;
		}
		return true;
	}

	public void setKnobImage(int resourceID)
	{
		m_knobImage = ((BitmapDrawable)DrawableCache.getDrawable(resourceID)).getBitmap();
		// With 128 frames, a 6400-pixel-tall bitmap gives 50-pixel frames.
		m_frameHeight = m_knobImage.getHeight()  / 128;
		m_bitmapWidth = m_knobImage.getWidth();
		if (screenBottom == 0)
		{
			Rect rect = new Rect();
			getWindowVisibleDisplayFrame(rect);
			screenBottom = rect.bottom;
		}
		
		setOnClickListener(this);
		m_overlay = new SliderOverlay(getContext(), null);
		m_overlay.setSliderListener(this);
	}
	
	public void setParentFrame(View pparentFrame)
	{
		m_parentFrame = pparentFrame;
	}
	
	public void setPosition(float pposition)
	{
		setPosition(pposition, true);
	}

	public void setPosition(float pposition, boolean callListener)
	{
        if (position != pposition)
        {
        	position = pposition;
        	// Positions map to frames 0..127: 0.5 × 127 = 63.5 rounds to 64, the initial frame,
        	// and the view redraws only when the frame changes.
        	int frameIndex = Math.round(position * 127);
        	if (m_frameIndex != frameIndex)
        	{
               	m_frameIndex = frameIndex;
        		invalidate();
        	}
        }
        // The listener is called even when the position is unchanged, unlike Slider.setPosition.
        if (callListener && listener != null)
        	listener.onPositionChanged(this, position);
	}

	private Bitmap				m_knobImage;							// Bitmap with knob frames
	private View				m_parentFrame = null;
	private SliderOverlay 		m_overlay;
	private Paint				m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Rect				m_bounds = new Rect();					// Knob bounds
	private Rect				m_srcRect = new Rect();					// Rectangle for source knob image
	
	private boolean				m_dragging = false;
	private boolean				m_useBitmapSize = false;

	private int					m_clickCount;
	private int					m_frameHeight;
	private int					m_bitmapWidth;
	private int					m_frameIndex = 64;

	private long				m_lastDownTime;

	private static int			screenBottom = 0;

	private float				position = 0.5f;						// Current knob position [0-1]
	public PositionListener		listener;								// Position listener
}
