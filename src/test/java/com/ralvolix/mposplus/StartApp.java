package com.ralvolix.mposplus;

import gateway.PayGateway;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start harness (README "Start"), not a test: starts the gateway stand-in on this machine
 * (-Dport, default any free port), points the "PayGate" setting at it, starts the app from the
 * launcher activity the manifest declares and runs the user's steps (-Dsteps, see AppDriver),
 * printing what the screen shows; screenshots go to target/screens.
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
