package com.ralvolix.mposplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import gateway.PayGateway;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start harness (README "Start"), not a test: starts the gateway stand-in on this machine
 * (-Dport, default any free port), points the "PayGate" setting at it, gives the phone a device
 * id, starts the app from the launcher activity the manifest declares and runs the user's steps
 * (-Dsteps, see AppDriver), printing what the screen shows; screenshots go to target/screens.
 */
@RunWith(MposTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PayGateway gateway = PayGateway.start(Integer.getInteger("port", 0), null);
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
                    .putString(AppConstants.KEY_PAY_GATE, gateway.baseUrl()).commit();
            // the phone's device id (a 15-digit IMEI); each activity's context has its own TelephonyManager
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
                }
                public void onActivityStarted(Activity activity) {}
                public void onActivityResumed(Activity activity) {}
                public void onActivityPaused(Activity activity) {}
                public void onActivityStopped(Activity activity) {}
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                public void onActivityDestroyed(Activity activity) {}
            });
            System.out.println("gateway stand-in: " + gateway.baseUrl());
            AppDriver driver = new AppDriver(new File("target/screens"));
            driver.launch();
            String steps = System.getProperty("steps", "").trim();
            driver.run(steps);
            if (!steps.endsWith("show")) {
                driver.show();
            }
        } finally {
            gateway.stop();
        }
    }
}
