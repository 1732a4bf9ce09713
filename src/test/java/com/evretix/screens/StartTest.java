package com.evretix.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.velnoza.screens.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/* Job 1: a new user sees the animated splash, and after 4 s the login screen opens. */
	@Test
	public void newUserSeesAnimatedSplashThenLogin() throws Exception {
		CommonSplashActivity splash = Robolectric.buildActivity(CommonSplashActivity.class).setup().get();
		Screens.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		ImageView logo = (ImageView) splash.findViewById(R.id.imageView_cyblogo);
		assertEquals(R.drawable.cyb12, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.sub4, shadowOf(((ImageView) splash.findViewById(R.id.imageView_under_logo))
				.getDrawable()).getCreatedFromResId());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
