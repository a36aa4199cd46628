/*
 * Lists joke categories from DatabaseHelper and opens a DescriptionFragment when a tapped category
 * has jokes; when it has none, a toast is shown instead. The "position" argument is passed on
 * unchanged, together with the tapped row index as "categoryposition". Building the view also
 * hides the soft keyboard, sends an analytics screen hit, loads a banner ad that stays hidden
 * until it loads, and tints the shared toolbar with the saved text colour.
 */
package bralevia.hindi.jokes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import bralevia.hindi.jokes.database.DatabaseHelper;
import bralevia.hindi.jokes.miscellaneous.CommonClass;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class CategoryListFragment extends Fragment {
	private Activity mActivity;
	private CommonClass CC;
	private DatabaseHelper DB;
	private ArrayList<String> dataList;
	private ListView listCategory;
	private Typeface tf;
	private AdView ads;
	// Read from the arguments bundle and only forwarded to DescriptionFragment; it is not used for
	// display here.
	int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();
		DB = new DatabaseHelper(mActivity);
		CC = new CommonClass(mActivity, mActivity);
		// The fragment must be created with an arguments bundle; a missing "position" key yields
		// 0.
		position = getArguments().getInt("position");
		tf = Typeface.createFromAsset(mActivity.getAssets(), "DroidHindi.ttf");

		View v = inflater.inflate(R.layout.activity_category_list, container,
				false);

		InputMethodManager inputMethodManager = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// getCurrentFocus returns null when nothing has focus; the resulting exception is
			// swallowed so the view is still created.
			inputMethodManager.hideSoftInputFromWindow(mActivity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}

		try {
			Tracker t = GoogleAnalytics.getInstance(mActivity).newTracker(
					R.xml.global_tracker);
			t.setScreenName(mActivity.getString(R.string.category_list_activity));
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ads = (AdView) v.findViewById(R.id.ads_catList);
		ads.loadAd(new AdRequest.Builder().build());
		ads.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				ads.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ads.setVisibility(View.VISIBLE);
			}
		});
		// The banner starts hidden; the listener shows it only after an ad loads and hides it
		// again if loading fails.
		ads.setVisibility(View.GONE);

		dataList = DB.getCategoryList();
		listCategory = (ListView) v.findViewById(R.id.listCategory);
		listCategory.setAdapter(new IndexAdapter(dataList));
		listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long id) {
				// Categories are looked up by their displayed name; an empty ID list means no
				// jokes, so a toast is shown and no navigation happens.
				ArrayList<Integer> allId = DB.getCategoryID(dataList.get(pos));
				if (allId.size() > 0) {
					DescriptionFragment cFragment = new DescriptionFragment();
					Bundle data = new Bundle();
					data.putInt("position", position);
					data.putInt("categoryposition", pos);
					cFragment.setArguments(data);

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(R.anim.right_in, R.anim.right_out,
							R.anim.left_in, R.anim.left_out);
					// The four animations cover enter, exit, pop enter and pop exit; replace swaps
					// out whatever frame_container currently holds.
					ft.replace(R.id.frame_container, cFragment);
					ft.commit();
				} else
					CC.toastMessage(
							getString(R.string.msg_no_Jokes),
							R.drawable.ic_fail);
			}
		});
		// The helper is closed once the list is loaded, while later clicks still call
		// getCategoryID on this same instance.
		DB.close();
		// The colour is rebuilt from its red, green and blue channels only, so any alpha in
		// FontColor is dropped and the toolbar is opaque.
		CommonClass.toolbar
				.setBackgroundColor(Color.rgb(Color.red(CommonClass.FontColor),
						Color.green(CommonClass.FontColor),
						Color.blue(CommonClass.FontColor)));
		return v;
	}

	// Sends an event hit using the category-list category name, with the given action and label,
	// under this screen's name.
	public void analyticEventHit(String hitAction, String hitLabel) {
		Tracker t = GoogleAnalytics.getInstance(mActivity).newTracker(
				R.xml.global_tracker);
		t.setScreenName(mActivity.getString(R.string.category_list_activity));
		t.send(new HitBuilders.EventBuilder()
				.setCategory(mActivity.getString(R.string.category_list_name))
				.setAction(hitAction).setLabel(hitLabel).build());
	}

	// Inflates a new row for every position instead of reusing the recycled view; getItem returns
	// the position, not the category name.
	public class IndexAdapter extends BaseAdapter {

		private ArrayList<String> dataList;

		public IndexAdapter(ArrayList<String> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {

			LayoutInflater inflater1 = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view1 = inflater1
					.inflate(R.layout.custom_index_item, null);

			TextView list_item_title = (TextView) view1
					.findViewById(R.id.list_item_title);
			list_item_title.setTypeface(tf);
			// Rows are numbered from 1 and the name is trimmed: position 0 with " Funny " shows
			// "1. Funny".
			list_item_title.setText((position + 1) + ". "
					+ dataList.get(position).trim());
			return view1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
