/*
 * Runs keyed and swiped card payments through the app's screens under Robolectric, one activity at
 * a time: each test builds the next activity from the Intent the previous screen started, so
 * PaymentActivity, Confirm, Submit and the result screen are chained by hand, mostly through pay.
 * Outcomes are checked on the result screens and in the gateway's recorded orders. Settings such
 * as the merchant secret and SecurityCode are written before the activities that read them are
 * built. The tests also cover the card form's refusals, the CVV dialog, a dropped reply and what
 * reaches the log.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Keyed card payments from PaymentActivity through the gateway stand-in, and the card entry rules. */
public class CardPaymentTest extends MerchantSession {

	@Test
	public void acceptedKeyedCardEndsOnSuccessInThePaymentTab() throws Exception {
		// Stored first; without it the gateway refuses the secure hash, as the next test shows.
		enter(settings(), R.id.item7, "demo-secret-1"); // the merchant's secret
		// The Home built for tab 0 shows PaymentTab as its current activity.
		PaymentTab tab = (PaymentTab) home(0).getCurrentActivity();
		tab.findViewById(R.id.button2).performClick();
		tab.findViewById(R.id.button5).performClick();
		((EditText) tab.findViewById(R.id.edtMerchantRef)).setText("ORDER-7");
		tab.findViewById(R.id.buttonCARD).performClick();

		// pay starts from the Intent the card button started; an accepted card goes on to
		// Signature.
		Intent signed = pay(nextStarted(), "4111111111111111", "12", "39");
		assertEquals(Signature.class.getName(), signed.getComponent().getClassName());
		Signature signature = Robolectric.buildActivity(Signature.class, signed).setup().visible().get();
		// Saving an empty pad only shows please_sign.
		signature.findViewById(R.id.savesign).performClick();
		assertEquals(signature.getString(R.string.please_sign), ShadowToast.getTextOfLatestToast());
		long t = SystemClock.uptimeMillis();
		// Down, move and up draw one stroke, so the pad now holds a signature.
		signature.pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		signature.pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
		signature.pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 20, 0));
		signature.findViewById(R.id.savesign).performClick();

		Intent homeAgain = nextStarted();
		// The signature file named in Home's extras must exist in the cache directory and have
		// content.
		assertTrue(new File(signature.getCacheDir(), homeAgain.getStringExtra("fileName")).length() > 0);
		Home result = Robolectric.buildActivity(Home.class, homeAgain).setup().get();
		// Home comes back with Success as its current activity.
		Success success = (Success) result.getCurrentActivity();
		assertEquals("Accepted", gateway.orders().get(0).get("orderStatus"));
		// The payRef shown equals the one the gateway recorded.
		assertEquals(gateway.orders().get(0).get("payRef"), ((TextView) success.findViewById(R.id.getPaymentRef)).getText().toString());
		assertNotNull(((ImageView) success.findViewById(R.id.imgsig)).getDrawable());

		// "New payment" brings the Payment tab back
		success.findViewById(R.id.btnRetry).performClick();
		// btnRetry starts Home again, this time with PaymentTab current.
		Home next = Robolectric.buildActivity(Home.class, nextStarted()).setup().get();
		assertTrue(next.getCurrentActivity() instanceof PaymentTab);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void refusedAndDeclinedCardsEndOnTheFailureScreens() throws Exception {
		// Without the merchant's secret the secure hash does not match
		TestFail refused = Robolectric.buildActivity(TestFail.class, pay(paymentIntent(), "4111111111111111", "12", "39")).setup().get();
		assertEquals("Invalid secure hash", ((TextView) refused.findViewById(R.id.txtError)).getText().toString());
		// A refused hash leaves no order at the gateway.
		assertTrue(gateway.orders().isEmpty());

		enter(settings(), R.id.item7, "demo-secret-1");
		// With the secret stored, month 1 and year 20 pass the form but the gateway rejects them,
		// and it still records the order.
		Fail declined = Robolectric.buildActivity(Fail.class, pay(paymentIntent(), "4111111111111111", "1", "20")).setup().get();
		assertEquals("Rejected", gateway.orders().get(0).get("orderStatus"));
		assertEquals(gateway.orders().get(0).get("payRef"), ((TextView) declined.findViewById(R.id.txtPayRef)).getText().toString());
		// retry finishes Fail, which returns to the screen below it.
		declined.findViewById(R.id.retry).performClick();
		assertTrue(declined.isFinishing());
	}

	@Test
	public void cardDataStaysOutOfTheLog() throws Exception {
		enter(settings(), R.id.item7, "demo-secret-1");
		assertEquals(Signature.class.getName(), pay(paymentIntent(), "4111111111111111", "12", "39").getComponent().getClassName());
		// No message logged under the CARDD tag may contain the cardholder name that fill types or
		// the number paymentIntent passes first.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CARDD")) {
			assertFalse(item.msg, item.msg.contains("CHAN TAI MAN") || item.msg.contains("88100001"));
		}
	}

	@Test
	public void aReplyLostOnTheWayShowsTheNetworkError() throws Exception {
		// Port 0 takes any free loopback port, and the gateway URL below is built from it.
		try (ServerSocket gate = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// the gateway takes the payment, then the connection drops before any reply
			new Thread(() -> {
				try {
					// Each connection has its request read and is then closed without a reply;
					// closing gate at the end of the try makes accept throw, which ends the
					// thread.
					while (true) {
						try (Socket s = gate.accept()) {
							s.getInputStream().read(new byte[8192]);
						}
					}
				} catch (IOException closed) {
				}
			}).start();
			// PayGate now points at this socket instead of the gateway.
			RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
					.putString(AppConstants.KEY_PAY_GATE, "http://127.0.0.1:" + gate.getLocalPort() + "/").commit();
			Intent shown = pay(paymentIntent(), "4111111111111111", "12", "39");
			// The lost reply sends Submit on to TestFail, which shows network_error.
			assertEquals(TestFail.class.getName(), shown.getComponent().getClassName());
			TestFail fail = Robolectric.buildActivity(TestFail.class, shown).setup().get();
			assertEquals(fail.getString(R.string.network_error), ((TextView) fail.findViewById(R.id.txtError)).getText().toString());
		}
	}

	@Test
	public void manualFormRefusesEmptyAndInvalidFields() throws Exception {
		// With SecurityCode ON the form checks the CVV as well.
		securityCode("ON");
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentIntent()).setup().get();
		Spinner methods = (Spinner) payment.findViewById(R.id.paymethod);
		// Two payment methods are offered; the second is chosen later and arrives as Master.
		assertEquals(2, methods.getCount());
		// Each row breaks one rule and lists card number, month, year, CVV and the expected toast;
		// 4111111111111112 differs from the accepted number only in its last digit, and 039 is
		// refused while 39 and 2039 pass.
		Object[][] refused = { { "", "12", "39", "123", R.string.missing_mandatory_data },
				{ "4111111111111111", "12", "39", "", R.string.missing_mandatory_data },
				{ "4111111111111112", "12", "39", "123", R.string.please_input_correct_card_no },
				{ "4111111111111111", "13", "39", "123", R.string.invalid_format },
				{ "4111111111111111", "12", "039", "123", R.string.invalid_format },
				{ "4111111111111111", "12", "39", "12", R.string.pls_input_cvv } };
		for (Object[] form : refused) {
			fill(payment, (String) form[0], (String) form[1], (String) form[2], (String) form[3]);
			assertEquals(payment.getString((Integer) form[4]), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(payment).getNextStartedActivity());
		}
		methods.setSelection(1);
		fill(payment, "5555555555554444", "01", "2039", "123");
		Intent confirm = shadowOf(payment).getNextStartedActivity();
		assertEquals(Confirm.class.getName(), confirm.getComponent().getClassName());
		assertEquals("Master", confirm.getStringExtra("payMethod"));
		assertEquals("true", confirm.getStringExtra("secOn"));
		assertEquals("123", confirm.getStringExtra("cvv"));
	}

	@Test
	public void cvvIsAskedOnlyWhenTheSecurityCodeSettingIsOn() throws Exception {
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentIntent()).setup().get();
		// By default the CVV field is hidden and a swipe goes straight on, marked as a reader
		// payment with secOn "false".
		assertEquals(View.GONE, payment.findViewById(R.id.edtCVV).getVisibility());
		payment.onSwipeResult("A1B2C3");
		Intent submit = shadowOf(payment).getNextStartedActivity();
		assertEquals("reader", submit.getStringExtra("type"));
		assertEquals("false", submit.getStringExtra("secOn"));

		securityCode("ON");
		payment = Robolectric.buildActivity(PaymentActivity.class, paymentIntent()).setup().get();
		payment.onSwipeResult("A1B2C3");
		// With the setting ON the swipe shows a dialog that holds the CVV field.
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText cvv = (EditText) dialog.findViewById(R.id.edtCVV);
		View ok = dialog.findViewById(R.id.dialogConfirm);
		cvv.setText("12");
		// Confirm stays disabled for a two-digit CVV and is enabled at three digits.
		assertFalse(ok.isEnabled());
		cvv.setText("123");
		assertTrue(ok.isEnabled());
		ok.performClick();
		submit = shadowOf(payment).getNextStartedActivity();
		// The swiped raw data and the CVV travel on to the next screen.
		assertEquals("A1B2C3", submit.getStringExtra("rawData"));
		assertEquals("true", submit.getStringExtra("secOn"));
		assertEquals("123", submit.getStringExtra("cvv"));
	}

	/** What PaymentTab's card button hands to PaymentActivity for the demo merchant. */
	static Intent paymentIntent() {
		return cardPayment("88100001", "Demo Tea House", "344");
	}

	/** Keys a card on PaymentActivity, confirms it and returns the screen Submit goes on to. */
	static Intent pay(Intent paymentIntent, String cardNo, String month, String year) throws Exception {
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentIntent).setup().get();
		// The CVV is left empty, which the form accepts only while SecurityCode is not ON.
		fill(payment, cardNo, month, year, "");
		Confirm confirm = Robolectric.buildActivity(Confirm.class, nextStarted()).setup().get();
		confirm.findViewById(R.id.c_confirm).performClick();
		// Building Submit is enough for it to start the result screen, which nextStarted returns.
		Robolectric.buildActivity(Submit.class, nextStarted()).setup();
		return nextStarted();
	}

	static void fill(PaymentActivity payment, String cardNo, String month, String year, String cvv) {
		((EditText) payment.findViewById(R.id.edtCardno)).setText(cardNo);
		((EditText) payment.findViewById(R.id.edtCardname)).setText("CHAN TAI MAN");
		((EditText) payment.findViewById(R.id.edt2)).setText(month);
		((EditText) payment.findViewById(R.id.edt3)).setText(year);
		((EditText) payment.findViewById(R.id.edtCVV)).setText(cvv);
		// The submit button runs the form's checks, and only a passing form starts Confirm.
		payment.findViewById(R.id.btn_submit).performClick();
	}

	/**
	 * Writes the raw SecurityCode setting; the tests use only "ON" and the unset default.
	 */
	static void securityCode(String onOff) {
		RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
				.putString("SecurityCode", onOff).commit();
	}
}
