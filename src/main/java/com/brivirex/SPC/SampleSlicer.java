/*
 * Slice sequencer panel: shows the current slot's waveform cut into slices, lets the user order up
 * to eight beat steps over those slices, and edits a per-beat volume or pan envelope. The host
 * polls updateDisplay. It reloads everything when the engine's current slot changes or needsReload
 * is set, follows the engine's beat index from control 210, highlights the playing step and slice,
 * and pushes envelope edits made by touch to the engine. Clicks write steps, slices, beat order
 * and envelope settings straight to the engine and then re-read them into labels. The engine holds
 * the state, and beatOrder is a local copy for display and editing. setEngine must be called
 * before updateDisplay or any click.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivirex.controls.EnvelopeView;
import com.brivirex.controls.PositionListener;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.WaveView;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;

public class SampleSlicer extends ScrollViewX implements View.OnClickListener, PositionListener {
    private Button followButton, shuffleButton;
    private ImageButton stepsUpButton, stepsDownButton;
    private ImageButton slicesUpButton, slicesDownButton;
    private WaveView waveView;
    private TextView stepsLabel, slicesLabel;
    /**
     * Starts true so the first poll with a laid-out wave view loads the slot.
     */
    boolean needsReload = true;
    /**
     * Each entry is a slice index, or -1 for no slice, which shows as "-".
     */
    int[] beatOrder = new int[8];
    private ToggleButton[] beatButtons = new ToggleButton[8];
    // The copied fields and the envelope arrays and counts hold what the slicer menu's Copy took,
    // for Paste.
    int[] copiedBeatOrder = new int[8];
    int copiedBeatSteps = 4;
    boolean copiedStepperActive = false;
    float[] panEnvelope = new float[16], volumeEnvelope = new float[16];
    /**
     * Beat index read from engine control 210 and used as the key for every per-beat engine call.
     */
    int beatIndex = 0;
    /**
     * -1 means no step is highlighted; caching it lets highlightBeat skip redundant updates.
     */
    private int highlightedBeat = -1;
    /**
     * The step that a click on the wave view writes its slice into.
     */
    private int editedBeat = 0;
    int sampleIndex = 0;
    private EnvelopeView envelopeView;
    private Button envelopeVolumeButton, envelopePanButton;
    /**
     * 0 edits the volume envelope and 1 edits the pan envelope.
     */
    private int envelopeMode = 0;
    private TextView envelopeStepsLabel, envelopeStepLengthLabel;
    private ImageButton envelopeStepsUpButton, envelopeStepsDownButton;
    private ImageButton envelopeStepLengthUpButton, envelopeStepLengthDownButton;
    private Button envelopeResetButton;
    int volumeEnvelopeSteps, volumeEnvelopeStepLength, panEnvelopeSteps, panEnvelopeStepLength;
    /**
     * -1 never matches a real length, so the first refreshStepLength always sets the label.
     */
    private int envelopeStepLength = -1;

    Button stepperActiveButton;
    SPCEngine engine;

    public SampleSlicer(Activity activity) {
        super(activity.getWindow().getContext());
        activity.getLayoutInflater().inflate(LayoutIds.sample_slicer, this);
        onFinishInflate();

        // Fills copiedBeatOrder as a mirror: 0,1,2,3,3,2,1,0.
        for (int beat = 0; beat < 4; beat++) {
            copiedBeatOrder[beat] = beat;
            copiedBeatOrder[8 - beat - 1] = beat;
        }

        // Both envelope arrays get their mode's defaults, with 8 steps of length 8.
        SceneFile.setDefaultEnvelope(0, volumeEnvelope);
        volumeEnvelopeSteps = 8;
        volumeEnvelopeStepLength = 8;
        SceneFile.setDefaultEnvelope(1, panEnvelope);
        panEnvelopeSteps = 8;
        panEnvelopeStepLength = 8;
    }

    private void refreshSteps() {
        int beatSteps = engine.getSampleBeatSteps(sampleIndex, beatIndex);
        stepsLabel.setText(String.valueOf(beatSteps));

        for (int beat = 0; beat < 8; beat++) {
            // Buttons past the step count are disabled, e.g. 5 steps enables buttons 0 to 4.
            beatButtons[beat].setEnabled(beat < beatSteps);
        }
    }

    private void refreshSlices() {
        int beatSlices = engine.getSampleBeatSlices(sampleIndex, beatIndex);

        slicesLabel.setText(String.valueOf(beatSlices));
        waveView.setZones(beatSlices);
        int beats = engine.getSampleBeats(sampleIndex);
        // A count of 0 is treated as 1 so the divisor below never divides by zero.
        if (beats == 0) {
            beats = 1;
        }
        int beatSlicesOld = engine.getSampleBeatSlices(sampleIndex, beatIndex);
        // Integer division, e.g. 8 slices over 4 beats gives 8, 8 over 16 gives 2, and 4 over 12
        // gives 1.
        waveView.setBarDivisor(beatSlicesOld * 4 / beats);

        engine.setSampleBeatSlices(sampleIndex, beatIndex, beatSlices);
    }

    private void setEnvelopeMode(int mode) {
        envelopeMode = mode;
        envelopeVolumeButton.setSelected(envelopeMode == 0);
        envelopePanButton.setSelected(envelopeMode == 1);

        // Refreshes the step length first, then loads this mode's envelope for the current beat
        // into the view's own zone array, then sets the step count.
        refreshStepLength();

        engine.getEnvelope(envelopeMode, sampleIndex, beatIndex, envelopeView.m_zoneValues);
        refreshEnvelopeSteps();
        envelopeView.setInvalidateFlag();
    }

    private void refreshBeatButtons() {
        for (int beat = 0; beat < 8; beat++) {
            String label = "-";
            // Labels are 1-based, so slice 0 shows as "1".
            if (beatOrder[beat] != -1) {
                label = String.valueOf(beatOrder[beat] + 1);
            }
            beatButtons[beat].setText(label);
            beatButtons[beat].setTextOff(label);
            // All three texts are set so the label stays the same whether the toggle is checked or
            // not.
            beatButtons[beat].setTextOn(label);
        }
    }

    private void highlightBeat(int beat) {
        if (highlightedBeat != beat) {
            highlightedBeat = beat;

            // Passing -1 clears every button, since no index matches.
            for (int index = 0; index < 8; index++) {
                beatButtons[index].setSelected(index == beat);
            }
        }
    }

    private void refreshEnvelopeSteps() {
        int envelopeSteps = engine.getEnvelopeSteps(envelopeMode, sampleIndex, beatIndex);
        envelopeStepsLabel.setText(String.valueOf(envelopeSteps));
        envelopeView.setZones(envelopeSteps);
    }

    private void refreshStepLength() {
        int stepLength = engine.getEnvelopeStepLength(envelopeMode, sampleIndex, beatIndex);
        if (stepLength != envelopeStepLength) {
            envelopeStepLength = stepLength;

            String label = "-";
            // Each known length maps to a fraction label, e.g. 12 shows "1/8"; any other value
            // shows "-".
            switch (stepLength) {
                case 24: label = "1/4"; break;
                case 16: label = "1/6"; break;
                case 12: label = "1/8"; break;
                case 8: label = "1/12"; break;
                case 6: label = "1/16"; break;
                case 4: label = "1/24"; break;
            }

            envelopeStepLengthLabel.setText(label);
        }
    }

    public final void updateDisplay() {
        if (engine != null) {
            // The beat index arrives as a float control and is truncated to an int.
            int newBeatIndex = (int) engine.getControl(210, sampleIndex);

            if ((sampleIndex != engine.currentSlot) || needsReload) {
                // The reload waits until the wave view has laid out its bars, keeping needsReload
                // set until then.
                if (waveView.layoutReady) {
                    needsReload = false;
                    sampleIndex = engine.currentSlot;
                    // Selects the beat first so beatOrder, steps and envelope match the new slot
                    // before the preview is drawn.
                    selectBeatIndex(newBeatIndex);
                    engine.getWavePreview(waveView.barHeights, waveView.barCount, sampleIndex);
                    waveView.setInvalidateFlag();
                    refreshSlices();
                }
            }

            // Catches beat changes between reloads; after a reload both values already agree.
            if (newBeatIndex != beatIndex) {
                selectBeatIndex(newBeatIndex);
            }

            // Reads the stepper flag through engine.currentSlot, while the step position is read
            // through sampleIndex.
            boolean stepperActive = engine.getSampleBeatStepperActive(engine.currentSlot, beatIndex);
            int beatStep = engine.getSampleBeatStep(sampleIndex);
            if (stepperActive) {
                highlightBeat(beatStep);
                // In follow mode, the edited step tracks the playing step.
                if (followButton.isSelected()) {
                    selectBeat(beatStep);
                }
            } else {
                highlightBeat(-1);
            }

            int slice = engine.getSampleBeatSlice(sampleIndex);
            waveView.setZone(slice);
            waveView.invalidateIfNeeded();

            if (envelopeView.touched) {
                // Envelope values are pushed to the engine on every poll while the view is
                // touched.
                engine.setEnvelope(envelopeMode, sampleIndex, beatIndex, envelopeView.m_zoneValues);
            }

            int zone = -1;
            // The envelope position is shown only while control 201 exceeds 0.01; otherwise -1
            // shows no current zone.
            if (engine.getControl(201, sampleIndex) > 0.01f) {
                zone = engine.getEnvelopePos(envelopeMode, sampleIndex);
            }
            envelopeView.setCurrentZone(zone);
            if (envelopeView.needsRedraw) {
                // The redraw request is consumed here so invalidate runs once per request.
                envelopeView.needsRedraw = false;
                envelopeView.invalidate();
            }
        }
    }

    public final void selectBeatIndex(int newBeatIndex) {
        beatIndex = newBeatIndex;

        // Fills beatOrder in place with this beat's slice order from the engine.
        engine.getBeatOrder(sampleIndex, beatIndex, beatOrder);
        refreshBeatButtons();

        boolean stepperActive = engine.getSampleBeatStepperActive(engine.currentSlot, beatIndex);
        stepperActiveButton.setSelected(stepperActive);
        if (!stepperActive) {
            // With the stepper off, editing starts again from the first step.
            editedBeat = 0;
        }

        refreshSteps();
        // Re-applying the current mode reloads the envelope, step length and step count for the
        // new beat.
        setEnvelopeMode(envelopeMode);
    }

    @Override
    public final void onPositionChanged(View view, float position) {
    }

    final void selectBeat(int beat) {
        editedBeat = beat;
        // Shows the step's slice as the clicked zone; beatOrder[beat] may be -1.
        waveView.setClickedZone(beatOrder[beat]);
        for (int index = 0; index < 8; index++) {
            beatButtons[index].setChecked(index == beat);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == stepperActiveButton) {
            // The button's own selection is flipped first and then written to the engine for this
            // beat.
            stepperActiveButton.setSelected(!stepperActiveButton.isSelected());
            if (stepperActiveButton.isSelected()) {
                engine.setSampleBeatStepperActive(sampleIndex, beatIndex, true);
            } else {
                engine.setSampleBeatStepperActive(sampleIndex, beatIndex, false);
            }
        } else if (view == envelopeStepsUpButton) {
            int steps = engine.getEnvelopeSteps(envelopeMode, sampleIndex, beatIndex);
            // Envelope step counts stay within 1..16.
            if (steps < 16) {
                engine.setEnvelopeSteps(envelopeMode, sampleIndex, beatIndex, steps + 1);
                refreshEnvelopeSteps();
            }
        } else if (view == envelopeStepsDownButton) {
            int steps = engine.getEnvelopeSteps(envelopeMode, sampleIndex, beatIndex);
            if (steps > 1) {
                engine.setEnvelopeSteps(envelopeMode, sampleIndex, beatIndex, steps - 1);
                refreshEnvelopeSteps();
            }
        } else if (view == envelopeResetButton) {
            // Fills the view's array with the mode's defaults, then stores them for the current
            // beat.
            SceneFile.setDefaultEnvelope(envelopeMode, envelopeView.m_zoneValues);
            engine.setEnvelope(envelopeMode, sampleIndex, beatIndex, envelopeView.m_zoneValues);
            envelopeView.setInvalidateFlag();
        } else if (view == stepsUpButton) {
            int steps = engine.getSampleBeatSteps(sampleIndex, beatIndex);
            // Beat steps stay within 1..8.
            if (steps < 8) {
                engine.setSampleBeatSteps(sampleIndex, beatIndex, steps + 1);
                refreshSteps();
            }
        } else if (view == stepsDownButton) {
            int steps = engine.getSampleBeatSteps(sampleIndex, beatIndex);
            if (steps > 1) {
                engine.setSampleBeatSteps(sampleIndex, beatIndex, steps - 1);
                refreshSteps();
            }
        } else if (view == slicesUpButton) {
            int slices = engine.getSampleBeatSlices(sampleIndex, beatIndex);
            // Slice counts stay within 2..16.
            if (slices < 16) {
                engine.setSampleBeatSlices(sampleIndex, beatIndex, slices + 1);
                refreshSlices();
            }
        } else if (view == slicesDownButton) {
            int slices = engine.getSampleBeatSlices(sampleIndex, beatIndex);
            if (slices > 2) {
                engine.setSampleBeatSlices(sampleIndex, beatIndex, slices - 1);
                refreshSlices();
            }
        } else if (view == waveView) {
            int slice = waveView.selectedZone;
            // Writes the clicked zone into the edited step and stores the whole order.
            beatOrder[editedBeat] = slice;
            engine.setBeatOrder(sampleIndex, beatIndex, beatOrder);
            refreshBeatButtons();
        } else if (view == shuffleButton) {
            int slices = engine.getSampleBeatSlices(sampleIndex, beatIndex);
            for (int beat = 0; beat < 8; beat++) {
                // Each of the 8 entries gets a random slice in 0..slices-1, e.g. 0..3 for 4
                // slices.
                beatOrder[beat] = (int) (Math.random() * slices);
            }
            engine.setBeatOrder(sampleIndex, beatIndex, beatOrder);
            refreshBeatButtons();

            // Math.random()*7 lies in [0,7), so steps is 1..7 and never 8.
            int steps = (int) (Math.random() * 7) + 1;
            engine.setSampleBeatSteps(sampleIndex, beatIndex, steps);
            refreshSteps();

            engine.setSampleBeatStepperActive(engine.currentSlot, beatIndex, true);
            stepperActiveButton.setSelected(true);
            // Re-applies the checked state and wave highlight for the edited step with the new
            // order.
            selectBeat(editedBeat);
        } else if (view == followButton) {
            followButton.setSelected(followButton.isSelected() ? false : true);
        } else if (view == envelopeVolumeButton) {
            setEnvelopeMode(0);
        } else if (view == envelopePanButton) {
            setEnvelopeMode(1);
        } else if (view == envelopeStepLengthUpButton) {
            int stepLength, currentStepLength = engine.getEnvelopeStepLength(envelopeMode, sampleIndex, beatIndex);
            // Step length climbs 4, 6, 8, 12, 16, 24 and stays at 24; any unknown value jumps to
            // 24.
            switch (currentStepLength) {
                case 24: stepLength = 24; break;
                case 16: stepLength = 24; break;
                case 12: stepLength = 16; break;
                case 8: stepLength = 12; break;
                case 6: stepLength = 8; break;
                case 4: stepLength = 6; break;
                default: stepLength = 24; break;
            }

            engine.setEnvelopeStepLength(envelopeMode, sampleIndex, beatIndex, stepLength);
            refreshStepLength();
        } else if (view == envelopeStepLengthDownButton) {
            int stepLength, currentStepLength = engine.getEnvelopeStepLength(envelopeMode, sampleIndex, beatIndex);
            // Step length falls 24, 16, 12, 8, 6, 4 and stays at 4; any unknown value drops to 4.
            switch (currentStepLength) {
                case 4: stepLength = 4; break;
                case 6: stepLength = 4; break;
                case 8: stepLength = 6; break;
                case 12: stepLength = 8; break;
                case 16: stepLength = 12; break;
                case 24: stepLength = 16; break;
                default: stepLength = 4; break;
            }

            engine.setEnvelopeStepLength(envelopeMode, sampleIndex, beatIndex, stepLength);
            refreshStepLength();
        } else {
            // Any other view is checked against the eight beat buttons.
            for (int beat = 0; beat < 8; beat++) {
                if (beatButtons[beat] == view) {
                    selectBeat(beat);
                    break;
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        findViewById(ResourceIds.GroupSlices).setVisibility(GONE);

        waveView = (WaveView)findViewById(ResourceIds.WaveView);
        waveView.setShowSlices(true);
        // Clicks on the wave view reach onClick, where they set a slice for the edited step.
        waveView.clickListener = this;

        stepperActiveButton = (Button)findViewById(ResourceIds.StepperActive);
        stepperActiveButton.setOnClickListener(this);

        stepsLabel = (TextView) findViewById(ResourceIds.Steps);
        stepsUpButton = (ImageButton)findViewById(ResourceIds.StepsUp);
        stepsUpButton.setOnClickListener(this);
        stepsDownButton = (ImageButton)findViewById(ResourceIds.StepsDown);
        stepsDownButton.setOnClickListener(this);

        slicesLabel = (TextView) findViewById(ResourceIds.Slices);
        slicesUpButton = (ImageButton)findViewById(ResourceIds.SlicesUp);
        slicesUpButton.setOnClickListener(this);
        slicesDownButton = (ImageButton)findViewById(ResourceIds.SlicesDown);
        slicesDownButton.setOnClickListener(this);

        beatButtons[0] = (ToggleButton)findViewById(ResourceIds.Beat1);
        beatButtons[1] = (ToggleButton)findViewById(ResourceIds.Beat2);
        beatButtons[2] = (ToggleButton)findViewById(ResourceIds.Beat3);
        beatButtons[3] = (ToggleButton)findViewById(ResourceIds.Beat4);
        beatButtons[4] = (ToggleButton)findViewById(ResourceIds.Beat5);
        beatButtons[5] = (ToggleButton)findViewById(ResourceIds.Beat6);
        beatButtons[6] = (ToggleButton)findViewById(ResourceIds.Beat7);
        beatButtons[7] = (ToggleButton)findViewById(ResourceIds.Beat8);
        // The eighth step starts disabled; refreshSteps enables buttons by the engine's step
        // count.
        beatButtons[7].setEnabled(false);

        for (int beat = 0; beat < 8; beat++) {
            // An identity order, labelled 1 to 8, is shown until the engine's order is loaded.
            beatOrder[beat] = beat;
            beatButtons[beat].setOnClickListener(this);
        }

        shuffleButton = (Button)findViewById(ResourceIds.Shuffle);
        shuffleButton.setOnClickListener(this);

        followButton = (Button)findViewById(ResourceIds.Follow);
        followButton.setOnClickListener(this);

        refreshBeatButtons();

        envelopeView = (EnvelopeView) findViewById(ResourceIds.Envelope);
        envelopeVolumeButton = (Button)findViewById(ResourceIds.EnvelopeVolume);
        envelopeVolumeButton.setOnClickListener(this);
        envelopePanButton = (Button)findViewById(ResourceIds.EnvelopePan);
        envelopePanButton.setOnClickListener(this);
        envelopeStepsLabel = (TextView) findViewById(ResourceIds.EnvelopeSteps);
        envelopeStepsUpButton = (ImageButton)findViewById(ResourceIds.EnvelopeStepsUp);
        envelopeStepsUpButton.setOnClickListener(this);
        envelopeStepsDownButton = (ImageButton)findViewById(ResourceIds.EnvelopeStepsDown);
        envelopeStepsDownButton.setOnClickListener(this);
        envelopeStepLengthLabel = (TextView) findViewById(ResourceIds.EnvelopeStepLength);
        envelopeStepLengthUpButton = (ImageButton)findViewById(ResourceIds.EnvelopeStepLengthUp);
        envelopeStepLengthUpButton.setOnClickListener(this);
        envelopeStepLengthDownButton = (ImageButton)findViewById(ResourceIds.EnvelopeStepLengthDown);
        envelopeStepLengthDownButton.setOnClickListener(this);
        envelopeResetButton = (Button)findViewById(ResourceIds.EnvelopeReset);
        envelopeResetButton.setOnClickListener(this);
    }

    /**
     * Must be called before updateDisplay or any click; updateDisplay does nothing while this is
     * null.
     */
    public void setEngine(SPCEngine engine) {
        this.engine = engine;
    }

}
