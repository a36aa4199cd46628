/*
 * Robolectric tests of the app's push path: registering with GCM and sending the key to the web
 * service, turning a received push into a stored pending notification, and showing that
 * notification's dialog at the next start. Each test gets a fresh WebServiceStub in start(), and
 * the static CommonClass.WebServiceUrl is pointed at it before any app code runs, so web calls
 * reach it. Intents go to GCMIntentService through deliver(), and effects that come later are
 * awaited with App.idleUntil.
 */
package bralevia.hindi.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import bralevia.hindi.jokes.miscellaneous.CommonClass;
import webservice.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private WebServiceStub server;

	@Before
	public void start() throws Exception {
		server = new WebServiceStub(0, null, CommonClass.SecureKey);
		// The URL takes the port the stub reports, so no fixed port is needed; it must be set
		// before App.start for the app's requests to reach this stub.
		CommonClass.WebServiceUrl = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@After
	public void stop() {
		server.stop();
	}

	private String pushKey() {
		return new CommonClass(context, null).getSessionPushKey();
	}

	/** Hands an intent to the app's GCM service, as the system would start it. */
	private static void deliver(Intent intent) {
		// Creates the service and runs its onStartCommand with start id 1, as the system would
		// after startService.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void firstStartRegistersAndSubmitsThePushKey() {
		App.start();
		// App.start only asks for registration; the registration intent is recorded as a started
		// service rather than run, so the test delivers it itself.
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMRegistrar.INTENT_REGISTRATION, registration.getAction());
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		deliver(registration);
		// The key and the request are checked only after the stub has recorded at least one
		// request.
		App.idleUntil(() -> !server.getRecords().isEmpty());
		String key = registration.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
		assertEquals(key, pushKey());
		// GCMRegistrar's own stored id must match as well, since the base service saves it before
		// calling onRegistered.
		assertEquals(key, GCMRegistrar.getRegistrationId(context));
		assertEquals(Arrays.asList("addNotification_userkey.php\t1\t" + key), server.getRecords());

		// With a key saved, no new registration is made.
		App.start();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// With the key lost but the device registered, the registered id is saved as the key.
		CommonClass.setSessionPushKey(context, null);
		App.start();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(key, pushKey());
	}

	@Test
	public void pushIsStoredAndNotifiedOpeningTheMainScreen() {
		Intent push = new Intent(GCMRegistrar.INTENT_RECEIVE);
		push.putExtra("subject", "new app").putExtra("message", "Try our new app").putExtra("url", "http://apps.example/new");
		deliver(push);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits until exactly one notification has been posted before checking the pending flag
		// and the saved message.
		App.idleUntil(() -> shadowOf(nm).size() == 1);
		assertTrue(new CommonClass(context, null).checkPendingNotification());
		assertEquals("Try our new app", context.getSharedPreferences("myPref", 0).getString(CommonClass.PUSH_NOT_MSG, ""));
		Notification notification = shadowOf(nm).getNotification(0);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ActivityMain.class.getName(), opens.getComponent().getClassName());
	}

	/**
	 * Stores a pending notification directly, with no push, then starts the app and returns the
	 * dialog that start shows; the subject decides its buttons.
	 */
	private AlertDialog startWith(String subject) {
		CommonClass.addNewNotification(context, subject, "Hello from us", "http://apps.example/new");
		App.start();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets work posted by the click run before the caller checks the result.
		App.idle();
	}

	@Test
	public void pendingNotificationShowsItsDialogOnTheNextStart() {
		AlertDialog dialog = startWith("new app");
		assertEquals(context.getString(R.string.download_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Dismissing with the negative button keeps the notification pending, so the next start
		// shows the dialog again.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new CommonClass(context, null).checkPendingNotification());
		ActivityMain main = App.start().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://apps.example/new", shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(new CommonClass(context, null).checkPendingNotification());

		dialog = startWith("update");
		assertEquals(context.getString(R.string.update_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(context.getString(R.string.later), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(new CommonClass(context, null).checkPendingNotification());

		dialog = startWith("news");
		assertEquals(context.getString(R.string.close), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(new CommonClass(context, null).checkPendingNotification());

		dialog = startWith("new app");
		// With no active network, the positive button gives the no-internet toast instead of
		// opening the link.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.msg_no_internet), App.toast());
	}
}
