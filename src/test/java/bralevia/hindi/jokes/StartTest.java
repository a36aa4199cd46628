package bralevia.hindi.jokes;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsFromLauncherToMainScreen() {
		ActivityMain main = App.start().get();
		TextView detail = (TextView) main.findViewById(R.id.txt_detail);
		assertEquals("All Jokes", ((android.support.v7.widget.Toolbar) main.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
		assertEquals(true, detail.getText().length() > 0);
	}
}
