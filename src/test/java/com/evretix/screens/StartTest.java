/*
 * Robolectric tests of CommonSplashActivity: each test builds and sets up the activity, then
 * checks which logo images it shows, whether it keeps running, and, in the first test, which
 * activity it starts next.
 */
package com.evretix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.velnoza.screens.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/* A new user sees the animated splash, and after 4 s the login screen opens. */
	@Test
	public void newUserSeesAnimatedSplashThenLogin() throws Exception {
		CommonSplashActivity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		// peekNextStartedActivity only looks at the queued intent and leaves it in place, so the
		// intent is still there for getNextStartedActivity below.
		Screens.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		ImageView logo = (ImageView) splash.findViewById(R.id.imageView_cyblogo);
		// getCreatedFromResId checks which resource the drawable was loaded from, not its pixels.
		assertEquals(R.drawable.cyb12, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.sub4, shadowOf(((ImageView) splash.findViewById(R.id.imageView_under_logo))
				.getDrawable()).getCreatedFromResId());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/* "Guest" and "Guest" read back from the stored preferences are a new user too: the splash shows. */
	@Test
	public void storedGuestSeesSplash() {
		// commit() writes the values synchronously, so they are stored before the activity is
		// built on the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("MagsOnWink", Context.MODE_PRIVATE).edit()
				.putString("userName", new String("Guest")).putString("password", new String("Guest")).commit();
		CommonSplashActivity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		// isFinishing() is false, so the splash did not close itself during setup.
		assertFalse(splash.isFinishing());
		assertNotNull(splash.findViewById(R.id.imageView_cyblogo));
	}
}
