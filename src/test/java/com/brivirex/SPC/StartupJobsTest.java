/*
 * Checks that the first start copies demo scenes and samples into the SPC folder under the app's
 * storage root, loads the first scene into the engine and shows its tempo on the main tab.
 */
package com.brivirex.SPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartupJobsTest extends AppDriver {

	@Test
	public void firstStartInstallsDemoContentAndLoadsTheFirstScene() throws Exception {
		start();
		File spc = new File(app.getStorageRoot(), "SPC");
		assertEquals(3, new File(spc, "scenes").list().length);
		// The scene count is asserted at once, but the sample files and the first slot's name are
		// polled for, since they may be in place only after start returns.
		waitFor(() -> new File(spc, "samples/Drums/Kick.wav").exists());
		assertTrue(new File(spc, "samples/Tones/Tone A.wav").exists());
		assertEquals("Demo Scene - ota-q", app.engine.sampleSlots.getTitle());
		waitFor(() -> "Kick".equals(app.engine.sampleSlots.sampleNames[0]));
		assertEquals("Kick", app.engine.sampleSlots.sampleNames[0]);
		// The frame loop runs: the tempo read-out follows the loaded scene.
		tick(200);
		assertEquals("120.0", ((android.widget.Button) view(com.brivirex.ids.ResourceIds.EditTempo)).getText().toString().trim());
		assertEquals(0, app.currentTab);
	}
}
