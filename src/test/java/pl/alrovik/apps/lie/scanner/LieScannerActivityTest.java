/*
 * Drives LieScannerActivity under Robolectric by building a fresh activity, pressing or lifting
 * its finger view with touch events, and stepping the paused main looper to move the scan
 * animations forward. Checks are made through the visibility of five views in a fixed order. The
 * tests also cover the run counter kept in the "rate" preferences, which decides when a rating
 * dialog appears, and the interstitial stub, whose loaded flag shows whether it was shown.
 */
package pl.alrovik.apps.lie.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LieScannerActivityTest {
	private Application app = RuntimeEnvironment.getApplication();

	private LieScannerActivity start() {
		return Robolectric.buildActivity(LieScannerActivity.class).setup().get();
	}

	private void touch(LieScannerActivity activity, int action) {
		// The event goes straight to activity.finger rather than through the window, at point (0,
		// 0) with both times zero.
		activity.finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	// Runs the main looper's tasks due in the given time one by one, as the animations need
	// each frame.
	private void run(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long next;
		// A zero time means nothing is queued. runOneTask moves the paused clock to each task's
		// time, so consecutive calls carry on from where the last one stopped: run(3100) then
		// run(3000) covers 6100 ms after the touch.
		while ((next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= end)
			looper.runOneTask();
	}

	// finger, scanning, scan_line, scan_line2, mood
	private void assertShows(LieScannerActivity activity, boolean... shown) {
		// The order matches the order of the shown arguments, which must hold at least five
		// values. The entry name labels a failed assertion with the view that was wrong.
		int[] ids = { R.id.finger, R.id.scanning, R.id.scan_line, R.id.scan_line2, R.id.mood };
		for (int i = 0; i < ids.length; i++)
			assertEquals(app.getResources().getResourceEntryName(ids[i]), shown[i], activity.findViewById(ids[i]).getVisibility() == View.VISIBLE);
	}

	@Test
	public void opensFromTheLaunchIntent() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LieScannerActivity.class.getName(), intent.getComponent().getClassName());
		LieScannerActivity activity = Robolectric.buildActivity(LieScannerActivity.class, intent).setup().get();
		assertShows(activity, true, false, false, false, false);
		assertTrue(((LinearLayout) activity.findViewById(R.id.adMob)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void aHeldFingerScansDownAndUpToAMoodThenTheInterstitial() {
		LieScannerActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN);
		// Pressing starts the first pass with scan_line. By 3100 ms scan_line2 has replaced it,
		// and by 6100 ms only the mood is left.
		assertShows(activity, true, true, true, false, false);
		run(3100);
		assertShows(activity, true, true, false, true, false);
		run(3000);
		assertShows(activity, false, false, false, false, true);
		List<String> moods = new ArrayList<String>();
		// The mood must be one of the strings s_1 through s_9.
		for (int i = 1; i <= 9; i++)
			moods.add(app.getString(app.getResources().getIdentifier("s_" + i, "string", app.getPackageName())));
		assertTrue(moods.contains(activity.text.getText().toString()));
		// The field is private, so it is read by reflection.
		InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
		assertTrue(interstitial.isLoaded());
		// In the stub, show() clears the loaded flag, so a false value here means the interstitial
		// was shown within 1200 ms of the mood.
		run(1200);
		assertFalse(interstitial.isLoaded());
	}

	@Test
	public void liftingTheFingerInEitherPassCancelsTheScan() {
		LieScannerActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN);
		// The lift comes at 1000 ms during the first pass and at 4000 ms during the second. Each
		// time, waiting 6100 ms must leave only the finger, past the point where a mood would have
		// appeared. A final full hold proves that a cancelled scan does not block the next one.
		run(1000);
		touch(activity, MotionEvent.ACTION_UP);
		run(6100);
		assertShows(activity, true, false, false, false, false);
		touch(activity, MotionEvent.ACTION_DOWN);
		run(4000);
		touch(activity, MotionEvent.ACTION_UP);
		run(6100);
		assertShows(activity, true, false, false, false, false);
		touch(activity, MotionEvent.ACTION_DOWN);
		run(6100);
		assertShows(activity, false, false, false, false, true);
	}

	@Test
	public void asksForARatingOnTheSeventhRunOnly() {
		for (int i = 1; i <= 8; i++) {
			start();
			// Each start() builds a new activity and so adds a run. Shown dialogs accumulate in
			// ShadowDialog's list, so a count that stays at 1 on the eighth run proves no second
			// dialog appeared.
			assertEquals("run " + i, i < 7 ? 0 : 1, ShadowDialog.getShownDialogs().size());
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs any work the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("https://market.android.com/details?id=" + app.getPackageName(), market.getDataString());
	}

	@Test
	public void howManyRunsAddsTheIncrementAndZeroOnlyReads() {
		LieScannerActivity activity = start();
		// A single start has already counted one run, so an increment of 0 returns 1 and writes
		// nothing new. An increment of 2 stores 3 under "runs".
		assertEquals(1, LieScannerActivity.howManyRuns(activity, 0));
		assertEquals(3, LieScannerActivity.howManyRuns(activity, 2));
		assertEquals(3, app.getSharedPreferences("rate", 0).getInt("runs", 0));
		assertEquals(3, LieScannerActivity.howManyRuns(activity, 0));
	}
}
