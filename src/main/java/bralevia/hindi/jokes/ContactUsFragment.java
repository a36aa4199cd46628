/*
 * Runs the contact form screen: onCreateView inflates the layout, wires four input fields and two
 * round buttons, and starts a banner ad and a screen-view hit. Pressing send runs
 * sendContactDetail, which checks the fields in a fixed order and stops at the first failure,
 * marking that field with an error. When all fields pass, it fills contactProperty, builds a
 * signed query URL into dataURL and starts addContact. addContact fetches that URL off the UI
 * thread, reads an error code from the JSON reply and shows a matching toast. On success it clears
 * the form via reset.
 */
package bralevia.hindi.jokes;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import bralevia.hindi.jokes.dialogs.DialogLoading;
import bralevia.hindi.jokes.miscellaneous.CircleButton;
import bralevia.hindi.jokes.miscellaneous.CommonClass;
import bralevia.hindi.jokes.miscellaneous.GPSTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment {

	/**
	 * Views come from the inflated layout in onCreateView, so they are null until that runs; reset
	 * and sendContactDetail depend on them.
	 */
	private EditText contact_name, contact_email_id, contact_phone,
			contact_message;
	private CircleButton contact_btn_send, contact_btn_reset;

	private CommonClass CC;
	private Activity mActivity;

	GPSTracker gps;
	PackageInfo pInfo;

	/**
	 * Ten slots, filled only in sendContactDetail: admin id, name, email, phone, message,
	 * platform, device name, app version, latitude, longitude; the same order is used for the
	 * query parameters and the hash.
	 */
	String[] contactProperty = { "", "", "", "", "", "", "", "", "", "" };

	/**
	 * Written by sendContactDetail just before addContact starts, and read by addContact's worker
	 * thread, so it must be set before execute.
	 */
	String dataURL;
	private Typeface tf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();

		View v = inflater.inflate(R.layout.activity_contact_us, container,
				false);

		// Kept in tf so addContact can apply it to the loading dialog's text; addContact checks tf
		// for null before using it.
		tf = Typeface.createFromAsset(mActivity.getAssets(),
				"DroidHindi.ttf");

		CC = new CommonClass(mActivity, mActivity);

		gps = new GPSTracker(mActivity);

		try {
			pInfo = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}
		/* ============= Google Analytics ============= */
		try {

			// Any failure while building or sending the screen-view hit is caught and only
			// printed, so analytics problems do not stop the view from being created.
			Tracker t = GoogleAnalytics.getInstance(mActivity).newTracker(
					R.xml.global_tracker);
			t.setScreenName(mActivity.getString(R.string.contact_us_activity));
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final AdView ads = (AdView) v.findViewById(R.id.ads_contactUs);
		AdRequest adRequest = new AdRequest.Builder().build();

		ads.loadAd(adRequest);
		// The ad view only becomes visible from onAdLoaded; a failed load leaves it hidden, so no
		// empty ad area takes space.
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
		ads.setVisibility(View.GONE);
		/* ========== Contact Name ========== */
		contact_name = (EditText) v.findViewById(R.id.contact_name);

		/* ========== Contact Email Id ========== */
		contact_email_id = (EditText) v.findViewById(R.id.contact_email_id);

		/* ========== Contact Phone ========== */
		contact_phone = (EditText) v.findViewById(R.id.contact_phone);

		/* ========== Contact Message ========== */
		contact_message = (EditText) v.findViewById(R.id.contact_message);

		/* ========== Send Button ========== */
		contact_btn_send = (CircleButton) v.findViewById(R.id.contact_btn_send);
		// Rebuilding the colour from its red, green and blue parts drops the alpha. For example, a
		// FontColor of 0x80FF0000 becomes opaque 0xFFFF0000.
		contact_btn_send.setColor(Color.rgb(Color.red(CommonClass.FontColor),
				Color.green(CommonClass.FontColor),
				Color.blue(CommonClass.FontColor)));

		// Runs before the text watchers are added, so clearing the fields here does not fire them;
		// it also gives the name field initial focus.
		reset();

		// Each watcher clears the field's error marker after any edit, so an error set by
		// sendContactDetail disappears as soon as the user changes that field.
		contact_name.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				contact_name.setError(null, null);
			}
		});

		contact_email_id.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				contact_email_id.setError(null, null);
			}
		});

		contact_phone.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				contact_phone.setError(null, null);
			}
		});

		contact_message.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

				contact_message.setError(null, null);
			}
		});

		contact_btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				analyticEventHit("Button", "Send");
				sendContactDetail();
			}
		});
		contact_btn_send.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				CC.toastMessage(
						mActivity.getString(R.string.msg_send),
						R.drawable.ic_info);
				// The long press is consumed, so the click listener does not also run when the
				// finger lifts.
				return true;
			}
		});

		contact_btn_reset = (CircleButton) v.findViewById(R.id.contact_btn_reset);
		contact_btn_reset.setColor(Color.rgb(Color.red(CommonClass.FontColor),
				Color.green(CommonClass.FontColor),
				Color.blue(CommonClass.FontColor)));
		contact_btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				analyticEventHit("Button", "Reset");
				reset();
			}
		});
		contact_btn_reset.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				CC.toastMessage(
						mActivity.getString(R.string.msg_reset),
						R.drawable.ic_info);
				return true;
			}
		});

		// The shared toolbar is recoloured each time this view is created, using the same opaque
		// colour as the buttons.
		CommonClass.toolbar.setBackgroundColor(Color.rgb(
				Color.red(CommonClass.FontColor),
				Color.green(CommonClass.FontColor),
				Color.blue(CommonClass.FontColor)));
		return v;
	}

	/**
	 * Empties all four fields and returns focus to the name field. Used at startup, by the reset
	 * button and after a successful send.
	 */
	public void reset() {

		contact_name.setText("");
		contact_message.setText("");
		contact_email_id.setText("");
		contact_phone.setText("");

		contact_name.requestFocus();
	}

	/**
	 * Validates the form and, if valid, submits it to the web service.
	 */
	private void sendContactDetail() {

		if (CC.isOnline()) {

			// Checks run name, email, phone, then message; only the first failing field gets an
			// error and focus, so the user fixes one field per press.
			if (contact_name.getText().toString().trim()
					.equalsIgnoreCase("")) {

				contact_name.setError(mActivity
						.getString(R.string.contact_msg_name));
				contact_name.requestFocus();
			} else if (!CC.checkName(contact_name.getText().toString()
					.trim())) {

				contact_name.requestFocus();
				contact_name.setError(mActivity
						.getString(R.string.contact_msg_name_validate));

			} else if (contact_email_id.getText().toString().trim()
					.equalsIgnoreCase("")) {

				contact_email_id.setError(mActivity
						.getString(R.string.contact_msg_email));
				contact_email_id.requestFocus();
			} else if (!CC.checkEmail(contact_email_id.getText()
					.toString().trim())) {

				contact_email_id.requestFocus();
				contact_email_id.setError(mActivity
						.getString(R.string.contact_msg_valid_email));

			} else if (contact_phone.getText().toString().trim()
					.equalsIgnoreCase("")) {

				contact_phone.setError(mActivity
						.getString(R.string.contact_msg_mobile));
				contact_phone.requestFocus();
			} else if (contact_phone.getText().toString().trim()
					.length() < 10) {

				contact_phone.requestFocus();
				contact_phone.setError(mActivity
						.getString(R.string.contact_msg_valid_phone));

			} else if (contact_message.getText().toString().trim()
					.equalsIgnoreCase("")) {

				contact_message.setError(mActivity
						.getString(R.string.contact_msg_message));
				contact_message.requestFocus();
			} else {

				// Name, email, phone and message are stored untrimmed even though validation used
				// trimmed values.
				contactProperty[0] = mActivity.getString(R.string.nt_admin_id);
				contactProperty[1] = contact_name.getText().toString();
				contactProperty[2] = contact_email_id.getText().toString();
				contactProperty[3] = contact_phone.getText().toString();
				contactProperty[4] = contact_message.getText().toString();
				contactProperty[5] = "Android";
				contactProperty[6] = getDeviceName();
				contactProperty[7] = pInfo.versionName + "("
						+ pInfo.versionCode + ")";
				contactProperty[8] = gps.getLatitude() + "";
				contactProperty[9] = gps.getLongitude() + "";

				for (int i = 0; i < contactProperty.length; i++) {
					Log.d("Property", contactProperty[i]);
				}

				// Each value is added with appendQueryParameter, which percent-encodes it, so
				// spaces or '&' in a message cannot break the query string.
				dataURL = CommonClass.WebServiceUrl
						+ "addUserContact_Detail.php";
				dataURL = Uri.parse(dataURL).buildUpon()
						.appendQueryParameter("ncat_id", contactProperty[0])
						.appendQueryParameter("con_name", contactProperty[1])
						.appendQueryParameter("con_email", contactProperty[2])
						.appendQueryParameter("con_phone", contactProperty[3])
						.appendQueryParameter("con_message", contactProperty[4])
						.appendQueryParameter("con_type", contactProperty[5])
						.appendQueryParameter("con_about_phone",
								contactProperty[6])
						.appendQueryParameter("con_app_version",
								contactProperty[7])
						.appendQueryParameter("con_latitude", contactProperty[8])
						.appendQueryParameter("con_longitude",
								contactProperty[9])
						.appendQueryParameter(
								"hkey",
								CommonClass.md5(contactProperty[0] + "|"
										+ contactProperty[1] + "|"
										+ contactProperty[2] + "|"
										+ contactProperty[3] + "|"
										+ contactProperty[4] + "|"
										+ contactProperty[5] + "|"
										+ contactProperty[6] + "|"
										+ contactProperty[7] + "|"
										+ contactProperty[8] + "|"
										+ contactProperty[9] + "|"
										+ CommonClass.SecureKey)).build()
						.toString();

				// A new task instance is created per send because an AsyncTask can be executed
				// only once.
				new addContact().execute();

			}
		} else {

			CC.toastMessage(mActivity.getString(R.string.msg_no_internet),
					R.drawable.ic_warning);
		}
	}

	/**
	 * Returns the model alone, capitalised, when it already begins with the manufacturer;
	 * otherwise it combines both with the SDK string. Example: manufacturer "LGE", model "Nexus
	 * 5", SDK "23" gives "LGE - Nexus 5(OS: 23)"; manufacturer "samsung", model "samsung X" gives
	 * "Samsung X".
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " - " + model + "(" + "OS: "
					+ Build.VERSION.SDK + ")";
		}
	}

	/**
	 * Upper-cases only the first character and leaves the rest unchanged: "lge" becomes "Lge".
	 * Null or empty input gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Sends an event hit whose category is the contact screen name and whose action and label are
	 * the given values. Called from the button click handlers.
	 */
	public void analyticEventHit(String hitAction, String hitLabel) {
		Tracker t = GoogleAnalytics.getInstance(mActivity).newTracker(
				R.xml.global_tracker);
		t.setScreenName(mActivity.getString(R.string.contact_us_activity));
		t.send(new HitBuilders.EventBuilder()
				.setCategory(mActivity.getString(R.string.contact_us_name))
				.setAction(hitAction).setLabel(hitLabel).build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/*
	 * Sends the contact details to the web service and shows the result.
	 */
	private class addContact extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog is created and shown in onPreExecute and dismissed at the end of
		 * onPostExecute. It is not cancelable, so the user waits for the reply.
		 */
		private DialogLoading loadingDlg;

		private String conResponse = "";
		/**
		 * 901 is the fallback code when the reply is not JSON or has no "errorcode" key.
		 */
		private int errorCode = 901;

		protected void onPreExecute() {

			loadingDlg = new DialogLoading(mActivity);
			loadingDlg.setCancelable(false);

			loadingDlg.show();
			loadingDlg.setMesssage(mActivity
					.getString(R.string.msg_please_wait));
			if (tf != null) {
				loadingDlg.setTypeface(tf);
			}
			super.onPreExecute();
		}

		protected Void doInBackground(final Void... params) {
			try {

				// doInBackground already runs off the UI thread. This extra thread is joined at
				// once, so the task still finishes only after the fetch ends. join also makes the
				// thread's write to conResponse visible here. Any exception leaves conResponse as
				// "".
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							conResponse = CommonClass.getDataFromURL(dataURL);
						} catch (Exception e) {
							conResponse = "";
							e.printStackTrace();
						}
					}
				});
				th.start();
				th.join();
			} catch (Exception e) {
				conResponse = "";
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.i("RESULT", conResponse);
			JSONObject ResObj;
			try {
				// An empty conResponse makes the JSONObject constructor throw, so a failed fetch
				// ends up as code 901.
				ResObj = new JSONObject(conResponse);
				errorCode = ResObj.optInt("errorcode", 901);
			} catch (JSONException e) {
				e.printStackTrace();
				errorCode = 901;
			}

			// onPostExecute already runs on the UI thread, so runOnUiThread runs each block at
			// once, before the dialog is dismissed. Codes 102 and 901 share one message. Any code
			// not listed shows no toast, and the dialog is still dismissed.
			if (errorCode == 0) {

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CC.toastMessage(
								mActivity
										.getString(R.string.contact_msg_send_success),
								R.drawable.ic_success);
						reset();
					}
				});

			} else if (errorCode == 101) {

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CC.toastMessage(
								mActivity
										.getString(R.string.contact_msg_send_fail_repeat),
								R.drawable.ic_fail);
					}
				});
			} else if (errorCode == 102) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CC.toastMessage(
								mActivity
										.getString(R.string.contact_msg_send_fail_insert),
								R.drawable.ic_fail);
					}
				});
			} else if (errorCode == 103) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CC.toastMessage(
								mActivity
										.getString(R.string.contact_msg_send_fail_invalid),
								R.drawable.ic_fail);
					}
				});
			} else if (errorCode == 901) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CC.toastMessage(
								mActivity
										.getString(R.string.contact_msg_send_fail_insert),
								R.drawable.ic_fail);
					}
				});
			}
			loadingDlg.dismiss();
		}
	}
}
