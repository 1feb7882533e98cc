/*
 * Note picker: wraps a one-octave Keys view with octave up and down toggles and reports a note
 * number to its listener. Key presses and toggle clicks both go through notifyNote, which adds 60
 * to the key index and shifts by 12 for a selected octave. setNote maps a note number back onto a
 * key and the toggles.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivirex.controls.IndexListener;
import com.brivirex.controls.Keys;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;

public class SampleStepKey extends LinearLayout implements View.OnClickListener, IndexListener {
    private Keys keys;
    private Button octaveUpButton, octaveDownButton;
    IndexListener listener;

    public SampleStepKey(Activity activity) {
        super(activity);
        activity.getLayoutInflater().inflate(LayoutIds.sample_steps_key, this);
        keys = (Keys) findViewById(ResourceIds.Keys);
        keys.setKeyImage(DrawableIds.keys_white, DrawableIds.keys_white_down, DrawableIds.keys_black, DrawableIds.keys_black_down);
        keys.listener = this;
        octaveUpButton = (Button)findViewById(ResourceIds.OctaveUp);
        octaveUpButton.setOnClickListener(this);
        octaveDownButton = (Button)findViewById(ResourceIds.OctaveDown);
        octaveDownButton.setOnClickListener(this);
    }

    private void notifyNote() {
        if (listener != null) {
            int note = keys.note;
            // -1 from the keys is passed on unchanged, with no offset. For example, key 4 gives
            // 64, 76 with octave up, or 52 with octave down.
            if (note != -1) {
                note += 60;
                if (octaveUpButton.isSelected()) {
                    note += 12;
                }
                if (octaveDownButton.isSelected()) {
                    note -= 12;
                }
            }
            listener.onIndexSelected(note);
        }
    }

    @Override
    public final void onIndexSelected(int index) {
        notifyNote();
    }

    @Override
    public void onClick(View view) {
        if (view == octaveUpButton) {
            octaveUpButton.setSelected(octaveUpButton.isSelected() ? false : true);
            // The two toggles exclude each other, so at most one shift applies.
            octaveDownButton.setSelected(false);
            notifyNote();
        }
        else if (view == octaveDownButton) {
            octaveDownButton.setSelected(octaveDownButton.isSelected() ? false : true);
            octaveUpButton.setSelected(false);
            notifyNote();
        }
    }

    public void setNote(int note) {
        // note % 12 picks the key. Notes above 71 select octave up, and 1..59 select octave down,
        // e.g. 74 shows key 2 up and 50 shows key 2 down. Notes further out show as only one
        // octave away.
        keys.setNote(note % 12);
        octaveUpButton.setSelected(note > 60 + 11);
        octaveDownButton.setSelected(note < 60 && note > 0);
    }

}
