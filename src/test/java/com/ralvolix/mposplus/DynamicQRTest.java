/*
 * Runs the ETC QR flow end to end on top of MerchantSession's logged-in merchant and its gateway.
 * Each test enters 12 on Home's payment tab, taps ETC and builds DynamicQR from the intent that is
 * started. QrCustomer then reads the code's URL and answers the gateway page, and the test taps
 * Check. tap() returns the next started screen, or null when only a toast appears. The assertions
 * compare the screens with the orders the gateway recorded.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ETC job: log in, tap ETC on the payment tab, the customer pays the QR code's page, check. */
public class DynamicQRTest extends MerchantSession {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void turnEtcOn() {
		settings().findViewById(R.id.item11).performClick();
	}

	/** Taps the button; the screen it starts, or null when it only shows a message. */
	private Intent tap(View button) throws InterruptedException {
		// The toast is reset first, so a toast left over from an earlier step cannot end the wait
		// at once.
		ShadowToast.reset();
		button.performClick();
		Intent[] next = new Intent[1];
		// The lambda keeps the intent as it polls, because getNextStartedActivity removes it. The
		// wait ends on a started screen or a toast; after 20 s with neither, null is returned.
		LooperEvents.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
				|| ShadowToast.getLatestToast() != null);
		return next[0];
	}

	private DynamicQR tapEtc() throws InterruptedException {
		return tapEtc("ETC0001");
	}

	/** Home's payment tab: 12 on the keypad, a merchant reference, then ETC; the screen it starts. */
	private DynamicQR tapEtc(String merRef) throws InterruptedException {
		PaymentTab tab = (PaymentTab) home(0).getLocalActivityManager().getCurrentActivity();
		// The keypad presses 1 then 2 give an amount of 12, which the gateway later records as
		// "12.00".
		tab.findViewById(R.id.button1).performClick();
		tab.findViewById(R.id.button2).performClick();
		tab.merchantRefInput.setText(merRef);
		Intent intent = tap(tab.findViewById(R.id.buttonETC));
		assertEquals(DynamicQR.class.getName(), intent.getComponent().getClassName());
		// The shadow only records the start, so the screen is built here from that intent.
		return Robolectric.buildActivity(DynamicQR.class, intent).setup().get();
	}

	private Intent check(DynamicQR screen) throws InterruptedException {
		return tap(screen.findViewById(R.id.btn_check_rs));
	}

	/** The customer pays or rejects on the page of a new ETC code; the screen that Check then starts. */
	private Intent customerAnswers(String action) throws Exception {
		enterApiCredentials();
		DynamicQR screen = tapEtc();
		QrCustomer.pay(QrCustomer.scan(screen), action);
		return check(screen);
	}

	@Test
	public void paidQrCodeEndsOnTheSuccessScreenWithThePaymentReference() throws Exception {
		enterApiCredentials();
		DynamicQR screen = tapEtc();
		String url = QrCustomer.scan(screen);
		// The URL must begin with the gateway's qrPay path for merchant 88100001 and payType N.
		// The URL itself is the failure message.
		assertTrue(url, url.startsWith(gateway.baseUrl() + "qrPay?merchantId=88100001&payType=N&"));

		QrCustomer.pay(url, "pay");
		Intent result = check(screen);

		// The last recorded order is the one just paid.
		Map<String, String> order = gateway.orders().get(gateway.orders().size() - 1);
		assertEquals("Accepted", order.get("orderStatus"));
		assertEquals("12.00", order.get("amt"));
		assertEquals(Dynamic_qr_success.class.getName(), result.getComponent().getClassName());
		Activity success = Robolectric.buildActivity(Dynamic_qr_success.class, result).setup().get();
		assertEquals(order.get("payRef"), ((TextView) success.findViewById(R.id.PayRef)).getText().toString());
		// The card number comes back masked, keeping the first four and last four digits.
		assertEquals("4111********1111", result.getStringExtra("cardNo"));
	}

	@Test
	public void chineseMerchantReferenceReadsIntactFromTheQrCode() throws Exception {
		enterApiCredentials();
		String url = QrCustomer.scan(tapEtc("訂單1"));
		// The Chinese reference must appear in the scanned URL exactly as typed, not
		// percent-encoded.
		assertTrue(url, url.contains("&orderRef=訂單1&"));
	}

	@Test
	public void successScreenOpensWithSurchargeOnAndNoSurchargeExtra() throws Exception {
		Intent result = customerAnswers("pay");
		// The Surcharge extra is removed and surcharge is turned on at a 2.5 rate before the
		// success screen is built. Its Surcharge field must still read "0".
		result.removeExtra("Surcharge");
		app.getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit().putString(AppConstants.KEY_SURCHARGE, "ON")
				.putString(AppConstants.KEY_RATE, "2.5").commit();
		Activity success = Robolectric.buildActivity(Dynamic_qr_success.class, result).setup().get();
		assertEquals("0", ((TextView) success.findViewById(R.id.Surcharge)).getText().toString());
	}

	@Test
	public void rejectedQrCodeEndsOnTheFailScreen() throws Exception {
		Intent result = customerAnswers("reject");

		assertEquals(Dynamic_qr_fail.class.getName(), result.getComponent().getClassName());
		Activity fail = Robolectric.buildActivity(Dynamic_qr_fail.class, result).setup().get();
		assertEquals(gateway.orders().get(0).get("payRef"), ((TextView) fail.findViewById(R.id.txtPayRef)).getText().toString());
	}

	@Test
	public void checkBeforePayingOnlyTellsTheStatus() throws Exception {
		enterApiCredentials();
		DynamicQR screen = tapEtc();

		// Before the customer opens the page, Check starts no screen and only toasts that no
		// result was found.
		assertNull(check(screen));
		assertEquals(app.getString(R.string.no_res_found), ShadowToast.getTextOfLatestToast());

		// Opening the page with no action leaves the order Pending, and Check reports that status.
		QrCustomer.http(QrCustomer.scan(screen), null);
		assertNull(check(screen));
		assertEquals(app.getString(R.string.pending), ShadowToast.getTextOfLatestToast());
		assertEquals("Pending", gateway.orders().get(0).get("orderStatus"));
	}

	@Test
	public void withoutApiCredentialsCheckSaysTheyAreNotSet() throws Exception {
		// No API credentials are entered here. The not-set toast appears as soon as the screen
		// opens, and Check repeats it without starting a screen.
		DynamicQR screen = tapEtc();
		assertEquals(app.getString(R.string.apiID_pw_notset), ShadowToast.getTextOfLatestToast());

		assertNull(check(screen));
		assertEquals(app.getString(R.string.apiID_pw_notset), ShadowToast.getTextOfLatestToast());
	}
}
