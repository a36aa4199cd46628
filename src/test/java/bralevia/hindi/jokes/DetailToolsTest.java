/*
 * Drives the joke detail screen's tools in DescriptionFragment: the radial menu opened from
 * img_dashboard, the colour dialog from img_color and the long-press hints of the footer buttons.
 * Touches are placed by angle and radius from the menu's middle, mirroring RadialMenuWidget's
 * wedge geometry, so the helpers stop matching if the entry count, order or ring radii change.
 * Settings are checked again after the screen reopens or the app restarts.
 */
package bralevia.hindi.jokes;

import static bralevia.hindi.jokes.App.click;
import static bralevia.hindi.jokes.App.idle;
import static bralevia.hindi.jokes.App.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bralevia.hindi.jokes.miscellaneous.ColorPickerDialog;
import bralevia.hindi.jokes.miscellaneous.CommonClass;
import bralevia.hindi.jokes.miscellaneous.RadialMenuWidget;

@RunWith(RobolectricTestRunner.class)
public class DetailToolsTest {
	// The inner ring's entries, each 60 degrees wide, the first centred straight above the centre.
	private static final int COPY = 0, SHARE = 1, FONT_SIZE = 2, LINE_SPACING = 3, FONT_STYLE = 4,
			ALIGNMENT = 5;
	private ActivityMain main;

	@Before
	public void start() {
		main = App.start().get();
	}

	private DescriptionFragment fragment() {
		return (DescriptionFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/**
	 * The dashboard button adds the fragment's PieMenu to the view tree; a parent means the menu
	 * is open, a null parent that it is closed.
	 */
	private RadialMenuWidget openMenu() {
		click(main, R.id.img_dashboard);
		RadialMenuWidget menu = fragment().PieMenu;
		assertNotNull(menu.getParent());
		return menu;
	}

	/** Touches the menu at the given angle (degrees clockwise from the right) and radius. */
	private static void touch(RadialMenuWidget menu, double angle, double radius) {
		// Screen y grows downward, so angles run clockwise from the right and 270 points straight
		// up.
		float x = (float) (menu.getWidth() / 2f + Math.cos(Math.toRadians(angle)) * radius);
		float y = (float) (menu.getHeight() / 2f + Math.sin(Math.toRadians(angle)) * radius);
		long now = SystemClock.uptimeMillis();
		// The widget acts only on ACTION_UP; it answers the DOWN with true, so the gesture keeps
		// reaching it.
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static void touchEntry(RadialMenuWidget menu, int entry) {
		// Radius 60 falls in the widget's default inner ring, 40 to 120. Entry 2 sits at 390
		// degrees; wedgeAt takes (390 - 240) mod 360 = 150, and 150 / 60 = 2.
		touch(menu, 270 + 60 * entry, 60);
	}

	/** Touches child j of the n children that the open entry shows round its own wedge. */
	private static void touchChild(RadialMenuWidget menu, int entry, int j, int n) {
		// Uses the same sweep and centring as childSweep and childStart, at radius 130, inside the
		// default outer ring of 120 to 180. For SHARE with 5 children the sweep is 45 and the
		// parent's middle is 330, so child 0 is centred at 330 - 112.5 + 22.5 = 240.
		double sweep = Math.min(360.0 / n, 45);
		touch(menu, 270 + 60 * entry - sweep * n / 2 + sweep * (j + 0.5), 130);
	}

	private TextView detail() {
		return (TextView) main.findViewById(R.id.txt_detail);
	}

	@Test
	public void menuOpensOverTheScreenAndItsCentreClosesIt() {
		RadialMenuWidget menu = openMenu();
		// onMeasure takes all the room offered, so the menu has a width exactly when the window
		// does.
		assertEquals(main.getWindow().getDecorView().getWidth() > 0, menu.getWidth() > 0);
		// A touch between the rings, or on a child ring not shown, does nothing.
		touch(menu, 0, 130);
		assertNotNull(menu.getParent());
		// Radius 10 is inside the centre circle, whose entry closes the menu.
		touch(menu, 45, 10);
		assertNull(menu.getParent());
	}

	@Test
	public void copyPutsTheJokeOnTheClipboardAndVibrates() {
		touchEntry(openMenu(), COPY);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertEquals("-" + detail().getText() + " \n-Teacher Student \n-http://app-link.example/jokes", copied);
		assertEquals(200, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(main.getString(R.string.msg_copied), toast());
		assertNull(fragment().PieMenu.getParent());
	}

	/**
	 * Registering a package with the shadow PackageManager makes the app find that share target
	 * installed.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(main.getPackageManager()).installPackage(info);
	}

	private void share(int child) {
		RadialMenuWidget menu = openMenu();
		touchEntry(menu, SHARE);
		// The first touch opens SHARE's five children in the outer ring; the second picks one,
		// which also closes the menu.
		touchChild(menu, SHARE, child, 5);
		assertNull(menu.getParent());
	}

	@Test
	public void shareChecksEachAppThenSends() {
		// With no share app installed, child 0 answers msg_app_not_install.
		share(0);
		assertEquals(main.getString(R.string.msg_app_not_install), toast());
		install("com.twitter.android");
		// After one package is installed, children 1 and 4 answer this joke with their limit
		// toasts and start no activity.
		share(1);
		assertEquals(main.getString(R.string.msg_twitter_limit), toast());
		share(4);
		assertEquals(main.getString(R.string.msg_sms_limit), toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		install("com.whatsapp");
		// Child 2 sends the joke straight to the installed package; child 3 opens a system
		// chooser.
		share(2);
		Intent whatsApp = shadowOf(main).getNextStartedActivity();
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains(detail().getText()));
		share(3);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

		click(main, R.id.img_next); // a short joke fits in a message
		share(4);
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("sms_body").contains(detail().getText()));
	}

	@Test
	public void textSettingsApplyAtOnceAndOnTheNextOpen() {
		RadialMenuWidget menu = openMenu();
		touchEntry(menu, FONT_SIZE);
		// FONT_SIZE is touched only once, because touching an open entry again would close its
		// children.
		touchChild(menu, FONT_SIZE, 0, 2);
		touchChild(menu, FONT_SIZE, 0, 2);
		touchChild(menu, FONT_SIZE, 1, 2);
		assertEquals(38f, detail().getTextSize(), 0.01);
		touchEntry(menu, LINE_SPACING);
		touchChild(menu, LINE_SPACING, 1, 3);
		assertEquals(2f, detail().getLineSpacingMultiplier(), 0.01);
		touchEntry(menu, FONT_STYLE);
		touchChild(menu, FONT_STYLE, 2, 4);
		assertEquals(Typeface.BOLD_ITALIC, detail().getTypeface().getStyle());
		touchEntry(menu, ALIGNMENT);
		touchChild(menu, ALIGNMENT, 2, 3);
		assertEquals(Gravity.RIGHT, detail().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// Setting entries leave the menu open, and touching another inner entry switches the outer
		// ring to it directly.
		assertNotNull(menu.getParent());

		// Reopening the detail screen from drawer row 0 builds a new fragment, which must read the
		// saved settings back.
		App.tapDrawer(main, 0);
		assertEquals(38f, detail().getTextSize(), 0.01);
		assertEquals(2f, detail().getLineSpacingMultiplier(), 0.01);
		assertEquals(Typeface.BOLD_ITALIC, detail().getTypeface().getStyle());
		assertEquals(Gravity.RIGHT, detail().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Test
	public void colourPickedIsAppliedSavedAndUsedAtTheNextStart() {
		click(main, R.id.img_color);
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		ViewGroup grid = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) grid.getChildAt(0)).getChildAt(2).performClick();
		int red = Color.rgb(229, 57, 53);
		assertFalse(dialog.isShowing());
		assertEquals(red, CommonClass.FontColor);
		assertEquals(red, main.getSharedPreferences("FontSettingPref", 0).getInt("TextColor", 0));
		assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_ATOP),
				((ImageView) main.findViewById(R.id.img_next)).getColorFilter());
		// Backgrounds get the chosen colour at alpha 200, while buttons get a SRC_ATOP tint at
		// full strength.
		int translucent = Color.argb(200, 229, 57, 53);
		assertEquals(translucent, ((ColorDrawable) main.findViewById(R.id.rly_main).getBackground()).getColor());
		assertEquals(translucent, ((ColorDrawable) main.findViewById(R.id.my_awesome_toolbar).getBackground()).getColor());

		// Clearing FontColor makes the second start prove the colour comes back from the saved
		// preference.
		CommonClass.FontColor = 0;
		ActivityMain again = App.start().get();
		assertEquals(red, CommonClass.FontColor);
		assertEquals(translucent, ((ColorDrawable) again.findViewById(R.id.rly_main).getBackground()).getColor());
	}

	@Test
	public void longPressShowsEachFooterHintInPlaceOfTheClick() {
		int[] buttons = { R.id.img_previous, R.id.img_favorite, R.id.img_dashboard, R.id.img_color, R.id.img_next };
		int[] hints = { R.string.msg_previous, R.string.msg_favorite, R.string.msg_circlemenu, R.string.msg_color,
				R.string.msg_next };
		for (int i = 0; i < buttons.length; i++) {
			// Each long press is consumed and shows that button's hint instead of doing its click
			// action.
			assertTrue(main.findViewById(buttons[i]).performLongClick());
			assertEquals(main.getString(hints[i]), toast());
		}
	}
}
