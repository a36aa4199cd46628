/*
 * Runs the app's main screen: a toolbar, a side navigation drawer and a frame container into which
 * the chosen section's fragment is swapped. onCreate builds the drawer entries, four of them with
 * counts read from DatabaseHelper, and then opens the section whose index is saved under
 * "DrawerItem" in the "FontSettingPref" preferences. selectItem is the single dispatch point for
 * drawer taps: it saves the choice, logs an analytics event and either replaces the fragment or
 * opens a store page. In the background, mStatusChecker loads and shows an interstitial ad on a
 * repeating Handler timer. That timer starts in onCreate and is cancelled in onBackPressed and
 * onDestroy.
 */
package bralevia.hindi.jokes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import bralevia.hindi.jokes.database.DatabaseHelper;
import bralevia.hindi.jokes.miscellaneous.CommonClass;
import bralevia.hindi.jokes.sliding.NavDrawerItem;
import bralevia.hindi.jokes.sliding.NavDrawerListAdapter;

public class ActivityMain extends ActionBarActivity {

    /**
     * Created in onCreate before startRepeatingTask, because mStatusChecker posts itself through
     * it on its first run.
     */
    private Handler mHandler;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * mDrawerTitle keeps the activity title shown while the drawer is open; mTitle holds the
     * selected section's title shown once it closes.
     */
    private CharSequence mTitle, mDrawerTitle;
    private String[] mDrawerTitles;
    public TypedArray mDrawerItemImages;
    private NavDrawerListAdapter adapter;
    private ArrayList<NavDrawerItem> navDrawerItems;
    LinearLayout linearDrawer;
    private Toolbar toolbar;
    private CommonClass CC;
    private DatabaseHelper DB;
    /**
     * Delay in milliseconds between interstitial attempts: 120000 ms is two minutes.
     */
    private int mInterval = 120000;
    String pageType;
    /**
     * Persists the last chosen drawer index under "DrawerItem", default 0, so the same section and
     * title come back on the next launch.
     */
    SharedPreferences changeFontPref;
    // Loads and shows an interstitial ad, then schedules itself again after mInterval
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // A fresh InterstitialAd is built on every tick and shown as soon as it loads; a
            // failed load only calls super, so nothing is retried until the next scheduled run.
            final InterstitialAd interstitial = new InterstitialAd(ActivityMain.this);
            interstitial.setAdUnitId(getString(R.string.google_ads_interstitialAdId));
            interstitial.loadAd(new AdRequest.Builder().build());
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }
            });
            // The next attempt is queued whether or not this ad loads, so the loop runs until
            // stopRepeatingTask removes it. That happens in onBackPressed and onDestroy.
            mHandler.postDelayed(mStatusChecker, mInterval);
        }
    };

    @SuppressLint("Recycle")
    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Analytics errors are printed and swallowed so that a tracker problem cannot stop the
        // rest of onCreate from building the screen.
        try {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            t.setScreenName(getString(R.string.main_activity));
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHandler = new Handler();
        CC = new CommonClass(ActivityMain.this, ActivityMain.this);
        DB = new DatabaseHelper(ActivityMain.this);
        navDrawerItems = new ArrayList<NavDrawerItem>();

        // Reads the optional "page" extra from the launching intent; it is null when no such extra
        // was sent.
        pageType = getIntent().getStringExtra("page");
        changeFontPref = getSharedPreferences("FontSettingPref", MODE_PRIVATE);

        // Runs the first ad attempt immediately, which also queues the next one; mHandler must
        // already exist at this point.
        startRepeatingTask();

        if (CC.checkPendingNotification()) {
            CC.displayNotification();
        }

        mTitle = mDrawerTitle = getTitle();
        mDrawerTitles = getResources().getStringArray(R.array.strDrawerItem);
        mDrawerItemImages = getResources().obtainTypedArray(R.array.imgArrayDrawerItem);

        //ABT TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // The title comes from the saved index, e.g. a saved value of 3 shows mDrawerTitles[3];
        // the white font tag is applied through Html.fromHtml.
        toolbar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + mDrawerTitles[changeFontPref.getInt("DrawerItem", 0)] + "</font>"));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Forwards toolbar menu clicks to the drawer toggle so the navigation icon opens
                // and closes the drawer.
                mDrawerToggle.onOptionsItemSelected(item);
                return true;
            }
        });

        linearDrawer = (LinearLayout) findViewById(R.id.linear_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.my_drawer_layout);
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerToggle = new ActionBarDrawerToggle(ActivityMain.this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @SuppressLint("NewApi")
            @Override
            public void onDrawerClosed(View view) {
                toolbar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + mTitle + "</font>"));
                InputMethodManager inputMethodManager = (InputMethodManager) ActivityMain.this.getSystemService(INPUT_METHOD_SERVICE);
                try {
                    // getCurrentFocus can return null when no view has focus, and the resulting
                    // exception is caught here so the drawer callback still reaches super.
                    inputMethodManager.hideSoftInputFromWindow(ActivityMain.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                toolbar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + mDrawerTitle + "</font>"));
                InputMethodManager inputMethodManager = (InputMethodManager) ActivityMain.this.getSystemService(INPUT_METHOD_SERVICE);
                try {
                    inputMethodManager.hideSoftInputFromWindow(ActivityMain.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On every open, the titles, icons and counts are reloaded so the badges reflect
                // database changes made since the last open.
                mDrawerTitles = getResources().getStringArray(R.array.strDrawerItem);
                mDrawerItemImages = getResources().obtainTypedArray(R.array.imgArrayDrawerItem);
                navDrawerItems.clear();
                // When the random count is zero or less, editRandomStatusDatabase is called before
                // the counts are read, so the Random badge shows the value read after that call.
                if (DB.getRandomCount() <= 0) {
                    DB.editRandomStatusDatabase();
                }
                // The first four entries carry a count string (details, random, favourites,
                // categories); the last four use the icon-only constructor. Both arrays need at
                // least eight entries.
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[0], mDrawerItemImages.getResourceId(0, -1), true, "" + DB.getDetailCount()));
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[1], mDrawerItemImages.getResourceId(1, -1), true, "" + DB.getRandomCount()));
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[2], mDrawerItemImages.getResourceId(2, -1), true, "" + DB.getFavouriteCount()));
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[3], mDrawerItemImages.getResourceId(3, -1), true, "" + DB.getCategoryCount()));
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[4], mDrawerItemImages.getResourceId(4, -1)));
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[5], mDrawerItemImages.getResourceId(5, -1)));
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[6], mDrawerItemImages.getResourceId(6, -1)));
                navDrawerItems.add(new NavDrawerItem(mDrawerTitles[7], mDrawerItemImages.getResourceId(7, -1)));
                // The freshly obtained TypedArray is recycled once the resource ids are copied
                // out, as every obtainTypedArray result here is after use.
                mDrawerItemImages.recycle();

                adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
                mDrawerList.setAdapter(adapter);
                // A new adapter loses the highlight, so the saved index is selected again.
                adapter.selectItem(changeFontPref.getInt("DrawerItem", 0));
                super.onDrawerOpened(drawerView);
            }
        };

        // Same eight entries as the drawer-open rebuild, filled once here so the list is populated
        // before the drawer is ever opened.
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[0], mDrawerItemImages.getResourceId(0, -1), true, "" + DB.getDetailCount()));
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[1], mDrawerItemImages.getResourceId(1, -1), true, "" + DB.getRandomCount()));
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[2], mDrawerItemImages.getResourceId(2, -1), true, "" + DB.getFavouriteCount()));
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[3], mDrawerItemImages.getResourceId(3, -1), true, "" + DB.getCategoryCount()));
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[4], mDrawerItemImages.getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[5], mDrawerItemImages.getResourceId(5, -1)));
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[6], mDrawerItemImages.getResourceId(6, -1)));
        navDrawerItems.add(new NavDrawerItem(mDrawerTitles[7], mDrawerItemImages.getResourceId(7, -1)));
        // Closes the helper after the initial counts; onDrawerOpened calls DB again later.
        DB.close();

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
                ((NavDrawerListAdapter) parent.getAdapter()).selectItem(position);
                // A tap normally comes from an open drawer, so this closes it; the else branch
                // opens it otherwise.
                if (mDrawerLayout.isDrawerOpen(linearDrawer))
                    mDrawerLayout.closeDrawer(linearDrawer);
                else
                    mDrawerLayout.openDrawer(linearDrawer);
            }
        });

        // Recycled only after all eight getResourceId calls above have run.
        mDrawerItemImages.recycle();
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);

        // Registers the toggle as the drawer listener; without it, the onDrawerOpened and
        // onDrawerClosed overrides above would never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // Restores the saved section: the adapter highlight first, then selectItem to load the
        // matching fragment.
        adapter.selectItem(changeFontPref.getInt("DrawerItem", 0));
        selectItem(changeFontPref.getInt("DrawerItem", 0));
    }

    /**
     * Calls run directly, so the first ad request happens synchronously on the calling thread;
     * later runs come from mHandler.postDelayed.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removes pending posts of mStatusChecker, which ends the loop because a run in progress
        // is the only thing that re-posts it.
        mHandler.removeCallbacks(mStatusChecker);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called again after state restore so the toolbar's drawer icon matches whether the drawer
        // is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerLayout != null) {
            // Passes the new configuration to the toggle so the drawer indicator updates, for
            // example after rotation.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer is closed when open, but the activity finishes either way, so a single Back
        // press always leaves the screen.
        if (mDrawerLayout.isDrawerOpen(linearDrawer))
            mDrawerLayout.closeDrawer(linearDrawer);

        finish();

        // One last interstitial is requested while the activity finishes; it is shown only if it
        // loads, through the listener below.
        final InterstitialAd interstitial = new InterstitialAd(ActivityMain.this);
        interstitial.setAdUnitId(getString(R.string.google_ads_interstitialAdId));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }
        });

        // Cancels the periodic ads before the default back handling runs.
        stopRepeatingTask();
        super.onBackPressed();
    }

    /**
     * Maps drawer positions to actions: 0 to 2 open DescriptionFragment, 3 the category list, 4
     * contact, 5 the store rating page, 6 about, 7 the publisher's store search.
     */
    private void selectItem(int position) {
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        // Positions 5 and 7 only launch external store pages, so they are neither saved nor used
        // as the title; e.g. tapping 5 while on section 2 keeps "DrawerItem" at 2.
        if (position != 5 && position != 7) {
            changeFontPref.edit().putInt("DrawerItem", position).commit();
            mTitle = mDrawerTitles[position];
        }

        if (position == 0 || position == 1 || position == 2) {
            analyticEventHit("SideBar", "Index/Random/Favorite");
            // Index, Random and Favorite share one fragment class; the "position" argument (0, 1
            // or 2) is what tells them apart.
            DescriptionFragment cFragment = new DescriptionFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            // The static CommonClass.toolbar field is pointed at this activity's toolbar before
            // each fragment is attached.
            CommonClass.toolbar = toolbar;
            cFragment.setArguments(data);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The four animations are enter, exit, popEnter and popExit, in that order.
            ft.setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out);
            // replace removes whatever fragment is in frame_container, so only one section is
            // shown at a time.
            ft.replace(R.id.frame_container, cFragment);
            ft.commit();

        } else if (position == 3) {
            analyticEventHit("SideBar", "CategoryList");
            CategoryListFragment cFragment = new CategoryListFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            CommonClass.toolbar = toolbar;
            cFragment.setArguments(data);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out);
            ft.replace(R.id.frame_container, cFragment);
            ft.commit();

        } else if (position == 4) {
            analyticEventHit("SideBar", "ContactUs");
            ContactUsFragment cFragment = new ContactUsFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            CommonClass.toolbar = toolbar;
            cFragment.setArguments(data);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out);
            ft.replace(R.id.frame_container, cFragment);
            ft.commit();

        } else if (position == 5) {
            analyticEventHit("SideBar", "RateUs");
            try {
                // Opens the app's own listing through a market URI only when CC reports the device
                // online; otherwise a warning toast is shown.
                if (CC.isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } else {
                    CC.toastMessage(getString(R.string.msg_no_internet), R.drawable.ic_warning);
                }
            } catch (Exception ignored) {
            }
        } else if (position == 6) {
            analyticEventHit("SideBar", "AboutUs");
            AboutUsFragment cFragment = new AboutUsFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            CommonClass.toolbar = toolbar;
            cFragment.setArguments(data);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out);
            ft.replace(R.id.frame_container, cFragment);
            ft.commit();

        } else if (position == 7) {
            analyticEventHit("SideBar", "MoreApps");
            try {
                if (CC.isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uses the same online check and swallowed exception as Rate Us, but with a
                    // publisher search query instead of this package's details page.
                    intent.setData(Uri.parse("market://search?q=pub:BraleVia"));
                    startActivity(intent);
                } else {
                    CC.toastMessage(getString(R.string.msg_no_internet), R.drawable.ic_warning);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds a new tracker per call and sends one event whose category is the main_name string,
     * with the given action and label.
     */
    public void analyticEventHit(String hitAction, String hitLabel) {

        Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        t.setScreenName(getString(R.string.main_activity));
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.main_name))
                .setAction(hitAction)
                .setLabel(hitLabel)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // reportActivityStart and reportActivityStop are paired in onStart and onStop, so Google
        // Analytics sees when the activity is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // Dispatches any queued local hits, then stops the ad loop before the activity is torn
        // down.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
        stopRepeatingTask();
        super.onDestroy();
    }

}
