/*
 * Lists the bookmarks saved for one magazine issue and sends the user back to ReaderActivity at a
 * chosen page. onCreate splits the dollar-separated MagazineInfo extra into issue ID, magazine ID,
 * title and page count. It then reads the issue's bookmark rows through DataQuestDbAdapter and
 * hands them to the inner BookMarkAdapter as BookmarkInfo objects. Every way out (the back button,
 * the system back key or a tapped row) starts ReaderActivity with the same MagazineInfo string
 * plus a pageNumber extra. The adapter's delete buttons read the IDs that onCreate stores in
 * fields, so they rely on onCreate having run first.
 */
package com.evretix.screens;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoza.screens.R;
import com.evretix.appmodel.MPreferenceActivity;
import com.evretix.uicomponents.BookmarkInfo;
import com.evretix.uicomponents.CommonDialog;
import com.evretix.utils.dboperation.DataQuestDbAdapter;
import com.evretix.utils.dboperation.DbUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * This is the Activity that deals with the bookmarks listing.
 * 
 * This includes requesting the data from the DB and then displaying them in the form of a listview.
 * 
 * The user can then select any bookmark and the comic will be retrieved at that corresponding page.
 */
public class BookMarksActivity extends MPreferenceActivity {
    ListView lv;
    /**
     * The magazine and issue IDs are parsed from MagazineInfo and kept here because the adapter's
     * delete handler needs them to find the right bookmark rows.
     */
    private String PassedmagID = "";
    private String PassedIssueID = "";
    private String MagTitle = "";
    private int countOfPages = 0;
    /**
     * This is the page the reader was on when this screen opened, or 1 when the intent carries no
     * pageNumber; both back routes send it back unchanged.
     */
    private int lastPageRead = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarklist);
        Button back = (Button)findViewById(R.id.button_back_bookamrk);
        TextView title = (TextView)findViewById(R.id.bTitle);
        Typeface face=Typeface.createFromAsset(getAssets(), "font/Gothic.TTF"); 
        title.setTypeface(face);
        lastPageRead = getIntent().getIntExtra("pageNumber", 1);
        /* Invoked when the user touches the back button ie to return to the comic*/
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish() only marks this activity to close, so the lines after it still run and
                // the reader is started.
                BookMarksActivity.this.finish();
                Intent intent = new Intent(BookMarksActivity.this,ReaderActivity.class);
                intent.putExtra("MagazineInfo", getIntent().getExtras().getString("MagazineInfo"));
                intent.putExtra("pageNumber", lastPageRead);
                startActivity(intent);
            }
        });
       /*
        * Retrieving the parameters from the Intent and diaplying them on the screen
        */
        String PassedDataShelf = getIntent().getExtras().getString("MagazineInfo");
        System.out.println("Readers Activity"+ PassedDataShelf);
        // split takes a regular expression, so the dollar sign is escaped; "7$3$Title$24" gives
        // issue ID 7, magazine ID 3, title Title and 24 pages. A string with fewer than four
        // fields throws ArrayIndexOutOfBoundsException on the lines below.
        String[] SplitData = PassedDataShelf.split("\\$");
        System.out.println("Readers IssueID: "+SplitData[0]);
        System.out.println("Readers Mag ID: "+SplitData[1]);
        System.out.println("Readers MagName: "+SplitData[2]);
        System.out.println("Readers No of Pages: "+SplitData[3]);
        System.out.println("Readers MagName: "+SplitData[2]);
        PassedmagID = SplitData[1];
        PassedIssueID = SplitData[0];
        MagTitle = SplitData[2];
        Integer.parseInt(SplitData[3]);
        title.setText(MagTitle);
        // The database file lives in the app's private files directory, and
        // createDatabaseIfNotExists is called before getStaticDb; an IOException from that call is
        // swallowed and the query still runs.
        DbUtils dbUtils = new DbUtils(this.getFilesDir(),"MagsOnWink.db");
        try { 
            dbUtils.createDatabaseIfNotExists(this.getApplicationContext());
        } catch (IOException ioe) {
        }
        SQLiteDatabase mDatabase = dbUtils.getStaticDb();
        DataQuestDbAdapter  mDbHelper = new DataQuestDbAdapter(mDatabase);
        Cursor mCursor = mDbHelper.getBookmarks(PassedmagID,PassedIssueID);
        ArrayList<BookmarkInfo> list = new ArrayList<BookmarkInfo>();
        /*
         * Checking if the bookmarks exist for this issue. If not show an alert
         */
        if(mCursor.getCount() ==0 ){
        	// The dialog only informs the user; execution continues, and the screen shows an empty
        	// list.
        	new CommonDialog(this, R.string.no_bookmark, true, "Bookmark").show();
        }
        // The cursor is advanced once per loop pass, so row i becomes list entry i; bookmarkdate
        // is reformatted by getCorrectDateFormat and page_no is the page to jump to.
        mCursor.moveToFirst();
        for(int i=0;i<mCursor.getCount();i++){
            BookmarkInfo bm = new BookmarkInfo(getCorrectDateFormat(mCursor.getString(mCursor.getColumnIndex("bookmarkdate"))), mCursor.getInt(mCursor.getColumnIndex("page_no")));
            list.add(bm);
            mCursor.moveToNext();
        }
        // The cursor and database are closed once the rows are copied into plain BookmarkInfo
        // objects, so the adapter holds no database state.
        mCursor.deactivate();
        mCursor.close();
        mDbHelper.closeDb();
        lv = (ListView) findViewById(R.id.bookmarklist);
        BookMarkAdapter adapter = new BookMarkAdapter(this , R.id.bookmarklist , list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView<?> listView, View arg1, int position,long arg3) {
                // getItemAtPosition returns the adapter's current BookmarkInfo, so rows removed
                // through their delete buttons are no longer reachable here.
                BookmarkInfo pageBookMarked = (BookmarkInfo)listView.getItemAtPosition(position);
                Toast.makeText(BookMarksActivity.this, pageBookMarked.date+" "+pageBookMarked.pageNumber,Toast.LENGTH_SHORT ).show();
                Intent intent = new Intent(BookMarksActivity.this, ReaderActivity.class);
                intent.putExtra("MagazineInfo", getIntent().getExtras().getString("MagazineInfo"));
                // Unlike the back routes, this opens the reader at the bookmarked page rather than
                // lastPageRead, and this screen is not finished first.
                intent.putExtra("pageNumber", pageBookMarked.pageNumber);
                startActivity(intent);
                BookMarksActivity.this.overridePendingTransition(R.anim.incoming,R.anim.outgoing);
            }
        });
    }
    /* Start the ReaderActivity at the page the user was reading, as passed in the intent */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the code after it then reopens the
        // reader at lastPageRead, as the back button does.
        super.onBackPressed();
        finish();
        Intent intent = new Intent(this,ReaderActivity.class);
        intent.putExtra("MagazineInfo",getIntent().getExtras().getString("MagazineInfo"));
        intent.putExtra("pageNumber", lastPageRead);
        startActivity(intent);
    }
    /*
     * This is an inner class adapted from ArrayAdapter. It's used for rendering the rows of the bookmark list
     */
    class BookMarkAdapter extends ArrayAdapter<BookmarkInfo> {
        Context mContext;
        public BookMarkAdapter(Context context, int textViewResourceId, List<BookmarkInfo> objects) {
            // The list's view ID is passed as the text view resource, but getView is overridden
            // and inflates its own row layout.
            super(context, textViewResourceId, objects);
            mContext = context;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Rows are recycled: a layout is inflated only when the ListView offers no
        	// convertView, so every view below is set again on each call.
        	if ( convertView == null ) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                convertView = inflater.inflate( R.layout.basic_comp_bookmark, null );
            }
        	final BookmarkInfo currentBookmark = getItem(position);
            TextView bookmarkTitle = (TextView)convertView.findViewById(R.id.Book_view);
            TextView date = (TextView)convertView.findViewById(R.id.Date_view);
            Typeface face=Typeface.createFromAsset(getAssets(), "font/Gothic.TTF"); 
            bookmarkTitle.setTypeface(face);
            date.setTypeface(face);
            Button deleteBookmark = (Button)convertView.findViewById(R.id.deletebookmark);
            // The page number is stored as the button's tag and read back as a string on click;
            // together with the magazine and issue IDs it identifies the bookmark to delete.
            deleteBookmark.setTag(currentBookmark.pageNumber);
            deleteBookmark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Remove the bookmark
				    String pageNumberBookMarked = view.getTag().toString();
				    DbUtils dbUtils = new DbUtils(BookMarksActivity.this.getFilesDir(),"MagsOnWink.db");
				    try { 
				        dbUtils.createDatabaseIfNotExists(BookMarksActivity.this.getApplicationContext());
				    } catch (IOException ioe) {
				    }
				    SQLiteDatabase mDatabase= dbUtils.getStaticDb();
				    DataQuestDbAdapter  mDbHelper = new DataQuestDbAdapter(mDatabase);
				    // The row is deleted from the database first; remove() then drops it from the
				    // in-memory list and tells the ListView to redraw.
				    mDbHelper.deleteBookMark(PassedmagID,PassedIssueID,pageNumberBookMarked);
				    mDbHelper.closeDb();
				    // Remove the entry from the list
				    BookMarkAdapter.this.remove(BookMarkAdapter.this.getItem(position));
				}
			});
            // Each row shows "Page N" with the formatted date beneath it, for example "Page 12".
            bookmarkTitle.setText("Page " + currentBookmark.pageNumber);
            date.setText(currentBookmark.date + "");
            return convertView;
        }
    }
}
