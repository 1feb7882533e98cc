/*
 * Routes clicks from the dialog's three buttons to the matching stored listener, passing the
 * standard DialogInterface button constant. A button with no listener closes the dialog instead. A
 * button that has a listener leaves the dialog open unless that listener closes it.
 */
package com.brivirex.controls;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
    final CustomDialog owner;
    final Dialog dialog;

    DialogButtonListener(CustomDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickedView) {
        // Neutral without a listener calls cancel, which also triggers any cancel listener, while
        // positive and negative without one only call dismiss.
        if (clickedView == owner.neutralButton) {
            if (owner.neutralListener != null) {
                owner.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
            } else {
                owner.cancel();
            }
        } else if (clickedView == owner.positiveButton) {
            if (owner.positiveListener != null) {
                owner.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            } else {
                owner.dismiss();
            }
        } else if (clickedView == owner.negativeButton) {
            if (owner.negativeListener != null) {
                owner.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            } else {
                owner.dismiss();
            }
        }

    }
}
