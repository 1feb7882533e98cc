/*
 * Touch listener for the steps popup's content: a touch records the time in lastDismissTime,
 * dismisses the popup and consumes the event.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to dismiss the steps select popup.
 */
final class StepsPopupDismissListener implements View.OnTouchListener {
    StepsPopupDismissListener(StepsSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        popup.lastDismissTime = System.currentTimeMillis();
        popup.dismiss();
        return true;
    }

    final StepsSelectPopup popup;
}
