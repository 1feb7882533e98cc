/*
 * Runs the sampler's main screen on top of a native engine and an audio output thread. onCreate
 * builds the engine and audio output, reads the "SPCPrefs" preferences, takes a scene path from
 * the launching intent and starts audio. finishStartup then copies bundled content if needed,
 * builds the views for the current orientation and loads or offers to import the restore scene.
 * switchScreen and showTab move between eight screens held in pairs of ViewFlippers, arranged
 * differently in landscape and portrait. Permission requests use codes 74 to 77, and
 * onRequestPermissionsResult repeats the requested action once storage access is granted.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.brivirex.audioio.AudioEngine;
import com.brivirex.audioio.AudioProcessor;
import com.brivirex.audioio.JavaAudioThread;
import com.brivirex.audioio.OpenSLThread;
import com.brivirex.controls.CustomDialog;
import com.brivirex.controls.ListItemClickListener;
import com.brivirex.controls.Slot;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.MenuIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;
import com.brivirex.ids.StyleIds;
import com.brivirex.spcengine.SPCEngine;
import com.brivirex.util.AnimationFactory;
import com.brivirex.util.DrawableCache;
import com.brivirex.util.FileUtils;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.UnzipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Base activity whose subclasses supply the recording state and running status; it also handles
 * clicks for the views it is registered on.
 */
public abstract class SPCApp
		extends Activity
		implements View.OnClickListener {
	/**
	 * Shared with the rest of the package; loadPreferences sets it from bit 0 of the CPU features
	 * on first run and from the stored preference afterwards.
	 */
	static boolean oversampling = false;

	/**
	 * Demo scenes bundled as "<name>.zip" assets and copied to the scenes folder as "<name>.spc";
	 * entry 0 is the default restore scene.
	 */
	private static String[] sceneNames = {
			"Demo Scene - ota-q",
			"Demo Scene - Abfahrt",
			"Demo Scene - Finger Drumming"};
	/**
	 * Asset copied into the samples folder and unpacked there by a background UnzipTask.
	 */
	private static String sampleLibAsset = "SampleLib.zip";
	private Dialog aboutDialog;
	/**
	 * Scene opened by importRestoredScene at startup: the stored "restoreScene" preference, else
	 * demo scene 0, overridden by a path from the launching intent.
	 */
	private String restoreScenePath;
	/**
	 * Held according to powerMode; applyPowerMode releases the previous lock before taking a new
	 * one, so at most one is held.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Turns on the screen transitions in switchScreen and the 350 ms delay in showTab.
	 */
	private boolean layoutAnimation;
	/**
	 * 1 selects the OpenSL thread and 0 the Java audio thread when startAudioEngine builds the
	 * output.
	 */
	private int audioBackend = 0;
	/**
	 * True while the low latency question is still open; the first audio start then probes the
	 * device instead of starting directly.
	 */
	private boolean lowLatencySetup = true;
	/**
	 * Chosen buffer mode: true gives buffer mode 0, false mode 1, unless Bluetooth output forces
	 * mode 2.
	 */
	private boolean lowLatency = false;
	/**
	 * Slot being recorded by setRecording, or -1 when none; used on stop to name an unnamed
	 * recording.
	 */
	private int recordingSlot = -1;
	/**
	 * "save_energy" holds no wake lock, "audio_on" a dim screen lock, and any other value a bright
	 * screen lock.
	 */
	private String powerMode = "audio_on";
	/**
	 * Stored content version; a value below 12 makes finishStartup copy the bundled scenes and
	 * samples again.
	 */
	private int contentVersion = 0;
	/**
	 * Launch counter incremented by every loadPreferences call; finishStartup turns it into the
	 * record state passed to applyRecordState.
	 */
	private int runCount = 0;
	/**
	 * Last pad screen kind, set by switchScreen: 0 slicer or steps, 1 recorder or wave, 2 pad;
	 * updatePadMode reads it to pick the next screen.
	 */
	private int padMode = 0;
	/**
	 * First posted 400 ms after onCreate on uiHandler.
	 */
	private Runnable updateLoopTask = new UpdateLoopTask(this);
	private ViewFlipper mainViews;
	private ViewFlipper contextViews;
	private BrowserTabs browserTabs;
	private FxTabs fxTabs;
	/**
	 * Set by the first startAudioEngine call that gets past the low latency probe; onResume
	 * restarts audio only once this is true.
	 */
	boolean audioStarted = false;
	public boolean landscape;
	/**
	 * Tab strip index last passed to showTab; 3 means the pad tabs, whose popups are dismissed
	 * when another strip is shown.
	 */
	int displayedTab;
	/**
	 * Screen shown by switchScreen; -1 after a layout build so the next switch always runs its
	 * refresh. In portrait it only tracks screens 0 and 1.
	 */
	int currentTab;
	/**
	 * Portrait only: the screen shown in the lower context area (2 and up), tracked apart from
	 * currentTab.
	 */
	int currentContextTab;
	/**
	 * While true, Back is consumed but does nothing.
	 */
	protected boolean backLocked = false;
	public boolean startupDone = false;
	public boolean fileSystemReady = false;
	/**
	 * Set at the end of a full buildLayout; onConfigurationChanged rebuilds only once it is true.
	 */
	private boolean layoutBuilt = false;
	public int uiDelayMs = 5000;
	public Handler uiHandler;
	ViewFlipper tabsFlipper;
	ViewFlipper contextTabsFlipper;
	/**
	 * Shared record rate, seeded in onCreate from the device rate, overridden by a stored
	 * preference and rounded by AudioEngine.nearestSampleRate when audio output exists.
	 */
	static int recordSampleRate = 44100;
	/**
	 * Recording offset passed to the engine in loadPreferences; a stored string preference
	 * replaces this default.
	 */
	static int recordLatencyAdjust = 12000;
	PadTabs padTabs;
	MainTabs mainTabs;
	SPCEngine engine;
	public AudioEngine audioIO;
	SceneView sceneView;
	BrowserView browserView;
	SampleRecord sampleRecord;
	FxRackView fxRackView;
	SampleSlicer sampleSlicer;
	SampleSteps sampleSteps;
	SamplePad samplePad;
	SampleWave sampleWave;
	static String contentHash = "0bd53f43311683f3b0c693d0c1f35abb";
	/**
	 * True only in landscape while a context tab strip is shown; Back then returns to the scene
	 * screen instead of asking to quit.
	 */
	private boolean inContextTab = false;

	/**
	 * The Handler binds to the thread that constructs the activity, the main thread, so tasks
	 * posted through uiHandler run on the UI thread.
	 */
	public SPCApp() {
		this.uiHandler = new Handler();
	}

	/**
	 * Turns a view intent into a scene path: a file URI gives its path directly, and a content URI
	 * is copied into the scenes folder under its last path segment. Any failure in the content
	 * branch is logged and null is returned, as it is for a missing intent, missing data or
	 * another scheme.
	 */
	private String resolveIntentPath(Intent intent) {
		String intentPath = null;
		if (intent != null) {
			Uri intentUri = intent.getData();
			if (intentUri != null) {
				Log.i("SPC", "View Intent: " + intentUri.toString());
				if (intentUri.getScheme().compareTo("file") == 0) {
					intentPath = intentUri.getPath();
					Log.i("SPC", "File Path: " + intentPath);
				} else if (intentUri.getScheme().equals("content")) {
					String name = intentUri.getLastPathSegment();
					try {
						File spcExternalDir = new File(this.getStorageRoot(), "SPC/");
						File scenesExternalDir = new File(spcExternalDir, "scenes/");
						File outputFile = new File(scenesExternalDir, name);
						// Rejects a name that resolves outside the scenes folder, for example a
						// segment such as "../x".
						if (!isInsideDirectory(scenesExternalDir, outputFile)) {
							throw new IOException("Invalid file name: " + name);
						}
						// A file with the same name already in the scenes folder is reused without
						// copying, even if the content differs.
						if (!outputFile.exists()) {
							Log.i("SPC", "Storing content as file: " + name);
							InputStream inputStream = this.getContentResolver().openInputStream(intentUri);
							FileOutputStream outputStream = new FileOutputStream(outputFile);
							byte[] buffer = new byte[4096];
							int count;
							try {
								while ((count = inputStream.read(buffer)) != -1) {
									outputStream.write(buffer, 0, count);
								}
							} catch (IOException copyFailed) {
								// A partial copy is removed, so a later open does not reuse it.
								outputFile.delete();
								throw copyFailed;
							} finally {
								inputStream.close();
								outputStream.close();
							}
						} else {
							Log.i("SPC", "Content already exists as file: " + name);
						}
						// Reached only when no step above threw, so a failed copy leaves the
						// result null.
						intentPath = outputFile.getAbsolutePath();
					} catch (Exception e) {
						Log.i("SPC", "Fail: " + e.getMessage());
					}
				} else {
					Log.i("SPC", "Uri not decodable");
				}
			}
		}
		return intentPath;
	}

	/**
	 * Compares canonical paths, which resolves "..", so a name that climbs out of the folder is
	 * detected. The separator is appended so that a sibling such as "/x/scenes2/a" does not pass
	 * for "/x/scenes" by prefix alone.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Replaces the held wake lock: the old one is released first, then a dim lock for "audio_on"
	 * or a bright lock for any other mode except "save_energy", which leaves none held.
	 */
	private void applyPowerMode(String powerMode) {
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		if (this.wakeLock != null) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
		if (powerMode.compareTo("save_energy") != 0) {
			int flags;
			if (powerMode.compareTo("audio_on") == 0) {
				flags = PowerManager.SCREEN_DIM_WAKE_LOCK;
			} else {
				flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
			}
			this.wakeLock = pm.newWakeLock(flags, "com.brivirex.spc:awake");
			this.wakeLock.acquire();
		}
	}

	/**
	 * Stores the low latency choice; with saveChoice it also stores the setup flag as false, so
	 * the next loadPreferences reads it and no probe runs on later launches. The in-memory setup
	 * flag is left to endLowLatencySetup.
	 */
	void saveLowLatency(boolean latency, boolean saveChoice) {
		SharedPreferences prefs = this.getSharedPreferences("SPCPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		this.lowLatency = latency;
		editor.putBoolean("audioioLowLatency", this.lowLatency);
		if (saveChoice) {
			editor.putBoolean("audioioLowLatencySetup", false);
		}
		editor.commit();
	}

	// The low latency question has been answered for this run, so it is not asked again.
	void endLowLatencySetup() {
		this.lowLatencySetup = false;
	}

	// Ends the startup phase: from the next tick on, the frame loop refreshes the screens.
	void endStartup() {
		this.startupDone = true;
	}

	// Marks the exit as pending, so Continue on the demo overlay ends the app.
	void restartApp() {
		this.fileSystemReady = true;
	}

    /**
     * Builds all tab strips and screens. In landscape mainViews holds scenes, browser, effects and
     * a nested contextViews with pad, slicer, recorder, wave and steps, so screen n of 3 or more
     * is child n-3 there. In portrait mainViews holds scenes and browser, and contextViews holds
     * effects followed by the same five, so screen n of 2 or more is child n-2. Portrait on a
     * non-tablet returns without building, since onCreate locks those screens to landscape.
     */
    private void buildLayout(boolean landscape) {
        if (!landscape && !isTabletScreen()) {
            return;
        }

        this.landscape = landscape;

        // Setting the content view again discards the previous views, so a rebuild after rotation
        // creates every tab and screen anew.
        setContentView(LayoutIds.main);

        tabsFlipper = (ViewFlipper) findViewById(ResourceIds.Tabs);
        tabsFlipper.removeAllViews();
        // From API 11 on, the X variants of the three tab strips are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mainTabs = new MainTabsX(this);
            padTabs = new PadTabsX(this);
            browserTabs = new BrowserTabsX(this);
        } else {
            mainTabs = new MainTabs(this);
            padTabs = new PadTabs(this);
            browserTabs = new BrowserTabs(this);
        }

        tabsFlipper.addView(mainTabs);
        tabsFlipper.addView(browserTabs);

		contextTabsFlipper = (ViewFlipper) findViewById(ResourceIds.ContextTabs);
		contextTabsFlipper.removeAllViews();
		// The context tab strip is hidden in landscape, where the effect tabs join the main strip
		// instead.
		contextTabsFlipper.setVisibility(landscape ? View.GONE : View.VISIBLE);
		padTabs.setLandscapeMode(landscape);
		contextTabsFlipper.addView(padTabs);
		contextTabsFlipper.setDisplayedChild(0);

		this.sampleRecord = new SampleRecord(this);
		this.sampleWave = new SampleWave(this);
		this.sampleSlicer = new SampleSlicer(this);
		this.samplePad = new SamplePad(this);
		this.sampleSteps = new SampleSteps(this, isWideScreen());
		this.sceneView = new SceneView(this, this.mainTabs);
		this.browserView = new BrowserView(this, this.browserTabs);
		this.fxRackView = new FxRackView(this);
		this.fxTabs = new FxTabs(this, this.fxRackView);
		// Effect tabs become child 2 of tabsFlipper in landscape, after main and browser tabs, and
		// child 1 of contextTabsFlipper in portrait, after the pad tabs; showTab relies on these
		// positions.
		if (landscape) {
			this.tabsFlipper.addView(this.fxTabs);
		} else {
			this.contextTabsFlipper.addView(this.fxTabs);
		}
		// The engine created in onCreate is handed to every view, so buildLayout needs it to exist
		// first.
		this.mainTabs.setEngine(this.engine);
		this.padTabs.setEngine(this.engine);
		this.browserView.setEngine(this.engine);
		this.fxRackView.setEngine(this.engine);
		this.sampleRecord.setEngine(this.engine);
		this.sampleWave.setEngine(this.engine);
		this.sampleSlicer.setEngine(this.engine);
		this.samplePad.setEngine(this.engine);
		this.sampleSteps.setEngine(this.engine);
		this.sceneView.setEngine(this.engine);
		// Reset to -1 so the switchScreen(0) below always runs the scene refresh instead of
		// treating screen 0 as already shown.
		currentTab = -1;
		currentContextTab = -1;
		if (landscape) {
			this.mainViews = (ViewFlipper) findViewById(ResourceIds.Views);
			this.mainViews.addView(sceneView);
			this.mainViews.addView(browserView);
            mainViews.addView(fxRackView);
            contextViews = (ViewFlipper) getLayoutInflater().inflate(
                    LayoutIds.context_views, null);
            mainViews.addView(contextViews);
            contextViews.addView(samplePad);
            contextViews.addView(sampleSlicer);
            contextViews.addView(sampleRecord);
            contextViews.addView(sampleWave);
            contextViews.addView(sampleSteps);
            // The landscape tab strip already shows child 0, so displayedTab is set to match.
            switchScreen(0);
            displayedTab = 0;
        } else {
            mainViews = (ViewFlipper) findViewById(ResourceIds.Views);
            mainViews.addView(sceneView);
            mainViews.addView(browserView);
            contextViews = (ViewFlipper) findViewById(ResourceIds.ContextViews);
            contextViews.addView(fxRackView);
            contextViews.addView(samplePad);
            contextViews.addView(sampleSlicer);
            contextViews.addView(sampleRecord);
            contextViews.addView(sampleWave);
            contextViews.addView(sampleSteps);
            this.switchScreen(0);
            // A negative current slot is clamped to slot 0 before selecting.
            int selected = engine.currentSlot;
            if (selected < 0) {
                selected = 0;
            }
            this.sceneView.selectSlot(selected);
        }
        this.layoutBuilt = true;
    }

	/**
	 * Returns true when storage write permission is already granted; otherwise it starts a request
	 * with the given code and returns false, and onRequestPermissionsResult later repeats the
	 * action for that code.
	 */
	private boolean ensureStoragePermission(int requestCode) {
		boolean havePermission = false;
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") ==
				PackageManager.PERMISSION_GRANTED) {
			havePermission = true;
		}

		if (!havePermission) {
			ActivityCompat.requestPermissions(this,
					new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
					requestCode
			);
		}
		return havePermission;
	}

	/**
	 * Reads every setting from "SPCPrefs" into fields and statics, writes back derived defaults
	 * and the run counter, and commits once at the end. onActivityResult calls it again after the
	 * preferences screen, which also raises the run counter.
	 */
	private void loadPreferences() {

		SharedPreferences prefs = this.getSharedPreferences("SPCPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		this.contentVersion = prefs.getInt("contentVersion", 0);
		this.restoreScenePath = prefs.getString("restoreScene", null);
		// With no stored scene, demo scene 0 in the scenes folder becomes the restore scene.
		if (this.restoreScenePath == null) {
			File spcExternalDir = new File(this.getStorageRoot(), "SPC/");
			File scenesExterDir = new File(spcExternalDir, "scenes/");
			this.restoreScenePath = new File(scenesExterDir, sceneNames[0] + ".spc").getPath();
		}

		this.runCount = prefs.getInt("runs", 0);
		this.runCount++;
		editor.putInt("runs", this.runCount);
		this.powerMode = prefs.getString("powerMode", this.powerMode);
		this.applyPowerMode(this.powerMode);

		SceneView.setKeepEdit(prefs.getBoolean("keepEdit", false));
		SceneView.setOverlayEnabled(prefs.getBoolean("overlayEnabled", true));
		oversampling = false;
		boolean defaultAnimation = false;
		// Runs only on the first launch because "cpuDetected" is stored; the detected defaults are
		// saved so later launches read them back.
		if (!prefs.contains("cpuDetected")) {
			// bit 0 of the CPU features enables animation and oversampling by default
			if ((this.engine.getCPUFeatures() & 1) != 0) {
				defaultAnimation = true;
				oversampling = true;
			}
			editor.putBoolean("cpuDetected", true);
			editor.putBoolean("guiAnimation", defaultAnimation);
			editor.putBoolean("oversampling", oversampling);
		}

		// Slots use simple animation when GUI animation is off, so the preference is inverted
		// here.
		Slot.setSimpleAnimation(!prefs.getBoolean("guiAnimation", defaultAnimation));
		// Layout animation defaults on only above API 11; a stored value wins and is written back.
		this.layoutAnimation = android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;
		this.layoutAnimation = prefs.getBoolean("layoutAnimation", this.layoutAnimation);
		editor.putBoolean("layoutAnimation", this.layoutAnimation);

		oversampling = prefs.getBoolean("oversampling", oversampling);
		String temp;
		// Both record settings are stored as strings and parsed here.
		temp = prefs.getString("recordLatencyAdjust", null);
		if (temp != null) {
			recordLatencyAdjust = Integer.parseInt(temp);
		}
		temp = prefs.getString("recordSampleRate", null);
		if (temp != null) {
			int newSampleRate = Integer.parseInt(temp);
			if (newSampleRate != recordSampleRate) {
				recordSampleRate = newSampleRate;
			}
		}

		// Default backend choice: on API 13 OpenSL except on one manufacturer's devices, from API
		// 10 on otherwise OpenSL, and below that the Java thread. A stored "audioioOpenSL" value
		// overrides the default and is saved.
		boolean preferopensl = true;
		if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (android.os.Build.MANUFACTURER.compareToIgnoreCase("acer") == 0) {
				preferopensl = false;
			}
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			preferopensl = true;
		} else {
			preferopensl = false;
		}
		preferopensl = prefs.getBoolean("audioioOpenSL", preferopensl);
		editor.putBoolean("audioioOpenSL", preferopensl);
		// backend 1 is OpenSL, 0 the Java audio thread
		if (preferopensl == true) {
			if (audioBackend != 1) {
				audioBackend = 1;
			}
		} else {
			if (audioBackend != 0) {
				audioBackend = 0;
			}
		}
		this.lowLatencySetup = prefs.getBoolean("audioioLowLatencySetup", true);
		this.lowLatency = prefs.getBoolean("audioioLowLatency", false);

		// The audio output exists once onCreate has built it. A record rate that nearestSampleRate
		// maps to a different value is replaced and saved, and the engine then receives the
		// oversampling and latency settings.
		if (audioIO != null) {

			int samplingRate = AudioEngine.nearestSampleRate(recordSampleRate);
			if (samplingRate != recordSampleRate) {
				recordSampleRate = samplingRate;
				editor.putString("recordSampleRate", String.valueOf(recordSampleRate));
			}

			this.engine.enableOversampling(oversampling);
			this.engine.setRecordLatencyAdjust(recordLatencyAdjust);
		}
		editor.commit();
	}

	/**
	 * Lists every non-hidden file in the scenes folder with ".spc" removed from its name, sorted,
	 * in a dialog. The listener receives the same array as the adapter, so a clicked position
	 * indexes the matching name.
	 */
	private void showLoadSceneDialog() {
		File spcExternalDir = new File(this.getStorageRoot(), "SPC/");
		File scenesExterDir = new File(spcExternalDir, "scenes/");
		ArrayList<String> sceneFiles = new ArrayList<String>();
		File fileList[] = scenesExterDir.listFiles();
		// A folder that cannot be listed gives an empty list.
		if (fileList == null)
			fileList = new File[0];
		for (File f : fileList) {
			if (f.isFile() && !f.getName().startsWith(".")) {
				// replace removes ".spc" wherever it occurs in the name, not only as the
				// extension.
				String name = f.getName().replace(".spc", "");
				sceneFiles.add(name);
			}
		}
		Collections.sort(sceneFiles);
		String[] sceneArray = sceneFiles.toArray(new String[sceneFiles.size()]);
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(StringIds.select_scene);
		LoadFileClickListener listener = new LoadFileClickListener(this, sceneArray);
		ListView listView = new ListView(dialog.getContext());
		listView.setSelector(DrawableIds.list_selection);
		listView.setDivider(dialog.getContext().getResources().getDrawable(DrawableIds.list_divider));
		ArrayAdapter<String> itemList =
				new ArrayAdapter<String>(dialog.getContext(), LayoutIds.custom_dialog_item, sceneArray);
		listView.setAdapter(itemList);
		listView.setOnItemClickListener(new ListItemClickListener(dialog, dialog, listener));
		// Five density-independent pixels of padding: at 320 dpi the scale is 320 / 160 = 2.0,
		// giving 10 pixels.
		float scaleDensity = dialog.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
		int padding = (int) (scaleDensity * 5);
		dialog.contentLayout.setPadding(padding, padding, padding, padding);
		dialog.setContentView(listView);
		dialog.show();
	}

	/**
	 * Creates the SPC folder tree under the current storage root, copies the demo scenes and the
	 * sample library from the assets and unpacks the library on a separate thread. mkdir does not
	 * create parents, so the SPC folder is made before its subfolders.
	 */
	private void setupContentFiles() {
		File spcExternalDir = new File(this.getStorageRoot(), "SPC/");
		spcExternalDir.mkdir();
		File scenesExterDir = new File(spcExternalDir, "scenes/");
		scenesExterDir.mkdir();
		File samplesDir = new File(spcExternalDir, "samples/");
		samplesDir.mkdir();
		File loopsDir = new File(spcExternalDir, "loops/");
		loopsDir.mkdir();
		File recordDir = new File(spcExternalDir, "recordings/");
		recordDir.mkdir();

		// Each demo copy fails on its own without stopping the rest; any successful copy resets
		// the restore scene to demo scene 0.
		for (int i = 0; i < sceneNames.length; i++) {
			try {
				File dest = new File(scenesExterDir, sceneNames[i] + ".spc");
				FileUtils.copyStream(getAssets().open(sceneNames[i] + ".zip"), dest);
				this.restoreScenePath = new File(scenesExterDir, sceneNames[0] + ".spc").getPath();
			} catch (IOException ioe) {

			}
		}
		File sampleLibFile = new File(samplesDir, sampleLibAsset);
		try {

			FileUtils.copyStream(getAssets().open(sampleLibAsset), sampleLibFile);
		} catch (IOException ioe) {
		}

		Thread unzipThread = new Thread(new UnzipTask(sampleLibFile, samplesDir.getAbsolutePath()));
		unzipThread.start();
		SharedPreferences prefs = this.getSharedPreferences("SPCPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Version 12 is stored whatever the copies did, so finishStartup skips this on later
		// launches; a storage grant runs it again.
		editor.putInt("contentVersion", 12);
		editor.commit();
	}

	/**
	 * Loads the restore scene if its file exists. A file outside the scenes folder with no
	 * same-named copy there gets a dialog to copy it in or just load it; any other existing file
	 * is loaded directly, and a missing file is ignored.
	 */
	private void importRestoredScene() {
		if ((this.restoreScenePath != null)) {
			File restoreScene = new File(this.restoreScenePath);
			if (restoreScene.exists()) {
				File spcExternalDir = new File(this.getStorageRoot(), "SPC/");
				File scenesExterDir = new File(spcExternalDir, "scenes/");
				File importedScene = new File(scenesExterDir, restoreScene.getName());
				// The folder comparison ignores case and uses the scene file's parent path as
				// given.
				if ((scenesExterDir.getPath().compareToIgnoreCase(restoreScene.getParent()) != 0)
						&& (!importedScene.exists())) {
						CustomDialog dialog = new CustomDialog(this);
						dialog.setTitle(StringIds.import_scene_title);
						dialog.addMessage(StringIds.import_scene_text);
						dialog.setPositiveButton(StringIds.import_scene,
								new CopySceneListener(this, restoreScene, importedScene));
						dialog.setNegativeButton(StringIds.just_load,
								new LoadSceneListener(this, restoreScene));
						dialog.show();
				} else {
					loadSceneFile(restoreScene.getPath(), false);
				}
			}
		}
	}

	/**
	 * Counts as a tablet when the smallest screen width is at least 768 dp.
	 */
	private boolean isTabletScreen() {
		boolean tablet = false;
		int sw = this.getResources().getConfiguration().smallestScreenWidthDp;
		if (sw >= 768) tablet = true;
		return tablet;
	}

	/**
	 * Shows the pad tab strip, then picks a screen from the slot's sample type and padMode; -1
	 * means the current slot. Type 0 gives the slicer (padMode 0) or recorder, type 2 gives steps
	 * (padMode 0) or wave, type 3 gives wave, other types the pad, and padMode 2 always gives the
	 * pad.
	 */
	public final void updatePadMode(int slot) {
		int newTab = 6;
		if (slot == -1) {
			slot = this.engine.currentSlot;
		}
		showTab(3, true);
		if (padMode != 2) {
			switch (engine.sampleSlots.sampleTypes[slot]) {
				case 0:
					if (padMode == 0) {
						newTab = 4;
					} else {
						newTab = 5;
					}
					break;
				case 2:
					if (padMode == 0) {
						newTab = 7;
					}
					break;
				case 3:
					break;
				default:
					newTab = 3;
			}
		} else {
			newTab = 3;
		}
		switchScreen(newTab);
	}

	/**
	 * Shows the tab strip for index and records whether it is a context strip; in portrait
	 * contextTab is forced false. Leaving strip 3 first dismisses the pad's pattern and volume
	 * popups.
	 */
	public final void showTab(int index, boolean contextTab) {
		if (this.displayedTab == 3) {
			padTabs.patternController.dismiss();
			padTabs.volumeController.dismiss();
		}
		this.displayedTab = index;
		if (!this.landscape) {
			contextTab = false;
		}
		this.inContextTab = contextTab;
		if (this.landscape) {
			// In landscape the pad strip swap runs through ViewSwapTask, delayed 350 ms when
			// layout animation is on and posted at once otherwise.
			if (index == 3) {
				int delay = 0;
				if (this.layoutAnimation) {
					delay = 350;
				}
				this.uiHandler.postDelayed(new ViewSwapTask(this), delay);
			} else {
				tabsFlipper.setDisplayedChild(index);
				tabsFlipper.setVisibility(View.VISIBLE);
				contextTabsFlipper.setVisibility(View.GONE);
			}
		} else {
			// Portrait context strips: index 3 shows the pad tabs (child 0) and index 2 the effect
			// tabs (child 1), matching their order in buildLayout.
			if (index == 3) {
				contextTabsFlipper.setDisplayedChild(0);
			} else if (index == 2) {
				contextTabsFlipper.setDisplayedChild(1);
			} else {
				tabsFlipper.setDisplayedChild(index);
			}
		}
		// Showing the pad strip forces its slot redraw and title update.
		if (index == 3) {
			padTabs.slot.flushRedraw();
			padTabs.titleDirty = true;
		}
	}

	/**
	 * Stores the absolute path as the restore scene only when the file exists.
	 */
	public final void saveRestoreScene(File f) {
		if (f.exists()) {
			SharedPreferences prefs = this.getSharedPreferences("SPCPrefs", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("restoreScene", f.getAbsolutePath());
			editor.commit();
		}
	}

	/**
	 * Shows a toast with a custom layout centered vertically, built from the application context.
	 */
	public final void showToast(String message, int duration) {
		final View layout = getLayoutInflater().inflate(LayoutIds.toast_layout,
				(ViewGroup) findViewById(ResourceIds.toast_layout_root));
		final TextView text = (TextView) layout.findViewById(ResourceIds.text);
		text.setText(message);
		final Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}

	public final void setSceneEditing(boolean edit) {
		this.sceneView.setEditMode(edit, false);
	}

	public abstract void applyRecordState(boolean state, int recNum);

	public abstract boolean isRecordingOn();

	/**
	 * Resolves the path against the scenes folder when inScenesDir is true, else uses it as given,
	 * and loads it into the engine's slots on a SceneLoadThread. The path is saved as the restore
	 * scene at once, before loading ends, and true is returned in every case.
	 */
	public final boolean loadSceneFile(String scenePath, boolean inScenesDir) {
		File sceneFile;
		if (inScenesDir) {
			File spcExternalDir = new File(this.getStorageRoot(), "SPC/");
			File scenesExterDir = new File(spcExternalDir, "scenes/");
			sceneFile = new File(scenesExterDir, scenePath);
		} else {
			sceneFile = new File(scenePath);
		}

		SceneLoadThread loadThread = new SceneLoadThread();
		loadThread.app = this;
		loadThread.file = sceneFile;
		loadThread.scene = this.engine.sampleSlots;
		loadThread.start();
		this.saveRestoreScene(sceneFile);
		return true;
	}

	/**
	 * Starts or stops recording and returns the state actually set. Without microphone permission
	 * it requests it with code 77, reports false and leaves recording off; the grant handler only
	 * logs, so recording must be started again. Stopping gives an unnamed recorded slot the name
	 * "Recording".
	 */
	public final boolean setRecording(boolean record, int slot, int beats, boolean dub, boolean oneShot, boolean onTrigger) {
		if (record == true) {
			boolean haveRecordPermission = false;
			if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") ==
					PackageManager.PERMISSION_GRANTED) {
				haveRecordPermission = true;
			}

			if (haveRecordPermission) {
				this.recordingSlot = slot;
				this.engine.startRecord(slot, beats, dub, oneShot, onTrigger);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{"android.permission.RECORD_AUDIO"},
						77
				);
				record = false;
			}
		} else {
			if (this.recordingSlot != -1) {
				if (this.engine.sampleSlots.sampleNames[this.recordingSlot].toString().compareTo("") == 0) {
					this.engine.sampleSlots.setSampleName(this.recordingSlot, "Recording");
				}
				this.recordingSlot = -1;
			}
			this.engine.stopRecord();
		}
		// The audio output is told the final state on every path, including the refused start.
		this.audioIO.setRecording(record);
		return record;
	}

	// Screens: 0 scenes, 1 browser, 2 effects, 3 pad, 4 slicer, 5 recorder, 6 wave, 7 steps
	public final void switchScreen(int tab) {
		// The per-screen setup below runs only when the screen changes.
		if (tab != this.currentTab) {
			this.padTabs.setMode(tab);
			switch (tab) {
				case 0:
					this.engine.setSlotSolo(false, -1);
					SceneView scene = this.sceneView;
					scene.requestLayout();
					// Every one of the 16 slot views is laid out and refreshed before the current
					// slot is selected again.
					for (int i = 0; i < 16; i++) {
						scene.slots[i].requestLayout();
						scene.updateSlotView(i);
					}
					scene.selectSlot(scene.engine.currentSlot);
					break;

				case 1:
					BrowserView browser = this.browserView;
					if (!browser.dirty) {
						browser.dirty = true;
						browser.refresh();
					}
					for (int j = 0; j < 16; j++) {
						browser.refreshSlot(j);
					}
					break;

				case 3:
					this.padMode = 2;
					this.samplePad.needsRefresh = true;
					break;

				case 4:
					this.padMode = 0;
					this.sampleSlicer.needsReload = true;
					this.sampleSlicer.selectBeat(0);
					break;

				case 5:
					this.padMode = 1;
					this.sampleRecord.needsRefresh = true;
					// Control 20 is mapped from the range -1 to 1 onto the knob's 0 to 1: a value
					// of 0 gives 0.5 and 1 gives 1.0.
					this.sampleRecord.gainKnob.setPosition(this.sampleRecord.engine.getControl(20, 0) * 0.5f + 0.5f);
					break;

				case 6:
					// A type 3 slot keeps the previous padMode, so updatePadMode keeps choosing
					// the wave screen for it.
					if (engine.sampleSlots.sampleTypes[engine.currentSlot] != 3) {
						this.padMode = 1;
					}
					this.sampleWave.needsRefresh = true;
					this.sampleWave.micGainKnob.setPosition(this.sampleWave.engine.getControl(20, 0) * 0.5f + 0.5f);
					break;

				case 7:
					this.padMode = 0;
					this.sampleSteps.needsRefresh = true;
					this.sampleSteps.setEditMode(this.sampleSteps.engine.sampleSlots.sampleModes[this.sampleSteps.engine.currentSlot]);
					this.sampleSteps.refresh();
					break;
			}
		}

		if (landscape) {
			// Transitions are cleared first so the previous switch's animation does not carry
			// over.
			mainViews.setInAnimation(null);
			mainViews.setOutAnimation(null);
			if (this.layoutAnimation) {
				// These flags pick the transition. Because && binds tighter than ||, slideRight is
				// true for 0 to 2 or 1 to 0, and slideLeft is true for 2 to 0 or 0 to 1.
				boolean fromMainTab = currentTab == 0 ||
						currentTab == 1;
				boolean fromSamplePadTab = currentTab == 7 ||
						currentTab == 4 ||
						currentTab == 6 ||
						currentTab == 5 ||
						currentTab == 3;
				boolean toMainTab = tab == 0
						|| tab == 1;
				boolean toSamplePadTab = tab == 7 ||
						tab == 4 ||
						tab == 6 ||
						tab == 5 ||
						tab == 3;
				boolean slideRight = tab == 2 &&
						currentTab == 0
						|| (currentTab == 1 &&
						tab == 0);
				boolean slideLeft = tab == 0 &&
						currentTab == 2
						|| (tab == 1 &&
						currentTab == 0);
				// Main to pad screens: the incoming view rises from 90 percent below; pad to main:
				// the outgoing view drops from 10 to 100 percent while the incoming one fades in.
				// Each slide lasts 300 ms.
				if (fromMainTab && toSamplePadTab) {
					Animation inAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.9f, Animation.RELATIVE_TO_PARENT, 0.0f);
					inAnimation.setDuration(300L);
					inAnimation.setInterpolator(new AccelerateInterpolator());
					mainViews.setInAnimation(inAnimation);
					mainViews.setOutAnimation(AnimationFactory.createFadeAnimation());
				} else if (fromSamplePadTab && toMainTab) {
					mainViews.setInAnimation(AnimationFactory.createFadeAnimation());
					Animation outAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 1.0f);
					outAnimation.setDuration(300L);
					outAnimation.setInterpolator(new AccelerateInterpolator());
					mainViews.setOutAnimation(outAnimation);
				} else if (slideRight) {
					Animation inAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
					inAnimation.setDuration(300L);
					inAnimation.setInterpolator(new AccelerateInterpolator());
					mainViews.setInAnimation(inAnimation);
					Animation outAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
					outAnimation.setDuration(300L);
					outAnimation.setInterpolator(new AccelerateInterpolator());
					mainViews.setOutAnimation(outAnimation);
				} else if (slideLeft) {
					Animation inAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
					inAnimation.setDuration(300L);
					inAnimation.setInterpolator(new AccelerateInterpolator());
					mainViews.setInAnimation(inAnimation);
					Animation outAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
					outAnimation.setDuration(300L);
					outAnimation.setInterpolator(new AccelerateInterpolator());
					mainViews.setOutAnimation(outAnimation);
				}
			}

			// Screens 0 to 2 are direct children of mainViews; screens 3 to 7 show the nested
			// contextViews with child tab - 3, for example steps (7) is child 4.
			if (tab < 3) {
				mainViews.setDisplayedChild(tab);
			} else {
				mainViews.setDisplayedChild(3);
				contextViews.setDisplayedChild(tab - 3);
			}

			// Cleanup for the screen being left runs before currentTab changes, and touch
			// listeners registered by the old screen are dropped.
			if (tab != currentTab) {
				if (currentTab == 5) {
					sampleRecord.stopRecording();
				}
				if (currentTab == 0) {
					sceneView.resetSlots();
				}
				if (currentTab == 7) {
					sampleSteps.dismissPopups();
				}
				if (currentTab == 6) {
					sampleWave.resetKnobs();
				}
				if (currentTab == 2) {
					fxRackView.dismissFxMenus();
				}
				currentTab = tab;
				TouchDispatcher.getInstance().removeAllListeners();
			}
		} else {
			// Portrait: screens 0 and 1 use mainViews and currentTab, the rest use contextViews
			// child tab - 2, for example the recorder (5) is child 3, tracked by
			// currentContextTab.
			if (tab <= 1) {
				this.mainViews.setDisplayedChild(tab);
				if (tab != currentTab) {
					if (currentTab == 0) {
						sceneView.resetSlots();
					}
					currentTab = tab;
					TouchDispatcher.getInstance().removeAllListeners();
				}
			} else if (tab != currentContextTab) {
				if (currentContextTab == 7) {
					sampleSteps.dismissPopups();
				}
				if (currentContextTab == 5) {
					sampleRecord.stopRecording();
				}
				if (currentContextTab == 6) {
					sampleWave.resetKnobs();
				}
				if (currentContextTab == 2) {
					fxRackView.dismissFxMenus();
				}
				currentContextTab = tab;
				contextViews.setDisplayedChild(tab - 2);
			}
		}
	}

	/**
	 * With askOverwrite and a titled scene, offers overwrite, "save as" or cancel, with
	 * $SCENE_NAME$ in the message replaced by the title. Otherwise it shows a text entry prefilled
	 * with the title, whose OK saves into the scenes folder.
	 */
	public final void showSaveSceneDialog(boolean askOverwrite) {
		File spcExternalDir = new File(this.getStorageRoot(), "SPC/");
		File scenesExterDir = new File(spcExternalDir, "scenes/");
		CustomDialog dialog;
		String currentSceneName = engine.sampleSlots.getTitle();
		if (askOverwrite && (currentSceneName.compareTo("") != 0)) {
			String message = getString(com.brivirex.ids.StringIds.overwrite_scene);
			message = message.replace("$SCENE_NAME$", currentSceneName);
			dialog = new CustomDialog(this);
			dialog.setTitle(com.brivirex.ids.StringIds.save_scene);
			dialog.addMessageText(message);
			dialog.setPositiveButton(com.brivirex.ids.StringIds.overwrite, new OverwriteSceneListener(this, scenesExterDir, currentSceneName));
			dialog.setNeutralButton(com.brivirex.ids.StringIds.save_as, new CloseDialogClickListener(this));
			dialog.setNegativeButton(com.brivirex.ids.StringIds.cancel, null);
			dialog.show();
		} else {
			LayoutInflater factory = getLayoutInflater();
			View enterSceneTextView = factory.inflate(com.brivirex.ids.LayoutIds.custom_dialog_enter_title, null);
			EditText title = (EditText) enterSceneTextView.findViewById(com.brivirex.ids.ResourceIds.EnterTitle);
			title.setInputType(InputType.TYPE_CLASS_TEXT);
			title.setText(currentSceneName);
			dialog = new CustomDialog(this);
			dialog.setTitle(com.brivirex.ids.StringIds.enter_scene_title);
			dialog.setContentView(enterSceneTextView);
			dialog.setPositiveButton(com.brivirex.ids.StringIds.ok, new SaveSceneListener(this, scenesExterDir, title));
			dialog.setNegativeButton(com.brivirex.ids.StringIds.cancel, null);
			dialog.show();
		}
	}

	public abstract boolean isRunning();

	/**
	 * Returns external storage when write permission is granted and the app's internal files
	 * folder otherwise, so the SPC folder moves when the permission changes; the grant handler
	 * runs setupContentFiles to fill the new location.
	 */
	public final File getStorageRoot() {
		File rootDir = this.getFilesDir();

		boolean haveWritePermission = false;
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") ==
				PackageManager.PERMISSION_GRANTED) {
			haveWritePermission = true;
		}

		if (haveWritePermission) {
			Log.i("SPC", "HAVE external write permission");
			rootDir = Environment.getExternalStorageDirectory();
		} else {
			Log.i("SPC", "NO external write permission");
		}

		return rootDir;
	}

    public final void showToastRes(int msgId) {
        showToast(getString(msgId), Toast.LENGTH_LONG);
    }

	/**
	 * Chooses buffer mode and sample rate, stops any running output, configures the AudioEngine
	 * and starts an OpenSL or Java audio thread. On the first start with setup pending and a
	 * device that reports low latency, it posts LowLatencySetupTask after 600 ms and returns
	 * without starting; a device without it stores "no low latency" as the settled choice.
	 */
	public final void startAudioEngine() {
		int samplerate;
		int bufferMode;
		// Bluetooth output uses buffer mode 2 and skips the low latency probe. Its notice appears
		// only before the first start.
		if (this.audioIO.audioManager.isBluetoothA2dpOn()) {
			bufferMode = 2;
			if (this.audioStarted == false) {
					CustomDialog dialog = new CustomDialog(this);
					dialog.setTitle(com.brivirex.ids.StringIds.bluetooth_compatibility_mode_title);
					dialog.addMessage(com.brivirex.ids.StringIds.bluetooth_compatibility_mode_message);
					dialog.setPositiveButton(com.brivirex.ids.StringIds.ok, null);
					dialog.show();
			}
		} else {
			if (this.audioStarted == false && this.lowLatencySetup == true) {
				if (this.audioIO.hasLowLatency()) {
					this.uiHandler.postDelayed(new LowLatencySetupTask(this, this), 600);
					return;
				} else {
					this.saveLowLatency(false, true);
				}
			}
			// Buffer mode 0 is low latency and mode 1 is normal.
			bufferMode = this.lowLatency == true ? 0 : 1;
		}
		// OpenSL uses the device rate only when it is 44100 or 48000, so a device reporting 96000
		// runs at 44100; the Java thread always runs at 44100.
		if (this.audioBackend == 1) {
			samplerate = this.audioIO.getSampleRate();
			if ((samplerate != 44100) && (samplerate != 48000)) {
				samplerate = 44100;
			}
		} else {
			samplerate = 44100;
		}

		AudioEngine audio = this.audioIO;
		AudioProcessor processor = this.engine;
		int backend = this.audioBackend;
		int recordRate = recordSampleRate;
		audio.bufferMode = bufferMode;
		audio.stop();
		audio.processor = processor;
		audio.backend = backend;
		audio.sampleRate = samplerate;
		audio.stereo = true;
		// A record rate of 0 is passed through unchanged; any other is rounded to a rate the
		// engine supports.
		if (recordRate == 0) {
			audio.recordSampleRate = 0;
		} else {
			audio.recordSampleRate = AudioEngine.nearestSampleRate(recordRate);
		}
		// The output thread starts only when the engine accepts the sample rate; audioStarted is
		// set in either case.
		if (processor.setSampleRate(audio.sampleRate)) {
			audio.started = true;
			if (audio.backend == 1) {
				audio.openSLThread = new OpenSLThread(audio, audio.processor, audio.sampleRate,
						audio.stereo, audio.recordSampleRate, audio.streamType,
						audio.bufferMode, audio.getFramesPerBuffer());
				audio.openSLThread.start();
			} else {
				audio.javaThread = new JavaAudioThread(audio, audio.processor, audio.sampleRate,
						audio.stereo, audio.recordSampleRate, audio.streamType);
				audio.javaThread.start();
			}
			// A recording that was on before the restart is switched back on for the new thread.
			if (audio.recording) {
				audio.setRecording(true);
			}
		}
		this.audioStarted = true;
	}

	/**
	 * TouchDispatcher sees every touch first; when it returns null the event counts as handled and
	 * never reaches the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		MotionEvent filtered = TouchDispatcher.getInstance().dispatch(event);
		return filtered == null ? true : super.dispatchTouchEvent(filtered);
	}

	/**
	 * Completes startup unless the activity is finishing: content copy when the stored version is
	 * below 12, layout build, then restore scene import, so the demo scene exists before
	 * importRestoredScene checks its file. Runs 5 to 14 give record state mode 0, from 15 on mode
	 * is (runs - 15) / 5, so run 27 gives 2; fewer than 5 runs switch it off.
	 */
	public final void finishStartup() {
		if (!this.isFinishing()) {
			if (this.contentVersion < 12) {
				this.setupContentFiles();
			}
			buildLayout(getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_LANDSCAPE);
			this.importRestoredScene();

			if (this.runCount >= 5) {
				int recordMode = 0;
					if (this.runCount < 15) {
						recordMode = 0;
					} else {
						recordMode = (this.runCount - 15) / 5;
					}
				this.applyRecordState(true, recordMode);
			} else {
				this.applyRecordState(false, -1);
			}
            this.engine.setControl(1, 0, 1.0f);
        }
    }

    /**
     * Opens the browser tabs and screen when storage write permission is granted; otherwise
     * requests it with code 76, whose grant calls this again.
     */
    public final void showBrowser() {
        {
            boolean haveWritePermission = false;
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") ==
                    PackageManager.PERMISSION_GRANTED) {
                haveWritePermission = true;
            }

            if (haveWritePermission) {
                showTab(1, true);
                switchScreen(1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        76
                );
            }
        }
    }

    /**
     * Counts as wide when the current width is at least 800 dp; the steps screen receives this
     * when built.
     */
    public final boolean isWideScreen() {
        boolean wide = false;
        int screenWidth = this.getResources().getConfiguration().screenWidthDp;
        if (screenWidth >= 800) wide = true;
        return wide;
    }

    /**
     * False below API 15, for small screens and for normal screens at medium density or lower;
     * true for normal screens above medium density and for any other size class.
     */
    public final boolean isLargeDensityScreen() {
        boolean largeDensityScreen = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            final int screenSizeMask =
                    android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
            final int screenSize = this.getResources().getConfiguration().screenLayout & screenSizeMask;
            if (screenSize != android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL) {
                if (screenSize == android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
                        return largeDensityScreen;
                    }
                }
                largeDensityScreen = true;
            }
        }
        return largeDensityScreen;
    }

    /**
     * The dialog is kept in a field so Back can cancel it.
     */
    public final void showAboutDialog() {
        About about = new About(this);
        this.aboutDialog = new Dialog(this, com.brivirex.ids.StyleIds.AboutDialog);
        this.aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.aboutDialog.setContentView(about,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        this.aboutDialog.show();
    }

    /**
     * Request code 1 is the preferences screen, so settings are reloaded on its return whatever
     * the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1) {
            this.loadPreferences();
        }
    }

    /**
     * Opens a web page for the two icon and text views; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == com.brivirex.ids.ResourceIds.SoundCloudIcon) ||
                (id == com.brivirex.ids.ResourceIds.SoundCloudText)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sampler-app.example/soundcloud"));
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the layout for the new orientation only after the first full build, dropping cached
     * drawables, touch listeners and slot state that belonged to the old views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.layoutBuilt == true) {
            DrawableCache.clearCache();
            TouchDispatcher.getInstance().removeAllListeners();
            this.sceneView.resetSlots();
            this.buildLayout(newConfig.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView, which the
        // platform requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DrawableCache.init(this.getResources());
        super.onCreate(savedInstanceState);
        // Non-tablet screens are locked to landscape, the only orientation buildLayout builds for
        // them.
        if (!this.isTabletScreen()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFormat(PixelFormat.RGB_565);
        // The splash layout stays until finishStartup builds the main layout.
        this.setContentView(LayoutIds.splash);
        this.engine = new SPCEngine();
        this.engine.init();
        this.audioIO = new AudioEngine(this);
        // The device rate seeds the record rate (44100 when the device reports none), and stored
        // preferences may override it.
        int deviceRate = audioIO.getSampleRate();
        recordSampleRate = deviceRate > 0 ? deviceRate : 44100;
        this.loadPreferences();
        // A scene passed in the intent replaces the restore scene read by loadPreferences.
        String intentPath = resolveIntentPath(getIntent());
        if (intentPath != null) {
            restoreScenePath = intentPath;
        }
        this.startAudioEngine();
        this.uiHandler.postDelayed(this.updateLoopTask, 400);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.brivirex.ids.MenuIds.scene_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (this.audioIO != null) {
            this.audioIO.stop();
        }
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        super.onDestroy();
    }

    /**
     * Back is consumed in every case. Unless locked, it closes the teaser overlay, then the about
     * dialog, then asks to quit from a main strip, or returns from a context strip to the scene
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            if (this.backLocked == false) {
                if (TeaserOverlay.isOverlayShown()) {
                    TeaserOverlay.dismiss();
                } else if (this.aboutDialog != null &&
                        this.aboutDialog.isShowing() == true) {
                    this.aboutDialog.cancel();
                } else if (this.inContextTab == false) {
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setTitle(com.brivirex.ids.StringIds.quit);
                    dialog.addMessage(com.brivirex.ids.StringIds.really_quit);
                    dialog.setPositiveButton(com.brivirex.ids.StringIds.yes,
                            new ExitDialogListener(this));
                    dialog.setNegativeButton(com.brivirex.ids.StringIds.no, null);
                    dialog.show();
                } else {
                    this.showTab(0, false);
                    this.switchScreen(0);
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * A new intent changes the restore scene only when it resolves to a different path, which is
     * then imported or loaded.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        String newIntentPath = resolveIntentPath(newIntent);
        if (newIntentPath != null) {
            if (restoreScenePath.compareTo(newIntentPath) != 0) {
                restoreScenePath = newIntentPath;
                importRestoredScene();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == ResourceIds.load_scene) {
            // Scene loading needs storage; a refused check requests code 74 and the grant reopens
            // the dialog.
            if (ensureStoragePermission(74)) {
                showLoadSceneDialog();
            }
        } else if (item.getItemId() == ResourceIds.save_scene) {
            showAboutDialog();
        } else if (item.getItemId() == ResourceIds.clear_scene) {
            // Clearing empties the scene metadata, resets all 16 slots and sets control 310 to 0
            // for indexes 0 to 3.
            this.engine.sampleSlots.fileName = "";
            this.engine.sampleSlots.author = "";
            this.engine.sampleSlots.description = "";
            this.engine.sampleSlots.website = "";
            for (int i = 0; i < 16; i++) {
                this.engine.sampleSlots.resetSlot(i);
            }
            for (int i = 0; i < 4; i++) {
                this.engine.setControl(310, i, 0.0f);
            }
        } else if (item.getItemId() == ResourceIds.sample_steps_copy
                || item.getItemId() == ResourceIds.sample_steps_cut) {
            // Copy and cut store the pattern's step count, step length, notes and velocities in
            // the steps screen's copy buffers; cut then zeroes all 64 steps and writes them back.
            SampleSteps steps = this.sampleSteps;
            steps.copiedPatternSteps =
                    steps.engine.getPatternSteps(steps.sampleIndex,
                            steps.patternIndex);
            steps.copiedStepLength =
                    steps.engine.getPatternStepLength(steps.sampleIndex,
                            steps.patternIndex);
            steps.engine.getStepPattern(steps.sampleIndex, steps.patternIndex,
                    steps.copiedNotes, steps.copiedVelocities);
            if (item.getItemId() == ResourceIds.sample_steps_cut) {
                for (int i = 0; i < 64; i++) {
                    steps.stepNotes[i] = 0;
                    steps.stepVelocities[i] = 0;
                }
                steps.engine.setStepPattern(steps.sampleIndex, steps.patternIndex,
                        steps.stepNotes, steps.stepVelocities);
                steps.updateStepViews();
            }
        } else if (item.getItemId() == ResourceIds.sample_steps_paste) {
            SampleSteps steps = this.sampleSteps;
            // Paste writes the buffers to the engine and reads the pattern back into the view's
            // arrays so the display matches the engine.
            steps.engine.setStepPattern(steps.sampleIndex, steps.patternIndex,
                    steps.copiedNotes, steps.copiedVelocities);
            steps.engine.getStepPattern(steps.sampleIndex, steps.patternIndex,
                    steps.stepNotes, steps.stepVelocities);
            steps.setPatternSteps(steps.copiedPatternSteps, true);
            steps.setStepLength(steps.copiedStepLength, true);
            steps.updateStepViews();
        } else if (item.getItemId() == ResourceIds.sample_slicer_copy) {
            // Slicer copy keeps beat order, beat steps, stepper state and the volume (0) and pan
            // (1) envelopes with their step lengths and counts in the slicer's fields, which paste
            // writes back.
            SampleSlicer slicer = sampleSlicer;
            slicer.engine.getBeatOrder(slicer.sampleIndex, slicer.beatIndex,
                    slicer.copiedBeatOrder);
            slicer.copiedBeatSteps =
                    slicer.engine.getSampleBeatSteps(slicer.sampleIndex,
                            slicer.beatIndex);
            slicer.copiedStepperActive =
                    slicer.stepperActiveButton.isSelected();
            slicer.engine.getEnvelope(0, slicer.sampleIndex,
                    slicer.beatIndex, slicer.volumeEnvelope);
            slicer.volumeEnvelopeStepLength =
                    slicer.engine.getEnvelopeStepLength(0,
                            slicer.sampleIndex, slicer.beatIndex);
            slicer.volumeEnvelopeSteps =
                    slicer.engine.getEnvelopeSteps(0,
                            slicer.sampleIndex, slicer.beatIndex);
            slicer.engine.getEnvelope(1,
                    slicer.sampleIndex, slicer.beatIndex, slicer.panEnvelope);
            slicer.panEnvelopeStepLength =
                    slicer.engine.getEnvelopeStepLength(1,
                            slicer.sampleIndex, slicer.beatIndex);
            slicer.panEnvelopeSteps =
                    slicer.engine.getEnvelopeSteps(1,
                            slicer.sampleIndex, slicer.beatIndex);
        } else if (item.getItemId() == ResourceIds.sample_slicer_paste) {
            SampleSlicer slicer = sampleSlicer;
            slicer.engine.setBeatOrder(slicer.sampleIndex, slicer.beatIndex,
                    slicer.copiedBeatOrder);
            slicer.engine.getBeatOrder(slicer.sampleIndex, slicer.beatIndex,
                    slicer.beatOrder);
            slicer.engine.setSampleBeatSteps(slicer.sampleIndex,
                    slicer.beatIndex, slicer.copiedBeatSteps);
            slicer.engine.setSampleBeatStepperActive(slicer.sampleIndex,
                    slicer.beatIndex, slicer.copiedStepperActive);
            slicer.engine.setEnvelope(0, slicer.sampleIndex,
                    slicer.beatIndex, slicer.volumeEnvelope);
            slicer.engine.setEnvelopeStepLength(0,
                    slicer.sampleIndex, slicer.beatIndex, slicer.volumeEnvelopeStepLength);
            slicer.engine.setEnvelopeSteps(0,
                    slicer.sampleIndex, slicer.beatIndex, slicer.volumeEnvelopeSteps);
            slicer.engine.setEnvelope(1,
                    slicer.sampleIndex, slicer.beatIndex, slicer.panEnvelope);
            slicer.engine.setEnvelopeStepLength(1,
                    slicer.sampleIndex, slicer.beatIndex, slicer.panEnvelopeStepLength);
            slicer.engine.setEnvelopeSteps(1,
                    slicer.sampleIndex, slicer.beatIndex, slicer.panEnvelopeSteps);
            slicer.selectBeatIndex(slicer.beatIndex);
        } else if (item.getItemId() == ResourceIds.online_help) {
            Intent intent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(this.getString(StringIds.url_online_manual))
                    );
            startActivity(intent);
        } else if (item.getItemId() == ResourceIds.find_scenes) {
            Intent intent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(this.getString(StringIds.url_download_scenes))
                    );
            startActivity(intent);
        } else if (item.getItemId() == ResourceIds.preferences) {
            // Request code 1 makes onActivityResult reload the preferences.
            startActivityForResult(new Intent().setClass(this,
                            Preferences.class),
                    1);
        } else if (item.getItemId() == ResourceIds.recorder_calibrate) {
            // Calibration needs the microphone; without it, code 77 is requested and the dialog is
            // not shown.
            boolean haveRecordPermission = false;
            if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") ==
                    PackageManager.PERMISSION_GRANTED) {
                haveRecordPermission = true;
            }

            if (haveRecordPermission) {
                TouchDispatcher.getInstance().enabled = false;
                LatencyCalibrateDialog dialog = new LatencyCalibrateDialog(this);
                dialog.engine = this.engine;
                dialog.show();
                TouchDispatcher.getInstance().enabled = true;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.RECORD_AUDIO"},
                        77
                );
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Stops audio and releases the wake lock through "save_energy"; powerMode itself is kept so
     * onResume can reapply it.
     */
    @Override
    public void onPause() {
        if (this.audioIO != null) {
            this.audioIO.stop();
        }
        this.applyPowerMode("save_energy");
        super.onPause();
    }

    /**
     * Rebuilds the menu for the current screen; screens 2 and 3 get an empty menu. In portrait
     * only screens 0 and 1 set currentTab, so the menu follows the main screen there.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        switch (this.currentTab) {
            case 0:
                inflater.inflate(com.brivirex.ids.MenuIds.scene_menu, menu);
                break;
            case 1:
                inflater.inflate(com.brivirex.ids.MenuIds.browser_menu, menu);
                break;
            case 5:
            case 6:
                inflater.inflate(com.brivirex.ids.MenuIds.recorder_menu, menu);
                break;
            case 4:
                inflater.inflate(com.brivirex.ids.MenuIds.sample_slicer_menu,
                        menu);
                break;
            case 7:
                inflater.inflate(com.brivirex.ids.MenuIds.sample_steps_menu, menu);
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Codes 74, 75 and 76 are storage requests: a grant recreates the content under the new
        // storage root, then reopens load, save or the browser. Code 77 only logs the microphone
        // result.
        switch (requestCode) {

            case 74:
            case 75:
            case 76:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("SPC", "WRITE EXTERNAL STORAGE granted.");
                    this.setupContentFiles();
                    if (requestCode == 74) {
                        this.showLoadSceneDialog();
                    } else if (requestCode == 75) {
                        this.showSaveSceneDialog(true);
                    } else if (requestCode == 76) {
                        this.showBrowser();
                    }
                } else {
                    Log.i("SPC", "WRITE EXTERNAL STORAGE DENIED!");
                }
                break;

            case 77:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("SPC", "RECORD AUDIO granted.");
                } else {
                    Log.i("SPC", "RECORD AUDIO DENIED!");
                }
                break;
        }
    }

    /**
     * Audio is restarted only after a first start has happened; the first start comes from
     * onCreate. The saved power mode is applied again after onPause dropped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.audioStarted == true) {
            if (this.audioIO != null) {
                this.startAudioEngine();
            }
        }
        this.applyPowerMode(this.powerMode);
    }
}
