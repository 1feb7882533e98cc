package com.brivirex.controls;

import android.view.View;

/**
 * Callbacks for selection, click, long click and check events on item views.
 */
public interface ViewActionListener
{
	void onItemSelected(View view);
	void onItemClick2(View view, int position);
	void onItemLongClick2(View view, int position);
	void onItemChecked(boolean isChecked, View view);
}
