/*
 * Dialog offering sort choices for the shelf. Picking month or title dismisses it and calls the
 * matching handler on the NewShelfActivity that created it.
 */
package com.evretix.uicomponents;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import com.velnoza.screens.R;
import com.evretix.screens.NewShelfActivity;

public class SortDialog extends Dialog implements View.OnClickListener {
	/**
	 * Cast to NewShelfActivity on click, so the dialog must be built with that activity.
	 */
	Context Con;
	Button monthsort,titlesort,allSort;
	public SortDialog(final Context context) {
		super(context);
		Con = context;
		setContentView(R.layout.sort_dialog);
		monthsort=(Button)findViewById(R.id.dialog_month_sort);
		monthsort.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		titlesort=(Button)findViewById(R.id.Dialog_title_sort);
		titlesort.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		allSort=(Button)findViewById(R.id.all_sort);
		allSort.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Gothic.TTF"));
		monthsort.setOnClickListener(this);
		titlesort.setOnClickListener(this);
		// Each of the three buttons routes its clicks to onClick below.
		allSort.setOnClickListener(this);
		
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_month_sort:
			// The dialog is closed before the shelf handler runs.
			dismiss();
			((NewShelfActivity) Con).MonthClicked();
			break;
		case R.id.Dialog_title_sort:
			dismiss();
			((NewShelfActivity) Con).TitleClicked();
			break;

		}
	}
}
