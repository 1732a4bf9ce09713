/*
 * Shows the user's magazine shelf in two tabs, filling a MagazineGallery inside the magazineGrid
 * layout either from the local SQLite database or, when EvreTixConstants.syncTheShelf is set,
 * after a background sync with the JSON-RPC web service. Each load method opens the database
 * through DbUtils, turns cursor rows into MagazineGalleryInfo objects through a show... helper,
 * builds a new gallery in the grid and then closes the database. The two AsyncTask loaders request
 * the issue list and then the user's magazine list, write both into the database and redraw the
 * grid on the UI thread. Before a tab switch or a sort change, deAllocateAllMemory releases the
 * current gallery's images and views. isPcQuestClicked records the active tab so that syncAll
 * picks the matching loader.
 */
package com.evretix.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnoza.screens.R;
import com.evretix.appmodel.BaseActivity;
import com.evretix.appmodel.EvreTixConstants;
import com.evretix.uicomponents.ActionItem;
import com.evretix.uicomponents.CommonDialog;
import com.evretix.uicomponents.MagazineGallery;
import com.evretix.uicomponents.MagazineGalleryInfo;
import com.evretix.uicomponents.QuickAction;
import com.evretix.uicomponents.StoreDialog;
import com.evretix.utils.dboperation.DataQuestDbAdapter;
import com.evretix.utils.dboperation.DbUtils;
import com.evretix.utils.jsonparser.inputdatastructure.userauthorization.Getthemagazinejson_reply;
import com.evretix.utils.jsonparser.jsonrequest.GetMagazines;
import com.evretix.utils.jsonparser.outputdatastructure.GetUserMagazineIssueJSONReply;
import com.evretix.utils.jsonparser.outputdatastructure.GetUserMagazineIssueJSONReplyData;
import com.evretix.utils.jsonparser.outputdatastructure.GetUserMagazineJSONReply;
import com.evretix.utils.jsonparser.outputdatastructure.GetUserMagazineJSONReplyData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The activity handles clicks for its buttons itself through onClick, which tells them apart by
 * view id.
 */
public class NewShelfActivity extends BaseActivity implements
		View.OnClickListener {

	
	/**
	 * Toolbar and tab buttons are looked up in onCreate and registered with this activity as their
	 * click listener.
	 */
	Button store;
	Button sort;
	Button settings;
	Button back;
	Button tabPcquest;
	Button tabOthermag;
	/**
	 * Header texts. Tapping the description text opens an about dialog.
	 */
	TextView GuestName;
	TextView Description;
	LinearLayout ScrollLinear;
	boolean isMagazineButtonClicked=true;
	QuickAction quickAction;
	
	/**
	 * Action ids for the sort popup. The listener set in onCreate maps ID_Month to MonthClicked
	 * and ID_Title to TitleClicked.
	 */
	private static final int ID_Month = 1;
	private static final int ID_Title = 2;
		
	/**
	 * TitleClicked sets this flag and MonthClicked clears it, so it records the grouping that is
	 * currently shown.
	 */
	public boolean isTitleFiltered=true;
	/**
	 * True while the tabPcquest tab is active; syncAll reads it to choose PcQuestLoadAssync over
	 * LoadAssync. It starts true to match the tab that onCreate marks as selected.
	 */
	private boolean isPcQuestClicked=true;
	
	/**
	 * Gallery currently drawn in magazineGrid. Each load replaces it, and deAllocateAllMemory
	 * disposes its images and sets it to null.
	 */
	private MagazineGallery mGallery;
	/**
	 * The last loader started for each tab is kept so onStop can cancel it. Either field may still
	 * be null if that loader never started.
	 */
	private LoadAssync magazineLoader;
	private PcQuestLoadAssync pcquestLoadAssync;
	
	@Override
	public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								NewShelfActivity.this.finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_shelf_view);
		
		ActionItem monthItem 	= new ActionItem(ID_Month, "Month", this.getResources().getDrawable(R.drawable.month));
		ActionItem titleItem 	= new ActionItem(ID_Title, "Title", this.getResources().getDrawable(R.drawable.title));
		
		// The popup lists its two items vertically, and its listener forwards the chosen action id
		// to the grouping methods.
		quickAction = new QuickAction(this, QuickAction.VERTICAL);
		quickAction.addActionItem(monthItem);
		quickAction.addActionItem(titleItem);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {		
				if (actionId == ID_Month) {
					MonthClicked();
				}else if (actionId == ID_Title) {
					TitleClicked();
				}
			}
		});
		
		store = (Button) this.findViewById(R.id.new_shelf_store);
		this.FontSetting(store);
		this.sort = (Button) this.findViewById(R.id.new_shelf_sort);
		this.FontSetting(sort);
		sort.setVisibility(View.INVISIBLE);
		this.settings = (Button) this.findViewById(R.id.new_shelf_settings);
		this.FontSetting(settings);
		GuestName=(TextView)this.findViewById(R.id.tv_guestname);
		this.FontSetting(this.GuestName);
		Description=(TextView) this.findViewById(R.id.tv_description);
		this.FontSetting(this.Description);
		tabPcquest=(Button) this.findViewById(R.id.tab_pcquest);
		this.FontSetting(this.tabPcquest);
		tabOthermag=(Button) this.findViewById(R.id.tab_othermagazine);
		this.FontSetting(this.tabOthermag);
		
		this.store.setOnClickListener(this);
		this.sort.setOnClickListener(this);
		this.settings.setOnClickListener(this);
		this.tabPcquest.setOnClickListener(this);
		this.tabOthermag.setOnClickListener(this);
		this.Description.setOnClickListener(this);
		
		sort.setText("All");
		this.GuestName.setText(this.getUserName() + "'s Shelf");
		tabPcquest.setBackgroundResource(R.drawable.pcquest_sel);
		tabOthermag.setBackgroundResource(R.drawable.othermag_normal);
		
		// With a pending shelf sync, the network loader fills the grid when it finishes. Otherwise
		// the shelf is drawn straight from the stored rows.
		if(EvreTixConstants.syncTheShelf){
			pcquestLoadAssync =new PcQuestLoadAssync();
			pcquestLoadAssync.execute();
		}else{
			loadAllPcQuestMagazines();
		}
		
		
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	
	@Override
	public void syncAll() {
		if(!isPcQuestClicked){
			magazineLoader = new LoadAssync();
			magazineLoader.execute(new String[1]);
		}else{
			pcquestLoadAssync =new PcQuestLoadAssync();
			pcquestLoadAssync.execute();

		}
		
	}
	
	/**
	 * Dispatches each registered click by view id; ids without a case fall through to default and
	 * do nothing.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
		// Switching to tabPcquest releases the current gallery first, so the old images are freed
		// before the new grid is built.
		case R.id.tab_pcquest:
			isPcQuestClicked=true;
			this.findViewById(R.id.shelf_issue_latest).setVisibility(View.VISIBLE);
			Log.d("MagsOnWink","In Tab PcQuest Click Action");
			deAllocateAllMemory();
			// When a sync is pending and the device is online, the stored shelf is shown at once
			// and the background loader redraws it after syncing. When offline or with no sync
			// pending, only the stored shelf is shown. syncTheShelf is not cleared here;
			// PcQuestLoadAssync clears it.
			if(EvreTixConstants.syncTheShelf && InternetConnection()){
				loadAllPcQuestMagazines();
				pcquestLoadAssync =new PcQuestLoadAssync();
				pcquestLoadAssync.execute();
			}else{
				loadAllPcQuestMagazines();
			}
			
			sort.setVisibility(View.INVISIBLE);
			tabPcquest.setBackgroundResource(R.drawable.pcquest_sel);
			tabOthermag.setBackgroundResource(R.drawable.othermag_normal);
			break;
			
		// The other-magazines tab shows the sort button reset to All and hides the latest-issue
		// block, which belongs to the first tab.
		case R.id.tab_othermagazine:
			isPcQuestClicked=false;
			this.findViewById(R.id.shelf_issue_latest).setVisibility(View.GONE);
			sort.setText("All");
			sort.setVisibility(View.VISIBLE);
			tabPcquest.setBackgroundResource(R.drawable.pcquest_normal);
			tabOthermag.setBackgroundResource(R.drawable.othermags_sel);
			deAllocateAllMemory();
			
			// Uses the same show-then-sync order as the first tab, but the sync flag is cleared as
			// soon as the loader starts, so a second tap does not start another sync.
			if(EvreTixConstants.syncTheShelf && InternetConnection()){
				loadAllMagazines();
				magazineLoader = new LoadAssync();
				magazineLoader.execute();
				EvreTixConstants.syncTheShelf= false;
			}else{
				loadAllMagazines();
			}
			
			// The no-connection dialog is shown once while offline. EvreTixConstants.isDialogShown
			// blocks repeats until a later tap finds a connection and resets the flag.
			if(!InternetConnection() && !EvreTixConstants.isDialogShown){
				new CommonDialog(this,R.string.no_internet_connection,true, "").show();
				EvreTixConstants.isDialogShown = true;
			}else if(InternetConnection()){
				EvreTixConstants.isDialogShown = false;
			}
			break;
		
		case R.id.new_shelf_store:
			final Intent i = new Intent(this, PurchaseActivity.class);
			this.startActivity(i);
			break;
		case R.id.new_shelf_sort:
			// Opens the Month/Title popup anchored at the sort button.
			quickAction.show(v);
			quickAction.setAnimStyle(QuickAction.ANIM_REFLECT);
			break;
		
		case R.id.new_shelf_settings:
			// Settings has no screen of its own; it opens the activity's options menu.
			this.openOptionsMenu();
			break;
		
		case R.id.tv_description:
			// Shows a fixed about text with its own heading in a CommonDialog.
			new CommonDialog(this,"Voice&Data is India's only magazine on the business of communications providing vital information,statistics and analyses on the business,technology and regulatory aspects of Indian telecom and networking.It's unique focus on the telecom business strategy and execution has made it a leading monthly on the business of communication.It reaches out to the Senior technical, business and marketing managers and C-Level executives across telecom service providers,equipment vendors and enterprise users.", true,"ABOUT VOICE&DATA").show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a sectioned gallery of issues, grouped by month or by magazine, depending on
	 * isMonthFiltration. The helper fills listWithTitle in place. Because it is a LinkedHashMap,
	 * its insertion order sets the order of the sections in the gallery.
	 */
	public void loadAllPcQuestIssues(boolean isMonthFiltration) {
		DbUtils db = new DbUtils(this.getFilesDir(), "MagsOnWink.db");
		// A failure to create the database file is ignored, and the code goes on to use whatever
		// getStaticDb returns.
		try {
			db.createDatabaseIfNotExists(this);
		} catch (final IOException ioe) {

		}
		SQLiteDatabase sqllitedatabase = db.getStaticDb();
		DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);

		LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> listWithTitle = new LinkedHashMap<String, ArrayList<MagazineGalleryInfo>>();
		ArrayList<MagazineGalleryInfo> listOfMagazines = new ArrayList<MagazineGalleryInfo>();

		if (isMonthFiltration) {

			showAllIssuesBasedOnMonth(dbAdapter, listOfMagazines, listWithTitle);
		}else {
			showAllIssues(dbAdapter, listOfMagazines, listWithTitle);
		}

		final LinearLayout magazineGridLayout = (LinearLayout) this
				.findViewById(R.id.magazineGrid);
		mGallery = new MagazineGallery(this, magazineGridLayout,listWithTitle);
		

		// Errors while closing are swallowed, so the gallery that was just built stays in place.
		try {
			db.closeDataBase();
			dbAdapter.closeDb();
		} catch (final Exception e) {

		}

	}
	
	/**
	 * Called by MonthClicked and TitleClicked, which both run deAllocateAllMemory first to release
	 * the previous grid. It takes the same steps as loadAllPcQuestIssues: pick the grouping
	 * helper, build a sectioned MagazineGallery from listWithTitle, then close the database.
	 */
	public void loadAllIssues(boolean isMonthFiltration) {
		DbUtils db = new DbUtils(this.getFilesDir(), "MagsOnWink.db");
		try {
			db.createDatabaseIfNotExists(this);
		} catch (final IOException ioe) {

		}
		SQLiteDatabase sqllitedatabase = db.getStaticDb();
		DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);

		LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> listWithTitle = new LinkedHashMap<String, ArrayList<MagazineGalleryInfo>>();
		ArrayList<MagazineGalleryInfo> listOfMagazines = new ArrayList<MagazineGalleryInfo>();

		if (isMonthFiltration) {
			showAllIssuesBasedOnMonth(dbAdapter, listOfMagazines, listWithTitle);
		}else {
			showAllIssues(dbAdapter, listOfMagazines, listWithTitle);
		}

		final LinearLayout magazineGridLayout = (LinearLayout) this
				.findViewById(R.id.magazineGrid);

		mGallery = new MagazineGallery(this, magazineGridLayout,listWithTitle);


		try {
			db.closeDataBase();
			dbAdapter.closeDb();
		} catch (final Exception e) {

		}

	}

	/**
	 * Draws the first tab's shelf from stored rows. It reads the issue list, shows the
	 * latest-issue block only when at least one issue exists, empties the grid and builds a
	 * gallery that also receives the latest_issue ImageView.
	 */
	public void loadAllPcQuestMagazines() {
		
		DbUtils db = new DbUtils(this.getFilesDir(), "MagsOnWink.db");
		try {
			db.createDatabaseIfNotExists(this);
		} catch (final IOException ioe) {
		}

		SQLiteDatabase sqllitedatabase = db.getStaticDb();
		DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);

		ArrayList<MagazineGalleryInfo> listOfMagazines = showAllPcQuestMagazine(dbAdapter);

		
		ImageView latestIssueImage = (ImageView)this.findViewById(R.id.latest_issue);

		// Example: zero rows set shelf_issue_latest to GONE, so it takes no space; one or more
		// rows make it visible.
		if(listOfMagazines.size() != 0){
			this.findViewById(R.id.shelf_issue_latest).setVisibility(View.VISIBLE);
		}else{
			this.findViewById(R.id.shelf_issue_latest).setVisibility(View.GONE);
		}
		final LinearLayout magazineGridLayout = (LinearLayout) this.findViewById(R.id.magazineGrid);
		
		
		// The grid is emptied before the new gallery is attached, so old views do not remain
		// beside the new ones.
		try {
			magazineGridLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mGallery = new MagazineGallery(this, magazineGridLayout,listOfMagazines,latestIssueImage);
		
	
		try {
			db.closeDataBase();
			dbAdapter.closeDb();
		}
		catch(Exception e) {}
		
	}

	/**
	 * Draws the other-magazines tab with one entry per magazine row from showAllMagazine, placed
	 * into a cleared grid.
	 */
	public void loadAllMagazines() {
		DbUtils db = new DbUtils(this.getFilesDir(), "MagsOnWink.db");
		try {
			db.createDatabaseIfNotExists(this);
		} catch (final IOException ioe) {}
		SQLiteDatabase sqllitedatabase = db.getStaticDb();
		DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);

		ArrayList<MagazineGalleryInfo> listOfMagazines = showAllMagazine(dbAdapter);

		final LinearLayout magazineGridLayout = (LinearLayout) this
				.findViewById(R.id.magazineGrid);
		
		try {
			magazineGridLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mGallery = new MagazineGallery(this, magazineGridLayout,listOfMagazines);
		
		try {
			db.closeDataBase();
			dbAdapter.closeDb();
		}catch(Exception e) {

		}
		
	}
	
	/**
	 * Turns each row of the issue query into a MagazineGalleryInfo, reading columns by name. The
	 * count argument is fixed at 1 and the last flag is false, unlike in showAllMagazine. An empty
	 * cursor yields an empty list.
	 */
	public ArrayList<MagazineGalleryInfo> showAllPcQuestMagazine( DataQuestDbAdapter dbAdapter) {

		Cursor allMagazineCursor = dbAdapter.getAllMagazinesIssuesPcq("123");
	
		ArrayList<MagazineGalleryInfo> listOfMagazines = new ArrayList<MagazineGalleryInfo>();
		MagazineGalleryInfo data;

		while (allMagazineCursor.moveToNext()) {
			data = new MagazineGalleryInfo(allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("cover_image")), 
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("magazine_id")), 
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("issue_id")),
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("magazine_name")),
					1,
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("no_of_pages")),
					getCorrectDateFormat(allMagazineCursor.getString(allMagazineCursor.getColumnIndex("issue_date"))),
					allMagazineCursor.getString(allMagazineCursor.getColumnIndex("pdf_status")), false);
			listOfMagazines.add(data);
		}
		// The cursor is closed here, before the caller closes the database.
		allMagazineCursor.deactivate();
		allMagazineCursor.close();
		
		return listOfMagazines;
	}

	/**
	 * Builds one entry per magazine row, taking the count from no_of_issues and the state from
	 * completed, with the last flag true. It serves both local loads and the loaders' background
	 * work right after a sync.
	 */
	public ArrayList<MagazineGalleryInfo> showAllMagazine( DataQuestDbAdapter dbAdapter) {

		final Cursor allMagazineCursor = dbAdapter.getAllMagazinesWithLatestIssueExpPcq("123");
	
		ArrayList<MagazineGalleryInfo> listOfMagazines = new ArrayList<MagazineGalleryInfo>();
		MagazineGalleryInfo data;

		while (allMagazineCursor.moveToNext()) {
			data = new MagazineGalleryInfo(allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("cover_image")), allMagazineCursor
					.getString(allMagazineCursor
					.getColumnIndex("magazine_id")), allMagazineCursor
					.getString(allMagazineCursor.getColumnIndex("issue_id")),
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("magazine_name")),
					allMagazineCursor.getInt(allMagazineCursor
					.getColumnIndex("no_of_issues")),
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("no_of_pages")),
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("magazine_name")),
					allMagazineCursor.getString(allMagazineCursor
					.getColumnIndex("completed")), true);
			listOfMagazines.add(data);
		}
		allMagazineCursor.deactivate();
		allMagazineCursor.close();

		return listOfMagazines;
	}

	/**
	 * Groups issue rows into sections keyed by month name. It walks the cursor once and starts a
	 * new section whenever the month column differs from the previous row, so the grouping relies
	 * on rows of the same month arriving together. Example: month values 3, 3, 5 give March with
	 * two entries and May with one. If a month reappears later, put replaces the earlier section.
	 * A null or empty cursor adds nothing.
	 */
	public void showAllIssuesBasedOnMonth( DataQuestDbAdapter dbAdapter,
			ArrayList<MagazineGalleryInfo> listOfMagazines,
			LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> listWithTitle) {

		Cursor allMagazineCursor = dbAdapter.getAllIssuesWithMonth("","123");

		// The argument is replaced with a fresh list, so results reach the caller only through
		// listWithTitle.
		listOfMagazines = new ArrayList<MagazineGalleryInfo>();
		MagazineGalleryInfo data;
		boolean isFirstTime = true;
		String LastId = "";
		String title = "";
		
		if( allMagazineCursor == null || allMagazineCursor.getCount() == 0){
			
		}
		else{
			allMagazineCursor.moveToFirst();
			do {
				if (!LastId.equals(allMagazineCursor.getString(allMagazineCursor
						.getColumnIndex("month")))) {
					// On the first row there is no finished section to store yet. Each later
					// change of month stores the finished list under the previous title and begins
					// a new list.
					if (isFirstTime) {
						isFirstTime = false;
						LastId = allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("month"));
						title = allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("month"));
					} else {
						LastId = allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("month"));
						listWithTitle.put(getMonth(title), listOfMagazines);
						listOfMagazines = new ArrayList<MagazineGalleryInfo>();
						title = allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("month"));
					}
				}
				data = new MagazineGalleryInfo(
						
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("cover_image")), 
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("magazine_id")),
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("issue_id")), 
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("magazine_name")),
						1,
						allMagazineCursor.getString(allMagazineCursor
										.getColumnIndex("no_of_pages")),
						getCorrectDateFormat( allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("issue_date"))),
								allMagazineCursor.getString(allMagazineCursor
						 				.getColumnIndex("pdf_status")), false);
				listOfMagazines.add(data);
				
			} while (allMagazineCursor.moveToNext());
			// The last section is stored after the loop, since no change of month follows it.
			listWithTitle.put(getMonth(title), listOfMagazines);
			allMagazineCursor.deactivate();
			allMagazineCursor.close();
		}
		
	}
	
	/**
	 * Maps a month number string to its English name. Text that does not parse, such as "abc",
	 * leaves digit at 0; that case and any number outside 1 to 12 return "Error In Parsing".
	 * Example: "3" gives March, and "13" gives the error text.
	 */
	public String getMonth(String monthDigit){
		
		String month = "";
		int digit = 0;
		try{
			digit	= Integer.parseInt(monthDigit);
		}catch (Exception e) {
			
		}
			
		switch (digit) {
			case 1:
				month = "January"; 
				break;
			case 2:
				month = "February"; 
				break;
			case 3:
				month = "March"; 
				break;
			case 4:
				month = "April"; 
				break;
			case 5:
				month = "May"; 
				break;
			case 6:
				month = "June"; 
				break;
			case 7:
				month = "July"; 
				break;
			case 8:
				month = "August"; 
				break;
			case 9:
				month = "September"; 
				break;
			case 10:
				month = "October"; 
				break;
			case 11:
				month = "November"; 
				break;
			case 12:
				month = "December"; 
				break;

			default:
				month = "Error In Parsing"; 
				break;
			}
		return month;
		
	}
	
	
	/**
	 * Releases the current gallery before another is built. It disposes the gallery's loaded
	 * images, unbinds the grid's drawables, drops the gallery reference, and detaches callbacks
	 * and listeners from the buttons and the sort popup. The whole body sits in one try, so the
	 * first exception stops the remaining steps and is swallowed. For example, when mGallery is
	 * null the image disposal throws and nothing further runs.
	 */
	public void deAllocateAllMemory(){
		try {
			Log.d("PCquest", "In deallocate Memory function");
			mGallery.imageLoader.disposeImages();
			unbindDrawables(this.findViewById(R.id.magazineGrid));
			mGallery = null;
			
			Log.d("PCquest", "After disposing imgLoader Images.");
			
			back.getBackground().setCallback(null);
			back.setOnClickListener(null);
			store.getBackground().setCallback(null);
			store.setOnClickListener(null);
			quickAction.setOnActionItemClickListener(null);
			settings.getBackground().setCallback(null);
			settings.setOnClickListener(null);

			Log.d("PCquest", "Releasing all Listeners.");
			
		} catch (Exception e) {

		}
		
		
	}
	
	
	
	/**
	 * Groups issue rows into sections keyed by magazine name, starting a new section whenever the
	 * integer magazine_id differs from the previous row. Example: ids 4, 4, 9 give the first
	 * magazine's name with two issues and the second magazine's name with one. Like the month
	 * variant, it fills listWithTitle in place and also returns that same map.
	 */
	public LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> showAllIssues( DataQuestDbAdapter dbAdapter,
			ArrayList<MagazineGalleryInfo> listOfMagazines,
			LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> listWithTitle) {

		Cursor allMagazineCursor = dbAdapter.getAllIssuesWithTitleExceptPc("","123");

		listOfMagazines = new ArrayList<MagazineGalleryInfo>();
		MagazineGalleryInfo data;
		boolean isFirstTime = true;
		int LastId = 0;
		String title = "";
		
		if( allMagazineCursor == null || allMagazineCursor.getCount() == 0){
			
		}
		else{
			isFirstTime = true;
			LastId= 0;
			title = "";
			allMagazineCursor.moveToFirst();
			do {
				if (LastId != allMagazineCursor.getInt(allMagazineCursor
						.getColumnIndex("magazine_id"))) {
					if (isFirstTime) {
						isFirstTime = false;
						LastId = allMagazineCursor.getInt(allMagazineCursor
								.getColumnIndex("magazine_id"));
						title = allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("magazine_name"));
					} else {
						LastId = allMagazineCursor.getInt(allMagazineCursor
								.getColumnIndex("magazine_id"));
						listWithTitle.put(title, listOfMagazines);
						listOfMagazines = new ArrayList<MagazineGalleryInfo>();
						title = allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("magazine_name"));
					}
				}
				
				data = new MagazineGalleryInfo(
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("cover_image")), 
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("magazine_id")),
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("issue_id")), 
						allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("magazine_name")),
						1,
						allMagazineCursor.getString(allMagazineCursor
										.getColumnIndex("no_of_pages")),
						getCorrectDateFormat( allMagazineCursor.getString(allMagazineCursor
								.getColumnIndex("issue_date"))),
								allMagazineCursor.getString(allMagazineCursor
						  						.getColumnIndex("pdf_status")), false);
				
				
				listOfMagazines.add(data);
				
			} while (allMagazineCursor.moveToNext());
			// The final section is stored after the loop, because no id change closes it.
			listWithTitle.put(title, listOfMagazines);
			allMagazineCursor.deactivate();
			allMagazineCursor.close();
		}
		return listWithTitle;
	}

	/**
	 * Walks the view tree depth first. For each view it detaches the background's callback and
	 * recycles its bitmap, then recurses into the children and removes them from each group. A
	 * failure on one view is caught, so the walk still reaches that view's children; a background
	 * that is not a BitmapDrawable fails at the cast.
	 */
	private void unbindDrawables(final View view) {
		if (view.getBackground() != null) {
			try {
				view.getBackground().setCallback(null);
				((BitmapDrawable) view.getBackground()).getBitmap().recycle();
				view.destroyDrawingCache();
				view.notifyAll();
			
			} catch (Exception e) {

			}
		}
		// Children are visited before removeAllViews, since after removal getChildCount would
		// return zero.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
		
	}

	
	/* Reloads the shelf grouped by month */
	public void MonthClicked() {
		// The sort button shows the chosen grouping as its label.
		sort.setText("Month");
		isTitleFiltered=false;
		deAllocateAllMemory();
		loadAllIssues(true);
	}
	
	/* Reloads the shelf grouped by title */
	public void TitleClicked() {
		sort.setText("Title");
		deAllocateAllMemory();
		isTitleFiltered=true;
		loadAllIssues(false);	
	}
	@Override
	protected void onStop() {
		try {
			magazineLoader.cancel(true);
			Log.d("PCquest", "magazine loader is cancelled");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			pcquestLoadAssync.cancel(true);
			pcquestLoadAssync=null;
			Log.d("PCquest", "pcquest loader is cancelled");
		} catch (Exception e) {
			
		}
		
		deAllocateAllMemory();
		this.finish();
		super.onStop();
	}
	
	/**
	 * Background sync for the other-magazines tab: a progress dialog, two web service calls and
	 * database writes off the UI thread, then a grid redraw with the stored magazines. Results
	 * pass from doInBackground to onPostExecute through the fields listOfMagazines,
	 * internetProblem and noIssuesAvailable.
	 */
	class LoadAssync extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog;
		ArrayList<MagazineGalleryInfo> listOfMagazines;
		String jsonDataReturned = "";
		private boolean internetProblem = false;
		private boolean noIssuesAvailable = false;
		String deviceID="";
		LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> listWithTitle = new LinkedHashMap<String, ArrayList<MagazineGalleryInfo>>();

		/**
		 * Empty hook that onPostExecute calls after a successful redraw.
		 */
		public void onCompleteJsonRequest(final String jsonData) {
			
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so the dialog and the device id are ready before
			// doInBackground starts. The user cannot cancel the dialog.
			dialog = new ProgressDialog(NewShelfActivity.this);
			dialog.setMessage("Getting All Magazines");
			dialog.setCancelable(false);
			dialog.show();

			deviceID = getDeviceID();
		}

		@Override
		protected void onCancelled() {
			try {
				dialog.dismiss();
				
			} catch (Exception e) {
				
			}
		}
		
		@Override
		protected Void doInBackground(final String... args) {

			jsonDataReturned = new GetMagazines(
					"https://store.example/magazines/webservices_md/jsonrpc.php",
					"getMagazineIssues", "1", getUserName(), "2", deviceID,
					"android", "YOUR_APP_ID", "MAGAZINE").initiateHttpsRequest(null);
			
			GetUserMagazineIssueJSONReply magazineIssueList = null;
			if(!jsonDataReturned.contains("Content Error: No issues available for this magazine.")){
				magazineIssueList = new Gson().fromJson(
						jsonDataReturned, GetUserMagazineIssueJSONReply.class);
			}
			else{
				noIssuesAvailable=true;
			}
						
			// The database is opened even when no issues came back, and it is closed at the end in
			// either case.
			DbUtils db = new DbUtils(NewShelfActivity.this.getFilesDir(), "MagsOnWink.db");
			try {
				db.createDatabaseIfNotExists(NewShelfActivity.this);
			} catch (final IOException ioe) {

			}
			
			SQLiteDatabase sqllitedatabase = db.getStaticDb();
			DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);

			if(!jsonDataReturned.contains("Content Error: No issues available for this magazine.")){
				jsonDataReturned = new GetMagazines(
						"https://store.example/magazines/webservices_md/jsonrpc.php",
						"getUserMagazines", "1", getUserName(), "2", deviceID,
						"android", "YOUR_APP_ID", "MAGAZINE").initiateHttpsRequest(null);
				
				GetUserMagazineJSONReply magazineList = new Gson().fromJson(
						jsonDataReturned, GetUserMagazineJSONReply.class);
				
			
				// Nothing is written unless both replies parsed to objects, and magazines are
				// inserted before their issues.
				if(magazineIssueList != null && magazineList != null){
					// insert data in magazines table
					insertToMagazine(magazineList,dbAdapter);
							
					// insert data in magazinesIssues table
					insertToMagazineIssues(magazineIssueList,dbAdapter);

					listOfMagazines = showAllMagazine(dbAdapter);
				}else{
					internetProblem = true;
				}
			}
	
			try {
				db.closeDataBase();
				dbAdapter.closeDb();
			}catch(Exception e) {
				
			}

			return null;
		}
		
		/**
		 * Writes one magazinesIssues row per issue in the first result entry. The values must
		 * follow the column order of magazinesIssues_table_key. Service fields fill the ids, name,
		 * date, path, thumbnail, pages and price, and the remaining slots get fixed literal
		 * strings. The result list is cleared afterwards.
		 */
		private void insertToMagazineIssues(
				GetUserMagazineIssueJSONReply magazineIssueList, DataQuestDbAdapter dbAdapter) {
			
			for(GetUserMagazineIssueJSONReplyData data : magazineIssueList.result.get(0).data){
				
				ContentValues c;
				
				// insert data in magazinesIssues table
				String[] values = 	{data.ISSUE_ID,
						data.MAGAZINE_ID,
						data.ISSUE_NAME,
						data.ISSUE_DATE,
						data.PDF_PATH,
						"pdfstatus",
						data.COVER_PAGE_THUMB,
						"false",
						"imageurl",
						"false",
						"status_image",
						data.NO_PAGES,
						data.PRICE,
						"false",
						"lastpage1"	
				};
				
				c = dbAdapter.getContentValues(DataQuestDbAdapter.magazinesIssues_table_key, values);
				dbAdapter.insertToMagazinesIssues(c);
				
			}
			
			magazineIssueList.getResult().clear();
			
		}

		/**
		 * Writes one magazines row per entry in the first result, as id, name and issue count in
		 * magazines_table_key order, then clears the result list.
		 */
		private void insertToMagazine(GetUserMagazineJSONReply magazineList,
				DataQuestDbAdapter dbAdapter) {
			
			for(GetUserMagazineJSONReplyData data : magazineList.getResult().get(0).data){
				ContentValues c;
				String[] values = {data.MAGAZINE_ID,data.MAGAZINE_NAME,data.ISSUE_COUNT};
				c = dbAdapter.getContentValues(DataQuestDbAdapter.magazines_table_key, values);
				dbAdapter.insertToMagazines(c);
			}	
			magazineList.getResult().clear();
		}

		/**
		 * Parses a yyyy-MM-dd string and returns "month:" followed by the zero-based Calendar
		 * month, so a March date gives "month:2". Text that does not match the pattern returns an
		 * empty string.
		 */
		public String getMonth(String date) {
			Calendar tempDate = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			Date mdate = null;
			try {
				mdate = format.parse(date);

			} catch (ParseException e) {
				return "";
			}
			tempDate.setTime(mdate);

			int dateSwitcher = tempDate.get(Calendar.MONTH);
			return "month:" + dateSwitcher;
		}

		

		@Override
		protected void onPostExecute(final Void unused) {
			dialog.dismiss();
			EvreTixConstants.syncTheShelf = false;
			if (noIssuesAvailable) {
				new CommonDialog(NewShelfActivity.this,R.string.no_magazine_purchased,true, "").show();
			}else if(internetProblem){
				new CommonDialog(NewShelfActivity.this,R.string.no_internet_connection,true, "").show();
			}else{

				final LinearLayout magazineGridLayout = (LinearLayout) NewShelfActivity.this
						.findViewById(R.id.magazineGrid);
				unbindDrawables(findViewById(R.id.magazineGrid));
				// A collection is requested after the old bitmaps are recycled and before the new
				// gallery loads its images.
				System.gc();
				try {
					magazineGridLayout.removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mGallery = new MagazineGallery(NewShelfActivity.this, magazineGridLayout,listOfMagazines);
				
				onCompleteJsonRequest(jsonDataReturned);
			}
		}
	}
	/**
	 * Background sync started for the tabPcquest tab. Its network and database steps match
	 * LoadAssync, but its onPostExecute ends by redrawing the grid from that tab's stored issues,
	 * and it clears syncTheShelf only when neither error flag is set.
	 */
	class PcQuestLoadAssync extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog;
		ArrayList<MagazineGalleryInfo> listOfMagazines;
		String jsonDataReturned = "";
		private boolean internetProblem = false;
		private boolean noIssuesAvailable = false;
		String deviceID="";
		LinkedHashMap<String, ArrayList<MagazineGalleryInfo>> listWithTitle = new LinkedHashMap<String, ArrayList<MagazineGalleryInfo>>();

		public void onCompleteJsonRequest(final String jsonData) {
			
		}
		@Override
		protected void onPreExecute() {
			deviceID = getDeviceID();
			dialog = new ProgressDialog(NewShelfActivity.this);
			dialog.setMessage("Getting All Magazines");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected void onCancelled() {
			try {
				dialog.dismiss();
				
			} catch (Exception e) {
				
			}
		}
		
		@Override
		protected Void doInBackground(final String... args) {

			jsonDataReturned = new GetMagazines(
					"https://store.example/magazines/webservices_md/jsonrpc.php",
					"getMagazineIssues", "1", getUserName(), "2", deviceID,
					"android", "YOUR_APP_ID", "MAGAZINE").initiateHttpsRequest(null);
			
			GetUserMagazineIssueJSONReply magazineIssueList = null;
			if(!jsonDataReturned.contains("Content Error: No issues available for this magazine.")){
				magazineIssueList = new Gson().fromJson(
						jsonDataReturned, GetUserMagazineIssueJSONReply.class);
			}
			else{
				noIssuesAvailable=true;
			}
						
			DbUtils db = new DbUtils(NewShelfActivity.this.getFilesDir(), "MagsOnWink.db");
			try {
				db.createDatabaseIfNotExists(NewShelfActivity.this);
			} catch (final IOException ioe) {

			}
			
			SQLiteDatabase sqllitedatabase = db.getStaticDb();
			DataQuestDbAdapter dbAdapter = new DataQuestDbAdapter(sqllitedatabase);

			if(!jsonDataReturned.contains("Content Error: No issues available for this magazine.")){
				jsonDataReturned = new GetMagazines(
						"https://store.example/magazines/webservices_md/jsonrpc.php",
						"getUserMagazines", "1", getUserName(), "2", deviceID,
						"android", "YOUR_APP_ID", "MAGAZINE").initiateHttpsRequest(null);
				
				GetUserMagazineJSONReply magazineList = new Gson().fromJson(
						jsonDataReturned, GetUserMagazineJSONReply.class);
				
			
				if(magazineIssueList != null && magazineList != null){
					// insert data in magazines table
					insertToMagazine(magazineList,dbAdapter);
							
					// insert data in magazinesIssues table
					insertToMagazineIssues(magazineIssueList,dbAdapter);

					listOfMagazines = showAllMagazine(dbAdapter);
				}else{
					internetProblem = true;
				}
			}
	
			try {
				db.closeDataBase();
				dbAdapter.closeDb();
			}catch(Exception e) {
				
			}

			return null;
		}
		
		/**
		 * Uses the same column mapping as LoadAssync.insertToMagazineIssues; both arrays follow
		 * magazinesIssues_table_key.
		 */
		private void insertToMagazineIssues(
				GetUserMagazineIssueJSONReply magazineIssueList, DataQuestDbAdapter dbAdapter) {
			
			for(GetUserMagazineIssueJSONReplyData data : magazineIssueList.result.get(0).data){
				
				ContentValues c;
				
				// insert data in magazinesIssues table
				String[] values = 	{data.ISSUE_ID,
						data.MAGAZINE_ID,
						data.ISSUE_NAME,
						data.ISSUE_DATE,
						data.PDF_PATH,
						"pdfstatus",
						data.COVER_PAGE_THUMB,
						"false",
						"imageurl",
						"false",
						"status_image",
						data.NO_PAGES,
						data.PRICE,
						"false",
						"lastpage1"	
				};
				
				c = dbAdapter.getContentValues(DataQuestDbAdapter.magazinesIssues_table_key, values);
				dbAdapter.insertToMagazinesIssues(c);
				
			}
			
			magazineIssueList.getResult().clear();
			
		}

		/**
		 * Performs the same three-column magazines insert as LoadAssync.
		 */
		private void insertToMagazine(GetUserMagazineJSONReply magazineList,
				DataQuestDbAdapter dbAdapter) {
			
			for(GetUserMagazineJSONReplyData data : magazineList.getResult().get(0).data){
				ContentValues c;
				String[] values = {data.MAGAZINE_ID,data.MAGAZINE_NAME,data.ISSUE_COUNT};
				c = dbAdapter.getContentValues(DataQuestDbAdapter.magazines_table_key, values);
				dbAdapter.insertToMagazines(c);
			}	
			magazineList.getResult().clear();
		}

		/**
		 * Returns the same zero-based month label as LoadAssync.getMonth.
		 */
		public String getMonth(String date) {
			Calendar tempDate = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			Date mdate = null;
			try {
				mdate = format.parse(date);

			} catch (ParseException e) {
				return "";
			}
			tempDate.setTime(mdate);

			int dateSwitcher = tempDate.get(Calendar.MONTH);
			return "month:" + dateSwitcher;
		}

		

		@Override
		protected void onPostExecute(final Void unused) {
			dialog.dismiss();
			if(internetProblem){
				new CommonDialog(NewShelfActivity.this,R.string.no_internet_connection,true, "").show();
			}else if(noIssuesAvailable){
				new StoreDialog(NewShelfActivity.this).show();
			}
			else{

				final LinearLayout magazineGridLayout = (LinearLayout) NewShelfActivity.this
						.findViewById(R.id.magazineGrid);
				
				unbindDrawables(findViewById(R.id.magazineGrid));
				try {
					System.gc();
					try {
						magazineGridLayout.removeAllViews();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mGallery = new MagazineGallery(NewShelfActivity.this, magazineGridLayout,listOfMagazines);
					
					onCompleteJsonRequest(jsonDataReturned);
				} catch (Exception e) {
					
					try {
						magazineGridLayout.removeAllViews();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					String message;
					
					Getthemagazinejson_reply json2 = new Gson().fromJson(
							jsonDataReturned, Getthemagazinejson_reply.class);
					message = json2.result.get(0).message;
										
					new CommonDialog(NewShelfActivity.this,message, true,
							"").show();
				}   
				
				// After either inner branch, loadAllPcQuestMagazines rebuilds the grid from the
				// stored issues, replacing the gallery built above, and the sync flag is then
				// cleared.
				loadAllPcQuestMagazines();
				onCompleteJsonRequest(jsonDataReturned);
				EvreTixConstants.syncTheShelf = false;

			}
		}
	}
	
}
