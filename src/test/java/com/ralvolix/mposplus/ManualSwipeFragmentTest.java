/*
 * Checks that with the plain reader method, Scan starts AbstractMessage. Closing through
 * ReaderPayment must then leave ManualEntryFragment in the payment frame.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(MposTestRunner.class)
public class ManualSwipeFragmentTest {

    @Test
    public void scanOpensTheReaderSwipeScreenAndManualOpensCardEntry() throws Exception {
        ReaderPayment payment = new ReaderPayment(AppConstants.METHOD_READER);
        PaymentActivity activity = payment.open();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a phone, only declared activities start
        activity.findViewById(R.id.btn_scan).performClick();
        assertEquals(AbstractMessage.class.getName(), MerchantSession.nextStarted().getComponent().getClassName());
        payment.close(activity);
        // After close, paymentFrame must hold ManualEntryFragment, not the reader's fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.paymentFrame) instanceof ManualEntryFragment);
    }
}
