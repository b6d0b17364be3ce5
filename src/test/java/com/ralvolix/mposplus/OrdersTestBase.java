package com.ralvolix.mposplus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.Intent;
import com.ralvolix.signing.SecHashCalculator;
import gateway.PayGateway;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Void/Capture and History tests' start: the gateway stand-in, the demo merchant logged in on
 * Login with its API id and password entered in Settings (MerchantSession's helpers), card orders
 * paid at the gateway, and Home on a tab.
 */
@RunWith(MposTestRunner.class)
public abstract class OrdersTestBase {
    static final String DEMO = "88100001";
    final Application app = RuntimeEnvironment.getApplication();
    PayGateway gateway;
    Intent homeIntent;
    Home home;

    @Before
    public void logIn() throws Exception {
        gateway = PayGateway.start(0, null);
        homeIntent = MerchantSession.logIn(gateway.baseUrl(), DEMO, "demo", "demo1234");
        // What the screens keep between visits starts as in a new process
        AppConstants.sharedSearchText = null;
        AppConstants.savedPage = 1;
        AppConstants.tabDepth = 0;
        AppConstants.historyDepth = 0;
        AppConstants.paymentStatus = 0;
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    Home home(int tab) {
        AppConstants.currentTab = tab;
        return Robolectric.buildActivity(Home.class, homeIntent).setup().get();
    }

    /** Enters the API id and password in Settings, then opens Home on the tab; returns the tab's screen. */
    <T extends Activity> T openTab(int tab, Class<T> root) {
        MerchantSession.enter((SettingTab) child(home(3)), R.id.item8, "demoapi");
        MerchantSession.enter((SettingTab) child(home(3)), R.id.item9, "demoapi1234");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the Settings rows' returns to Home
        }
        home = home(tab);
        return root.cast(child(group()));
    }

    /** The tab group Home shows. */
    ActivityGroup group() {
        return (ActivityGroup) child(home);
    }

    /** The screen a tab or a tab group shows. */
    static Activity child(ActivityGroup group) {
        return group.getLocalActivityManager().getCurrentActivity();
    }

    /** A keyed VISA order paid at the gateway as PaymentRequestTask posts one; its payRef. */
    String pay(String amount, String payType, String orderRef) throws Exception {
        String hash = new SecHashCalculator().calculate(DEMO, orderRef, "344", amount, payType, "demo-secret-1");
        HttpURLConnection c = (HttpURLConnection) new URL(gateway.baseUrl() + "payment").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("merchantId=" + DEMO + "&currCode=344&amount=" + amount + "&payType=" + payType
                + "&orderRef=" + orderRef + "&secureHash=" + hash
                + "&pMethod=VISA&cardNo=4111111111111111&epMonth=12&epYear=2040&cardHolder=AMY+LEE").getBytes("UTF-8"));
        return UrlParams.parseQueryString(new String(c.getInputStream().readAllBytes(), "UTF-8")).get("PayRef");
    }

    String status(String payRef) {
        return gateway.orders().stream().filter(o -> o.get("payRef").equals(payRef)).findFirst().get().get("orderStatus");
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
