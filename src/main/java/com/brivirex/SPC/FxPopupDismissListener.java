/*
 * Touch listener for the FX popup's content: a touch stamps the popup's lastDismissTime, which the
 * popup's anchor check reads, then dismisses the popup and consumes the event.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to dismiss the FX select popup.
 */
final class FxPopupDismissListener implements View.OnTouchListener {
    FxPopupDismissListener(FxSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        popup.lastDismissTime = System.currentTimeMillis();
        popup.dismiss();
        return true;
    }

    final FxSelectPopup popup;
}
