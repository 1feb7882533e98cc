/*
 * Builds the about panel from its layout inside the hosting activity and wires its three buttons
 * to open web pages through ACTION_VIEW intents, which the system hands to whatever app can show
 * them.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.StringIds;

public class About extends FrameLayout implements View.OnClickListener {
		private SPCApp app;

		public About(Activity parent){
			super(parent.getWindow().getContext());
			// The parent must be an SPCApp, or this cast throws ClassCastException.
			app=(SPCApp)parent;

			LayoutInflater factory = parent.getLayoutInflater();
	        factory.inflate(LayoutIds.about, this);
	        onFinishInflate();

	        Button btn=(Button)findViewById(ResourceIds.MoreInfo);
	        // A layout without one of these buttons leaves it unwired instead of failing.
	        if (btn!=null) btn.setOnClickListener(this);

	        btn=(Button)findViewById(ResourceIds.Buy);
	        if (btn!=null) btn.setOnClickListener(this);

	        btn=(Button)findViewById(ResourceIds.GetScenes);
	        if (btn!=null) btn.setOnClickListener(this);


		}


		@Override
		public void onClick(View view){
			// Dispatches on the clicked view's id; a click from any other view does nothing.
			if (view.getId()==ResourceIds.MoreInfo){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.soundapps.example/spc"));
				getContext().startActivity(i);
			} else if (view.getId()==ResourceIds.GetScenes){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.soundapps.example/spc-scenes"));
				getContext().startActivity(i);
			} else if (view.getId()==ResourceIds.Buy) {
				// The Buy address comes from a string resource, so it can vary with the resource
				// configuration instead of being a literal.
				int id =StringIds.url_full_version;
				app.isRunning();
				String url=getContext().getString(id);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				getContext().startActivity(i);					
			}			
		}



	}
