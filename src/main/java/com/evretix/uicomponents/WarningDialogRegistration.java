/*
 * Dialog shown from RegistrationActivity. Its OK button dismisses it, finishes registration and
 * opens LoginActivity, so the context must be a RegistrationActivity.
 */
package com.evretix.uicomponents;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnoza.screens.R;
import com.evretix.screens.LoginActivity;
import com.evretix.screens.RegistrationActivity;

public class WarningDialogRegistration extends Dialog implements View.OnClickListener {
	/**
	 * Needed for the cast to RegistrationActivity and for starting LoginActivity.
	 */
	Context con;
	public WarningDialogRegistration(Context context) {
		super(context);
		con=context;
		setContentView(R.layout.warning_dialog_registration);
		Button ok_reg=(Button)findViewById(R.id.dialog_warning_registration_ok);
		// The message text comes from the layout; only its font is set here.
		TextView tv_war_reg=(TextView)findViewById(R.id.textView_registration);
		
		ok_reg.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		tv_war_reg.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok_reg.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.dialog_warning_registration_ok:
			dismiss();
			((RegistrationActivity)con).finish();
			// Registration is finished before login starts, so back from login does not return to
			// it.
			Intent i= new Intent(con,LoginActivity.class);
			con.startActivity(i);
			break;


		default:
			break;
		}
		
	}

}
