/*
 * Binds the NavDrawerItem rows of the list it holds to drawer_list_item views, reusing convertView
 * when one is given. selectItem stores a position and calls notifyDataSetChanged, so visible rows
 * rebind and the highlight moves. Positions double as item ids.
 */
package bralevia.hindi.jokes.sliding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import bralevia.hindi.jokes.R;

/**
 * Drawer list adapter: icon, title and, where it is visible, the count of each row. The row given
 * to selectItem is highlighted.
 */
public class NavDrawerListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * -1 matches no position, so no row is highlighted until selectItem is called.
	 */
	private int selectedPosition = -1;

	public NavDrawerListAdapter(Context context,
			ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	public void selectItem(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.drawer_list_item, parent, false);
		}
		NavDrawerItem item = navDrawerItems.get(position);
		((ImageView) convertView.findViewById(R.id.icon))
				.setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(item
				.getTitle());
		TextView txtCount = (TextView) convertView.findViewById(R.id.counter);
		// Both branches set visibility because a recycled view may still show the previous row's
		// counter.
		if (item.getCounterVisibility()) {
			txtCount.setText(item.getCount());
			txtCount.setVisibility(View.VISIBLE);
		} else {
			txtCount.setVisibility(View.GONE);
		}
		// Unselected rows get colour 0, which is transparent, clearing any highlight a recycled
		// view carries from the selected row.
		convertView.setBackgroundColor(position == selectedPosition ? context
				.getResources().getColor(R.color.drawer_selected) : 0);
		return convertView;
	}
}
