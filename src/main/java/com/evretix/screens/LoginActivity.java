/*
 * Runs the login screen. Tapping login checks connectivity with InternetConnection and validates
 * the two fields, then LoadAssync sends the credentials and device id to a verification service. A
 * non-empty authorization token saves the credentials, opens NewShelfActivity and finishes this
 * screen; an empty one shows the service's own message. Tapping create account makes DeviceAssync
 * check the device id with a uuid service before it opens RegistrationActivity. Both tasks share
 * the activity's dialog field: each assigns and shows it in onPreExecute and dismisses it in
 * onPostExecute.
 */
package com.evretix.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnoza.screens.R;
import com.evretix.appmodel.MPreferenceActivity;
import com.evretix.appmodel.EvreTixConstants;
import com.evretix.uicomponents.CommonDialog;
import com.evretix.uicomponents.ForgotPassDialog;
import com.evretix.utils.jsonparser.jsonrequest.UuidCheck;
import com.evretix.utils.jsonparser.jsonrequest.VerifyUserAuthertication;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.ForgotPasswordWSReply;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.LoginWSReply;

public class LoginActivity extends MPreferenceActivity {
	EditText login_username, login_password;
	Button login;
	ImageButton create_account;
	Button Forgot_password;
	String Username_login, Password_login, DeviceID_login;
	/**
	 * Holds whichever progress dialog was assigned by the last task's onPreExecute; that task's
	 * onPostExecute dismisses it.
	 */
	ProgressDialog dialog;

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly. The dialog can't be cancelled, so the user must
		// pick: Yes finishes the activity and No only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		builder.create().show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		// Resets shared static flags each time this screen is created. PurchaseActivity also sets
		// syncTheShelf to true before it returns to the shelf.
		EvreTixConstants.syncTheShelf = true;
		EvreTixConstants.isDialogShown = false;
		login_username = (EditText) findViewById(R.id.login_username);
		FontSetting(login_username);
		login_password = (EditText) findViewById(R.id.loginn_password);
		FontSetting(login_password);
		Forgot_password = (Button) findViewById(R.id.Button_forgot_password);
		FontSetting(Forgot_password);
		create_account = (ImageButton) findViewById(R.id.createaccount_imagebutton);
		login = (Button) findViewById(R.id.login_button);
		FontSetting(login);
		// Reads the device id once and stores it in a field that both background tasks read later.
		DeviceID_login = getDeviceID();
		Forgot_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgotPassDialog dialog = new ForgotPassDialog(
						LoginActivity.this);
				dialog.setTitle("Forgot Password");
				dialog.show();

			}
		});
		create_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (InternetConnection()) {
					// The task ignores its argument, so null + "" only passes the string "null".
					new DeviceAssync().execute(null + "");
				} else {

					CommonDialog comDialog = new CommonDialog(
							LoginActivity.this, R.string.no_internet_connection, true,"");
					comDialog.show();
				}
					

			}
		});
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read only when a connection exists. Otherwise the same
				// no-connection dialog is shown as in the create-account handler.
				if (InternetConnection()) {
				Username_login = login_username.getText().toString();
				Password_login = login_password.getText().toString();
				FontSetting(login_password);
				// Counts a field as empty only when it equals "" exactly, so whitespace-only input
				// is sent. With username "" and password "x", the third branch shows "Enter
				// Username and try again."
				if (!Username_login.equals("") && !Password_login.equals("")) {
					new LoadAssync().execute(null + "");

				} else if (Username_login.equals("")
						&& Password_login.equals("")) {
					CommonDialog comDialog = new CommonDialog(
							LoginActivity.this,
							"Enter Username and password and try again.", true,"");
					comDialog.show();
				} else if (Username_login.equals("")
						&& !Password_login.equals("")) {
					CommonDialog comDialog = new CommonDialog(
							LoginActivity.this,
							"Enter Username and try again.", true,"");
					comDialog.show();
				} else if (Password_login.equals("")
						&& !Username_login.equals("")) {
					CommonDialog comDialog = new CommonDialog(
							LoginActivity.this,
							"Enter password and try again.", true,"");
					comDialog.show();
				}
				} 
				else {

					CommonDialog comDialog = new CommonDialog(
							LoginActivity.this, R.string.no_internet_connection, true,"");
					comDialog.show();
				}

			}
		});
	}

	/**
	 * Switching the input type to TYPE_NULL keeps the field from raising the soft keyboard again.
	 * The field's window token then hides the keyboard that is currently shown.
	 */
	protected void hideSoftKeyboard(EditText input) {

		input.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	/**
	 * Checks whether this device is already registered. The reply is parsed into
	 * ForgotPasswordWSReply, and only its code field is read.
	 */
	class DeviceAssync extends AsyncTask<String, Void, Void> {

		ForgotPasswordWSReply jObjects;

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(LoginActivity.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected Void doInBackground(String... urls) {

			UuidCheck uuidCheck = new UuidCheck(
					"https://www.store.example/modules/web_services/index.php?do=uuid_check",
					"", "YOUR_APP_CODE", DeviceID_login);

			// Makes a blocking HTTPS call on the worker thread and parses the result there. Gson
			// returns null for a null or empty reply, which leaves jObjects null.
			String jsonReply = uuidCheck.initiateHttpsRequest(null);
			Gson gson = new Gson();
			jObjects = gson.fromJson(jsonReply,
					ForgotPasswordWSReply.class);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			onCompleteJsonRequest(jObjects);
		}

		private void onCompleteJsonRequest(
				ForgotPasswordWSReply reply) {
			// A null reply is reported as no connectivity. Code "UL1600" shows the
			// already-registered message, and any other code goes on to registration.
			if (reply == null) {
				new CommonDialog(LoginActivity.this, R.string.no_internet_connection, true,"").show();
			} else if (reply.code.equals("UL1600")) {
				CommonDialog comDialog = new CommonDialog(LoginActivity.this, "This device is already is registerd.Deregister the device and try again.", true,"");
				comDialog.show();
			} else {
				Intent i = new Intent(LoginActivity.this,
						RegistrationActivity.class);
				startActivity(i);
			}
		}
	}

	class LoadAssync extends AsyncTask<String, Void, Void> {

		/**
		 * Starts as "", so if no reply is stored the no-connection toast branch is taken.
		 */
		String jsonReturned = "";

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(LoginActivity.this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... urls) {

			VerifyUserAuthertication request = new VerifyUserAuthertication(
					"https://service.example/ECMWebService/login/verifyUser", "", Username_login,
					Password_login, DeviceID_login, "YOUR_APP_CODE");
			// Stores the raw reply string; it is parsed later, on the UI thread, in
			// onCompleteJsonRequest.
			jsonReturned = request.initiateRequest(null, null);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			onCompleteJsonRequest(jsonReturned);
		}

		public void onCompleteJsonRequest(String jsonData) {

			Gson gson = new Gson();
			LoginWSReply msgReply = gson.fromJson(jsonData,LoginWSReply.class);
			Intent i;
			if (jsonData != null && !jsonData.equals("")) {
				// An empty authorization token means the login failed. The service's
				// resourceStatus.msg is shown and the user stays on this screen.
				if (msgReply.authorizationToken.equals("")) {
					CommonDialog comdialog = new CommonDialog(
							LoginActivity.this, msgReply.resourceStatus.msg, true,"");
					comdialog.show();
				}
				else {
					// Saves the credentials before leaving, because PurchaseActivity later reads
					// them back with getUserName and getPassword.
					setUserName(Username_login);
					setPassword(Password_login);
					hideSoftKeyboard(login_username);
					Toast.makeText(LoginActivity.this, "Login successful",
							Toast.LENGTH_SHORT).show();
					i = new Intent(LoginActivity.this, NewShelfActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.incoming, R.anim.outgoing);
					// Finishing removes the login screen, so Back from the shelf does not return
					// here.
					finish();
				}

			} else {
				Toast.makeText(LoginActivity.this,
						R.string.no_internet_connection, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}


}
