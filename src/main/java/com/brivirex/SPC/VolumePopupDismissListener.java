/*
 * Touch listener for the volume popup's content: a touch records the time in lastDismissTime,
 * dismisses the popup and consumes the event.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to dismiss the volume slider popup.
 */
final class VolumePopupDismissListener implements View.OnTouchListener {
    VolumePopupDismissListener(VolumeSliderPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        popup.lastDismissTime = System.currentTimeMillis();
        popup.dismiss();
        return true;
    }

    final VolumeSliderPopup popup;
}
