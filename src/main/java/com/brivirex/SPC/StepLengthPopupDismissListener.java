/*
 * Touch listener for the step length popup's content: a touch records the current time in
 * lastDismissTime, dismisses the popup and consumes the event.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to dismiss the step length select popup.
 */
final class StepLengthPopupDismissListener implements View.OnTouchListener {
    StepLengthPopupDismissListener(StepLengthSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        popup.lastDismissTime = System.currentTimeMillis();
        popup.dismiss();
        return true;
    }

    final StepLengthSelectPopup popup;
}
