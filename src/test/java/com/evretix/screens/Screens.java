package com.evretix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evretix.appmodel.EvreTixConstants;
import com.evretix.utils.dboperation.DataQuestDbAdapter;
import com.evretix.utils.dboperation.DbUtils;
import com.evretix.utils.jsonparser.jsonrequest.UserRegistrationRequest;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StubServers;

/**
 * What the tests share: the stand-in servers, a mounted SD card and a fresh device id, and the
 * steps a user takes between screens.
 */
final class Screens {
	/**
	 * Set by each setUp and read by tests that register a user for this device.
	 */
	static String device;
	/**
	 * One counter for both device ids and user names, so each call gets a new number.
	 */
	private static final AtomicInteger users = new AtomicInteger();

	static void setUp() throws Exception {
		StubServers.start();
		// Mounted storage is restored for every test, because a test may remove the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		device = "device-" + users.incrementAndGet();
		// The app reads this id as the device, so accounts made with `device` belong to it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, device);
	}

	/* A fresh account on the sign-in stand-in, made through the app's own request; its name. */
	static String newAccount(String password, String device) {
		// The counter followed by nanoTime % 100000 (0 to 99999). For example, counter 3 and 41207
		// give "reader341207".
		String user = "reader" + users.incrementAndGet() + System.nanoTime() % 100000;
		new UserRegistrationRequest("https://service.example/ECMWebService/login/saveUser", "", "", "YOUR_APP_ID",
				password, "", device, user + "@mail.example", user).initiateRequest(null, null);
		return user;
	}

	/* Billing: the test's own call grants the user the issues ("magazine/issue"). */
	static void buy(String user, String... magazineIssue) {
		for (String item : magazineIssue) {
			// Each item must be "magazine/issue". "123/1004" grants issue 1004 of magazine 123. An
			// item with no "/" throws.
			StubServers.shop.grant(user, item.split("/")[0], item.split("/")[1]);
		}
	}

	/* The shelf of a stored user (password "secret1"), opened with a sync pending. */
	static NewShelfActivity shelfOf(String user) {
		LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
		host.setUserName(user);
		host.setPassword("secret1");
		// Set before the shelf is built, so its setup starts a sync.
		EvreTixConstants.syncTheShelf = true;
		return Robolectric.buildActivity(NewShelfActivity.class).setup().get();
	}

	/* Runs the main looper until the condition holds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 30 s. Each round idles the main looper so results posted by
		// background tasks are delivered.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/* Builds the screen the activity started, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Takes the next started intent off the queue, so a later call sees the one after it. With
		// nothing started, this throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/* Runs the step with every https request failing, as with no network. */
	static void withoutNetwork(Step step) throws Exception {
		SSLSocketFactory working = HttpsURLConnection.getDefaultSSLSocketFactory();
		// A TLS context with no trust managers trusts no certificate, so every handshake fails.
		// The default factory comes back in finally, even when the step throws.
		SSLContext untrusted = SSLContext.getInstance("TLS");
		untrusted.init(null, new TrustManager[0], null);
		HttpsURLConnection.setDefaultSSLSocketFactory(untrusted.getSocketFactory());
		try {
			step.run();
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(working);
		}
	}

	interface Step {
		void run() throws Exception;
	}

	/* What the step gives on the app's database. */
	static <T> T database(Activity screen, Function<DataQuestDbAdapter, T> step) {
		// Opens the app's database file, runs the step, and closes it before returning the result.
		DbUtils db = new DbUtils(screen.getFilesDir(), "MagsOnWink.db");
		T result = step.apply(new DataQuestDbAdapter(db.getStaticDb()));
		db.closeDataBase();
		return result;
	}

	/* How many rows the app's database gives for the query. */
	static int rows(Activity screen, Function<DataQuestDbAdapter, Cursor> query) {
		return database(screen, db -> query.apply(db).getCount());
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(Object screen, int id) {
		return ((TextView) find(screen, id)).getText().toString();
	}

	static void type(Object screen, int id, String text) {
		((EditText) find(screen, id)).setText(text);
	}

	static void click(Object screen, int id) {
		find(screen, id).performClick();
		// Idling afterwards lets handlers posted by the click run before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only an Activity, a Dialog or a View may be passed. Anything else throws ClassCastException.
	 */
	private static View find(Object screen, int id) {
		return screen instanceof Activity ? ((Activity) screen).findViewById(id)
				: screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
	}
}
