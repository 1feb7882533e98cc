/*
 * Dialog button listener that opens the full-version page with an ACTION_VIEW intent, reaching the
 * application through owner.thread.app.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brivirex.ids.StringIds;

/**
 * Listener for the owner/full version dialog.
 */
final class OwnerFullVersionListener implements DialogInterface.OnClickListener {
    OwnerFullVersionListener(VersionUpdateRunnable owner) {
        this.owner = owner;
    }

    /**
     * Open the full version page.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button id is ignored, so any button this listener is attached to opens the page.
        String url = owner.thread.app.getString(StringIds.url_full_version);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        owner.thread.app.startActivity(intent);
    }

    final VersionUpdateRunnable owner;
}
