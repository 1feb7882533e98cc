/*
 * Edits a float kept within minValue..maxValue (20 to 250 unless changed), shown with one decimal
 * or none in intMode. It becomes focusable only on a down while editable; an editor action parses,
 * clamps, drops focusability and reports the value.
 */
package com.brivirex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

public class ValueEdit extends EditText implements TextView.OnEditorActionListener {

	public float value;
	public float minValue = 20;
	public float maxValue = 250;
	public boolean intMode = false;

	private PositionListener changeListener;
	private boolean editable = true;

	public ValueEdit(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(false);
		setSelectAllOnFocus(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (editable && event.getAction() == MotionEvent.ACTION_DOWN) {
			setFocusable(true);
			setFocusableInTouchMode(true);
		}
		return super.onTouchEvent(event);
	}

	public void setActive(boolean active) {
		editable = active;
	}

	public void setIntMode(boolean b) {
		intMode = b;
	}
	
	public void setValue(float value) {
		this.value = value;
		if (this.value < minValue) {
			this.value = minValue;
		}
		if (this.value > maxValue) {
			this.value = maxValue;
		}
		// Width 5: 120 shows as "120.0", or "  120" in intMode; a locale's decimal comma becomes a
		// point so the text parses back.
		String f = intMode ? "%5.0f" : "%5.1f";
		this.setText(String.format(f, this.value).replace(",", "."));
		// Editor actions are handled only after the first setValue.
		this.setOnEditorActionListener(this);
	}

	public void setMinMaxValue(float min, float max) {
		// The current value is not re-clamped until the next setValue.
		minValue = min;
		maxValue = max;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Text that is not a number is rejected and the current value shown again. The parsed value
		// is clamped by setValue before the listener is told.
		float v;
		try {
			v = Float.parseFloat(this.getText().toString());
		} catch (NumberFormatException e) {
			v = value;
		}
		this.setValue(v);
		this.setFocusable(false);
		if (changeListener != null) {
			changeListener.onPositionChanged(this, value);
		}
		return false;
	}
}
