/*
 * Fills a provider registered under the media authority from a media list, builds HomeActivity and
 * waits in settle until no fragment's loader is running; only then are the pager's pages read
 * through rows and texts and the decor view drawn into a PNG, and the inserts come before the
 * build so the first loads already see them.
 */
package com.milalia.profamp.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.milalia.profamp.R;
import com.milalia.profamp.adapters.TabPagerAdapter;
import com.milalia.profamp.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app's launcher, HomeActivity, under Robolectric (which stands in for the
 * device) with the media store stand-in filled from a media list file (-Dmedia=FILE, by default
 * stubs/sample.media), prints what each page of the library shows and writes the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("media", "stubs/sample.media"))))
			insert(line);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle(home);

		ViewPager pager = (ViewPager) home.findViewById(R.id.fragment_home_phone_pager);
		TabPagerAdapter pages = (TabPagerAdapter) pager.getAdapter();
		for (int i = 0; i < pages.getCount(); i++) {
			System.out.println("== " + pages.getPageTitle(i));
			for (String row : rows(pages.getFragment(i).getView()))
				System.out.println("   " + row);
		}

		View screen = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

	/**
	 * Adds one line of a media list file to the media store:
	 * "song | title | artist | album | year | duration in ms | path", "video | title | path" or
	 * "playlist | name". Blank lines and lines starting with # are skipped.
	 */
	public static void insert(String line) {
		String[] f = line.split("\\|");
		for (int i = 0; i < f.length; i++)
			f[i] = f[i].trim();
		ContentValues values = new ContentValues();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		if (f[0].equals("song")) {
			values.put(MediaStore.Audio.Media.TITLE, f[1]);
			values.put(MediaStore.Audio.Media.ARTIST, f[2]);
			values.put(MediaStore.Audio.Media.ALBUM, f[3]);
			values.put(MediaStore.Audio.Media.YEAR, Integer.parseInt(f[4]));
			values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(f[5]));
			values.put(MediaStore.Audio.Media.DATA, f[6]);
			resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		} else if (f[0].equals("video")) {
			values.put(MediaStore.Video.Media.TITLE, f[1]);
			values.put(MediaStore.Video.Media.DATA, f[2]);
			resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		} else if (f[0].equals("playlist")) {
			values.put(MediaStore.Audio.Playlists.NAME, f[1]);
			resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		} else if (!f[0].isEmpty() && !f[0].startsWith("#")) {
			throw new IllegalArgumentException("Not a media line: " + line);
		}
	}

	/**
	 * Runs the main looper until no page's loader is still loading. Loaders work on their own threads.
	 */
	public static void settle(FragmentActivity activity) throws InterruptedException {
		// A running loader resets quiet to 0, and the loop's increment then makes it 1, so four
		// more passes without a running loader are needed, each after a 10 ms sleep; with no
		// reset, five passes are needed.
		for (int quiet = 0; quiet < 5; quiet++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
				if (fragment != null && fragment.getLoaderManager().hasRunningLoaders())
					quiet = 0;
		}
	}

	/**
	 * The texts of each row a page shows, or its empty text.
	 */
	public static List<String> rows(View page) {
		List<String> rows = new ArrayList<String>();
		AbsListView list = (AbsListView) page.findViewById(R.id.list_base);
		if (list == null)
			list = (AbsListView) page.findViewById(R.id.grid_base);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(texts(adapter.getView(i, null, list)));
		if (rows.isEmpty())
			rows.add("(" + ((TextView) page.findViewById(R.id.empty)).getText() + ")");
		return rows;
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		String text = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String child = texts(((ViewGroup) view).getChildAt(i));
			text += text.isEmpty() || child.isEmpty() ? child : " | " + child;
		}
		return text;
	}
}
