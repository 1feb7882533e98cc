/*
 * Touch listener for the pattern popup's content: a touch records the time in the popup's
 * lastDismissTime, dismisses the popup and consumes the event.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to dismiss the pattern select popup.
 */
final class PatternPopupDismissListener implements View.OnTouchListener {
    PatternPopupDismissListener(PatternSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        popup.lastDismissTime = System.currentTimeMillis();
        popup.dismiss();
        return true;
    }

    final PatternSelectPopup popup;
}
