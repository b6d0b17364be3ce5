/*
 * Shows a failed-payment result with its payment reference, the partner logo, a retry button that
 * closes the screen and a logout button that ends the session and returns to Home. It also runs an
 * idle-timeout check. Every touch resets lastUpdateTime, and while the activity is resumed
 * sessionChecker runs once a second. It compares the idle time with the session timeout and writes
 * a logout flag into the "Session Data" preferences once the timeout is exceeded or the flag was
 * already set. Back presses are ignored, so only the two buttons leave the screen.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

public class Fail extends Activity {

	Date lastUpdateTime;
	long timePeriod;
	Handler handler = new Handler();
	/**
	 * Divided by 1000 so it is in seconds, the same unit as the period computed in sessionChecker.
	 */
	float timeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000L;
	boolean checkLogout = false;
	long checkInterval = 1000L;
	String merchantLogoCode = "";
	String merName = "";

	/**
	 * Method that closes activity
	 * */
	public void closeScreen() {
		this.finish();
		// Calls the superclass back handling directly, because this class's own onBackPressed
		// ignores the key.
		super.onBackPressed();
	}
/**
 * method to switch languages
 * @param lang
 */
	public void setLanguage(String lang) {
		// Any value other than the three known codes leaves loc null. The empty default read in
		// onCreate matches none of them.
		Locale loc = null;

		if (lang.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
			loc = Locale.ENGLISH;
		} else if (lang.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
			loc = Locale.TRADITIONAL_CHINESE;
		} else if (lang.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
			loc = Locale.SIMPLIFIED_CHINESE;
		}

		Configuration config = new Configuration();
		config.locale = loc;

		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Resets the idle timer to now; timePeriod records how long the user had been idle before this
	 * touch.
	 */
	public void updateUserActionTime() {
		Date current = new Date(System.currentTimeMillis());
		timePeriod = current.getTime() - this.lastUpdateTime.getTime();
		this.lastUpdateTime.setTime(current.getTime());
	}

	/**
	 * Only records the logout in the "Session Data" preferences and does not leave the screen. A
	 * screen that reads KEY_CHECK_LOGOUT in onCreate will start already flagged.
	 */
	public void markLoggedOut() {
		SharedPreferences settings = this.getApplicationContext()
				.getSharedPreferences("Session Data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
		editor.commit();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("OTTO", "onTouchEvent checklogout:" + checkLogout);
		// Once logout is flagged, touches no longer reset the idle timer, so tapping cannot revive
		// the session.
		if (!checkLogout)
			this.updateUserActionTime();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Left empty so the back key never closes this result screen.
	 */
	@Override
	public void onBackPressed() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = this.getApplicationContext()
				.getSharedPreferences("Session Data", Activity.MODE_PRIVATE);
		// A flag already set by an earlier screen makes the first sessionChecker run mark the
		// logout at once.
		checkLogout = settings.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
		lastUpdateTime = new Date(System.currentTimeMillis());
		Log.d("OTTO", "init Fail " + "CheckLogout:" + checkLogout
				+ ",lastUpdateTime:" + lastUpdateTime);

		SharedPreferences settings1 = getApplicationContext()
				.getSharedPreferences(AppConstants.PREFS_SETTINGS, Activity.MODE_PRIVATE);
		String language = settings1.getString(AppConstants.KEY_LANGUAGE, "");
		setLanguage(language);

		setContentView(R.layout.activity_result__fail);
		TextView txtPayRef = (TextView) findViewById(R.id.txtPayRef);
		Intent intent = getIntent();
		String payRef = intent.getStringExtra("payRef");
		txtPayRef.setText(payRef);

		Button retry = (Button) findViewById(R.id.retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeScreen();
			}
		});

		Button logout = (Button) findViewById(R.id.btn_logout);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getApplicationContext()
						.getSharedPreferences("Session Data",
								Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				AppConstants.loginStatus = 0;
				AppConstants.currentTab = 0;

				editor.putBoolean("user_logged_in", false);
				editor.commit();
				// Without "remember", both the merchant and session preferences are wiped. Then
				// only the merchant name from the launching intent is written back, so it survives
				// the logout.
				if (settings.getBoolean("remember", false) == false) {
					SharedPreferences settings1 = getApplicationContext()
							.getSharedPreferences(AppConstants.MERCHANT_PREFS,
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor1 = settings1.edit();
					editor1.clear();
					editor1.commit();
					editor.clear();
					editor.commit();
					editor1.putString(AppConstants.MER_NAME, getIntent()
							.getStringExtra("merName"));
					editor1.commit();
				}
				Intent intent = new Intent();
				intent.setClass(Fail.this, Home.class);
				// If Home is already in the task, CLEAR_TOP removes the activities above it; the
				// EXIT extra is passed along for Home to read.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				startActivity(intent);
				finish();
			}
		});

		// Set logo image
		SharedPreferences settings2 = getApplicationContext()
				.getSharedPreferences(AppConstants.MERCHANT_PREFS,
						MODE_PRIVATE);
		String merchantLogoCode_encrypted = settings2.getString(
				AppConstants.PARTNER_LOGO, "");
		merName = settings2.getString("merName", "");
		// If decryption fails, merchantLogoCode stays empty and the image URL below is just the
		// logo base URL.
		try {
			DesCipher cipher = new DesCipher(merName);
			merchantLogoCode = cipher.decrypt(merchantLogoCode_encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The payment gateway setting picks the logo base URL, and the decrypted logo code is
		// appended to form the full image address.
		String image = settings1.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
		String imageLanguage = UrlParams.getLogoBaseUrl(image);
		image = imageLanguage + merchantLogoCode;
		ImageLoader.loadImage((ImageView) findViewById(R.id.partnerlogo), image,
				merchantLogoCode);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(sessionChecker);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first check runs one interval after resuming; later checks post themselves again.
		handler.postDelayed(sessionChecker, checkInterval);
		super.onResume();
	}

	private Runnable sessionChecker = new Runnable() {

		@Override
		public void run() {
			// Example: with a 300-second timeout and the last touch 301 s ago, period is 301.0,
			// which exceeds the timeout. The logout is flagged and the loop stops.
			Date current = new Date(System.currentTimeMillis());
			timePeriod = current.getTime() - lastUpdateTime.getTime();
			float period = timePeriod / 1000.0F;
			if (checkLogout) {
				Log.d("OTTO", "做登出操作" + getClass());
				checkLogout = true;
				markLoggedOut();
			} else {
				if (period > timeoutSeconds) {
					Log.d("OTTO", "做登出操作" + getClass());
					checkLogout = true;
					markLoggedOut();
				} else {
					Log.d("OTTO", "没有超过规定时长" + getClass());
				}
			}
			// Reposting only while not flagged stops the loop after the first logout; onPause also
			// removes any pending run.
			if (!checkLogout) {
				handler.postDelayed(sessionChecker, checkInterval);
			}
		}

	};
}
