/*
 * Hides the main tabs flipper and shows the context tabs flipper in its place when run.
 */
package com.brivirex.SPC;

final class ViewSwapTask implements Runnable
{
	final SPCApp app;

	ViewSwapTask(SPCApp application)
	{
		app = application;
	}

	public final void run()
	{
		app.tabsFlipper.setVisibility(android.view.View.GONE);
		app.contextTabsFlipper.setVisibility(android.view.View.VISIBLE);
	}
}
