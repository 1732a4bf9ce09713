/*
 * Non-cancelable warning over ReaderActivity whose OK button returns to the shelf: it dismisses,
 * starts NewShelfActivity and finishes the reader. The two constructors take the message either as
 * text or as a string resource id. Both cast the context to ReaderActivity while being built, so
 * any other context throws ClassCastException at once.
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
import com.evretix.screens.NewShelfActivity;
import com.evretix.screens.ReaderActivity;

public class WarningDialog extends Dialog implements View.OnClickListener {
	/**
	 * Held already cast, so onClick can start and finish without further checks.
	 */
	ReaderActivity passedcontext;
	TextView Warning;
	Button OK;
	
	public WarningDialog(Context context, String Waringtext, String title) {
		super(context);
		passedcontext = (ReaderActivity) context;
		setContentView(R.layout.warning_dialog);
		Warning = (TextView) findViewById(R.id.tv_warning);
		Warning.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		// Shown as given; the title comes from the caller.
		Warning.setText(Waringtext);
		setTitle(title);
		this.setCancelable(false);
		OK = (Button) findViewById(R.id.bok_warning);
		OK.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		OK.setOnClickListener(this);

	}

	/**
	 * Resource-id form: setText(int) looks up the string, and only the button gets the custom
	 * font.
	 */
	public WarningDialog(Context context, int Waringtext, String title) {
		super(context);
		passedcontext = (ReaderActivity) context;
		setContentView(R.layout.warning_dialog);
		Warning = (TextView) findViewById(R.id.tv_warning);
		Warning.setText(Waringtext);
		setTitle(title);
		this.setCancelable(false);
		OK = (Button) findViewById(R.id.bok_warning);
		OK.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		OK.setOnClickListener(this);

	}

	public void onClick(View v) {
		// Only bok_warning acts; other ids fall through to default.
		switch (v.getId()) {

		case R.id.bok_warning:
			dismiss();
			Intent i = new Intent(passedcontext, NewShelfActivity.class);
			// The shelf is started before the reader is finished, both through the same
			// ReaderActivity.
			passedcontext.startActivity(i);
			passedcontext.finish();
			break;

		default:
			break;
		}

	}

}
