/*
 * Sample recording panel: a scrollable view that inflates its layout, wires its buttons and gain
 * knob to itself, and drives recording and sample edits for the engine's current slot. setEngine
 * must be called before refresh does anything. The host then polls refresh, which reloads the wave
 * preview when the slot changes, when an edit sets needsRefresh, or when the wave view reports a
 * layout change. Recording starts and stops through the owning SPCApp, which reports whether a
 * take actually began. Each refresh also reads the engine's record state and clears the record
 * button once that state drops to zero.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.brivirex.controls.Knob;
import com.brivirex.controls.PositionListener;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.WaveView;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;

public class SampleRecord extends ScrollViewX implements View.OnClickListener, PositionListener {
    private WaveView waveView;
    private Button recButton, recordOneShotButton, recordDubButton, rec4BeatsButton, rec8BeatsButton, rec12BeatsButton, rec16BeatsButton, undoButton;
    Knob gainKnob;
    private Button keyCorrectButton;
    /**
     * sampleIndex copies engine.currentSlot at each reload; setRecordBeats keeps recordBeats to
     * one of 4, 8, 12 or 16.
     */
    private int sampleIndex = 0, recordBeats = 4;
    private boolean stretchActive = false;
    /**
     * Counts refreshes that had an engine; its parity blinks the record flag while the record
     * state is neither 0 nor 1.
     */
    private int tickCounter = 0;
    /**
     * Starts true so the first refresh with a laid-out wave view loads the preview; edits and undo
     * set it again.
     */
    boolean needsRefresh = true;
	private SPCApp activity;

    SPCEngine engine;

    public SampleRecord(Activity activity) {
        super(activity.getWindow().getContext());
        this.activity = (SPCApp)activity;
        activity.getLayoutInflater().inflate(LayoutIds.sample_record, this);
        // Called directly so child views are looked up and wired as soon as the layout is inflated
        // into this view.
        onFinishInflate();
    }

    private void setRecordBeats(int beats) {
        recordBeats = beats;
        // Any other count falls back to 4, e.g. 0 or 6 becomes 4.
        if (recordBeats != 16 && recordBeats != 12 && recordBeats != 8) {
            recordBeats = 4;
        }
        // Exactly one of the four beat buttons ends up selected.
        rec4BeatsButton.setSelected(recordBeats == 4);
        rec8BeatsButton.setSelected(recordBeats == 8);
        rec12BeatsButton.setSelected(recordBeats == 12);
        rec16BeatsButton.setSelected(recordBeats == 16);
    }

    private void setRecording(boolean recording) {
        if (recording) {
            // The activity's return value replaces the request, so if recording does not start,
            // the button and wave view stay unselected. The dub and one-shot flags are read from
            // their toggle buttons only at this moment.
            recording = activity.setRecording(true, sampleIndex, recordBeats, recordDubButton.isSelected(), recordOneShotButton.isSelected(), false);
        }
        else {
			// Stopping passes zero beats and clears every flag.
			activity.setRecording(false, sampleIndex, 0, false, false, false);
        }
        recButton.setSelected(recording);
        waveView.setRecord(recording);
    }

    protected final void stopRecording() {
        // Only a selected record button triggers a stop call; the gain knob's drag is ended either
        // way.
        if (recButton.isSelected()) {
            setRecording(false);
        }
        gainKnob.endDrag();
    }

    @Override
    public final void onPositionChanged(View view, float position) {
        if (view == gainKnob) {
            // Maps knob position 0..1 to -1..1 for engine control 20, e.g. 0.75 gives 0.5 and the
            // centre 0.5 gives 0.
            engine.setControl(20, 0, position * 2 - 1);
        }
    }

    public final void refresh() {
        if (engine != null) {
            tickCounter++;

            // Because of short-circuiting, takeLayoutChanged is called only when neither of the
            // first two conditions holds.
            if (needsRefresh || (sampleIndex != engine.currentSlot) || waveView.takeLayoutChanged()) {
                // Until the wave view is laid out, needsRefresh stays set, so a later refresh
                // retries the reload.
                if (waveView.layoutReady) {
                    needsRefresh = false;
                    sampleIndex = engine.currentSlot;
                    engine.getWavePreview(waveView.barHeights, waveView.barCount, sampleIndex);
                    waveView.setInvalidateFlag();
                    // The beat buttons follow the beat count stored for the slot.
                    setRecordBeats(engine.getSampleBeats(sampleIndex));
                }
            }

            int beats = engine.getSampleBeats(sampleIndex);
            waveView.setZones(beats);

            boolean recordButtonActive = recButton.isSelected();
            int recordState = engine.getRecordState();
            // While the engine records, the preview is re-read every tick. State 1 shows the
            // record flag steadily; any other nonzero state blinks it, e.g. on at tickCounter 10
            // and off at 11.
            if (recordState != 0) {
                engine.getWavePreview(waveView.barHeights, waveView.barCount, sampleIndex);
                waveView.setRecord(recordState == 1 ? true : tickCounter % 2 == 0);
            }
            else if (recordButtonActive) {
                // The engine has stopped while the button still shows recording, so the UI and the
                // activity are brought back in step.
                setRecording(false);
            }

            float volume = engine.getControl(201, sampleIndex);
            // The playhead shows while recording or while control 201 is above zero; -1 hides it.
            if (recordButtonActive || volume > 0) {
                waveView.setPosition(engine.getSamplePosition(sampleIndex));
            }
            else {
                waveView.setPosition(-1);
            }
            waveView.invalidateIfNeeded();

            // A stretch factor within 0.005 of 1 counts as no stretch, e.g. 1.004 is inactive and
            // 0.99 is active. The button is touched only when that state flips.
            boolean stretchActiveNow = Math.abs(1 - engine.getSampleStretchFactor(sampleIndex)) >= 0.005f;
            if (stretchActive != stretchActiveNow) {
                stretchActive = stretchActiveNow;
                keyCorrectButton.setEnabled(stretchActive);
            }

            boolean hasUndo = engine.hasUndo(sampleIndex);
            // setEnabled is called only when the undo availability changes.
            if (undoButton.isEnabled() != hasUndo) {
                undoButton.setEnabled(hasUndo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.SampleReverse) {
            // reverse
            if (!engine.hasUndo(sampleIndex)) {
                engine.storeUndo(sampleIndex);
            }
            engine.editSampleReverse(sampleIndex);
            needsRefresh = true;
        }
        else if (view.getId() == ResourceIds.SampleNormalize) {
            // normalize
            if (!engine.hasUndo(sampleIndex)) {
                engine.storeUndo(sampleIndex);
            }
            engine.editSampleNormalize(sampleIndex);
            needsRefresh = true;
        }
        else if (view == recButton) {
            // Toggles; setRecording may still leave the button unselected if the activity refuses.
            setRecording(recButton.isSelected() ? false : true);
        }
        else if (view == rec4BeatsButton) {
            setRecordBeats(4);
        }
        else if (view == rec8BeatsButton) {
            setRecordBeats(8);
        }
        else if (view == rec12BeatsButton) {
            setRecordBeats(12);
        }
        else if (view == rec16BeatsButton) {
            setRecordBeats(16);
        }
        else if (view == recordDubButton) {
            // This toggle only takes effect at the next recording start.
            recordDubButton.setSelected(recordDubButton.isSelected() ? false : true);
        }
        else if (view == recordOneShotButton) {
            recordOneShotButton.setSelected(recordOneShotButton.isSelected() ? false : true);
        }
        else if (view == undoButton) {
            engine.restoreFromUndo(sampleIndex);
            // Forces the restored waveform to be re-read on the next refresh.
            needsRefresh = true;
        }
    }

    @Override
    protected void onFinishInflate() {
        waveView = (WaveView) findViewById(ResourceIds.WaveView);
        waveView.setShowBeatGrid(true);
        recButton = (Button) findViewById(ResourceIds.RecButton);
        recButton.setOnClickListener(this);
        recordOneShotButton = (Button) findViewById(ResourceIds.RecordOneShot);
        recordOneShotButton.setOnClickListener(this);
        recordDubButton = (Button) findViewById(ResourceIds.RecordDub);
        recordDubButton.setOnClickListener(this);
        rec4BeatsButton = (Button) findViewById(ResourceIds.Rec4Beats);
        rec4BeatsButton.setOnClickListener(this);
        rec8BeatsButton = (Button) findViewById(ResourceIds.Rec8Beats);
        rec8BeatsButton.setOnClickListener(this);
        rec12BeatsButton = (Button) findViewById(ResourceIds.Rec12Beats);
        rec12BeatsButton.setOnClickListener(this);
        rec16BeatsButton = (Button) findViewById(ResourceIds.Rec16Beats);
        rec16BeatsButton.setOnClickListener(this);
        // Applies the initial selection of 4 beats.
        setRecordBeats(recordBeats);

        gainKnob = (Knob) findViewById(ResourceIds.KnobGain);
        gainKnob.setKnobImage(DrawableIds.knob_small_gray);
        gainKnob.listener = this;
        // The centre position matches 0 in onPositionChanged's mapping.
        gainKnob.setPosition(0.5f, false);
        gainKnob.setParentFrame(this);

        keyCorrectButton = (Button) findViewById(ResourceIds.SampleKeyCorrect);
        // Hidden, although refresh still enables or disables it with the stretch state.
        keyCorrectButton.setVisibility(GONE);

        findViewById(ResourceIds.SampleReverse).setOnClickListener(this);
        findViewById(ResourceIds.SampleNormalize).setOnClickListener(this);

        undoButton = (Button)findViewById(ResourceIds.Undo);
        undoButton.setOnClickListener(this);
    }

    /**
     * Must be called before refresh or onClick; refresh does nothing while this is null.
     */
    public void setEngine(SPCEngine engine) {
        this.engine = engine;
    }

}
