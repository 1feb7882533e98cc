/*
 * Runs the app's UI tick every 50 ms on uiHandler. Until startupDone is set, each tick runs the
 * startup steps. After that, each tick advances the engine one frame and refreshes the view for
 * currentTab, and in portrait also the context tab and the tab bars. Every tick also counts
 * uiDelayMs down by one. At zero it calls applyRecordState(true, -1) unless backLocked is already
 * set; SPCDemoApp uses that call to show its overlay.
 */
package com.brivirex.SPC;

final class UpdateLoopTask implements Runnable
{
	final SPCApp app;

	UpdateLoopTask(SPCApp application)
	{
		app = application;
	}

	public final void run()
	{
		// Until startup is done, the tick runs the startup steps instead of refreshing the UI.
		if (!app.startupDone)
		{
			app.finishStartup();
			app.endStartup();
		}
		else
		{
			app.engine.updateFrame();
			// Tabs 0 to 7 each map to one view. Any other value refreshes nothing.
			switch (app.currentTab)
			{
				case 0:
					app.sceneView.refresh();
					break;
				case 1:
				{
					BrowserView browser = app.browserView;
					// Keeps the browser selection in line with the engine's current slot.
					if (browser.selectedSlot != browser.engine.currentSlot)
					{
						browser.selectSlot(browser.engine.currentSlot);
					}

					SceneFile sceneFile = browser.engine.sampleSlots;
					// Sixteen slots. A set slotChanged flag is cleared once its slot has been
					// refreshed.
					for (int i = 0; i < 16; ++i)
					{
						if (sceneFile.slotChanged[i])
						{
							sceneFile.slotChanged[i] = false;
							browser.refreshSlot(i);
						}

						float volume = browser.engine.getControl(201, i);
						// A slot shows as active only when control 200 is nonzero and control 201
						// is under 0.01. For example, 200=1 with 201=0.005 is active, but with
						// 201=0.5 it is not.
						boolean active = (browser.engine.getControl(200, i) != 0.0f) ? (volume < 0.01f) : false;
						browser.slots[i].setActive(active);
						browser.slots[i].setValue(volume);
						browser.slots[i].setLevel(browser.engine.getSlotLevel(i));
						browser.slots[i].flushRedraw();
					}
				}
					break;
				case 2:
					app.fxRackView.updateFx();
					break;
				case 3:
					app.samplePad.refresh();
					break;
				case 4:
					app.sampleSlicer.updateDisplay();
					break;
				case 5:
					app.sampleRecord.refresh();
					break;
				case 6:
					app.sampleWave.refresh();
					break;
				case 7:
					app.sampleSteps.refresh();
					break;
			}

			// In landscape the context tab is not refreshed. Only the displayed bar is updated:
			// mainTabs for 0 and padTabs for 3.
			if (!app.landscape)
			{
				// Context tabs 0 and 1 refresh nothing.
				switch (app.currentContextTab)
				{
					case 0:
						break;
					case 1:
						break;
					case 2:
						app.fxRackView.updateFx();
						break;
					case 3:
						app.samplePad.refresh();
						break;
					case 4:
						app.sampleSlicer.updateDisplay();
						break;
					case 5:
						app.sampleRecord.refresh();
						break;
					case 6:
						app.sampleWave.refresh();
						break;
					case 7:
						app.sampleSteps.refresh();
				}

				if (app.displayedTab != 1)
				{
					app.mainTabs.updateDisplay();
				}

				app.padTabs.refresh();
			}
			else
			{
				if (app.displayedTab == 0)
				{
					app.mainTabs.updateDisplay();
				}
				else if (app.displayedTab == 3)
				{
					app.padTabs.refresh();
				}
			}
		}

		app.isRecordingOn();

		// uiDelayMs counts ticks, not milliseconds. The 5000 set by the demo's Continue lasts 5000
		// × 50 ms = 250 s.
		if (app.uiDelayMs == 0)
		{
			if (!app.backLocked)
			{
				app.applyRecordState(true, -1);
			}
		}
		else
		{
			--app.uiDelayMs;
		}

		// This method has no stop condition and always reposts itself.
		app.uiHandler.postDelayed(this, 50);
	}
}
