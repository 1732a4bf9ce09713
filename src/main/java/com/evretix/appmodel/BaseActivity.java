/*
 * Gives each subclass screen the same three-entry options menu. Sync hands off to the subclass's
 * syncAll. Deregister sends the stored user name, password and device id to the deregistration
 * service on an AsyncTask and logs out only when the reply's code is "1". Logout clears the stored
 * credentials, opens the login screen and finishes this one.
 */
package com.evretix.appmodel;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnoza.screens.R;
import com.evretix.screens.LoginActivity;
import com.evretix.uicomponents.CommonDialog;
import com.evretix.utils.jsonparser.jsonrequest.DeregistrationRequest;
import com.evretix.utils.jsonparser.models.JsonURLs;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.DeregistrationReply;

/**
 * A screen with the options menu: Sync, Deregister and Logout.
 */
public abstract class BaseActivity extends MPreferenceActivity {

	/**
	 * Consecutive ids from Menu.FIRST let onOptionsItemSelected switch on them; any other id falls
	 * through to the superclass.
	 */
	private static final int MENU_SYNC = Menu.FIRST;
	private static final int MENU_DEREGISTER = Menu.FIRST + 1;
	private static final int MENU_LOGOUT = Menu.FIRST + 2;

	public abstract void syncAll();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SYNC, Menu.NONE, "Sync").setIcon(R.drawable.btn_sync_normal);
		menu.add(Menu.NONE, MENU_DEREGISTER, Menu.NONE, "Deregister").setIcon(R.drawable.deregister);
		menu.add(Menu.NONE, MENU_LOGOUT, Menu.NONE, "Logout").setIcon(R.drawable.logout);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SYNC:
			syncAll();
			return true;
		case MENU_DEREGISTER:
			// The order matters: doInBackground reads user[0] as the user name, user[1] as the
			// password and user[2] as the device id.
			new DeregisterAssync().execute(getUserName(), getPassword(), getDeviceID());
			return true;
		case MENU_LOGOUT:
			logout();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/* Forgets the stored user, so the next start shows the splash and the login screen again. */
	private void logout() {
		// Storing null removes the key, so getUserName and getPassword fall back to "Guest" from
		// here on.
		setUserName(null);
		setPassword(null);
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing keeps this screen off the back stack, so Back on the login screen cannot
		// return to it.
		finish();
	}

	class DeregisterAssync extends AsyncTask<String, Void, DeregistrationReply> {

		@Override
		protected DeregistrationReply doInBackground(String... user) {
			String jsonReply = new DeregistrationRequest(JsonURLs.userDeregistration, "", user[0], user[1],
					"YOUR_APP_CODE", user[2]).initiateHttpsRequest(null);
			// initiateHttpsRequest turns a failed request into "", so a null result here means no
			// reply, and onPostExecute shows the no-connection dialog.
			if (jsonReply.equals("")) {
				return null;
			}
			// The reply's fields sit under its top-level "response" member, so the JSON is parsed
			// to a JsonObject first and that member is then mapped to DeregistrationReply.
			return new Gson().fromJson(new Gson().fromJson(jsonReply, JsonObject.class).get("response"),
					DeregistrationReply.class);
		}

		@Override
		protected void onPostExecute(DeregistrationReply reply) {
			if (reply == null) {
				new CommonDialog(BaseActivity.this, R.string.no_internet_connection, true, "").show();
				return;
			}
			// A toast, so the message still shows while the login screen replaces this one.
			Toast.makeText(BaseActivity.this, reply.getMsg(), Toast.LENGTH_LONG).show();
			// Any other code keeps the user stored; only the toast with the service's message is
			// shown.
			if (reply.getResponseCode().equals("1")) {
				logout();
			}
		}
	}
}
