/*
 * Shows the header layout and loads the partner logo into it. The logo code, stored encrypted in
 * the merchant preferences, is decrypted with a DesCipher keyed by the stored merchant name. It is
 * then appended to the logo base URL chosen by the payment gateway setting.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

public class Header extends Activity {
	
	String merchantCode = "";
	String merName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.header);
		// Set logo image
		SharedPreferences settings2 = getApplicationContext()
				.getSharedPreferences(AppConstants.MERCHANT_PREFS,
						MODE_PRIVATE);
		String merchantLogoCode_encrypted = settings2.getString(
				AppConstants.PARTNER_LOGO, "");
		merName = settings2.getString("merName", "");
		// On failure merchantCode stays empty, so only the base URL is loaded.
		try {
			DesCipher cipher = new DesCipher(merName);
			merchantCode = cipher.decrypt(merchantLogoCode_encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences settings1 = getApplicationContext()
				.getSharedPreferences(AppConstants.PREFS_SETTINGS, Activity.MODE_PRIVATE);
		String image = settings1.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
		String logoBaseUrl = UrlParams.getLogoBaseUrl(image);
		image = logoBaseUrl + merchantCode;
		ImageLoader.loadImage((ImageView) findViewById(R.id.partnerlogo), image,
				merchantCode);
	}
}
