/*
 * Callback that reports a boolean state change and the view it came from.
 */
package com.brivirex.controls;

import android.view.View;

public interface StateListener
{
    void onStateChanged(boolean newState, View view);
}
