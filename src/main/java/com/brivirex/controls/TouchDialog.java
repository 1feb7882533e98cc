/*
 * Dialog that passes every touch through the shared TouchDispatcher before normal dispatch, and
 * clears the dispatcher's listeners when the dialog is detached.
 */
package com.brivirex.controls;

import android.app.Activity;
import android.view.MotionEvent;
import com.brivirex.util.TouchDispatcher;

public class TouchDialog extends CustomDialog {
    public TouchDialog(Activity activity) {
        super(activity);
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        TouchDispatcher dispatcher = TouchDispatcher.getInstance();
        MotionEvent filteredEvent = dispatcher.dispatch(event);
        
        // A null result stops the event here and still reports it as handled.
        if (filteredEvent == null) {
            return true;
        }
        
        return super.dispatchTouchEvent(filteredEvent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every listener on the singleton, not only those registered from this dialog.
        TouchDispatcher.getInstance().removeAllListeners();
    }
}
