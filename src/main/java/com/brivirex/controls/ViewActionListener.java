package com.brivirex.controls;

import android.view.View;

/**
 * Callbacks for selection, pattern switch, fx assignment and check events on item views.
 */
public interface ViewActionListener
{
	void onItemSelected(View view);
	void onPatternSelected(View view, int pattern);
	void onFxAssigned(View view, int fx);
	void onItemChecked(boolean isChecked, View view);
}
