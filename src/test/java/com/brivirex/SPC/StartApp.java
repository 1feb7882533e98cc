package com.brivirex.SPC;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brivirex.SPCDemo.SPCDemoApp;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android would, lets the delayed startup run, saves a screenshot of the
 * window to target/ and prints what is shown. Run with: mvn test -Dtest=StartApp
 * (-Dspc.screen=tablet for a portrait tablet instead of a landscape phone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		boolean tablet = "tablet".equals(System.getProperty("spc.screen"));
		// The qualifiers must be set before the activity is built, so its resources and layout
		// follow them.
		RuntimeEnvironment.setQualifiers(tablet ? "sw800dp-w800dp-h1280dp-port-mdpi" : "w640dp-h360dp-land-hdpi");
		SPCApp app = Robolectric.buildActivity(SPCDemoApp.class).setup().get();
		// Two seconds of main looper time let the delayed startup posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View window = app.getWindow().getDecorView();
		// NATIVE graphics mode makes this draw real pixels, at the laid-out window size.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File shot = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			// PNG ignores the quality value.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SPC started (" + (tablet ? "portrait tablet" : "landscape phone") + "): screen "
				+ app.currentTab + ", scene \"" + app.engine.sampleSlots.getTitle() + "\"; screenshot " + shot.getAbsolutePath());
	}
}
