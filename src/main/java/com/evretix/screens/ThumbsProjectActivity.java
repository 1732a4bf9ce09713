/*
 * Shows one magazine issue's page thumbnails nine at a time, loading each from a numbered JPEG
 * under the issue's thumbs directory, or a default drawable when the file is missing. The Next and
 * Previous buttons and horizontal flings all move through the grid pages by changing the shared
 * counters page and count, then calling RefreshPage. Tapping a thumbnail or the back button opens
 * ReaderActivity with a page number and the original '$'-separated extra, then finishes this
 * screen. count is the 1-based number of the next thumbnail to load and advances by nine on each
 * refresh.
 */
package com.evretix.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.screens.R;
import com.evretix.appmodel.EvreTixConstants;

import java.io.File;

public class ThumbsProjectActivity extends Activity implements OnClickListener, OnGestureListener
{
	/**
	 * Grid slots filled in order 0 to 8. Each slot's tag holds the number of the thumbnail it
	 * shows.
	 */
	ImageView img[] = new ImageView[9];
	private GestureDetector gestureScanner;
	TextView details;
	Button nextpage;
	Bitmap b;
	File f;
	/**
	 * Fling thresholds: horizontal travel above 30 px, vertical drift at most 250 px, horizontal
	 * speed above 200 px/s.
	 */
	private static final int SWIPE_MIN_DISTANCE = 30;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	Animation left_to_Right_in,Right_to_left_in,Right_to_left_out,Left_to_Right_out;
	private Intent i;
	boolean isnext;
	/**
	 * Loop bounds over img used by RefreshPage.
	 */
	int min = 0;
	int max = 9;
	/**
	 * Number of the next thumbnail RefreshPage will load; after a refresh it is one past the last
	 * slot.
	 */
	int count = 1;
	private Integer data;
	private int lastPageread;
	private String magsID;
	private String issueID;
	private String PassedData;
	private int passedthumcount;
	/**
	 * Number of nine-thumbnail grid pages. The 1-based current one is held in page.
	 */
	double numofpages = 0;
	int page = 1;
	private String passedtitle_thump;
	private String Thumb_Dir;
	private String[] thump_path;
	private String storagePath;
	String path = Environment.getExternalStorageDirectory().getPath() + "/" + "MAGSONWINK" + "/"+"/7/3864" + "/thumbs" + "/" + "thumb" ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumbsmain_view);

		img[0] = (ImageView) findViewById(R.id.imageView_one);
		img[1] = (ImageView) findViewById(R.id.imageView_two);
		img[2] = (ImageView) findViewById(R.id.imageView_three);
		img[3] = (ImageView) findViewById(R.id.imageView_four);
		img[4] = (ImageView) findViewById(R.id.imageView_five);
		img[5] = (ImageView) findViewById(R.id.imageView_six);
		img[6] = (ImageView) findViewById(R.id.imageView_seven);
		img[7] = (ImageView) findViewById(R.id.imageView_eight);
		img[8] = (ImageView) findViewById(R.id.imageView_nine);
		details = (TextView) findViewById(R.id.textView_numofpages);
		TextView heading = (TextView) findViewById(R.id.textView_tumb_head);
		nextpage = (Button) findViewById(R.id.button_next);
		Button previouspage = (Button) findViewById(R.id.button_previous);
		Button backfromth = (Button) findViewById(R.id.button_backfromthumb);
		
		
		
	nextpage.setOnClickListener(this);
		previouspage.setOnClickListener(this);
		backfromth.setOnClickListener(this);
		img[0].setOnClickListener(this);
		img[1].setOnClickListener(this);
		img[2].setOnClickListener(this);
		img[3].setOnClickListener(this);
		img[4].setOnClickListener(this);
		img[5].setOnClickListener(this);
		img[6].setOnClickListener(this);
		img[7].setOnClickListener(this);
		img[8].setOnClickListener(this);
		nextpage.setClickable(true);
		// This activity is its own gesture listener. dispatchTouchEvent feeds every touch to this
		// detector.
		gestureScanner = new GestureDetector(this);
		
		
		Intent intent = getIntent();
		PassedData = intent.getStringExtra("ToThumbs");	
		// Defaults to page 1 when no page number was passed.
		lastPageread = intent.getIntExtra("pageNumber",1);
		 System.gc();
		// PassedData holds '$'-separated values: issue id, magazine id, title, page count
		String[] SplitData = PassedData.split("\\$");
				
		// The split parts are ordered as issue id at index 0, magazine id at 1, title at 2 and
		// thumbnail count at 3.
		magsID = SplitData[1];
		issueID = SplitData[0];
		passedtitle_thump = SplitData[2];
        passedthumcount =Integer.parseInt(SplitData[3]);
		System.out.println("Thumbsprojectactivity"+magsID+" "+issueID+" "+passedtitle_thump+" "+passedthumcount+" "+lastPageread);
		
		heading.setText(passedtitle_thump);
		thump_path = new String[passedthumcount];
		storagePath = EvreTixConstants._STORAGE_PATH;
		// Prefix only: RefreshPage appends the thumbnail number and ".jpg", e.g.
		// .../12/345/thumbs/thumb7.jpg.
		Thumb_Dir = storagePath+"/" + magsID + "/" + issueID + "/thumbs" + "/" + "thumb" ;
		System.out.println(passedthumcount/9);
		// Integer division, rounded up by the remainder test: 20 thumbnails give 20/9 = 2 plus 1
		// for the remainder, so 3 pages. 18 give exactly 2.
		numofpages =  passedthumcount/9;
		if(passedthumcount%9!=0)
		{
			numofpages = numofpages+1;
		}
		// With count at 1 this shows thumbnails 1 to 9 and leaves count at 10.
		RefreshPage(true);

	}
	/**
	 * Because the caller post-increments count in the argument, count-1 here equals this slot's
	 * thumbnail number. With 20 thumbnails, slots for numbers 21 to 27 are hidden. The image
	 * slides in from the right when paging forward and from the left when paging back.
	 */
	private void SetTheImages(String filePath, ImageView im,boolean isnextpassed)
	{
		f = new File(filePath);
		if(count-1>passedthumcount)
		{
			im.setVisibility(ImageView.INVISIBLE);
		}
		else
		{
			im.setVisibility(ImageView.VISIBLE);
		}
		
		// Decoded before the exists test; the bitmap is used only when the file exists.
		b = BitmapFactory.decodeFile(f.getAbsolutePath());
		if(isnextpassed)
		{
			Right_to_left_in=AnimationUtils.loadAnimation(this, R.anim.right_to_left_in);
			im.setAnimation(Right_to_left_in);
			if(f.exists())
			{
				im.setImageBitmap(b);
			}
			else
			{
				im.setImageResource(R.drawable.thumbdefault);
			}
		}
		else
		{
			
		    left_to_Right_in=AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
			im.setAnimation(left_to_Right_in);
			if(f.exists())
			{
				im.setImageBitmap(b);
			}
			else
			{
				im.setImageResource(R.drawable.thumbdefault);
			}
			
		}
	}

	public void RefreshPage(boolean isnext)
	{
		int lastcountpage;
		// Clamps the label's upper bound: with count 19 and 20 thumbnails, 27 exceeds 20, giving
		// "Pages: 19-20/20".
		if (count + 8 > passedthumcount) {
			lastcountpage = passedthumcount;
		} else {
			lastcountpage = count + 8;
		}

		details.setText("Pages: " + count + "-" + lastcountpage + "/"
				+ passedthumcount);
		for (int i = min; i < max; i++)
		{

			// Tagged before count++ so the tag equals the thumbnail number loaded into this slot.
			img[i].setTag(count);
			SetTheImages(Thumb_Dir+(count++)+".jpg", img[i],isnext);
		}
		
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.button_backfromthumb:
			
			// Returns the reader to the page it came from rather than to a thumbnail.
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =lastPageread;
			
			
			 i.putExtra("pageNumber",lastPageread);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;
			
		// Each image case opens the reader at the thumbnail number stored in its slot's tag.
		case R.id.imageView_one:
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[0].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;
					
		case R.id.imageView_two:
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[1].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;	
			
		case R.id.imageView_three:	
			
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[2].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;	
			
		case R.id.imageView_four:	
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[3].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;		
		
		case R.id.imageView_five:	
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[4].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;		
		
		case R.id.imageView_six:
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[5].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;
			
		case R.id.imageView_seven:
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[6].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;		
		case R.id.imageView_eight:	
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[7].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;
			
		case R.id.imageView_nine:	
			i = new Intent(ThumbsProjectActivity.this,ReaderActivity.class);
			data =(Integer) img[8].getTag();
			
			
			 i.putExtra("pageNumber",data);
			 i.putExtra("MagazineInfo",PassedData);
			 
			 finish();
			 startActivity(i);
			 System.gc();
			 break;		
		
		// count already points past the last thumbnail shown, so paging forward needs no
		// adjustment.
		case R.id.button_next:
			if (page < numofpages) {
				page++;
				RefreshPage(true);
				
		}
			
			break;
		case R.id.button_previous:			
			if (page > 1) {
				// After a refresh count is nine past the first shown thumbnail, so subtracting 18
				// points to the previous page's first. Showing 10 to 18 leaves count at 19, which
				// becomes 1.
				count = count - 9-9;
				page--;
				RefreshPage(false);
			}
			
			break;

		default:
			break;
		}
	}

	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A mainly horizontal, fast enough swipe pages like the buttons: right-to-left moves forward,
	 * left-to-right moves back. Any exception while paging is caught and the fling is reported as
	 * unhandled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				System.out.println("right");
				
				if (page < numofpages) {
					page++;
					RefreshPage(true);
					
				}
				
			}
			
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				System.out.println("Left");
				if (page > 1) {
					count = count - 9-9;
					page--;
					RefreshPage(false);
				}
			}
		} catch (Exception e) {
			// nothing
		}
		// Returns false even after paging, so dispatchTouchEvent still passes the event on to the
		// views.
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * The detector sees each touch before any child view, so flings over the thumbnails still
	 * page. An event the detector reports as handled is not passed on to the views.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (gestureScanner != null) {
			if (gestureScanner.onTouchEvent(ev))
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Receives only touches that no child view consumed and sends them to the same detector.
	 */
	public boolean onTouchEvent(MotionEvent evt) {		
		return gestureScanner.onTouchEvent(evt);
	}
	
	 
}
