/*
 * Tests the iPOS swipe reader on PaymentActivity through ReaderPayment. A scan reads the card
 * supplied in the system property ipos.card, which is cleared before and after each test so no
 * value carries over. With the property unset, a read keeps waiting. Tests that cancel a read
 * therefore set it at the end and take the next started screen, so that read finishes.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;

@RunWith(MposTestRunner.class)
public class IposSwipeFragmentTest {
    /**
     * Card number, expiry and holder name, joined by '='.
     */
    private static final String CARD = "4111111111111111=2812=DOE/JOHN";

    private ReaderPayment payment;
    private PaymentActivity activity;
    private View scan;

    @Before
    public void setUp() throws Exception {
        System.clearProperty("ipos.card");
        payment = new ReaderPayment(AppConstants.METHOD_IPOS);
        activity = payment.open();
        scan = activity.findViewById(R.id.btn_scan);
    }

    @After
    public void tearDown() {
        System.clearProperty("ipos.card");
        payment.gateway.stop();
    }

    @Test
    public void swipeIsPaid() throws Exception {
        System.setProperty("ipos.card", CARD);
        scan.performClick();
        payment.assertPaid(MerchantSession.nextStarted());
    }

    @Test
    public void unreadableSwipeShowsItsMessageThenAScanGoesOn() throws Exception {
        // "scratched" cannot be parsed, so the dialog shows parse_data_error.
        System.setProperty("ipos.card", "scratched");
        scan.performClick();
        String error = activity.getString(R.string.parse_data_error);
        assertEquals(error, ReaderPayment.dialogMessage(error));
        System.setProperty("ipos.card", CARD);
        scan.performClick();
        assertEquals(Submit.class.getName(), MerchantSession.nextStarted().getComponent().getClassName());
    }

    @Test
    public void scanAgainWhileACancelledReadWaitsShowsTheTranslatedError() throws Exception {
        // With no card set the read waits, and the progress dialog's negative button cancels it.
        scan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        scan.performClick();
        // The expected message is p_error then ipos_threadill, followed by a newline and a space
        // before resetting.
        String error = activity.getString(R.string.p_error) + activity.getString(R.string.ipos_threadill) + "\n "
                + activity.getString(R.string.resetting);
        assertEquals(error, ReaderPayment.dialogMessage(error));
        System.setProperty("ipos.card", CARD); // ends the first read, which cancel leaves waiting
        MerchantSession.nextStarted();
    }

    @Test
    public void cancelThenLeavingForManualEntryWithinSixSeconds() throws Exception {
        scan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Manual entry is opened after the cancel, and six seconds of looper time pass before
        // going back.
        activity.findViewById(R.id.btn_manual).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing()); // back on the card screen, the dialog is gone
        System.setProperty("ipos.card", CARD); // ends the read, which cancel leaves waiting
        MerchantSession.nextStarted();
    }
}
