/*
 * Runs the overlay's Continue countdown once a second. While seconds remain it shows the count on
 * a grey, disabled button, and at zero it enables the button. It stops reposting once secondsLeft
 * is zero, and it changes nothing if it starts at zero.
 */
package com.brivirex.SPCDemo;

final class DemoCountdownTask implements Runnable
{
	final DemoAd demoAd;

	DemoCountdownTask(DemoAd ad)
	{
		demoAd = ad;
	}

	public final void run()
	{
		// Starting at 10, the first run is posted at once and shows 9. The tenth run, nine seconds
		// later, enables Continue, and the eleventh finds 0 and stops.
		if (demoAd.secondsLeft > 0)
		{
			demoAd.secondsLeft--;

			if (demoAd.secondsLeft > 0)
			{
				demoAd.continueButton.setText(demoAd.app.getString(R.string.continue_demo_in) + " "
						+ String.valueOf(demoAd.secondsLeft));
				demoAd.continueButton.setTextColor(0xFF808080);
				demoAd.continueButton.setEnabled(false);
			}
			else
			{
				demoAd.continueButton.setText(demoAd.app.getString(R.string.continue_demo));
				demoAd.continueButton.setEnabled(true);
				demoAd.continueButton.setTextColor(0xFFF0F0F0);
			}

			demoAd.handler.postDelayed(this, 1000);
		}
	}
}
