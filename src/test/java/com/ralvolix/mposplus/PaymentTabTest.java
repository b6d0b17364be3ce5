package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import com.ralvolix.mposplus.Scanner.CameraCapture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules of the payment tab: keypad limits, surcharge and total, pay-method buttons, refusals. */
@RunWith(MposTestRunner.class)
public class PaymentTabTest {

    /** PaymentTab with the extras Home gives it, for merchant 88100001 (rate 2.5%, fixed fee 1.00). */
    PaymentTab open(String payMethods) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentTab.class)
                .putExtra("merchantId", "88100001").putExtra("merName", "Demo Tea House").putExtra("CurrCode", "344")
                .putExtra("payMethodList", payMethods).putExtra(AppConstants.RAW_RATE, "2.5")
                .putExtra(AppConstants.RAW_FIXED, "1.00").putExtra(AppConstants.HIDE_SURCHARGE, "F");
        return Robolectric.buildActivity(PaymentTab.class, intent).setup().get();
    }

    static void press(PaymentTab tab, int... ids) {
        for (int id : ids) {
            tab.findViewById(id).performClick();
        }
    }

    @Test
    public void keypadTakesTenDigitsAndTwoDecimals() {
        PaymentTab tab = open("WECHATOFFL");
        for (int i = 0; i < 11; i++) {
            press(tab, R.id.button9);
        }
        assertEquals("9999999999", tab.amountView.getText().toString());
        assertEquals(tab.getString(R.string.digit_over_front_ten), ShadowToast.getTextOfLatestToast());

        press(tab, R.id.buttonCLEAR, R.id.buttonDOT, R.id.button5, R.id.button0, R.id.button1);
        assertEquals("0.50", tab.amountView.getText().toString());
        assertEquals(tab.getString(R.string.digit_over_back_two), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surchargeOnAddsRateAndFixedFeeToTheWalletAmount() throws Exception {
        DesCipher cipher = new DesCipher("Demo Tea House");
        ContentValues row = new ContentValues();
        row.put(AppConstants.COLUMN_MERCHANT_ID, cipher.encrypt("88100001"));
        row.put(AppConstants.COLUMN_SURCHARGE_CAL, cipher.encrypt("ON"));
        new CredentialDb(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(AppConstants.TABLE_MERCHANT, null, row);

        PaymentTab tab = open("WECHATOFFL");
        press(tab, R.id.button1, R.id.button0, R.id.button0);
        assertEquals("2.50", tab.mdrView.getText().toString());
        press(tab, R.id.buttonWECHAT);

        Intent scan = shadowOf(tab).getNextStartedActivity();
        assertEquals(CameraCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals("103.50 100 2.50 344 WECHATOFFL", scan.getStringExtra("amount") + " " + scan.getStringExtra("MerRequestAmt")
                + " " + scan.getStringExtra("Surcharge") + " " + scan.getStringExtra("currCode1") + " " + scan.getStringExtra("pMothod"));
    }

    @Test
    public void payMethodListChoosesTheButtons() {
        PaymentTab tab = open("VISA,Master,WECHATOFFL");
        assertEquals("GONE GONE VISIBLE VISIBLE VISIBLE", shown(tab.alipayHkButton, tab.alipayButton,
                tab.alipayNotOptionalButton, tab.wechatButton, tab.cardButton));

        tab = open("ALIPAYHKOFFL");
        assertEquals("VISIBLE GONE GONE VISIBLE VISIBLE", shown(tab.alipayHkButton, tab.alipayButton,
                tab.wechatButton, tab.wechatNotOptionalButton, tab.cardNotOptionalButton));
    }

    static String shown(View... views) {
        StringBuilder s = new StringBuilder();
        for (View v : views) {
            s.append(s.length() > 0 ? " " : "").append(v.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
        }
        return s.toString();
    }

    @Test
    public void walletRefusesEmptyReferenceZeroAmountAndAuthorize() {
        PaymentTab tab = open("ALIPAYOFFL,WECHATOFFL");
        tab.merchantRefInput.setText("");
        press(tab, R.id.button5, R.id.buttonALIPAY);
        assertEquals(tab.getString(R.string.please_fill), ShadowToast.getTextOfLatestToast());

        press(tab, R.id.buttonCLEAR, R.id.button0, R.id.buttonWECHAT);
        assertEquals(tab.getString(R.string.amount_error), ShadowToast.getTextOfLatestToast());

        press(tab, R.id.button5, R.id.buttonAuthorize, R.id.buttonALIPAY);
        assertEquals(tab.getString(R.string.paytype_not_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
    }
}
