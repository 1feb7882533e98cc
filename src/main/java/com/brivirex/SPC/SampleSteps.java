/*
 * Shows a sample slot's step pattern as a grid of up to 64 step buttons and edits it in one of
 * three modes: plain on/off toggle (0), accent cycling (1) or picking a note from a key popup (2).
 * Every edit changes the local stepNotes/stepVelocities arrays, writes both whole arrays back to
 * the engine and then redraws all steps from them. The periodic refresh pulls state the other way:
 * it reloads when the slot or pattern changes, moves the playing-step marker and syncs the step
 * count and step length. setEngine must be called, and a layout pass must have set frameHeight,
 * before refresh does anything.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StyleIds;
import com.brivirex.controls.CheckListener;
import com.brivirex.controls.IndexListener;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.Step;
import com.brivirex.spcengine.SPCEngine;

import java.util.Locale;

public class SampleSteps extends ScrollViewX implements View.OnClickListener, IndexListener, CheckListener
{
	private LinearLayout stepsFrame;
	private LinearLayout[] stepRows = new LinearLayout[8];
	private Step[] steps = new Step[64];
	private View[] spacers = new View[3];
	private SampleStepKey stepKey;
	private PopupWindow keyPopup;
	private Button toggleButton;
	private Button accentButton;
	private Button keyButton;
	private Button followButton;
	private ImageButton closeButton;
	private TextView patternStepsText;
	private StepsSelectPopup patternStepsView;
	private ImageButton patternStepsUpButton;
	private ImageButton patternStepsDownButton;
	private TextView stepLengthText;
	private StepLengthSelectPopup stepLengthView;
	private ImageButton stepLengthUpButton;
	private ImageButton stepLengthDownButton;
	
	// data
	SPCEngine engine;
	/**
	 * Shared by all instances; each constructor refills it, with the twelfth entry depending on
	 * the default locale.
	 */
	static final String[] noteNames = new String[12];
	/**
	 * A note value of 0 marks an empty step; any other value is drawn as a note name plus an
	 * octave.
	 */
	byte[] stepNotes = new byte[64];
	// The copied fields hold what the steps menu's Copy took, for Paste.
	byte[] copiedNotes = new byte[64];
	byte[] stepVelocities = new byte[64];
	byte[] copiedVelocities = new byte[64];
	int copiedPatternSteps = 16;
	int copiedStepLength = 6;
	int sampleIndex = 0;
	private int headerHeight;
	private int frameHeight;
	private boolean wideLayout;
	/**
	 * Index of the step shown as selected and edited by the key popup, or -1 when none is
	 * selected.
	 */
	private int selectedStep = -1;
	int patternIndex = 0;
	/**
	 * Starts at 0 so that the first setPatternSteps call with any real count passes its same-value
	 * check and lays out the rows.
	 */
	private int patternSteps = 0;
	private int editMode = 0;
	private boolean keyPopupVisible = false;
	/**
	 * Step length in the units the step length buttons cycle through (3, 4, 6, 8, 12, 16 or 24).
	 */
	private int stepLength = 6;
	// forces a full reload on the next refresh
	boolean needsRefresh = true;
	
	/**
	 * Cached on the first popup show and reused for every later placement.
	 */
	private Rect displayFrame = null;
	
	public SampleSteps(Activity activity, boolean isWideLayout)
	{
		super(activity.getWindow().getContext());
		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.sample_steps, this);
		wideLayout = isWideLayout;
		
		// capitalized note names for the step buttons
		noteNames[0] = "C-"; noteNames[1] = "C#"; noteNames[2] = "D-"; noteNames[3] = "D#"; noteNames[4] = "E-"; noteNames[5] = "F-";
		noteNames[6] = "F#"; noteNames[7] = "G-"; noteNames[8] = "G#"; noteNames[9] = "A-"; noteNames[10] = "A#";
		noteNames[11] = ("de".compareTo(Locale.getDefault().getLanguage()) == 0 ? "H-" : "B-");
		
		// get views
		stepsFrame = (LinearLayout)findViewById(ResourceIds.StepsFrame);
		stepRows[0] = (LinearLayout)findViewById(ResourceIds.StepsRow0);
		stepRows[1] = (LinearLayout)findViewById(ResourceIds.StepsRow1);
		stepRows[2] = (LinearLayout)findViewById(ResourceIds.StepsRow2);
		stepRows[3] = (LinearLayout)findViewById(ResourceIds.StepsRow3);
		stepRows[4] = (LinearLayout)findViewById(ResourceIds.StepsRow4);
		stepRows[5] = (LinearLayout)findViewById(ResourceIds.StepsRow5);
		stepRows[6] = (LinearLayout)findViewById(ResourceIds.StepsRow6);
		stepRows[7] = (LinearLayout)findViewById(ResourceIds.StepsRow7);
		spacers[0] = findViewById(ResourceIds.StepsSpacer1);
		spacers[1] = findViewById(ResourceIds.StepsSpacer2);
		spacers[2] = findViewById(ResourceIds.StepsSpacer3);
		
		// Builds 8 rows of 8 steps; step i goes into row i / 8.
		for (int i = 0; i < 64; i++)
		{
			int row = i / 8;
			// A spacer goes before every step except the first in a row; (i + 4) % 8 == 0 holds
			// only when i % 8 == 4, so the gap before the fifth step is 10 wide and the others are
			// 5.
			if ((i % 8) != 0)
			{
				View spacer = new View(activity.getWindow().getContext());
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(((i + 4) % 8) == 0 ? 10 : 5, ViewGroup.LayoutParams.MATCH_PARENT);
				stepRows[row].addView(spacer, params);
			}
			
			steps[i] = new Step(activity.getWindow().getContext(), null);
			steps[i].stepListener = this;
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			stepRows[row].addView(steps[i], params);
		}
		
		stepKey = new SampleStepKey(activity);
		stepKey.listener = this;
		// The key view is measured first so the popup can be created at exactly its wrapped size.
		stepKey.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		keyPopup = new PopupWindow(stepKey, stepKey.getMeasuredWidth(), stepKey.getMeasuredHeight(), false);
		keyPopup.setAnimationStyle(StyleIds.AnimationPopup);
		keyPopup.update();
		
		toggleButton = (Button)findViewById(ResourceIds.StepsToggle);
		toggleButton.setOnClickListener(this);
		accentButton = (Button)findViewById(ResourceIds.StepsAccent);
		accentButton.setOnClickListener(this);
		keyButton = (Button)findViewById(ResourceIds.StepsKey);
		keyButton.setOnClickListener(this);
		// The follow and close buttons belong to the popup's key view, not to this layout, so they
		// are looked up there.
		followButton = (Button)stepKey.findViewById(ResourceIds.Follow);
		followButton.setOnClickListener(this);
		closeButton = (ImageButton)stepKey.findViewById(ResourceIds.Close);
		closeButton.setOnClickListener(this);
		
		patternStepsText = (TextView)findViewById(ResourceIds.PatternSteps);
		patternStepsView = new StepsSelectPopup(activity, patternStepsText);
		patternStepsUpButton = (ImageButton)findViewById(ResourceIds.PatternStepsUp);
		patternStepsUpButton.setOnClickListener(this);
		patternStepsDownButton = (ImageButton)findViewById(ResourceIds.PatternStepsDown);
		patternStepsDownButton.setOnClickListener(this);
		stepLengthText = (TextView)findViewById(ResourceIds.PatternStepLength);
		stepLengthView = new StepLengthSelectPopup(activity, stepLengthText);
		stepLengthUpButton = (ImageButton)findViewById(ResourceIds.PatternStepLengthUp);
		stepLengthUpButton.setOnClickListener(this);
		stepLengthDownButton = (ImageButton)findViewById(ResourceIds.PatternStepLengthDown);
		stepLengthDownButton.setOnClickListener(this);
		
		// The engine is still null here, so this only selects the toggle button and does not write
		// the mode to the engine.
		setEditMode(0);
	}
	
	/**
	 * The click and step handlers use the engine without a null check, so this has to run before
	 * the user can interact with the panel.
	 */
	public void setEngine(SPCEngine engine)
	{
		this.engine = engine;
		patternStepsView.engine = this.engine;
		stepLengthView.engine = this.engine;
	}
	
	private void setFollowMode(boolean followMode)
	{
		// The engine holds follow mode; onIndexSelected and refresh read it back from the
		// engine.
		engine.followMode = followMode;
		followButton.setSelected(followMode);
	}
	
	private void setKeyPopupVisible(boolean visible)
	{
		// Makes repeated show or hide calls no-ops; hiding also clears the step selection.
		if (keyPopupVisible == visible)
			return;
		
		keyPopupVisible = visible;
		
		if (keyPopupVisible)
		{
			if (displayFrame == null)
			{
				displayFrame = new Rect();
				getWindowVisibleDisplayFrame(displayFrame);
			}
			int y = 0;
			// The popup is centred horizontally on this view and placed just below the selected
			// step.
			int x = (getWidth() - stepKey.getMeasuredWidth()) / 2;
			if (selectedStep != -1)
			{
				int[] stepPos = new int[2];
				steps[selectedStep].getLocationInWindow(stepPos);
				y = steps[selectedStep].getHeight() + stepPos[1];
				// If the popup would run past the bottom of the visible display frame, it is
				// placed above the step instead.
				if (y > displayFrame.bottom - stepKey.getMeasuredHeight())
					y = stepPos[1] - stepKey.getMeasuredHeight();
			}
			if (keyPopup.isShowing())
				keyPopup.update(x, y, -1, -1);
			else
				keyPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
		}
		else
		{
			keyPopup.dismiss();
			selectStep(-1);
		}
	}
	
	private void selectStep(int index)
	{
		// Runs only on a change of selection, so the previous step is deselected before the new
		// one is marked.
		if (index == selectedStep)
			return;
	
		if (selectedStep != -1)
			steps[selectedStep].setSelected(false);
		if (index != -1)
		{
			steps[index].setSelected(true);
			
			// new index is valid
			byte note = stepNotes[index];
			// An empty step is passed to the key view as -1, the same value onIndexSelected treats
			// as clearing.
			if (note == 0)
				note = -1;
			stepKey.setNote(note);
		}
		
		selectedStep = index;
	}
	
	private void loadPattern(int patternIndex)
	{
		this.patternIndex = patternIndex;
		// load the pattern from the engine into the step data
		engine.getStepPattern(sampleIndex, this.patternIndex, stepNotes, stepVelocities);
		updateStepViews();
	}
	
	// public API
	
	public final void dismissPopups()
	{
		setKeyPopupVisible(false);
		patternStepsView.dismiss();
		stepLengthView.dismiss();
	}
	
	// callback from note key editor
	
	@Override public final void onIndexSelected(int index)
	{
		// A key choice only changes a step when one is selected; in follow mode the selection
		// follows the playing step.
		if (selectedStep >= 0)
		{
			if (index != -1)
			{
				// selected key
				stepNotes[selectedStep] = (byte)index;
				if (stepVelocities[selectedStep] == 0)
					stepVelocities[selectedStep] = 120; // add default velocity if changed from empty step
			}
			else
			{
				// clear key
				stepNotes[selectedStep] = 0;
				stepVelocities[selectedStep] = 0;
			}
			
			// update step view
			engine.setStepPattern(sampleIndex, patternIndex, stepNotes, stepVelocities);
			updateStepViews();
		}
		
		// Outside follow mode one pick closes the popup, and hiding it also deselects the step.
		if (!engine.followMode)
		{
			// dismiss if not in follow mode
			setKeyPopupVisible(false);
		}
	}
	
	// sets the step length, optionally writing it to the engine
	
	final void setStepLength(int length, boolean update)
	{
		// The engine write happens even when the value is unchanged; only the label update depends
		// on a change.
		if (update)
			engine.setPatternStepLength(sampleIndex, patternIndex, length);
		
		if (length != stepLength)
		{
			stepLength = length;
			String lengthString = "-";
			// Maps the length to its note fraction, e.g. 6 shows "1/16"; any value not listed
			// shows "-".
			switch (stepLength)
			{
				case 3: lengthString = "1/32"; break;
				case 4: lengthString = "1/24"; break;
				case 6: lengthString = "1/16"; break;
				case 8: lengthString = "1/12"; break;
				case 12: lengthString = "1/8"; break;
				case 16: lengthString = "1/6"; break;
				case 24: lengthString = "1/4"; break;
				default:
					break;
			}
			stepLengthText.setText(lengthString);
		}
	}
	
	// callback from step buttons
	
	@Override public final void onChecked(boolean check, View view)
	{
		// Only a check event acts; the loop then finds which of the 64 steps sent it.
		if (!check)
			return;
		
		for (int i = 0; i < 64; i++)
		{
			if (view == steps[i])
			{
				if (editMode == 0)
				{
					// step mode
					if (stepNotes[i] != 0)
					{
						stepNotes[i] = 0;
						stepVelocities[i] = 0;
					}
					else
					{
						stepNotes[i] = (byte)69;
						stepVelocities[i] = 120;
					}
					
					// update
					engine.setStepPattern(sampleIndex, patternIndex, stepNotes, stepVelocities);
					updateStepViews();
				}
				else if (editMode == 1)
				{
					// accent mode
					if (stepVelocities[i] >= 120)
						stepVelocities[i] = 64;
					else if (stepVelocities[i] >= 64)
					{
						stepNotes[i] = 0;
						stepVelocities[i] = 0;
					}
					else
					{
						stepNotes[i] = (byte)69;
						stepVelocities[i] = 127;
					}

					// update
					engine.setStepPattern(sampleIndex, patternIndex, stepNotes, stepVelocities);
					updateStepViews();
				}
				else if (editMode == 2)
				{
					// key mode - open popup
					setFollowMode(false);
					selectStep(i);
					setKeyPopupVisible(true);
				}
			}
		}
	}
	
	// periodic refresh
	
	public final void refresh()
	{
		// frameHeight stays 0 until onLayout has measured the frame, so nothing is synced before
		// the first layout.
		if ((engine == null) || (frameHeight == 0))
			return;
		
		// This local value shadows the patternIndex field; comparing the two later detects a
		// pattern switch in the engine.
		int patternIndex = (int)engine.getControl(210, sampleIndex);
		int patternSteps = engine.getPatternSteps(sampleIndex, patternIndex);
		int patternStepLength = engine.getPatternStepLength(sampleIndex, patternIndex);
		
		// A full reload happens when it is forced or when the engine's current slot is no
		// longer the one shown.
		if (needsRefresh || (sampleIndex != engine.currentSlot))
		{
			needsRefresh = false;
			sampleIndex = engine.currentSlot;
			
			// loadPattern sets the field, so the pattern-change check further down does not reload
			// a second time.
			loadPattern(patternIndex);
			
			// Passing false applies the engine's values to the view only, without writing them
			// back to the engine.
			setPatternSteps(patternSteps, false);
			setFollowMode(engine.followMode);
			setStepLength(patternStepLength, false);
		}
		
		// update step position if needed
		int currentStep = engine.getCurrentStep(sampleIndex);
		// Moves the active marker from the last playing step to the current one.
		if (playingStep != currentStep)
		{
			steps[currentStep].setActive(true);
			steps[playingStep].setActive(false);
			playingStep = currentStep;
		}
		
		if (patternIndex != this.patternIndex)
		{
			// new pattern, reload it
			loadPattern(patternIndex);
		}
		
		// In follow mode the open key popup edits whichever step is playing.
		if (keyPopupVisible && engine.followMode && (editMode == 2))
		{
			// update selected step in follow mode
			selectStep(currentStep);
		}
			
		// check pattern parameters from the engine
		if (patternSteps != this.patternSteps)
			setPatternSteps(patternSteps, false);
		if (patternStepLength != this.stepLength)
			setStepLength(patternStepLength, false);
	}
	
	final void setEditMode(int mode)
	{
		editMode = mode;
		
		// The mode is stored per slot in the engine when an engine is set.
		if (engine != null)
			engine.sampleSlots.sampleModes[engine.currentSlot] = editMode;
		
		toggleButton.setSelected(editMode == 0);
		accentButton.setSelected(editMode == 1);
		keyButton.setSelected(editMode == 2);
		
		// Leaving key mode closes the popup, which also clears the selection.
		if (editMode != 2)
			setKeyPopupVisible(false);
		
		if ((editMode == 0) || (editMode == 1))
			selectStep(-1);
	}
	
	final void setPatternSteps(int patternStepCount, boolean update)
	{
		if (patternSteps == patternStepCount)
			return;
		
		patternSteps = patternStepCount;
		if (update && (engine != null))
			engine.setPatternSteps(sampleIndex, patternIndex, patternSteps);
		patternStepsText.setText(String.valueOf(patternSteps));
		
		// Rows 0 and 1 are always shown; in the wide layout rows 2 and 3 are also left untouched,
		// so at least 4 rows stay visible.
		int minRows = (wideLayout) ? 4 : 2;
		if (minRows <= 2)
			stepRows[2].setVisibility((patternSteps > 16) ? VISIBLE : GONE);
		if (minRows <= 3)
			stepRows[3].setVisibility((patternSteps > 24) ? VISIBLE : GONE);
		// Row r appears once the count exceeds 8 * r, e.g. 33 steps shows row 4.
		stepRows[4].setVisibility((patternSteps > 32) ? VISIBLE : GONE);
		stepRows[5].setVisibility((patternSteps > 40) ? VISIBLE : GONE);
		stepRows[6].setVisibility((patternSteps > 48) ? VISIBLE : GONE);
		stepRows[7].setVisibility((patternSteps > 56) ? VISIBLE : GONE);
		
		// steps outside pattern are disabled and can not be clicked
		for (int i = 0; i < 64; i++)
			steps[i].setEnabled(i < patternSteps);
		
		// Spacers separate each block of two rows; the first one is handled only in the narrow
		// layout.
		if (minRows <= 2)
			spacers[0].setVisibility((patternSteps > 16) ? VISIBLE : GONE);
		spacers[1].setVisibility((patternSteps > 32) ? VISIBLE : GONE);
		spacers[2].setVisibility((patternSteps > 48) ? VISIBLE : GONE);
		
		// In the narrow layout the frame shrinks to the rows in use: e.g. frameHeight 830 and
		// headerHeight 100 give stepsHeight (830 - 100 - 30) / 4 = 175; 20 steps need 3 rows, so
		// the height is 100 + 3 * 175 = 625. Four or more rows use the full frameHeight.
		if (!wideLayout && (frameHeight != 0))
		{
			// set steps frame height
			int rows = (patternStepCount + 7) / 8;
			if (rows < minRows)
				rows = minRows;
			
			int stepsHeight = (frameHeight - headerHeight - 30) / 4;
			ViewGroup.LayoutParams params = stepsFrame.getLayoutParams();
			if (rows < 4)
				params.height = headerHeight + rows * stepsHeight;
			else
				params.height = frameHeight;
			stepsFrame.setLayoutParams(params);
		}
		
		requestLayout();
	}
	
	public final void updateStepViews()
	{
		for (int i = 0; i < 64; i++)
		{
			byte note = stepNotes[i];
			// Velocity sets the fade, e.g. 127 gives 1.0, 120 about 0.94 and 64 about 0.5.
			steps[i].setFade(stepVelocities[i] * 1.0f / 127.0f);
			String title = "";
			if (stepNotes[i] != 0)
				title = noteNames[note % 12] + String.valueOf((note / 12) - 3);
			steps[i].setTitle(title);
		}
	}

	@Override public void onClick(View view)
	{
		
		if (view == followButton)
		{
			setFollowMode(!followButton.isSelected());
		}
		else if (view == closeButton)
		{
			setKeyPopupVisible(false);
		}
		else if (view == patternStepsUpButton)
		{
			// pattern steps +
			if (patternSteps < 64)
				setPatternSteps(patternSteps + 1, true);
		}
		else if (view == patternStepsDownButton)
		{
			// pattern steps -
			if (patternSteps > 1)
				setPatternSteps(patternSteps - 1, true);
		}
		else if (view == stepLengthUpButton)
		{
			// pattern step length +
			int length = 24; // smallest to largest: 3, 4, 6, 8, 12, 16, 24
			// Steps to the next larger length; 16, 24 or any unlisted value become 24.
			switch (stepLength)
			{
				case 3: length = 4; break;
				case 4: length = 6; break;
				case 6: length = 8; break;
				case 8: length = 12; break;
				case 12: length = 16; break;
				default:
					break;
			}
			setStepLength(length, true);
		}
		else if (view == stepLengthDownButton)
		{
			// pattern step length -
			int length = 3; // largest to smallest: 24, 16, 12, 8, 6, 4, 3
			// Steps to the next smaller length; 3, 4 or any unlisted value become 3.
			switch (stepLength)
			{
				case 24: length = 16; break;
				case 16: length = 12; break;
				case 12: length = 8; break;
				case 8: length = 6; break;
				case 6: length = 4; break;
				default:
					break;
			}
			setStepLength(length, true);			
		}
		else if (view == toggleButton)
		{
			setEditMode(0);
		}
		else if (view == accentButton)
		{
			setEditMode(1);
		}
		else if (view == keyButton)
		{
			setEditMode(2);
		}
	}
	
	@Override public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Measures only once: the header height is what remains of the frame after the Steps
		// container.
		if (frameHeight == 0)
		{
			if (stepsFrame != null)
			{
				frameHeight = stepsFrame.getHeight();
				LinearLayout steps = (LinearLayout)findViewById(ResourceIds.Steps);
				headerHeight = frameHeight - steps.getHeight();
			}
		}
	}
	
	/**
	 * The step last marked active by refresh; it starts at step 0.
	 */
	private int playingStep = 0;
}
