package bralevia.hindi.jokes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import bralevia.hindi.jokes.miscellaneous.CommonClass;
import bralevia.hindi.jokes.sliding.NavDrawerItem;

/**
 * Starts the app under Robolectric as Android would, from the launcher's splash screen until the
 * main screen is up, prints what the main screen shows and writes a screenshot to
 * target/main-screen.png. Not part of the test suite: the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		CommonClass.WebServiceUrl = System.getProperty("webservice.url", "http://127.0.0.1:8765/");
		ActivityMain main = App.start().get();

		System.out.println("Toolbar: " + ((android.support.v7.widget.Toolbar) main
				.findViewById(R.id.my_awesome_toolbar)).getTitle());
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			NavDrawerItem item = (NavDrawerItem) drawer.getAdapter().getItem(i);
			System.out.println("Drawer " + i + ": " + item.getTitle()
					+ (item.getCounterVisibility() ? " (" + item.getCount() + ")" : ""));
		}
		System.out.println("Joke: " + text(main, R.id.txt_title) + " | "
				+ text(main, R.id.txt_current_count) + text(main, R.id.txt_total_count));
		System.out.println("  " + text(main, R.id.txt_detail));

		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("screenshot", "target/main-screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getCanonicalPath());
	}

	private static CharSequence text(ActivityMain main, int id) {
		return ((TextView) main.findViewById(id)).getText();
	}
}
