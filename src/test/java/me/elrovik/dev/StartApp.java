/*
 * Runs the app's own launch path under Robolectric and prints the home screen's channels and the
 * news titles of the first channel. It takes the launcher activity from the package manager, waits
 * for that screen to start another one, builds that one as HomeActivity through startNext, and
 * then idles until the first RefreshMoreListView has rows. find walks the view tree to collect the
 * views of a given type.
 */
package me.elrovik.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mm.mid.widgets.RefreshMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.elrovik.dev.activity.HomeActivity;

/**
 * The start (README: mvn -q test -Dtest=StartApp), not a test: does the host's part of starting
 * the app as a phone does, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		// This is the launch intent a launcher sends, resolved through the package manager from
		// the app's manifest.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + screen.getClass().getSimpleName());
		// The first screen hands off asynchronously, so waitFor idles the main looper until an
		// activity has been started.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		HomeActivity home = startNext(screen);
		System.out.println("Now on " + home.getClass().getSimpleName());
		View root = home.getWindow().getDecorView();
		List<View> lists = find(root, RefreshMoreListView.class, new ArrayList<View>());
		// The list wraps its adapter in a HeaderViewListAdapter that adds its header and footer,
		// and the wrapped adapter holds only the news rows, so the counts below exclude those
		// views.
		ListAdapter rows = ((HeaderViewListAdapter) ((RefreshMoreListView) lists.get(0)).getAdapter()).getWrappedAdapter();
		// The rows come from a network request, so this waits until at least one has arrived.
		waitFor(() -> rows.getCount() > 0);
		System.out.println("Channels:");
		for (View v : find(root, TextView.class, new ArrayList<View>())) {
			// Only text views with the menu id are printed as channel names.
			if (v.getId() == R.id.tv_menu) {
				System.out.println("  " + ((TextView) v).getText());
			}
		}
		System.out.println("News of the first channel:");
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing a null convert view makes the adapter inflate a new row for each position.
			View row = rows.getView(i, null, (ViewGroup) lists.get(0));
			System.out.println("  " + ((TextView) row.findViewById(R.id.tv_news_title)).getText());
		}
	}

	/**
	 * Pre-order: a view is added before its children, and the list passed in is filled and
	 * returned so that calls can chain.
	 */
	static List<View> find(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}
}
