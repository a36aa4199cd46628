/*
 * Robolectric checks that a launcher start reaches the main screen with the All Jokes title and
 * some joke text, and that the mStatusChecker runnable queued on the activity's private mHandler
 * is gone once the screen is paused, stopped and destroyed.
 */
package bralevia.hindi.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsFromLauncherToMainScreen() {
		ActivityMain main = App.start().get();
		TextView detail = (TextView) main.findViewById(R.id.txt_detail);
		assertEquals("All Jokes", ((android.support.v7.widget.Toolbar) main.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
		assertEquals(true, detail.getText().length() > 0);
	}

	@Test
	public void adLoopEndsWhenTheMainScreenIsDestroyed() {
		ActivityController<ActivityMain> controller = App.start();
		// mHandler is private, so it is read by reflection.
		Handler handler = ReflectionHelpers.getField(controller.get(), "mHandler");
		assertTrue(handler.hasCallbacks(controller.get().mStatusChecker));
		controller.pause().stop().destroy();
		assertFalse(handler.hasCallbacks(controller.get().mStatusChecker));
	}
}
