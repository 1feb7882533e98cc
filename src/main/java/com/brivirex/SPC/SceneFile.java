/*
 * Saves and restores a scene as a zip archive. The archive holds a binary "scene.desc" entry with
 * metadata, tempo, 16 slot records and 4 effect records, followed by one "<n>.sps" sample entry
 * per slot. loadFile opens the archive and passes the descriptor to loadScene, which parses it
 * record by record. When asked to apply, loadScene pushes the values into the SPCEngine and calls
 * loadSampleData for each slot's audio. save and writeScene read the same values back out of the
 * engine in the same order, while the per-slot name, type and mode arrays live here and
 * slotChanged marks each slot this code alters. Load results are 0 on success, -1 for a missing
 * file, -2 for a missing descriptor or wrong tag, -3 for a newer format and -4 for any read
 * failure.
 */
package com.brivirex.SPC;

import com.brivirex.spcengine.SPCEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class SceneFile {

	/**
	 * Source of getTitle; full loads set it from the file name, a successful save sets it, and so
	 * does the edit dialog's title field.
	 */
	String fileName;
	String description;
	String author;
	String website;

	/**
	 * Set to true for a slot whenever this class changes its name, type, mode or engine settings.
	 */
	public boolean[] slotChanged;
	/**
	 * Set per effect only when the effect record of a version 13 or later scene is applied.
	 */
	public boolean[] fxChanged;
	public String[] sampleNames;
	public int[] sampleTypes;
	public int[] sampleModes;
	SPCEngine engine;
	/**
	 * Shared read buffer for sample entries; it starts at 4 bytes and only grows, so it keeps its
	 * largest size between loads.
	 */
	private byte[] buffer;
    
	/**
	 * Every slot starts as type 2 with no name and mode 0, and is marked changed; the effect flags
	 * start false.
	 */
	public SceneFile(SPCEngine engine) {
		fileName = "";
		description = "";
		author = "";
		website = "www.audioapp.example";
		slotChanged = new boolean[16];
		fxChanged = new boolean[4];
		sampleNames = new String[16];
		sampleTypes = new int[16];
		sampleModes = new int[16];
		buffer = new byte[4];
		this.engine = engine;
		for (int i = 0; i < 16; i++) {
			sampleNames[i] = "";
			sampleTypes[i] = 2;
			slotChanged[i] = true;
			sampleModes[i] = 0;
		}
	}

	private static final String SPCSCENE = "SPC.Scene";
	/**
	 * Format number that writeScene writes; loadScene rejects any larger number and reads each
	 * smaller one through the version checks.
	 */
	private static final int VERSION = 13;

	/**
	 * With slotIn -1 the whole scene is read; otherwise every record is still parsed to keep the
	 * stream aligned, but only record slotSampleIn is stored, into slot slotIn. apply decides
	 * whether the engine is touched, while names, types and metadata are stored either way.
	 */
	private int loadScene(ZipFile zip, ZipEntry entry, boolean apply,
			int slotIn, int slotSampleIn) {
		// Stays -4 unless the whole descriptor is parsed, so an exception keeps a failure code.
		int status = -4;
		try {
			InputStream input = zip.getInputStream(entry);
			DataInputStream inputStream = new DataInputStream(input);
			String tag = inputStream.readUTF();
			if (tag.compareTo(SPCSCENE) != 0)
				return -2;

			// A number above VERSION, such as 14, returns -3, which SceneLoadThread turns into the
			// update prompt.
			int version = inputStream.readInt();
			if (version > VERSION)
				return -3;

			String author = "";
			String description = "";
			String link = "";
			// Metadata strings exist only from version 6 on; older files leave them empty.
			if (version > 5) {
				author = inputStream.readUTF();
				description = inputStream.readUTF();
				link = inputStream.readUTF();
			}
			// Single-slot loads keep the current scene's metadata.
			if (slotIn == -1) {
				this.author = author;
				this.description = description;
				this.website = link;
			}

			float tempo = inputStream.readFloat();
			
			// Scratch arrays reused for every slot and track, refilled before each engine call
			// that receives them.
			byte[] stepTable = new byte[64];
			byte[] stepControl = new byte[64];
			int[] beatOrder = new int[8];
			float[] envelope = new float[16];
			boolean samplesLoaded = true;

			for (int i = 0; i < 16; i++) {
				// In a single-slot load every record maps onto slotIn, so slot-based defaults such
				// as track come from the target slot.
				int slot = slotIn != -1 ? slotIn : i;
				// All records write to the engine on a full apply; only record slotSampleIn does
				// on a single-slot apply.
				boolean apply2slot = apply && (slotIn == -1 || slotSampleIn == i);
				if (apply && slotIn == -1) {
					engine.setControl(201, slot, 0.0f);
				}

				byte sampleType = inputStream.readByte();
				String sampleName = inputStream.readUTF();
				float sampleRate = inputStream.readFloat();
				byte resolution = inputStream.readByte();
				boolean stereo = inputStream.readBoolean();


				float gain, pan, pitch, decay, attack;
				gain = pan = pitch = attack = 0;
				decay = 1;
				float sampleStart = 0;
				// defaultToggle is used only as the toggle default for files before version 7.
				int defaultToggle = 0 == sampleType ? 1 : 0;
				// Default effect assignment for files before version 13; for example, slot 6 gives
				// (6 % 4) + 1 = 3.
				int track = (slot % 4) + 1;
				byte mode = 0;
				int pattern = 0;
				// Version 1 records have no per-type data, so the defaults above stay.
				if (version > 1) {
					if (0 == sampleType) {
						// Skips the fixed byte that writeScene writes as 4.
						inputStream.readByte();
						if (version > 7) {
							pattern = inputStream.readByte();
						}
						for (int j = 0; j < 4; j++) {
							boolean stepperActive = inputStream.readBoolean();
							if (apply2slot) {
								engine.setSampleBeatStepperActive(slot, j, stepperActive);
							}
							byte beatSteps = inputStream.readByte();
							if (apply2slot) {
								engine.setSampleBeatSteps(slot, j, beatSteps);
							}
							for (int k = 0; k < 8; k++) {
								beatOrder[k] = inputStream.readInt();
							}
							if (apply2slot) {
								engine.setBeatOrder(slot, j, beatOrder);
							}

							// Defaults kept by files before version 8; version 8 reads the step
							// length but keeps 8 steps.
							int stepLength = 12;
							byte steps = 8;

							// envelope 0
							if (version > 7) {
								stepLength = inputStream.readByte();
								if (version == 7) {
									stepLength = 6;
									steps = 16;
								} else {
									steps = 8; // default
								}
								if (version > 8) {
									steps = inputStream.readByte();
								}
								for (int k = 0; k < 16; k++) {
									envelope[k] = inputStream.readFloat();
								}
							} else {
								// Older files get a flat envelope of 0.75 for envelope 0.
								setDefaultEnvelope(0, envelope);
							}
							if (apply2slot) {
								engine.setEnvelope(0, slot, j, envelope);
	
								engine.setEnvelopeStepLength(0, slot, j, stepLength);
								engine.setEnvelopeSteps(0, slot, j, steps);
							}

							// envelope 1
							if (version > 7) {
								stepLength = inputStream.readByte();
								if (version == 7) {
									stepLength = 6;
									steps = 16;
								}
								if (version > 8) {
									steps = inputStream.readByte();
								}
								for (int k = 0; k < 16; k++) {
									envelope[k] = inputStream.readFloat();
								}
							} else {
								// Older files get a flat envelope of 0.5 for envelope 1.
								setDefaultEnvelope(1, envelope);
								
							}
							if (apply2slot) {
								engine.setEnvelope(1, slot, j, envelope);
	
								engine.setEnvelopeStepLength(1, slot, j, stepLength);
								engine.setEnvelopeSteps(1, slot, j, steps);
							}
						}
					}


					// type 1 is loaded as type 2 with mode 2
					int defaultMode = 0;
					if (sampleType == 1) { 
						sampleType = 2;
						defaultMode = 2;
					}
					if (2 == sampleType || 3 == sampleType) {

						// Mode is stored from version 12; earlier files get 2 for a converted type
						// 1 and 0 otherwise.
						mode = version > 11 ? inputStream.readByte() : (byte) defaultMode;
						
						// Skips the fixed byte that writeScene writes as 4.
						inputStream.readByte();
						
						// Before version 8, type 2 and 3 records keep pattern 0.
						pattern = version > 7 ? inputStream.readByte()
								: pattern;

						int loop = 0;
						int steps = 16;
						// Versions 3 to 10 store a loop count; the check keeps loop * 16 within
						// the 64-entry tables, and loop 2 gives 32 steps.
						if (version < 11 && version > 2) {
							loop = inputStream.readByte();
							if (loop * 16 > stepTable.length) {
								throw new IOException("Invalid loop count: " + loop);
							}
							// A loop count of 0 keeps the 16 steps that each track reads.
							if (loop > 0)
								steps = loop*16;
						}
						
						int steplen = 6;
						
						// foreach step loop:
						for (int j = 0; j < 4; j++) {

							// Before version 11, the first loop tracks share one table read at
							// track 0: with loop 2, track 0 reads 32 values, track 1 reads none
							// and reuses them, and tracks 2 and 3 read 16 each.
							if (version < 11) {
								if (j < loop) {
									if (j == 0) {
										for (short k = 0; k < loop * 16; k++) {
											stepTable[k] = (byte) inputStream
													.readInt();
											// Old files store only on or off, so a set step gets
											// control 120 and an empty step gets 0.
											stepControl[k] = (byte) (stepTable[k] != 0 ? 120
													: 0);
										}
									}
								} else {
									// normal: 16 steps
									// for the rest read table on/off data and
									// set volume accordingly
									for (short k = 0; k < 16; k++) {
										stepTable[k] = (byte) inputStream
												.readInt();
										stepControl[k] = (byte) (stepTable[k] != 0 ? 120
												: 0);
									}
								}
							} else {
								// From version 11 each track carries its own step count, step
								// length and 64 table/control byte pairs.
								steps = inputStream.readInt();
								steplen = inputStream.readInt();
								for (int k = 0; k < 64; k++) {
									stepTable[k] = inputStream.readByte();
									stepControl[k] = inputStream.readByte();
								}
							}

							if (apply2slot) {
								engine.setPatternStepLength(slot, j,
										steplen);
								engine.setPatternSteps(slot, j, steps);
								engine.setStepPattern(slot, j,
										stepTable, stepControl);
							}

						}

						// Gain, pan, pitch, attack and decay exist from version 4; older records
						// keep 0 for all but decay, which stays 1.
						if (version > 3) {
							gain = inputStream.readFloat();
							pan = inputStream.readFloat();
							pitch = inputStream.readFloat();
							attack = inputStream.readFloat();
							// Before version 11, attack was stored on another scale, for example
							// 0.2 becomes (1 - 0.2) * 0.5 = 0.4. Version 4 files flip both envelope
							// values once more.
							if (version < 11) attack = (1-attack)*0.5f;
							decay = inputStream.readFloat();
							if (version == 4) {
								decay = 1 - decay;
								attack = 1 - attack;
							}
						}
						// Sample start exists from version 13; earlier files keep 0.
						if (version > 12) {
							sampleStart = inputStream.readFloat();
						}
					}

				}

				// Files before version 7 keep start mode, restart and note-on at 1, and toggle
				// comes from defaultToggle.
				byte startMode, restart, noteOn, toggle;
				startMode = restart = noteOn = 1;
				toggle = 0;

				if (version > 6) {
					startMode = inputStream.readByte();
					restart = inputStream.readByte();
					noteOn = inputStream.readByte();
					toggle = inputStream.readByte();
				} else {
					toggle = (byte) defaultToggle;
				}
				// Version 13 stores the effect assignment; older files use the slot's track
				// number.
				int fxAssign = version > 12 ? inputStream.readByte() : track;

				// Before version 10, a zero noteOn also clears restart.
				if (version < 10 && noteOn == 0) {
					restart = 0;
				}

				// Only records kept by this load update the slot arrays, even without apply, so a
				// non-applying load still refreshes names and types.
				if (slotIn == -1 || slotSampleIn == i) {
					// The "<index>.sps" entry is chosen by record index, while slot is where its
					// data lands.
					int index = slotSampleIn != -1 ? slotSampleIn : i;

					sampleTypes[slot] = sampleType;
					sampleNames[slot] = sampleName;
					slotChanged[slot] = true;
					if (apply) {
						// The &= keeps a failure once seen, while later slots are still applied.
						samplesLoaded &= loadSampleData(zip, slot, index, sampleTypes[slot],
								sampleRate, resolution, stereo);
						engine.setControl(210, slot, 0);
						engine.setControl(210, slot, pattern);
						
						// These control numbers pair with the ones writeScene reads back: 202
						// gain, 203 pan, 204 pitch, 220 attack, 221 decay.
						engine.setControl(202, slot, gain);
						engine.setControl(203, slot, pan);
						engine.setControl(204, slot, pitch);
						engine.setControl(220, slot, attack);
						engine.setControl(221, slot, decay);

						// Control 215 is set twice; the later write of toggle is the value that
						// remains. The same happens for 214 with restart.
						engine.setControl(215, slot,
								0 == sampleTypes[slot] ? 1.0f
										: 0.0f);
						engine.setControl(214, slot, 1);
						
						// Controls 212, 214, 213 and 215 take start mode, restart, note-on and
						// toggle, the same order writeScene uses for these bytes.
						engine.setControl(212, slot, startMode);
						engine.setControl(214, slot, restart);
						engine.setControl(213, slot, noteOn);
						engine.setControl(215, slot, toggle);
						engine.setControl(300, slot, fxAssign);
						engine.setSampleStart(slot, sampleStart);
						// mode
						sampleModes[slot] = mode;
						slotChanged[slot] = true;
					}

				}

			}

			// Tempo and effect records apply only on a full applying load; other loads stop before
			// reading the effect bytes.
			if (apply && slotIn == -1) {
				engine.setTempo(tempo);
				engine.resetClocks();
				for (int i = 0; i < 4; i++) {
					// Version 13 files hold six values per effect in writeScene's order; older
					// files only get control 310 set to 0.
					if (version > 12) {
						byte byteValue = inputStream.readByte();
						engine.setControl(301, i,
								byteValue);
						byteValue = inputStream.readByte();
						engine.setControl(302, i,
								byteValue);
						float floatValue = inputStream.readFloat();
						engine.setControl(310, i, floatValue);
						floatValue = inputStream.readFloat();
						engine.setControl(311, i, floatValue);
						floatValue = inputStream.readFloat();
						engine.setControl(312, i, floatValue);
						byteValue = inputStream.readByte();
						engine.setControl(320, i, byteValue);
						fxChanged[i] = true;
					} else {
						engine.setControl(310, i, 0.0f);
					}
				}
			}
			// A missing or short sample entry fails the load, after the other slots are loaded.
			status = samplesLoaded ? 0 : -4;
		} catch (Exception e) {
			// Any exception reports -4, including a descriptor that runs out of data.
			status = -4;
		}
		return status;
	}

	/**
	 * Fills all 16 points with one flat value: 0.75 for envelope type 0 and 0.5 for any other
	 * type.
	 */
	static void setDefaultEnvelope(int type, float[] envelope) {
		float function[] = (type == 0) ? new float[] { 0.75f, }
						               :new float[] { 0.5f, };
		
		for (int k = 0; k < 16; k++) {
			envelope[k] = (function[0]);
		}
	}

	/**
	 * Reads "<sampleslot>.sps" fully into buffer and hands it to the engine for slot; it returns
	 * false if the entry is missing, too large or of unknown size, ends early, or anything throws.
	 */
	private boolean loadSampleData(ZipFile zip, int slot, int sampleslot,
			int sampleType, float sampleRate, int resolution, boolean stereo) {
		boolean status = false;
		try {
			String n = "" + sampleslot + ".sps";
			ZipEntry e = zip.getEntry(n);
			if (e == null)
				return false;

			InputStream input = zip.getInputStream(e);
			long entrySize = e.getSize();
			// ZipEntry.getSize gives -1 when the size is unknown; such entries, and ones too big
			// for an int-indexed array, are refused.
			if (entrySize < 0 || entrySize > Integer.MAX_VALUE)
				return false;
			int size = (int) entrySize;
			int read = 0;
			while (read < size) {
				// The buffer doubles only when full and never beyond size: for a 10-byte entry and
				// a 4-byte buffer, it grows to 8 after 4 bytes, then to 10 after 8.
				if (read == buffer.length) {
					buffer = Arrays.copyOf(buffer,
							(int) Math.min(size, 2L * buffer.length));
				}
	        	int len;
	        	try {
	        	    // A buffer already bigger than the entry, left from an earlier load, is filled
	        	    // only up to size.
	        	    len = input.read(buffer, read, Math.min(buffer.length, size) - read);
	        	} catch (IOException lEndOfFileException) {
	        	    break;
	        	}
	        	if (len < 0) {
	        	    break;
	        	}
	        	read += len;
			}
			// A short entry is refused rather than passed on partly filled.
			if (read < size)
				return false;
			int engineType = SPCEngine.toEngineSampleType(sampleType);
			// Only the first size bytes of the shared buffer belong to this sample.
			engine.setSampleData(slot, engineType, sampleRate, resolution, stereo ? 1 : 0,
					buffer, size);
			// The engine's undo is reset when this slot has undo state.
			if (engine.hasUndo(slot)) {
				engine.resetUndo();
			}
			status = true;
		} catch (Exception e) {
		}
		return status;
	}

	/**
	 * Always writes the VERSION layout in the order loadScene reads version 13 files; types other
	 * than 0, 2 and 3 get only the header and trigger bytes.
	 */
	private boolean writeScene(ZipOutputStream output) {
		boolean status = true;
		// Flushed rather than closed, since closing it would also close the zip stream before the
		// sample entries are added.
		DataOutputStream data = new DataOutputStream(output);
		try {
			data.writeUTF(SPCSCENE);
			data.writeInt(VERSION);
			data.writeUTF(author);
			data.writeUTF(description);
			data.writeUTF(website);
			data.writeFloat(engine.getTempo());
			byte[] stepTable = new byte[64];
			byte[] stepControl = new byte[64];
			
			int[] beatOrder = new int[8];
			float[] envelope = new float[16];

			for (int i = 0; i < 16; i++) {
				data.writeByte(sampleTypes[i]);
				data.writeUTF(sampleNames[i]);
				data.writeFloat(engine.getSampleRate(i));
				data.writeByte(engine.getSampleBitResolution(i));
				data.writeBoolean(engine.getSampleStereo(i));
				
				if (sampleTypes[i] == 0) {
					// A fixed 4 that loadScene reads and skips.
					data.writeByte(4);
					int pattern = (int)engine.getControl(210, i);
					data.writeByte(pattern);
					for (int j = 0; j < 4; j++) {
						data.writeBoolean(engine.getSampleBeatStepperActive(i, j));
						data.writeByte(engine.getSampleBeatSteps(i, j));
						engine.getBeatOrder(i, j, beatOrder);
						for (int k = 0; k < 8; k++) {
							data.writeInt(beatOrder[k]);
						}
						// envelope 0
						data.writeByte(engine.getEnvelopeStepLength(0, i, j));
						data.writeByte(engine.getEnvelopeSteps(0, i, j));
						engine.getEnvelope(0, i, j, envelope);

						for (int k = 0; k < 16; k++) {
							data.writeFloat(envelope[k]);
						}

						// envelope 1
						data.writeByte(engine.getEnvelopeStepLength(1, i, j));
						data.writeByte(engine.getEnvelopeSteps(1, i, j));
						engine.getEnvelope(1, i, j, envelope);
						for (int k = 0; k < 16; k++) {
							data.writeFloat(envelope[k]);
						}
					}
				}
				if ((sampleTypes[i] == 2)
						|| (sampleTypes[i] == 3)) {

					data.writeByte(sampleModes[i]);

					data.writeByte(4);

					int pattern = (int)engine.getControl(210, i);
					data.writeByte(pattern);
					
					for (int j = 0; j < 4; j++) {
						data.writeInt(engine.getPatternSteps(i,j));
						data.writeInt(engine.getPatternStepLength(i,j));
						
						engine.getStepPattern(i, j, stepTable, stepControl);
						for (int k = 0; k < 64; k++) {
							data.writeByte(stepTable[k]);
							data.writeByte(stepControl[k]);
						}
					}

					data.writeFloat(engine.getControl(202, i));
					data.writeFloat(engine.getControl(203, i));
					data.writeFloat(engine.getControl(204, i));
					data.writeFloat(engine.getControl(220, i));
					data.writeFloat(engine.getControl(221, i));
					data.writeFloat(engine.getSampleStart(i));
				} 
				data.writeByte((int)engine.getControl(212, i));
				data.writeByte((int)engine.getControl(214, i));
				data.writeByte((int)engine.getControl(213, i));
				data.writeByte((int)engine.getControl(215, i));
				data.writeByte((int)engine.getControl(300, i));
			}

			// The four effect records follow all slot records.
			for (int i = 0; i < 4; i++) {
				data.writeByte((int)engine.getControl(301, i));
				data.writeByte((int)engine.getControl(302, i));
				data.writeFloat(engine.getControl(310, i));
				data.writeFloat(engine.getControl(311, i));
				data.writeFloat(engine.getControl(312, i));
				data.writeByte((int)engine.getControl(320, i));
			}
			data.flush();
		} catch (Exception e) {
			status = false;
		}
		return status;
	}

	/**
	 * Loads the whole scene; with load false it reads names, types and metadata without touching
	 * the engine.
	 */
	public final int loadFile(File f, boolean load) {
		return loadFile(f, load, -1, -1);

	}

	public final int loadFile(File f, boolean load, int slotIn, int slotSampleIn) {

		int status = -1;
		if (load && slotIn == -1) {
			// The name is taken before the file is opened, so it changes even if the load then
			// fails.
			fileName = f.getName();
		}
		try {
			// A missing file leaves status at -1.
			if (f.exists()) {
				ZipFile zip = new ZipFile(f, ZipFile.OPEN_READ);

				String sceneDesc = "scene.desc";
				ZipEntry entry = zip.getEntry(sceneDesc);
				// An archive without a descriptor gives -2.
				if (entry == null) {
					zip.close();
					status = -2;
				} else {
					status = loadScene(zip, entry, load, slotIn, slotSampleIn);
					zip.close();
				}
			}
		} catch (Exception e) {
			status = -4;
		}
		return status;
	}

	public final String getTitle() {
		// Every ".spc" in the name is removed; for example, "drums.spc" gives "drums".
		return fileName.replace(".spc", "");
	}

	/**
	 * Returns a slot to the constructor's empty state and writes matching defaults to the engine:
	 * an empty 44100 Hz, 16-bit mono sample, four tracks of 16 steps at length 6, and flat
	 * envelopes of 8 steps at length 12.
	 */
	final void resetSlot(int slot) {
		sampleNames[slot] = "";
		sampleTypes[slot] = 2;
		sampleModes[slot] = 0;
		engine.setControl(201, slot, 0);
		engine.setSampleData(slot, SPCEngine.toEngineSampleType(2), 
				44100, 16, 0, null, 0);
		if (engine.hasUndo(slot)) {
			engine.resetUndo();
		}
		// reset entries + step ctrl
		byte[] stepTable = new byte[64];
		byte[] stepControl = new byte[64];
		// Every track gets this table, with only its first step set.
		stepTable[0] = (byte)69;
		stepControl[0] = (byte)120;
		
		float[] envelope1 = new float[16];
		float[] envelope2 = new float[16];

		setDefaultEnvelope(0, envelope1);
		setDefaultEnvelope(1, envelope2);

		for (int y = 0; y < 4; y++) {
			engine.setStepPattern(slot, y, stepTable, stepControl);
			engine.setPatternSteps(slot, y, 16);
			engine.setPatternStepLength(slot, y, 6);
			engine.setSampleBeatStepperActive(slot, y, false);
			engine.setEnvelopeStepLength(0, slot, y, 12);
			engine.setEnvelopeSteps(0, slot, y, 8);
			engine.setEnvelope(0, slot, y, envelope1);
			engine.setEnvelopeStepLength(1, slot, y, 12);
			engine.setEnvelope(1, slot, y, envelope2);
			engine.setEnvelopeSteps(1, slot, y, 8);
		}
		// reset mod values
		engine.setControl(210, slot, 0);
		engine.setControl(202, slot, 0);
		engine.setControl(204, slot, 0);
		engine.setControl(203, slot, 0);
		engine.setControl(220, slot, 0.5f);
		engine.setControl(221, slot, 1);

		// reset other control values
		engine.setControl(214, slot, 0);
		engine.setControl(212, slot, 1);
		engine.setControl(215, slot, 0);
		engine.setControl(213, slot, 1);
		// The same default effect assignment loadScene uses for old files; for example, slot 5
		// gives 2.
		engine.setControl(300,  slot, (slot % 4) + 1);
		engine.setSampleStart(slot, 0);
		slotChanged[slot] = true;
	}

	final void setSampleName(int slot, String name) {
		sampleNames[slot] = name;
		slotChanged[slot] = true;
	}

	/*
	 * save to file
	 */
	public final boolean save(File file) {
		boolean status = false;
		FileOutputStream fileStream = null;
		try {
			// An existing file must be deleted first; if that fails, nothing is written and false
			// is returned.
			if (!file.exists() || file.delete()) {
				fileStream = new FileOutputStream(file);
				ZipOutputStream output = new ZipOutputStream(fileStream);
				output.setLevel(ZipOutputStream.STORED);
				// The descriptor goes first, then entries "0.sps" to "15.sps", the names
				// loadSampleData looks up.
				output.putNextEntry(new ZipEntry("scene.desc"));
				if (!writeScene(output))
					throw new IOException("Scene description not written");
				output.closeEntry();
				for (int i = 0; i < 16; i++) {
					ZipEntry e = new ZipEntry("" + i + ".sps");
					byte[] data = engine.getSampleData(i);
					e.setSize(data.length);
					output.putNextEntry(e);
					output.write(data, 0, data.length);
					output.closeEntry();
				}

				output.close();
				// fileName follows the saved file only after every entry is written.
				fileName = file.getName();
				status = true;
			}
		} catch (Exception e) {
			// A failed save closes the file and removes what was written of it.
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException closeFailed) {
				}
				file.delete();
			}
		}
		return status;
	}
}
