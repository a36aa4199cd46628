/*
 * Shows a splash screen that prepares the joke database before opening ActivityMain. If no
 * database file exists yet, it decrypts the bundled AES asset into the app's databases folder. If
 * the stored update date is at least seven days old, it gives every detail row a newly shuffled
 * number. Otherwise it simply waits two seconds. Each background task records today's date through
 * CommonClass, shows a loading dialog that cannot be cancelled, and ends by starting ActivityMain
 * with the "page_splash" extra and finishing this activity. Startup also sends an analytics screen
 * hit and registers for GCM when no push key is stored.
 */
package bralevia.hindi.jokes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import bralevia.hindi.jokes.database.DatabaseHelper;
import bralevia.hindi.jokes.dialogs.DialogLoading;
import bralevia.hindi.jokes.miscellaneous.CommonClass;

public class ActivitySplash extends Activity {
	private DatabaseHelper DB;
	private CommonClass CC;
	/**
	 * Filled in onCreate with the app's databases directory, ending in a slash so that file names
	 * can be appended directly.
	 */
	private String DB_PATH = "";
	private String OLD_DB_NAME = "hindi_jokes_v8";
	private String NEW_DB_NAME = DatabaseHelper.DATABASE_NAME;
	private Typeface tf;
	/**
	 * Stays true unless a decrypt or reshuffle task is started; in that case the task's
	 * onPostExecute opens the main screen instead of the two-second timer.
	 */
	private boolean DatabaseUpdateStatus = true;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		DB_PATH = getFilesDir().getParent() + "/databases/";
		CC = new CommonClass(getApplicationContext(), this);
		DB = new DatabaseHelper(getApplicationContext());

		tf = Typeface.createFromAsset(getAssets(), "DroidHindi.ttf");

		SharedPreferences changeFontPref = getSharedPreferences(
				"FontSettingPref", MODE_PRIVATE);
		// Static colour shared with other screens, such as the toolbar tint in
		// CategoryListFragment; it defaults to rgb(0, 128, 255) when nothing is saved.
		CommonClass.FontColor = changeFontPref.getInt("TextColor",
				Color.rgb(0, 128, 255));

		Tracker t = GoogleAnalytics.getInstance(this).newTracker(
				R.xml.global_tracker);
		t.setScreenName(getString(R.string.splash_activity));
		t.send(new HitBuilders.AppViewBuilder().build());
		try {
			// Registration runs only when no push key is stored; any exception from the GCM checks
			// is printed and startup continues.
			if (CC.getSessionPushKey() == null
					|| CC.getSessionPushKey().length() <= 0)
				RegisterWithGCM();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File old_file = new File(DB_PATH + OLD_DB_NAME);
			File new_file = new File(DB_PATH + NEW_DB_NAME);
			// compareTo makes sure the two paths differ, so the current database is not deleted
			// when both names are the same.
			if (old_file.exists() && old_file.compareTo(new_file) != 0)
				old_file.delete();
			if (!new_file.exists()) {
				// new files not exist
				DatabaseUpdateStatus = false;
				// The date is saved before the copy starts, so the weekly reshuffle check counts
				// from this first run.
				CC.setDatabaseUpdateStatus(getCurrentDate());
				new AsyncDecryptDatabase().execute();
			} else {
				// new files exist
				SimpleDateFormat formatDT = new SimpleDateFormat("dd/MM/yyyy");
				try {
					// If the stored value does not parse as dd/MM/yyyy, the ParseException is
					// caught and no reshuffle happens this time.
					Date oldDate = formatDT.parse(CC.getDatabaseUpdateStatus());
					Date newDate = formatDT.parse(getCurrentDate());
					// Only a strictly later date can trigger a reshuffle; the same day, or a clock
					// set back, leaves the order as it is.
					if (newDate.compareTo(oldDate) > 0) {
						int day;
						// Each month counts as 30 days here: old 28/03 and new 04/04 give 30 - 28
						// + 4 = 6, which is not yet a reshuffle. A new year counts as a new month.
						if (newDate.getMonth() > oldDate.getMonth()
								|| newDate.getYear() > oldDate.getYear()) {
							day = 30 - oldDate.getDate();
							day += newDate.getDate();
						} else {
							day = newDate.getDate() - oldDate.getDate();
						}
						// Example: stored 01/05 and today 08/05 give 8 - 1 = 7, so the rows are
						// reshuffled and the stored date becomes today.
						if (day >= 7) {
							DatabaseUpdateStatus = false;
							CC.setDatabaseUpdateStatus(getCurrentDate());
							new AsyncUpdateDatabase().execute();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if (DatabaseUpdateStatus) {
				if (DB.getRandomCount() <= 0)
					DB.editRandomStatusDatabase();
				// Reached only when no background task was started, giving a fixed two-second
				// splash; onTick does nothing.
				new CountDownTimer(2000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						Intent intDashboard = new Intent(ActivitySplash.this,
								ActivityMain.class);
						intDashboard.putExtra("page", "page_splash");
						startActivity(intDashboard);
						ActivitySplash.this.finish();
					}
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills a pool with 1..size and draws from it at random without replacement, giving the i-th
	 * detail ID the i-th drawn number, so each row gets a distinct value; for size 3 the rows
	 * might get 2, 3, 1. getAllDetailID must return at least size IDs.
	 */
	private void updateDatabase() {
		int size = DB.getDetailCount();
		ArrayList<Integer> id = DB.getAllDetailID();
		ArrayList<Integer> list = new ArrayList<Integer>(size);
		int i;
		for (i = 1; i <= size; i++)
			list.add(i);

		Random rand = new Random();

		i = 0;
		while (list.size() > 0) {
			// Each draw removes its number from the pool, so the loop runs exactly size times.
			int index = rand.nextInt(list.size());
			System.out.println("Selected: " + i + " " + list.get(index));
			DB.editDatabase(id.get(i), list.remove(index));
			i++;
		}
	}

	private class AsyncUpdateDatabase extends AsyncTask<Void, Void, Void> {
		private DialogLoading loadingDlg;

		@Override
		protected void onPreExecute() {
			// Create and show dialog loading
			loadingDlg = new DialogLoading(ActivitySplash.this);
			loadingDlg.setCancelable(false);
			loadingDlg.show();

			loadingDlg.setMesssage(getString(R.string.msg_please_wait));
			if (tf != null)
				loadingDlg.setTypeface(tf);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The work runs on a separate thread that is joined at once, so doInBackground
				// returns only after updateDatabase has finished.
				Thread th = new Thread(new Runnable() {
					public void run() {
						updateDatabase();
					}
				});
				th.start();
				try {
					th.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the reshuffle; the main screen opens even if the update
			// threw an exception.
			loadingDlg.dismiss();

			Intent intDashboard = new Intent(ActivitySplash.this,
					ActivityMain.class);
			intDashboard.putExtra("page", "page_splash");
			startActivity(intDashboard);
			ActivitySplash.this.finish();
		}
	}

	private class AsyncDecryptDatabase extends AsyncTask<Void, Void, Void> {
		private DialogLoading loadingDlg;

		@Override
		protected void onPreExecute() {
			// Create and show dialog loading
			loadingDlg = new DialogLoading(ActivitySplash.this);
			loadingDlg.setCancelable(false);
			loadingDlg.show();

			loadingDlg.setMesssage(getString(R.string.msg_please_wait));
			if (tf != null)
				loadingDlg.setTypeface(tf);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread th = new Thread(new Runnable() {
					public void run() {
						try {
							// Failures in decrypt are logged and the partial copy is removed, so
							// the next start copies the database again.
							decrypt();
						} catch (Exception e) {
							e.printStackTrace();
							new File(DB_PATH + NEW_DB_NAME).delete();
						}
					}
				});
				th.start();
				try {
					th.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingDlg.dismiss();

			// Without a copied database the main screen is not opened, so it cannot create an
			// empty one in its place.
			if (new File(DB_PATH + NEW_DB_NAME).exists()) {
				Intent intDashboard = new Intent(ActivitySplash.this,
						ActivityMain.class);
				intDashboard.putExtra("page", "page_splash");
				startActivity(intDashboard);
			}
			ActivitySplash.this.finish();
		}
	}

	/**
	 * Streams the encrypted asset named NEW_DB_NAME through a CipherInputStream into DB_PATH,
	 * creating the directory first if needed. Exceptions reach the caller, which deletes the
	 * partial file.
	 */
	private void decrypt() throws IOException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {
		File dir = new File(DB_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Open your local db as the input stream
		String copyFileName = DB_PATH + NEW_DB_NAME;
		InputStream fin = getAssets().open(NEW_DB_NAME);
		FileOutputStream fos = new FileOutputStream(new File(copyFileName));

		SecretKeySpec sks = new SecretKeySpec("PLACEHOLDER_KEY_".getBytes(),
				"AES");
		// A bare "AES" transformation uses the provider's default mode and padding, and these must
		// match how the asset was encrypted.
		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.DECRYPT_MODE, sks);
		CipherInputStream cis = new CipherInputStream(fin, cipher);
		// The 8-byte buffer only sets the chunk size; each write uses the count that read actually
		// returned.
		byte[] d = new byte[8];
		int b;
		while ((b = cis.read(d)) != -1) {
			fos.write(d, 0, b);
		}
		fos.flush();
		fos.close();
		cis.close();
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat formatDT = new SimpleDateFormat("dd/MM/yyyy");
		return formatDT.format(c.getTime());
	}

	/**
	 * If GCMRegistrar already holds an ID, it is saved as the session push key; otherwise
	 * registration is requested with the sender ID resource, and no ID is stored here.
	 */
	private void RegisterWithGCM() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			GCMRegistrar.register(this, getString(R.string.not_sender_id));
		} else {
			Log.v("Registration", "Already registered, regId: " + "\n" + regId);
			CommonClass.setSessionPushKey(this, regId);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		// Pending analytics hits are dispatched before the activity is destroyed.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
		super.onDestroy();
	}
}
