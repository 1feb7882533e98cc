/*
 * Shows a translucent control panel over a Slot and turns its buttons and a vertical drag into
 * calls on that slot. Clicks arrive in onClick, which maps the view id to slot.notifyPattern,
 * slot.hideOverlay, the slot listener's onItemSelected or slot.notifyFxAssign. Touches from the
 * TouchDispatcher arrive in onTouch: a down on a button is handed to that button, and a down
 * elsewhere starts a drag that moves the volume slider. On attach the overlay registers with the
 * dispatcher and takes over a pointer the slot already owns, so that touch can keep dragging.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.R;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;
import com.brivirex.util.PointerState;

import java.util.Iterator;

public class SlotOverlay extends FrameLayout implements View.OnClickListener, TouchListener {
	private Slot slot;

	private ImageButton closeButton;
	private ImageButton editButton;

	/**
	 * Holds the volume as position 0, a fraction from 0 to 1 written by both setPosition and the
	 * drag in onTouch.
	 */
	Slider volumeSlider;

	/**
	 * Entry i is the button for pattern i (A to D), the same index onClick sends to
	 * slot.notifyPattern.
	 */
	Button patternButtons[] = new Button[4];
	int activeIndex = -1;
	
	Button fx1Button;
	Button fx2Button;
	Button fx3Button;
	Button fx4Button;

	private Rect bounds;

	/**
	 * Reused buffers for getLocationOnScreen, so layout and each hit test fill an existing array
	 * instead of allocating one.
	 */
	private int[] screenOffset = new int[2];
	private int[] viewScreenPos = new int[2];
	
	private boolean dragging;
	/**
	 * Screen y of the previous drag event; -1 means no baseline yet, so the first move only sets
	 * it.
	 */
	private float lastRawY;
	/**
	 * The button that took the current down, kept so the matching up reaches the same button; null
	 * when the down hit no button.
	 */
	private View pressedView;
	
	private Rect hitRect = new Rect();
	/**
	 * Builds the view's rectangle from its current screen position and size; Rect.contains counts
	 * the left and top edges as inside but not the right and bottom.
	 */
	private boolean hitTest(View view, int x, int y) {
		view.getLocationOnScreen(viewScreenPos);  
		hitRect.set(viewScreenPos[0], viewScreenPos[1], viewScreenPos[0] + view.getWidth(), viewScreenPos[1] + view.getHeight());
		return hitRect.contains(x, y);
	}
	
	public SlotOverlay(Context context, Slot slot) {
		super(context, null);
		this.slot = slot;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slot_overlay, this);
		setBackgroundColor(0xA0000000);
		closeButton = (ImageButton)findViewById(R.id.Close);
		closeButton.setClickable(true);
		closeButton.setOnClickListener(this);
		editButton = (ImageButton)findViewById(R.id.Edit);
		editButton.setClickable(true);
		editButton.setOnClickListener(this);
		
		volumeSlider = (Slider)findViewById(R.id.VolumeSlider);
		volumeSlider.setMode(1);
		volumeSlider.setOrientationVertical(true);
		volumeSlider.enabled = false;
		volumeSlider.setAnimationImage(R.drawable.channel_slot_volume, 18);
		
		patternButtons[0] = (Button)findViewById(R.id.SwitchPatternA);
		patternButtons[1] = (Button)findViewById(R.id.SwitchPatternB);
		patternButtons[2] = (Button)findViewById(R.id.SwitchPatternC);
		patternButtons[3] = (Button)findViewById(R.id.SwitchPatternD);
		for (int i = 0; i < patternButtons.length; ++i) {
			patternButtons[i].setClickable(true);
			patternButtons[i].setOnClickListener(this);
		}
		
		fx1Button = (Button)findViewById(R.id.Fx1);
		fx1Button.setClickable(true);
		fx1Button.setOnClickListener(this);
		fx2Button = (Button)findViewById(R.id.Fx2);
		fx2Button.setClickable(true);
		fx2Button.setOnClickListener(this);
		fx3Button = (Button)findViewById(R.id.Fx3);
		fx3Button.setClickable(true);
		fx3Button.setOnClickListener(this);
		fx4Button = (Button)findViewById(R.id.Fx4);
		fx4Button.setClickable(true);
		fx4Button.setOnClickListener(this);
		
		bounds = new Rect();
	}
	
	/**
	 * Pattern buttons send their index 0 to 3; Edit does nothing when the slot has no listener.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.SwitchPatternA) {
			slot.notifyPattern(0);
		} else if (id == R.id.SwitchPatternB) {
			slot.notifyPattern(1);			
		} else if (id == R.id.SwitchPatternC) {
			slot.notifyPattern(2);			
		} else if (id == R.id.SwitchPatternD) {
			slot.notifyPattern(3);			
		} else if (id == R.id.Close) {
			slot.hideOverlay();
		} else if (id == R.id.Edit) {
			if (slot.listener != null) {
				slot.listener.onItemSelected(slot);
			}
		} else if (id == R.id.Fx1) {
			// Each fx button toggles only its own selected look; the slot gets the button's number
			// (1 to 4) when it becomes selected and 0 when it is cleared.
			boolean newValue = !fx1Button.isSelected();
			fx1Button.setSelected(newValue);
			slot.notifyFxAssign(newValue ? 1 : 0);
		} else if (id == R.id.Fx2) {
			boolean newValue = !fx2Button.isSelected();
			fx2Button.setSelected(newValue);
			slot.notifyFxAssign(newValue ? 2 : 0);
		} else if (id == R.id.Fx3) {
			boolean newValue = !fx3Button.isSelected();
			fx3Button.setSelected(newValue);
			slot.notifyFxAssign(newValue ? 3 : 0);
		} else if (id == R.id.Fx4) {
			boolean newValue = !fx4Button.isSelected();
			fx4Button.setSelected(newValue);
			slot.notifyFxAssign(newValue ? 4 : 0);
		} 
}	
	
	/**
	 * Sets the slider's position 0, the same value the drag reads back and clamps to 0..1.
	 */
	public void setPosition(float volumePercentage) {
		volumeSlider.setPosition(0, volumePercentage, true);
	}

	

	@Override
	public boolean isSticky() {
		return true;
	}


	@Override
	public void onReleased() {
		// nothing to do
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		boolean owner = true;
		
		// Buttons are tested in a fixed order and the first hit wins; the down is then forwarded
		// so the button handles its own press.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			if (hitTest(closeButton, x, y)) {
				pressedView = closeButton;
			} else if (hitTest(editButton, x, y)) {
				pressedView = editButton;
			} else if (hitTest(fx1Button, x, y)) {
				pressedView = fx1Button;
			} else if (hitTest(fx2Button, x, y)) {
				pressedView = fx2Button;
			} else if (hitTest(fx3Button, x, y)) {
				pressedView = fx3Button;
			} else if (hitTest(fx4Button, x, y)) {
				pressedView = fx4Button;
			} else if (hitTest(patternButtons[0], x, y)) {
				pressedView = patternButtons[0];
			} else if (hitTest(patternButtons[1], x, y)) {
				pressedView = patternButtons[1];
			} else if (hitTest(patternButtons[2], x, y)) {
				pressedView = patternButtons[2];
			} else if (hitTest(patternButtons[3], x, y)) {
				pressedView = patternButtons[3];
			}
			if (pressedView != null) {
				pressedView.onTouchEvent(event);
			} else {
				lastRawY = event.getRawY();
				dragging = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (dragging) {
				float y = event.getRawY();
				if (lastRawY == -1) {
					lastRawY = y;
				}
				// Moving up gives a positive delta: 50 pixels up adds 50 * 0.004 = 0.2, so 250
				// pixels cover the whole 0 to 1 range before clamping.
				float delta = (lastRawY - y) * 0.004f;				
				lastRawY = y;
				float volume = volumeSlider.positions[0];
				volume += delta;
				if (volume > 1) {
					volume = 1;
				}
				if (volume < 0) {
					volume = 0;
				}
				volumeSlider.setPosition(0, volume, true);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The up goes to the button that got the down, then both the press and the drag end.
			if (pressedView != null) {
				pressedView.onTouchEvent(event);
				pressedView = null;
			}
			dragging = false;
		}
		
		return owner;
	}

	/**
	 * Returns the same Rect each time; onLayout updates it in place, so a caller holding it sees
	 * the newest bounds.
	 */
	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TouchDispatcher dispatcher = TouchDispatcher.getInstance();
		dispatcher.addListener(this, false);

		// take over the pointer currently owned by the slot, if there is one
		boolean pulled = false;
		// Only the first pointer owned by the slot is taken: the slot is released and unregistered
		// before the overlay becomes owner, and the loop stops.
		Iterator iterator = dispatcher.pointers.iterator();
		while (iterator.hasNext()) {
			PointerState pointer = (PointerState) iterator.next();
			if (pointer.owner == slot) {
				slot.onReleased();
				dispatcher.removeListener(slot);
				pointer.owner = this;
				pulled = true;
				break;
			}
		}
		if (pulled) {
			// continue as a drag, starting from the next move event
			lastRawY = -1;
			dragging = true;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	    // Bounds are kept in screen coordinates to match the hit tests above. The screen location
	    // already holds this view's own offset, so the bounds start from the view's size alone.
	    getLocationOnScreen(screenOffset);
	    bounds.set(0, 0, getWidth(), getHeight());
	    bounds.offset(screenOffset[0], screenOffset[1]);
	}
	

	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    TouchDispatcher.getInstance().removeListener(this);
	}
}
