/*
 * Shows a help dialog with four text points and an OK button, applies the Gothic asset font to
 * each, and closes when OK is pressed.
 */
package com.evretix.uicomponents;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnoza.screens.R;

public class HelpDialog extends Dialog implements android.view.View.OnClickListener {
	
	public HelpDialog(Context context) {
		super(context);
		setContentView(R.layout.help_dialog);
		Button ok=(Button)findViewById(R.id.button_ok_help);
		TextView point1=(TextView)findViewById(R.id.textView_point1);
		TextView point2=(TextView)findViewById(R.id.textView_point2);
		TextView point3=(TextView)findViewById(R.id.textView_point3);
		TextView point4=(TextView)findViewById(R.id.textView_point4);
		// Each view gets its own Typeface loaded from assets rather than one shared instance.
		point1.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		point2.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		point3.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		point4.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok.setOnClickListener(this);
	}

	/**
	 * Here you handle the buttons click action
	 */
	@Override
	public void onClick(View v) {
		// Only the OK button is registered as a listener, so no other id reaches this switch and
		// nothing besides dismissing happens.
		switch (v.getId()) {
		case R.id.button_ok_help:
			dismiss();
			break;
		}
	}

}
