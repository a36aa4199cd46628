package bralevia.hindi.jokes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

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

	/** Starts the splash screen and returns the intent it opens ActivityMain with. */
	static Intent splashToMain(ActivityController<ActivitySplash> splash) {
		final Intent[] started = new Intent[1];
		final Activity activity = splash.get();
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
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
