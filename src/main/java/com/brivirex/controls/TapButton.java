/*
 * Measures tap tempo in beats per minute from the gaps between downs and reports it to tapListener
 * on every down. A gap over 1000 ms or below 0 resets count, sum and tempo to 0; otherwise tempo =
 * 60000 * taps / summed gaps. Taps 500 ms apart give 60000 * 1 / 500 = 120, then 60000 * 2 / 1000
 * = 120.
 */
package com.brivirex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class TapButton extends Button {

	public PositionListener tapListener;
	public float tapTempo;
	public int tapCount;
	
	private long lastTapTime; // last time tapped in ms
	private int intervalSum; // interval sum for average

	public TapButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			// tap tempo calculation
			long now = event.getEventTime();
			int interval = (int)(now - lastTapTime);
			if (interval > 1000 || interval < 0) {
				tapCount = 0;
				intervalSum = 0;
				tapTempo = 0;
			} else {
				++tapCount;
				intervalSum += interval;
				tapTempo = (float) (60000.0 * tapCount / intervalSum);
			}
			lastTapTime = now;
			
			if (tapListener != null) {
				tapListener.onPositionChanged(this, tapTempo);
			}
			
			// press look
			setPressed(true);
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			setPressed(false);			
		} 
		return true;
	}
}
