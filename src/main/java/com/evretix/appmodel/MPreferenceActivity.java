/*
 * Keeps the user name and password in one private preferences file that every screen subclass
 * reads and writes. Both getters fall back to "Guest", so a fresh install and a logged-out user
 * look the same. The remaining helpers apply the bundled Gothic font, read the Android device id,
 * check for an active network and mounted external storage, and reformat dates.
 */
package com.evretix.appmodel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Base of every screen: the stored user, fonts, device id and the network and storage checks.
 */
public class MPreferenceActivity extends Activity {

	/**
	 * Every screen opens the file under this one name, so a value set through one activity is read
	 * by any other.
	 */
	private static final String PREFERENCES = "MagsOnWink";
	private static final String GUEST = "Guest";

	private SharedPreferences preferences() {
		return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * The stored user name, or the literal "Guest" when none is stored.
	 */
	public String getUserName() {
		return preferences().getString("userName", GUEST);
	}

	public String getPassword() {
		return preferences().getString("password", GUEST);
	}

	public void setUserName(String userName) {
		// commit writes before returning, so a screen started right after this call already sees
		// the new value.
		preferences().edit().putString("userName", userName).commit();
	}

	public void setPassword(String password) {
		preferences().edit().putString("password", password).commit();
	}

	public void FontSetting(TextView input) {
		// The typeface is created from the asset again on every call.
		input.setTypeface(Typeface.createFromAsset(getAssets(), "font/Gothic.TTF"));
	}

	public void FontSetting(Button input) {
		input.setTypeface(Typeface.createFromAsset(getAssets(), "font/Gothic.TTF"));
	}

	public String getDeviceID() {
		// This id is what BaseActivity sends as the device id when deregistering.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public boolean InternetConnection() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public boolean SDcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * "2012-03-05" gives "05 Mar 2012"; other text is returned unchanged.
	 */
	public String getCorrectDateFormat(String date) {
		try {
			// The output pattern uses the default locale, so the month abbreviation follows the
			// device language.
			return new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
