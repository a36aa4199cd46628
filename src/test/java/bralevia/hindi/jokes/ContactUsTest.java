/*
 * Exercises the Contact Us form, opened as drawer row 4, against a local WebServiceStub whose
 * getRecords shows each request that reached it. Each test starts a fresh stub holding
 * CommonClass.SecureKey, points CommonClass.WebServiceUrl at its port and starts the app through
 * the splash screen; the stub is stopped afterwards. The tests cover the first screen and button
 * colour, the field checks in order, a full send with its repeat and failure answers, and the
 * offline, reset and long-press paths.
 */
package bralevia.hindi.jokes;

import static bralevia.hindi.jokes.App.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import bralevia.hindi.jokes.dialogs.DialogLoading;
import bralevia.hindi.jokes.miscellaneous.CommonClass;
import webservice.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
	private static final int[] FIELDS = { R.id.contact_name, R.id.contact_email_id, R.id.contact_phone,
			R.id.contact_message };
	private WebServiceStub server;
	private ActivityMain main;

	@Before
	public void start() throws Exception {
		server = new WebServiceStub(0, null, CommonClass.SecureKey);
		CommonClass.WebServiceUrl = "http://127.0.0.1:" + server.getPort() + "/rest/";
		main = App.start().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	private EditText field(int id) {
		return (EditText) main.findViewById(id);
	}

	/**
	 * Values go to FIELDS in order (name, email, phone, message), so at least four values are
	 * needed.
	 */
	private void fill(String... values) {
		for (int i = 0; i < FIELDS.length; i++)
			field(FIELDS[i]).setText(values[i]);
	}

	/** Presses send and waits for the answer's toast. */
	private String send() {
		// Counting toasts first and waiting for the count to grow makes the returned text the one
		// this send produced, not an earlier toast. idleUntil fails after twenty seconds.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.contact_btn_send).performClick();
		App.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		return toast();
	}

	@Test
	public void opensEmptyWithTheFocusOnTheNameAndButtonsInTheChosenColour() {
		// The colour is saved before a second start so the app reads it at startup. Both buttons'
		// private color field should then hold it.
		main.getSharedPreferences("FontSettingPref", 0).edit().putInt("TextColor", Color.rgb(67, 160, 71)).commit();
		main = App.start().get();
		App.tapDrawer(main, 4);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ContactUsFragment);
		for (int id : FIELDS)
			assertEquals("", field(id).getText().toString());
		assertTrue(field(R.id.contact_name).isFocused());
		assertEquals(Color.rgb(67, 160, 71), (int) ReflectionHelpers.getField(main.findViewById(R.id.contact_btn_send), "color"));
		assertEquals(Color.rgb(67, 160, 71), (int) ReflectionHelpers.getField(main.findViewById(R.id.contact_btn_reset), "color"));
	}

	@Test
	public void sendStopsAtTheFirstFieldThatFails() {
		App.tapDrawer(main, 4);
		// Each form fixes the previous form's failure, so failing and errors line up with forms
		// index by index: in form 3, "ram@mail" fails field 1 with contact_msg_valid_email.
		String[][] forms = { { " ", "", "", "" }, { "R2D2", "", "", "" }, { "Ram", " ", "", "" },
				{ "Ram", "ram@mail", "", "" }, { "Ram", "ram@mail.com", "", "" },
				{ "Ram", "ram@mail.com", "98765", "" }, { "Ram", "ram@mail.com", "9876543210", " " } };
		int[] failing = { 0, 0, 1, 1, 2, 2, 3 };
		int[] errors = { R.string.contact_msg_name, R.string.contact_msg_name_validate, R.string.contact_msg_email,
				R.string.contact_msg_valid_email, R.string.contact_msg_mobile, R.string.contact_msg_valid_phone,
				R.string.contact_msg_message };
		for (int i = 0; i < forms.length; i++) {
			fill(forms[i]);
			main.findViewById(R.id.contact_btn_send).performClick();
			App.idle();
			EditText wrong = field(FIELDS[failing[i]]);
			assertEquals(main.getString(errors[i]), String.valueOf(wrong.getError()));
			assertTrue(wrong.isFocused());
			// Later fields carry no error, which shows validation stops at the first failing
			// field.
			for (int later = failing[i] + 1; later < FIELDS.length; later++)
				assertNull(field(FIELDS[later]).getError());
			// Typing into the field clears its error before the next form is tried.
			wrong.setText("typed");
			assertNull(wrong.getError());
		}
		// No invalid form reached the server.
		assertTrue(server.getRecords().isEmpty());
	}

	@Test
	public void validFormIsSentWithAllTenValuesAndItsAnswerShown() throws Exception {
		// A GPS fix is faked so the form's location lookup returns 23.02 and 72.57, the last two
		// values expected in the request.
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.02);
		here.setLongitude(72.57);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		App.tapDrawer(main, 4);

		fill("Ram Kumar", "ram@mail.com", "9876543210", "Bahut badhiya jokes!");
		assertEquals(main.getString(R.string.contact_msg_send_success), send());
		// A DialogLoading was shown for the request and is closed by the time the answer's toast
		// appears.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLoading);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ContactUsFragment form = (ContactUsFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// The stub records one tab-joined line per request: the script name, then the ten values,
		// among them the four fields, the platform, the device name, the version and the
		// coordinates.
		List<String> sent = Arrays.asList("addUserContact_Detail.php", "1", "Ram Kumar", "ram@mail.com", "9876543210",
				"Bahut badhiya jokes!", "Android", form.getDeviceName(), "1.9(9)", "23.02", "72.57");
		assertEquals(Arrays.asList(String.join("\t", sent)), server.getRecords());
		for (int id : FIELDS)
			assertEquals("", field(id).getText().toString());

		// The same message sent again gets contact_msg_send_fail_repeat, and the stub still holds
		// only the first record.
		fill("Ram Kumar", "ram@mail.com", "9876543210", "Bahut badhiya jokes!");
		assertEquals(main.getString(R.string.contact_msg_send_fail_repeat), send());
		assertEquals(1, server.getRecords().size());

		server.stop();
		// A stub holding a key other than CommonClass.SecureKey makes the app show
		// contact_msg_send_fail_invalid.
		server = new WebServiceStub(0, null, "another key");
		CommonClass.WebServiceUrl = "http://127.0.0.1:" + server.getPort() + "/";
		assertEquals(main.getString(R.string.contact_msg_send_fail_invalid), send());

		server.stop();
		// With a directory as its second argument, the stub's answer leads to
		// contact_msg_send_fail_insert.
		server = new WebServiceStub(0, File.createTempFile("dir", "").getParentFile(), CommonClass.SecureKey);
		CommonClass.WebServiceUrl = "http://127.0.0.1:" + server.getPort() + "/";
		assertEquals(main.getString(R.string.contact_msg_send_fail_insert), send());

		// An answer that is not JSON (901) shows the same failure.
		CommonClass.WebServiceUrl = "http://127.0.0.1:" + server.getPort() + "/missing?";
		assertEquals(main.getString(R.string.contact_msg_send_fail_insert), send());
		// Neither request to this last stub was recorded.
		assertTrue(server.getRecords().isEmpty());
	}

	@Test
	public void offlineSendsNothingResetEmptiesAndHintsShow() {
		App.tapDrawer(main, 4);
		fill("Ram Kumar", "ram@mail.com", "9876543210", "Hello");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes send show msg_no_internet, with no field error set.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(main.getString(R.string.msg_no_internet), send());
		assertNull(field(R.id.contact_name).getError());

		// Reset empties every field and returns focus to the name.
		main.findViewById(R.id.contact_btn_reset).performClick();
		for (int id : FIELDS)
			assertEquals("", field(id).getText().toString());
		assertTrue(field(R.id.contact_name).isFocused());

		// Long clicks are consumed, and each shows its button's hint toast.
		assertTrue(main.findViewById(R.id.contact_btn_send).performLongClick());
		assertEquals(main.getString(R.string.msg_send), toast());
		assertTrue(main.findViewById(R.id.contact_btn_reset).performLongClick());
		assertEquals(main.getString(R.string.msg_reset), toast());
		// After idling, nothing has reached the server on any of these paths.
		App.idle();
		assertTrue(server.getRecords().isEmpty());
	}
}
