/*
 * Runs the real start-up path in a test JVM with native graphics, so the screen can be drawn to a
 * real bitmap. External storage is reported as mounted first. The main looper is then pumped for
 * up to 30 seconds until the splash issues an intent. The screen named by that intent's component
 * is built from the same intent, and its visible texts are walked recursively before it is drawn.
 */
package com.evretix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.screens.CommonSplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: does the host's part (Android's launcher) under Robolectric. Launches the app's
 * launcher activity, lets the splash run until it starts the next screen, builds that screen,
 * prints its texts and writes its screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Reports external storage as mounted, so storage checks such as SDcardMounted pass under
		// the test runner.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		long end = System.currentTimeMillis() + 30000;
		// The splash hands off through work queued on the main looper, so the looper is idled
		// every 50 ms; after 30 seconds with no intent, the next lines fail on the null result.
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The same intent is passed on, so any extras the splash put in it reach the next screen.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// The decor view has its laid-out size after setup, which sets the bitmap's size.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screen.png");
	}

	private static void printTexts(View view) {
		// isShown also skips views whose parents are hidden.
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets, so input fields still appear in the
			// output.
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
