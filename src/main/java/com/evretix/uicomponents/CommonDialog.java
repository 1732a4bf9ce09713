/*
 * Shows a titled dialog with one message and an OK button, both in the Gothic asset font. The two
 * constructors differ only in whether the message comes as a string resource id or as plain text.
 * Pressing OK always dismisses the dialog. When isWarningMessage is false, it also finishes the
 * hosting context, which must then be an Activity.
 */
package com.evretix.uicomponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnoza.screens.R;

public class CommonDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Context of this dialog
	 */
	Context mContext;
	
	/**
	 * Ok button
	 */
	Button ok;

	/**
	 * Text view for showing messages in the dialog
	 */
	TextView common;

	/**
	 * Boolean value for holding state whether this dialog shows a message or
	 * warning message
	 */
	boolean isWarningMessage=true;

	public CommonDialog(Context context,int Commontext,boolean isWarningMessage,String Title) {
		super(context);
		setContentView(R.layout.warning_common_dialog);
		mContext=context;
		setTitle(Title);
		this.isWarningMessage=isWarningMessage;
		ok=(Button)findViewById(R.id.dialog_warning_common_ok);
		common=(TextView)findViewById(R.id.textView_common);
		// The int is looked up as a string resource id, not printed as a number.
		common.setText(Commontext);
        common.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));
        ok.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));
		ok.setOnClickListener(this);
		// Back presses and outside touches cannot close it, so OK is the only way out.
		setCancelable(false);
	}
	
	public CommonDialog(Context context, String Commontext,boolean isWarningMessage,String Title) {
		super(context);
		setContentView(R.layout.warning_common_dialog);
		mContext=context;
		setTitle(Title);
		this.isWarningMessage=isWarningMessage;
		ok=(Button)findViewById(R.id.dialog_warning_common_ok);
		common=(TextView)findViewById(R.id.textView_common);
		common.setText(Commontext);
		common.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));
        ok.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));
		ok.setOnClickListener(this);
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_warning_common_ok:
			dismiss();
			// A non-warning message closes the screen behind it as well, so the caller's screen
			// does not stay open after an error it cannot recover from.
			if(!isWarningMessage)
			((Activity)mContext).finish();
			break;

		default:
			break;
		}
	}

}
