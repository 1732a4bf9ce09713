/*
 * Robolectric tests that drive ReaderActivity and the screens it opens (bookmarks, thumbnails,
 * help), checking page counters, shown pixels, stored files and database rows. Each test makes a
 * fresh account in setUp, grants it issues through the shop and waits for the shelf sync to end
 * before any reader is opened. The helper open builds a reader from a MagazineInfo extra of issue,
 * magazine, title and page count joined by '$' and waits for its download task. Network loss is
 * simulated with Screens.withoutNetwork, and a removed card with ShadowEnvironment.
 */
package com.evretix.screens;

import static com.evretix.screens.Screens.click;
import static com.evretix.screens.Screens.dialog;
import static com.evretix.screens.Screens.newAccount;
import static com.evretix.screens.Screens.next;
import static com.evretix.screens.Screens.text;
import static com.evretix.screens.Screens.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evretix.appmodel.EvreTixConstants;
import com.evretix.uicomponents.HelpDialog;
import com.evretix.uicomponents.ImageViewTouch;
import com.evretix.uicomponents.WarningDailogReader;
import com.evretix.uicomponents.WarningDialog;
import com.evretix.utils.dboperation.DataQuestDbAdapter;
import com.evretix.utils.security.EncrypteDecrypte;
import com.velnoza.screens.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * Robolectric supplies the activities, main looper and shadows on the JVM; the static Screens
 * helpers keep the device id and servers between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Account name made in setUp for each test; buyAndSync grants issues to it.
	 */
	private String user;
	/**
	 * Shelf opened by buyAndSync; one test clicks its latest-issue tile, another changes its user
	 * name before opening the reader.
	 */
	private NewShelfActivity shelf;

	@Before
	public void setUp() throws Exception {
		// Starts the servers, mounts the SD card and sets a new device id; newAccount runs after
		// it so the account is registered with that id.
		Screens.setUp();
		user = newAccount("secret1", Screens.device);
	}

	/* The user buys the issues and syncs the shelf. */
	private void buyAndSync(String... magazineIssue) throws Exception {
		// Grants come before shelfOf, because the sync that opening the shelf starts reads what
		// the user owns.
		Screens.buy(user, magazineIssue);
		shelf = Screens.shelfOf(user);
		// The shelf clears syncTheShelf when its sync ends; until keeps running the main looper
		// meanwhile and fails after 30 seconds.
		until(() -> !EvreTixConstants.syncTheShelf);
	}

	/**
	 * A page of 0 or less leaves out pageNumber, so the reader starts where it chooses, page 1 in
	 * these tests.
	 */
	private static ReaderActivity open(String magazineInfo, int page) throws Exception {
		Intent intent = new Intent().putExtra("MagazineInfo", magazineInfo);
		if (page > 0) {
			intent.putExtra("pageNumber", page);
		}
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
		// A reader that never starts its task leaves mAsyync null, which counts as done; otherwise
		// wait for FINISHED.
		until(() -> reader.mAsyync == null || reader.mAsyync.getStatus() == AsyncTask.Status.FINISHED);
		return reader;
	}

	private static ImageViewTouch shownFrame(ReaderActivity reader) {
		ImageViewTouch frame = (ImageViewTouch) reader.findViewById(R.id.frame1);
		// Two frames hold pages; frame2 is returned whenever frame1 is not VISIBLE.
		return frame.getVisibility() == View.VISIBLE ? frame : (ImageViewTouch) reader.findViewById(R.id.frame2);
	}

	private static File stored(String magazine, String issue, String file) {
		// Where the reader keeps an issue's files: _STORAGE_PATH/magazine/issue/file.
		return new File(EvreTixConstants._STORAGE_PATH + "/" + magazine + "/" + issue + "/" + file);
	}

	private static byte[] shopFile(String magazine, String issue, String file) throws Exception {
		// Bytes the shop serves, read from the directory named by the stubs.data system property,
		// under magazine/issue/content.
		return Files.readAllBytes(new File(System.getProperty("stubs.data"), magazine + "/" + issue + "/content/" + file).toPath());
	}

	/* The page shown is that page's own image: its colour at the centre. */
	private static void assertShows(ReaderActivity reader, String magazine, String issue, int page) throws Exception {
		byte[] jpeg = shopFile(magazine, issue, "pages/page" + page + ".jpg");
		Bitmap expected = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		Bitmap shown = ((BitmapDrawable) shownFrame(reader).getDrawable()).getBitmap();
		// The frame's drawable must be a BitmapDrawable; a different colour at (20,20) means
		// another page is on screen.
		assertEquals(expected.getPixel(20, 20), shown.getPixel(20, 20));
	}

	/* From the shelf's tile: pages come from the shop and are kept encrypted; page 1 shows. */
	@Test
	public void firstOpenDownloadsIssueThenReadsOffline() throws Exception {
		buyAndSync("123/1004");
		// The tile starts the reader; next checks the intent names ReaderActivity and builds it
		// from that intent.
		shelf.findViewById(R.id.latest_issue).performClick();
		ReaderActivity reader = next(shelf, ReaderActivity.class);
		// No null check here, unlike open: a first open has to run the download task.
		until(() -> reader.mAsyync.getStatus() == AsyncTask.Status.FINISHED);
		// Each of the four pages is kept with bytes unlike the shop's, yet decrypts with
		// EncrypteDecrypte's key back to the shop's JPEG; thumbnails are kept exactly as served.
		for (int page = 1; page <= 4; page++) {
			byte[] original = shopFile("123", "1004", "pages/page" + page + ".jpg");
			byte[] kept = Files.readAllBytes(stored("123", "1004", "Files/page" + page + ".jpg").toPath());
			assertFalse(java.util.Arrays.equals(original, kept));
			assertArrayEquals(original, reader.decrypt(EncrypteDecrypte.getKey(), kept));
			assertArrayEquals(shopFile("123", "1004", "thumbs/thumb" + page + ".jpg"),
					Files.readAllBytes(stored("123", "1004", "thumbs/thumb" + page + ".jpg").toPath()));
		}
		// The bar counts downloaded pages, so four pages give 4.
		assertEquals(4, ((ProgressBar) reader.findViewById(R.id.download_progress1)).getProgress());
		assertEquals("Page no:1/4", text(reader, R.id.num_of_page));
		assertShows(reader, "123", "1004", 1);

		// Every https call now fails, so this second open can only read the stored files.
		Screens.withoutNetwork(() -> {
			ReaderActivity offline = open("1004$123$PC Quest$4", 0);
			assertEquals("Page no:1/4", text(offline, R.id.num_of_page));
			assertShows(offline, "123", "1004", 1);
		});
	}

	/* An issue of fewer than four pages shows page 1 when the download ends. */
	@Test
	public void shortIssueShowsFirstPageAtTheEnd() throws Exception {
		buyAndSync("123/1003");
		// With three pages the download ends before any fourth page, and page 1 must still be
		// shown at that point.
		ReaderActivity reader = open("1003$123$PC Quest$3", 0);
		assertEquals("Page no:1/3", text(reader, R.id.num_of_page));
		assertShows(reader, "123", "1003", 1);
	}

	private static void tap(View view, long time) {
		// Down and up 50 ms apart at (100,100); two taps 100 ms apart make a double tap, and taps
		// 900 ms later start a new one.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// Horizontal scale of the image matrix, used as the page's zoom factor.
		return values[Matrix.MSCALE_X];
	}

	/* Next and previous pages; a double tap zooms the page and another zooms back out. The shop
	 * lists one page more than the shelf stored, and the reader is left (Home) and shown again. */
	@Test
	public void turnPagesAndZoom() throws Exception {
		buyAndSync("200/2001");
		// The database now holds 2 pages while MagazineInfo says 3, so page 3 exists only in the
		// shop's listing.
		Screens.database(shelf, db -> db.updateNumberOfPages("2001", "200", 2));
		// Kept as a controller so the same reader can be sent through its lifecycle later.
		ActivityController<ReaderActivity> screen = Robolectric.buildActivity(ReaderActivity.class,
				new Intent().putExtra("MagazineInfo", "2001$200$Voice&Data$3")).setup();
		ReaderActivity reader = screen.get();
		until(() -> reader.mAsyync.getStatus() == AsyncTask.Status.FINISHED);
		click(reader, R.id.button_next_reader);
		assertEquals("Page no:2/3", text(reader, R.id.num_of_page));
		assertShows(reader, "200", "2001", 2);
		click(reader, R.id.button_previous_reader);
		assertEquals("Page no:1/3", text(reader, R.id.num_of_page));
		assertShows(reader, "200", "2001", 1);

		ImageViewTouch page = shownFrame(reader);
		// Fitted scale; a double tap doubles it, e.g. 0.5 becomes 1.0, checked within 0.01.
		float fitted = scale(page);
		long now = SystemClock.uptimeMillis();
		tap(page, now);
		tap(page, now + 100);
		// Idling runs any zoom steps posted to the looper before the scale is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fitted * 2, scale(page), 0.01f);
		tap(page, now + 1000);
		tap(page, now + 1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fitted, scale(page), 0.01f);

		// Home and back on the same instance; from page 1 two Next clicks must reach 3/3, so the
		// page and count survive.
		screen.pause().stop().restart().start().resume();
		click(reader, R.id.button_next_reader);
		click(reader, R.id.button_next_reader);
		assertEquals("Page no:3/3", text(reader, R.id.num_of_page));
		assertShows(reader, "200", "2001", 3);
	}

	/* Opened with no issue named, the reader returns to the shelf. */
	@Test
	public void withoutIssueReturnsToShelf() {
		// No MagazineInfo extra: the reader finishes during setup and starts the shelf.
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class).setup().get();
		assertTrue(reader.isFinishing());
		assertEquals(NewShelfActivity.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
	}

	/* An issue the user has not bought: the shop's message, whose OK returns to the shelf. */
	@Test
	public void issueNotBoughtShowsShopMessage() throws Exception {
		buyAndSync("300/3001");
		// The new account, made on another device, owns nothing, so the shop refuses the issue the
		// reader asks for.
		shelf.setUserName(newAccount("secret1", "other-device"));
		ReaderActivity reader = open("3001$300$Dataquest$3", 0);
		assertTrue(dialog() instanceof WarningDialog);
		assertEquals("You have not purchased this issue.", text(dialog(), R.id.tv_warning));
		click(dialog(), R.id.bok_warning);
		assertTrue(reader.isFinishing());
		// next also asserts that the started activity is NewShelfActivity.
		next(reader, NewShelfActivity.class);
	}

	/* No network on a first open, and no SD card. */
	@Test
	public void noNetworkAndNoSdCard() throws Exception {
		buyAndSync("300/3002");
		Screens.withoutNetwork(() -> {
			// First open with no stored pages and no network: a WarningDailogReader with the
			// no-connection text.
			ReaderActivity reader = open("3002$300$Dataquest$3", 0);
			assertTrue(dialog() instanceof WarningDailogReader);
			assertEquals(reader.getString(R.string.no_internet_connection), text(dialog(), R.id.tv_reader_warning));
		});
		// Back online but with the card removed, the common dialog shows the no-SD-card text.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
				new Intent().putExtra("MagazineInfo", "3002$300$Dataquest$3")).setup().get();
		assertEquals(reader.getString(R.string.no_sdcard), text(dialog(), R.id.textView_common));
	}

	/* Bookmark a page (once), then the bookmarks screen: open, delete, back. */
	@Test
	public void bookmarks() throws Exception {
		buyAndSync("200/2002");
		ReaderActivity first = open("2002$200$Voice&Data$3", 0);
		// Before any bookmark exists, the bookmarks screen shows the no-bookmark dialog.
		click(first, R.id.button_bookmark_reader);
		BookMarksActivity none = next(first, BookMarksActivity.class);
		assertEquals(none.getString(R.string.no_bookmark), text(dialog(), R.id.textView_common));

		ReaderActivity reader = open("2002$200$Voice&Data$3", 0);
		click(reader, R.id.button_next_reader);
		// Bookmarking page 2 twice leaves one row: the second click adds nothing.
		click(reader, R.id.bookmarkthispage);
		assertEquals("Page 2 added to bookmark", ShadowToast.getTextOfLatestToast());
		click(reader, R.id.bookmarkthispage);
		assertEquals(1, Screens.rows(reader, DataQuestDbAdapter::getAllBookmarks));

		click(reader, R.id.button_bookmark_reader);
		BookMarksActivity bookmarks = next(reader, BookMarksActivity.class);
		ListView list = (ListView) bookmarks.findViewById(R.id.bookmarklist);
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("Page 2", text(row, R.id.Book_view));
		// Both sides pass today's yyyy-MM-dd date through the reader's getCorrectDateFormat, so
		// the expected text uses the screen's own format.
		assertEquals(reader.getCorrectDateFormat(new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
				text(row, R.id.Date_view));
		// Opening the bookmark starts a reader at page 2.
		shadowOf(list).performItemClick(0);
		ReaderActivity atBookmark = next(bookmarks, ReaderActivity.class);
		until(() -> atBookmark.mAsyync == null || atBookmark.mAsyync.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("Page no:2/3", text(atBookmark, R.id.num_of_page));

		// Back from the bookmarks screen starts a reader with pageNumber 2, the page it was opened
		// from.
		bookmarks.onBackPressed();
		ReaderActivity back = next(bookmarks, ReaderActivity.class);
		assertEquals(2, back.getIntent().getIntExtra("pageNumber", 0));

		// Deleting from the row empties both the list and the table; a second delete of the same
		// bookmark returns false.
		row.findViewById(R.id.deletebookmark).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, Screens.rows(reader, DataQuestDbAdapter::getAllBookmarks));
		assertFalse(Screens.database(reader, db -> db.deleteBookMark("200", "2002", "2")));
	}

	/* Thumbnails nine at a time; paging by buttons and swipes stops at the last page. */
	@Test
	public void thumbnails() throws Exception {
		buyAndSync("123/1002");
		// Ten pages with nine thumbnails per screen give the screens 1-9 and 10-10.
		ReaderActivity reader = open("1002$123$PC Quest$10", 0);
		// Moving to page 2 first lets the back button be checked to return there.
		click(reader, R.id.button_next_reader);
		click(reader, R.id.button_thumbnail);
		Intent toThumbs = shadowOf(reader).getNextStartedActivity();
		ThumbsProjectActivity thumbs = Robolectric.buildActivity(ThumbsProjectActivity.class, toThumbs).setup().get();
		assertEquals("Pages: 1-9/10", text(thumbs, R.id.textView_numofpages));
		click(thumbs, R.id.button_next);
		// On the last screen only the first slot is visible, and Next there changes nothing.
		assertEquals("Pages: 10-10/10", text(thumbs, R.id.textView_numofpages));
		assertEquals(View.VISIBLE, thumbs.findViewById(R.id.imageView_one).getVisibility());
		assertEquals(View.INVISIBLE, thumbs.findViewById(R.id.imageView_two).getVisibility());
		click(thumbs, R.id.button_next);
		assertEquals("Pages: 10-10/10", text(thumbs, R.id.textView_numofpages));
		long now = SystemClock.uptimeMillis();
		// A left-to-right fling, x 50 to 250 at velocity 1000, goes back to 1-9.
		thumbs.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0),
				MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 200, 0), 1000, 0);
		assertEquals("Pages: 1-9/10", text(thumbs, R.id.textView_numofpages));
		// The third slot must show the shop's thumb3, compared at pixel (5,5).
		byte[] jpeg = shopFile("123", "1002", "thumbs/thumb3.jpg");
		assertEquals(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(5, 5),
				((BitmapDrawable) ((ImageView) thumbs.findViewById(R.id.imageView_three)).getDrawable()).getBitmap().getPixel(5, 5));

		click(thumbs, R.id.imageView_three);
		ReaderActivity atThumb = next(thumbs, ReaderActivity.class);
		assertEquals("Page no:3/10", text(atThumb, R.id.num_of_page));

		// A second thumbnails screen from the same intent; its back button returns to page 2,
		// where the reader was.
		ThumbsProjectActivity again = Robolectric.buildActivity(ThumbsProjectActivity.class, toThumbs).setup().get();
		click(again, R.id.button_backfromthumb);
		ReaderActivity back = next(again, ReaderActivity.class);
		assertEquals("Page no:2/10", text(back, R.id.num_of_page));
	}

	/* The help dialog, closed by OK. */
	@Test
	public void help() throws Exception {
		buyAndSync("123/1001");
		ReaderActivity reader = open("1001$123$PC Quest$4", 0);
		// The help button shows a HelpDialog, and its OK hides it again.
		click(reader, R.id.button_help_reader);
		HelpDialog help = (HelpDialog) dialog();
		assertTrue(help.isShowing());
		click(help, R.id.button_ok_help);
		assertFalse(help.isShowing());
	}
}
