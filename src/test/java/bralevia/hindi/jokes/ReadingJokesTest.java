/*
 * Robolectric tests that run the app from the splash screen through the main screen's drawer and
 * joke pages, against a database of 14 jokes in 4 categories. The splash tests set the date saved
 * under the Date key in default preferences and count main-screen starts with opened() to tell the
 * timer path from the reshuffle path, while indexes() reads the JokesIndex column so a reshuffle
 * shows as a changed order. Other tests change rows through App.sql before a screen reads them and
 * check saved state in the FontSettingPref preferences.
 */
package bralevia.hindi.jokes;

import static bralevia.hindi.jokes.App.click;
import static bralevia.hindi.jokes.App.db;
import static bralevia.hindi.jokes.App.idle;
import static bralevia.hindi.jokes.App.tapDrawer;
import static bralevia.hindi.jokes.App.text;
import static bralevia.hindi.jokes.App.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import bralevia.hindi.jokes.database.DatabaseHelper;
import bralevia.hindi.jokes.dialogs.DialogLoading;
import bralevia.hindi.jokes.sliding.NavDrawerItem;

@RunWith(RobolectricTestRunner.class)
public class ReadingJokesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Day/month/year with US digits, the form the splash screen stores, so stored dates compare as
	 * strings.
	 */
	private static String date(Calendar c) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
	}

	/**
	 * commit() writes at once, so the splash screen built next reads this date.
	 */
	private void storeDate(String date) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Date", date).commit();
	}

	private String storedDate() {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("Date", "");
	}

	/** Runs the splash screen for the given time and counts the main screens it opens. */
	private int opened(ActivityController<ActivitySplash> splash, long millis) {
		int opened = 0;
		// Advances the main looper 100 ms of fake time per step, so 1500 ms is 15 steps.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				// A short real pause gives work off the main thread time to post back before the
				// next step.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Drains every activity started so far, so each is counted once and the next call
			// begins from none.
			while (shadowOf(splash.get()).getNextStartedActivity() != null)
				opened++;
		}
		return opened;
	}

	private ArrayList<Integer> indexes() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		DatabaseHelper helper = db();
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT JokesIndex FROM Jokes", null);
		while (c.moveToNext())
			list.add(c.getInt(0));
		c.close();
		helper.close();
		return list;
	}

	@Test
	public void firstStartDecryptsDatabaseBehindDialogAndOpensMainOnce() throws Exception {
		// An empty file under an older database name is made before the app is set up; the first
		// start must delete it.
		File dir = new File(context.getFilesDir().getParent(), "databases");
		dir.mkdirs();
		File old = new File(dir, "hindi_jokes_v8");
		assertTrue(old.createNewFile());
		App.install();

		ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
		// On a first start the loading dialog shows while the database is set up, and today's date
		// is saved at once.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLoading);
		assertEquals(date(Calendar.getInstance()), storedDate());
		Intent main = App.splashToMain(splash);
		assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
		idle();
		// After idling no second start may appear, so the main screen opens only once.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertTrue(splash.get().isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(old.exists());
		assertEquals(14, db().getDetailCount());
		assertEquals(4, db().getCategoryCount());
	}

	@Test
	public void laterStartOpensMainAfterTimerOrReshufflesAfterSevenDays() {
		App.start();
		Calendar today = Calendar.getInstance();
		ArrayList<Integer> before = indexes();

		// Six days as the code counts them (a month is 30 days): the timer opens the main screen.
		Calendar six = (Calendar) today.clone();
		// Day 3 of a month gives day 24 + 3 = 27 of the month before, six days back when a month
		// counts as 30 days (30 - 27 + 3 = 6).
		if (today.get(Calendar.DAY_OF_MONTH) > 6) {
			six.add(Calendar.DAY_OF_MONTH, -6);
		} else {
			six.add(Calendar.MONTH, -1);
			six.set(Calendar.DAY_OF_MONTH, 24 + today.get(Calendar.DAY_OF_MONTH));
		}
		storeDate(date(six));
		// Every row is marked so the later count of 14 shows the marks were left unchanged when no
		// reshuffle runs.
		App.sql("UPDATE Jokes SET RandomStatus=1");
		ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
		// None in the first 1.5 s and exactly one in the next 1 s: the timer opens the main screen
		// once, between those times.
		assertEquals(0, opened(splash, 1500));
		assertEquals(1, opened(splash, 1000));
		assertEquals(before, indexes());
		assertEquals(date(six), storedDate());
		assertEquals(14, db().getRandomCount());

		// A month back, across a month (and a year in January): reshuffled, then opened once.
		Calendar month = (Calendar) today.clone();
		month.add(Calendar.MONTH, -1);
		month.set(Calendar.DAY_OF_MONTH, 1);
		storeDate(date(month));
		splash = Robolectric.buildActivity(ActivitySplash.class).setup();
		// A date a month back reshuffles behind the loading dialog, after which the splash opens
		// the main screen itself.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		App.splashToMain(splash);
		// No second main screen follows within 2.5 s, so the timer does not open one as well.
		assertEquals(0, opened(splash, 2500));
		assertEquals(date(today), storedDate());
		Set<Integer> distinct = new HashSet<Integer>(indexes());
		assertEquals(14, distinct.size());
		for (int i = 1; i <= 14; i++)
			assertTrue(distinct.contains(i));

		// The same day of December a year back: a new year counts as a new month, so it reshuffles.
		Calendar december = (Calendar) today.clone();
		december.add(Calendar.YEAR, -1);
		december.set(Calendar.MONTH, Calendar.DECEMBER);
		storeDate(date(december));
		App.splashToMain(Robolectric.buildActivity(ActivitySplash.class).setup());
		assertEquals(date(today), storedDate());
	}

	@Test
	public void drawerShowsCountsReadAgainOnOpenAndSwitchesScreens() {
		ActivityMain main = App.start().get();
		ListView list = (ListView) main.findViewById(R.id.left_drawer);
		assertEquals(8, list.getAdapter().getCount());
		String[] titles = main.getResources().getStringArray(R.array.strDrawerItem);
		for (int i = 0; i < 8; i++)
			assertEquals(titles[i], ((NavDrawerItem) list.getAdapter().getItem(i)).getTitle());

		// Rows change after the screen is built, so matching counts show the drawer reads them
		// again on opening: 14 jokes, 13 for item 1 after joke 5 is marked, 2 favourites, 4
		// categories.
		App.sql("UPDATE Jokes SET Favourite=1 WHERE Id IN (3, 4)");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.my_drawer_layout);
		App.sql("UPDATE Jokes SET RandomStatus=1 WHERE Id=5");
		drawer.openDrawer(Gravity.START);
		// App.frames lets the drawer finish opening before the counts are read.
		App.frames(main);
		String[] counts = { "14", "13", "2", "4" };
		for (int i = 0; i < 4; i++) {
			NavDrawerItem item = (NavDrawerItem) list.getAdapter().getItem(i);
			assertTrue(item.getCounterVisibility());
			assertEquals(counts[i], item.getCount());
		}
		assertFalse(((NavDrawerItem) list.getAdapter().getItem(4)).getCounterVisibility());

		tapDrawer(main, 3);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertEquals("Categories", ((Toolbar) main.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
		assertEquals(3, list.getCheckedItemPosition());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryListFragment);

		// The next start opens on the last content screen.
		ActivityMain again = App.start().get();
		assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryListFragment);
	}

	@Test
	public void allJokesGoThroughTheListAndReopenWhereTheyLeftOff() {
		ActivityMain main = App.start().get();
		assertEquals("Teacher Student", text(main, R.id.txt_title));
		// Position and total are separate views; the random test shows the total view carries its
		// own leading text, so here it holds " of 14".
		assertEquals("1 of 14", text(main, R.id.txt_current_count) + text(main, R.id.txt_total_count));
		click(main, R.id.img_previous);
		assertEquals(main.getString(R.string.msg_already_first), toast());

		// Each Next must show the joke with the next id in getAllDetailID order, so that list's
		// order is the paging order.
		ArrayList<Integer> ids = db().getAllDetailID();
		for (int i = 1; i < 14; i++) {
			click(main, R.id.img_next);
			assertEquals(db().getDetail(ids.get(i)).getDetail(), text(main, R.id.txt_detail));
		}
		assertEquals("14 of 14", text(main, R.id.txt_current_count) + text(main, R.id.txt_total_count));
		click(main, R.id.img_next);
		assertEquals(main.getString(R.string.msg_already_last), toast());

		// Saved one past the last after a move forward: the clamp shows the last again.
		tapDrawer(main, 0);
		assertEquals("14", text(main, R.id.txt_current_count));
		click(main, R.id.img_previous);
		click(main, R.id.img_previous);
		assertEquals("12", text(main, R.id.txt_current_count));
		// After a move back, the reopened screen goes on one further back.
		tapDrawer(main, 0);
		assertEquals("11", text(main, R.id.txt_current_count));
	}

	@Test
	public void randomShowsEachUnseenJokeUntilNoneRemain() {
		ActivityMain main = App.start().get();
		tapDrawer(main, 1);
		// Random mode hides Previous, and the total view counts the jokes still unseen, from 13
		// down to 0.
		assertEquals(View.GONE, main.findViewById(R.id.img_previous).getVisibility());
		Set<String> seen = new HashSet<String>();
		for (int i = 13; i >= 0; i--) {
			assertEquals("Remaining Jokes", text(main, R.id.txt_current_count));
			assertEquals(" " + i, text(main, R.id.txt_total_count));
			// Set.add gives false for a repeat, so no joke may show twice in the 14 steps.
			assertTrue(seen.add(text(main, R.id.txt_detail)));
			assertEquals(i, db().getRandomCount());
			click(main, R.id.img_next);
		}
		assertEquals(main.getString(R.string.msg_already_last), toast());
		assertEquals(14, seen.size());
	}

	@Test
	public void favouritesAreToggledAndListedOnTheirOwn() {
		ActivityMain main = App.start().get();
		tapDrawer(main, 2);
		// With no favourites, the list gives a toast and hides Next and the joke text.
		assertEquals(main.getString(R.string.msg_no_Jokes), toast());
		assertEquals(View.GONE, main.findViewById(R.id.img_next).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.txt_detail).getVisibility());

		tapDrawer(main, 0);
		// Joke 2 is added, joke 3 added and removed again, and joke 4 added, leaving 2 favourites.
		click(main, R.id.img_next);
		View heart = main.findViewById(R.id.img_favorite);
		assertFalse(heart.isSelected());
		click(main, R.id.img_favorite);
		assertTrue(heart.isSelected());
		assertEquals(main.getString(R.string.msg_favourite_added), toast());
		click(main, R.id.img_next);
		click(main, R.id.img_favorite);
		click(main, R.id.img_favorite);
		assertEquals(main.getString(R.string.msg_favourite_remove), toast());
		assertFalse(heart.isSelected());
		click(main, R.id.img_next);
		click(main, R.id.img_favorite);
		assertEquals(2, db().getFavouriteCount());

		tapDrawer(main, 2);
		assertEquals("1 of 2", text(main, R.id.txt_current_count) + text(main, R.id.txt_total_count));
		assertTrue(main.findViewById(R.id.img_favorite).isSelected());
		click(main, R.id.img_next);
		assertEquals(db().getDetail(db().getAllFavouriteID().get(1)).getDetail(), text(main, R.id.txt_detail));
	}

	@Test
	public void categoriesOpenTheirJokesWithTheirOwnPosition() {
		ActivityMain main = App.start().get();
		tapDrawer(main, 3);
		ListView categories = (ListView) main.findViewById(R.id.listCategory);
		assertEquals(4, categories.getAdapter().getCount());
		// Category rows are numbered from 1 before the name.
		View row = categories.getAdapter().getView(0, null, categories);
		assertEquals("1. Doctor", ((android.widget.TextView) row.findViewById(R.id.list_item_title)).getText().toString());

		categories.performItemClick(row, 0, 0);
		idle();
		assertEquals("Doctor", text(main, R.id.txt_title));
		assertEquals("1 of 3", text(main, R.id.txt_current_count) + text(main, R.id.txt_total_count));
		click(main, R.id.img_next);
		// One Next saves position 2 under Position0, the key for the first category.
		assertEquals(2, main.getSharedPreferences("FontSettingPref", 0).getInt("Position0", 0));

		tapDrawer(main, 3);
		categories = (ListView) main.findViewById(R.id.listCategory);
		// The rows go after the list is drawn, so the second category opens empty; this gives a
		// toast and keeps the category list.
		App.sql("DELETE FROM Jokes WHERE Title='Dost'");
		categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
		idle();
		assertEquals(main.getString(R.string.msg_no_Jokes), toast());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryListFragment);
	}

	@Test
	public void rateUsAndMoreAppsOpenTheStoreWhenOnline() {
		ActivityMain main = App.start().get();
		// Categories is opened first so the saved DrawerItem can be seen to stay 3 after both
		// store links.
		tapDrawer(main, 3);
		tapDrawer(main, 5);
		assertEquals("market://details?id=bralevia.hindi.jokes", shadowOf(main).getNextStartedActivity().getDataString());
		tapDrawer(main, 7);
		assertEquals("market://search?q=pub:BraleVia", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(3, main.getSharedPreferences("FontSettingPref", 0).getInt("DrawerItem", -1));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the store link is not opened.
		shadowOf(cm).setActiveNetworkInfo(null);
		tapDrawer(main, 5);
		assertEquals(main.getString(R.string.msg_no_internet), toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aboutUsOpensAndBackFinishesMain() {
		ActivityMain main = App.start().get();
		tapDrawer(main, 6);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AboutUsFragment);
		assertEquals("Version 1.9", text(main, R.id.about_version));

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.my_drawer_layout);
		drawer.openDrawer(Gravity.START);
		App.frames(main);
		// mHandler is private, so it is read by reflection to check mStatusChecker is queued while
		// the screen runs.
		Handler handler = ReflectionHelpers.getField(main, "mHandler");
		assertTrue(handler.hasCallbacks(main.mStatusChecker));
		// One back press with the drawer open closes it, finishes the screen and removes the
		// queued mStatusChecker.
		main.onBackPressed();
		App.frames(main);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertTrue(main.isFinishing());
		assertFalse(handler.hasCallbacks(main.mStatusChecker));
	}
}
