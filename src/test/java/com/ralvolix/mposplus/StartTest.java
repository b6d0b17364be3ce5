/*
 * Runs the app's start against a local PayGateway that setUp starts and tearDown stops. The tests
 * cover login to Home and logout back to Login, a fixed-surcharge merchant, refused or unanswered
 * logins, kept login across relaunches and a forced update. AppDriver drives the screens from text
 * steps such as "type", "click", "tab" and "back". A test that needs other merchant data stops the
 * gateway and starts one on an edited copy of merchants.txt.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.TextView;
import gateway.PayGateway;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: Login from the manifest's launcher, Home with its tabs, logout, keep login, forced update. */
@RunWith(MposTestRunner.class)
public class StartTest {
    /**
     * forcedUpdateShowsItsDialog reassigns this, so tearDown stops whichever gateway is current.
     */
    PayGateway gateway;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets each test's gateway take any free port.
        gateway = PayGateway.start(0, null);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Mode 0 is MODE_PRIVATE; by name, the application context reaches the same preference files
     * the activities write.
     */
    SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void loginReachesHomeWhoseTabsStartTheirActivitiesAndATabsLogoutReturnsToLogin() throws Exception {
        AppDriver driver = AppDriver.loggedIn(gateway, "88100001", "demo", "demo1234");
        Home home = (Home) driver.top();
        // what Login stored, as Home reads it back from the preferences and the credential row
        assertEquals("88100001 344 Demo Tea House 2.5 1.00 F PARTNER01", String.join(" ", home.merchantId, home.currCode,
                home.merName, home.rawRate, home.rawFixed, home.hideSurcharge, home.partnerLogo));
        DesCipher cipher = new DesCipher(home.merName);
        SharedPreferences merchant = prefs(AppConstants.MERCHANT_PREFS);
        // Merchant preference keys are themselves encrypted with the merchant name's DesCipher, so
        // the key is encrypted before the lookup; T and F are the Visa and Amex refund flags.
        assertEquals("T", merchant.getString(cipher.encrypt(AppConstants.KEY_VISA_REFUND), ""));
        assertEquals("F", merchant.getString(cipher.encrypt(AppConstants.KEY_AMEX_REFUND), ""));
        Class<?>[] tabs = {PaymentTab.class, VoidGroup.class, HistoryGroup.class, SettingTab.class};
        // Tab i must bring up tabs[i], so the order here is the tab order 0 to 3.
        for (int i = 0; i < tabs.length; i++) {
            driver.step("tab " + i);
            assertEquals(tabs[i], home.getCurrentActivity().getClass());
        }
        // a tab's logout comes back through Home's EXIT path
        VoidGroup voidGroup = (VoidGroup) home.getLocalActivityManager().getActivity("Void or Capture");
        ((VoidTab) voidGroup.getLocalActivityManager().getCurrentActivity()).logout();
        driver.settle();
        assertTrue(driver.top() instanceof Login);
        // After logout the merchant preferences keep only MER_NAME, and the session flag is false.
        assertEquals(Collections.singleton(AppConstants.MER_NAME), merchant.getAll().keySet());
        assertFalse(prefs("Session Data").getBoolean("user_logged_in", false));
    }

    @Test
    public void fixedSurchargeMerchantIsChargedItsSurchargeWithoutOpeningSettings() throws Exception {
        // currentTab is a static that outlives a test (a reader-model choice in Settings sets it
        // to 3), so it is reset here.
        AppConstants.currentTab = 0; // Home opens on the Payment tab, as in a new process
        AppDriver driver = AppDriver.loggedIn(gateway, "88100003", "kiosk", "kiosk9012");
        // button1 then button0 keys 10, and at the stored rate 1.8 the surcharge is 10 × 1.8 / 100
        // = 0.18, reached without opening Settings.
        driver.run("click button1;click button0");
        assertEquals("0.18", ((TextView) driver.view("p_mdr")).getText().toString());
        assertEquals("1.8", prefs(AppConstants.PREFS_SETTINGS).getString(AppConstants.KEY_RATE, ""));
    }

    @Test
    public void emptyFieldsRefusedLoginAndNoReplyStayOnLogin() throws Exception {
        AppDriver driver = AppDriver.launched(gateway);
        driver.run("type merchantID 88100001;type userID demo;click login");
        // With the password empty, Login refuses at once with login_fill.
        assertEquals(driver.top().getString(R.string.login_fill), ShadowToast.getTextOfLatestToast());
        driver.run("type password wrong;click login");
        // A wrong password reaches the gateway, and its message is toasted as given.
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        // With the gateway stopped, the login gets no reply, shown as network_error; nothing is
        // stored as logged in.
        gateway.stop();
        driver.step("click login");
        assertEquals(driver.top().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof Login);
        assertFalse(prefs("Session Data").getBoolean("user_logged_in", false));
    }

    @Test
    public void keptLoginStartsAtHomeUntilLogout() throws Exception {
        AppDriver driver = AppDriver.launched(gateway);
        driver.run("type merchantID 88100002;type userID shop;type password shop5678;click keepLogin;click login");
        // A new AppDriver relaunches the launcher activity. With keep login set it opens on Home,
        // and after logout the next launch opens Login.
        AppDriver next = new AppDriver(null);
        assertTrue(next.launch() instanceof Home);
        next.step("click btn_logout");
        assertTrue(next.top() instanceof Login);
        assertTrue(new AppDriver(null).launch() instanceof Login);
    }

    @Test
    public void forcedUpdateShowsItsDialog() throws Exception {
        gateway.stop();
        File data = File.createTempFile("merchants", ".txt");
        data.deleteOnExit();
        // Raising minVersion from 3.0.0 to 3.1.0 in a copy of the merchants file makes the login
        // that follows show the update dialog.
        Files.writeString(data.toPath(), Files.readString(new File("stubs/gateway/merchants.txt").toPath())
                .replace("minVersion=3.0.0", "minVersion=3.1.0"));
        gateway = PayGateway.start(0, data);
        AppDriver driver = AppDriver.loggedIn(gateway, "88100003", "kiosk", "kiosk9012");
        AlertDialog dialog = (AlertDialog) driver.dialogs().get(0);
        assertEquals(driver.top().getString(R.string.update_available), shadowOf(dialog).getTitle().toString());
        driver.step("back");
        // Back leaves the forced-update dialog showing.
        assertTrue(dialog.isShowing());
    }
}
