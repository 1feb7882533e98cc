/*
 * Callback that receives a new checked state together with the view that changed.
 */
package com.brivirex.controls;

import android.view.View;

public interface CheckListener {
	void onChecked(boolean isChecked, View view);
}
