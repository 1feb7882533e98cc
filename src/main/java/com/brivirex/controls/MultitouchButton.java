/*
 * Image button whose pressed state is tracked through TouchDispatcher: a press adds it as a
 * listener, and a lift or onReleased removes it. Each state change is reported once to an optional
 * StateListener.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

public class MultitouchButton extends ImageButton implements TouchListener
{
	public MultitouchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final Rect getBounds()
	{
		// Returns a new rectangle in window coordinates: the drawing rect from the last layout,
		// shifted by the view's window location.
		int[] location = new int[2];
		getLocationInWindow(location);
		Rect bounds = new Rect(m_bounds);
		bounds.offset(location[0], location[1]);
		return bounds;
	}
	
	@Override
	public final boolean onTouch(final MotionEvent event)
	{
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
			setTouched(true);
		else if (action == MotionEvent.ACTION_UP)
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
		// Handled like a finger lift, so the state clears and the StateListener hears false.
		setTouched(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		getDrawingRect(m_bounds);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return onTouch(event);
	}
	
	public void setTouchListener(StateListener listener)
	{
		m_touchListener = listener;
	}
	
	public void setTouched(boolean ttouched)
	{
		// Repeated downs or ups are ignored, so the dispatcher sees one add and one remove per
		// press.
		if (ttouched != touched)
		{
			touched = ttouched;
			
			TouchDispatcher dispatch = TouchDispatcher.getInstance();
			if (touched)
			{
				dispatch.addListener(this, true);
				if (m_touchListener != null)
					m_touchListener.onStateChanged(true, this);
			}
			else
			{
				dispatch.removeListener(this);
				if (m_touchListener != null)
					m_touchListener.onStateChanged(false, this);
			}
		}
	}

	private boolean	touched = false;		// Button touched

	private Rect	m_bounds = new Rect();	// Bounds for touch detection
	private	StateListener m_touchListener = null;
}
