/*
 * Runs on the app's UI handler after a load returns -3 and shows an alert explaining that the
 * scene needs an update. The update button goes to OwnerFullVersionListener, while OK and cancel
 * go to the two listeners that take no action.
 */
package com.brivirex.SPC;

import android.app.AlertDialog;
import android.widget.TextView;

import com.brivirex.ids.StringIds;

final class VersionUpdateRunnable implements Runnable {
    final SceneLoadThread thread;

    VersionUpdateRunnable(SceneLoadThread thread) {
	this.thread = thread;
    };

    @Override
    public final void run() {
	TextView msg = new TextView(thread.app);
	msg.setText(StringIds.scene_version_update);
	msg.setTextSize(18.0f);
	msg.setPadding(20, 20, 20, 20);
	msg.setTextColor(0xfff0f0f0);
	
	AlertDialog.Builder alert= new AlertDialog.Builder(thread.app);
	alert.setTitle(StringIds.scene_load_error);
	alert.setView(msg);
	alert.setIcon(android.R.drawable.ic_dialog_alert);

	alert.setPositiveButton(StringIds.update,
		new OwnerFullVersionListener(this)).setNegativeButton(
		StringIds.ok, new VersionNegativeListener(this))
		.setOnCancelListener(new VersionCancelListener(this));

	alert.create().show();
    }
};
