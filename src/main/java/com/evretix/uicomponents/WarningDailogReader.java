/*
 * Non-cancelable warning shown over ReaderActivity with a message taken from a string resource.
 * Its one button either leaves the reader for the shelf or, when downpages is non-zero, dismisses
 * and calls ReaderActivity.Decryption(true). The context must be a ReaderActivity.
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

public class WarningDailogReader extends Dialog implements View.OnClickListener {
	Context con;
	TextView warningText;
	Button Ok_reader;
	/**
	 * Starts at 0, which selects the return-to-shelf path; it is package-private, so code in this
	 * package can set it before the button is pressed.
	 */
	int downpages=0;

	public WarningDailogReader(Context context,int responseId) {
		super(context);
		con = context;
		setContentView(R.layout.reader_network_warning);
		warningText = (TextView) findViewById(R.id.tv_reader_warning);
		// responseId is a string resource id; setText(int) looks up the text.
		warningText.setText(responseId);
		warningText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"font/Gothic.TTF"));
		Ok_reader = (Button) findViewById(R.id.reader_warning);
		Ok_reader.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"font/Gothic.TTF"));
		// Back and outside touches cannot close it, so the button is the only way out.
		this.setCancelable(false);
		Ok_reader.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reader_warning:
			// Zero path: dismiss, finish the reader, open the shelf, then apply the custom
			// transition, which must follow startActivity or finish to take effect.
			if(downpages==0){
			dismiss();
			((ReaderActivity)con).finish();
			Intent i = new Intent(con, NewShelfActivity.class);
			con.startActivity(i);
			((ReaderActivity)con).overridePendingTransition(R.anim.incoming, R.anim.outgoing);
			}else{
				dismiss();
				((ReaderActivity)con).Decryption(true);
			}
			break;

		default:
			break;
		}
	}

}
