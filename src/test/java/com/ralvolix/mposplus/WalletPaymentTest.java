/*
 * Makes wallet payments as a user does. keyAmount keys 12.5 and reference R-100 on the Payment tab
 * before each test. pay() taps a wallet, builds CameraCapture from the started intent and shows it
 * a QR code through WalletCustomer. It then hands the capture's result to the tab and builds
 * whichever screen the tab starts. Tests check the gateway's last order, the end screen, and that
 * the code and the operator token stay out of the captured log and stdout.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.ralvolix.mposplus.Scanner.CameraCapture;
import com.ralvolix.mposplus.Scanner.Fail_scan;
import com.ralvolix.mposplus.Scanner.Success_scan;
import com.ralvolix.mposplus.Scanner.WalletCustomer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Wallet payments as a user makes them: amount keyed on Home's payment tab, wallet chosen, code scanned. */
public class WalletPaymentTest extends MerchantSession {
    PaymentTab tab;
    /**
     * Collects everything printed during pay(); it is never reset, and each test calls pay() once.
     */
    ByteArrayOutputStream stdout = new ByteArrayOutputStream();

    @Before
    public void keyAmount() {
        tab = (PaymentTab) home(0).getLocalActivityManager().getActivity("Payment");
        // Keys 1, 2, '.', 5, i.e. 12.5, which the gateway records as 12.50.
        PaymentTabTest.press(tab, R.id.button1, R.id.button2, R.id.buttonDOT, R.id.button5);
        tab.merchantRefInput.setText("R-100");
    }

    /** Taps the wallet, shows the camera the code and opens the screen the payment ends on; keeps what is logged and printed meanwhile. */
    Activity pay(int walletButton, String code) throws Exception {
        ShadowLog.clear();
        PrintStream out = System.out;
        System.setOut(new PrintStream(stdout, true));
        PaymentTabTest.press(tab, walletButton);
        Intent scan = nextStarted();
        CameraCapture capture = Robolectric.buildActivity(CameraCapture.class, scan).setup().get();
        WalletCustomer.showCode(capture, code);
        // The tab receives the capture's result code and intent as onActivityResult would, and in
        // turn starts the end screen.
        shadowOf(tab).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent result = nextStarted();
        // The started class is loaded by name, so the same helper opens Success_scan or Fail_scan.
        Activity screen = Robolectric.buildActivity(Class.forName(result.getComponent().getClassName()).asSubclass(Activity.class), result)
                .setup().get();
        System.setOut(out);
        return screen;
    }

    @Test
    public void alipayHkCodeEndsOnSuccessWithThePaymentReference() throws Exception {
        Activity screen = pay(R.id.buttonALIPAYHK, "281234567890123456");

        List<Map<String, String>> orders = gateway.orders();
        // The last recorded order is the one this payment made.
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals("ALIPAYHKOFFL 12.50 R-100", order.get("payMethod") + " " + order.get("amt") + " " + order.get("ref"));
        assertEquals(Success_scan.class, screen.getClass());
        assertEquals(order.get("payRef"), ((TextView) screen.findViewById(R.id.getPaymentRef)).getText().toString());
        assertTrue(logged().contains("AlipayHK doInBackground")); // the HK task ran
        assertKeptOutOfTheLogs("281234567890123456");
    }

    @Test
    public void alipayCnCodeAndOperatorTokenStayOutOfTheLogs() throws Exception {
        Activity screen = pay(R.id.buttonALIPAY, "281234567890123456");

        assertEquals("ALIPAYCNOFFL", gateway.orders().get(gateway.orders().size() - 1).get("payMethod"));
        assertEquals(Success_scan.class, screen.getClass());
        assertKeptOutOfTheLogs("281234567890123456");
    }

    /** The device log and stdout since the wallet was tapped. */
    String logged() {
        StringBuilder s = new StringBuilder(stdout.toString());
        // Log messages since ShadowLog.clear() in pay() follow the captured stdout, one per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            s.append(item.msg).append('\n');
        }
        return s.toString();
    }

    /** Neither the customer's payment code nor the operator token (merchants.txt) is written out. */
    void assertKeptOutOfTheLogs(String code) {
        assertFalse(logged().contains(code));
        assertFalse(logged().contains("OPTOKEN-88100001"));
    }

    @Test
    public void refusedWechatCodeEndsOnFailureWithItsReasonAndRetry() throws Exception {
        // The gateway refuses this code as AUTH_CODE_INVALID, and Fail_scan shows that reason's
        // string. Retry starts Home again.
        Activity screen = pay(R.id.buttonWECHAT, "990000000000000000");

        assertEquals(Fail_scan.class, screen.getClass());
        assertKeptOutOfTheLogs("990000000000000000");
        assertEquals(screen.getString(R.string.rs_AUTH_CODE_INVALID),
                ((TextView) screen.findViewById(R.id.failreason)).getText().toString());
        screen.findViewById(R.id.retry).performClick();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }
}
