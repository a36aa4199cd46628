/*
 * Holds helpers shared across the app's screens: connectivity and installed-app checks, sharing
 * text through Twitter, SMS, email, WhatsApp, Google+ or the clipboard, form validation, a custom
 * toast, and small stores in shared preferences. An instance pairs a Context, used for system
 * services and strings, with an Activity, used to inflate views, start intents and build dialogs;
 * static members serve callers without an instance. A push notification flows through the "myPref"
 * preferences: addNewNotification saves it and sets an unread flag, checkPendingNotification reads
 * that flag, displayNotification shows a dialog, and setNotificationRead clears the flag. A push
 * key is registered by running addPushKey, which fetches the URL built by getPushNotificationKey
 * through getDataFromURL on a background thread.
 */
package bralevia.hindi.jokes.miscellaneous;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import bralevia.hindi.jokes.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CommonClass {
	private final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
					+ "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]{2,})$");

	/**
	 * Used with matches(), so the whole name must be letters and spaces, and an empty string
	 * fails.
	 */
	private final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z ]+");

	public static final String PREF_NAME = "FontSettingPref";
	public static int FontColor =0;

	private Context context;
	private Activity activity;
	
	public static final String PAGE_INDEX = "page_index";
	public static final String PAGE_FAVOURITE = "page_favourite";
	public static final String PAGE_CATEGORY = "page_category";
	public static final String PAGE_RANDOM = "page_random";
	public static final String PAGE = "page";
	public static final String PAGE_SPLASH = "page_splash";
	public static final String PAGE_STATUS = "page_status";
	public static final String PAGE_SUGGEST = "page_suggest";
	public static final String PAGE_WRITER = "page_writer";
	public static Toolbar toolbar = null;
	public static final String TYPEFACE_NAME="DroidHindi.ttf";
	
	/**
	 * getPushNotificationKey appends a file name straight onto this value, so it must end with
	 * '/'.
	 */
	public static String WebServiceUrl = "http://203.0.113.10/guj_ebook/QA/rest/";
	public static String SecureKey     = "YOUR_SECURE_KEY";
	public static final String PUSH_KEY = "push_key";
	
	/**
	 * Keys in the "myPref" preferences that hold the single stored notification and its unread
	 * flag.
	 */
	public static final String PUSH_NOT_SUBJECT = "notSubject",PUSH_NOT_MSG="notMsg",PUSH_NOT_URL="notUrl",PUSH_NOT_READ="notRead";

	public CommonClass(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; any exception
	 * gives false.
	 */
	public boolean isOnline() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ninfo=cm.getActiveNetworkInfo();
			return (ninfo!=null && ninfo.isConnected());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Static twin of isOnline for callers without an instance, such as the dialog listeners below.
	 */
	public static boolean isOnline(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ninfo=cm.getActiveNetworkInfo();
			return (ninfo!=null && ninfo.isConnected());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Looks up a package name; NameNotFoundException means it is absent and gives false.
	 */
	public boolean isInstalled(String uri) {
		PackageManager packageManager = activity.getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(uri,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Checks run in order of length, then install, then connectivity, and only the first failure
	 * shows its toast; the test is strictly below 140, so a 139-character message passes and a
	 * 140-character one does not.
	 */
	public void twitter(String message) {
		if (message.length() < 140) {
			if (isInstalled("com.twitter.android")) {
				if (isOnline()) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/*");
					shareIntent.setPackage("com.twitter.android");
					shareIntent.putExtra(Intent.EXTRA_TEXT, message);
					activity.startActivity(shareIntent);
				} else
					toastMessage(context.getString(R.string.msg_no_internet),
							R.drawable.ic_warning);
			} else
				toastMessage(context.getString(R.string.msg_app_not_install),
						R.drawable.ic_fail);
		} else
			toastMessage(context.getString(R.string.msg_twitter_limit),
					R.drawable.ic_warning);
	}

	/**
	 * The limit is strictly below 160 characters; no connectivity check is made, and a missing SMS
	 * handler shows a toast through the ActivityNotFoundException catch.
	 */
	public void sms(String message) {
		if (message.length() < 160) {
			try {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", message);
				sendIntent.setType("vnd.android-dir/mms-sms");
				activity.startActivity(sendIntent);
			} catch (ActivityNotFoundException e) {
				toastMessage(
						context.getString(R.string.msg_sms_app_not_found),
						R.drawable.ic_warning);
			}
		} else
			toastMessage(context.getString(R.string.msg_sms_limit),
					R.drawable.ic_warning);
	}

	/**
	 * Any exception, including a missing mail app, lands in the catch and shows the
	 * configure-email toast.
	 */
	public void email(String message) {
		try {
			if (isOnline()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri data = Uri.parse("mailto:");
				i.putExtra(
						Intent.EXTRA_SUBJECT,
						context.getString(R.string.share_subject,
								context.getString(R.string.app_name)));
				// The body is the message, a space, three line breaks, then the same subject line
				// with the app name filled in.
				i.putExtra(
						Intent.EXTRA_TEXT,
						message
								+ " \n\n\n"
								+ context.getString(R.string.share_subject,
										context.getString(R.string.app_name)));
				i.setData(data);
				activity.startActivity(Intent.createChooser(i, "Send mail.."));
			} else
				toastMessage(context.getString(R.string.msg_no_internet),
						R.drawable.ic_warning);
		} catch (Exception ex) {
			toastMessage(context.getString(R.string.msg_configure_email),
					R.drawable.ic_fail);
			ex.printStackTrace();
		}
	}

	/**
	 * The install check comes before the connectivity check, so an uninstalled app reports that
	 * even when offline.
	 */
	public void whatsApp(String message) {
		if (isInstalled("com.whatsapp")) {
			try {
				if (isOnline()) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.setPackage("com.whatsapp");
					shareIntent.putExtra(Intent.EXTRA_TEXT, message);
					activity.startActivity(shareIntent);
				} else
					toastMessage(context.getString(R.string.msg_no_internet),
							R.drawable.ic_warning);
			} catch (Exception ex) {
			}
		} else
			toastMessage(context.getString(R.string.msg_app_not_install),
					R.drawable.ic_fail);
	}

	public void googlePlus(String message) {
		if (isInstalled("com.google.android.apps.plus")) {
			try {
				if (isOnline()) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.setPackage("com.google.android.apps.plus");
					shareIntent.putExtra(Intent.EXTRA_TEXT, message);
					activity.startActivity(shareIntent);
				} else
					toastMessage(context.getString(R.string.msg_no_internet),
							R.drawable.ic_warning);
			} catch (Exception ex) {
			}
		} else
			toastMessage(context.getString(R.string.msg_app_not_install),
					R.drawable.ic_fail);
	}

	/**
	 * Below API 11 the older text clipboard is used; from 11 on a ClipData labelled with the app
	 * name is set, then the device vibrates for 200 ms and a success toast shows.
	 */
	@SuppressLint("NewApi")
	public void copy(String message) {
		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(message);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText(context.getString(R.string.app_name), message);
			clipboard.setPrimaryClip(clip);
		}
		Vibrator vibe = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(200);
		toastMessage(context.getString(R.string.msg_copied),
				R.drawable.ic_success);
	}
	
	/**
	 * Static and shared: getPushNotificationKey stores its last built URL here, while
	 * getDataFromURL's parameter of the same name shadows it.
	 */
	static String dataURL;
	/**
	 * Performs a blocking HTTP GET and returns the response body as a string; network and protocol
	 * errors propagate to the caller, so callers run it off the UI thread, as addPushKey does.
	 */
	public static String getDataFromURL(String dataURL) throws ConnectException,
	ClientProtocolException, IOException {
		Log.e("URL", "dataURL=> " + dataURL);
		HttpGet request = new HttpGet(dataURL);
		DefaultHttpClient client = new DefaultHttpClient();
		// Each call has its own client, so its connections are shut down when the call ends.
		try {
			HttpResponse res = client.execute(request);
			HttpEntity ent = res.getEntity();
			return EntityUtils.toString(ent);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}	
	
	/**
	 * Returns the 32-character uppercase hex digest of the string's bytes in the platform default
	 * charset, or "" if MD5 is unavailable.
	 */
	@SuppressLint("DefaultLocale")
	public static String md5(String s) 
	{
		String result="";
		try 
		{

			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++)
			{
				// Adding 256 forces three hex digits so substring(1) keeps exactly two with a
				// leading zero: byte 0x0A gives 266, "10a", then "0a".
				int tmp = (messageDigest[i] & 0xff) + 256;
				hexString.append(Integer.toString(tmp, 16).substring(1));
			}     

			System.out.println("Digest(in hex format):: " +hexString.toString());
			result = hexString.toString().toUpperCase();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		} 
		return result;
	}

	/**
	 * Only the first failing check shows a toast: blank fields, then email format, then a trimmed
	 * phone shorter than 10 characters, so "98765" gives the phone message; each argument must be
	 * non-null because trim() is called on it.
	 */
	@SuppressLint("DefaultLocale")
	public boolean checkValidation(String con_name, String con_email,
			String con_phone, String con_message) {
		boolean valid = false;
		if (con_name.trim().equals("") || con_email.trim().equals("")
				|| con_phone.trim().equals("") || con_message.trim().equals(""))
			toastMessage(
					context.getString(R.string.contact_msg_input_all_detail),
					R.drawable.ic_warning);
		else if (!checkEmail(con_email.trim()))
			toastMessage(context.getString(R.string.contact_msg_valid_email),
					R.drawable.ic_warning);
		else if (con_phone.trim().length() < 10)
			toastMessage(context.getString(R.string.contact_msg_valid_phone),
					R.drawable.ic_warning);
		else
			valid = true;
		return valid;
	}

	public boolean checkEmail(String email_address) {
		return EMAIL_ADDRESS_PATTERN.matcher(email_address).matches();
	}

	/**
	 * Not called by checkValidation, so names are never checked against NAME_PATTERN there.
	 */
	public boolean checkName(String name) {
		return NAME_PATTERN.matcher(name).matches();
	}

	/**
	 * image is a drawable resource id shown beside the text; the layout is inflated with no parent
	 * and the toast shows long and vertically centered.
	 */
	@SuppressLint("InflateParams")
	public void toastMessage(String message, int image) {
		Log.i("TOAST", message);
		View v = activity.getLayoutInflater().inflate(R.layout.custom_toast, null);
		TextView toast_tv_msg = (TextView) v.findViewById(R.id.toast_tv_msg);
		ImageView toast_iv_img = (ImageView) v.findViewById(R.id.ivMessageIMG);
		toast_tv_msg.setText(message);
		toast_iv_img.setImageResource(image);
		Toast toast = new Toast(activity);
		toast.setView(v);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Stored under "Date" in the default preferences, not "myPref"; commit() writes synchronously.
	 */
	public void setDatabaseUpdateStatus(String Date){
		SharedPreferences mypref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor Editor1 = mypref.edit();
		Editor1.putString("Date", Date);
		Editor1.commit();
	}
	
	/**
	 * Returns "" until setDatabaseUpdateStatus has run.
	 */
	public String getDatabaseUpdateStatus(){
		SharedPreferences mypref = PreferenceManager.getDefaultSharedPreferences(context);
		return mypref.getString("Date", "");
	}
	
	/**
	 * True from addNewNotification until setNotificationRead runs.
	 */
	public boolean checkPendingNotification() {
		final SharedPreferences savedSession = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);	
		return savedSession.getBoolean(PUSH_NOT_READ, false);
	}
	/**
	 * Overwrites the previous subject, message and URL, so only the latest notification is kept.
	 */
	public static void addNewNotification(Context context,String notSubject,String notMsg,String notUrl) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(PUSH_NOT_SUBJECT, notSubject);
		editor.putString(PUSH_NOT_MSG, notMsg);
		editor.putString(PUSH_NOT_URL, notUrl);
		editor.putBoolean(PUSH_NOT_READ, true);
		editor.commit();
	}
	/**
	 * The subject picks the dialog, compared case-insensitively: "new app" opens the stored URL,
	 * "update" opens this app's store page, and anything else shows only the message with a close
	 * button; missing keys read as "", which reaches the last case.
	 */
	public void displayNotification(){
		final SharedPreferences savedSession = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);	
		String not_subject = savedSession.getString(PUSH_NOT_SUBJECT, "");		
		String not_message=savedSession.getString(PUSH_NOT_MSG, "");
		String not_url=savedSession.getString(PUSH_NOT_URL, "");
		Log.w("NOT","not_subject => "+not_subject);
		Log.w("NOT","not_message => "+not_message);
		Log.w("NOT","not_url => "+not_url); 
		if(not_subject!=null){
			if(not_subject.equalsIgnoreCase("new app") && not_url!=null){
				// Html.fromHtml turns markup and entities into plain text, so "&amp;" in the
				// stored URL becomes "&".
				final String url=Html.fromHtml(not_url).toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.app_name));
				builder.setMessage(not_message)
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.download_now), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The flag is cleared before the connectivity check, so tapping while
						// offline still marks it read.
						setNotificationRead(activity);
						if(CommonClass.isOnline(activity)){
							Intent shareIntent = new Intent(Intent.ACTION_VIEW);
							shareIntent.addCategory(Intent.CATEGORY_BROWSABLE);
							shareIntent.setData(Uri.parse(url));
							activity.startActivity(shareIntent);
						}else{
							toastMessage(activity.getString(R.string.msg_no_internet), R.drawable.ic_warning);
						}
					}
				})
				.setNegativeButton(activity.getString(R.string.later), new DialogInterface.OnClickListener() {
					// "Later" leaves the unread flag set, so the same notification can be shown
					// again.
					public void onClick(DialogInterface dialog, int id) {	}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}else if(not_subject.equalsIgnoreCase("update")){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.app_name));
				builder.setMessage(not_message)
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.update_now), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						setNotificationRead(activity);
						if(CommonClass.isOnline(activity)){
							Intent shareIntent = new Intent(Intent.ACTION_VIEW);
							// A market: URI aimed at this app's own package name.
							shareIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
							activity.startActivity(shareIntent);
						}else{
							toastMessage(activity.getString(R.string.msg_no_internet), R.drawable.ic_warning);
						}
					}
				})
				.setNegativeButton(activity.getString(R.string.later), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {	}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.app_name));
				builder.setMessage(not_message)
				.setCancelable(false)
				.setNegativeButton(activity.getString(R.string.close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {	
						setNotificationRead(activity);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	/**
	 * Clears only the unread flag; the stored subject, message and URL remain.
	 */
	public static void setNotificationRead(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(PUSH_NOT_READ, false);
		editor.commit();		
	}
	
	public static void setSessionPushKey(Context context, String push_key) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(PUSH_KEY, push_key);
		editor.commit();
	}
	/**
	 * Returns null if setSessionPushKey has never run.
	 */
	public String getSessionPushKey() {
		SharedPreferences sharedpreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		return sharedpreferences.getString(PUSH_KEY, null);
	}
	/**
	 * Sends the push key to the server: doInBackground starts a second thread, joins it, and the
	 * body it stores in conResponse is logged in onPostExecute; on any error conResponse stays "".
	 */
	public static class addPushKey extends AsyncTask<Void, Integer, Void> {
		private Context context;
		private String key,conResponse="";
		
		public addPushKey(Context context, String key) {
			super();
			this.context = context;
			this.key = key;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread th = new Thread(new Runnable() {					
					@Override
					public void run() {
						try {
							conResponse = CommonClass.getDataFromURL(CommonClass.getPushNotificationKey(context.getString(R.string.nt_admin_id),key));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				th.start();
				th.join();
			} catch (Exception e) {				
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("RESTAPI", conResponse);
			super.onPostExecute(result);
		}
	}
	/**
	 * Builds the registration URL with query parameters ncat_id, nuser_key and hkey, where hkey is
	 * md5 of "id|key|" plus SecureKey, so id "5" and key "abc" hash "5|abc|" followed by
	 * SecureKey; the result is also kept in the static dataURL.
	 */
	public static String getPushNotificationKey(String ntAdminId,String pushKey){
		dataURL = Uri.parse(WebServiceUrl + "addNotification_userkey.php").buildUpon()				
				.appendQueryParameter("ncat_id",ntAdminId)
				.appendQueryParameter("nuser_key", pushKey)
				.appendQueryParameter("hkey", md5(ntAdminId+"|"+pushKey+"|"+SecureKey)).build().toString();			
		return dataURL;
	}
	
}
