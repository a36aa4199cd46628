package bralevia.hindi.jokes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import bralevia.hindi.jokes.database.DatabaseHelper;

/** Starts the app as Android would: from the launcher's splash screen through to ActivityMain. */
final class App {
	private App() {
	}

	/** Runs the main looper, letting background tasks work, until the condition holds. */
	static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Lets a second of frames pass, each one scrolling what animates by scrolling, as drawing a
	 * frame does (the drawer's slide).
	 */
	static void frames(Activity activity) {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			computeScroll(activity.getWindow().getDecorView());
		}
	}

	private static void computeScroll(View view) {
		view.computeScroll();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				computeScroll(((ViewGroup) view).getChildAt(i));
	}

	/** The text of the last toast shown, or null. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(R.id.toast_tv_msg)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a row of the drawer list. */
	static void tapDrawer(Activity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.left_drawer);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		frames(main);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Runs SQL on the app's database, as another process on the device would change it. */
	static void sql(String sql) {
		DatabaseHelper helper = db();
		helper.getWritableDatabase().execSQL(sql);
		helper.close();
	}

	static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Starts the splash screen and returns the intent it opens ActivityMain with. */
	static Intent splashToMain(ActivityController<ActivitySplash> splash) {
		final Intent[] started = new Intent[1];
		final Activity activity = splash.get();
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			started[0] = shadowOf(activity).getNextStartedActivity();
			return started[0] != null;
		});
		return started[0];
	}

	/** Gives the installed app a signing certificate, as an installed app on a device has. */
	static void install() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.signatures = new Signature[] { new Signature("3082010a0282010100") };
	}

	static ActivityController<ActivityMain> start() {
		install();
		ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
		Intent main = splashToMain(splash);
		assertNotNull(main);
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, main).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
}
