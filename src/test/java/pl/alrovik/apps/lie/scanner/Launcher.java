/*
 * Boots the app through the launch intent that the package manager reports, whatever activity that
 * intent names, and runs that activity through the full setup lifecycle. It then prints whether
 * each of five views is visible, the mood text, and whether the adMob layout holds exactly one
 * AdView. It asserts nothing, so it only fails when a lookup throws.
 */
package pl.alrovik.apps.lie.scanner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as a phone's launcher does and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// getLaunchIntentForPackage gives null when no launcher activity is declared, and
		// asSubclass throws if the named class is not an Activity, so either case stops the run
		// here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		String[] names = { "finger", "scanning", "scan_line", "scan_line2", "mood" };
		for (String name : names) {
			// A missing id name resolves to 0, so findViewById returns null and the visibility
			// check below throws.
			View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", app.getPackageName()));
			System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
		System.out.println("mood text: \"" + ((TextView) activity.findViewById(R.id.mood)).getText() + "\"");
		LinearLayout adMob = activity.findViewById(R.id.adMob);
		System.out.println("adMob holds the banner: " + (adMob.getChildCount() == 1 && adMob.getChildAt(0) instanceof com.google.android.gms.ads.AdView));
	}
}
