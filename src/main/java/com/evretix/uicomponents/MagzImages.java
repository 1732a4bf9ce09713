/*
 * One gallery row that inflates a three-slot layout into itself and fills the slots, left to
 * right, from up to three entries. initialise picks a case by which entries are non-null. For each
 * present entry it sets the subtitle, loads the cover through the shared loader and tags the image
 * with a $-joined string. The row is the click listener for its images: it reads that tag to
 * choose which screen to open, then finishes the shelf. The context must be an Activity for the
 * loader calls and a NewShelfActivity for clicks.
 */
package com.evretix.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.screens.R;
import com.evretix.screens.LazyListMagsActivity;
import com.evretix.screens.NewShelfActivity;
import com.evretix.screens.ReaderActivity;

public class MagzImages extends LinearLayout implements View.OnClickListener {

	/**
	 * Used for font assets, loader calls and starting activities.
	 */
	Context mContext = null;
	int[] ids = null;

	String[] ss = null;

	public MagzImages(final Context context, MagazineGalleryInfo one,
			MagazineGalleryInfo two, MagazineGalleryInfo three,
			ImageLoaderShelf imageLoader) {
		super(context);
		mContext = context;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the layout becomes a child of this row and inflate returns this
		// row, so the lookups below search it.
		View v = li.inflate(R.layout.basic_gallery_component, this, true);
		initialise(v, one, two, three, imageLoader);
	}

	private void initialise(View v, MagazineGalleryInfo one,
			MagazineGalleryInfo two, MagazineGalleryInfo three,
			ImageLoaderShelf imageLoader) {
		ImageView imageone = null;
		ImageView imagetwo = null;
		ImageView imagethree = null;
		TextView tv1 = null;
		TextView tv2 = null;
		TextView tv3 = null;
		tv1 = (TextView) v.findViewById(R.id.textone);
		tv1.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));
		tv2 = (TextView) v.findViewById(R.id.texttwo);
		tv2.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));
		tv3 = (TextView) v.findViewById(R.id.textthree);
		tv3.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));

		imageone = (ImageView) v.findViewById(R.id.imageone);
		imagetwo = (ImageView) v.findViewById(R.id.imagetwo);
		imagethree = (ImageView) v.findViewById(R.id.imagethree);

		// Cases expect entries filled from the left (one, then two, then three), which matches how
		// MagazineGallery slices its list. Any other combination sets nothing.
		if (one != null && three != null && two != null) {

			tv1.setText(one.subTitle);
			tv2.setText(two.subTitle);
			tv3.setText(three.subTitle);

			// The cover URL is a fixed site prefix plus imageUrl; the ids and flags go to the
			// loader along with the target image.
			imageLoader.DisplayImage("http://magazines.example/" + one.imageUrl,
					(Activity) mContext, imageone, one.magazine_id, one.issue_id,
					one.issueCount, one.isDownloadCompleted, one.isFromMagazineList);
			imageLoader.DisplayImage("http://magazines.example/" + two.imageUrl,
					(Activity) mContext, imagetwo, two.magazine_id, two.issue_id,
					two.issueCount, two.isDownloadCompleted, two.isFromMagazineList);
			imageLoader.DisplayImage("http://magazines.example/" + three.imageUrl,
					(Activity) mContext, imagethree, three.magazine_id,
					three.issue_id, three.issueCount, three.isDownloadCompleted, three.isFromMagazineList);

			// Tag fields are issue_id, magazine_id, magazine_name, no_of_pages and
			// isFromMagazineList; onClick reads field 4.
			imageone.setTag(one.issue_id+"$"+
					one.magazine_id+"$"+
					one.magazine_name + "$" +
					one.no_of_pages+"$"+
					one.isFromMagazineList);
			imageone.setOnClickListener(this);

			imagetwo.setTag(two.issue_id+"$"+
					two.magazine_id+"$"+
					two.magazine_name +
					"$"+two.no_of_pages+"$"+two.isFromMagazineList);
			imagetwo.setOnClickListener(this);

			imagethree.setTag(three.issue_id+"$"+
					three.magazine_id+"$"+
					three.magazine_name + "$" +
					three.no_of_pages+"$"+
					three.isFromMagazineList);
			imagethree.setOnClickListener(this);

		} else if (one != null && three == null && two != null) {
			tv1.setText(one.subTitle);
			tv2.setText(two.subTitle);

			imageLoader.DisplayImage("http://magazines.example/" + one.imageUrl,
					(Activity) mContext, imageone, one.magazine_id, one.issue_id,
					one.issueCount, one.isDownloadCompleted, one.isFromMagazineList);
			imageLoader.DisplayImage("http://magazines.example/" + two.imageUrl,
					(Activity) mContext, imagetwo, two.magazine_id, two.issue_id,
					two.issueCount, two.isDownloadCompleted, two.isFromMagazineList);
			// INVISIBLE rather than GONE keeps the empty slot's space, so the two covers stay in
			// the same columns as in full rows.
			imagethree.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			
			imageone.setTag(one.issue_id+"$"+
					one.magazine_id+"$"+
					one.magazine_name + "$" +
					one.no_of_pages+"$"+
					one.isFromMagazineList);
			imageone.setOnClickListener(this);

			imagetwo.setTag(two.issue_id+"$"+
					two.magazine_id+"$"+
					two.magazine_name +"$"+two.no_of_pages+"$"+two.isFromMagazineList);
			imagetwo.setOnClickListener(this);

		} else if (one != null && three == null && two == null) {
			// Single-entry row: the second and third slots keep their space but show nothing.
			imagetwo.setVisibility(View.INVISIBLE);
			imagethree.setVisibility(View.INVISIBLE);
			tv2.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			imageLoader.DisplayImage("http://magazines.example/" + one.imageUrl,
					(Activity) mContext, imageone, one.magazine_id, one.issue_id,
					one.issueCount, one.isDownloadCompleted, one.isFromMagazineList);
			tv1.setText(one.subTitle);

			imageone.setTag(one.issue_id+"$"+
					one.magazine_id+"$"+
					one.magazine_name + "$" +
					one.no_of_pages+"$"+
					one.isFromMagazineList);
			imageone.setOnClickListener(this);
		}

	}

	/**
	 * Field 4 of the tag holds isFromMagazineList as text. "false", or a tag that cannot be split
	 * that far, opens ReaderActivity; anything else opens LazyListMagsActivity. The full tag is
	 * passed under "MagazineInfo".
	 */
	public void onClick(View v) {

		String isFromMagazineList = "false";
		try {
			
			isFromMagazineList = v.getTag().toString().split("\\$")[4];
		} catch (Exception e) {
		}
		Intent intent = null;
		if (isFromMagazineList.equals("false")) {
			intent = new Intent(mContext, ReaderActivity.class);
		} else {
			intent = new Intent(mContext, LazyListMagsActivity.class);
		}
		intent.putExtra("MagazineInfo", v.getTag().toString());
		((NewShelfActivity) mContext).finish();
		System.gc();
		// The shelf is finished before this call, so it is no longer on the back stack behind the
		// opened screen.
		mContext.startActivity(intent);

	}

}
