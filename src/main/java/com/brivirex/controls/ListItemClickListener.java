/*
 * Adapts list item clicks into a DialogInterface click callback, passing the clicked position as
 * the which argument.
 */
package com.brivirex.controls;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CustomDialog owner;
    final CustomDialog dialog;
    final DialogInterface.OnClickListener listener;

    public ListItemClickListener(CustomDialog owner, CustomDialog dialog, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The dialog is dismissed before the listener runs, so the callback sees a dialog that is
        // already closing.
        dialog.dismiss();
        listener.onClick(dialog, position);
    }
}
