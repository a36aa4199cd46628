/*
 * Builds the About screen from fragment_about_us, filling about_version with the manifest's
 * versionName through the about_us_version format string, then paints the shared
 * CommonClass.toolbar in the current font colour. If the package lookup fails, the stack trace is
 * printed and the version view keeps its layout text. CommonClass.toolbar must be set before this
 * view is created.
 */
package bralevia.hindi.jokes;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bralevia.hindi.jokes.miscellaneous.CommonClass;

/**
 * About screen: the app's name, its version from the manifest and a short text.
 */
public class AboutUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity mActivity = getActivity();
		View v = inflater.inflate(R.layout.fragment_about_us, container, false);

		TextView txtVersion = (TextView) v.findViewById(R.id.about_version);
		try {
			PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0);
			txtVersion.setText(getString(R.string.about_us_version,
					pInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Color.rgb rebuilds the colour without its alpha, so the toolbar is opaque: argb(200,
		// 229, 57, 53) becomes rgb(229, 57, 53).
		CommonClass.toolbar.setBackgroundColor(Color.rgb(
				Color.red(CommonClass.FontColor),
				Color.green(CommonClass.FontColor),
				Color.blue(CommonClass.FontColor)));
		return v;
	}
}
