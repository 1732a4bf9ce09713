/*
 * Wraps a caller-supplied SQLiteDatabase with helpers for three tables: magazines, their issues,
 * and page bookmarks. Inserts and updates take ContentValues, often built through
 * getContentValues, and report success by checking the returned row id or affected-row count.
 * Queries that return a Cursor hand ownership to the caller, who must close it; the scalar lookups
 * read and close their own cursor. Bookmark inserts first look for an existing row for that page
 * and update it instead. Boolean status columns are stored as the strings "true" or "false", and
 * the status getters compare against "true".
 */
package com.evretix.utils.dboperation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Array;

public class DataQuestDbAdapter {

		/**
		 * Table names are concatenated into SQL and passed to insert, update and delete, so they
		 * must match the schema exactly.
		 */
		private static final String Magazines = "Magazines";
		private static final String MagazineIssues = "MagazineIssues";
		private static final String BookMarks = "BookMarks";

		public static final String[] magazines_table_key =
				{"magazine_id", "magazine_name", "no_of_issues"};

		/**
		 * Several update methods pick columns from this array by index, for example [0] issue_id,
		 * [1] magazine_id, [5] pdf_status, [7] icon_status, [11] no_of_pages and [13] completed,
		 * so reordering entries changes which column they write.
		 */
		public static final String[] magazinesIssues_table_key =
				{"issue_id", "magazine_id", "issue_name", "issue_date", "download_url", "pdf_status",
						"cover_image", "icon_status", "image_url", "progress", "status_img", "no_of_pages","price","completed","lastPage"};

		public static final String[] bookMarks_table_key =
				{"magazine_id", "issue_id", "page_no","path","bookmarkdate"};

		SQLiteDatabase _sqlDatabase;

	public String getno_pages_ofa_book(String id, String magazine_id) {

		// Expects a matching row: moveToFirst is not checked, so reading the column assumes at
		// least one row came back, and the page count is returned as the stored string.
		String qlString = "select no_of_pages from MagazineIssues where issue_id=? AND magazine_id=?";
		Cursor cur = get_ResultCursor_for_Query(
				qlString, new String[] { id, magazine_id });
		Log.d("hai",cur.getCount() + "");
		cur.moveToFirst();
		String value;
		int columnIndex = cur.getColumnIndex("no_of_pages");
		value = cur.getString(columnIndex);
		cur.close();
		return value;
	}


		public DataQuestDbAdapter(SQLiteDatabase sqldb) {
			super();
			_sqlDatabase = sqldb;
		}

		/**
		 * Runs the full query only to count rows, then closes the cursor, so the result is a plain
		 * count with no open resources left behind.
		 */
		public int getNumberOfRows_Result(String SQLQuery, String[] whereArgs) {
			Cursor cur = _sqlDatabase.rawQuery(SQLQuery, whereArgs);
			int count = cur.getCount();
			cur.close();
			return count;
		}

		/**
		 * Thin pass-through to rawQuery; the returned cursor is the caller's to close, and
		 * whereArgs fill the "?" placeholders in order.
		 */
		public Cursor get_ResultCursor_for_Query(String sqlQuery,
				String[] whereArgs) {
			return _sqlDatabase.rawQuery(sqlQuery, whereArgs);
		}

		/**
		 * Checks whether the record you are trying to insert is already
		 * there,NOTE: what you pass as argument is your SQL Query,so please
		 * analyze this method
		 * 
		 * @param SQLQuery
		 */

		public boolean checkWhetherExist(String SQLQuery, String[] whereArgs) {
			// Any row count above zero means the record exists.
			int numberOfresult = getNumberOfRows_Result(SQLQuery, whereArgs);
			if (numberOfresult > 0)
				return true;
			else
				return false;
		}

		public boolean insertToMagazines(
				ContentValues cValues) {
			// SQLiteDatabase.insert returns -1 on failure, so true means a row id was assigned.
			return _sqlDatabase.insert(Magazines, null, cValues) != -1;
		}

		public boolean insertToMagazinesIssues(ContentValues cValues)
				{
			return _sqlDatabase
					.insert(MagazineIssues, null, cValues) != -1;
		}


		public boolean insertToBookmarks(
				ContentValues cValues) {

			boolean returnStatus = false;
			// Acts as an upsert keyed on magazine_id, issue_id and page_no: a new page is
			// inserted, an existing one has its other columns overwritten by updateBookmark.
			if (!IsItBookmarked(cValues))
				return _sqlDatabase.insert(BookMarks, null, cValues) != -1;
			else
				returnStatus = updateBookmark(cValues);

			return returnStatus;
		}

		public boolean updateBookmark(ContentValues cValues) {

			// The WHERE values are read back out of the same ContentValues being written, so
			// cValues must carry issue_id, magazine_id and page_no; true means at least one row
			// changed.
			return _sqlDatabase.update(BookMarks, cValues,
					"issue_id= ? and magazine_id=? and page_no=?", new String[] { cValues.getAsString("issue_id"),
							cValues.getAsString("magazine_id"),
							cValues.getAsString("page_no") }) != 0;
		}

		public Cursor getBookmarks(String magazineId, String issueId) {
			// The caller closes the cursor; rows are not ordered.
			String qlString = "SELECT * FROM BookMarks WHERE magazine_id= ? AND issue_id=?";
			return get_ResultCursor_for_Query(qlString, new String[] {
					magazineId, issueId });
		}

		public Cursor getAllBookmarks() {
			String qlString = "SELECT * FROM BookMarks";
			return get_ResultCursor_for_Query(qlString, null);
		}


		public boolean IsItBookmarked(ContentValues cValues) {
			boolean returnValue = true;
			// Selects rows matching all three key columns; the cursor is closed on both branches
			// before the result is returned.
			String qlString = "SELECT * FROM BookMarks WHERE magazine_id= ? AND issue_id=? AND page_no=?";
			Cursor cur = get_ResultCursor_for_Query(qlString,
					new String[] { cValues.getAsString("magazine_id"),
							cValues.getAsString("issue_id"),
							cValues.getAsString("page_no") });
			if (cur.getCount() > 0) {
				cur.close();
				returnValue = true;
			} else {
				cur.close();
				returnValue = false;
			}
			return returnValue;
		}

		/*Bookmarks deletion*/


		public boolean deleteBookMark( String magazineId,String issueId,String pageNo) {

			// Returns true only when at least one bookmark row was removed.
			return _sqlDatabase.delete(BookMarks, "magazine_id= ? AND issue_id=? AND page_no=?", new String[] {magazineId,issueId,pageNo}) != 0;
		}

		public boolean getCompleteStatus(String passedIssueID,String passedMagsId){
			boolean requireStatus=true;
			String qlString = "SELECT * FROM MagazineIssues WHERE issue_id=? and magazine_id= ?";
			Cursor cur = get_ResultCursor_for_Query(qlString, new String[] {passedIssueID,passedMagsId});
			// Assumes the issue exists; the completed flag is compared to the string "true", which
			// matches what updateCompleteStatus writes from a boolean.
			cur.moveToFirst();
			if(cur.getString(cur.getColumnIndex("completed")).equals("true")){
				cur.close();
				requireStatus=true;
			} else{
				cur.close();
				requireStatus=false;
			}
			return requireStatus;
		}

		public boolean getReadStatus(String passedIssueID,String passedMagsId){
			boolean requireStatus=true;
			String qlString = "SELECT * FROM MagazineIssues WHERE issue_id=? and magazine_id= ?";
			Cursor cur = get_ResultCursor_for_Query(qlString, new String[] {passedIssueID,passedMagsId});
			// Same lookup as getCompleteStatus but tests pdf_status, the column updateReadStatus
			// writes.
			cur.moveToFirst();
			if(cur.getString(cur.getColumnIndex("pdf_status")).equals("true")){
				cur.close();
				requireStatus=true;
			}else{
				cur.close();
				requireStatus=false;
			}

			return requireStatus;
		}



		public Cursor getMagazineIssuesBasedOnId(String mag_id) {
			// Returns every issue of one magazine with its name attached, newest issue_date first;
			// ordering relies on issue_date sorting correctly as text.
			String subqString = "SELECT MagazineIssues.*, Magazines.magazine_name "
                    + "FROM MagazineIssues " + "JOIN Magazines "
                    + "ON  MagazineIssues.magazine_id = Magazines.magazine_id "
                    + "WHERE Magazines.magazine_id= ? "
                    + "ORDER BY MagazineIssues.issue_date DESC";
			return get_ResultCursor_for_Query(subqString,
					new String[] { mag_id });
		}

		public Cursor getMagazineWithIssue() {
			// SQLite fills bare columns in a MAX aggregate from the row holding the maximum, so
			// each magazine row carries its newest issue's columns plus latest_issue.
			String subqString = "SELECT Magazines.*,MagazineIssues.*, MAX(MagazineIssues.issue_date) AS latest_issue "
                    + "FROM Magazines "
                    + "JOIN MagazineIssues "
                    + "ON Magazines.magazine_id = MagazineIssues.magazine_id "
                    + "GROUP BY Magazines.magazine_id";
			return get_ResultCursor_for_Query(subqString, null);
		}

		public Cursor getIconsForDownload() {
			// Selects issues whose icon_status is the string "0".
			String subqString = "SELECT * FROM MagazineIssues WHERE icon_status= ?";
			return get_ResultCursor_for_Query(subqString,
					new String[] {"0"});
		}

		public Cursor getMagazineWithIssue(String title) {

			// Appending "%" turns the title into a prefix pattern for LIKE, so "Tech" matches
			// "Tech Today".
			title += "%";

			String qlString = "SELECT Magazines.*,MagazineIssues.*, MAX(MagazineIssues.issue_date) AS latest_issue "
                    + "FROM Magazines "
                    + "JOIN MagazineIssues "
                    + "ON Magazines._id = MagazineIssues.magazine_id "
                    + "  WHERE  Magazines.magazine_name LIKE ?"
					+ " GROUP BY Magazines._id";

			return get_ResultCursor_for_Query(qlString,
					new String[] { title });
		}


	public String getMaxYear(){
		Cursor cur = null;
		// strftime('%Y', ...) extracts the four-digit year, so MAX compares year strings, which
		// order correctly as text.
		String query = "SELECT Max(strftime('%Y',issue_date))  as MaxYear FROM MagazineIssues";

		cur = get_ResultCursor_for_Query(query, null);
		String maxYear;
		cur.moveToFirst();
		// The cursor is positioned before this check; column 0 is the MaxYear alias.
		if(cur.getCount()!=0){
			maxYear = cur.getString(0);
			Log.d("PcQuest","Maximum Year:"+maxYear);
		}else{
			maxYear = "2012";
		}
		cur.close();
		return maxYear;
	}

	//PCQUEST

		public Cursor getAllMagazinesWithLatestIssueExpPcq(String filteredMagazine) {

			// The subquery computes, per magazine, the latest issue_date and the issue count;
			// joining on max_date keeps only each magazine's newest issue, the outer GROUP BY
			// collapses ties to one row, and the given magazine is excluded.
			String qlString = "SELECT * FROM Magazines AS m" +
					" JOIN MagazineIssues AS tmi ON tmi.magazine_id=m.magazine_id" +
					" JOIN (SELECT magazine_id,MAX(ms.issue_date) AS max_date,COUNT(ms.magazine_id) AS issue_count" +
					" FROM MagazineIssues AS ms GROUP BY ms.magazine_id) AS ts ON ts.magazine_id=m.magazine_id" +
					" AND max_date=tmi.issue_date AND " +
					" ts.magazine_id !=? " +
					" GROUP BY m.magazine_id";

			return get_ResultCursor_for_Query(qlString, new String[] { filteredMagazine });

		}



//-----------FIND LATEST ISSUE OF PC

		public Cursor getLatestPcquestIssue(String filteredMagazine) {
			// Same bare-column MAX pattern as getMagazineWithIssue, limited to one magazine, so at
			// most one row comes back.
			String qlString = "SELECT Magazines.*,MagazineIssues.*, MAX(MagazineIssues.issue_date) AS latest_issue "
                    + "FROM Magazines "
                    + "JOIN MagazineIssues "
                    + "ON Magazines.magazine_id = MagazineIssues.magazine_id "
                    + "  where Magazines.magazine_id = ?" + " GROUP BY Magazines.magazine_id" + " ORDER BY MagazineIssues.issue_date DESC";


			return get_ResultCursor_for_Query(qlString, new String[]{filteredMagazine});
		}

		public Cursor getAllMagazinesIssuesPcq(String pcquestMagazineId) {
			// Lists every issue of the given magazine with the magazine columns repeated on each
			// row, newest first.
			String qlString = "SELECT Magazines.*,MagazineIssues.* "
                    + "FROM Magazines "
                    + "JOIN MagazineIssues "
                    + "ON Magazines.magazine_id = MagazineIssues.magazine_id "
                    + "where Magazines.magazine_id=? ORDER BY MagazineIssues.issue_date DESC";
			return get_ResultCursor_for_Query(qlString, new String[] { pcquestMagazineId });
		}

		public Cursor getAllMagazines() {
			String qlString = "SELECT * FROM Magazines";
			return get_ResultCursor_for_Query(qlString, null);
		}

		public Cursor getAllIssues() {
			String qlString = "SELECT * FROM MagazineIssues";
			return get_ResultCursor_for_Query(qlString, null);
		}

		public Cursor getAllMonths() {
			// Returns year and month strings extracted from issue_date.
			String qlString = "SELECT strftime('%Y',issue_date) AS year,strftime('%m',issue_date)AS month FROM MagazineIssues  Group By strftime('%m',Date)";
			return get_ResultCursor_for_Query(qlString, null);



		}
	public Cursor getAllIssuesWithTitleExceptPc(String year, String filteredMagazineId) {
		Cursor cur = null;
		// A null or empty year falls back to the newest year in the table; if that lookup still
		// yields null, no query runs and the method returns a null cursor, which callers must
		// check.
		if (year == null || year.equals("")) {

			year = getMaxYear();

		}
		if (year != null) {

			// Results are that year's issues from every magazine except filteredMagazineId, sorted
			// by magazine name.
			String qlString = "SELECT Magazines.*,MagazineIssues.* "
                    + "FROM Magazines "
                    + "JOIN MagazineIssues "
                    + "ON Magazines.magazine_id = MagazineIssues.magazine_id "
                    + "where strftime('%Y',MagazineIssues.issue_date)= ? and Magazines.magazine_id!=? ORDER BY Magazines.magazine_name ";


			cur = get_ResultCursor_for_Query(qlString,
					new String[]{year,filteredMagazineId});
		}

		return cur;
	}

		public Cursor getAllIssuesWithMonth(String year,String magazine_id_passed) {
			Cursor cur = null;

			// Same year fallback as getAllIssuesWithTitleExceptPc, including the possible null
			// return.
			if (year == null || year.equals("")) {

				year = getMaxYear();

			}
			if (year != null) {

				// Adds a two-digit month column and orders by it descending, so December issues
				// come before January ones within the year.
				String qlString = "SELECT Magazines.* ,MagazineIssues.* "
                        + " ,strftime('%m',MagazineIssues.issue_date) as month " +
                        "FROM Magazines "
                        + "JOIN MagazineIssues "
                        + "ON Magazines.magazine_id = MagazineIssues.magazine_id "
                        + "  where  strftime('%Y',MagazineIssues.issue_date)= ? and Magazines.magazine_id!=? ORDER BY  strftime('%m',MagazineIssues.issue_date) DESC";
				cur = get_ResultCursor_for_Query(qlString, new String[]{year,magazine_id_passed});



			}
			return cur;
		}

		public Cursor getAllYears() {
			// Returns year and month strings derived from issue_date for the grouped rows.
			String qlString = "SELECT strftime('%Y',issue_date) AS year,strftime('%m',issue_date)AS month FROM MagazineIssues  Group By strftime('%Y',Date)";
			return get_ResultCursor_for_Query(qlString, null);
		}

		//magazines Delete

		public void removeAllDataInDB() {
			// SQLite has no TRUNCATE; an unqualified DELETE empties the table
			_sqlDatabase.execSQL("DELETE FROM " + BookMarks);
			// Bookmarks are cleared first, then issues, then magazines, so rows that refer to
			// issues and magazines are gone before those tables are emptied.
			_sqlDatabase.execSQL("DELETE FROM " + MagazineIssues);
			_sqlDatabase.execSQL("DELETE FROM " + Magazines);
		}

		public Cursor getMagazineByTitleSearch() {
			// The pattern is just "%", which LIKE matches against every non-null magazine_name, so
			// this returns all magazines that have a name.
			String searchString = "";
			searchString += "%";
			String qlString = "SELECT * FROM Magazines "
                    + "WHERE  magazine_name LIKE ?";
			return get_ResultCursor_for_Query(qlString,
					new String[] { searchString });
		}



		public Cursor getListIssues() {
			String searchString = "";
			searchString += "%";

			// The join condition sits in WHERE rather than ON, which gives the same inner join:
			// each issue paired with its magazine.
			String subquery = "SELECT MagazineIssues.*,Magazines.* " +
					"FROM MagazineIssues " +
					"JOIN Magazines " +
					"WHERE MagazineIssues.magazine_id = Magazines.magazine_id";
			return get_ResultCursor_for_Query(subquery, null);

		}



		/**
		 * DELETION OPERATION OF THE DATA STARTS HERE....
		 */

		public boolean deleteMagazines() {
			// Passing null for the WHERE clause deletes every row; true means at least one row was
			// removed.
			return _sqlDatabase.delete(Magazines, null, null) != 0;
		}

		public boolean deleteMagazinesIssues() {
			return _sqlDatabase.delete(MagazineIssues, null, null) != 0;
		}

		public boolean updateIconStatus(String issueID, boolean iconStatus) {
			// Writes icon_status for every row with this issue_id, across all magazines, since
			// magazine_id is not part of the filter.
			ContentValues updateCoverImageStatus = getContentValues(
					new String[] { magazinesIssues_table_key[7] },
					new String[] { iconStatus+"" });
			return _sqlDatabase.update(MagazineIssues,
					updateCoverImageStatus, magazinesIssues_table_key[0]
							+ "= ?", new String[] { issueID }) != 0;

		}

		public boolean updateCompleteStatus(String issueID,String magazineID, boolean completestatus) {
			// The boolean becomes "true" or "false" by string concatenation, which is the form
			// getCompleteStatus tests for.
			ContentValues updateCompleteStatus = getContentValues(
					new String[] { magazinesIssues_table_key[13] },
					new String[] { completestatus +"" });
			return _sqlDatabase.update(MagazineIssues,
					updateCompleteStatus, magazinesIssues_table_key[0]
							+ "= ?" + " and "+ magazinesIssues_table_key[1] +"=?",
					new String[] { issueID, magazineID}) != 0;

		}

		public boolean updateNumberOfPages(String issueID,String magazineID, int totalPages) {
			// The page count is stored as its decimal string, for example 48 becomes "48", and
			// read back as a string by getno_pages_ofa_book.
			ContentValues updateNumberOfPages = getContentValues(
					new String[] { magazinesIssues_table_key[11] },
					new String[] { totalPages + "" });
			return _sqlDatabase.update(MagazineIssues,
					updateNumberOfPages, magazinesIssues_table_key[0]
							+ "= ?"  + " and "+ magazinesIssues_table_key[1] +"=?",
					new String[] { issueID, magazineID}) != 0;

		}

		public boolean updateReadStatus(String issueID,String magazineID, boolean isUpdatedStatus) {
			// Writes pdf_status as "true" or "false" for the issue/magazine pair; getReadStatus
			// reads it.
			ContentValues updateReadStatus = getContentValues(
					new String[] { magazinesIssues_table_key[5] },
					new String[] { isUpdatedStatus + "" });
			return _sqlDatabase.update(MagazineIssues,
					updateReadStatus, magazinesIssues_table_key[0]
							+ "= ?"  + " and "+ magazinesIssues_table_key[1] +"=?",
					new String[] { issueID, magazineID}) != 0;

		}

		public String[] getDataForParticularColmn(String ColumnName, Cursor _cursor) {

			// Rewinding to -1 makes the loop read every row regardless of where the cursor was
			// left; the array is sized from getCount, and the cursor is left after its last row
			// and still open.
			_cursor.moveToPosition(-1);

			int rowIndex = -1;
			String[] ResultStringArray = new String[(_cursor.getCount())];
			while (_cursor.moveToNext()) {
				rowIndex++;
				ResultStringArray[rowIndex] = _cursor
						.getString(_cursor.getColumnIndex(ColumnName));
			}

			return ResultStringArray;
		}

		public String[][] getDataForParticularColmn(String ColumnIndex0,
				String ColumnIndex1, Cursor _cursor) {

			_cursor.moveToPosition(-1);
			int rowIndex = -1;
			int[] dimensions = { _cursor.getCount(), 2 };
			// Array.newInstance with dimensions {count, 2} builds a count-by-2 String array, so a
			// 3-row cursor yields three pairs of the two named columns.
			String[][] ResultStringArray = (String[][]) Array.newInstance(
					String.class, dimensions);

			while (_cursor.moveToNext()) {
				rowIndex++;
				ResultStringArray[rowIndex][0] = _cursor.getString(_cursor
						.getColumnIndex(ColumnIndex0));
				ResultStringArray[rowIndex][1] = _cursor.getString(_cursor
						.getColumnIndex(ColumnIndex1));

			}
			return ResultStringArray;
		}



		public void closeDb() {
			// Checks isOpen first so a second call does nothing; releaseMemory then asks SQLite to
			// free what memory it can.
			if (_sqlDatabase.isOpen()) {
				_sqlDatabase.close();
				SQLiteDatabase.releaseMemory();
			}

		}

		public ContentValues getContentValues(String[] key, String[] values) {
			ContentValues cValues = new ContentValues();
			// Mismatched array lengths give back an empty ContentValues rather than pairing keys
			// and values partially.
			if (key.length != values.length) {
				return cValues;
			} else {
				for (int i = 0; i < key.length; i++)
					cValues.put(key[i], values[i]);
				return cValues;
			}
		}

		public void setLockingEnabled(boolean _lockingEnabled) {
			_sqlDatabase.setLockingEnabled(_lockingEnabled);
		}

		public void deleteAllDataFromTable(String table) {

			// Table names cannot be bound as "?" parameters, so the name is concatenated directly
			// and must be one of this class's table names.
			_sqlDatabase.execSQL("delete  from " + table);

		}

		/**
		 * Exposes the wrapped database, so callers can run operations outside these helpers and
		 * can close it.
		 */
		public SQLiteDatabase getDatabase() {

			return _sqlDatabase;
		}


	}
