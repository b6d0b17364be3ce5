package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import gateway.PayGateway;

/**
 * Test helper for the reader jobs: the gateway stand-in and the reader model in Settings, the
 * payment screen as PaymentTab's card button opens it, and the way on from the screen that a
 * swipe starts (Submit) through Signature to Success.
 */
public final class ReaderPayment {
    public final PayGateway gateway;

    public ReaderPayment(String model) throws Exception {
        gateway = PayGateway.start(0, null);
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(AppConstants.KEY_PAY_GATE, gateway.baseUrl())
                .putString(AppConstants.KEY_MODEL, model).commit();
    }

    /** PaymentActivity with the extras of PaymentTab's card button (merchant 88100002, no secret). */
    public PaymentActivity open() {
        return Robolectric.buildActivity(PaymentActivity.class,
                MerchantSession.cardPayment("88100002", "Sample Book Shop", "840")).setup().get();
    }

    /** Leaves the reader screen for manual entry (which stops the reader) and stops the gateway. */
    public void close(PaymentActivity activity) {
        activity.findViewById(R.id.btn_manual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        gateway.stop();
    }

    /** The reader screen's progress dialog message, once it is expected (20 s at most). */
    public static String dialogMessage(String expected) throws InterruptedException {
        LooperEvents.waitFor(() -> expected.equals(message()));
        return message();
    }

    private static String message() {
        ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** From Submit (started with submit) through the customer's signature to Success, which shows the gateway's reference of the accepted order. */
    public void assertPaid(Intent submit) throws InterruptedException {
        Robolectric.buildActivity(Submit.class, submit).setup();
        Signature signature = Robolectric.buildActivity(Signature.class, MerchantSession.nextStarted()).setup().get();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            signature.pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10 + action, 10 + action, 0));
        }
        signature.findViewById(R.id.savesign).performClick();
        Home home = Robolectric.buildActivity(Home.class, MerchantSession.nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Success success = (Success) home.getCurrentActivity();
        assertEquals("Accepted", gateway.orders().get(0).get("orderStatus"));
        assertEquals(gateway.orders().get(0).get("payRef"), ((TextView) success.findViewById(R.id.getPaymentRef)).getText().toString());
    }
}
