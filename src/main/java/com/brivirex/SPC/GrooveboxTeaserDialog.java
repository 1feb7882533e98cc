/*
 * Dialog promoting a groovebox app, with an OK button. Its title, text and picture come from one
 * of two string and drawable sets chosen by app.isLargeDensityScreen(). A click on the description
 * or the picture opens the matching web page with an ACTION_VIEW intent. The activity passed in
 * must be an SPCApp, since it is cast to one.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivirex.controls.CustomDialog;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;

/**
 * Dialog that advertises the groovebox app.
 */
public final class GrooveboxTeaserDialog extends CustomDialog implements View.OnClickListener {
    public GrooveboxTeaserDialog(Activity activity) {
        super(activity);
        app = (SPCApp) activity;

        // OK gets no click listener of its own here.
        setPositiveButton(activity.getString(StringIds.ok), null);

        LayoutInflater li = activity.getLayoutInflater();
        View contentView = li.inflate(LayoutIds.rd_teaser, null);
        setContentView(contentView);

        TextView textView = (TextView) contentView.findViewById(ResourceIds.Description);
        textView.setOnClickListener(this);
        Button imageButton = (Button) contentView.findViewById(ResourceIds.Icon);
        imageButton.setOnClickListener(this);

        if (app.isLargeDensityScreen()) {
            setTitle(StringIds.rd4_groovebox);
            textView.setText(StringIds.rd4_teaser_text);
            imageButton.setBackgroundResource(DrawableIds.rd4_teaser1);
        } else {
            setTitle(StringIds.rd3_groovebox);
            textView.setText(StringIds.rd3_teaser_text);
            imageButton.setBackgroundResource(DrawableIds.rd3_teaser);
        }
    }

    @Override
    public final void onClick(View view) {
        String url = null;
        int id = view.getId();
        // Clicks from any other view id open nothing.
        if (id == ResourceIds.Description || id == ResourceIds.Icon) {
            // The URL follows the same density test as the constructor, so the page matches the
            // app shown in the dialog.
            if (app.isLargeDensityScreen()) {
                url = app.isRunning() ? getContext().getString(StringIds.url_try_rd4)
                                      : getContext().getString(StringIds.url_try_rd4);
            } else {
                url = app.isRunning() ? getContext().getString(StringIds.url_try_rd3)
                                      : getContext().getString(StringIds.url_try_rd3);
            }
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(intent);
        }
    }

    private SPCApp app;
}
