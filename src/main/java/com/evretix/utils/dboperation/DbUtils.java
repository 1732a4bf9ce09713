package com.evretix.utils.dboperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

/**
 * Opens the app's database file and creates the tables DataQuestDbAdapter works on.
 */
public class DbUtils {
	private File dbFile;
	private SQLiteDatabase db;

	public DbUtils(File dir, String name) {
		dbFile = new File(dir, name);
	}

	/**
	 * Opens the file, creating it when it does not exist yet.
	 */
	public SQLiteDatabase getStaticDb() {
		// Reopens after closeDataBase; otherwise every call returns the same connection.
		if (db == null || !db.isOpen()) {
			// The folder is created first, since opening the database creates only the file.
			dbFile.getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		}
		return db;
	}

	/**
	 * The unique keys make a second sync of the same rows insert nothing.
	 */
	public void createDatabaseIfNotExists(Context context) throws IOException {
		SQLiteDatabase database = getStaticDb();
		database.execSQL("CREATE TABLE IF NOT EXISTS Magazines (magazine_id TEXT UNIQUE, magazine_name TEXT,"
				+ " no_of_issues TEXT)");
		// Unique on the pair, so one issue id may appear under several magazines.
		database.execSQL("CREATE TABLE IF NOT EXISTS MagazineIssues (issue_id TEXT, magazine_id TEXT, issue_name TEXT,"
				+ " issue_date TEXT, download_url TEXT, pdf_status TEXT, cover_image TEXT, icon_status TEXT,"
				+ " image_url TEXT, progress TEXT, status_img TEXT, no_of_pages TEXT, price TEXT, completed TEXT,"
				+ " lastPage TEXT, UNIQUE (issue_id, magazine_id))");
		// No unique key, so the same page can be bookmarked more than once.
		database.execSQL("CREATE TABLE IF NOT EXISTS BookMarks (magazine_id TEXT, issue_id TEXT, page_no INTEGER,"
				+ " path TEXT, bookmarkdate TEXT)");
	}

	public void closeDataBase() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
