/*
 * Main toolbar tab covering transport, recording, tempo, beat indicators, and buttons that open
 * other screens and dialogs. The constructor inflates the layout, wires whatever buttons it
 * contains, and adapts the menu and scene-info buttons to screen width and platform level. Once
 * setEngine has supplied an engine, updateDisplay is meant to be called repeatedly; it redraws
 * tempo, record time and beat only when they change. onClick routes each button to the engine or
 * to SPCApp.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;
import com.brivirex.util.TouchDispatcher;

import java.io.File;

/**
 * Main tabs view.
 *
 */
public class MainTabs extends FrameLayout implements View.OnClickListener {
	protected SPCApp app;
	private SPCEngine engine;

	private ImageButton fxButton, aboutButton, browseButton, sceneInfoButton, playPauseButton, recordButton;
	protected ImageButton menuButton;

	private Button tempoButton, recordPosButton;
	private Button[] beatButtons = new Button[4];
	private boolean recording;	// Is a recording in progress
	private int recordSeconds = 0;	// Elapsed recording seconds
	private float tempo = 0;	// Current tempo
	private int beat = -1;	// Current beat button

	private File recordingFile;

	public MainTabs(Activity activity) {
		super(activity);

		app = (SPCApp)activity;

		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.tab_main, this);

		playPauseButton = (ImageButton)findViewById(ResourceIds.PlayPause);
		playPauseButton.setSelected(true);
		playPauseButton.setOnClickListener(this);

		recordButton = (ImageButton)findViewById(ResourceIds.Record);
		recordButton.setOnClickListener(this);

		recordPosButton = (Button)findViewById(ResourceIds.RecordPos);
		recordPosButton.setOnClickListener(this);

		tempoButton = (Button)findViewById(ResourceIds.EditTempo);
		tempoButton.setOnClickListener(this);
		// Shows 128.0 before an engine is attached. Since the cached tempo starts at 0,
		// updateDisplay replaces this with the engine's tempo on its first pass.
		showTempo(128.0f);

		browseButton = (ImageButton)findViewById(ResourceIds.SwitchBrowse);
		// The browse, FX and menu buttons are null-checked because the inflated layout may lack
		// them.
		if (browseButton != null) {
			browseButton.setOnClickListener(this);
		}
		fxButton = (ImageButton)findViewById(ResourceIds.SwitchFx);
		if (fxButton != null) {
			fxButton.setOnClickListener(this);
		}

		final File sdcard = Environment.getExternalStorageDirectory();
		final File spcDir = new File(sdcard, "SPC/");
		final File samplesDir = new File(spcDir, "recordings/");
		// Only the recordings directory itself is created here; the recording.tmp path is just
		// computed.
		if (!samplesDir.exists()) {
			samplesDir.mkdir();
		}
		recordingFile = new File(samplesDir, "recording.tmp");

		// Get beat buttons
		beatButtons[0] = (Button)findViewById(ResourceIds.BeatPosition0);
		beatButtons[1] = (Button)findViewById(ResourceIds.BeatPosition1);
		beatButtons[2] = (Button)findViewById(ResourceIds.BeatPosition2);
		beatButtons[3] = (Button)findViewById(ResourceIds.BeatPosition3);

		// Get size of screen (determines layout)
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager wm = app.getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		final int width = metrics.widthPixels;
		final float density = metrics.density;
		// Width is converted to dp: 1080 pixels at density 3.0 gives 360, so a screen counts as
		// wide only above 584dp.
		final boolean wideScreen = (width / density) > 584;

		aboutButton = (ImageButton)findViewById(ResourceIds.SwitchAbout);
		aboutButton.setOnClickListener(this);
		sceneInfoButton = (ImageButton)findViewById(ResourceIds.SceneInfo);
		sceneInfoButton.setOnClickListener(this);

		// On Ice Cream Sandwich or newer, the menu button stays and narrow screens hide scene
		// info. On older platforms, narrow screens hide the menu button instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Use Dropdown menu
			menuButton = (ImageButton)findViewById(ResourceIds.MenuButton);
			if (menuButton != null) {
				menuButton.setOnClickListener(this);

				if (!wideScreen) {
					sceneInfoButton.setVisibility(View.GONE);
				}
			}
		} else {
			menuButton = (ImageButton)findViewById(ResourceIds.MenuButton);
			if (menuButton != null) {
				menuButton.setOnClickListener(this);

				if (!wideScreen) {
					menuButton.setVisibility(View.GONE);
				}
			}
		}
	}

	private void showTempo(float v) {
		// String.format follows the default locale, so a comma decimal separator is turned back
		// into a dot; 128 shows as "128.0".
		String txt = String.format("%5.1f", v).replace(",", ".");
		tempoButton.setText(txt);
	}

	public final void updateDisplay() {
		// Update tempo view
		float tempoF = engine.getTempo();
		// Tempo text is rewritten only when the engine value differs from the cached one.
		if (tempo != tempoF) {
			tempo = tempoF;
			showTempo(tempoF);
		}

		// Update recording time
		if (recording) {
			int time = (int)engine.getRecordOutputTime();
			if (time != recordSeconds) {
				recordSeconds = time;

				// Seconds are zero-padded and minutes are not: 65 seconds shows as 1:05 and 605 as
				// 10:05.
				String seconds = String.valueOf(time % 60);
				if (seconds.length() == 1) {
					seconds = "0" + seconds;
				}
				String minutes = String.valueOf(time / 60);
				recordPosButton.setText(minutes + ":" + seconds);
			}
		}

		// Update beat
		final int b = engine.getBeat() % 4;
		if (beat != b) {
			beat = b;

			// If the first beat button exists, the other three are used without checks, so a
			// layout needs all four or none.
			if (beatButtons[0] != null) {
				beatButtons[0].setSelected(b == 0);
				beatButtons[1].setSelected(b == 1);
				beatButtons[2].setSelected(b == 2);
				beatButtons[3].setSelected(b == 3);
			}
		}
	}

	public void openMenu() {
		app.openOptionsMenu();
	}

	@Override
	public void onClick(View v) {
		if (v == sceneInfoButton) {
			new SceneInfoDialog(app, app.engine.sampleSlots).show();
		} else if (v == aboutButton) {
			app.showAboutDialog();
		}

		if (v == playPauseButton) {
			boolean play = !playPauseButton.isSelected();
			playPauseButton.setSelected(play);
			// Clocks are reset only when playback starts, before control 1 is set to 1.
			if (play) {
				engine.resetClocks();
			}
			engine.setControl(1, 0, play ? 1.0f : 0.0f);
		} else if (v == recordButton) {
			setRecord(true);
		} else if (v == recordPosButton) {
			setRecord(false);
		} else if (v == tempoButton) {
			final TouchDispatcher td = TouchDispatcher.getInstance();
			// Touch dispatching is turned off while the tempo dialog is created, primed with the
			// engine's tempo and shown.
			td.enabled = false;

			TempoDialog tempoDialog = new TempoDialog(app);
			tempoDialog.engine = engine;
			tempoDialog.updateTempo(tempoDialog.engine.getTempo(), 0, false);
			tempoDialog.show();

			td.enabled = true;
		} else if (v == fxButton) {
			app.showTab(2, true);
			app.switchScreen(2);
		} else if (v == browseButton) {
			app.showBrowser();
		} else if (v == menuButton) {
			openMenu();
		}
	}

	public void setEngine(SPCEngine engine) {
		this.engine = engine;
	}

	public void setRecord(boolean start) {
		app.isRecordingOn();
		app.showAboutDialog();
	}
}
