package com.ralvolix.mposplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import gateway.PayGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of tests that need a logged-in merchant: starts the gateway stand-in, logs merchant
 * 88100001 of stubs/gateway/merchants.txt in through the Login screen (so the "Merchant Data"
 * preferences and the CredentialDb row are the ones Login writes) and opens Home's tabs from the
 * intent Login starts Home with. The static helpers serve tests that log in themselves.
 */
@RunWith(MposTestRunner.class)
public abstract class MerchantSession {
    protected PayGateway gateway;
    protected Intent homeIntent;

    @Before
    public void logInDemoMerchant() throws Exception {
        gateway = PayGateway.start(0, null);
        homeIntent = logIn(gateway.baseUrl(), "88100001", "demo", "demo1234");
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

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

    /** Home opened on tab 0 Payment, 1 Void/Capture, 2 History or 3 Settings. */
    protected Home home(int tab) {
        AppConstants.currentTab = tab;
        AppConstants.paymentStatus = 0;
        return Robolectric.buildActivity(Home.class, homeIntent).setup().get();
    }

    protected SettingTab settings() {
        return (SettingTab) home(3).getLocalActivityManager().getActivity("Settings");
    }

    /** Picks item of the list dialog of a Settings row. */
    protected static void choose(SettingTab tab, int row, int item) {
        tab.findViewById(row).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the input dialog of a Settings row and saves it. */
    protected static void enter(SettingTab tab, int row, String text) {
        tab.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
