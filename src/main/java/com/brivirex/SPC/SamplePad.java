/*
 * Edits the play settings of the engine's current slot: slot type, play mode, start mode, restart
 * flag and one of four effects. Each click writes engine controls for the cached pad index, then
 * updates the matching buttons. refresh reloads everything when engine.currentSlot moves, and also
 * on the first pass. The play-mode buttons also write the start-mode control, so one click changes
 * two settings. setEngine must be called before refresh or any click.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.brivirex.controls.ScrollViewX;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;
import com.brivirex.spcengine.SPCEngine;

public class SamplePad extends ScrollViewX implements View.OnClickListener {

    private SPCEngine engine;
    Button playOnOffButton;
    Button playToggleButton;
    Button playOneShotButton;
    ImageButton padLoopButton;
    ImageButton padStepsButton;
    ImageButton padSampleButton;
    Button startModeLabel;
    ImageButton startModePrevButton;
    ImageButton startModeNextButton;
    Button restartButton;
    Button[] fxButtons = new Button[4];
    /**
     * -1 makes the first setStartMode call set the label.
     */
    int startMode = -1;
    /**
     * Slot index that every engine write here uses; refresh copies it from engine.currentSlot.
     */
    int pad = 0;

    /**
     * True at start, so the first refresh with an engine syncs even when the current slot is
     * already 0.
     */
    boolean needsRefresh = true;
    SPCApp app;

    public SamplePad(Activity context) {
        // The view is built from the window's context, while the cast below requires the activity
        // to be an SPCApp.
        super(context.getWindow().getContext());

        this.app = (SPCApp) context;
        LayoutInflater i = context.getLayoutInflater();
        i.inflate(LayoutIds.sample_pad, this);
        // Called by hand because the buttons are looked up there, and inflating into this existing
        // view does not call it on this view.
        onFinishInflate();
    }

    // business

    private void setStartMode(int startMode) {
        // Values outside 0 to 2 are stored but leave the label unchanged.
        if (this.startMode != startMode) {
            this.startMode = startMode;
            if (this.startMode == 0) {
                startModeLabel.setText(this.app.getString(StringIds.start_mode_instant));
            }
            if (this.startMode == 1) {
                startModeLabel.setText(app.getString(StringIds.start_mode_next_beat));
            }
            if (this.startMode == 2) {
                startModeLabel.setText(app.getString(StringIds.start_mode_next_bar));
            }
        }
    }

    private void updatePlayModeButtons() {
        // Control 213 off means one-shot; when it is on, control 215 picks toggle over on/off, so
        // exactly one of the three buttons is selected.
        boolean noteOn = engine.getControl(213, pad) != 0;
        boolean toggle = engine.getControl(215, pad) != 0;

        playOnOffButton.setSelected(noteOn && !toggle);
        playToggleButton.setSelected(noteOn && toggle);
        playOneShotButton.setSelected(!noteOn);
    }

    private void updateFxButtons(int selected) {
        for (int n = 0; n < 4; n++) {
            // selected is 1-based with 0 for none; for example 2 selects fxButtons[1], and 0
            // clears all four.
            fxButtons[n].setSelected(selected - 1 == n);
        }
    }

    private void updateRestartButton() {
        restartButton.setSelected(engine.getControl(214, pad) != 0);
    }

    public final void refresh() {
        if (engine != null) {
            int slotType = engine.sampleSlots.sampleTypes[engine.currentSlot];
            // Reloads only when the slot changed or a refresh was requested, so the calls in
            // between do almost nothing.
            if (pad != engine.currentSlot || needsRefresh) {
                needsRefresh = false;
                pad = engine.currentSlot;
                setSlotType(slotType);
                setStartMode((int) engine.getControl(212, pad));
                updateFxButtons((int) engine.getControl(300, pad));
                updateRestartButton();
                updatePlayModeButtons();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == padLoopButton) {
            // Type buttons update the engine first, then the highlight and the slot's changed flag
            // through setSlotType.
            engine.updateSampleType(pad, 0);
            setSlotType(0);
        } else if (v == padSampleButton) {
            engine.updateSampleType(pad, 3);
            setSlotType(3);

            // Choosing type 3 also turns restart on, matching the rule in the restart branch.
            engine.setControl(214, pad, 1);
            updateRestartButton();
        } else if (v == padStepsButton) {
            engine.updateSampleType(pad, 2);
            setSlotType(2);

        } else if (v == restartButton) {

            // The new value is the opposite of the button's look, but a type 3 slot forces it on,
            // so clicking restart there cannot turn it off.
            boolean restart = !restartButton.isSelected();
            // sample slots always restart
            boolean isSampleSlot = engine.sampleSlots.sampleTypes[engine.currentSlot] == 3;
            restart = isSampleSlot ? true : restart;
            engine.setControl(214, pad, restart ? 1 : 0);
            updateRestartButton();
        } else if (v == playOnOffButton) {
            setPlayMode(true, false);
            // Also writes 1 to control 212, which setStartMode shows as the start mode, and the
            // label is reread from the engine; toggle writes 2 and one-shot writes 0.
            engine.setControl(212, pad, 1);

            setStartMode((int) engine.getControl(212, pad));
            boolean isSampleSlot = engine.sampleSlots.sampleTypes[engine.currentSlot] == 3;
            // On slots other than type 3, on/off and toggle clear restart; type 3 slots keep it.
            if (!isSampleSlot) {
                engine.setControl(214, pad, 0);
                updateRestartButton();
            }
        } else if (v == playToggleButton) {
            setPlayMode(true, true);
            engine.setControl(212, pad, 2);

            setStartMode((int) engine.getControl(212, pad));
            boolean isSampleSlot = engine.sampleSlots.sampleTypes[engine.currentSlot] == 3;
            if (!isSampleSlot) {
                engine.setControl(214, pad, 0);
                updateRestartButton();
            }
        } else if (v == playOneShotButton) {
            setPlayMode(false, false);
            engine.setControl(212, pad, 0);

            setStartMode((int) engine.getControl(212, pad));
            // One-shot always turns restart on, whatever the slot type.
            engine.setControl(214, pad, 1);
            updateRestartButton();
        } else if (v == startModePrevButton) {
            int startMode = (int) engine.getControl(212, pad);
            // Clamped at 0; for example 1 becomes 0, and 0 stays 0.
            startMode = startMode > 0 ? startMode - 1 : startMode;
            engine.setControl(212, pad, startMode);
            setStartMode(startMode);
        } else if (v == startModeNextButton) {
            int startMode = (int) engine.getControl(212, pad);
            // Clamped at 2; for example 1 becomes 2, and 2 stays 2.
            startMode = startMode < 2 ? startMode + 1 : startMode;
            engine.setControl(212, pad, startMode);
            setStartMode(startMode);
        } else {
            for (int n = 0; n < 4; n++) {
                if (v == fxButtons[n]) {
                    // 0 deselects, otherwise 1-based fx index
                    int sel = fxButtons[n].isSelected() ? 0 : n + 1;
                    // The engine gets the new selection first; updateFxButtons then redraws all
                    // four buttons.
                    engine.setControl(300, pad, sel);
                    updateFxButtons(sel);
                    // Stops after the matching button; clicks from any other view fall through and
                    // do nothing.
                    return;
                }
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        // Every button found here except the start-mode label is wired to this class's onClick.
        playOnOffButton = ((Button) findViewById(ResourceIds.PlayModeOnOff));
        playOnOffButton.setOnClickListener(this);

        playToggleButton = ((Button) findViewById(ResourceIds.PlayModeToggle));
        playToggleButton.setOnClickListener(this);

        playOneShotButton = ((Button) findViewById(ResourceIds.PlayModeOneShot));
        playOneShotButton.setOnClickListener(this);

        padLoopButton = ((ImageButton) findViewById(ResourceIds.PadLoop));
        padLoopButton.setOnClickListener(this);

        padSampleButton = ((ImageButton) findViewById(ResourceIds.PadSample));
        padSampleButton.setOnClickListener(this);

        padStepsButton = ((ImageButton) findViewById(ResourceIds.PadSteps));
        padStepsButton.setOnClickListener(this);

        startModeLabel = ((Button) findViewById(ResourceIds.StartMode));

        startModePrevButton = ((ImageButton) findViewById(ResourceIds.StartModePrev));
        startModePrevButton.setOnClickListener(this);

        startModeNextButton = ((ImageButton) findViewById(ResourceIds.StartModeNext));
        startModeNextButton.setOnClickListener(this);

        restartButton = ((Button) findViewById(ResourceIds.StartModeRestart));
        restartButton.setOnClickListener(this);

        fxButtons[0] = (Button) findViewById(ResourceIds.SelectFx1);
        fxButtons[0].setOnClickListener(this);

        fxButtons[1] = (Button) findViewById(ResourceIds.SelectFx2);
        fxButtons[1].setOnClickListener(this);

        fxButtons[2] = (Button) findViewById(ResourceIds.SelectFx3);
        fxButtons[2].setOnClickListener(this);

        fxButtons[3] = (Button) findViewById(ResourceIds.SelectFx4);
        fxButtons[3].setOnClickListener(this);
    }

    public void setEngine(SPCEngine engine)
    {
        this.engine = engine;
    }

    public void setSlotType(int type) {
        padLoopButton.setSelected(type == 0);
        padSampleButton.setSelected(type == 3);
        padStepsButton.setSelected(type == 2);
        // Marks the current pad in slotChanged, so this needs the engine even when refresh only
        // wants the highlight.
        engine.sampleSlots.slotChanged[pad] = true;
    }

    public void setPlayMode(boolean on, boolean toggle) {
        // Writes the two controls that updatePlayModeButtons reads back: 213 for on and 215 for
        // toggle.
        engine.setControl(213, pad, on ? 1 : 0);
        engine.setControl(215, pad, toggle ? 1 : 0);
        engine.sampleSlots.slotChanged[pad] = true;
        updatePlayModeButtons();
    }
}
