/*
 * Shows a scene's title, author, description and website in text views, and opens the website with
 * an ACTION_VIEW intent when tapped. The values are copied from the SceneFile once, when the
 * dialog is built.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivirex.controls.CustomDialog;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;

public final class SceneInfoDialog extends CustomDialog implements View.OnClickListener {

    private TextView link;
    
    public SceneInfoDialog(Activity activity, SceneFile scene) {
	super(activity);
	setTitle("Scene Info");
	setPositiveButton("Ok", null);
	LayoutInflater inflater = activity.getLayoutInflater();
	View layout = inflater.inflate(LayoutIds.scene_info, null);
	setContentView(layout);
	
	// The title is the file name without its ".spc".
	TextView titleTxt = (TextView) layout.findViewById(ResourceIds.Title);
	titleTxt.setText(scene.getTitle());

	TextView authorTxt = (TextView) layout.findViewById(ResourceIds.Author);
	authorTxt.setText(scene.author);
	
	TextView descTxt = (TextView) layout.findViewById(ResourceIds.Description);
	descTxt.setText(scene.description);
	
	link = (TextView) layout.findViewById(ResourceIds.Link);
	link.setText(scene.website);
	link.setOnClickListener(this);	
    }
    
    @Override
    public final void onClick(View view) {
	int id = view.getId();
	if (id == ResourceIds.Link) {
	    String link = this.link.getText().toString();
	    // A website stored with its own scheme keeps it.
	    if (!link.contains("://"))
		link = "http://" + link;
	    // The text shown in the link view is what gets opened, with a scheme added when it has
	    // none.
	    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	    getContext().startActivity(myIntent);
	}
    }
}
