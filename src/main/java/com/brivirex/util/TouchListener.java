/*
 * Region that receives dispatched touches; sticky listeners are kept when others are added.
 */
package com.brivirex.util;

import android.graphics.Rect;
import android.view.MotionEvent;

public interface TouchListener {
	public boolean onTouch(MotionEvent e);
	public boolean isSticky();

	public void onReleased();
	public Rect getBounds();
}
