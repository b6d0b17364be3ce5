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
import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Void/Capture and History tests' start: MerchantSession's logged-in demo merchant with its API
 * id and password entered in Settings, card orders paid at the gateway, and Home on a tab.
 */
public abstract class OrdersTestBase extends MerchantSession {
    static final String DEMO = "88100001";
    final Application app = RuntimeEnvironment.getApplication();
    Home home;

    /** Enters the API id and password in Settings, then opens Home on the tab; returns the tab's screen. */
    <T extends Activity> T openTab(int tab, Class<T> root) {
        enterApiCredentials();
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
}
