/*
 * Draws an editable bar graph of levels in [0,1], one column per zone (16 by default), and lets a
 * finger drag a column's level up or down. ACTION_DOWN arrives in onTouchEvent, which picks the
 * column under the finger and registers the view with TouchDispatcher through setTouched. Later
 * moves and the lift are handled in onTouch, the TouchListener callback. Edits and setters raise
 * the public needsRedraw flag, and no code in this class calls invalidate. The public m_zoneValues
 * array holds the levels that onDraw renders.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

public class EnvelopeView extends View implements TouchListener
{
	public EnvelopeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setClickable(true);
		
		m_bounds = new Rect();
		m_frameStrokePaint = new Paint();
		m_frameStrokePaint.setColor(0xFF0068FF);
		m_frameStrokePaint.setStyle(Paint.Style.STROKE);
		m_frameStrokePaint.setStrokeWidth(3);
		m_currentZonePaint = new Paint();
		m_currentZonePaint.setStyle(Paint.Style.STROKE);
		m_currentZonePaint.setStrokeWidth(2);
		m_currentZonePaint.setColor(Color.rgb(0xFB, 0x0A, 0)); //0xFFFB0A00
		m_zoneFillPaint = new Paint();
		m_zoneFillPaint.setStyle(Paint.Style.FILL);
		m_zoneFillPaint.setColor(Color.rgb(0, 0x38, 0x8C)); //0xFF00388C
		m_clickedZonePaint = new Paint();
		m_clickedZonePaint.setStyle(Paint.Style.FILL);
		m_clickedZonePaint.setColor(Color.rgb(0, 0x4D, 0xB6));//0xFF004DB6
		m_dividerPaint = new Paint();
		m_dividerPaint.setStyle(Paint.Style.FILL);
		m_dividerPaint.setColor(Color.rgb(0, 8, 0x42));//0xFF000842;
		m_zones = 16;
	}

	@Override
	public final Rect getBounds()
	{
		return m_bounds;
	}
	
	@Override
	public final boolean onTouch(MotionEvent event)
	{
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE)
		{
			if (touched)
			{
				// Column width in pixels: with a 320-pixel bounds width and 16 zones each column
				// is 20 pixels, so a local X of 45 lands in column 2.
				float part = m_bounds.width() * (1.0f / (float)m_zones);
				// Raw screen X minus the offset captured on ACTION_DOWN gives a view-local X, so
				// dragging sideways moves the edit to whichever column the finger is over.
				int newZone = (int)((event.getRawX() - m_touchOffsetX) / part);
				// Clamped to 0..15 because a drag can leave the view on either side and the index
				// addresses the 16-entry value array.
				if (newZone < 0)
					newZone = 0;
				setClickedZone(newZone >= 16 ? 15 : newZone);
				
				float positionY = event.getRawY();
				// Raw Y shrinks as the finger rises, so upward motion gives a positive delta that
				// raises the level; 20 pixels up gives 20 × 0.15 = 3.
				final float delta = (m_lastTouchY - positionY) * SENSITIVITY;
				m_lastTouchY =positionY;
				final long eventTime = event.getEventTime();
				final long deltaTime = eventTime - m_lastEventTime;
				m_lastEventTime = eventTime;
				// After a pause longer than MAX_TIME (3000 / 25 = 120 ms) the old velocity is
				// dropped, so a delta of 3 gives 3 × 0.03 = 0.09. Otherwise it is blended, e.g. 3
				// × 0.009 + 0.09 × 0.75 ≈ 0.094, so steady quick strokes build speed while each
				// single step moves the level little.
				if (deltaTime > MAX_TIME)
					m_velocity = delta * FINAL_MULTIPLIER;
				else
					m_velocity = delta * NEW_WEIGHT + m_velocity * OLD_WEIGHT;

				positionY = m_zoneValues[m_clickedZone];			
				positionY += m_velocity;
				
				if (positionY < 0.0f)
					positionY = 0.0f;
				if (positionY > 1.0f)
					positionY = 1.0f;
				
				// The level is written and a redraw requested only when clamping leaves it
				// different, so holding at 0 or 1 requests nothing.
				if (positionY != m_zoneValues[m_clickedZone])
				{
					m_zoneValues[m_clickedZone] = positionY;
					needsRedraw = true;
				}
				
			}
		}
		else if (action == MotionEvent.ACTION_UP && touched)
			setTouched(false);

		return true;
	}
	
	@Override
	public final boolean isSticky()
	{
		return true;
	}

	@Override
	public final void onReleased()
	{
	}
	
	@Override
	protected void onDraw(final Canvas canvas)
	{
		canvas.drawARGB(0xFF, 0, 7, 0x20);
		canvas.drawRect(m_bounds, m_frameStrokePaint);

		// Columns start 2 pixels in and share width minus 2, so the last column ends on the
		// frame's right edge.
		int width = m_bounds.width() - 2, height = m_bounds.height();
		if (m_zones > 0)
	    {
			float part = width * (1.0f / (float)m_zones);
			for (int i=0; i<m_zones; ++i)
			{
				// A level of 1 puts the bar top at y = 2 and a level of 0 at y = height; e.g.
				// height 202 and level 0.25 give 2 + 200 × 0.75 = 152.
				float x = 2.0f + (float)i * part, y = 2.0f + (float)(height - 2) * (1.0f - m_zoneValues[i]);
				// In the clicked column the empty space above the bar takes the divider colour and
				// the bar takes the brighter clicked fill.
				if (m_clickedZone == i)
				{
					canvas.drawRect(x, 2.0f, x + part - 2.0f, y, m_dividerPaint);
					canvas.drawRect(x, y, x + part - 2.0f, (float)(height - 1), m_clickedZonePaint);
				}
				else
					canvas.drawRect(x, y, x + part - 2.0f, (float)(height - 1), m_zoneFillPaint);
				if (i + 1 != m_zones)
					canvas.drawRect(x + part - 2.0f, 2.0f, x + part, (float)(height - 1), m_dividerPaint);
			}
			// A current zone of -1 draws no outline; otherwise that column gets an outline over
			// its fill.
			if (m_currentZone != -1)
			{
				float x = 2.0f + (float)m_currentZone * part;
				canvas.drawRect(x, 1, x + part - 2, (float)(height), m_currentZonePaint);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		// Right and bottom move in by one pixel so the frame stroke and column maths end on the
		// last pixel column and row rather than one past them.
		getDrawingRect(m_bounds);
		--m_bounds.right;
		--m_bounds.bottom;

		m_laidOut = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			setTouched(true);
			if (touched)
			{
				m_lastTouchY = event.getRawY();
				if (m_zones > 0)
		    	{
					float part = m_bounds.width() * (1.0f / (float)m_zones);
					float touchX = event.getX();
					m_touchOffsetX = event.getRawX() - touchX;
					setClickedZone((int)(touchX / part));
		    	}
				if (m_clickListener != null)
					m_clickListener.onClick(this);
			}
		}
		return true;
	}
	
	public void setClickedZone(int clickedZone)
	{
		if (clickedZone != m_clickedZone)
		{
			m_clickedZone = clickedZone;
			needsRedraw = true;
		}
	}

	public void setCurrentZone(int currentZone)
	{
		if (currentZone != m_currentZone)
		{
			m_currentZone = currentZone;
			needsRedraw = true;
		}
	}

	public void setInvalidateFlag()
	{
		needsRedraw = true;		
	}
	
	public void setPosition(float position)
	{
		// Stores the playback position in pixels, e.g. 0.5 of a 320-pixel width is 160, so changes
		// under a pixel request no redraw.
		int x = (int)(m_bounds.width() * position);
		if (x != m_position)
		{
			m_position = x;
			needsRedraw = true;
		}
	}
	
	public void setTouched(boolean ttouched)
	{
		if (ttouched != touched)
		{
			touched = ttouched;
			
			TouchDispatcher dispatch = TouchDispatcher.getInstance();
			if (touched)
			{
				dispatch.addListener(this, true);
			}
			else
			{
				// Resetting to -1 removes the column highlight at the next draw.
				setClickedZone(-1);
				dispatch.removeListener(this);
			}
		}
	}
	
	public void setZone(int zone)
	{
		if (m_zone != zone)
		{
			m_zone = zone;
			needsRedraw = true;
		}
	}
	
	public void setZones(int zones)
	{
		if (zones != m_zones)
		{
			m_zones = zones;
			needsRedraw = true;
		}
	}

	public boolean		needsRedraw = false;			// Flag for redraw request

	private final static float SENSITIVITY = 0.15f;
	private final static float OLD_WEIGHT = 0.75f;
	private final static float NEW_WEIGHT = 0.009f;
	private final static float FINAL_MULTIPLIER = 0.03f;
	private final static int MAX_TIME = 1000 * 3 / 25;

	private OnClickListener		m_clickListener = null;
	
	public boolean		touched = false;		// Currently touched

	private Paint		m_frameStrokePaint;
	private Paint		m_currentZonePaint;
	private Paint		m_zoneFillPaint;
	private Paint		m_clickedZonePaint;
	private Paint		m_dividerPaint;

	private float		m_touchOffsetX;

	private float		m_lastTouchY;
	private float		m_velocity;						// Smoothed vertical drag speed
	private	long		m_lastEventTime;

	private int			m_clickedZone = -1;				// Touched zone
	private int			m_currentZone = -1;				// Currently played zone
	private int			m_zones;						// Number of segments
	private int			m_zone;							// Selected segment

	private boolean		m_laidOut = false;				// True if view layout (and bounds) have been calculated

	private int			m_position = -1;				// Last playback position

	public float[]		m_zoneValues = new float[16];	// Envelope values [0-1]
	
	private Rect		m_bounds;						// Bounds for drawing
}
