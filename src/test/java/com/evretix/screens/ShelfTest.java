/*
 * Robolectric tests of NewShelfActivity and the screens reached from it: the store, the
 * per-magazine issue list, sorting and dialogs, plus ImageLoaderShelf's cover loading. Most tests
 * make a fresh account, grant issues through the shop, open the shelf with Screens.shelfOf, which
 * sets syncTheShelf, and wait for the sync to clear it before reading visible texts, tags, covers
 * and database rows. Error branches are reached by granting nothing, clearing the active network
 * or running under Screens.withoutNetwork.
 */
package com.evretix.screens;

import static com.evretix.screens.Screens.buy;
import static com.evretix.screens.Screens.click;
import static com.evretix.screens.Screens.dialog;
import static com.evretix.screens.Screens.newAccount;
import static com.evretix.screens.Screens.next;
import static com.evretix.screens.Screens.text;
import static com.evretix.screens.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.appmodel.EvreTixConstants;
import com.evretix.uicomponents.ImageLoaderShelf;
import com.evretix.uicomponents.StoreDialog;
import com.evretix.utils.dboperation.DataQuestDbAdapter;
import com.velnoza.screens.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
	/**
	 * Account name made fresh in setUp for each test.
	 */
	private String user;

	@Before
	public void setUp() throws Exception {
		// newAccount follows setUp so that it registers with the new device id.
		Screens.setUp();
		user = newAccount("secret1", Screens.device);
	}

	private static void synced() throws Exception {
		// The shelf clears syncTheShelf when its sync task ends.
		until(() -> !EvreTixConstants.syncTheShelf);
	}

	/**
	 * Collects visible TextView texts depth-first in child order, so a grid reads row by row;
	 * hidden TextViews are skipped, but a hidden ViewGroup's children are still walked.
	 */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			into.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static boolean coverLoaded(ImageView image) {
		// Loaded means the drawable is a bitmap that was not made from the samplemagazine
		// placeholder resource.
		return image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.samplemagazine;
	}

	/* Nothing purchased: the store dialog, whose OK opens the store. */
	@Test
	public void syncWithNothingPurchasedOffersStore() throws Exception {
		// With nothing granted the sync shows a StoreDialog, and its OK starts PurchaseActivity.
		NewShelfActivity shelf = Screens.shelfOf(user);
		until(() -> dialog() instanceof StoreDialog);
		assertEquals(shelf.getString(R.string.no_magazine_purchased), text(dialog(), R.id.textView_COMMON_DIALOG));
		click(dialog(), R.id.dialog_store_ok);
		next(shelf, PurchaseActivity.class);
	}

	/* The featured title's newest issue on top, the rest three to a row with covers and dates. */
	@Test
	public void syncWithPurchasesFillsFeaturedShelf() throws Exception {
		// Four PC Quest (123) issues and one of magazine 200.
		buy(user, "123/1001", "123/1002", "123/1003", "123/1004", "200/2001");
		NewShelfActivity shelf = Screens.shelfOf(user);
		synced();
		assertEquals(user + "'s Shelf", text(shelf, R.id.tv_guestname));
		ImageView latest = (ImageView) shelf.findViewById(R.id.latest_issue);
		// The newest PC Quest issue, 1004, sits on top; its tag is its MagazineInfo plus one more
		// field.
		assertEquals("1004$123$PC Quest$4$false", latest.getTag());
		LinearLayout grid = (LinearLayout) shelf.findViewById(R.id.magazineGrid);
		assertEquals(1, grid.getChildCount());
		// The other three PC Quest issues fill the single grid row, newest first.
		assertEquals(List.of("05 Mar 2026", "05 Feb 2026", "05 Jan 2026"), texts(grid, new ArrayList<>()));
		ImageView first = (ImageView) grid.findViewById(R.id.imageone);
		until(() -> coverLoaded(latest) && coverLoaded(first));
		// All five granted issues are stored, including the one from magazine 200.
		assertEquals(5, Screens.rows(shelf, DataQuestDbAdapter::getAllIssues));

		// A second sync must not add rows: the count stays 5.
		shelf.syncAll();
		synced();
		assertEquals(5, Screens.rows(shelf, DataQuestDbAdapter::getAllIssues));

	}

	/* A tile per other magazine; a tile opens its issue list, a tap there the reader. */
	@Test
	public void otherMagazinesOpenIssueList() throws Exception {
		buy(user, "123/1004", "200/2001", "200/2002", "300/3001");
		NewShelfActivity shelf = Screens.shelfOf(user);
		synced();
		click(shelf, R.id.tab_othermagazine);
		LinearLayout grid = (LinearLayout) shelf.findViewById(R.id.magazineGrid);
		// The other tab shows one tile per magazine other than 123 and hides the latest-issue
		// area.
		assertEquals(List.of("Voice&Data", "Dataquest"), texts(grid, new ArrayList<>()));
		assertEquals(View.GONE, shelf.findViewById(R.id.shelf_issue_latest).getVisibility());
		ImageView tile = (ImageView) grid.findViewById(R.id.imageone);
		until(() -> coverLoaded(tile));
		// Tapping a tile finishes the shelf and opens that magazine's issue list, newest first.
		tile.performClick();
		assertTrue(shelf.isFinishing());
		LazyListMagsActivity issues = next(shelf, LazyListMagsActivity.class);
		assertEquals("Voice&Data", text(issues, R.id.tv_title_list));
		GridView list = (GridView) issues.findViewById(R.id.list);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("10 Apr 2026", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText());
		assertEquals("10 Feb 2026", ((TextView) list.getChildAt(1).findViewById(R.id.textView1)).getText());
		ImageView cover = (ImageView) list.getChildAt(1).findViewById(R.id.imageView1);
		until(() -> coverLoaded(cover));
		// The second, older issue starts the reader with its MagazineInfo.
		shadowOf(list).performItemClick(1);
		assertEquals("2001$200$Voice&Data$3",
				shadowOf(issues).getNextStartedActivity().getStringExtra("MagazineInfo"));

		LazyListMagsActivity none = Robolectric.buildActivity(LazyListMagsActivity.class,
				new Intent().putExtra("MagazineInfo", "1$999$Nothing stored$0")).setup().get();
		assertEquals(0, ((GridView) none.findViewById(R.id.list)).getAdapter().getCount());
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/* Covers: a view asked for a cached cover while its earlier cover still loads keeps the later one. */
	@Test
	public void reusedViewKeepsItsLatestCover() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoaderShelf loader = new ImageLoaderShelf(screen);
		// The nanoTime query makes both URLs new for each run, so neither cover is already on disk
		// or in the cache.
		String cached = "http://magazines.example/200/2001/cover.jpg?" + System.nanoTime();
		String loading = "http://magazines.example/300/3001/cover.jpg?" + System.nanoTime();
		ImageView other = new ImageView(screen), reused = new ImageView(screen), probe = new ImageView(screen);
		loader.DisplayImage(cached, screen, other, "200", "2001", 1, "", true);
		until(() -> coverLoaded(other));

		// reused asks for the slow cover and then at once for the cached one; the later request
		// must decide what it shows.
		loader.DisplayImage(loading, screen, reused, "300", "3001", 1, "", true);
		loader.DisplayImage(cached, screen, reused, "200", "2001", 1, "", true);
		// Covers are saved under CoverPage with the URL's hashCode as name; the file appearing
		// marks the slow download as done.
		File file = new File(Environment.getExternalStorageDirectory() + "/EvreTix/Magazines/CoverPage", loading.hashCode() + ".jpg");
		until(file::exists);
		// Once probe shows the slow cover, reused must still share other's bitmap.
		loader.DisplayImage(loading, screen, probe, "300", "3001", 1, "", true);
		until(() -> coverLoaded(probe));
		assertSame(shown(other), shown(reused));
	}

	/**
	 * Opens the sort popup, clicks the tracks item at the position (0 Month, 1 Title here) and
	 * checks the popup closes.
	 */
	private void sortBy(NewShelfActivity shelf, int position) {
		click(shelf, R.id.new_shelf_sort);
		assertTrue(shelf.quickAction.isShowing());
		((ViewGroup) shelf.quickAction.getContentView().findViewById(R.id.tracks)).getChildAt(position).performClick();
		assertFalse(shelf.quickAction.isShowing());
	}

	/* Sort the other magazines by Month and by Title. */
	@Test
	public void sortByMonthAndTitle() throws Exception {
		buy(user, "123/1004", "200/2001", "200/2002", "300/3001", "300/3002");
		NewShelfActivity shelf = Screens.shelfOf(user);
		synced();
		click(shelf, R.id.tab_othermagazine);
		LinearLayout grid = (LinearLayout) shelf.findViewById(R.id.magazineGrid);
		sortBy(shelf, 0);
		assertEquals("Month", text(shelf, R.id.new_shelf_sort));
		// By month, each month header is followed by its issue dates, newest month first.
		assertEquals(List.of("May", "15 May 2026", "April", "10 Apr 2026", "March", "15 Mar 2026", "February",
				"10 Feb 2026"), texts(grid, new ArrayList<>()));
		sortBy(shelf, 1);
		assertEquals("Title", text(shelf, R.id.new_shelf_sort));
		List<String> byTitle = texts(grid, new ArrayList<>());
		// By title, Dataquest's header and two dates come first, so Voice&Data's header is at
		// index 3.
		assertEquals("Dataquest", byTitle.get(0));
		assertEquals("Voice&Data", byTitle.get(3));
	}

	/* Issues of January alone are grouped under January. */
	@Test
	public void sortByMonthInJanuary() throws Exception {
		buy(user, "300/3003");
		NewShelfActivity shelf = Screens.shelfOf(user);
		synced();
		click(shelf, R.id.tab_othermagazine);
		sortBy(shelf, 0);
		// A lone January issue still gets its January header.
		assertEquals(List.of("January", "15 Jan 2026"), texts(shelf.findViewById(R.id.magazineGrid), new ArrayList<>()));
	}

	/* The description's about dialog; offline, the no-connection dialog once per loss. */
	@Test
	public void aboutAndOfflineDialogs() throws Exception {
		buy(user, "123/1004");
		NewShelfActivity shelf = Screens.shelfOf(user);
		synced();
		// The description opens the about dialog.
		click(shelf, R.id.tv_description);
		assertTrue(text(dialog(), R.id.textView_common).startsWith("Voice&Data is India's only magazine"));
		dialog().dismiss();

		ConnectivityManager network = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the shelf treats itself as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		click(shelf, R.id.tab_othermagazine);
		Dialog offline = dialog();
		assertEquals(shelf.getString(R.string.no_internet_connection), text(offline, R.id.textView_common));
		click(offline, R.id.dialog_warning_common_ok);
		click(shelf, R.id.tab_othermagazine);
		// After OK, a second offline click shows no new dialog: the latest one is still the first.
		assertSame(offline, dialog());
	}

	/* The store posts the user's data; its button and Back return to the shelf. */
	@Test
	public void storeReturnsToShelf() throws Exception {
		NewShelfActivity shelf = Screens.shelfOf(user);
		until(() -> dialog() instanceof StoreDialog);
		dialog().dismiss();
		click(shelf, R.id.new_shelf_store);
		PurchaseActivity store = next(shelf, PurchaseActivity.class);
		assertEquals(user, text(store, R.id.tv_guestname));
		// Cleared so the next assertion shows that go_to_shelf sets it.
		EvreTixConstants.syncTheShelf = false;
		click(store, R.id.go_to_shelf);
		assertTrue(EvreTixConstants.syncTheShelf);
		next(store, NewShelfActivity.class);
		// Back starts the shelf as well.
		store.onBackPressed();
		next(store, NewShelfActivity.class);
	}

	/* The sync tasks' error branches: no issues, and a network problem, on both tabs. */
	@Test
	public void syncErrors() throws Exception {
		NewShelfActivity shelf = Screens.shelfOf(user);
		until(() -> dialog() instanceof StoreDialog);
		Dialog storeDialog = dialog();
		// Set again so the tab click syncs once more.
		EvreTixConstants.syncTheShelf = true;
		click(shelf, R.id.tab_othermagazine);
		// Skips the progress dialog and waits for the result dialog.
		until(() -> dialog() != storeDialog && !(dialog() instanceof ProgressDialog));
		assertEquals(shelf.getString(R.string.no_magazine_purchased), text(dialog(), R.id.textView_common));

		Screens.withoutNetwork(() -> {
			Dialog before = dialog();
			EvreTixConstants.syncTheShelf = true;
			click(shelf, R.id.tab_othermagazine);
			until(() -> dialog() != before && !(dialog() instanceof ProgressDialog));
			assertEquals(shelf.getString(R.string.no_internet_connection), text(dialog(), R.id.textView_common));

			Dialog otherError = dialog();
			EvreTixConstants.syncTheShelf = true;
			click(shelf, R.id.tab_pcquest);
			until(() -> dialog() != otherError && !(dialog() instanceof ProgressDialog));
			assertEquals(shelf.getString(R.string.no_internet_connection), text(dialog(), R.id.textView_common));
			// After the failed syncs the flag is still set.
			assertTrue(EvreTixConstants.syncTheShelf);
		});
	}
}
