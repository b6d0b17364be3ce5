package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.obvario.acr31.AcrCustomer;
import com.obvario.acr31.TrackData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(MposTestRunner.class)
@Config(shadows = {RealTabHostShadows.RealTabActivity.class, RealTabHostShadows.RealTabHost.class,
        RealTabHostShadows.RealTabSpec.class, RealTabHostShadows.NoSdkSandbox.class})
public class CardReaderFragmentTest {
    private ReaderPayment payment;
    private PaymentActivity activity;

    @Before
    public void setUp() throws Exception {
        payment = new ReaderPayment(AppConstants.MODEL_3);
        activity = payment.open();
        activity.findViewById(R.id.btn_scan).performClick();
    }

    @After
    public void tearDown() {
        activity.findViewById(R.id.btn_manual).performClick(); // leaves the reader screen, which stops the reader
        shadowOf(Looper.getMainLooper()).idle();
        payment.gateway.stop();
    }

    @Test
    public void swipeIsPaid() throws Exception {
        AcrCustomer.swipe("4111111111111111", "2812", "DOE/JOHN");
        String payRef = payment.paidRef(MerchantSession.nextStarted());
        assertEquals(payment.gateway.orders().get(0).get("payRef"), payRef);
        assertEquals("Accepted", payment.gateway.orders().get(0).get("orderStatus"));
    }

    @Test
    public void badCrcAndTrackErrorShowTheirMessagesThenASwipeGoesOn() throws Exception {
        AcrCustomer.play(AcrCustomer.badCrc(AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0)));
        String crc = messageAfter(activity.getString(R.string.swipe_card));
        assertEquals(activity.getString(R.string.crc_error) + "\n" + activity.getString(R.string.rescan), crc);
        AcrCustomer.play(AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0x80 | TrackData.TRACK_ERROR_LRC));
        assertTrue(messageAfter(crc).startsWith(activity.getString(R.string.bad_swipe)));
        AcrCustomer.swipe("4111111111111111", "2812", "DOE/JOHN"); // the reader still listens
        assertEquals(Submit.class.getName(), MerchantSession.nextStarted().getComponent().getClassName());
    }

    /** The progress dialog's message once it is no longer shown. */
    private String messageAfter(String shown) throws InterruptedException {
        String message = shown;
        for (int i = 0; i < 500 && message.equals(shown); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            message = shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString();
        }
        return message;
    }
}
