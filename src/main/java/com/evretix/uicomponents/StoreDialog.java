/*
 * Prompt whose message is the no-magazine-purchased string. OK dismisses it and opens
 * PurchaseActivity; cancel only dismisses it.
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
import com.evretix.screens.PurchaseActivity;

public class StoreDialog extends Dialog  implements View.OnClickListener{
	Context con;
	public StoreDialog(Context context) {
		super(context);
		con=context;
		// Buttons and text come from this layout, so it must be set before the lookups below.
		setContentView(R.layout.store_dialog);
		Button ok=(Button)findViewById(R.id.dialog_store_ok);
		Button cancel=(Button)findViewById(R.id.dialog_store_cancel);
		TextView text=(TextView)findViewById(R.id.textView_COMMON_DIALOG);
		text.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// The message is set from a string resource, replacing any text in the layout.
		text.setText(R.string.no_magazine_purchased);
		
	}

	public void onClick(View v) {
		
		// Only the OK and cancel ids act; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.dialog_store_ok:
			this.dismiss();
			// Started from the context given to the constructor.
			Intent i=new Intent(con,PurchaseActivity.class);
			con.startActivity(i);
			break;
			
		case R.id.dialog_store_cancel:
			this.dismiss();
			break;

		default:
			break;
		}
		
	}
	
}
