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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of tests that need a logged-in merchant: starts the gateway stand-in, logs merchant
 * 88100001 of stubs/gateway/merchants.txt in through the Login screen (so the "Merchant Data"
 * preferences and the CredentialDb row are the ones Login writes) and opens Home's tabs from the
 * intent Login starts Home with.
 */
@RunWith(MposTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabActivity.class, RealTabHostShadows.RealTabHost.class,
        RealTabHostShadows.RealTabSpec.class, RealTabHostShadows.NoSdkSandbox.class})
public abstract class MerchantSession {
    protected PayGateway gateway;
    protected Intent homeIntent;

    @Before
    public void logIn() throws Exception {
        gateway = PayGateway.start(0, null);
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
                .putString(AppConstants.KEY_PAY_GATE, gateway.baseUrl()).commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.merchantID)).setText("88100001");
        ((EditText) login.findViewById(R.id.userID)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("demo1234");
        login.findViewById(R.id.login).performClick();
        for (int i = 0; i < 1000 && homeIntent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            homeIntent = shadowOf(login).getNextStartedActivity();
        }
    }

    @After
    public void stopGateway() {
        gateway.stop();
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

    /** Types text into the input dialog of a Settings row and saves it. */
    protected static void enter(SettingTab tab, int row, String text) {
        tab.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
