/*
 * Tests the ACR card-reader payment screen through ReaderPayment. Before each test a
 * PaymentActivity is opened for the ACR method and Scan is tapped, so the reader is already
 * listening. Each test then feeds track frames through AcrCustomer and reads either the next
 * started screen or the text of the shown dialog. The activity is closed after each test.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;

import com.obvario.acr31.AcrCustomer;
import com.obvario.acr31.TrackData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MposTestRunner.class)
public class CardReaderFragmentTest {
    private ReaderPayment payment;
    private PaymentActivity activity;

    @Before
    public void setUp() throws Exception {
        payment = new ReaderPayment(AppConstants.METHOD_ACR);
        activity = payment.open();
        // Scan is tapped once for every test, so a test only has to play frames and read the
        // outcome.
        activity.findViewById(R.id.btn_scan).performClick();
    }

    @After
    public void tearDown() {
        payment.close(activity);
    }

    @Test
    public void swipeIsPaid() throws Exception {
        AcrCustomer.swipe("4111111111111111", "2812", "DOE/JOHN");
        payment.assertPaid(MerchantSession.nextStarted());
    }

    @Test
    public void badCrcAndTrackErrorShowTheirMessagesThenASwipeGoesOn() throws Exception {
        // A frame built with status 0 and then given a bad CRC must show the CRC error and the
        // rescan hint, joined by a newline.
        AcrCustomer.play(AcrCustomer.badCrc(AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0)));
        String crc = activity.getString(R.string.crc_error) + "\n" + activity.getString(R.string.rescan);
        assertEquals(crc, ReaderPayment.dialogMessage(crc));
        // The status has TRACK_ERROR_LRC set, so the bad-swipe message is expected rather than the
        // CRC one.
        AcrCustomer.play(AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0x80 | TrackData.TRACK_ERROR_LRC));
        String trackError = activity.getString(R.string.bad_swipe) + "\n" + activity.getString(R.string.rescan);
        assertEquals(trackError, ReaderPayment.dialogMessage(trackError));
        AcrCustomer.swipe("4111111111111111", "2812", "DOE/JOHN"); // the reader still listens
        // After both errors, a good swipe must still start Submit.
        assertEquals(Submit.class.getName(), MerchantSession.nextStarted().getComponent().getClassName());
    }
}
