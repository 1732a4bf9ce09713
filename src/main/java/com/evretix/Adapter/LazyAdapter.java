/*
 * Builds one grid cell per issue from the list given at construction, reusing recycled cells when
 * the grid offers them. Each cell gets the issue's date as text, and a cover request goes to the
 * adapter's own ImageLoaderShelf. releaseAllMemory lets the owning screen have that loader dispose
 * its images once the grid is no longer needed.
 */
package com.evretix.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.screens.R;
import com.evretix.appmodel.MagIssueDetails;
import com.evretix.uicomponents.ImageLoaderShelf;

import java.util.ArrayList;

/**
 * One grid cell per issue: its cover, loaded through ImageLoaderShelf, and its date below.
 */
public class LazyAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<MagIssueDetails> data;
	/**
	 * Fixed for the adapter's lifetime: every cover request passes these two ids, not the ids
	 * stored in each MagIssueDetails.
	 */
	private String magazineID, issueID;
	private ImageLoaderShelf imageLoader;

	public LazyAdapter(Activity activity, ArrayList<MagIssueDetails> data, String magazineID, String issueID) {
		this.activity = activity;
		this.data = data;
		this.magazineID = magazineID;
		this.issueID = issueID;
		imageLoader = new ImageLoaderShelf(activity);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different issue once the list is
		// reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// A recycled cell still shows an earlier issue, so every view below must be set again on
		// each call, not only when the cell is first inflated.
		if (cell == null) {
			cell = activity.getLayoutInflater().inflate(R.layout.item_list, parent, false);
		}
		MagIssueDetails issue = data.get(position);
		ImageView cover = (ImageView) cell.findViewById(R.id.imageView1);
		TextView date = (TextView) cell.findViewById(R.id.textView1);
		date.setText(issue.getDate());
		imageLoader.DisplayImage(issue.getURL(), activity, cover, magazineID, issueID, 1, "", true);
		return cell;
	}

	public void releaseAllMemory() {
		imageLoader.disposeImages();
	}
}
