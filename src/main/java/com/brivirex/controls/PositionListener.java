/*
 * Callback that reports a view and its new float position.
 */
package com.brivirex.controls;

import android.view.View;

public interface PositionListener
{
    void onPositionChanged(View view, float position);
}
