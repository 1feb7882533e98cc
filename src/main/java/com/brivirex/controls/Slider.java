/*
 * Bitmap slider holding two values in positions. In buttons mode (mode 1), index 0 picks a frame
 * from an animation strip. In other modes, index 0 places a thumb and index 1 sets the height of a
 * bar cut from the bottom of the strip bitmap. A press opens a SliderOverlay over the slider; its
 * callbacks arrive in onValueChanged, move index 0 and notify the PositionListener. setMode wires
 * the click listener and the overlay's callback.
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

public class Slider extends View implements View.OnClickListener, ValueListener
{
	public Slider(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_overlay = new SliderOverlay(context, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}
	
	public final void setMode(int mode)
	{
		m_mode = mode;
		if (screenBottom == 0)
		{
			Rect rect = new Rect();
			getWindowVisibleDisplayFrame(rect);
			screenBottom = rect.bottom;
		}
		setOnClickListener(this);
		m_overlay.setSliderListener(this);
	}

	@Override
	public final void onValueChanged(IndexedValue value)
	{
		// Index 3 sets index 0 absolutely, and index 2 adds a delta clamped to [0,1]. Index 1
		// hides the overlay and clears m_pressed so the next press can reopen it.
		if (value.index == 3)
			setPosition(0, value.value, true);
		else if (value.index == 2)
		{
			float tposition = positions[0] + value.value;
			tposition = tposition < 0 ? 0 : tposition;
			tposition = tposition > 1 ? 1 : tposition;
			setPosition(0, tposition, true);
		}
		else if (value.index == 1)
		{
			m_overlay.hide();
			m_pressed =false;
		}
	}
	
	@Override
	public void onClick(View view)
	{
		if (m_pressed)
		{
			m_pressed = !m_pressed;
			m_overlay.hide();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		getDrawingRect(m_bounds);
		width = m_bounds.width();
		height = m_bounds.height();

		if (m_mode == MODE_BUTTONS)
		{
			if (m_frameBitmap != null)
			{
				// Frames are stacked vertically, each the bitmap height divided by the frame
				// count; with 5 frames, position 0.5 gives frame round(0.5 × 4) = 2.
				int frameIndex = Math.round(positions[0] * (m_frameCount - 1));
				int frameHeight = m_frameBitmap.getHeight() / m_frameCount;
				int frameWidth = m_frameBitmap.getWidth();

				m_srcRect.left = 0;
				m_srcRect.right = frameWidth;
				m_srcRect.top = frameIndex * frameHeight;
				m_srcRect.bottom = m_srcRect.top + frameHeight;
				canvas.drawBitmap(m_frameBitmap, m_srcRect, m_bounds, m_paint);
			}
		}
		else
		{
			if (m_frameBitmap != null)
			{
				m_srcRect.left = 0;
				m_srcRect.right = m_frameWidth - 1;
				m_srcRect.bottom = m_frameHeight - 1;
				// The bar shows the bottom part of the bitmap, as tall as positions[1] times the
				// view height; e.g. 0.5 of 200 pixels gives 100. It is drawn 20 pixels in from the
				// left and anchored to the bottom.
				m_srcRect.top = m_srcRect.bottom - Math.round(height * positions[1]);
				
				Rect dstRect = new Rect(m_bounds);
				dstRect.left += 20;
				dstRect.right = dstRect.left + (m_frameWidth - 1);
				dstRect.top = dstRect.bottom - Math.round(height * positions[1]);
				canvas.drawBitmap(m_frameBitmap, m_srcRect, dstRect, null);
			}

			if (m_thumbBitmap != null)
			{
				if (vertical)
				{
					// Position 1 puts the thumb at the top; e.g. height 200, thumb 40 and position
					// 0.25 give a top of 0.75 × 160 = 120.
					float top = Math.round((1 - positions[0]) * (height - m_thumbHeight));
					canvas.drawBitmap(m_thumbBitmap, 2, top, null);
				}
				else
				{
					float left = Math.round(positions[0] * (width - m_thumbWidth));
					canvas.drawBitmap(m_thumbBitmap, left, 0, null);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// With m_sizeFromImage set in buttons mode, the view takes the size of one frame of the
		// strip.
		if (m_sizeFromImage && m_mode == MODE_BUTTONS && m_frameBitmap != null)
			setMeasuredDimension(m_frameWidth, m_frameHeight / m_frameCount);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN && !m_pressed && enabled)
		{
			m_pressed = true;
			int[] location = new int[2];
			getLocationInWindow(location);

			// width and height come from the last onDraw, so they are 16 by 16 before the first
			// draw.
			m_overlay.show(getRootView(), location[0], location[1], width, height, vertical, false);
		}
		return true;
	}

	public void setAnimationImage(int resID, int frameCount)
	{
		this.m_frameCount = frameCount;
		m_frameBitmap = ((BitmapDrawable)DrawableCache.getDrawable(resID)).getBitmap();
		// m_frameHeight is the whole strip height; the per-frame height is divided out where it is
		// needed.
		m_frameHeight = m_frameBitmap.getHeight();
		m_frameWidth = m_frameBitmap.getWidth();
	}
		
	public void setOrientationVertical(boolean vertical)
	{
		this.vertical = vertical;
	}
	
	public void setPosition(int index, float pposition, boolean callListener)
	{
        // Unlike Knob, the listener is called only when the value actually changes.
        if (positions[index] != pposition)
        {
        	positions[index] = pposition;
	        if (callListener && listener != null)
	        	listener.onPositionChanged(this, positions[index]);
	        invalidate();
        }
	}
	
	public void setSliderSpeed(float speed)
	{
		m_overlay.setSliderSpeed(speed);
	}

	public void setThumbImage(int resID)
	{
		m_thumbBitmap = ((BitmapDrawable)getContext().getResources().getDrawable(resID)).getBitmap();
		m_thumbHeight = m_thumbBitmap.getHeight();
		m_thumbWidth = m_thumbBitmap.getWidth();
	}
	
	private static int screenBottom = 0;
	
	private final static int MODE_BUTTONS = 1;

	private Rect				m_bounds = new Rect();				// Slider bounds
	private Bitmap				m_frameBitmap;						// Animation bitmap
	private Bitmap				m_thumbBitmap;						// Bitmap for slider thumb
	private Rect				m_srcRect = new Rect();				// Rectangle for source image
	private SliderOverlay 		m_overlay;
	private Paint				m_paint;

	private int					m_frameCount = 0;
	private int					m_mode = 3;
	private int					m_frameHeight;
	private int					m_frameWidth;
	private int					m_thumbHeight;
	private int					m_thumbWidth;
	
	private boolean				m_pressed = false;
	private boolean				m_sizeFromImage = false;

	public float[]				positions = new float[2];			// Current position [0-1]
	public boolean				enabled = true;
	public PositionListener		listener;							// Position listener

	private int					width = 16;
	private int					height = 16;
	private boolean				vertical = true;
}
