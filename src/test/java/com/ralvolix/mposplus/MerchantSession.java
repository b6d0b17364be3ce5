package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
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
 * intent Login starts Home with. The static helpers serve the other tests of the app's screens.
 */
@RunWith(MposTestRunner.class)
public abstract class MerchantSession {
    protected PayGateway gateway;
    protected Intent homeIntent;

    @Before
    public void logInDemoMerchant() throws Exception {
        // What the screens keep between visits starts as in a new process
        AppConstants.sharedSearchText = null;
        AppConstants.savedPage = 1;
        AppConstants.tabDepth = 0;
        AppConstants.historyDepth = 0;
        AppConstants.currentTab = 0;
        AppConstants.paymentStatus = 0;
        gateway = PayGateway.start(0, null);
        homeIntent = logIn(gateway.baseUrl(), "88100001", "demo", "demo1234");
        assertEquals(Home.class.getName(), homeIntent.getComponent().getClassName());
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
        Intent[] next = new Intent[1];
        LooperEvents.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** What PaymentTab's card button hands to PaymentActivity, for the merchant (a sale of 12.50, reference R-1). */
    public static Intent cardPayment(String merchantId, String merName, String currCode) {
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("merchantId", merchantId).putExtra("merName", merName)
                .putExtra("CurrCode", currCode).putExtra("merRef", "R-1").putExtra("Amount", "12.50")
                .putExtra("Surcharge", "0").putExtra("remark", "").putExtra("payType", "N")
                .putExtra("payMethodList", "VISA,Master,WECHATOFFL");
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

    /** Enters the merchant's API id and password in Settings; each row returns to Home, whose start is dropped. */
    protected void enterApiCredentials() {
        enter(settings(), R.id.item8, "demoapi");
        enter(settings(), R.id.item9, "demoapi1234");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
