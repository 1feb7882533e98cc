/*
 * Lets the user edit a scene's title, author, description and website. Dismissing the dialog
 * copies the fields back into the SceneFile unless the cancel button set cancelled first, and the
 * edited title becomes the scene's fileName.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brivirex.controls.CustomDialog;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;

public final class SceneInfoEditDialog extends CustomDialog implements DialogInterface.OnDismissListener {

    private SceneFile scene;
    private EditText titleTxt;
    private EditText authorTxt;
    private EditText descTxt;
    private EditText link;
    /**
     * Set only by CancelClickListener; it decides whether the dismissal keeps the edits.
     */
    boolean cancelled = false;

    public SceneInfoEditDialog(Activity activity, SceneFile scene) {
	super(activity);
	this.scene = scene;
	setTitle("Edit Scene Info");
	setPositiveButton(activity.getString(StringIds.ok), null);
	setNeutralButton(activity.getString(StringIds.cancel), new CancelClickListener(this));
	
	LayoutInflater inflater = activity.getLayoutInflater();
	View layout = inflater.inflate(LayoutIds.scene_info_edit, null);
	
	setContentView(layout);
	
	titleTxt = (EditText) layout.findViewById(ResourceIds.Title);
	titleTxt.setText(scene.getTitle());

	authorTxt = (EditText) layout.findViewById(ResourceIds.Author);
	authorTxt.setText(scene.author);
	
	descTxt = (EditText) layout.findViewById(ResourceIds.Description);
	descTxt.setText(scene.description);
	
	link = (EditText) layout.findViewById(ResourceIds.Link);
	link.setText(scene.website);
	
	setOnDismissListener(this);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
	// The title text replaces fileName as typed, so getTitle shows it with any ".spc" removed.
	if (!cancelled) {
        scene.fileName = titleTxt.getText().toString();
        scene.author = authorTxt.getText().toString();
        scene.description = descTxt.getText().toString();
        scene.website = link.getText().toString();
	}
    }

}
