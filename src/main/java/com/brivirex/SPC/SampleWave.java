/*
 * Runs the wave panel for the current sample slot: knobs that set per-slot engine controls, a wave
 * view that shows the sample preview and lets the user drag the sample start, and buttons to
 * record, cut, reverse, normalize and undo. refresh is meant to be called periodically. It reloads
 * the preview and knob positions when the slot changes, when needsRefresh is set or when the wave
 * view's layout changed. It also polls the engine's recording state to move the position marker,
 * flash the record marker and notice when a recording has ended. The edit buttons change the
 * sample in the engine and set needsRefresh so the next refresh redraws.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.controls.Knob;
import com.brivirex.controls.PositionListener;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.WaveView;
import com.brivirex.spcengine.SPCEngine;

public class SampleWave extends ScrollViewX implements View.OnClickListener, PositionListener
{
	private WaveView waveView;
	private Knob gainKnob;
	private Knob panKnob;
	private Knob pitchKnob;
	private Knob attackKnob;
	private Knob decayKnob;
	private Button recordButton;
	private Button onTriggerButton;
	private Button cutButton;
	private Button undoButton;
	Knob micGainKnob;
	
	private SPCApp app;
	SPCEngine engine;
	private int sampleIndex = 0;
	private int lastRecordState = 0;
	boolean needsRefresh = true;
	/**
	 * Counts refresh calls; its parity makes the record marker flash.
	 */
	private int tickCount = 0;
	
	public SampleWave(Activity activity)
	{
		super(activity.getWindow().getContext());
		app = (SPCApp)activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.sample_wave, this);
		// Called directly after inflating into this view so that the knob, button and wave view
		// fields are looked up and wired.
		onFinishInflate();
	}
	
	private void setRecording(boolean record)
	{
		if (record)
			record = app.setRecording(true, sampleIndex, 4, false, false, onTriggerButton.isSelected());
		else
			app.setRecording(false, sampleIndex, 0, false, false, false);
		recordButton.setSelected(record);		
		waveView.setRecord(record);
	}
	
	// update sample dependent state
	
	private void updateCutEnabled()
	{
		float start = engine.getSampleStart(sampleIndex);
		// Cut is offered only when the start sits past the very beginning, since cutting at the
		// start removes the part before it.
		cutButton.setEnabled(start > 0.001f);
	}

	// public API
	
	public final void resetKnobs()
	{
		gainKnob.endDrag();
		panKnob.endDrag();
		pitchKnob.endDrag();
		attackKnob.endDrag();
		decayKnob.endDrag();
		micGainKnob.endDrag();
	}
	
	// callback from sample knobs and wave view
	
	@Override public final void onPositionChanged(View view, float pos)
	{
		if (view == micGainKnob)
		{
			// Bipolar knobs map 0..1 to -1..1, e.g. pos 0.25 sends -0.5; mic gain always uses
			// index 0, not the sample slot.
			engine.setControl(20, 0, 2 * pos - 1);
		}
		else if (view == gainKnob)
		{
			engine.setControl(202, sampleIndex, 2 * pos - 1);
		}
		else if (view == panKnob)
		{
			engine.setControl(203, sampleIndex, 2 * pos - 1);
		}
		else if (view == pitchKnob)
		{
			engine.setControl(204, sampleIndex, 2 * pos - 1);
		}
		else if (view == attackKnob)
		{
			// Attack and decay pass the knob position through unchanged.
			engine.setControl(220, sampleIndex, pos);
		}
		else if (view == decayKnob)
		{
			engine.setControl(221, sampleIndex, pos);
		}
		else if (view == waveView)
		{
			// sample start changed
			engine.setSampleStart(sampleIndex, pos);
			updateCutEnabled();
		}
	}
	
	// periodic updates
	
	public final void refresh()
	{
		if (engine != null)
		{
			tickCount++;
			
			// Sets needsRefresh false only once the wave view layout is ready, so a pending reload
			// waits for the layout.
			boolean updateView = (sampleIndex != engine.currentSlot) || needsRefresh ||
					waveView.takeLayoutChanged();
			if (updateView && waveView.layoutReady)
			{
				// load sample preview and sample specifics
				needsRefresh = false;
				sampleIndex = engine.currentSlot;
				
				// preview
				engine.getWavePreview(waveView.barHeights, waveView.barCount, sampleIndex);
				
				// change slide position
				waveView.setSlidePosition(engine.getSampleStart(sampleIndex), false);
				
				// sample start
				updateCutEnabled();
				
				waveView.setInvalidateFlag();
				
				if (engine != null)
				{
					// initial settings
					gainKnob.setPosition((engine.getControl(202, sampleIndex) + 1) * 0.5f);
					panKnob.setPosition((engine.getControl(203, sampleIndex) + 1) * 0.5f);
					pitchKnob.setPosition((engine.getControl(204, sampleIndex) + 1) * 0.5f);
					
					attackKnob.setPosition(engine.getControl(220, sampleIndex));
					decayKnob.setPosition(engine.getControl(221, sampleIndex));
				}
			}
			
			// poll the engine's recording state
			int recordState = engine.getRecordState();
			float pos;
			if (recordState != 0)
			{
				// get new sample preview
				engine.getWavePreview(waveView.barHeights, waveView.barCount, sampleIndex);
				
				// record marker flashes unless the record state is 1
				waveView.setRecord((recordState == 1) || (tickCount % 2 == 0));

				pos = engine.getRecordPos();
			}
			else
			{
				// no recording in progress
				needsRefresh = (lastRecordState != 0);
				if (recordButton.isSelected())
					setRecording(false);
				
				pos = engine.getSamplePosition(sampleIndex);
			}
			
			lastRecordState = recordState;
			
			// update play marker
			waveView.setPosition(pos);
			waveView.invalidateIfNeeded();
			
			// undo
			boolean hasUndo = engine.hasUndo(sampleIndex);
			if (undoButton.isEnabled() != hasUndo)
				undoButton.setEnabled(hasUndo);
		}
	}

	@Override public void onClick(View view)
	{
		if (view == recordButton)
		{
			// record
			setRecording(!recordButton.isSelected());
		}
		else if (view == onTriggerButton)
		{
			// on trigger
			onTriggerButton.setSelected(!onTriggerButton.isSelected());
		}
		else if (view.getId() == ResourceIds.SampleReverse)
		{
			// reverse
			if (!engine.hasUndo(sampleIndex))
				engine.storeUndo(sampleIndex);
			engine.editSampleReverse(sampleIndex);
			needsRefresh = true;
		}
		else if (view.getId() == ResourceIds.SampleNormalize)
		{
			// normalize
			if (!engine.hasUndo(sampleIndex))
				engine.storeUndo(sampleIndex);
			engine.editSampleNormalize(sampleIndex);
			needsRefresh = true;
		}
		else if (view == cutButton)
		{
			// cut
			if (!engine.hasUndo(sampleIndex))
				engine.storeUndo(sampleIndex);
			float start = engine.getSampleStart(sampleIndex);
			// After cutting at the start, the start is reset to 0 to match the shortened sample.
			engine.editSampleCut(sampleIndex, start);
			engine.setSampleStart(sampleIndex, 0);
			needsRefresh = true;
		}
		else if (view == undoButton)
		{
			// undo
			engine.restoreFromUndo(sampleIndex);
			needsRefresh = true;
		}
	}
	
	// UI layout creation
	
	@Override protected void onFinishInflate()
	{
		// knobs
		panKnob = (Knob)findViewById(ResourceIds.KnobPan);
		panKnob.setKnobImage(DrawableIds.knob_small_gray);
		panKnob.listener = this;
		panKnob.setParentFrame(this);
		
		gainKnob = (Knob)findViewById(ResourceIds.KnobGain);
		gainKnob.setKnobImage(DrawableIds.knob_small_gray);
		gainKnob.listener = this;
		gainKnob.setParentFrame(this);
		
		pitchKnob = (Knob)findViewById(ResourceIds.KnobPitch);
		pitchKnob.setKnobImage(DrawableIds.knob_small_gray);
		pitchKnob.listener = this;
		pitchKnob.setParentFrame(this);
		
		attackKnob = (Knob)findViewById(ResourceIds.KnobAttack);
		attackKnob.setKnobImage(DrawableIds.knob_small_gray);
		attackKnob.listener = this;
		attackKnob.setParentFrame(this);
		
		decayKnob = (Knob)findViewById(ResourceIds.KnobDecay);
		decayKnob.setKnobImage(DrawableIds.knob_small_gray);
		decayKnob.listener = this;
		decayKnob.setParentFrame(this);
		
		// wave view
		waveView = (WaveView)findViewById(ResourceIds.WaveView);
		waveView.setSlideMode(true, this);
		
		// mic gain knob
		micGainKnob = (Knob)findViewById(ResourceIds.KnobMicGain);
		micGainKnob.setKnobImage(DrawableIds.knob_small_gray);
		micGainKnob.listener = this;
		// Centre position, which the bipolar mapping turns into a control value of 0.
		micGainKnob.setPosition(0.5f, false);
		micGainKnob.setParentFrame(this);
		
		// recording
		recordButton = (Button)findViewById(ResourceIds.RecButton);
		recordButton.setOnClickListener(this);
		onTriggerButton = (Button)findViewById(ResourceIds.OnTrigger);
		onTriggerButton.setOnClickListener(this);
		// On trigger starts selected, so recording passes true for that flag unless the user turns
		// it off.
		onTriggerButton.setSelected(true);
		
		// cut
		cutButton = (Button)findViewById(ResourceIds.SampleCut);
		cutButton.setOnClickListener(this);
		
		undoButton = (Button)findViewById(ResourceIds.Undo);
		undoButton.setOnClickListener(this);
		
		View reverseButton = findViewById(ResourceIds.SampleReverse);
		reverseButton.setOnClickListener(this);
		
		View normalizeButton = findViewById(ResourceIds.SampleNormalize);
		normalizeButton.setOnClickListener(this);
	}
	
	public void setEngine(SPCEngine engine)
	{
		this.engine = engine;
	}
}
