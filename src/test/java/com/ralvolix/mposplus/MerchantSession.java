package com.ralvolix.mposplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: logs a merchant in through the Login screen and waits for the screens the app starts. */
public final class MerchantSession {
	private MerchantSession() {}

	/** Points the app at the gateway, logs in on Login and returns the Home intent it starts. */
	public static Intent logIn(String gatewayUrl, String merchantId, String user, String password) throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
				.putString(AppConstants.KEY_PAY_GATE, gatewayUrl).commit();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.merchantID)).setText(merchantId);
		((EditText) login.findViewById(R.id.userID)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return nextStarted();
	}

	/** The next activity the app starts, running the main looper while background tasks finish (20 s at most). */
	public static Intent nextStarted() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return next;
	}
}
