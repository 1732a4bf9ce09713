/*
 * Shows a magazine issue one page at a time from encrypted image files on storage, and downloads
 * missing pages in the background when the issue is not yet marked complete. onCreate splits a
 * '$'-separated extra into issue ID, magazine ID and title, then reads the page count, bookmarks
 * and complete/read flags from the local database. It then either shows a page straight away or
 * starts LoadAssync, whose background work runs ParseJsonString, createFiles and DownloadFromUrl
 * for each page and thumbnail. Decryption moves Currentpage forward or back, AES-decrypts the page
 * file and swaps it into one of two alternating image views with slide animations; bookmarkedPage
 * is indexed by Currentpage-1.
 */
package com.evretix.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.velnoza.screens.R;
import com.evretix.appmodel.MPreferenceActivity;
import com.evretix.appmodel.EvreTixConstants;
import com.evretix.uicomponents.CommonDialog;
import com.evretix.uicomponents.HelpDialog;
import com.evretix.uicomponents.ImageViewTouch;
import com.evretix.uicomponents.WarningDailogReader;
import com.evretix.uicomponents.WarningDialog;
import com.evretix.utils.dboperation.DataQuestDbAdapter;
import com.evretix.utils.dboperation.DbUtils;
import com.evretix.utils.jsonparser.models.DownloadPage;
import com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine.GetMagazineInfoBook;
import com.evretix.utils.misc.BitmapUtils;
import com.evretix.utils.security.Base64Coder;
import com.evretix.utils.security.EncrypteDecrypte;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Serves as the click listener for every button and the bookmark icon, and owns the download task
 * and all page-display state.
 */
public class ReaderActivity extends MPreferenceActivity implements View.OnClickListener  {
	Animation Right_to_left_in;
	Animation Right_to_left_out;
	Animation left_to_Right_in;
	Animation Left_to_Right_out;
	Button	Bbackreader;
	Button 	Bbookmarkreader;
	FrameLayout Main_Frame;
	ImageViewTouch frame1;
	ImageViewTouch frame2;
	Button Bhelpreader;
	Button BpreviousBackreader;
	Button Bnextreader;
	ImageView BbookmarkThis;
	private Button thumbnail;
	private boolean completeStatus;
	/**
	 * One slot per page, 1 meaning bookmarked and 0 not, indexed by page number minus one; sized
	 * to countOfPages and resized in createFiles when the server reports a different count.
	 */
	int[] bookmarkedPage = null;
	ArrayList<String> bookmarkList = new ArrayList<String>();
	TextView TVpagenum;
	TextView TVtitle;
	int i=1;
	/**
	 * Page now on screen, 1-based; 0 means none shown yet, so the first Decryption(true)
	 * pre-increments it to page 1.
	 */
	int Currentpage=0;
	private int toPageNumber;
	ProgressBar downloadProgressBar;
	/**
	 * Chooses which of frame1/frame2 receives the next bitmap; Decryption flips it on every page
	 * so the two views alternate.
	 */
	Boolean  imagesetflag=true;
	/**
	 * Number used in the next file name written by Writethumbnail, incremented after each use.
	 */
	int thumcount;
	ProgressDialog dialog;
	InputStream in;
	/**
	 * Total pages of the issue, read from the database in onCreate and overwritten in createFiles
	 * when the server listing has a different length.
	 */
	private int countOfPages=0;
	long end;
	File f;
	String PassedmagID;
	String Pagenumber="";
	String MagTitle="";
	String PassedIssueID;
	byte[] buf;
	Bitmap decryptedimage;
	byte[] decryptedData=null;
	FileOutputStream out;
	byte[] b;
	byte[] key ; 
	/**
	 * Stays null when the issue was already complete and no download was started.
	 */
	LoadAssync mAsyync = null;
	/**
	 * Whether the issue has been opened before; set in the database once the first downloaded page
	 * is shown, and used by onPostExecute to pick its dialogs.
	 */
	boolean readStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.reader_view_potrait);
		Bbackreader=(Button) findViewById(R.id.button_back_reader);
		Bbackreader.setTypeface(Typeface.createFromAsset(getAssets(),"font/Gothic.TTF"));
		Bhelpreader=(Button) findViewById(R.id.button_help_reader);
		Bhelpreader.setTypeface(Typeface.createFromAsset(getAssets(),"font/Gothic.TTF"));
		Bnextreader=(Button) findViewById(R.id.button_next_reader);
		Bnextreader.setTypeface(Typeface.createFromAsset(getAssets(),"font/Gothic.TTF"));
		BpreviousBackreader=(Button) findViewById(R.id.button_previous_reader);
		BpreviousBackreader.setTypeface(Typeface.createFromAsset(getAssets(),"font/Gothic.TTF"));
		Bbookmarkreader=(Button) findViewById(R.id.button_bookmark_reader);
		BbookmarkThis=(ImageView) findViewById(R.id.bookmarkthispage);
		thumbnail=(Button) findViewById(R.id.button_thumbnail);
		downloadProgressBar=(ProgressBar)findViewById(R.id.download_progress1);
		TVpagenum=(TextView)findViewById(R.id.num_of_page);
		TVpagenum.setTypeface(Typeface.createFromAsset(getAssets(),"font/Gothic.TTF"));
		TVtitle=(TextView)findViewById(R.id.tvtitle_reader);
		TVtitle.setTypeface(Typeface.createFromAsset(getAssets(),"font/Gothic.TTF"));
		Main_Frame = (FrameLayout) findViewById(R.id.frame);
		frame1 = (ImageViewTouch) findViewById(R.id.frame1);
		frame2 = (ImageViewTouch) findViewById(R.id.frame2);
		Bbackreader.setOnClickListener(this);
		Bhelpreader.setOnClickListener(this);
		Bnextreader.setOnClickListener(this);
		thumbnail.setOnClickListener(this);
		BpreviousBackreader.setOnClickListener(this);
		Bbookmarkreader.setOnClickListener(this);
		BbookmarkThis.setOnClickListener(this);
		String PassedDataShelf="";
		try
		{
			// A missing extras bundle makes getExtras() return null and throw here, which sends
			// the user back to the shelf.
			PassedDataShelf=getIntent().getExtras().getString("MagazineInfo");
		}
		catch(Exception e)
		{
			Intent intent = new Intent();
			intent.setClass(this, NewShelfActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		// '$' is a regex metacharacter, so it is escaped; "12$7$Spring" becomes ["12", "7",
		// "Spring"], giving issue 12, magazine 7, title Spring.
		String[] SplitData=PassedDataShelf.split("\\$"); //regular expression
		TVtitle.setText(SplitData[2]);
		PassedmagID=SplitData[1]; 
		PassedIssueID=SplitData[0];
		MagTitle=SplitData[2];
		DbUtils db1 = new DbUtils(getFilesDir(),"MagsOnWink.db");
		try {
			db1.createDatabaseIfNotExists(getApplicationContext());
		}
		catch (IOException e) { }
		SQLiteDatabase sqllitedatabase1 = db1.getStaticDb();
		DataQuestDbAdapter dbAdapter1 = new DataQuestDbAdapter(sqllitedatabase1);
		// The count comes back as a string; a non-numeric value makes parseInt throw.
		countOfPages = Integer.parseInt(dbAdapter1.getno_pages_ofa_book(PassedIssueID,PassedmagID));
		
		thumcount = 1;
		downloadProgressBar.setMax(countOfPages);
		// -999 is the marker for no requested page; any other value was passed in by a screen that
		// opens the reader at a page.
		int toPageNumber = getIntent().getIntExtra("pageNumber", -999);
		
		//Set the bookmarks list
		
		DbUtils db = new DbUtils(getFilesDir(),"MagsOnWink.db");
		try {
			db.createDatabaseIfNotExists(getApplicationContext());
		}
		catch (IOException e) { }
		SQLiteDatabase sqllitedatabase = db.getStaticDb();
	    DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);
		Cursor cursor = dbAdapter.getBookmarks(PassedmagID,PassedIssueID);
		// Every page_no in the bookmarks table must lie in 1..countOfPages, otherwise the index
		// below is out of range.
		bookmarkedPage = new int[countOfPages];
		Arrays.fill(bookmarkedPage, 0);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			int pageNo = cursor.getInt(cursor.getColumnIndex("page_no"));
			bookmarkedPage[pageNo-1] = 1;
			bookmarkList.add(""+bookmarkedPage);
			cursor.moveToNext();
		}
		// One less than the requested page because Decryption(true) increments before loading:
		// pageNumber 5 sets Currentpage 4, and the first forward call shows page 5.
		if(toPageNumber!=-999) Currentpage=toPageNumber-1;
		cursor.deactivate();
		cursor.close();
		completeStatus = dbAdapter.getCompleteStatus(PassedIssueID,PassedmagID);
		readStatus = dbAdapter.getReadStatus(PassedIssueID,PassedmagID);
		dbAdapter.closeDb();
		dbAdapter.closeDb();
		// A complete issue is shown from local files without any network call; otherwise the first
		// page appears only after the download reports progress.
		if(completeStatus == true) {
			Decryption(true);
		} else {
			mAsyync = new LoadAssync();
			mAsyync.execute();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so the warning returns each time the user comes back while
		// storage is unavailable.
		if(!SDcardMounted()){
			final CommonDialog SDcardDialog = new CommonDialog(this, R.string.no_sdcard, true, "");
			SDcardDialog.show();
		}
	}

    //**********************************passing Json String************************************************************
	public int ParseJsonString(String jsonString,
			LoadAssync loadAssync) {
		/*
		 * Parse the returned string and download the pages it lists,
		 * returning the number of pages processed.
		 */
		Log.d("MagsOnWink",
				"Json String returned:" + jsonString);
		int count = 0;
		// An empty response yields 0 pages, which onPostExecute treats as nothing downloaded.
		if (jsonString.equals("")) {
			count = 0;
		} else {
			/* it is not empty */
			try {
				// Any response without the word "success" is an error reply; its text after "msg":
				// is kept with quotes and braces removed, so {"msg":"Issue removed"} becomes Issue
				// removed.
				if (!jsonString.contains("success")) {
					try {
						String[] stringArray = jsonString.split("\"msg\":");
						Log.d("MagsOnWink",stringArray[0]);
						Log.d("MagsOnWink",stringArray[1]);
						String errorMessage = stringArray[1].replace("\"", "").replace("}", "");
						Log.d("MagsOnWink",errorMessage);
						loadAssync.issueNotAvailableErrorMsg = errorMessage;
					} catch(Exception e) {
						// No "msg" part makes stringArray[1] throw; the empty message then
						// suppresses the issue-not-available dialog in onPostExecute.
						loadAssync.issueNotAvailableErrorMsg = "";
					}
				} else {

					Gson gson = new Gson();
					// Gson fills GetMagazineInfoBook from the JSON; a parse failure is caught
					// below and leaves count at 0.
					GetMagazineInfoBook JsonData = gson.fromJson(jsonString,GetMagazineInfoBook.class);

					count = createFiles(JsonData, loadAssync);
				}
			} catch (JsonIOException e) {
				
			} catch (JsonParseException e) {
				
			}
		}
		return count;
	}
	//*******************************createFiles fro ImagePath and thumbnailpath************************************************************
	private int createFiles(GetMagazineInfoBook getMagazineBook,LoadAssync loadAssync) {

		String storageL = EvreTixConstants._STORAGE_PATH;
		String PassdUsername=getUserName();
		int availablePages=0;
	    
		try
		{
			// A missing content or pages list throws here and returns 0, so nothing is downloaded.
			availablePages=getMagazineBook.getContent().getPages().size();
		}
		catch (Exception e)
		{
			return availablePages;
		}
		/*this block checks the number of pages available and updates the database
		  accordingly only when the number of pages available are not equal to the
		   number of pages fetched from the json call
		   */

		if(availablePages!=countOfPages) {

			DbUtils db = new DbUtils(getFilesDir(),"MagsOnWink.db");

			try {
				db.createDatabaseIfNotExists(getApplicationContext());
			}
			catch (IOException e) { }

			SQLiteDatabase sqllitedatabase = db.getStaticDb();
			DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);


			dbAdapter.updateNumberOfPages(PassedIssueID, PassedmagID,availablePages);
			dbAdapter.closeDb();
			// countOfPages and the bookmark array are updated together so page indexes stay in
			// range for Decryption.
			countOfPages=availablePages;
			// copyOf keeps existing flags, pads added pages with 0 when the count grows and drops
			// trailing entries when it shrinks.
			bookmarkedPage = Arrays.copyOf(bookmarkedPage, countOfPages);
		}

		int toStart = 0;

		// Resets the progress bar before the first page is handled.
		loadAssync.callOnProgressUpdate(0);

		for (int j = toStart; j < availablePages; j++) {

			// Checked once per page; returning j reports only the pages handled so far, which
			// keeps doInBackground from marking the issue complete.
			if(loadAssync.isCancelled()){
				return j;
			}

			String pagesjason = getMagazineBook.getContent().getPages().get(j);
			// The thumbs list needs an entry for every index of the pages list.
			String thumbsjason = getMagazineBook.getContent().getThumbs().get(j);

			//thumbnail path
			File thumbsDir = new File(storageL + "/"+PassedmagID+"/"+PassedIssueID+"/thumbs");
			String filethumbpath = storageL + "/"+PassedmagID+"/"+PassedIssueID+"/thumbs/"+thumbsjason;

			File thumbfile = new File(filethumbpath);

			//content page path
			File pagesDir = new File(storageL + "/"+PassedmagID+"/"+PassedIssueID+"/Files");
			String filepath = storageL + "/"+PassedmagID+"/"+PassedIssueID+"/Files/"+pagesjason;

			File file = new File(filepath);

			// Only pages whose file is missing are fetched, so a later run resumes where an
			// earlier one stopped. The thumbnail is fetched only together with its page, and names
			// that resolve outside the Files or thumbs folder are skipped.
			if (!file.exists() && isInsideFolder(pagesDir, file) && isInsideFolder(thumbsDir, thumbfile)) {

				// Sent as ostype, the same value the issue listing request in doInBackground uses.
				int ostype = 2;
				// Server path "content/pages/<name>" is encoded together with the user name before
				// going into the query string.
				String filepathurl = encodeFilePath("content/pages" + File.separator + pagesjason,PassdUsername);
				String url = "https://www.periodicals-shop.example/webservices_md/file_content.php?magazine="
						+ PassedmagID + "&issue=" + PassedIssueID
						+ "&ostype="+ostype+"&filepath="+filepathurl;

				DownloadFromUrl(url, file, loadAssync, pagesjason, true);

				filepathurl = encodeFilePath("content/thumbs" + File.separator + thumbsjason,PassdUsername);
				url = "https://www.periodicals-shop.example/webservices_md/file_content.php?magazine="
						+ PassedmagID + "&issue=" + PassedIssueID
						+ "&ostype="+ostype+"&filepath="+filepathurl;

				DownloadFromUrl(url,thumbfile,loadAssync,thumbsjason,false);
			}
			
			// The extra second value after the fourth page (index 3) is the signal
			// onProgressUpdate uses to show the first page; it is sent only once per run.
			if(j == 3) loadAssync.callOnProgressUpdate(j+1,3);  
				else loadAssync.callOnProgressUpdate(j+1);
		}

		return availablePages;
	}

	/**
	 * Resolves both paths so that ".." segments and links are followed before comparing.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			// The trailing separator makes "/x/Files2/a" fail to match the folder "/x/Files"; any
			// IOException counts as outside.
			String folderPath = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}



	//*****************************Downloading the pages or thumbnails from the url*****************************************************************
	public void DownloadFromUrl(String imageURL,
			File file, LoadAssync loadAssync, String imagepath, boolean isPage) {
		System.gc();

		// Creates the Files or thumbs folder on first use.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		/*setting up the buff and storing data into it*/
		InputStream is = DownloadPage.makeHttpsCall(imageURL, null);
		// A null stream is treated as no connection: the file is removed, the flag is set for
		// onPostExecute and the task is cancelled, so createFiles stops at its next isCancelled
		// check.
		if (is == null) {
			file.delete();
			loadAssync.setInternetStatus(true);
			loadAssync.cancel(true);
		} else {
			BufferedInputStream bis = new BufferedInputStream(is);
			// Starts at 90 bytes and grows as each byte is appended, so the whole response is held
			// in memory before any of it is written.
			ByteArrayBuffer baf = new ByteArrayBuffer(90);
			int current = 0;
			try {
				while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
				bis.close();

			}catch (IOException e) {

				file.delete();
				// A read failure partway through is reported as malformed data and ends the
				// download.
				loadAssync.setMalFormedData(true);
				loadAssync.cancel(true);
				return;
			}

			/*Writing into the file, encrypting the data of pages during writing*/

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);

				// Pages are encrypted with the EncrypteDecrypte key before storage and read back
				// with decrypt and the same key in Decryption; thumbnails are written as received.
				if (isPage) {
					fos.write(EncrypteDecrypte.encrypt(
					EncrypteDecrypte.getKey(), baf.toByteArray()));
					System.gc();
				} else {
					fos.write(baf.toByteArray());
					System.gc();
				}

				fos.close();
				fos.flush();

			} catch (FileNotFoundException e) {
				// The file could not be opened for writing, so the task reports a write problem,
				// which onPostExecute shows as a storage dialog.
				loadAssync.setFileWriteProblem(true);
				loadAssync.cancel(true);
			} catch (IOException e) {
				file.delete();
				loadAssync.setFileWriteProblem(true);
				loadAssync.cancel(true);
				
			}catch(Exception e){
				file.delete();
				loadAssync.setFileWriteProblem(true);
				loadAssync.cancel(true);
			} finally {
				// Closes the stream whatever happened above; a second close or a null stream is
				// ignored by the empty catch.
				try { fos.close(); } catch (Exception e) { }
			}

			baf.clear();
		}
	}

    //encode the file path********************************************************************************
	public static String encodeFilePath(String filePath, String userName) {

		final String paths_separator = "%";
		final String mix_separator = "+";

		String[] StringArray = filePath.split("/");

		String temp = "";

		for (String data : StringArray) {
			if (!temp.equals(""))
				temp += paths_separator + new StringBuffer(data).reverse()
						.toString();
			else
				temp += new StringBuffer(data).reverse().toString();
		}

		temp += mix_separator + filePath.length()*2;

		String usr_rev_en = Base64Coder.encodeString((new StringBuffer(userName)
				.reverse().toString()));

		temp += mix_separator + usr_rev_en;

		String PrefinalEncode = Base64Coder.encodeString(temp);


		String result = new StringBuffer(PrefinalEncode).reverse().toString();

		return result;
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		// The activity is finished and the download stopped before the shelf screen opens with a
		// custom transition.
		case R.id.button_back_reader:
			
			finish();
			stopAsyncDownloading();
			Intent shelfIntent = new Intent(ReaderActivity.this, NewShelfActivity.class);
			startActivity(shelfIntent);
			overridePendingTransition(R.anim.incoming, R.anim.outgoing);
			break;
		case R.id.button_thumbnail:
			stopAsyncDownloading();
			Intent thumbsIntent = new Intent(ReaderActivity.this, ThumbsProjectActivity.class);
			// Passes the issue as issue$magazine$title$pageCount plus the current page, and stops
			// the download first.
			thumbsIntent.putExtra("ToThumbs", PassedIssueID+"$"+PassedmagID+"$"+MagTitle+"$"+countOfPages);
			thumbsIntent.putExtra("pageNumber", Currentpage);
			System.gc();
			startActivity(thumbsIntent);
			break;
		case R.id.button_help_reader:
			
			final HelpDialog help = new HelpDialog(ReaderActivity.this);
			help.setTitle("Help");
			help.show();
			break;
		case R.id.button_previous_reader:
			
			Decryption(false);
			break;
		case R.id.button_next_reader:
			
			Decryption(true);
			break;
			
		case R.id.button_bookmark_reader:
			// Forwards the same extra this screen was opened with; if it is missing, the button
			// does nothing.
			Intent bookmarksIntent=new Intent(ReaderActivity.this,BookMarksActivity.class);
			String PassedDataShelf="";
			try
			{
				PassedDataShelf=getIntent().getExtras().getString("MagazineInfo");
			}
			catch(Exception e)
			{
				break;
			}
			bookmarksIntent.putExtra("MagazineInfo", PassedDataShelf);
			bookmarksIntent.putExtra("pageNumber", Currentpage);
			
			startActivity(bookmarksIntent);
			stopAsyncDownloading();

			break;
			
		case R.id.bookmarkthispage:
			//skip pages that are already bookmarked
			try {
				// Page already bookmarked: nothing to do. When no page is shown yet, Currentpage-1
				// is -1, the lookup throws and the catch also leaves without inserting.
				if(bookmarkedPage[Currentpage-1] ==1){
					break;
				}
			} catch (Exception e) {
				
				break;
			}
			//insert the current page into bookmarks table.
			if(Currentpage>0)
			{
				// Stretches the bookmark icon vertically to 1.8 and keeps it stretched as a
				// marker; Decryption clears it on each page change.
				ScaleAnimation scale = 
					new ScaleAnimation(1f, 1f, 1f, 1.8f);
				scale.setFillAfter(true);
				scale.setDuration(500);
				BbookmarkThis.startAnimation(scale);
				
				DbUtils db = new DbUtils(getFilesDir(),"MagsOnWink.db");
				
				try {
					db.createDatabaseIfNotExists(ReaderActivity.this);
				}
				catch (IOException e) { }
				SQLiteDatabase sqllitedatabase = db.getStaticDb();
				DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				// Values go in the order mapped by bookMarks_table_key: magazine, issue, page, a
				// fixed note text and today's date as yyyy-MM-dd.
				dbAdapter.insertToBookmarks(dbAdapter.getContentValues(DataQuestDbAdapter.bookMarks_table_key, new String[]{PassedmagID,
						PassedIssueID, Currentpage+"", "nothingToAdd", dateFormat.format(date)}));
				dbAdapter.closeDb();
				Toast.makeText(this, "Page "+Currentpage+" added to bookmark", Toast.LENGTH_SHORT).show();

				try{
					// Marks the page in memory as well, so a second tap is skipped by the check
					// above without another insert.
					bookmarkedPage[Currentpage-1] = 1;
				} catch(Exception e) {
					
				}
			}
			break;
		}
	}
	/**
	 * "AES" without mode or padding uses the provider's default transformation, which must match
	 * the one EncrypteDecrypte.encrypt used; the key length must be a valid AES size.
	 */
	public byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}
	//Making the Thumbnails************************************************************************************************************************
	public void Writethumbnail(byte[] ByteArrray)
	{
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight=80;
		options.outWidth=60;
		Bitmap thumb=	BitmapFactory.decodeByteArray(ByteArrray, 0,ByteArrray.length , options);
		Bitmap ThumbReturned=BitmapUtils.MakeThumbnail(thumb, 80, 60);
		String storageL = EvreTixConstants._STORAGE_PATH;
		String StoragePath2=storageL + "/"+PassedmagID+"/"+PassedIssueID+"/thumbs/"+"thumb "+ thumcount++ +".jpg";
		File newff = new File(StoragePath2);
		newff = newff.getParentFile();
		// Creates the thumbs folder and its parents before the file is opened.
		while (!newff.exists()) {
			newff.mkdirs();
		}
		newff = new File(StoragePath2);
		 FileOutputStream out2 = null;
		try {
			out2 = new FileOutputStream(newff);
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		}
		ThumbReturned.compress(Bitmap.CompressFormat.JPEG, 70, out2);
		ThumbReturned.recycle();
	}
	/**
	 * Loads the next page when isForward is true and the previous one otherwise, updating
	 * Currentpage, the page label and the bookmark icon; it does nothing at the first or last
	 * page.
	 */
	public void Decryption(Boolean isForward)
	{
		//storage location of the page files.
		String storageL = EvreTixConstants._STORAGE_PATH;
		
		boolean isNotAvailable = false;
		
		System.gc();
		BbookmarkThis.clearAnimation();
		if(isForward)
			{
				// At the last page Currentpage equals countOfPages and a forward call does
				// nothing.
				if(Currentpage<countOfPages)
				{
					// Pre-increment so the path names the new page; files are stored as page1.jpg,
					// page2.jpg and so on.
					String filepath=storageL + "/"+PassedmagID+"/"+PassedIssueID+"/Files/"+"page"+ ++Currentpage +".jpg";
					
					// Restores the stretched bookmark icon if the new page is bookmarked,
					// otherwise shows it unstretched.
					if(bookmarkedPage[Currentpage-1] == 1) {
						BbookmarkThis.clearAnimation();
						final ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1f, 1.8f);
						scale.setFillAfter(true);
						scale.setDuration(500);
						BbookmarkThis.startAnimation(scale);
					} else {
						BbookmarkThis.clearAnimation();
						BbookmarkThis.setVisibility(ImageView.GONE);
						BbookmarkThis.setVisibility(ImageView.VISIBLE);
					}
					
					f=new File(filepath);
						try {
							in = new FileInputStream(f);
						} 
						catch (FileNotFoundException e1) 
						{
							e1.printStackTrace();
							// A missing file, for example a page not yet downloaded, shows the
							// page_not_loaded placeholder instead.
							isNotAvailable = true;
						}
						// Sized to the file length so the single read below takes the whole
						// encrypted page.
						buf=new byte[(int) f.length()];							


						try {
							in.read(buf);
							in.close();
						} 
						catch (Exception e1) 
						{
							e1.printStackTrace();
							isNotAvailable = true;
						}
						try {
							key = EncrypteDecrypte.getKey();
							if(isNotAvailable){
								decryptedimage = BitmapFactory.decodeResource(getResources(), R.drawable.page_not_loaded);
							} else {
								try {
									decryptedData = decrypt(key, buf);
									// The threshold applies to decrypted file bytes, not pixels.
									// Larger files are sampled: inSampleSize is scale/2 +
									// (scale%2)*2 with scale = length/320000, so 700000 bytes
									// gives 1, 1000000 gives 3 and 1300000 gives 2.
									if(decryptedData.length<320000)
										{
											decryptedimage = BitmapFactory.decodeByteArray(decryptedData,0,
												decryptedData.length);
										}
									else
										{
											int length=decryptedData.length;
											int scale=length/320000;
											BitmapFactory.Options o2 = new BitmapFactory.Options();
											o2.inSampleSize=scale/2+(scale%2)*2;
											decryptedimage = BitmapFactory.decodeByteArray(decryptedData,0,
													decryptedData.length,o2);
										}
									}
									//Show the placeholder page if the bitmap is too big to load....
									catch (OutOfMemoryError e) {
		
										BitmapFactory.Options options = new BitmapFactory.Options();
		
										options.inPurgeable = true;
		
										options.inTempStorage = new byte[16384];
		
										options.inSampleSize=2;
		
										decryptedimage = BitmapFactory.decodeResource(getResources(), R.drawable.page_not_loaded);
		
									}
							}
	
						
							// The new bitmap goes into the hidden frame, which is brought to the
							// front; forward moves use the right-to-left animations.
							if(imagesetflag)
							{
								
								Right_to_left_in = AnimationUtils.loadAnimation(this,R.anim.right_to_left_in);
								Right_to_left_out = AnimationUtils.loadAnimation(this,R.anim.right_to_left_out);
								left_to_Right_in = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
								Left_to_Right_out = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);
								frame1.setImageBitmapReset(decryptedimage, 0, true);
								TVpagenum.setText("Page no:"+Currentpage+"/"+countOfPages);
								frame1.bringToFront();
								frame1.setVisibility(View.VISIBLE);
								frame2.setVisibility(View.INVISIBLE);
								frame1.setAnimation(Right_to_left_in);
								frame2.setAnimation(Right_to_left_out);
								imagesetflag=false;	
							}
							else
							{
								Right_to_left_in = AnimationUtils.loadAnimation(this,R.anim.right_to_left_in);
								Right_to_left_out = AnimationUtils.loadAnimation(this,R.anim.right_to_left_out);
								left_to_Right_in = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
								Left_to_Right_out = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);
								frame2.setImageBitmapReset(decryptedimage, 0, true);
								TVpagenum.setText("Page no:"+Currentpage+"/"+countOfPages);
								frame2.bringToFront();
								frame2.setVisibility(View.VISIBLE);
								frame1.setVisibility(View.INVISIBLE);
								frame2.setAnimation(Right_to_left_in);
								frame1.setAnimation(Right_to_left_out);
								imagesetflag=true;
							}
		
		
						}
						catch (Exception e) 
						{
							// An exception from decrypt lands here and skips the frame update, so
							// the previous image stays on screen.
							e.printStackTrace();
						}
				}


			}
		else
			{
				// Page 1 is the lower bound; a backward call there does nothing.
				if(Currentpage>1)
				{
					// Pre-decrement so the path names the page being moved to.
					String filepath=storageL + "/"+PassedmagID+"/"+PassedIssueID+"/Files/"+"page"+ --Currentpage +".jpg";
					
					if(bookmarkedPage[Currentpage-1] == 1) {
						BbookmarkThis.clearAnimation();
						final ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1f, 1.8f);
						scale.setFillAfter(true);
						scale.setDuration(500);
						BbookmarkThis.startAnimation(scale);
					} else {
						BbookmarkThis.clearAnimation();
						BbookmarkThis.setVisibility(ImageView.GONE);
						BbookmarkThis.setVisibility(ImageView.VISIBLE);
					}
					
					f=new File(filepath);
						try {
							in = new FileInputStream(f);
						} 
						catch (FileNotFoundException e1) 
						{
							e1.printStackTrace();
							isNotAvailable = true;
						}
						buf=new byte[(int) f.length()];							
	
	
						try {
							in.read(buf);
							in.close();
						}
						catch (Exception e1) {
							e1.printStackTrace();
							isNotAvailable = true;
						}
						try {
							key = EncrypteDecrypte.getKey();
							if(isNotAvailable){
							decryptedimage = BitmapFactory.decodeResource(getResources(), R.drawable.page_not_loaded);
						} else {
							try {
								decryptedData = decrypt(key, buf);
								if(decryptedData.length<320000)
									{
										decryptedimage = BitmapFactory.decodeByteArray(decryptedData,0,
											decryptedData.length);
									}
								else
									{
										int length=decryptedData.length;
										int scale=length/320000;
										BitmapFactory.Options o2 = new BitmapFactory.Options();
										o2.inSampleSize=scale/2+(scale%2)*2;
										decryptedimage = BitmapFactory.decodeByteArray(decryptedData,0,
												decryptedData.length,o2);
									}
							} 
								//Show the placeholder page if the bitmap is too big to load....
								catch (OutOfMemoryError e) {
	
									BitmapFactory.Options options = new BitmapFactory.Options();
	
									options.inPurgeable = true;
	
									options.inTempStorage = new byte[16384];
	
									options.inSampleSize=2;
	
									decryptedimage = BitmapFactory.decodeResource(getResources(), R.drawable.page_not_loaded);
	
								}
						}

							if(imagesetflag)
							{
								Right_to_left_in = AnimationUtils.loadAnimation(this,R.anim.right_to_left_in);
								Right_to_left_out = AnimationUtils.loadAnimation(this,R.anim.right_to_left_out);
								left_to_Right_in = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
								Left_to_Right_out = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);
								frame1.setImageBitmapReset(decryptedimage, 0, true);
								TVpagenum.setText("Page no:"+Currentpage+"/"+countOfPages);
								frame1.bringToFront();
								frame1.setVisibility(View.VISIBLE);
								frame2.setVisibility(View.INVISIBLE);
								// Backward moves use the left-to-right animations, mirroring the
								// forward branch.
								frame1.setAnimation(left_to_Right_in);
								frame2.setAnimation(Left_to_Right_out);
								imagesetflag=false;	
							}
							else
							{	
								Right_to_left_in = AnimationUtils.loadAnimation(this,R.anim.right_to_left_in);
								Right_to_left_out = AnimationUtils.loadAnimation(this,R.anim.right_to_left_out);
								left_to_Right_in = AnimationUtils.loadAnimation(this, R.anim.left_to_right_in);
								Left_to_Right_out = AnimationUtils.loadAnimation(this, R.anim.left_to_right_out);
								frame2.setImageBitmapReset(decryptedimage, 0, true);
								TVpagenum.setText("Page no:"+Currentpage+"/"+countOfPages);
								frame2.bringToFront();
								frame2.setVisibility(View.VISIBLE);
								frame1.setVisibility(View.INVISIBLE);
								frame2.setAnimation(left_to_Right_in);
								frame1.setAnimation(Left_to_Right_out);
								imagesetflag=true;
							}

						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
				}
			}
		}
	@Override
	public void onBackPressed()
	{
		// Same path as the back button, without its custom transition.
		stopAsyncDownloading();
		finish();
		Intent i=new Intent(ReaderActivity.this,NewShelfActivity.class);
		startActivity(i);
	}
	
	/**
	 * Cancels the download, then detaches listeners and drawable callbacks and disposes both image
	 * views. Every step shares one try block, so the first exception ends the sequence. Called
	 * from the back, thumbnails and bookmarks buttons and from onDestroy, so it can run more than
	 * once.
	 */
	public void stopAsyncDownloading()
	{
		System.gc();
		try
		{
			
			mAsyync.cancel(true);
			frame1.setOnClickListener(null);
			frame2.setOnClickListener(null);
			frame1.getBackground().setCallback(null);
			frame2.getBackground().setCallback(null);
			frame2.dispose();
			frame1.dispose();
			Bbackreader.setOnClickListener(null);
			Bbackreader.getBackground().setCallback(null);
			Bhelpreader.setOnClickListener(null);
			Bhelpreader.getBackground().setCallback(null);
			Bnextreader.setOnClickListener(null);
			Bnextreader.getBackground().setCallback(null);
			BpreviousBackreader.setOnClickListener(null);
			BpreviousBackreader.getBackground().setCallback(null);
			Bbookmarkreader.setOnClickListener(null);
			Bbookmarkreader.getBackground().setCallback(null);
			downloadProgressBar.destroyDrawingCache();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		stopAsyncDownloading();
		super.onDestroy();
	}
	
	/*---Downloads the issue's pages in the background and manages the user dialog box and the progress dialog box---*/
	class LoadAssync extends AsyncTask<String, Integer, Void> {
		
		/**
		 * Set on the background thread and read in onPostExecute to decide whether to mark the
		 * issue complete.
		 */
		boolean isDownloadCompleted = false;
		int numberOfDownloadedPages = 0;
		
		boolean noInternetConnection = false;
		boolean errorWhileWritingFile = false;
		boolean malformedData = false;
		/**
		 * Set when the fourth-page signal has already shown a page, so onPostExecute does not show
		 * another.
		 */
		boolean isFirstPageLoaded = false;
		
		String issueNotAvailableErrorMsg = "";
		
		/**
		 * These setters are called from DownloadFromUrl on the background thread; onPostExecute
		 * reads the flags afterwards.
		 */
		public void setInternetStatus(boolean isNetNotAvailable){
			noInternetConnection = isNetNotAvailable;
		}

		public void setMalFormedData(boolean isMalFormedData){
			malformedData = isMalFormedData;
		}
		
		public void setFileWriteProblem(boolean isErrorOccured){
			errorWhileWritingFile = isErrorOccured;
		}
		
		@Override
		protected void onPreExecute() {
			isDownloadCompleted = false;
			
			// Modal and not cancelable; closed by the first-page signal in onProgressUpdate or
			// when the task ends.
			dialog = new ProgressDialog(ReaderActivity.this);
			dialog.setMessage("Downloading...Please wait");
			dialog.setCancelable(false);
			dialog.show();
					
		}

		@Override
		protected void onCancelled() {
			

			// Exceptions from dismissing are ignored.
			try{
				dialog.dismiss();
			} catch(Exception e){		
			}
		}

		@Override
		protected Void doInBackground(String... args) {
			
	    	// Requests the issue's page listing; a null result means no connection, and nothing is
	    	// downloaded.
	    	String jsonDataReturned = DownloadPage.makeHttpsCallStr("https://www.periodicals-shop.example/webservices_md/issue_json.php?magazine="
					+ PassedmagID + "&issue=" + PassedIssueID
					+ "&username="+getUserName()
					+ "&ostype=2","");
			if(jsonDataReturned == null){
				noInternetConnection = true;
			} else {

		  		numberOfDownloadedPages = ParseJsonString(jsonDataReturned, LoadAssync.this);

				// Complete only when every listed page was handled and the list was not empty; a
				// cancelled run returns a smaller count.
				if (countOfPages == numberOfDownloadedPages && numberOfDownloadedPages>0) {
					isDownloadCompleted = true;
				} else {
					isDownloadCompleted = false;
				}
			}

			return null;
		}
		
		/**
		 * publishProgress is protected in AsyncTask, so createFiles reaches it through this
		 * method.
		 */
		public void callOnProgressUpdate(Integer... x){
			publishProgress(x);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// progress[0] is the number of pages handled so far.
			downloadProgressBar.setProgress(progress[0]);
			
			// The two-value update sent after the fourth page closes the dialog, shows a page and
			// marks the issue as read both in the database and in this activity.
			if(progress.length == 2) {
				downloadProgressBar.setMax(countOfPages);
				dialog.cancel();
				Decryption(true);
				isFirstPageLoaded = true;
				DbUtils db = new DbUtils(getFilesDir(),"MagsOnWink.db");
		    	
		    	try {
		    		db.createDatabaseIfNotExists(getApplicationContext());
		    	}
		    	catch (IOException e) { }
		    	
		    	SQLiteDatabase sqllitedatabase = db.getStaticDb();
		    	DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);
		    	dbAdapter.updateReadStatus(PassedIssueID, PassedmagID,true);
		    	readStatus = true;
		    	dbAdapter.closeDb();
			}
		}

		@Override
		protected void onPostExecute(Void unused){
			
			// The dialog is closed first, whatever the outcome.
			dialog.dismiss();
			
			// A write failure is shown as a missing-storage dialog when storage is unmounted, and
			// as an out-of-space dialog otherwise.
			if(errorWhileWritingFile) {
				if(!SDcardMounted()){
					final CommonDialog SDcardDialog = new CommonDialog(ReaderActivity.this, R.string.no_sdcard, true,"");
					SDcardDialog.show();
				} else {
					final CommonDialog ndSpaceDialog = new CommonDialog(ReaderActivity.this, R.string.no_space_for_filewriting, true,"");
					ndSpaceDialog.show();
				}

			} else if(numberOfDownloadedPages <= 0 && readStatus == false){
				if(noInternetConnection){
					final WarningDailogReader warningDialog = new WarningDailogReader(
							ReaderActivity.this, R.string.no_internet_connection);
					warningDialog.setTitle(R.string.warningTitle);
					warningDialog.setCancelable(false);
					warningDialog.show();
				} else if(!noInternetConnection && !issueNotAvailableErrorMsg.equals("")) {
					WarningDialog newdialog = new WarningDialog(ReaderActivity.this, issueNotAvailableErrorMsg+"", "");
					newdialog.show();
				}
			} else {
				
				// Issues with fewer than four pages never send the first-page signal, so the page
				// is shown here.
				if(isFirstPageLoaded == false){
					Decryption(true);
				}
				
				// Pages exist locally but the connection dropped: a complete issue and a partly
				// downloaded one that was read before get different messages.
				if(completeStatus == true && noInternetConnection) {
					final CommonDialog commnDialog = new CommonDialog(
							ReaderActivity.this, R.string.no_internet_connection, true,"");
					commnDialog.show();
				} else if(readStatus&&!completeStatus && noInternetConnection) {
					final CommonDialog commnDialog = new CommonDialog(
							ReaderActivity.this, R.string.no_internet_isDownloadCompleteley, true,"");
					commnDialog.show();
				}
			}

			// Marking the issue complete makes the next onCreate show it from local files without
			// starting a download.
			if(isDownloadCompleted){
				DbUtils db = new DbUtils(getFilesDir(),"MagsOnWink.db");
		    	
		    	try {
		    		db.createDatabaseIfNotExists(getApplicationContext());
		    	}
		    	catch (IOException e) { }
		    	
		    	SQLiteDatabase sqllitedatabase = db.getStaticDb();
		    	DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);
		    	dbAdapter.updateCompleteStatus(PassedIssueID, PassedmagID,true);
		    	dbAdapter.closeDb();
			}
		}
	}

}
