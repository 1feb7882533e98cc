/*
 * Dialog for editing the engine tempo by typing, by 0.1 steps or by tapping, with every value
 * clamped to 20..250. Every input path goes through updateTempo, which clamps, stores the value in
 * the tempo field and shows it. Only the OK and Set buttons pass updateEngine as true, so the
 * engine sees nothing until one of them is pressed. OK applies and closes, Set applies and stays
 * open, and Cancel closes without applying. The engine field must be set before OK or Set is
 * pressed.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivirex.controls.CustomDialog;
import com.brivirex.controls.PositionListener;
import com.brivirex.controls.TapButton;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.StringIds;
import com.brivirex.spcengine.SPCEngine;

/**
 * Edit Tempo Dialog.
 */
public final class TempoDialog extends CustomDialog implements DialogInterface.OnClickListener, View.OnClickListener,
                                                     TextView.OnEditorActionListener, PositionListener {
    public TempoDialog(Activity activity) {
        super(activity);
        setTitle(StringIds.edit_tempo);

        setPositiveButton(activity.getString(StringIds.ok), this);
        setNegativeButton(activity.getString(StringIds.set), this);
        setNeutralButton(activity.getString(StringIds.cancel), this);

        LayoutInflater li = activity.getLayoutInflater();
        dialogView = li.inflate(LayoutIds.edit_tempo, null);
        setContentView(dialogView);

        tempoInput = (EditText) dialogView.findViewById(ResourceIds.Tempo);
        tempoInput.setOnEditorActionListener(this);
        tempoInput.setSelectAllOnFocus(true);

        tempoUpButton = (Button) dialogView.findViewById(ResourceIds.TempoUp);
        tempoUpButton.setOnClickListener(this);
        tempoDownButton = (Button) dialogView.findViewById(ResourceIds.TempoDown);
        tempoDownButton.setOnClickListener(this);

        // The dialog receives tap updates through onPositionChanged, and the first showTapTempo
        // call seeds the shown tempo from the button's current tap value.
        tapButton = (TapButton) dialogView.findViewById(ResourceIds.TapButton);
        tapButton.tapListener = this;
        showTapTempo();
    }

    /**
     * Shows the tapped tempo, colored by whether the tapping gave a valid tempo.
     */
    private void showTapTempo() {
        float tempo = tapButton.tapTempo;
        // Green (mode 2) needs more than two taps and a tempo strictly between 20 and 250;
        // otherwise the value shows red (mode 1) but is still clamped and stored.
        int mode = (tapButton.tapCount > 2 && tempo > 20 && tempo < 250) ? 2 : 1;
        updateTempo(tempo, mode, false);
    }

    /**
     * Applies the typed tempo and hides the soft keyboard.
     */
    private void applyTypedTempo() {
        String inputText = tempoInput.getText().toString();
        try {
            // Text that is not a number leaves the tempo field and the typed text as they are; a
            // number such as 300 is clamped to 250 and shown in the neutral colour.
            float newTempo = Float.parseFloat(inputText);
            updateTempo(newTempo, 0, false);
        } catch (NumberFormatException e) {
            // invalid input keeps the current tempo
        }
        // Focus is cleared either way, so the dialog buttons no longer see the field as focused.
        tempoInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tempoInput.getWindowToken(), 0);
    }

    /**
     * Update tempo.
     */
    public final void updateTempo(float newTempo, int mode, boolean updateEngine) {
        // Clamps to 20..250: 15 becomes 20 and 251.3 becomes 250.
        newTempo = !(newTempo < 20) ? newTempo : 20;
        newTempo = !(newTempo > 250) ? newTempo : 250;
        this.tempo = newTempo;

        // Five characters wide with one decimal, e.g. 95 shows as " 95.0". String.format uses the
        // default locale, so a comma decimal separator is turned back into a dot, which keeps the
        // text parseable by Float.parseFloat.
        String s = String.format("%5.1f", newTempo).replace(",", ".");
        // Mode 0 is the neutral light grey, 1 is red and 2 is green.
        int textColor = mode != 0 ? mode == 2 ? 0xff00ee00 : 0xffee0000 : 0xfff0f0f0;

        tempoInput.setText(s);
        tempoInput.setTextColor(textColor);

        if (updateEngine) engine.setTempo(newTempo);
    }

    /**
     * Called when the tap button reports a new tempo.
     */
    @Override
    public final void onPositionChanged(View sender, float position) {
        showTapTempo();
    }

    /**
     * Handle onClick action.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // A still-focused field may hold typed text not yet applied, so it is parsed
                // first; then the stored tempo goes to the engine.
                if (tempoInput.isFocused()) applyTypedTempo();

                updateTempo(tempo, 0, true);
                dismiss();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                cancel();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Same as OK, but the dialog stays open.
                if (tempoInput.isFocused()) applyTypedTempo();

                updateTempo(tempo, 0, true);
                break;
        }
    }

    /**
     * Steps the shown tempo up or down by 0.1.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() == ResourceIds.TempoDown) {
            // At the bounds the clamp holds the value, so Up at 250.0 stays at 250.0.
            updateTempo(tempo - 0.1f, 0, false);
        } else if (view.getId() == ResourceIds.TempoUp) {
            updateTempo(tempo + 0.1f, 0, false);
        }
    }

    /**
     * Handle action from input field.
     */
    @Override
    public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        boolean result = false;
        if (view == tempoInput) {
            // Any editor action on the field, such as Done, applies the typed text; returning true
            // marks the action as handled.
            applyTypedTempo();
            result = true;
        }
        return result;
    }

    SPCEngine engine;

    /**
     * The last clamped value shown; it reaches the engine only through OK or Set.
     */
    private float tempo;

    private View dialogView;
    private EditText tempoInput;
    private Button tempoUpButton;
    private Button tempoDownButton;
    private TapButton tapButton;
}
