package com.brivirex.spcengine;

import com.brivirex.SPC.SceneFile;
import com.brivirex.audioio.AudioProcessor;

public class SPCEngine implements AudioProcessor {
	
	static {
		// The native library is loaded when the class initialises, so every native method below
		// depends on it being present.
		System.loadLibrary("spc_engine_jni");
	}

	/**
	 * Maps the slot type to the engine type: 0 stays 0, 1 and 2 become 1, and every other value,
	 * including negatives and 3, becomes 2.
	 */
	public static int toEngineSampleType(int slotType) {
		int engineType;
		
		switch (slotType) {
		case 0:
			engineType = 0;
			break;
		case 1:
		case 2:
			engineType = 1;
			break;
		default:
			engineType = 2;
			break;
		}

		return engineType;
	}

	public native int init();

	public native void sendClick();

	public native int fetchClickTime();

	public native float getTempo();

	public native void setTempo(float tempo);

	public native void resetClocks();

	public native byte[] getSampleData(int slot);

	public native boolean getSampleStereo(int slot);

	public native int getRecordState();

	public native int setRecordLatencyAdjust(int latencyCompensation);

	public native void startRecord(int slot, int beats, boolean overDub, boolean oneShot, boolean onTrigger);

	public native void stopRecord();

	public native int getPatternSteps(int slot, int pattern);

	public native int setPatternSteps(int slot, int pattern, int steps);

	public native int getPatternStepLength(int slot, int pattern);

	public native int setPatternStepLength(int slot, int pattern, int length);

	public native void getEnvelope(int parameter, int slot, int pattern, float[] points);

	public native void setEnvelope(int parameter, int slot, int pattern, float[] points);

	public native int getEnvelopePos(int parameter, int slot);

	public native int getEnvelopeSteps(int parameter, int slot, int pattern);

	public native int setEnvelopeSteps(int parameter, int slot, int pattern, int steps);

	public native int getEnvelopeStepLength(int parameter, int slot, int pattern);

	public native int setEnvelopeStepLength(int parameter, int slot, int pattern, int length);

	public native int getBeat();

	public native int getCurrentStep(int slot);

	public native void setStepPattern(int slot, int pattern, byte[] notes, byte[] velocities);

	public native void getStepPattern(int slot, int pattern, byte[] notes, byte[] velocities);

	public native float getSamplePosition(int slot);

	protected native int loadSample(int slot, String filename, int type);

	protected native void setSampleType(int slot, int type);

	public native void setSampleStart(int slot, float start);

	public native float getSampleStart(int slot);

	public native boolean getSampleBeatStepperActive(int slot, int stepperNum);

	public native void setSampleBeatStepperActive(int slot, int stepperNum, boolean active);

	public native int getSampleBeatSlices(int slot, int stepperNum);

	public native void setSampleBeatSlices(int slot, int stepperNum, int slices);

	public native int getSampleBeatStep(int slot);

	public native int getSampleBeats(int slot);

	public native int getSampleBeatSteps(int slot, int stepperNum);

	public native void setSampleBeatSteps(int slot, int stepperNum, int steps);

	public native int getSampleBeatSlice(int slot);

	// Returns the value of the specified control.
	public native float getControl(int control, int slot);

	// Sets the value of the specified control.
	public native void setControl(int control, int slot, float value);

	// ----------------------------------------------------------------------------------------------------
	// per-slot sample names, types and usage flags
	// ----------------------------------------------------------------------------------------------------
	public SceneFile sampleSlots = new SceneFile(this);

	public int currentSlot = 0;

	public boolean followMode = false;

	/**
	 * Records the slot in sampleSlots before loading, so the name, type and used flag are set even
	 * if loadSample returns a failure code.
	 */
	public final int addSample(final int slot, final String name, final String fileName, final int type, final boolean createEnv) {
		// store sample name and type
		sampleSlots.sampleNames[slot] = name;
		sampleSlots.sampleTypes[slot] = type;
		sampleSlots.slotChanged[slot] = true;
		// Type 0 keeps its current start position; every other type is reset to 0.
		if (type != 0) {
			setSampleStart(slot, 0.0f); // non-looping samples start at position 0
		}
		// Types 1 and values other than 0, 2 and 3 get no control defaults here even when
		// createEnv is true.
		if (createEnv) {
			switch (type) {
			case 0:
				setControl(213, slot, 1.0f);
				setControl(215, slot, 1.0f);
				setControl(214, slot, 1.0f);
				setControl(212, slot, 2.0f);
				break;
			case 2:
			case 3:
				setControl(213, slot, 1.0f);
				setControl(215, slot, 0f);
				setControl(214, slot, 0f);
				setControl(212, slot, 1.0f);

				setControl(202, slot, 0f);
				setControl(204, slot, 0f);
				setControl(203, slot, 0f);

				setControl(220, slot, 0.5f);
				setControl(221, slot, 1f);
				break;
			}
		}
		// if undo is available, clear it
		if (hasUndo(slot)) {
			resetUndo();
		}
		// The slot type is converted to the engine's numbering before the native load; the stored
		// sampleTypes value keeps the original type.
		return (loadSample(slot, fileName, toEngineSampleType(type)));
	}

	/**
	 * Keeps the Java-side type and the engine type in step; the array holds the unconverted value,
	 * the engine gets the mapped one.
	 */
	public final void updateSampleType(final int slot, final int type) {
		sampleSlots.sampleTypes[slot] = type;
		setSampleType(slot, toEngineSampleType(type));
	}

	// ----------------------------------------------------------------------------------------------------
	// "solo" functionality: when solo is turned on, the current states are
	// saved and only the solo slot is enabled; when it is turned off, the
	// saved states are written back
	// ----------------------------------------------------------------------------------------------------
	int soloSlot = -1;
	/**
	 * One entry per slot; the solo loops assume exactly 16 slots.
	 */
	float[] savedControls = new float[16];

	/**
	 * sets solo state for given slot, restores previous states if solo is
	 * turned off
	 * 
	 * @param state
	 *            solo state
	 * @param slot
	 *            used slot
	 */
	public final void setSlotSolo(boolean state, int slot) {
		// When turning solo off the slot argument is ignored and forced to -1, so the comparison
		// below treats every "off" call alike and a second "off" call does nothing.
		slot = state ? slot : -1;
		// Repeating the same solo request is a no-op; without this guard a second "on" would
		// overwrite savedControls with the already-soloed values.
		if (soloSlot != slot) {
			if (state == true) {
				for (int i = 0; i < 16; i++) {
					// Control 201 is saved for all 16 slots before control 200 is changed, so slot
					// indices here must stay within 0..15 to match the array size.
					savedControls[i] = getControl(201, i);
					// 1 for the solo slot, 0 for all others
					setControl(200, i, i == slot ? 1f : 0f);
				}
			} else {
				// write the saved states back
				for (int i = 0; i < 16; i++) {
					// Control 200 goes back to 0 (no solo) for every slot.
					setControl(200, i, 0f);
					// the slot that was solo is not restored
					if (soloSlot != i) {
						setControl(201, i,
								savedControls[i]);
					}
				}
			}
			// soloSlot is -1 whenever solo is off, which is what lets the restore loop skip the
			// previously soloed slot by index.
			soloSlot = slot;
		}
	}

	public native int getSampleBitResolution(int slot);

	public native float getSampleRate(int slot);
	
	
	// ----------------------------------------------------------------------------------------------------
	// sample edit functions
	// ----------------------------------------------------------------------------------------------------
	
	public native int editSampleReverse(int slot);
	
	public native int editSampleCut(int slot, float pos);
	
	public native int editSampleNormalize(int slot);
	
	// ----------------------------------------------------------------------------------------------------
	// undo
	// ----------------------------------------------------------------------------------------------------

	public native void storeUndo(int slot);

	public native boolean hasUndo(int slot);

	public native void restoreFromUndo(int slot);

	public native void resetUndo();

	public native float getFxLevel(int fx);

	public native float getSlotLevel(int slot);

	@Override
	public native long getInputBufferPtr();

	@Override
	public native long getOutputBufferPtr();

	@Override
	public native void readOutputBuffer(short[] sndData, int numFrames);

	@Override
	public native void writeInputBuffer(short[] sndData, int count, int sampleRate);

	@Override
	public native void process(int frames, boolean hasRecorded);

	@Override
	public native boolean setSampleRate(int sampleRate);

	public native void updateFrame();

	public native float getRecordOutputTime();

	public native float getRecordPos();


	public native float getSampleStretchFactor(int slot);
	
	public native int getWavePreview(float[] sndData, int size, int slot);
	
	// ----------------------------------------------------------------------------------------------------
	// oversampling
    // ----------------------------------------------------------------------------------------------------
	/**
	 * Sets whether oversampling is enabled or not
	 *
	 * @param state enable/disable oversampling process
	 * 
	 */
	public native int enableOversampling(boolean state);

	// ----------------------------------------------------------------------------------------------------
	// beat stepper
	// ----------------------------------------------------------------------------------------------------

	public native void getBeatOrder(int slot, int pattern, int[] order);
	public native void setBeatOrder(int slot, int pattern, int[] order);

	// Returns the CPU feature flags reported by the native engine.
	public native int getCPUFeatures();

	public native int setSampleData(int slot, int type, float sampleRate, int bitResolution, int stereo, byte[] data, int byteCount);
}
