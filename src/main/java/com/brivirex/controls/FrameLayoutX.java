/*
 * Frame layout that adds 10 dp of padding on every side when the screen size class is larger than
 * normal. The first instance reads the size class and density into static fields, which all later
 * instances reuse.
 */
package com.brivirex.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

public class FrameLayoutX extends FrameLayout
{
	public FrameLayoutX(Context context)
	{
		super(context);
		
		if (!sInitialized)
		{
			sInitialized = true;
			int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			sPaddingEnabled = size != Configuration.SCREENLAYOUT_SIZE_SMALL && size != Configuration.SCREENLAYOUT_SIZE_NORMAL;
			sDensity = getContext().getResources().getDisplayMetrics().density;
		}
		
		if (sPaddingEnabled)
		{
			// At density 2 this gives 20 pixels.
			int padding = (int)(10 * sDensity);
			setPadding(padding, padding, padding, padding);			
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}
	
	private static boolean sInitialized = false;
	private static boolean sPaddingEnabled = false;
	private static float sDensity = 1;
}
