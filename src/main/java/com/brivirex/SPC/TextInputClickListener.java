/*
 * Dialog button listener that saves the text typed in input as the name of sample slot index, in
 * the engine reached through browserView, then dismisses the dialog; an empty field is stored as
 * an empty name.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Default listener for text input dialog.
 */
final class TextInputClickListener implements DialogInterface.OnClickListener {
    TextInputClickListener(BrowserView view, int index, EditText input) {
        browserView = view;
        this.index = index;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();
        browserView.engine.sampleSlots.setSampleName(index, text);
        dialog.dismiss();
    }

    final EditText input;
    final int index;
    final BrowserView browserView;
}
