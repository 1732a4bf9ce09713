/*
 * Shows a dialog that reads the given title followed by " download complete", with an OK button
 * that only dismisses it. Both views use the Gothic asset font. Unlike CommonDialog, it keeps the
 * default cancelable behaviour and never finishes the Activity.
 */
package com.evretix.uicomponents;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnoza.screens.R;

public class DownloadCompleteDialog extends Dialog implements android.view.View.OnClickListener{
	
	public DownloadCompleteDialog(Context context,String magTitle) {
		super(context);
		setContentView(R.layout.download_compleate_dialog);	
		TextView download=(TextView)findViewById(R.id.tv_download);
		Button ok=(Button)findViewById(R.id.bok_download);
		download.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		download.setText(magTitle+" download complete");
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bok_download:
			dismiss();
			break;

		default:
			break;
		}
	}

}
