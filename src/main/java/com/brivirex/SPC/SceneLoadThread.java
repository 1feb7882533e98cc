package com.brivirex.SPC;

import java.io.File;

/**
 * Loads a scene off the UI thread. Only a newer-version result (-3) is reported, and the report is
 * posted to the UI handler.
 */
public final class SceneLoadThread extends Thread {
    SPCApp app;
    SceneFile scene;
    File file;

    @Override
    public final void run() {
	int status = scene.loadFile(file, true);
	// was a scene created with a newer app version?
	if (status == -3) {
	    Runnable runnable = new VersionUpdateRunnable(this);
	    app.uiHandler.post(runnable);
	}
    }
}
