/*
 * Scroll view that defers its first measurement to its first layout and shows an optional
 * scrollbar child only when its content is taller than the view. The first onMeasure stores the
 * specs and reports 0×0. The first onLayout then measures with those specs, lays out at the
 * measured size and posts a LayoutRequester to a shared static Handler. The platform scrollbar is
 * turned off, and the view can paint its own track and thumb instead.
 */
package com.brivirex.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import com.brivirex.ids.ResourceIds;

public class ScrollViewX extends ScrollView
{
	public ScrollViewX(Context context)
	{
		super(context);
		setFillViewport(true);
		
		// The Handler is static, created by the first instance on the thread that constructs it
		// and shared by all later ones.
		if (handler == null)
			handler = new Handler();
		
		if (!sInitialized)
		{
			sInitialized = true;
			int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			sWideScrollbar = size != Configuration.SCREENLAYOUT_SIZE_SMALL && size != Configuration.SCREENLAYOUT_SIZE_NORMAL;
			sDensity = getContext().getResources().getDisplayMetrics().density;
		}
		
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setScrollbarFadingEnabled(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (m_drawScrollbar)
		{
			getDrawingRect(m_trackBounds);

			canvas.drawRect(0, m_trackBounds.top, m_scrollbarWidth, m_trackBounds.bottom, m_trackPaint);

			int range = computeVerticalScrollRange();
			int top = m_trackBounds.top * (m_trackBounds.height() - 1) / range;
			int bottom = m_trackBounds.bottom * (m_trackBounds.height() - 1) / range;
								
			canvas.drawRect(0, m_trackBounds.bottom - top, m_scrollbarWidth - 2, m_trackBounds.bottom - bottom, m_thumbPaint);
		}
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		boolean postLayout = false;
		if (!m_measured)
		{
			m_measured = true;
			measure(m_widthSpec, m_heightSpec);
			// changed is forced true and right and bottom recomputed, so children are laid out
			// against the measured size rather than the 0×0 reported earlier.
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
			changed = true;
			right = left + getMeasuredWidth();
			bottom = top + getMeasuredHeight();
			postLayout = true;
		}
		super.onLayout(changed, left, top, right, bottom);
		
		View scrollbar = findViewById(ResourceIds.Scrollbar);
		if (scrollbar != null)
		{
			// The scrollbar child is shown only while the content range exceeds the view height,
			// and each toggle posts another layout so the change takes effect.
			boolean showScrollbar = computeVerticalScrollRange() > getMeasuredHeight();
			if (showScrollbar != m_scrollbarShown)
			{
				postLayout = true;
				m_scrollbarShown = showScrollbar;
				scrollbar.setVisibility(m_scrollbarShown ? View.VISIBLE : View.GONE);
				
				if (sWideScrollbar)
				{
					ViewGroup.LayoutParams params = scrollbar.getLayoutParams();
					// On large screens the scrollbar becomes 20 dp wide, e.g. 40 pixels at density
					// 2.
					params.width = (int)(20 * sDensity);
					scrollbar.setLayoutParams(params);
				}
			}
		}
		
		if (postLayout)
			handler.post(new LayoutRequester(this));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (!m_measured)
		{
			m_widthSpec = widthMeasureSpec;
			m_heightSpec = heightMeasureSpec;
			setMeasuredDimension(0, 0);
		}
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setDrawScrollbar(boolean draw)
	{
		if (draw && m_thumbPaint == null)
		{
			m_thumbPaint = new Paint();
			m_thumbPaint.setColor(0xFFE0E0E0);
			m_thumbPaint.setStyle(Paint.Style.FILL);
			
			m_trackPaint = new Paint();
			m_trackPaint.setColor(0xFF000000);
			m_trackPaint.setStyle(Paint.Style.FILL);
			
			m_trackBounds = new Rect();
			
			// getWidth reports 0 until the child has been laid out, so enabling drawing before
			// that sets the width to 0 instead of the default 15.
			View scrollbar = findViewById(ResourceIds.Scrollbar);
			if (scrollbar != null)
				m_scrollbarWidth = scrollbar.getWidth();
		}
		
		m_drawScrollbar = draw;
	}

	private static boolean sInitialized = false;
	private static boolean sWideScrollbar = false;
	private static float sDensity = 1;
	private static Handler handler;
	
	private boolean m_drawScrollbar = false;
	private boolean m_scrollbarShown = true;
	private boolean m_measured = false;
	
	private int m_widthSpec;
	private int m_heightSpec;
	private int m_scrollbarWidth = 15;
	
	private Paint m_thumbPaint;
	private Paint m_trackPaint;
	
	private Rect m_trackBounds;
}
