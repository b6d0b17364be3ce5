package com.ralvolix.mposplus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;
import gateway.PayGateway;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Void/Capture and History tests' start: the gateway stand-in, the shop merchant logged in
 * through Login with its API id and password set as the settings tab stores them, orders paid at
 * the gateway, and Home on a tab.
 */
@RunWith(MposTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabActivity.class, RealTabHostShadows.RealTabHost.class,
        RealTabHostShadows.RealTabSpec.class, RealTabHostShadows.NoSdkSandbox.class,
        HostShadows.RealParent.class, HostShadows.SaxXml.class})
public abstract class OrdersTestBase {
    static final String SHOP = "88100002";
    final Application app = RuntimeEnvironment.getApplication();
    PayGateway gw;
    Home home;

    @Before
    public void startGateway() throws Exception {
        gw = PayGateway.start(0, null);
        app.getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit().putString(AppConstants.KEY_PAY_GATE, gw.baseUrl()).commit();
        // The screens' state kept between visits starts as in a new process
        AppConstants.sharedSearchText = null;
        AppConstants.savedPage = 1;
        AppConstants.tabDepth = 0;
        AppConstants.historyDepth = 0;
    }

    @After
    public void stopGateway() {
        gw.stop();
    }

    /** Logs the shop in through Login, sets its API id and password, and opens Home on the tab. */
    <T extends Activity> T openTab(int tab, Class<T> root) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.merchantID)).setText(SHOP);
        ((TextView) login.findViewById(R.id.userID)).setText("shop");
        ((TextView) login.findViewById(R.id.password)).setText("shop5678");
        login.findViewById(R.id.login).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        DesCipher cipher = new DesCipher("Sample Book Shop");
        ContentValues api = new ContentValues();
        api.put(AppConstants.COLUMN_API_ID, cipher.encrypt("shopapi"));
        api.put(AppConstants.COLUMN_API_PASSWORD, cipher.encrypt("shopapi5678"));
        CredentialDb db = new CredentialDb(app);
        db.getWritableDatabase().update(AppConstants.TABLE_MERCHANT, api, AppConstants.WHERE_MERCHANT_ID,
                new String[] { cipher.encrypt(SHOP) });
        db.close();
        AppConstants.currentTab = tab;
        home = Robolectric.buildActivity(Home.class, started[0]).setup().get();
        return root.cast(child(group()));
    }

    /** The tab group Home shows. */
    ActivityGroup group() {
        return (ActivityGroup) home.getLocalActivityManager().getCurrentActivity();
    }

    /** The screen a tab group shows. */
    static Activity child(ActivityGroup group) {
        return group.getLocalActivityManager().getCurrentActivity();
    }

    /** A card order paid at the gateway as the app's payment tasks post it; returns its payRef. */
    String pay(String amount, String payType, String orderRef) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(gw.baseUrl() + "payment").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("merchantId=" + SHOP + "&currCode=840&amount=" + amount + "&payType=" + payType
                + "&orderRef=" + orderRef + "&pMethod=VISA&cardNo=4111111111111111&epMonth=12&epYear=2040&cardHolder=AMY+LEE")
                .getBytes("UTF-8"));
        String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
        return UrlParams.parseQueryString(reply).get("PayRef");
    }

    String status(String payRef) {
        return gw.orders().stream().filter(o -> o.get("payRef").equals(payRef)).findFirst().get().get("orderStatus");
    }

    /** The next activity the app starts, running the main looper (and the tasks) until there is one. */
    Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Hands a finished activity's result to the tab group that asked for it, as the framework does
     * (Home's ActivityGroup.dispatchActivityResult with the group's id); Robolectric records no id.
     */
    void returnResult(Activity finished, int requestCode) {
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "dispatchActivityResult",
                from(String.class, ReflectionHelpers.getField(group(), "mEmbeddedID")), from(int.class, requestCode),
                from(int.class, shadowOf(finished).getResultCode()), from(Intent.class, shadowOf(finished).getResultIntent()),
                from(ComponentCaller.class, null), from(String.class, "result"));
        shadowOf(getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
