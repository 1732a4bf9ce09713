/*
 * Collects a username and an e-mail for password recovery, checks them, sends a request and
 * reports the server's message in a CommonDialog. OK first asks the hosting LoginActivity whether
 * there is a connection and for the device id, so the context must be a LoginActivity. Empty
 * fields and a rejected e-mail each get their own warning instead of a request. The reply text is
 * stored in jsonReturned and passed to onCompleteJsonRequest, which parses it with Gson.
 */
package com.evretix.uicomponents;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velnoza.screens.R;
import com.evretix.screens.LoginActivity;
import com.evretix.utils.jsonparser.inputdatastructure.userauthorization.RegistrationValidation;
import com.evretix.utils.jsonparser.jsonrequest.ForgotPasswordRequest;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.ForgotPasswordWSReply;

public class ForgotPassDialog extends Dialog implements android.view.View.OnClickListener{
	Context con;
	EditText Email_forgotpass;
	EditText Username_forgotpass;
	Button ok_forgotpass,cancel_forgotpass;
	/**
	 * Used only for the e-mail format check.
	 */
	RegistrationValidation validate = new RegistrationValidation();
	private String jsonReturned;

	public ForgotPassDialog(Context context) {
		super(context);
		jsonReturned = "";
		con=context;
		setContentView(R.layout.forgotpas_dialog);
		Username_forgotpass=(EditText)findViewById(R.id.username_forgotpass);
	    Username_forgotpass.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		Email_forgotpass=(EditText)findViewById(R.id.email_forgotpass);
		Email_forgotpass.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok_forgotpass=(Button)findViewById(R.id.button_ok_forgotpass);
		ok_forgotpass.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		cancel_forgotpass=(Button)findViewById(R.id.button_cancel_forgotpass);
		cancel_forgotpass.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok_forgotpass.setOnClickListener(this);
		cancel_forgotpass.setOnClickListener(this);
	}
	
	private void onCompleteJsonRequest(String jsonData) {

		Gson gson = new Gson();
		ForgotPasswordWSReply msgReply = gson
				.fromJson(jsonData, ForgotPasswordWSReply.class);
		// An empty reply shows nothing; otherwise the warning displays the msg field of the parsed
		// reply.
		if (!"".equals(jsonData)) {
			// Passing true keeps the login screen open once the message is acknowledged.
			CommonDialog comdialog=new CommonDialog(con,msgReply.msg,true,"Warning");
			comdialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok_forgotpass: {
			if (((LoginActivity) con).InternetConnection()) {
				String InputUsername = Username_forgotpass.getText().toString();
				String InputEmail = Email_forgotpass.getText().toString();
				String DeviceID_ForgotPass=((LoginActivity) con).getDeviceID();
				// Both fields must be filled before the e-mail format is checked; the else branch
				// chooses a prompt according to which field is missing.
				if (!InputUsername.equals("") && !InputEmail.equals("")) {
					if (validate.validateEmail(InputEmail)) {
						// The reply comes back as the return value and is handled at once; this
						// recovery dialog itself is not dismissed.
						jsonReturned = new ForgotPasswordRequest(
								"https://www.shelfapp.example/modules/web_services/index.php?do=recover_password",
								"", InputUsername, "CMMWAD3", InputEmail, DeviceID_ForgotPass).initiateHttpsRequest(null);
						onCompleteJsonRequest(jsonReturned);
					} else {
						CommonDialog comDialog = new CommonDialog(
								con,
								"Enter correct username and E-mail ID.",
								true, "Warning");
						comDialog.show();
					}
				} else {
					// Both-empty is tested first so that it gets one combined prompt; for example,
					// an empty username with a filled e-mail falls through to the username prompt.
					if (InputUsername.equals("") && InputEmail.equals("")) {
						CommonDialog comDialog = new CommonDialog(
								con,
								"Enter username,E-mail ID and try again.",
								true, "Warning");
						comDialog.show();
					} else {
						if (InputUsername.equals("")) {
							CommonDialog comDialog = new CommonDialog(
									con,
									"Enter username try again.",
									true, "Warning");
							comDialog.show();
						} else {
							if (InputEmail.equals("")) {
								CommonDialog comDialog = new CommonDialog(
										con,
										"Enter E-mail ID try again.",
										true, "Warning");
								comDialog.show();
							}
						}
					}
				}
			} else {
				// Here the message is a string resource, so CommonDialog's int constructor is
				// used.
				CommonDialog comDialog = new CommonDialog(con,
						R.string.no_internet_connection, true,
						"Warning");
				comDialog.show();
			}
			break;
		}

		case R.id.button_cancel_forgotpass:
			dismiss();
			break;

		default:
			break;
		}	
		
	}
	

}
