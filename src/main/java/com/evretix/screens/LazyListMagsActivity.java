/*
 * Shows every issue of one magazine in a grid and opens the chosen issue in ReaderActivity.
 * onCreate parses the dollar-separated MagazineInfo extra, queries the issues for that magazine
 * ID, and builds one MagIssueDetails per row with its cover URL, IDs, formatted date, page count,
 * name and download status. LazyAdapter renders the grid. A tap rebuilds the same four-field
 * MagazineInfo string for the chosen issue. clearAllocatedMemory runs on pause, on the on-screen
 * back button and before an issue opens, and ends by dropping the adapter reference.
 */
package com.evretix.screens;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velnoza.screens.R;
import com.evretix.Adapter.LazyAdapter;
import com.evretix.appmodel.MPreferenceActivity;
import com.evretix.appmodel.MagIssueDetails;
import com.evretix.utils.dboperation.DataQuestDbAdapter;
import com.evretix.utils.dboperation.DbUtils;

import java.util.ArrayList;

/*
 * This is the Activity that deals with the Issue listing.
 * 
 * This includes requesting the data from the DB and then displaying them in the form of a Grid view.
 * The issues are calculated based on the Magazine ID
 * DB Queries are called to form the required database information.
 * 
 * The user can then select any issue and is then taken to the comic screen.
 */
public class LazyListMagsActivity extends MPreferenceActivity {
    String PassedMagName;
    String PassedShelfString;
    GridView issueGrid;
    LazyAdapter adapter;
    TextView title;
    Button back; 
    /**
     * This cursor is kept in a field, but it is closed before onCreate returns.
     */
    Cursor mCursor;
    String PassedIssueID;
    private String PassedmagID;
    int countOfPages;

    @Override
    public void onBackPressed() {
        // The system back key opens the shelf without finishing this activity; onPause still runs
        // clearAllocatedMemory once the shelf covers it.
        Intent i = new Intent(LazyListMagsActivity.this,NewShelfActivity.class);
        startActivity(i);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        title = (TextView) findViewById(R.id.tv_title_list);
        Typeface face=Typeface.createFromAsset(getAssets(), "font/Gothic.TTF"); 
        title.setTypeface(face);
        back = (Button)findViewById(R.id.button_back_list);
        /*
         * This will get invoked when the user decides to leave the current magazine
         */
        back.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                LazyListMagsActivity.this.finish();
                clearAllocatedMemory();
                Intent i = new Intent(LazyListMagsActivity.this,NewShelfActivity.class);
                startActivity(i);
            }
        });
        PassedShelfString = getIntent().getStringExtra("MagazineInfo");
        // The extra follows the "issueID$magazineID$name$pages" layout that BookMarksActivity also
        // parses; index 3 must be an integer, or parseInt throws NumberFormatException.
        String[] SplitData = PassedShelfString.split("\\$");
        PassedmagID = SplitData[1];
        PassedMagName = SplitData[2];
        PassedIssueID = SplitData[0];
        countOfPages = Integer.parseInt(SplitData[3]);
        title.setText(PassedMagName);
        final ArrayList<MagIssueDetails> issueList = new ArrayList<MagIssueDetails>();
        DbUtils dbUtils = new DbUtils(this.getFilesDir(),"MagsOnWink.db");
        // Unlike the bookmark screen, this screen never calls createDatabaseIfNotExists, so it
        // relies on the database file already existing.
        SQLiteDatabase mDatabase= dbUtils.getStaticDb();
        DataQuestDbAdapter mDbHelper = new DataQuestDbAdapter(mDatabase);
        mCursor = mDbHelper.getMagazineIssuesBasedOnId(PassedmagID);
        // One MagIssueDetails is preallocated for each cursor row, so i stays within the array
        // while the do-while walks the rows.
        MagIssueDetails issueDetails[] = new MagIssueDetails[mCursor.getCount()];
        for(int i=0;i<mCursor.getCount();i++)
            issueDetails[i] = new MagIssueDetails();
        int i =0;
        // An empty result leaves the list empty.
        if(mCursor.moveToFirst())
        do{
            // The cover URL is a fixed prefix plus the row's cover_image value; columns are looked
            // up by table-qualified names, so the query must return them under exactly those
            // names.
            String link = "http://covers.example/"+mCursor.getString(mCursor.getColumnIndex("MagazineIssues.cover_image")); 
            issueDetails[i].setURL(link);
            issueDetails[i].setIssueID(mCursor.getString(mCursor.getColumnIndex("MagazineIssues.issue_id")));
            issueDetails[i].setMagazineID(mCursor.getString(mCursor.getColumnIndex("MagazineIssues.magazine_id")));
            issueDetails[i].setDate(getCorrectDateFormat(mCursor.getString(mCursor.getColumnIndex("MagazineIssues.issue_date"))));
            issueDetails[i].setCountOfpages(mCursor.getString(mCursor.getColumnIndex("MagazineIssues.no_of_pages")));
            issueDetails[i].setMagazineName(mCursor.getString(mCursor.getColumnIndex("MagazineIssues.issue_name")));
            // pdf_status is looked up without the table prefix, unlike the columns above.
            issueDetails[i].setDownloadStatus(mCursor.getString(mCursor.getColumnIndex("pdf_status")));
            issueList.add(issueDetails[i]);
            i++;
        }while(mCursor.moveToNext());
        mCursor.close();
        mDbHelper.closeDb();
        issueGrid = (GridView) findViewById(R.id.list);
        adapter = new LazyAdapter(this,issueList,PassedmagID,PassedIssueID);
        issueGrid.setAdapter(adapter);

        /*
         * On selecting an issue, the ReaderActivity needs to be invoked.
         * This is done through sending intent parameters
         */
        issueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> arg0, View arg1,int Position, long arg3){
                Intent i = new Intent(LazyListMagsActivity.this,ReaderActivity.class);
                // Details are taken from issueList by grid position; the magazine name passed on
                // is the incoming one, not the row's issue_name.
                String IssueID = issueList.get(Position).getIssueID();
                String MagsID = issueList.get(Position).getMagazineID();
                String noofpage = issueList.get(Position).getCountOfpages();
                clearAllocatedMemory();
                // This rebuilds the four-field string for the chosen issue, for example
                // "12$3$Name$40", matching the layout this screen parsed.
                String ToPass = IssueID + "$" + MagsID + "$" + PassedMagName + "$" + noofpage;
                i.putExtra("MagazineInfo", ToPass);
                finish();
                startActivity(i);        
                LazyListMagsActivity.this.overridePendingTransition(R.anim.incoming,R.anim.outgoing);
            }  
        });
    }
    @Override
    public void onPause(){
        super.onPause();
        clearAllocatedMemory();
    }
    public void clearAllocatedMemory()
    {
        // Any exception from these calls is swallowed, and adapter is set to null either way, so
        // later calls find no adapter in this field.
        try{
            issueGrid.removeAllViews();
            adapter.releaseAllMemory();
        }
        catch(Exception e){}
        adapter =null;
    }

}
