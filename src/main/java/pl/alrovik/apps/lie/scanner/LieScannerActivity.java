/*
 * Runs a one-screen mood scanner. Holding a finger on the image sweeps a scan line down and then
 * back up, each pass lasting three seconds. If the finger stays down for all six seconds, a
 * randomly chosen mood is appended to the label. Lifting the finger sets the shared breaked flag
 * and clears the animations, which stops the chain at the next end callback. Creation also loads a
 * banner and an interstitial ad, and increments a persisted run counter that shows a rate prompt
 * on exactly the seventh run.
 */
package pl.alrovik.apps.lie.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LieScannerActivity extends Activity {
	int animationCounter=0;
	/**
	 * Shared between the touch listener and both animation end callbacks. It becomes true once the
	 * finger lifts and is reset to false only on the next press.
	 */
	boolean breaked=false;
	TextView text;
	ImageView finger;
	ImageView scanLine;
	ImageView scanning;
	public static String playUrl;
	private ImageView scanLineUp;
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private LinearLayout adLayout;
	private List<String> moods;

	/**
	 * Loaded once in onCreate and never reloaded here, so it can appear only after a completed
	 * scan, and only if loading has finished by then.
	 */
	private InterstitialAd interstitial;
	private String INT_AD_UNIT_ID="ca-app-pub-0000000000000000/1111111111";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(INT_AD_UNIT_ID);
		AdRequest adRequestInt = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestInt);

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		LinearLayout layout = this.findViewById(R.id.adMob);
		layout.addView(adView);

		// Start loading the ad in the background.

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		moods = this.getMoods();
		finger = findViewById(R.id.finger);
		scanLine = findViewById(R.id.scan_line);
		scanLineUp = findViewById(R.id.scan_line2);
		scanning = findViewById(R.id.scanning);	
		text = findViewById(R.id.mood);
		// Returning true consumes the press, which is what lets this listener also receive the
		// matching ACTION_UP.
		finger.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// user puts down or lifts her/his finger
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// show "scanning" image and "scan line" and start moving the
					// scan line down

					scanning.setVisibility(View.VISIBLE);
					scanLine.setVisibility(View.VISIBLE);
					scanLine.startAnimation(getAnimationDown());
					
					Animation fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
					fade.setRepeatCount(Animation.INFINITE);
					scanning.startAnimation(fade);
					// Cleared so a new press can complete the scan even after an earlier one was
					// interrupted.
					breaked = false;
					break;
				}
				case MotionEvent.ACTION_UP: {
					// Set before the animations are cleared, so any end callback they fire sees
					// the gesture as broken and does not continue.
					breaked = true;
					scanLine.clearAnimation();
					scanning.clearAnimation();
					scanLineUp.clearAnimation();
					scanning.setVisibility(View.INVISIBLE);
					scanLine.setVisibility(View.INVISIBLE);
					scanLineUp.setVisibility(View.INVISIBLE);
					break;
				}
				default:
					break;
				}
				return true;
			}
		});

		// The counter goes up by one on every onCreate, so the dialog appears only when the total
		// is exactly 7 and not on later runs.
		if (howManyRuns(this, 1) == 7)
			showRateDialog();

	}
	private Handler mHandler = new Handler();

	private Runnable mShowInterstitialTask = new Runnable() {

		public void run() {
			displayInterstitial();
		}
	};

	/**
	 * Shows nothing if the ad has not finished loading; nothing here retries.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();

		}
	}

	// Shown automatically on the seventh run
	private void showRateDialog() {
		AlertDialog.Builder about = new AlertDialog.Builder(this);
		about.setMessage("If you like this app, please rate it. Thank You.");
		about.setPositiveButton("Rate",
				new DialogInterface.OnClickListener() {
					Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=pl.alrovik.apps.lie.scanner"));
					public void onClick(DialogInterface dialog, int which) {
						startActivity(market);
					}
				});
		about.setNegativeButton("Close", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		about.show();
	}

	/**
	 * Moves the line from the top to the bottom of its parent over 3000 ms. Its end callback
	 * chains the upward pass, which uses the same translation with ReverseInterpolator so the line
	 * starts at the bottom.
	 */
	private Animation getAnimationDown() {
		Animation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,0f, TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f );

		// animation duration in milliseconds
		mAnimation.setDuration(3000);
		mAnimation.setInterpolator(new LinearInterpolator());

		mAnimation.setAnimationListener(new Animation.AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
			} 			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				scanLine.setVisibility(View.INVISIBLE);
				if (breaked == false) {
					// if user has not broken the gesture
					// we proceed with emotion found passing

					Animation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE ,
							0f, TranslateAnimation.ABSOLUTE, 0f,
							TranslateAnimation.RELATIVE_TO_PARENT,
							0f, TranslateAnimation.RELATIVE_TO_PARENT,1f);

					mAnimation.setDuration(3000);
					mAnimation.setInterpolator(new ReverseInterpolator());
					mAnimation.setAnimationListener(new Animation.AnimationListener() {			
						@Override
						public void onAnimationStart(Animation animation) {
						} 
						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							scanLineUp.setVisibility(View.INVISIBLE);
							// Checked again because the finger may lift during the upward pass.
							if(breaked == false){
								scanning.clearAnimation();
								scanning.setVisibility(View.INVISIBLE);
								finger.setVisibility(View.INVISIBLE);							
								// Appends to whatever the label already holds, so the mood follows
								// the label's existing text.
								text.setText(text.getText()+getMoodText());
								text.setVisibility(View.VISIBLE);
								// Waits 1.2 seconds after the mood appears before trying to show
								// the interstitial.
								mHandler.postDelayed(mShowInterstitialTask, 1200);
							}
						}
					});
					scanLine.clearAnimation();
					scanLine.setVisibility(View.INVISIBLE);
					scanLineUp.setVisibility(View.VISIBLE);
					scanLineUp.setAnimation(mAnimation);
				}
			}
		});

		return mAnimation;
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private String getMoodText() {
		Random random = new Random();
		// nextInt(9) yields 0 to 8, giving each of the nine moods an equal chance.
		int rand = random.nextInt(moods.size());
		return moods.get(rand);
	}

	private List<String> getMoods() {
		List<String> moods = new ArrayList<String>();
		moods.add(this.getString(R.string.s_1));
		moods.add(this.getString(R.string.s_2));
		moods.add(this.getString(R.string.s_3));
		moods.add(this.getString(R.string.s_4));
		moods.add(this.getString(R.string.s_5));
		moods.add(this.getString(R.string.s_6));
		moods.add(this.getString(R.string.s_7));
		moods.add(this.getString(R.string.s_8));
		moods.add(this.getString(R.string.s_9));

		return moods;
	}
	/**
	 * Reads the count stored under "runs" in the private "rate" preferences, defaulting to 0, then
	 * adds increment and commits synchronously before returning the new total. For example, a
	 * first launch with increment 1 stores and returns 1.
	 */
	public static int howManyRuns(Activity activity, int increment) {
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("rate", Context.MODE_PRIVATE);
		int runs = sharedPreferences.getInt("runs", 0);
		runs += increment;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("runs", runs);
		editor.commit();
		return runs;
	}
}
