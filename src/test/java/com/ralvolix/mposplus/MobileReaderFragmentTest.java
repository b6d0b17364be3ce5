/*
 * Tests the MS22x audio reader payment through ReaderPayment. The reader is plugged in through
 * Ms22xCustomer before the activity opens. Scan is then tapped, so every test starts mid-scan with
 * the progress dialog up. Tests feed swipes, raw audio samples, a foreign broadcast, a timeout or
 * an unplug, then check the dialog and the Scan button's text. The activity is closed after each
 * test.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.gdseed.mobilereader.MobileReader.ReaderStatus;
import com.gdseed.mobilereader.Ms22xCustomer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;

@RunWith(MposTestRunner.class)
public class MobileReaderFragmentTest {
    private ReaderPayment payment;
    private PaymentActivity activity;
    private Button scan;

    @Before
    public void setUp() throws Exception {
        payment = new ReaderPayment(AppConstants.METHOD_MS22X);
        // The reader is plugged in before the screen opens.
        Ms22xCustomer.plugIn();
        activity = payment.open();
        scan = (Button) activity.findViewById(R.id.btn_scan);
        scan.performClick();
    }

    @After
    public void tearDown() {
        payment.close(activity);
    }

    @Test
    public void swipeIsPaid() throws Exception {
        Ms22xCustomer.swipe("4111111111111111", "2812", "DOE/JOHN");
        payment.assertPaid(MerchantSession.nextStarted());
    }

    @Test
    public void recordingThatDoesNotDecodeShowsItsErrorThenAScanGoesOn() throws Exception {
        // This is half a second of a 1 kHz sine wave at 44 100 samples per second (22 050
        // samples), with amplitude 10 000. It carries no card data, so decoding fails.
        short[] hum = new short[22050];
        for (int i = 0; i < hum.length; i++) {
            hum[i] = (short) (10000 * Math.sin(2 * Math.PI * 1000 * i / 44100));
        }
        Ms22xCustomer.play(hum);
        String error = activity.getString(R.string.receive_error);
        assertEquals(error, ReaderPayment.dialogMessage(error));
        ((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan.performClick();
        Ms22xCustomer.swipe("4111111111111111", "2812", "DOE/JOHN");
        assertEquals(Submit.class.getName(), MerchantSession.nextStarted().getComponent().getClassName());
    }

    @Test
    public void readerStatusBroadcastByAnotherAppIsIgnored() {
        shadowOf(Looper.getMainLooper()).idle();
        // A DEVICE_PLUGOUT status sent on the reader's broadcast action must not stop the scan.
        // The dialog stays up and the button still reads stop.
        activity.sendBroadcast(new Intent("com.gdseed.mobilereader.CALL_STATE").putExtra("ReaderStatus", ReaderStatus.DEVICE_PLUGOUT.ordinal()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.stop), scan.getText().toString());
    }

    @Test
    public void timeoutThenLeavingForManualEntryDoesNotReopenTheReader() throws Exception {
        String timeout = activity.getString(R.string.timer_out);
        Thread.sleep(5000); // the reader times out 20 s after the scan
        assertEquals(timeout, ReaderPayment.dialogMessage(timeout));
        // After the timeout, the test opens manual entry, lets 3 s of looper time pass, then goes
        // back. The button reads scan, so the reader was not restarted.
        activity.findViewById(R.id.btn_manual).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.scan), ((Button) activity.findViewById(R.id.btn_scan)).getText().toString());
    }

    @Test
    public void unplugDuringAScanClosesTheReader() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Unplugging mid-scan hides the dialog and resets the button to scan.
        Ms22xCustomer.unplug();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.scan), scan.getText().toString());
    }
}
