package com.brivirex.SPC;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivirex.controls.MultitouchButton;
import com.brivirex.controls.PositionListener;
import com.brivirex.controls.Slot;
import com.brivirex.controls.StateListener;
import com.brivirex.controls.ViewActionListener;
import com.brivirex.spcengine.SPCEngine;

/**
 * UI component for the scene page
 * 
 * While the user holds a pad, the pad gets selected on its channel,
 * and after a while the quick overlay appears for it.
 */
public class SceneView extends FrameLayout implements View.OnClickListener, ViewActionListener, StateListener, PositionListener {
    // layout elements
    private SPCApp app;
    private MainTabs tabs;
    /**
     * Static, so the value is shared by every SceneView; when false, a slot press in edit mode
     * turns edit mode off at once unless the switch is held.
     */
    private static boolean keepEdit = true;
    /**
     * Static and shared; when false, pads launch on press and never get the hold-to-select and
     * overlay behaviour.
     */
    private static boolean overlayEnabled = true;
    
    public static void setKeepEdit(boolean value) {
        keepEdit = value;
    }
    public static void setOverlayEnabled(boolean value) {
        overlayEnabled = value;
    }
    
    /**
     * Edit-mode switch
     */
    private MultitouchButton editSwitch;
    
    // currently pressed pad
    private int pressedSlot = -1;
    /**
     * Number of pads currently held; pressedSlot is reset to -1 only when this drops back to zero.
     */
    private int pressCount = 0;
    
    // our channel visual slot elements
    private LinearLayout[] channelViews = new LinearLayout[4];
    
    // engine holding the slot controls
    SPCEngine engine;
    
    // slot visuals
    Slot[] slots = new Slot[16];
    // held pad per channel (-1 if none)
    private static int activeByChannel[] = new int[4];
    // refresh ticks each pad has been held
    private int[] holdTicks = new int[16];
    
    /**
     * Timer to switch edit mode back off after a slot was edited
     */
    private int restoreTimer = 0;
    /**
     * Passed to setEditMode when the restore timer expires; false keeps a later press from
     * switching edit mode off immediately.
     */
    private boolean restoreEdit = true;
    
    /**
     * Stores current switch state for side-effect resolution
     */
    private boolean switchHeld = false;
    /**
     * Set when a slot is edited while the switch is held, so releasing the switch toggles edit
     * mode again.
     */
    private boolean editPending = false;
    
    /**
     * Redraws are flushed only after the first layout, once overlay positions are known.
     */
    private boolean layoutReady = false;
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // position overlays over their channel column
        for (int i = 0; i < 4; i++) {
            // Screen coordinates are needed because the overlay popup is shown at absolute window
            // coordinates.
            int[] pos = new int[2];
            channelViews[i].getLocationOnScreen(pos);
            for (int j = 0; j < 4; j++) {
                // inset the overlay by 2 pixels on each side
                slots[j * 4 + i].setOverlayPosition(pos[0] + 2, pos[1] + 2, channelViews[i].getWidth() - 4, channelViews[i].getHeight() - 4);
            }
        }
        layoutReady = true;
    }
    
    public SceneView(Activity container, MainTabs mainTabs) {
        super(container.getWindow().getContext());
        container.getLayoutInflater().inflate(com.brivirex.ids.LayoutIds.scenes, this);
        tabs = mainTabs;
        
        app = (SPCApp)container;
        // create channels
        
        channelViews[0] = (LinearLayout)findViewById(com.brivirex.ids.ResourceIds.Chan0);
        channelViews[1] = (LinearLayout)findViewById(com.brivirex.ids.ResourceIds.Chan1);
        channelViews[2] = (LinearLayout)findViewById(com.brivirex.ids.ResourceIds.Chan2);
        channelViews[3] = (LinearLayout)findViewById(com.brivirex.ids.ResourceIds.Chan3);
        
        for (int i = 0; i < 16; i++) {
            // assign correct channel
            int chan = i % 4;
            // Shared static array, so creating a new view clears the held pad on every channel.
            activeByChannel[chan] = -1;
            slots[i] = new Slot(container.getWindow().getContext(), true);
            slots[i].listener = this;
            slots[i].valueListener = this;
            // put into layouts
            LinearLayout.LayoutParams layoutParams = 
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            
            // Slots are distributed round-robin, so channel c holds slots c, c+4, c+8 and c+12
            // from top to bottom.
            channelViews[chan].addView(slots[i], layoutParams);
        }
        editSwitch = (MultitouchButton)tabs.findViewById(com.brivirex.ids.ResourceIds.SwitchEdit);
        // The switch lives in the tabs view, not in this layout, so it is looked up there.
        editSwitch.setTouchListener(this);
    }
    
    /**
     * Sets the engine whose slot controls are shown
     */
    public void setEngine(SPCEngine engine) {
        this.engine = engine;
    }
    /**
     * Draw visual states from control values
     */
    public final void refresh() {
        
        // Requires setEngine to have been called before the first refresh, otherwise this throws.
        SceneFile slotData = engine.sampleSlots;
        for (int i = 0; i < 16; i++) {
            int chan = i % 4;
            // animate slot visuals..
            if (!editSwitch.isSelected()) {
                if (slots[i].touched) {
                    holdTicks[i]++;
                    // type 3 slots get no overlay
                    if (overlayEnabled && slotData.sampleTypes[i] != 3) {
                        // After 5 ticks held the pad is selected, but only if no other pad on the
                        // same channel already holds the channel.
                        if (holdTicks[i] == 5 && activeByChannel[chan] == -1) {
                            // set visual state to selected
                            activeByChannel[chan] = i;
                            slots[i].setSelected(true);
                        }
                        // After 10 ticks the overlay opens, only for the pad that won its channel
                        // at tick 5.
                        if (holdTicks[i] == 10 && activeByChannel[chan] == i) {
                            // show overlay for active pad
                            Slot slot = slots[i];
                            slot.setSelected(true);
                            slot.overlay.setPosition(slot.value);
                            slot.overlayShown = true;
                            slot.popup.showAtLocation(slot.getRootView(), Gravity.NO_GRAVITY, slot.overlayX, slot.overlayY);
                        }
                    }
                } else {
                    // pad released
                    if (holdTicks[i] != 0) {
                        if (activeByChannel[chan] == i) {
                            activeByChannel[chan] = -1;
                            // The pad that is also the engine's current slot stays selected after
                            // release.
                            if (i != engine.currentSlot) {
                                // deselect the slot if it is not the current one
                                slots[i].setSelected(false);
                            }
                        }
                        holdTicks[i] = 0;
                    }
                }
            }
            
            // slot active state and position
            float value = engine.getControl(201, i);
            // A slot counts as active only when control 200 is nonzero and the position value is
            // below 0.01.
            boolean active = (engine.getControl(200, i) != 0.0f && value < 0.01f);
            slots[i].setActive(active);
            slots[i].setValue(value);
            
            // slot level
            slots[i].setLevel(engine.getSlotLevel(i));
            // slot data changed?
            if (slotData.slotChanged[i]) {
                // The flag is cleared here so the slot view is rebuilt once per data change.
                slotData.slotChanged[i] = false;
                // refresh visual data
                updateSlotView(i);
            }
            if (layoutReady) {
                slots[i].flushRedraw();
            }
            
            // slot pattern; none for type 3 slots
            int pattern = (slotData.sampleTypes[i] != 3 ? (int)engine.getControl(210, i) : -1);
            slots[i].setPattern(pattern);
            
            // slot FX assignment
            int fxAssign = (int)engine.getControl(300, i);
            slots[i].setFxAssign(fxAssign);
        }
        // check for edit-panel timer
        if (restoreTimer > 0) {
            restoreTimer--;
            // The timer is set to 10 by editSlot, so edit mode reverts 10 refreshes after the last
            // edit unless the switch is on by then.
            if (restoreTimer == 0) {
                if (!editSwitch.isSelected()) {
                    setEditMode(false, restoreEdit);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * In edit mode, a press selects and edits the slot;
     * otherwise the slot is launched on press, or on release when its overlay is in use.
     */
    @Override
    public final void onItemChecked(boolean checked, View v) {
        // find the touched slot
        int clickedSlot = -1;
        // clickedSlot stays -1 if v is not a slot; the index lookups below then throw.
        for (int i = 0; i < 16; i++) {
            if (v == slots[i]) {
                clickedSlot = i;
                break;
            }
        }
        if (checked) {
            pressCount++;
            pressedSlot = clickedSlot;
            // edit mode: select and edit the pressed slot
            if (editSwitch.isSelected()) {
                editPending = true;
                // In edit mode the press is consumed, so it is taken back out of the pressed state
                // and the press count.
                slots[clickedSlot].pressed = false;
                pressCount--;
                selectSlot(pressedSlot);
                // Edit mode ends at once only when the switch is not held, keepEdit is off and
                // restoring is allowed.
                if (!switchHeld && !keepEdit && restoreEdit) {
                    // set edit mode to off immediately
                    setEditMode(false, true);
                }
                editSlot(pressedSlot);
            } else {
                // Without the overlay, the slot launches on press; otherwise launching waits for
                // release.
                if (!overlayEnabled || engine.sampleSlots.sampleTypes[clickedSlot] == 3) {
                    engine.setControl(205, clickedSlot, 1.0f);
                }
            }
        } else {
            // Guard keeps the count from going negative for releases whose press was already taken
            // back in edit mode.
            if (pressCount > 0) {
                pressCount--;
                if (pressCount == 0) {
                    pressedSlot = -1;
                }
            }
            // pad mode with overlay: launch on release when the slot reports a tap
            if (overlayEnabled && engine.sampleSlots.sampleTypes[clickedSlot] != 3 && !editSwitch.isSelected()) {
                // A release that ended a hold with an overlay does not report a tap, so it does
                // not launch.
                if (slots[clickedSlot].consumeTap()) {
                    // restart sample
                    engine.setControl(205, clickedSlot, 1.0f);
                }
            }
        }
    }
    
    /**
     * Switches edit mode on or off for all slots;
     * restoreable is remembered for the edit timer
     */
    protected final void setEditMode(boolean v, boolean restoreable) {
        // Stored before switching so the restore timer knows whether it may turn edit mode off
        // later.
        restoreEdit = restoreable;
        editSwitch.setSelected(v);
        for (int i = 0; i < 16; i++) {
            slots[i].setEdit(v);
        }
    }
    /**
     * Edits the selected slot
     */
    @Override
    public final void onItemSelected(View v) {
        // find the touched slot
        for (int i = 0; i < 16; i++) {
            if (v == slots[i]) {
                editSlot(i);
            }
        }
    }
    
    @Override
    public final void onPositionChanged(View v, float value) {
        // find the touched slot
        for (int i = 0; i < 16; i++) {
            if (v == slots[i]) {
                engine.setControl(201, i, value);
            }
        }
    }
    
    /**
     * Select the slot with given index and update visual state;
     * pass in -1 to deselect all pads
     * @param slot
     */
    final void selectSlot(int slot) {
        // The engine's current slot changes even in landscape, where no pad is drawn as selected.
        if (slot != -1) engine.currentSlot = slot;
        if (app.landscape) {
            slot = -1;
        }
        
        for (int i = 0; i < 16; i++) {
            slots[i].setSelected(i == slot);
        }
    }
    /**
     * Hide overlay views
     */
    public final void resetSlots() {
        for (int i = 0; i < 16; i++) {
            // close all overlays
            slots[i].hideOverlay();
        }
    }
    /**
     * Hides overlays, turns on edit for the slot, selects it
     * and restarts the edit timer
     */
    protected final void editSlot(int slot) {
        if (slot != -1) {
            for (int i = 0; i < 16; i++) {
                // close all overlays
                slots[i].hideOverlay();
            }
            
            slots[slot].setEdit(true);
            // Counted down by refresh; restarts on every edit.
            restoreTimer = 10;
            selectSlot(slot);
            updateSlotView(slot);
            app.updatePadMode(slot);
        }
    }
    @Override
    public final void onPatternSelected(View v, int value) {
        // find the touched slot
        for (int i = 0; i < 16; i++) {
            if (v == slots[i]) {
                engine.setControl(210, i, value);
            }
        }
    }
    @Override
    public final void onFxAssigned(View v, int value) {
        // find the touched slot
        for (int i = 0; i < 16; i++) {
            if (v == slots[i]) {
                engine.setControl(300, i, value);
            }
        }
    }
    /**
     * Toggles edit mode from the edit switch
     */
    @Override
    public final void onStateChanged(boolean checked, View v) {
        if (v == editSwitch) {
            switchHeld = checked;
            // A new press clears any pending edit, so only edits made while held cause the toggle
            // on release.
            if (checked) editPending = false;
            // toggle on press, or on release after a slot was edited meanwhile
            if (checked || editPending) {
                setEditMode(!editSwitch.isSelected(), true);
            }
        }
    }
    
    /**
     * Refresh slot view from the scene data
     * @param slot
     */
    final void updateSlotView(int slot) {
        SceneFile slotData = engine.sampleSlots;
        // calculate mode from the note-on and toggle controls
        boolean noteOn = (engine.getControl(213, slot) != 0.0f);
        boolean toggle = (engine.getControl(215, slot) != 0.0f);
        // Note-on with toggle gives 0, note-on without it gives 1, one-shot (no note-on) gives 2.
        int mode = (noteOn ? (toggle ? 0 : 1) : 2);
        slots[slot].setMode(mode);
        // send type along
        slots[slot].setType(slotData.sampleTypes[slot]);
        // send title along
        slots[slot].setTitle(slotData.sampleNames[slot]);
        slots[slot].setValue(engine.getControl(201, slot));
    }
}
