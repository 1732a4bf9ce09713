/*
 * Fills a vertical LinearLayout with rows of magazine covers, three per row, each row a MagzImages
 * built from consecutive list entries. The first constructor lays out a plain list. The second
 * first shows entry 0 on a separate widget image that opens a screen when clicked, then lays out
 * the rest. The third walks an ordered map of titled groups, adding a heading and a divider image
 * above each group's rows through addMagzsImages. All paths share one ImageLoaderShelf in
 * imageLoader, which disposeAllData releases, and each path empties the list or map it was given
 * once it has rendered it.
 */
package com.evretix.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.screens.R;
import com.evretix.screens.LazyListMagsActivity;
import com.evretix.screens.NewShelfActivity;
import com.evretix.screens.ReaderActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MagazineGallery {

	/**
	 * Created in each constructor and handed to every row, so all covers load through one loader;
	 * disposeAllData sets it back to null.
	 */
	public ImageLoaderShelf imageLoader = null;
	
	public MagazineGallery(Context mContext, LinearLayout ll,
			ArrayList<MagazineGalleryInfo> listOfMagazines) {
		// Clearing first lets the same layout be refilled without old rows piling up above the new
		// ones.
		try {
			ll.removeAllViews();
		} catch (Exception e) {
		}

		MagzImages magsImage = null;
		MagazineGalleryInfo one = null;
		MagazineGalleryInfo two = null;
		MagazineGalleryInfo three = null;

		imageLoader = new ImageLoaderShelf(mContext);

		// Steps by three. With 7 entries i takes 0, 3 and 6, giving rows of three, three and one
		// covers.
		for (int i = 0; i < listOfMagazines.size(); i = i + 3) {

			one = null;
			two = null;
			three = null;
			// A read past the end throws IndexOutOfBoundsException, which is swallowed so that
			// slot stays null; MagzImages then hides the empty cells.
			try {
				one = listOfMagazines.get(i);
			} catch (Exception e) {
			}
			try {
				two = listOfMagazines.get(i + 1);
			} catch (Exception e) {
			}
			try {
				three = listOfMagazines.get(i + 2);
			} catch (Exception e) {
			}
			magsImage = new MagzImages(mContext, one, two, three, imageLoader);

			ll.addView(magsImage);
		}

		// Empties the caller's list after rendering, so the caller cannot reuse it.
		listOfMagazines.clear();

	}

	/**
	 * Same row layout as the first constructor, but entry 0 goes to widgetImage and is removed
	 * before the rows are built.
	 */
	public MagazineGallery(Context mContext, LinearLayout ll,
			ArrayList<MagazineGalleryInfo> listOfMagazines, ImageView widgetImage) {
		try {
			ll.removeAllViews();
		} catch (Exception e) {
		}

		MagzImages magsImage = null;
		MagazineGalleryInfo one = null;
		MagazineGalleryInfo two = null;
		MagazineGalleryInfo three = null;

		imageLoader = new ImageLoaderShelf(mContext);

		/* Get the image of latest issue */
		if (listOfMagazines.size() != 0) {
			MagazineGalleryInfo widgetMagazineGalInfo = listOfMagazines.get(0);

			// The cover URL is a fixed site prefix plus imageUrl, and the cast means mContext must
			// be an Activity.
			imageLoader.DisplayImage("http://magazines.example/"
					+ widgetMagazineGalInfo.imageUrl, (Activity) mContext,
					widgetImage, widgetMagazineGalInfo.magazine_id,
					widgetMagazineGalInfo.issue_id,
					widgetMagazineGalInfo.issueCount,
					widgetMagazineGalInfo.isDownloadCompleted,
					widgetMagazineGalInfo.isFromMagazineList);

			// Tag format is issue_id$magazine_id$magazine_name$no_of_pages$isFromMagazineList, for
			// example "12$7$Name$40$true". Field 4 is read back on click, and the whole string is
			// passed to the opened screen.
			widgetImage.setTag(widgetMagazineGalInfo.issue_id + "$" + widgetMagazineGalInfo.magazine_id + "$" + widgetMagazineGalInfo.magazine_name + "$"
					+ widgetMagazineGalInfo.no_of_pages + "$" + widgetMagazineGalInfo.isFromMagazineList);
			
			// For activity start
			widgetImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					String isFromMagazineList = "false";
					try {
						
						// If the tag has no fifth field, the exception is swallowed and the
						// default "false" opens the reader.
						isFromMagazineList = v.getTag().toString().split("\\$")[4];
					} catch (Exception e) {
					}
					Intent intent = null;
					if (isFromMagazineList.equals("false")) {
						intent = new Intent(mContext, ReaderActivity.class);
					} else {
						intent = new Intent(mContext, LazyListMagsActivity.class);
					}
					// The opened screen gets the full tag under the "MagazineInfo" key.
					intent.putExtra("MagazineInfo", v.getTag().toString());
					((NewShelfActivity) mContext).finish();
					System.gc();
					mContext.startActivity(intent);
				}
			});

			// Removing entry 0 keeps it out of the rows. With 4 entries, the widget shows entry 0
			// and a single row holds entries 1 to 3.
			listOfMagazines.remove(0);
		}

		/* Get the rest of the images of store, three per row */

		for (int i = 0; i < listOfMagazines.size(); i = i + 3) {

			one = null;
			two = null;
			three = null;
			try {
				one = listOfMagazines.get(i);
			} catch (Exception e) {
			}
			try {
				two = listOfMagazines.get(i + 1);
			} catch (Exception e) {
			}
			try {
				three = listOfMagazines.get(i + 2);
			} catch (Exception e) {
			}
			magsImage = new MagzImages(mContext, one, two, three, imageLoader);

			ll.addView(magsImage);
		}

		listOfMagazines.clear();

	}

	/**
	 * Builds one titled section per map entry, in the LinkedHashMap's insertion order.
	 */
	public MagazineGallery(Context mContext, LinearLayout ll,
			LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> listWithTitle) {
		try {
			ll.removeAllViews();
		} catch (Exception e) {
		}

		imageLoader = new ImageLoaderShelf(mContext);
		ArrayList<MagazineGalleryInfo> listOfMagazines;
		String title;
		TextView tv;
		ImageView line;
		
		Set<Map.Entry<String, ArrayList<MagazineGalleryInfo>>> set = listWithTitle.entrySet();
		Iterator<Map.Entry<String, ArrayList<MagazineGalleryInfo>>> i = set.iterator();
		while (i.hasNext()) {
			Map.Entry<String, ArrayList<MagazineGalleryInfo>> me = i.next();
			listOfMagazines = me.getValue();
			title = me.getKey();
			tv = new TextView(mContext);
			line = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 5);
			tv.setTextSize(18);
			tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Gothic.TTF"));
			tv.setPadding(20, 10, 0, 0);
			tv.setGravity(Gravity.LEFT);
			line.setPadding(20, 0, 5, 0);
			line.setImageResource(R.drawable.line);

			// The heading text is the map key, and a divider image follows it before that group's
			// rows.
			tv.setText(title);
			ll.addView(tv);
			ll.addView(line);

			// Appends this group's rows under its heading and empties the group's list.
			addMagzsImages(listOfMagazines, ll, mContext, imageLoader);
		}

		// Empties the caller's map once every section is built.
		listWithTitle.clear();
	}

	/**
	 * Appends rows of up to three covers to ll without clearing it first, so it can be called once
	 * per section, then empties listOfMagazines. Uses the same null-slot handling as the
	 * constructors.
	 */
	public void addMagzsImages(ArrayList<MagazineGalleryInfo> listOfMagazines,
			LinearLayout ll, Context mContext, ImageLoaderShelf imgLoader) {
		MagzImages magsImage = null;
		MagazineGalleryInfo one = null;
		MagazineGalleryInfo two = null;
		MagazineGalleryInfo three = null;

		for (int i = 0; i < listOfMagazines.size(); i = i + 3) {
			one = null;
			two = null;
			three = null;
			try {
				one = listOfMagazines.get(i);
			} catch (Exception e) {
			}
			try {
				two = listOfMagazines.get(i + 1);
			} catch (Exception e) {
			}
			try {
				three = listOfMagazines.get(i + 2);
			} catch (Exception e) {
			}
			magsImage = new MagzImages(mContext, one, two, three, imgLoader);

			ll.addView(magsImage);
		}
		listOfMagazines.clear();
	}
	
	/**
	 * Releases the loader's images and drops references to it; calling this twice throws because
	 * imageLoader is then null.
	 */
	public void disposeAllData(){
		
		imageLoader.disposeImages();
		imageLoader.photoLoaderThread=null;
		imageLoader=null;
	}
}
