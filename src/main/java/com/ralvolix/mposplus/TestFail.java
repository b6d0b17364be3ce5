/*
 * Shows an error screen with the partner logo, an error code and a payment reference taken from
 * the launching intent, in the saved language. Retry closes the screen. Logout clears the session
 * flags, and it also clears the stored merchant data unless "remember" is set. It then returns to
 * Home with the rest of the task cleared.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class TestFail extends Activity {
	String merchantName = "";
	String merchantLogoCode = "";
	
	/**
	 * The back key does nothing here, so the retry button's closeScreen is the in-app way back.
	 */
	@Override
	public void onBackPressed() {
	}
	
	public void closeScreen() {
		finish();
		// Calling super skips the no-op override above.
		super.onBackPressed();
	}
	
	public void setLocale(String prefLanguage){
		Locale myLocale = null;
		// For any other value, including the empty default read in onCreate, myLocale stays null
		// and that null is set on the configuration.
		if (prefLanguage.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
			myLocale = Locale.ENGLISH;
		} else if (prefLanguage.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
			myLocale = Locale.TRADITIONAL_CHINESE;
		} else if (prefLanguage.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
			myLocale = Locale.SIMPLIFIED_CHINESE;
		}
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
		String prefLanguage = prefs.getString(AppConstants.KEY_LANGUAGE, "");
		// This runs before setContentView so the inflated layout picks up strings for the chosen
		// locale.
		setLocale(prefLanguage);
		setContentView(R.layout.activity_test_fail);

		SharedPreferences prefs1 = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, MODE_PRIVATE);
		String encryptedLogoCode = prefs1.getString(AppConstants.PARTNER_LOGO, "");
		merchantName = prefs1.getString("merName", "");
		
		// If decryption throws, merchantLogoCode keeps its initial value and the URL and logo load
		// still use it.
		try {
			// The merchant name read just above is passed to the DesCipher constructor, so it must
			// be loaded before this call.
			merchantLogoCode = new DesCipher(merchantName).decrypt(encryptedLogoCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String urlOption = prefs.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
		// The base URL depends on the pay-gate setting, falling back to DEFAULT_PAY_GATE, and the
		// logo code is appended directly with no separator.
		String url = UrlParams.getLogoBaseUrl(urlOption) + merchantLogoCode;
		
		ImageView logoView = (ImageView) findViewById(R.id.partnerlogo);

		// The logo code is passed alongside the URL, as well as being part of it.
		ImageLoader.loadImage(logoView, url, merchantLogoCode);
		
		Intent intent = getIntent();
		String errcode = intent.getStringExtra("errcode");
		String payRef = intent.getStringExtra("payRef");
		
		((TextView)findViewById(R.id.txtPayRef)).setText(payRef);
		((TextView)findViewById(R.id.txtError)).setText(errcode);
		
        ((Button)findViewById(R.id.retry)).setOnClickListener(new View.OnClickListener() {				 
            public void onClick(View v) {
            	closeScreen();
            	
            }});
        
        ((Button)findViewById(R.id.btn_logout)).setOnClickListener(new View.OnClickListener() {				 
            public void onClick(View v) {
            	SharedPreferences sessionData = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
        		SharedPreferences.Editor editor = sessionData.edit();
        		// clear cache data
        		AppConstants.loginStatus = 0;
        		// The static login status and selected tab are reset in memory, as well as the
        		// stored logged-in flag.
        		AppConstants.currentTab = 0;
        		editor.putBoolean("user_logged_in", false);
        		editor.commit(); // commit changes

        		// The "remember" flag is read after the commit, from the same session preferences.
        		if (!sessionData.getBoolean("remember", false)) {
        			// If not Remember Me
        			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, MODE_PRIVATE);
        			SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        			sharedEditor.clear(); // clear saved login data upon logout
        			sharedEditor.commit();

        			// Clearing the session editor removes all session data, including the
        			// logged-in flag just written and the "remember" flag.
        			editor.clear();
        			editor.commit();

        			// Save Current merchantName
        			sharedEditor.putString(AppConstants.MER_NAME, getIntent().getStringExtra("merName"));
        			sharedEditor.commit(); // commit changes
        		}
        		
				Intent intent = new Intent();
				intent.setClass(TestFail.this, Home.class);

				// clear all the other activities in the task
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Home receives EXIT set to true, and FLAG_ACTIVITY_CLEAR_TOP finishes any
				// activities stacked above an existing Home.
				intent.putExtra("EXIT", true);
				startActivity(intent);
				finish();
            	
            }});
	}
}
