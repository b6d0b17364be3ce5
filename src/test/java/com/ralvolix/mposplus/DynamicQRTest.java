package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import gateway.PayGateway;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ETC job: log in, tap ETC on the payment tab, the customer pays the QR code's page, check. */
@RunWith(MposTestRunner.class)
public class DynamicQRTest {

	private PayGateway gw;
	private Application app;

	@Before
	public void setUp() throws Exception {
		gw = PayGateway.start(0, null);
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
				.putString(AppConstants.KEY_PAY_GATE, gw.baseUrl()).putString(AppConstants.KEY_ETC, "ON").commit();
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		((TextView) login.findViewById(R.id.merchantID)).setText("88100001");
		((TextView) login.findViewById(R.id.userID)).setText("demo");
		((TextView) login.findViewById(R.id.password)).setText("demo1234");
		assertEquals(Home.class.getName(), tap(login.findViewById(R.id.login)).getComponent().getClassName());
	}

	@After
	public void tearDown() {
		gw.stop();
	}

	/** Taps the button; the screen it starts, or null when it only shows a message. */
	private Intent tap(View button) throws InterruptedException {
		ShadowToast.reset();
		button.performClick();
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** The API id and password as the settings tab stores them: encrypted in the merchant's row. */
	private void storeApiCredentials(String apiId, String apiPassword) throws Exception {
		DesCipher cipher = new DesCipher("Demo Tea House");
		ContentValues row = new ContentValues();
		row.put(AppConstants.COLUMN_API_ID, cipher.encrypt(apiId));
		row.put(AppConstants.COLUMN_API_PASSWORD, cipher.encrypt(apiPassword));
		CredentialDb db = new CredentialDb(app);
		db.update(AppConstants.TABLE_MERCHANT, row, AppConstants.WHERE_MERCHANT_ID,
				new String[] {cipher.encrypt("88100001")});
		db.close();
	}

	/** Home's payment tab: 12 on the keypad, a merchant reference, then ETC; the screen it starts. */
	private DynamicQR tapEtc() throws InterruptedException {
		AppConstants.currentTab = 0; // the Payment tab, whatever an earlier test left
		AppConstants.paymentStatus = 0;
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		shadowOf(app).clearNextStartedActivities();
		PaymentTab tab = (PaymentTab) home.getLocalActivityManager().getCurrentActivity();
		tab.findViewById(R.id.button1).performClick();
		tab.findViewById(R.id.button2).performClick();
		tab.merchantRefInput.setText("ETC0001");
		Intent intent = tap(tab.findViewById(R.id.buttonETC));
		assertEquals(DynamicQR.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DynamicQR.class, intent).setup().get();
	}

	private Intent check(DynamicQR screen) throws InterruptedException {
		return tap(screen.findViewById(R.id.btn_check_rs));
	}

	@Test
	public void paidQrCodeEndsOnTheSuccessScreenWithThePaymentReference() throws Exception {
		storeApiCredentials("demoapi", "demoapi1234");
		DynamicQR screen = tapEtc();
		String url = QrCustomer.scan(screen);
		assertTrue(url, url.startsWith(gw.baseUrl() + "qrPay?merchantId=88100001&payType=N&"));

		QrCustomer.pay(url, "pay");
		Intent result = check(screen);

		Map<String, String> order = gw.orders().get(gw.orders().size() - 1);
		assertEquals("Accepted", order.get("orderStatus"));
		assertEquals("12.00", order.get("amt"));
		assertEquals(Dynamic_qr_success.class.getName(), result.getComponent().getClassName());
		Activity success = Robolectric.buildActivity(Dynamic_qr_success.class, result).setup().get();
		assertEquals(order.get("payRef"), ((TextView) success.findViewById(R.id.PayRef)).getText().toString());
		assertEquals("4111********1111", result.getStringExtra("cardNo"));
	}

	@Test
	public void rejectedQrCodeEndsOnTheFailScreen() throws Exception {
		storeApiCredentials("demoapi", "demoapi1234");
		DynamicQR screen = tapEtc();
		QrCustomer.pay(QrCustomer.scan(screen), "reject");
		Intent result = check(screen);

		assertEquals(Dynamic_qr_fail.class.getName(), result.getComponent().getClassName());
		Activity fail = Robolectric.buildActivity(Dynamic_qr_fail.class, result).setup().get();
		assertEquals(gw.orders().get(0).get("payRef"), ((TextView) fail.findViewById(R.id.txtPayRef)).getText().toString());
	}

	@Test
	public void checkBeforePayingOnlyTellsTheStatus() throws Exception {
		storeApiCredentials("demoapi", "demoapi1234");
		DynamicQR screen = tapEtc();

		assertNull(check(screen));
		assertEquals(app.getString(R.string.no_res_found), ShadowToast.getTextOfLatestToast());

		QrCustomer.http(QrCustomer.scan(screen), null);
		assertNull(check(screen));
		assertEquals(app.getString(R.string.pending), ShadowToast.getTextOfLatestToast());
		assertEquals("Pending", gw.orders().get(0).get("orderStatus"));
	}

	@Test
	public void withoutApiCredentialsCheckSaysTheyAreNotSet() throws Exception {
		DynamicQR screen = tapEtc();
		assertEquals(app.getString(R.string.apiID_pw_notset), ShadowToast.getTextOfLatestToast());

		assertNull(check(screen));
		assertEquals(app.getString(R.string.apiID_pw_notset), ShadowToast.getTextOfLatestToast());
	}
}
