/*
 * Runs the amount-entry screen of the payment flow. A keypad builds the amount as a string, and
 * each key recomputes a surcharge from the MDR rate and a total that adds the fixed fee. Buttons
 * for wallet, card and ETC payment are shown, or replaced by not-supported placeholders, according
 * to which method names appear in the payMethodList extra. Wallet buttons open CameraCapture for a
 * result; onActivityResult then looks up and decrypts the stored COLUMN_OPERATOR_ID value from
 * CredentialDb and runs a payment task, while the card and ETC buttons start PaymentActivity or
 * DynamicQR directly. returnSuccessResult and returnFailResult increment the stored reference
 * counter and move on to Success_scan or Fail_scan. A Runnable posted from onResume and removed in
 * onPause checks once a second whether touches have stopped for longer than SESSION_TIMEOUT, then
 * writes a logout flag that onCreate reads back.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolix.mposplus.Scanner.CameraCapture;
import com.ralvolix.mposplus.Scanner.Fail_scan;
import com.ralvolix.mposplus.Scanner.Success_scan;

import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Most state lives in package-private fields that the anonymous click listeners read and write. A
 * key press, the sale/authorize toggle and the payment buttons therefore all see the same
 * amountInput, surchargeAmount, totalAmount and payTypeCode at the moment they run.
 */
public class PaymentTab extends Activity {
	/**
	 * Request code for the WeChat scan, matched in onActivityResult. It holds the same value, 1,
	 * as REQUEST_WECHAT_OFFL below, and it must differ from the Alipay codes 2, 3 and 4 so that
	 * the switch picks exactly one case.
	 */
	public static final int REQUEST_WECHAT = 1;
	public TextView merchantNameView = null;
	public TextView amountView = null;
	public TextView currencyView = null;
	public EditText merchantRefInput = null;
	public TextView surchargeTitleView = null;
	public TextView surchargeCurrencyView = null;
	public TextView mdrView = null;

	public Button salesButton = null;
	public Button authorizeButton = null;

	public Button digit0Button = null;
	public Button digit1Button = null;
	public Button digit2Button = null;
	public Button digit3Button = null;
	public Button digit4Button = null;
	public Button digit5Button = null;
	public Button digit6Button = null;
	public Button digit7Button = null;
	public Button digit8Button = null;
	public Button digit9Button = null;
	public Button dotButton = null;
	public Button clearButton = null;

	/**
	 * Amount exactly as typed on the keypad, not normalised. It can be "0", "12" or "12." with a
	 * trailing dot, all of which Double.parseDouble accepts. Clear resets it to "0".
	 */
	String amountInput = "0";
	/**
	 * Holds the raw RAW_RATE percentage only until onCreate divides it by 100. After that it is a
	 * fraction, for example "1.5" becomes "0.015", and calcSurcharge multiplies the amount by it.
	 */
	String mdrRate = "0";
	/**
	 * Fixed fee from the RAW_FIXED extra, added into every total by calcTotal. It must parse as a
	 * number, because calcTotal parses it outside its try block.
	 */
	String fixedFee = "";
	/**
	 * Surcharge and total as "#0.00" strings from calcSurcharge and calcTotal. Both are recomputed
	 * on every key that changes amountInput and reset to "0" by Clear. The payment buttons forward
	 * them only when surcharging applies.
	 */
	String surchargeAmount = "0";
	String totalAmount = "0";
	/**
	 * Single Toast reused by showToast, so a new message replaces the text of the toast already
	 * created instead of building another.
	 */
	Toast toast = null;

	/**
	 * Merchant's surcharge switch. onCreate reads it from the encrypted COLUMN_SURCHARGE_CAL and
	 * stores it as "ON" or "OFF" under KEY_SURCHARGE; onResume reads it back from there. While it
	 * is true, card and ETC payment are refused.
	 */
	boolean surchargeEnabled = false;
	/**
	 * True when the converted MDR rate is zero or negative. Surcharging is then skipped even if
	 * surchargeEnabled is true.
	 */
	boolean mdrZero = false;

	/**
	 * Set by the dot key and cleared only by Clear, so a second dot in the same amount does
	 * nothing.
	 */
	boolean decimalEntered = false;
	/**
	 * True until a digit key runs. While it is true, the dot key replaces the amount with "0."
	 * instead of appending a dot.
	 */
	boolean freshEntry = true;
	/**
	 * While true, a digit key replaces amountInput instead of appending, which prevents leading
	 * zeros. The zero key leaves it true, so pressing 0, 0, 5 yields "5", not "005".
	 */
	boolean awaitingNewInput = true;

	/**
	 * Mirrors payTypeCode: true for "H" (authorize) and false for "N" (sale). onCreate reads it
	 * before any click, when it is still false, so a new screen starts in "N".
	 */
	boolean authorizeMode = false;
	String pendingInput = "";


	/**
	 * Support flags, set once in onCreate by a substring search of payMethodList. onResume reuses
	 * them as they are and re-reads only the ETC setting.
	 */
	boolean alipayOfflSupported = false;
	boolean alipayCnSupported = false;
	boolean alipayHkSupported = false;
	boolean wechatSupported = false;
	boolean cardSupported = false;
	/**
	 * ETC switch from KEY_ETC in PREFS_SETTINGS; "ON", in any case, enables it. It is read in
	 * onCreate and again on every onResume.
	 */
	boolean etcEnabled = false;

	public ImageButton alipayHkButton = null;
	public ImageButton alipayButton = null;
	public ImageButton wechatButton = null;
	public ImageButton cardButton = null;
	public ImageButton noMethodButton1 = null;
	public ImageButton noMethodButton2 = null;

	/**
	 * Placeholder buttons stand in for methods the merchant lacks, and tapping one only shows the
	 * not-supported toast. This class only ever makes the Alipay, WeChat and card placeholders
	 * visible, so any hidden state they have comes from the layout.
	 */
	public ImageButton alipayNotOptionalButton = null;
	public ImageButton wechatNotOptionalButton = null;
	public ImageButton cardNotOptionalButton = null;	
	public ImageButton etcButton = null;
	/**
	 * Unlike the other placeholders, this one is both hidden and shown. It appears only when ETC
	 * is enabled but no card brand is listed.
	 */
	public ImageButton etcNotOptionalButton = null;


	public Integer tapCount = 0;
	String currencySymbol = "";
	String currencyCode = "";
	String merchantName = "";
	/**
	 * Pay type sent with card and ETC payments: "N" while the sale button is selected and "H"
	 * while authorize is. Wallet buttons refuse "H". The field is only ever assigned string
	 * literals.
	 */
	String payTypeCode = "";
	/**
	 * Method names from the launching intent. containsAny searches it as plain text, and the card
	 * button forwards it unchanged to PaymentActivity.
	 */
	String payMethodList = "";
	/**
	 * "T" keeps the surcharge views hidden. The value is also forwarded to the scanner and to both
	 * result screens.
	 */
	String hideSurcharge = "";
	/**
	 * Created while the activity is constructed on the main thread, so logoutChecker runs on that
	 * thread alongside the click listeners and shares their fields without locking.
	 */
	Handler handler = new Handler();
	/**
	 * SESSION_TIMEOUT is in milliseconds and is divided as a long before widening to float, so any
	 * part below one second is dropped. For example, 90500 becomes 90.0.
	 */
	float timeoutSeconds = AppConstants.SESSION_TIMEOUT/1000L;
	/**
	 * Once true, it stays true for this instance: logoutChecker stops reposting itself and
	 * dispatchTouchEvent stops refreshing the idle time. onCreate seeds it from the stored flag,
	 * so a screen created after a logout starts logged out.
	 */
	boolean loggedOut = false;

	/**
	 * Delay between idle checks. A logout is therefore noticed at most about one second after the
	 * timeout passes.
	 */
	long checkIntervalMillis = 1000L;
	/**
	 * Time of the last touch; updateIdleTime changes this Date in place. It must be set before
	 * logoutChecker or dispatchTouchEvent first runs, because both dereference it, and onCreate
	 * sets it.
	 */
	Date lastActivityTime;
	/**
	 * Milliseconds since the previous touch or check. Both updateIdleTime and logoutChecker
	 * rewrite it.
	 */
	long idleMillis;

	/**
	 * Idle watchdog, posted by onResume and removed in onPause. Each run measures the time since
	 * lastActivityTime and writes the logout flag when that time exceeds timeoutSeconds. It
	 * reposts itself only while not logged out, so the chain ends at the first logout.
	 */
	private Runnable logoutChecker = new Runnable() {

		public void run() {
			Date currentTime = new Date(System.currentTimeMillis());
			idleMillis = currentTime.getTime()- lastActivityTime.getTime();
			// Dividing as a float keeps fractions of a second. With timeoutSeconds at 300.0, an
			// idle gap of 300400 ms gives 300.4 and logs out, while 300000 ms gives exactly 300.0
			// and does not, because the test is strictly greater.
			float idleSeconds = idleMillis/1000f;

			// An instance that starts logged out, from the stored flag, writes the flag again on
			// its first check and then stops checking.
			if (loggedOut) {
				Log.d("OTTO", "做登出操作" + getClass());
				loggedOut = true;
				setLogoutFlag();
			}else if(idleSeconds>timeoutSeconds){
				Log.d("OTTO", "做登出操作" + getClass());
				loggedOut = true;
				setLogoutFlag();
			}else{
				Log.d("OTTO", "没有超过规定时长" + getClass());
			}

			// Skipping the repost here is what ends the chain. onPause also removes a pending
			// post, so no check runs while the screen is paused.
			if(!loggedOut){
				// re-run this method on even intervals
				handler.postDelayed(this, checkIntervalMillis);
			}


		}
	};


	/**
	 * Returns the rate times the amount, rounded twice: first to three decimals, then to two.
	 * Amount "100" at rate "0.0125" gives 1.25, then "1.250", then "1.25".
	 */
	private String calcSurcharge(String amount_input, String mdr_input) {
		// The rate is parsed outside the try, so a non-numeric rate throws NumberFormatException
		// to the key handler instead of yielding "0.00". onCreate always stores a numeric string
		// here, because it builds mdrRate with String.valueOf of a double.
		double mdrRate_ = Double.parseDouble(mdr_input);
		String returnSurchargeAmount = "0.00";
		try {
			// DecimalFormat uses the default locale's symbols and, unless changed, half-even
			// rounding. The three-decimal pattern fixes the product before the two-decimal pass
			// rounds it for display.
			NumberFormat numberstyleformatter = new DecimalFormat("#0.00");
			NumberFormat styleformatter = new DecimalFormat("#0.000");

			// The amount is parsed inside the try, so a non-numeric amount is logged and the
			// method returns the initial "0.00".
			double d_surchargeamt = mdrRate_ * Double.parseDouble(amount_input);
			returnSurchargeAmount = styleformatter.format(d_surchargeamt);
			returnSurchargeAmount = numberstyleformatter
					.format(Double.valueOf(returnSurchargeAmount));
		} catch (Exception e) {
			Log.d("OTTO", "getSurcharge exception :" + e);
		}

		Log.d("OTTO1", "return_surcharge:" + returnSurchargeAmount);
		return returnSurchargeAmount;
	}

	/**
	 * Adds the entered amount, the surcharge and the fixed fee, then applies the same two-stage
	 * rounding as calcSurcharge: 100 + 1.25 + 2 gives 103.25, then "103.250", then "103.25". The
	 * fee is added whether or not surcharging is active; the buttons decide whether totalAmount or
	 * amountInput is sent.
	 */
	private String calcTotal(String amount_input, String surcharge_input,
							 String fixed_fee) {
		// All three values are parsed before the try, so a null or non-numeric value in any of
		// them throws to the calling key handler. The "0.00" fallback covers only formatting
		// errors.
		double amount = Double.parseDouble(amount_input);
		double surcharge = Double.parseDouble(surcharge_input);
		double fee = Double.parseDouble(fixed_fee);

		String returnTotalAmount = "0.00";
		try {
			NumberFormat numberstyleformatter = new DecimalFormat("#0.00");
			NumberFormat styleformatter = new DecimalFormat("#0.000");

			double d_totalamt = amount + surcharge + fee;
			returnTotalAmount = styleformatter.format(d_totalamt);
			returnTotalAmount = numberstyleformatter
					.format(Double.valueOf(returnTotalAmount));
		} catch (Exception e) {
			Log.d("OTTO", "getSurcharge exception :" + e);
		}

		Log.d("OTTO1", "return_totalamt:" + returnTotalAmount);
		return returnTotalAmount;
	}

	/**
	 * True when any item occurs anywhere inside inputString as a substring, not as a whole token.
	 * A list holding "ALIPAYHKOFFL" matches the key "ALIPAYHKOFFL" but not "ALIPAYOFFL", because
	 * the letters differ in the middle. An empty items array gives false, and every item is tested
	 * even after a match.
	 */
	public static boolean containsAny(String inputString, String[] items) {
		boolean found = false;
		for (int i = 0; i < items.length; i++) {
			if (inputString.contains(items[i])) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Payment amount digit limit
	 *
	 * @param c_amount
	 * @return int return 0, all pass return 1, both two decimal places return
	 *         2, two decimal places return 3, Ten-digit before the decimal
	 *         point
	 *
	 *         注意 小数点前十位 小数点后二位
	 */
	public static int checkDigitLimit(String c_amount) {
		int result = 0;
		int front = 0;
		int back = 0;
		// front counts the integer digits and back counts the digits after the dot. They are
		// measured on the amount before the new key is added: "123.4" gives front 3, back 1, and
		// "12.34" gives front 2, back 2.
		if (c_amount.indexOf(".") == -1) {
			front = c_amount.length();
			back = 0;
		} else {
			front = c_amount.indexOf(".");
			back = c_amount.length() - 1 - c_amount.indexOf(".");
		}
		Log.d("OTTO", " checkDigit c_amount:" + c_amount);
		Log.d("OTTO", " checkDigit front:" + front);
		Log.d("OTTO", " checkDigit back:" + back);
		Log.d("OTTO", "jduge digit start---------");
		// The tests run in this order, so both limits together report 1 before either limit alone.
		// Callers block the key once back reaches 2, which allows at most two decimals. They also
		// block it once front reaches 10, and that includes the dot: "1234567890" refuses every
		// further key with result 3.
		if ((front >= 10) && (back >= 2)) {
			Log.d("OTTO",
					"over Ten-digit before the decimal point  and  over two decimal places");
			result = 1;
		} else if (back >= 2) {
			Log.d("OTTO", "over two decimal places");
			result = 2;
		} else if (front >= 10) {
			Log.d("OTTO", "over Ten-digit before the decimal point");
			result = 3;
		} else {
			Log.d("OTTO", "0.01<=amount<=9999999999");
		}
		return result;
	}

	/**
	 * Creates the toast with the application context on first use; afterwards it only swaps the
	 * text before showing it again.
	 */
	private void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * Builds an automatic merchant reference from three parts: the first four characters of the
	 * device id, the current date as ddMMyy in Locale.US, and the stored counter without padding.
	 * An id starting "1234" with counter 7 gives "1234", six date digits, then "7", so the length
	 * grows with the counter. The counter is only read here; incrementRefCounter advances it after
	 * each result.
	 */
	private String buildMerchantRef() {
		TelephonyManager telephonyManager = ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
		String deviceid = telephonyManager.getDeviceId();
		// String.valueOf turns a null id into "null", which then supplies the four-character
		// prefix. An id shorter than four characters makes substring throw
		// StringIndexOutOfBoundsException.
		String deviceid4Digit = String.valueOf(deviceid).substring(0,4);

		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				AppConstants.REF_COUNTER_PREFS, Context.MODE_PRIVATE);
		// Same file and key that incrementRefCounter writes. The value is 0 until the first
		// payment result is recorded.
		int counter = prefs.getInt("refCounter", 0);

		Date now = new Date();
		String dateString = new SimpleDateFormat("ddMMyy", Locale.US)
				.format(now);

		return deviceid4Digit + dateString + String.valueOf(counter);
	}

	/**
	 * Stored payment setting, or DEFAULT_PAY_GATE when none is saved. It is handed to the
	 * payment tasks and to DynamicQR.
	 */
	public String getStoredPaymentSetting() {
		SharedPreferences settings = getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		return settings.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
	}

	/**
	 * Maps the stored language name to a Locale and pushes it into the base context's resources,
	 * so later getString calls and inflated layouts use that language. Names match ignoring case;
	 * an unmatched name leaves the new Configuration's locale null.
	 */
	public void setLocaleByName(String locale) {
		Locale newLocale = null;
		if (locale.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
			newLocale = Locale.ENGLISH;
		} else if (locale.equalsIgnoreCase("Tran. Chinese")) {
	        newLocale = Locale.TRADITIONAL_CHINESE;
		} else if (locale.equalsIgnoreCase("Simp. Chinese")) {
	        newLocale = Locale.SIMPLIFIED_CHINESE;
		}
		Configuration config = new Configuration();
		config.locale = newLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Builds the success screen from a payment outcome. It advances the reference counter,
	 * normalises the three amounts through Double, and passes every value plus hideSurcharge to
	 * Success_scan. It then finishes this screen with RESULT_OK. The parameter order differs from
	 * returnFailResult, so callers must follow each signature.
	 */
	public void returnSuccessResult(String successCode, String merRef,
			String payRef, String Amount, String MerRequestAmt, String Surcharge,
			String CurrCode, String TxTime, String errmsg, String merchantid,
			String merName, String payType, String pMethod, String operatorId,String cardNo) {
		// Advancing the counter first means the automatic reference built by the next PaymentTab
		// carries a new counter.
		incrementRefCounter();
		Intent intent = new Intent();

		// Round-trips each non-empty amount through Double into a canonical form: "100" becomes
		// "100.0" and "0.50" becomes "0.5". Empty strings pass through unchanged. A null value
		// throws NullPointerException and a non-numeric one NumberFormatException, before the
		// intent is sent.
		if(!"".equals(Amount)){
			Amount = String.valueOf(Double.valueOf(Amount));
		}
		if(!"".equals(Surcharge)){
			Surcharge = String.valueOf(Double.valueOf(Surcharge));
		}
		if(!"".equals(MerRequestAmt)){
			MerRequestAmt = String.valueOf(Double.valueOf(MerRequestAmt));
		}

		Log.d("OTTO", "scanback amount:" + Amount);
		Log.d("OTTO", "scanback surcharge:" + Surcharge);
		Log.d("OTTO", "scanback merRequestAmt:" + MerRequestAmt);
		intent.putExtra("successCode", successCode);
		intent.putExtra("merRef", merRef);
		intent.putExtra("payRef", payRef);
		intent.putExtra("Amount", Amount);
		intent.putExtra("MerRequestAmt", MerRequestAmt);
		intent.putExtra("Surcharge", Surcharge);
		intent.putExtra("CurrCode", CurrCode);
		intent.putExtra("txTime", TxTime);
		intent.putExtra("errmsg", errmsg);

		intent.putExtra("merchantId", merchantid);
		intent.putExtra("merName", merName);
		intent.putExtra("payType", payType);
		intent.putExtra("payMethod", pMethod);
		intent.putExtra("operatorId", operatorId);
		intent.putExtra("cardNo", cardNo);
		intent.putExtra(AppConstants.HIDE_SURCHARGE,hideSurcharge);


		// The operator id and card number are printed as fixed asterisks, so their values never
		// appear in this output.
		System.out
				.println("OTTO-----Payment Tab success->   successcod:" + successCode + ",Ref:"
								+ merRef + ",PayRef:" + payRef + ",amount:"
								+ Amount + ",merRequestAmt:" + MerRequestAmt + ",surcharge:"
								+ Surcharge + ",Currcode" + CurrCode
								+ ",TxTime:" + TxTime + ",errcode:" + errmsg
								+ ",merchantid:" + merchantid + ",mername:"
								+ merName + ",payType:" + payType +",pMethod:" + pMethod
								+",operatorId:****" +",cardNo:****"
								);
		intent.setClass(PaymentTab.this, Success_scan.class);
		// RESULT_OK goes to the activity that started this screen. finish() then removes the
		// amount screen from the back stack once the result screen is started.
		PaymentTab.this.setResult(RESULT_OK);
		startActivity(intent);
		PaymentTab.this.finish();
	}

	/**
	 * Reads refCounter and writes it back plus one with a synchronous commit, so the new value is
	 * on disk before the result screen starts. After Integer.MAX_VALUE increments the counter
	 * wraps to a negative number, which buildMerchantRef would print with a minus sign.
	 */
	public void incrementRefCounter() {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				AppConstants.REF_COUNTER_PREFS, Context.MODE_PRIVATE);
		int counter = prefs.getInt("refCounter",0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("refCounter", counter + 1);
		editor.commit();
	}



	/**
	 * Failure counterpart of returnSuccessResult. It also advances the counter, so the next
	 * automatic reference differs from the failed one. It forwards the amounts exactly as given,
	 * without the Double round-trip, and opens Fail_scan.
	 */
	public void returnFailResult(String successCode, String merchantid,
			String merName, String payType, String pMethod,
			String operatorId, String cardNo, String merRef,
			String payRef, String Amount, String MerRequestAmt,
			String Surcharge, String CurrCode, String TxTime, String errmsg) {
		incrementRefCounter();
		Intent intent = new Intent();

		intent.putExtra("merchantId", merchantid);
		intent.putExtra("merName", merName);
		intent.putExtra("payType", payType);
		intent.putExtra("payMethod", pMethod);
		intent.putExtra("operatorId", operatorId);
		intent.putExtra("cardNo", cardNo);
		intent.putExtra("successCode", successCode);
		intent.putExtra("merRef", merRef);
		intent.putExtra("payRef", payRef);
		intent.putExtra("Amount", Amount);
		intent.putExtra("MerRequestAmt", MerRequestAmt);
		intent.putExtra("Surcharge", Surcharge);
		intent.putExtra("CurrCode", CurrCode);
		intent.putExtra("txTime", TxTime);
		intent.putExtra("errmsg", errmsg);
		intent.putExtra(AppConstants.HIDE_SURCHARGE,hideSurcharge);


		System.out
				.println("OTTO-----Payment Tab fail->   successcod:" + successCode
						+ ",merchantid:" + merchantid + ",mername:"
						+ merName + ",paytype:" + payType + ",pMethod:" + pMethod + ",operatorid:****"
						+ ",cardno:****" + ",Ref:" + merRef
						+ ",PayRef:" + payRef
						+ ",amount:" + Amount + ",merRequestAmt:" + MerRequestAmt
						+ ",surcharge:" + Surcharge + ",Currcode" + CurrCode
						+ ",TxTime:" + TxTime + ",errcode:" + errmsg);
		intent.setClass(PaymentTab.this, Fail_scan.class);
		PaymentTab.this.setResult(RESULT_OK);
		startActivity(intent);
		PaymentTab.this.finish();
	}

	/**
	 * Called on every touch. It records the gap since the previous touch in idleMillis and moves
	 * lastActivityTime to now, which restarts the idle countdown that logoutChecker measures.
	 */
	public void updateIdleTime(){
		Date currentTime = new Date(System.currentTimeMillis());
		idleMillis = currentTime.getTime()- lastActivityTime.getTime();
		lastActivityTime.setTime(currentTime.getTime());
	}

	/**
	 * Writes KEY_CHECK_LOGOUT to the "Session Data" file with commit. That is the same file and
	 * key onCreate reads, so a PaymentTab created later starts with loggedOut true. This method
	 * only stores the flag; nothing here leaves the screen.
	 */
	public void setLogoutFlag(){
		SharedPreferences pref_ = getApplicationContext().getSharedPreferences("Session Data",Context.MODE_PRIVATE);
		Editor editor_ = pref_.edit();
		editor_.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
		editor_.commit();
	}

	/**
	 * The activity receives every touch here before any view handles it, so a tap or swipe
	 * anywhere counts as activity. After logout the idle time is no longer refreshed, so touching
	 * cannot undo the logout.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		Log.d("OTTO", "onTouchEvent checklogout:" + loggedOut);
		if(!loggedOut){
			updateIdleTime();
		}


		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each case handles the scanner returning for one wallet. A cancelled scan, or any other
		// result code, does nothing. All four cases read the same extras, including the keys
		// "currcode1" and "pMothod" spelled as here, and differ only in the dialog field and the
		// task class.
		switch (requestCode) {
			case REQUEST_WECHAT:
				if (resultCode == RESULT_OK) {
					Bundle bData = data.getExtras();
					// The auth code from the scan goes to the task unchanged but appears only as
					// **** in the log line below.
					String receivedAuthCode = bData.getString("auth_code");
					String amount2 = bData.getString("amount");
					String merRequestAmt2 = bData.getString("MerRequestAmt");
					String surcharge2 = bData.getString("Surcharge");
					String currcode2 = bData.getString("currcode1");
					String merchantRef2 = bData.getString("MerchantRef");
					String pMethod2 = bData.getString("pMothod");


					String feedbackData = "auth_code:****" + " , amount:" + amount2 + " ,merRequestAmt" + merRequestAmt2
							+ " , Surcharge:" + surcharge2 + " , currcode:" + currcode2 + " , MerchantRef:" + merchantRef2
							+ " , pMothod:" + pMethod2;

					System.out.println("OTTO-----feedbackdate:" + feedbackData);

					// A new non-cancelable dialog is created for each result and handed to the
					// task, so the operator cannot dismiss it by tapping outside or pressing Back.
					this.wechatProgress = new ProgressDialog(this);
					this.wechatProgress.setMessage(getString(R.string.please_wait));
					this.wechatProgress.setCancelable(false);

					// The WeChat result runs the same task class as the ALIPAYOFFL case. The cases
					// are told apart by pMethod2, the pay method read from the scan result.
					AlipayPaymentTask feedbackTask = new AlipayPaymentTask(this, wechatProgress, getStoredPaymentSetting());
					// The merchant id and name come from the intent that launched this screen, not
					// from the scan result.
					Intent i = getIntent();
					String merchantId = i.getStringExtra("merchantId");
					String merName = i.getStringExtra("merName");

					// The merchant id is stored encrypted in the database
					String temp_merchantid = i.getStringExtra("merchantId");
					String temp_merName = i.getStringExtra("merName");
					String encryptedMsg = "";
					CredentialDb db = new CredentialDb(this);
					try {
						// DesCipher is built from the merchant name and encrypts the merchant id.
						// The ciphertext must equal the stored COLUMN_MERCHANT_ID value for the
						// row to be found. A failed encryption is only printed, and the query
						// still runs.
						encryptedMsg = new DesCipher(temp_merName).encrypt(temp_merchantid);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] whereArgs = new String[] { encryptedMsg };
					// queryValue is given COLUMN_OPERATOR_ID to read and COLUMN_MERCHANT_ID to
					// match. The stored value is then decrypted below with a cipher built from the
					// same merchant name.
					String cipher = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID, AppConstants.COLUMN_MERCHANT_ID, whereArgs);
					db.close();
					String token = null;
					// With no matching row, or if decryption throws, token stays null and the task
					// still runs with it.
					if (cipher != null) {
						try {
							token = new DesCipher(temp_merName).decrypt(cipher);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Eleven positional arguments in the same order in all four cases. They are
					// the amount, MerRequestAmt and Surcharge returned by the scanner, the
					// currency code, the merchant reference, the auth code, the pay method, the
					// merchant id and name, and the token. The last is "T" or "F" from this
					// screen's current surchargeEnabled, not the "surC" sent to the scanner.
					feedbackTask.execute(amount2,merRequestAmt2,surcharge2,currcode2,merchantRef2,receivedAuthCode,pMethod2,merchantId,merName,token,(surchargeEnabled?"T":"F"));
				}
				break;
				
			// Same flow as the WeChat case, for ALIPAYOFFL. The alipay button uses this request
			// code only when ALIPAYCNOFFL is not listed.
			case REQUEST_ALIPAY_OFFL:
				if (resultCode == RESULT_OK) {
					Bundle bData = data.getExtras();
					String receivedAuthCode = bData.getString("auth_code");
					String amount2 = bData.getString("amount");
					String merRequestAmt2 = bData.getString("MerRequestAmt");
					String surcharge2 = bData.getString("Surcharge");
					String currcode2 = bData.getString("currcode1");
					String merchantRef2 = bData.getString("MerchantRef");
					String pMethod2 = bData.getString("pMothod");


					String feedbackData = "auth_code:****" + " , amount:" + amount2 + " ,merRequestAmt" + merRequestAmt2
							+ " , Surcharge:" + surcharge2 + " , currcode:" + currcode2 + " , MerchantRef:" + merchantRef2
							+ " , pMothod:" + pMethod2;

					System.out.println("OTTO-----feedbackdate:" + feedbackData);

					this.alipayProgress = new ProgressDialog(this);
					this.alipayProgress.setMessage(getString(R.string.please_wait));
					this.alipayProgress.setCancelable(false);

					AlipayPaymentTask feedbackTask = new AlipayPaymentTask(this, alipayProgress, getStoredPaymentSetting());
					Intent i = getIntent();

					String merchantId = i.getStringExtra("merchantId");
					String merName = i.getStringExtra("merName");

					// The merchant id is stored encrypted in the database
					String temp_merchantid = i.getStringExtra("merchantId");
					String temp_merName = i.getStringExtra("merName");
					String encryptedMsg = "";
					CredentialDb db = new CredentialDb(this);
					try {
						encryptedMsg = new DesCipher(temp_merName).encrypt(temp_merchantid);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] whereArgs = new String[] { encryptedMsg };
					String cipher = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID, AppConstants.COLUMN_MERCHANT_ID, whereArgs);
					db.close();
					String token = null;
					if (cipher != null) {
						try {
							token = new DesCipher(temp_merName).decrypt(cipher);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					feedbackTask.execute(amount2,merRequestAmt2,surcharge2,currcode2,merchantRef2,receivedAuthCode,pMethod2,merchantId,merName,token,(surchargeEnabled?"T":"F"));
				}
				break;
				
			// Hong Kong Alipay result: the same lookup and argument list, but it runs
			// AlipayHkPaymentTask with its own dialog field.
			case REQUEST_ALIPAY_HK_OFFL:
				if (resultCode == RESULT_OK) {
					Bundle bData = data.getExtras();
					String receivedAuthCode = bData.getString("auth_code");
					String amount2 = bData.getString("amount");
					String merRequestAmt2 = bData.getString("MerRequestAmt");
					String surcharge2 = bData.getString("Surcharge");
					String currcode2 = bData.getString("currcode1");
					String merchantRef2 = bData.getString("MerchantRef");
					String pMethod2 = bData.getString("pMothod");


					String feedbackData = "auth_code:****" + " , amount:" + amount2 + " ,merRequestAmt" + merRequestAmt2
							+ " , Surcharge:" + surcharge2 + " , currcode:" + currcode2 + " , MerchantRef:" + merchantRef2
							+ " , pMothod:" + pMethod2;

					System.out.println("OTTO-----feedbackdate:" + feedbackData);

					this.alipayHkProgress = new ProgressDialog(this);
					this.alipayHkProgress.setMessage(getString(R.string.please_wait));
					this.alipayHkProgress.setCancelable(false);

					AlipayHkPaymentTask feedbackTask = new AlipayHkPaymentTask(this, alipayHkProgress, getStoredPaymentSetting());
					Intent i = getIntent();

					String merchantId = i.getStringExtra("merchantId");
					String merName = i.getStringExtra("merName");

					// The merchant id is stored encrypted in the database
					String temp_merchantid = i.getStringExtra("merchantId");
					String temp_merName = i.getStringExtra("merName");
					String encryptedMsg = "";
					CredentialDb db = new CredentialDb(this);
					try {
						encryptedMsg = new DesCipher(temp_merName).encrypt(temp_merchantid);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] whereArgs = new String[] { encryptedMsg };
					String cipher = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID, AppConstants.COLUMN_MERCHANT_ID, whereArgs);
					db.close();
					String token = null;
					if (cipher != null) {
						try {
							token = new DesCipher(temp_merName).decrypt(cipher);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					feedbackTask.execute(amount2,merRequestAmt2,surcharge2,currcode2,merchantRef2,receivedAuthCode,pMethod2,merchantId,merName,token,(surchargeEnabled?"T":"F"));
				}
				break;
				
			// The alipay button chooses this code whenever ALIPAYCNOFFL is listed, even if
			// ALIPAYOFFL is listed as well. This case runs AlipayCnPaymentTask.
			case REQUEST_ALIPAY_CN_OFFL:
				if (resultCode == RESULT_OK) {
					Bundle bData = data.getExtras();
					String receivedAuthCode = bData.getString("auth_code");
					String amount2 = bData.getString("amount");
					String merRequestAmt2 = bData.getString("MerRequestAmt");
					String surcharge2 = bData.getString("Surcharge");
					String currcode2 = bData.getString("currcode1");
					String merchantRef2 = bData.getString("MerchantRef");
					String pMethod2 = bData.getString("pMothod");


					String feedbackData = "auth_code:****" + " , amount:" + amount2 + " ,merRequestAmt" + merRequestAmt2
							+ " , Surcharge:" + surcharge2 + " , currcode:" + currcode2 + " , MerchantRef:" + merchantRef2
							+ " , pMothod:" + pMethod2;

					System.out.println("OTTO-----feedbackdate:" + feedbackData);

					this.alipayCnProgress = new ProgressDialog(this);
					this.alipayCnProgress.setMessage(getString(R.string.please_wait));
					this.alipayCnProgress.setCancelable(false);

					AlipayCnPaymentTask feedbackTask = new AlipayCnPaymentTask(this, alipayCnProgress, getStoredPaymentSetting());
					Intent i = getIntent();

					String merchantId = i.getStringExtra("merchantId");
					String merName = i.getStringExtra("merName");

					// The merchant id is stored encrypted in the database
					String temp_merchantid = i.getStringExtra("merchantId");
					String temp_merName = i.getStringExtra("merName");
					String encryptedMsg = "";
					CredentialDb db = new CredentialDb(this);
					try {
						encryptedMsg = new DesCipher(temp_merName).encrypt(temp_merchantid);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] whereArgs = new String[] { encryptedMsg };
					String cipher = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID, AppConstants.COLUMN_MERCHANT_ID, whereArgs);
					db.close();
					String token = null;
					if (cipher != null) {
						try {
							token = new DesCipher(temp_merName).decrypt(cipher);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					feedbackTask.execute(amount2,merRequestAmt2,surcharge2,currcode2,merchantRef2,receivedAuthCode,pMethod2,merchantId,merName,token,(surchargeEnabled?"T":"F"));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * One wait-dialog field per wallet, each created fresh in its onActivityResult case. The
	 * request codes key the switch there and must stay distinct. The pay method strings are sent
	 * to the scanner as "pMothod" and equal the keys that onCreate passes to containsAny.
	 */
	ProgressDialog wechatProgress;
	private static final int REQUEST_WECHAT_OFFL = 1;
	private static final String PAY_METHOD_WECHAT_OFFL = "WECHATOFFL";
	
	ProgressDialog alipayProgress;
	private static final int REQUEST_ALIPAY_OFFL = 2;
	private static final String PAY_METHOD_ALIPAY_OFFL = "ALIPAYOFFL";
	
	ProgressDialog alipayCnProgress;
	private static final int REQUEST_ALIPAY_CN_OFFL = 3;
	private static final String PAY_METHOD_ALIPAY_CN_OFFL = "ALIPAYCNOFFL";
	
	ProgressDialog alipayHkProgress;
	private static final String PAY_METHOD_ALIPAY_HK_OFFL = "ALIPAYHKOFFL";
	private static final int REQUEST_ALIPAY_HK_OFFL = 4;
	
	/**
	 * Applies the stored language again first, so the confirmation dialog's strings come out in
	 * it. Yes sets RESULT_OK on the parent when this screen is embedded in one, or on itself
	 * otherwise, then kills the app's own process. No only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences sp = this.getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		String storedlocale = sp.getString(AppConstants.KEY_LANGUAGE, "");
		setLocaleByName(storedlocale);
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getString(R.string.exit_app))
		.setMessage(getString(R.string.are_you_sure))
		.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (getParent() == null) {
					setResult(Activity.RESULT_OK);
				} else {
					getParent().setResult(Activity.RESULT_OK);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				PaymentTab.this.finish();
			}
		}).setNegativeButton(getString(R.string.no), null)
		.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the flag written by setLogoutFlag. It starts the idle clock at creation time,
		// before any touch or watchdog run can dereference lastActivityTime.
		SharedPreferences sessionPrefs = getApplicationContext().getSharedPreferences("Session Data",Context.MODE_PRIVATE);
		loggedOut = sessionPrefs.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
		lastActivityTime = new Date(System.currentTimeMillis());
		Log.d("OTTO", "init PaymentTab CheckLogout:" + loggedOut + ",lastUpdateTime:" + lastActivityTime);


		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		String storedlocale = prefs.getString(AppConstants.KEY_LANGUAGE, "");
		// The locale is applied before setContentView, so the layout inflates with the chosen
		// language's strings.
		setLocaleByName(storedlocale);

		// In MERCHANT_REF_AUTO the merchant reference is generated; any other value leaves it to the
		// operator.
		String refMode = prefs.getString(AppConstants.KEY_MERCHANT_REF, "");

		// KEY_ETC compares ignoring case; any stored value other than "ON" disables the ETC
		// button.
		if(prefs.getString(AppConstants.KEY_ETC, AppConstants.DEFAULT_ETC).equalsIgnoreCase("ON")){
			etcEnabled = true;
		}else{
			etcEnabled = false;
		}

		this.setContentView(R.layout.activity_payment_tab);

		merchantNameView = (TextView) findViewById(R.id.tvwMerchantName);

		merchantRefInput = (EditText) findViewById(R.id.edtMerchantRef);


		amountView = (TextView) findViewById(R.id.edtAmount);
		mdrView = (TextView) findViewById(R.id.p_mdr);
		currencyView = (TextView) findViewById(R.id.currCode);
		surchargeCurrencyView = (TextView) findViewById(R.id.Surcharge_currCode);
		surchargeTitleView = (TextView) findViewById(R.id.Surcharge_title);

		amountView.setText(amountInput);
		mdrView.setText("0");

		salesButton = (Button) findViewById(R.id.buttonSales);
		authorizeButton = (Button) findViewById(R.id.buttonAuthorize);

		digit0Button = (Button) findViewById(R.id.button0);
		digit1Button = (Button) findViewById(R.id.button1);
		digit2Button = (Button) findViewById(R.id.button2);
		digit3Button = (Button) findViewById(R.id.button3);
		digit4Button = (Button) findViewById(R.id.button4);
		digit5Button = (Button) findViewById(R.id.button5);
		digit6Button = (Button) findViewById(R.id.button6);
		digit7Button = (Button) findViewById(R.id.button7);
		digit8Button = (Button) findViewById(R.id.button8);
		digit9Button = (Button) findViewById(R.id.button9);
		dotButton = (Button) findViewById(R.id.buttonDOT);
		clearButton = (Button) findViewById(R.id.buttonCLEAR);

		alipayHkButton = (ImageButton) findViewById(R.id.buttonALIPAYHK);
		alipayButton = (ImageButton) findViewById(R.id.buttonALIPAY);
		wechatButton = (ImageButton) findViewById(R.id.buttonWECHAT);
		cardButton = (ImageButton) findViewById(R.id.buttonCARD);
		noMethodButton1 = (ImageButton) findViewById(R.id.buttonnomethod1);
		noMethodButton2 = (ImageButton) findViewById(R.id.buttonnomethod2);

		alipayNotOptionalButton = (ImageButton) findViewById(R.id.buttonALIPAY_Notoptional);
		wechatNotOptionalButton = (ImageButton) findViewById(R.id.buttonWECHAT_Notoptional);
		cardNotOptionalButton = (ImageButton) findViewById(R.id.buttonCARD_Notoptional);
		
		etcButton = (ImageButton) findViewById(R.id.buttonETC);
		etcNotOptionalButton = (ImageButton) findViewById(R.id.buttonETC_Notoptional);

		Intent i = getIntent();
		hideSurcharge = i.getStringExtra(AppConstants.HIDE_SURCHARGE);
		Log.d("OTTO", "paymentTab hideSurcharge:" + hideSurcharge);

		payMethodList = i.getStringExtra("payMethodList");
		// RAW_RATE must be present; an empty or non-numeric rate counts as zero.
		mdrRate = i.getStringExtra(AppConstants.RAW_RATE);

		// The MDR rate arrives as a percentage
		mdrRate = String.valueOf((SettingTab.isNumeric(mdrRate) ? Double.parseDouble(mdrRate) : 0)/100);

		// The converted rate is tested, not the raw percentage, so "0" or a non-numeric RAW_RATE
		// gives 0.0 and sets mdrZero. surchargeEnabled still holds its initial false at this
		// point, so this first pass hides the surcharge views; onResume decides again after the
		// flag is loaded.
		mdrZero = (Double.valueOf(mdrRate) <= 0);
		if (!mdrZero && surchargeEnabled && !"T".equals(hideSurcharge)){
			mdrView.setVisibility(View.VISIBLE);
			surchargeCurrencyView.setVisibility(View.VISIBLE);
			surchargeTitleView.setVisibility(View.VISIBLE);
		}else{
			mdrView.setVisibility(View.GONE);
			surchargeCurrencyView.setVisibility(View.INVISIBLE);
			surchargeTitleView.setVisibility(View.INVISIBLE);
		}
		
		// RAW_FIXED must hold a number, because calcTotal parses it on every key press.
		fixedFee = i.getStringExtra(AppConstants.RAW_FIXED);

		Log.d("OTTO", "OTTO-----get mdr and mdr:" + mdrRate + ",fixed" + fixedFee);

		merchantName = i.getStringExtra("merName");
		currencyCode = i.getStringExtra("CurrCode");
		// The symbol is shown beside the amount and the surcharge, and is sent to the scanner as
		// "currcode". currencyCode itself goes as "currCode1" and sets the fraction digits used
		// for card and ETC amounts.
		currencySymbol = CurrencyUtil.getCurrencySymbol(currencyCode);
		currencyView.setText(currencySymbol);
		surchargeCurrencyView.setText(currencySymbol);

		// authorizeMode is still false on creation, so every new screen starts in sale mode "N",
		// the same state that Clear restores.
		if (authorizeMode) {
			payTypeCode = "H";
		} else {
			payTypeCode = "N";
		}

		// Keys searched for in payMethodList. Any one card brand is enough to set cardSupported.
		String[] alipayKeys = { "ALIPAYOFFL"	};
		String[] alipayHkKeys = { "ALIPAYHKOFFL"	};
		String[] alipayCnKeys = { "ALIPAYCNOFFL"	};
		String[] wechatKeys = { "WECHATOFFL"	};
		String[] cardKeys = { "AMEX", "CHINAPAY", "Diners", "JCB", "Master",
				"VISA" };
		Log.d("AACN", payMethodList);
		// payMethodList must be non-null, because containsAny calls contains on it. The flags set
		// here stay fixed for the life of the screen.
		alipayOfflSupported = containsAny(this.payMethodList, alipayKeys);
		alipayHkSupported = containsAny(this.payMethodList, alipayHkKeys);
		alipayCnSupported = containsAny(this.payMethodList, alipayCnKeys);
		wechatSupported = containsAny(this.payMethodList, wechatKeys);
		cardSupported = containsAny(this.payMethodList, cardKeys);

		// Eight-way branch over three facts: any Alipay variant is listed (A), WeChat is listed
		// (W), a card brand is listed (C). The branches are A+W+C, A+W, A+C, W+C, W alone, C
		// alone, a catch-all for none, and finally A alone. Each shows real buttons for the
		// methods present and placeholders for those missing.
		if ((alipayOfflSupported || alipayCnSupported || alipayHkSupported) && wechatSupported && cardSupported) {
			// Together, the two nested blocks leave alipayHkButton visible exactly when
			// ALIPAYHKOFFL is listed, and alipayButton visible exactly when ALIPAYOFFL or
			// ALIPAYCNOFFL is. A list with only the HK key shows the HK button and hides the
			// other.
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.VISIBLE);

			cardButton.setVisibility(View.VISIBLE);
			// ETC needs both the setting and a card brand. Enabled with cards shows the ETC
			// button, enabled without cards shows its placeholder, and disabled hides both.
			// cardSupported is already true in this branch, so only the first outcome occurs.
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			// The two no-method buttons are hidden in every branch except the catch-all, which
			// does not set them at all.
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			
		} else if ((alipayOfflSupported || alipayCnSupported || alipayHkSupported) && wechatSupported && !cardSupported) {
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.VISIBLE);
			cardButton.setVisibility(View.GONE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			
			// No card brand is listed in this branch, so the card placeholder shows in place of
			// the card button.
			cardNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else if ((alipayOfflSupported || alipayCnSupported || alipayHkSupported) && !wechatSupported && cardSupported) {
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.VISIBLE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else if ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && wechatSupported && cardSupported) {
			// No Alipay variant is listed, so both Alipay buttons are hidden and the single Alipay
			// placeholder stands in for them.
			alipayHkButton.setVisibility(View.GONE);
			alipayButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.VISIBLE);
			cardButton.setVisibility(View.VISIBLE);

			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}

			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else if ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && wechatSupported && !cardSupported) {
			// WeChat only: the Alipay and card placeholders are shown, and the ETC placeholder too
			// if ETC is enabled, since no card brand is listed.
			alipayHkButton.setVisibility(View.GONE);
			alipayButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.VISIBLE);
			cardButton.setVisibility(View.GONE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
			cardNotOptionalButton.setVisibility(View.VISIBLE);
			
		} else if ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && !wechatSupported && cardSupported) {
			// Card only: both Alipay buttons and WeChat are hidden, and ETC can appear here
			// because a card brand is listed.
			alipayHkButton.setVisibility(View.GONE);
			alipayButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.VISIBLE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
			
		} else if (((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && wechatSupported && !cardSupported)
				|| ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && !wechatSupported && cardSupported)
				|| ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && !wechatSupported && !cardSupported)) {
			// Of the three alternatives in this condition, only the last, no method listed at all,
			// can still reach this branch, because the first two are taken by the branches above.
			// All three placeholders show, and ETC is hidden whatever its setting.
			alipayHkButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.GONE);
			etcButton.setVisibility(View.GONE);
			etcNotOptionalButton.setVisibility(View.GONE);
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
			cardNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else {
			// Reached only when some Alipay variant is listed but neither WeChat nor a card brand
			// is.
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.GONE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
			cardNotOptionalButton.setVisibility(View.VISIBLE);
		}

		// Read the surcharge flag of this merchant; the merchant id is stored encrypted
		String temp_merchantid = i.getStringExtra("merchantId");
		// The surcharge flag is looked up per merchant. The merchant id is encrypted with a cipher
		// built from merchantName, so it can match the stored COLUMN_MERCHANT_ID value.
		String encryptedMsg = "";
		try {
			encryptedMsg = new DesCipher(merchantName).encrypt(temp_merchantid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CredentialDb db = new CredentialDb(this);
		String[] whereArgs = new String[] { encryptedMsg };
		String cipherSetting = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_SURCHARGE_CAL, AppConstants.COLUMN_MERCHANT_ID , whereArgs);
		db.close();

		String currSurcharge = "";
		// A missing row leaves surcharging off. If decryption throws, currSurcharge keeps its
		// initial value, which is not "ON", so surcharging is off in that case too.
		if (cipherSetting != null) {
			try {
				currSurcharge = new DesCipher(merchantName).decrypt(cipherSetting);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(currSurcharge.equalsIgnoreCase("ON")){
				surchargeEnabled = true;
			}else{
				surchargeEnabled = false;
			}
		}else{
			surchargeEnabled = false;
		}
		// Copies the result into PREFS_SETTINGS as "ON" or "OFF" with commit. onResume, which
		// follows onCreate, reads it back from there instead of querying the database again.
		String temp_surChargeInfo = (surchargeEnabled?"ON":"OFF");
		SharedPreferences pref_ = getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		Editor editor_ = pref_.edit();

		editor_.putString(AppConstants.KEY_SURCHARGE, temp_surChargeInfo);
		editor_.commit();


		merchantNameView.setText(merchantName);
		currencyView.setText(currencySymbol);
		surchargeCurrencyView.setText(currencySymbol);

		// Both mode buttons run the same toggle, so pressing either one flips between sale and
		// authorize. The == test matches because payTypeCode is only ever assigned string
		// literals, which Java interns.
		salesButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (payTypeCode == "N") {
					authorizeButton
							.setBackgroundResource(R.drawable.paytype_select);
					salesButton
							.setBackgroundResource(R.drawable.paytype_notselect);
					authorizeButton.setText(R.string.payment_page_authorize);
					salesButton
							.setText(R.string.payment_page_sale_not_select);
					authorizeButton.setTextColor(Color.WHITE);
					salesButton
							.setTextColor(Color.parseColor("#C9C9C9"));
					// From "N" this selects authorize: the authorize button gets the selected
					// background and white text. Wallet buttons refuse payment until sale is
					// chosen again.
					authorizeMode = true;
					payTypeCode = "H";

				} else {
					salesButton.setBackgroundResource(R.drawable.paytype_select);
					authorizeButton
							.setBackgroundResource(R.drawable.paytype_notselect);
					salesButton.setText(R.string.payment_page_sale);
					authorizeButton
							.setText(R.string.payment_page_authorize_not_select);
					salesButton.setTextColor(Color.WHITE);
					authorizeButton.setTextColor(Color.parseColor("#C9C9C9"));
					authorizeMode = false;
					payTypeCode = "N";

				}

			}
		});

		// Identical to the sale listener: a press in sale mode selects authorize, and a press in
		// authorize mode returns to sale.
		authorizeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (payTypeCode == "N") {
					authorizeButton
							.setBackgroundResource(R.drawable.paytype_select);
					salesButton
							.setBackgroundResource(R.drawable.paytype_notselect);
					authorizeButton.setText(R.string.payment_page_authorize);
					salesButton
							.setText(R.string.payment_page_sale_not_select);
					authorizeButton.setTextColor(Color.WHITE);
					salesButton
							.setTextColor(Color.parseColor("#C9C9C9"));
					authorizeMode = true;
					payTypeCode = "H";

				} else {
					salesButton.setBackgroundResource(R.drawable.paytype_select);
					authorizeButton
							.setBackgroundResource(R.drawable.paytype_notselect);
					salesButton.setText(R.string.payment_page_sale);
					authorizeButton
							.setText(R.string.payment_page_authorize_not_select);
					salesButton.setTextColor(Color.WHITE);
					authorizeButton.setTextColor(Color.parseColor("#C9C9C9"));
					authorizeMode = false;
					payTypeCode = "N";

				}

			}
		});

		digit0Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The limit is checked on the amount before this digit is added. A refused key
				// leaves amountInput and the totals untouched and only shows a toast.
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "0";
					amountView.setText(amountInput);
					// The surcharge and total are recomputed from the new string on each accepted
					// key, which keeps the displayed surcharge and the totalAmount sent later in
					// step with the amount.
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = true;
				} else {
					// After a non-zero digit or a dot, zeros append: "1" then 0 gives "10", and
					// "0." then 0 gives "0.0".
					amountInput = amountInput + "0";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}

		});

		// From the Clear state "0", pressing 1 replaces the zero and gives "1"; from "1" it gives
		// "11". From "0.5" it gives "0.51", after which any further digit is refused because two
		// decimals are present.
		digit1Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "1";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					// Unlike the zero key, a non-zero first digit ends the awaiting state, so
					// later digits append.
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "1";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// With "123456789" on screen, pressing 2 gives "1234567892". The next key then reports the
		// ten-digit limit.
		digit2Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "2";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "2";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// Worked surcharge: with rate 0.02 and fixed fee 0, typing 3, 0, 0 gives amount "300",
		// surcharge "6.00" and total "306.00".
		digit3Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "3";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "3";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// After the dot, "7." then 4 gives "7.4", and another 4 gives "7.44". The next digit is
		// refused with the two-decimal toast.
		digit4Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "4";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "4";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// digit5Button also serves as the height reference for sizing the payment method buttons
		// at the end of onCreate and in onResume.
		digit5Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "5";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "5";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// After Clear, awaitingNewInput is true again, so 6 replaces the "0" that Clear left
		// instead of producing "06".
		digit6Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "6";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "6";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// With rate 0 the surcharge is "0.00", but the total still adds the fixed fee: amount "7"
		// with fee "1.5" gives total "8.50". That total is never sent, because mdrZero makes every
		// button send amountInput.
		digit7Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "7";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "7";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// The three toasts match the refusal codes from checkDigitLimit. Only code 0 lets the
		// digit through.
		digit8Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "8";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "8";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// The keypad has only digits and a dot, so amountInput always parses as a non-negative
		// number. Its largest possible value is "9999999999", since the dot is blocked once ten
		// integer digits are present.
		digit9Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (awaitingNewInput) {
					amountInput = "9";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				} else {
					amountInput = amountInput + "9";
					amountView.setText(amountInput);
					surchargeAmount = calcSurcharge(amountInput, mdrRate);
					mdrView.setText(surchargeAmount);
					totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

					freshEntry = false;
					awaitingNewInput = false;
				}
			}
		});

		// The dot is also subject to the limits, so it cannot follow ten integer digits. The first
		// dot turns a fresh entry into "0." and otherwise appends, so "12" becomes "12.". Later
		// presses do nothing until Clear resets decimalEntered.
		dotButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int checkDigitLimitResult = checkDigitLimit(amountInput);
				if (checkDigitLimitResult == 1) {
					showToast(getString(R.string.digit_over_front_and_back));
				} else if (checkDigitLimitResult == 2) {
					showToast(getString(R.string.digit_over_back_two));
				} else if (checkDigitLimitResult == 3) {
					showToast(getString(R.string.digit_over_front_ten));
				} else if (!decimalEntered) {
					// freshEntry stays true only while no digit has been pressed since creation or
					// Clear. After a digit the dot appends, which also gives "0." when the amount
					// is "0".
					if (freshEntry) {
						amountInput = "0.";
						amountView.setText(amountInput);
						surchargeAmount = calcSurcharge(amountInput, mdrRate);
						mdrView.setText(surchargeAmount);
						totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

						decimalEntered = true;
						// Clearing awaitingNewInput makes the following digits append after the
						// dot instead of replacing "0.".
						awaitingNewInput = false;
					} else {
						amountInput = amountInput + ".";
						amountView.setText(amountInput);
						surchargeAmount = calcSurcharge(amountInput, mdrRate);
						mdrView.setText(surchargeAmount);
						totalAmount = calcTotal(amountInput, surchargeAmount,fixedFee);

						decimalEntered = true;
						awaitingNewInput = false;
					}
				}
			}
		});

		// Resets the amount, surcharge and total to "0", returns to sale mode and restores both
		// input flags, so the next digit starts a new amount. The dot works again because
		// decimalEntered is cleared.
		clearButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				amountView.setText("0");
				amountInput = "0";
				totalAmount = "0";
				surchargeAmount = "0";
				mdrView.setText("0");
				decimalEntered = false;

				// refMode was read once in onCreate, so a change of reference mode in settings
				// takes effect only in a new PaymentTab. In MERCHANT_REF_AUTO a new reference is
				// built from the current counter.
				if(refMode.equals(AppConstants.MERCHANT_REF_AUTO)){
					merchantRefInput.setText(buildMerchantRef());
				}else{
					merchantRefInput.setText("");
				}

				salesButton
						.setBackgroundResource(R.drawable.paytype_select);
				authorizeButton
						.setBackgroundResource(R.drawable.paytype_notselect);
				salesButton.setText(R.string.payment_page_sale);
				authorizeButton
						.setText(R.string.payment_page_authorize_not_select);
				salesButton.setTextColor(Color.WHITE);
				authorizeButton.setTextColor(Color.parseColor("#C9C9C9"));
				authorizeMode = false;
				payTypeCode = "N";

				freshEntry = true;
				awaitingNewInput = true;

			}
		});

		alipayHkButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(alipayHkSupported){
					// The checks run in this order: empty amount or reference, then an amount not
					// above zero, which catches "0" and "0.", then authorize mode, which wallet
					// payments do not accept.
					if (amountView.getText().toString().equals("") || merchantRefInput.getText().toString().equals("")) {
						showToast(getString(R.string.please_fill));
					} else {
						double amount = Double.parseDouble(amountView.getText().toString());
						if(amount<=0){
							showToast(getString(R.string.amount_error));
						}else if("H".equals(payTypeCode)){
							showToast(getString(R.string.paytype_not_support));
						}else{
							Intent intent = new Intent();
							intent.setClass(PaymentTab.this, CameraCapture.class);

							Log.d("OTTO", "mdr_less_equal_0:"+ mdrZero);
							Log.d("OTTO", "!surC:"+ !surchargeEnabled);

							// Surcharging applies only when the rate is positive and the merchant
							// has enabled it. "amount" then carries the total with surcharge and
							// fixed fee, while MerRequestAmt keeps the typed amount: 100 typed at
							// 1.25% with fee 2 sends "103.25", "100" and "1.25". Otherwise the
							// typed amount goes in both, and the surcharge is "0".
							if (!mdrZero && surchargeEnabled) {
								intent.putExtra("amount", totalAmount);
								intent.putExtra("MerRequestAmt", amountInput);
								intent.putExtra("Surcharge", surchargeAmount);
								intent.putExtra("Mdr", mdrRate);
								intent.putExtra("surC", "T");
							}else{
								intent.putExtra("amount", amountInput);
								intent.putExtra("MerRequestAmt", amountInput);
								intent.putExtra("Surcharge", "0");
								intent.putExtra("Mdr", "0");
								intent.putExtra("surC", "F");
							}

							intent.putExtra("currCode1", currencyCode);
							intent.putExtra("currcode", currencySymbol);
							intent.putExtra("MerchantRef", merchantRefInput.getText().toString());
							intent.putExtra("pMothod", PAY_METHOD_ALIPAY_HK_OFFL);
							intent.putExtra("hideSurcharge", hideSurcharge);
							// The request code routes the scan result to the
							// REQUEST_ALIPAY_HK_OFFL case of onActivityResult, which runs
							// AlipayHkPaymentTask.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							PaymentTab.this.startActivityForResult(intent, REQUEST_ALIPAY_HK_OFFL);

						}
					}



				}else{
					showToast(getString(R.string.paymethod_not_support));
				}

			}
		});


		// One button serves both mainland variants: ALIPAYCNOFFL wins when it is listed, otherwise
		// ALIPAYOFFL is used. The request code chosen tells onActivityResult which task to run.
		alipayButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(alipayCnSupported)
				{

					if (amountView.getText().toString().equals("") || merchantRefInput.getText().toString().equals("")) {
						showToast(getString(R.string.please_fill));
					} else {
						double amount = Double.parseDouble(amountView.getText().toString());
						if(amount<=0){
							showToast(getString(R.string.amount_error));
						}else if("H".equals(payTypeCode)){
							showToast(getString(R.string.paytype_not_support));
						}else{
							Intent intent = new Intent();
							intent.setClass(PaymentTab.this, CameraCapture.class);

							Log.d("OTTO", "mdr_less_equal_0:"+ mdrZero);
							Log.d("OTTO", "!surC:"+ !surchargeEnabled);

							// Same surcharge rule as the HK button; only the pay method string and
							// the request code differ.
							if (!mdrZero && surchargeEnabled) {
								intent.putExtra("amount", totalAmount);
								intent.putExtra("MerRequestAmt", amountInput);
								intent.putExtra("Surcharge", surchargeAmount);
								intent.putExtra("Mdr", mdrRate);
								intent.putExtra("surC", "T");
							}else{
								intent.putExtra("amount", amountInput);
								intent.putExtra("MerRequestAmt", amountInput);
								intent.putExtra("Surcharge", "0");
								intent.putExtra("Mdr", "0");
								intent.putExtra("surC", "F");
							}

							intent.putExtra("currCode1", currencyCode);
							intent.putExtra("currcode", currencySymbol);
							intent.putExtra("MerchantRef", merchantRefInput.getText().toString());
							intent.putExtra("pMothod", PAY_METHOD_ALIPAY_CN_OFFL);
							intent.putExtra("hideSurcharge", hideSurcharge);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							PaymentTab.this.startActivityForResult(intent, REQUEST_ALIPAY_CN_OFFL);
						}
					}
					
				}
				else if (alipayOfflSupported)
				{
					
					// Reached only when the CN variant is not listed, so the plain Alipay method
					// and REQUEST_ALIPAY_OFFL are used.
					if (amountView.getText().toString().equals("") || merchantRefInput.getText().toString().equals("")) {
						showToast(getString(R.string.please_fill));
					} else {
						double amount = Double.parseDouble(amountView.getText().toString());
						if(amount<=0){
							showToast(getString(R.string.amount_error));
						}else if("H".equals(payTypeCode)){
							showToast(getString(R.string.paytype_not_support));
						}else{
							Intent intent = new Intent();
							intent.setClass(PaymentTab.this, CameraCapture.class);

							Log.d("OTTO", "mdr_less_equal_0:"+ mdrZero);
							Log.d("OTTO", "!surC:"+ !surchargeEnabled);

							if (!mdrZero && surchargeEnabled) {
								intent.putExtra("amount", totalAmount);
								intent.putExtra("MerRequestAmt", amountInput);
								intent.putExtra("Surcharge", surchargeAmount);
								intent.putExtra("Mdr", mdrRate);
								intent.putExtra("surC", "T");
							}else{
								intent.putExtra("amount", amountInput);
								intent.putExtra("MerRequestAmt", amountInput);
								intent.putExtra("Surcharge", "0");
								intent.putExtra("Mdr", "0");
								intent.putExtra("surC", "F");
							}

							intent.putExtra("currCode1", currencyCode);
							intent.putExtra("currcode", currencySymbol);
							intent.putExtra("MerchantRef", merchantRefInput.getText().toString());
							intent.putExtra("pMothod", PAY_METHOD_ALIPAY_OFFL);
							intent.putExtra("hideSurcharge", hideSurcharge);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							PaymentTab.this.startActivityForResult(intent, REQUEST_ALIPAY_OFFL);
						}
					}
					
					
					
				} else {
					showToast(getString(R.string.paymethod_not_support));
				}

			}
		});

		// Same validation and amounts as the Alipay buttons, with the condition written the other
		// way round: mdrZero or surcharging off sends the typed amount, and anything else sends
		// the total.
		wechatButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (wechatSupported) {

					if (amountView.getText().toString().equals("") || merchantRefInput.getText().toString().equals("")) {
						showToast(getString(R.string.please_fill));
					} else {
						double amount = Double
								.parseDouble(amountView.getText()
										.toString());
						if (amount <= 0) {
							showToast(getString(R.string.amount_error));
						} else if ("H".equals(payTypeCode)) {
							showToast(getString(R.string.paytype_not_support));
						} else {
							Intent intent = new Intent();
							intent.setClass(PaymentTab.this,
									CameraCapture.class);

							Log.d("OTTO", "mdr_less_equal_0:"
									+ mdrZero);
							Log.d("OTTO", "!surC:"
									+ !surchargeEnabled);

							if (mdrZero || !surchargeEnabled) {
								intent.putExtra("amount", amountInput);
								intent.putExtra("MerRequestAmt",
										amountInput);
								intent.putExtra("Surcharge", "0");
								intent.putExtra("Mdr", "0");
								intent.putExtra("surC", "F");
							} else {
								intent.putExtra("amount", totalAmount);
								intent.putExtra("MerRequestAmt",
										amountInput);
								intent.putExtra("Surcharge",
										surchargeAmount);
								intent.putExtra("Mdr", mdrRate);
								intent.putExtra("surC", "T");
							}

							intent.putExtra("currCode1", currencyCode);
							intent.putExtra("currcode", currencySymbol);
							intent.putExtra("MerchantRef",
									merchantRefInput.getText()
											.toString());
							intent.putExtra("pMothod",
									PAY_METHOD_WECHAT_OFFL);
							intent.putExtra("hideSurcharge", hideSurcharge);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// REQUEST_WECHAT brings the result to the first case of
							// onActivityResult.
							PaymentTab.this.startActivityForResult(intent,
									REQUEST_WECHAT);
						}
					}

				} else {
					showToast(getString(R.string.paymethod_not_support));
				}

			}
		});

		// Card payment is refused while surcharging is on. It has no authorize-mode check, so "H"
		// passes through as payType. It starts PaymentActivity without waiting for a result.
		cardButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(surchargeEnabled){
					showToast(getString(R.string.payment_not_support_cal));
				}else{
				if (cardSupported) {
					if (amountView.getText().toString().equals("")
							|| merchantRefInput.getText().toString()
							.equals("") || payTypeCode.equals("")) {
						showToast(getString(R.string.please_fill));
					} else {
						double amount = Double.parseDouble(amountView.getText().toString());
						if(amount<=0){
							showToast(getString(R.string.amount_error));
						}else{
							// The default-locale NumberFormat drops grouping and caps the fraction
							// digits at the currency's count, without padding: 1234.5 with two
							// digits gives "1234.5". With zero digits, 12.5 gives "12", because
							// the default rounding is half-even.
							NumberFormat nf = NumberFormat.getInstance();
							nf.setGroupingUsed(false);
							nf.setMaximumFractionDigits(CurrencyUtil
									.getFractionDigits(currencyCode));
							Intent paymentIntent = new Intent();
							// The merchant id, name and currency come straight from the launching
							// intent, not from fields of this screen.
							paymentIntent.putExtra("merchantId",
									i.getStringExtra("merchantId"));
							paymentIntent.putExtra("merName",
									i.getStringExtra("merName"));
							paymentIntent.putExtra("CurrCode",
									i.getStringExtra("CurrCode"));
							paymentIntent.putExtra("merRef", merchantRefInput
									.getText().toString());
							if (mdrZero || !surchargeEnabled) {
								paymentIntent.putExtra("Amount", nf.format(Double
										.parseDouble(amountInput)));
								paymentIntent.putExtra("Surcharge","0");
							} else {
								paymentIntent.putExtra("Amount", nf.format(Double
										.parseDouble(totalAmount)));
								paymentIntent.putExtra("Surcharge",surchargeAmount);
							}
							paymentIntent.putExtra("remark", "");
							paymentIntent.putExtra("payType", payTypeCode);
							paymentIntent.putExtra("payMethodList",
									payMethodList);
							paymentIntent.setClass(PaymentTab.this,
									PaymentActivity.class);
							startActivity(paymentIntent);
						}
					}
				} else {
					showToast(getString(R.string.paymethod_not_support));
				}
				}
			}
		});
		
		// ETC follows the card rules: it is refused while surcharging is on and has no
		// authorize-mode check. It has no support check either, because the button is visible only
		// when ETC is enabled and a card brand is listed. It starts DynamicQR with the stored
		// payment setting.
		etcButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(surchargeEnabled){
					showToast(getString(R.string.payment_not_support_cal));
				}else{

					{
					
						if (amountView.getText().toString().equals("")
								|| merchantRefInput.getText().toString().equals("") || payTypeCode.equals("")) {
							showToast(getString(R.string.please_fill));
						} else {
							double amount = Double.parseDouble(amountView.getText().toString());
							if(amount<=0){
								showToast(getString(R.string.amount_error));
							}else{
								NumberFormat nf = NumberFormat.getInstance();
								nf.setGroupingUsed(false);
								nf.setMaximumFractionDigits(CurrencyUtil.getFractionDigits(currencyCode));

								Intent dynamicQR = new Intent();
								dynamicQR.putExtra("merchantId", i.getStringExtra("merchantId"));
								dynamicQR.putExtra("payType", payTypeCode);
								dynamicQR.putExtra("merName", merchantName);
								dynamicQR.putExtra("CurrCode", i.getStringExtra("CurrCode"));

								if (mdrZero || !surchargeEnabled) {
									dynamicQR.putExtra("Amount", nf.format(Double.parseDouble(amountInput)));
									dynamicQR.putExtra("Surcharge","0");
								} else {
									dynamicQR.putExtra("Amount", nf.format(Double.parseDouble(totalAmount)));
									dynamicQR.putExtra("Surcharge",surchargeAmount);
								}

								dynamicQR.putExtra("merRef",	merchantRefInput.getText().toString());
								dynamicQR.putExtra(AppConstants.KEY_PAY_GATE, getStoredPaymentSetting());
								dynamicQR.setClass(PaymentTab.this, DynamicQR.class);
								startActivity(dynamicQR);
							}
						}

					}
				}
			}
		});
		// Placeholders only explain that a method cannot be used; they start nothing.
		alipayNotOptionalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					showToast(getString(R.string.paymethod_not_support));
			}
		});
		wechatNotOptionalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					showToast(getString(R.string.paymethod_not_support));
			}
		});
		cardNotOptionalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					showToast(getString(R.string.paymethod_not_support));
			}
		});
		etcNotOptionalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					showToast(getString(R.string.paymethod_not_support));
			}
		});


		// In automatic mode a reference is filled in on creation as well as after Clear. In manual
		// mode the field is left for the operator.
		if(refMode.equals(AppConstants.MERCHANT_REF_AUTO)){
			merchantRefInput.setText(buildMerchantRef());
		}

		// Size the payment method buttons like the keypad buttons
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		// "0", the default, means no height has been stored yet, so the keypad's digit 5 is
		// measured after its first layout. Any stored value is applied directly without measuring.
		String paymentTabBtnHeight = pref.getString("paymentTabBtnHeight", "0");
		
		
		if("0".equals(paymentTabBtnHeight)||paymentTabBtnHeight==null){
		Log.d("OTTO", "paymentTabBtnHeight is 0");
		// The height is known only after layout, so a global layout listener waits for it. It
		// removes itself on its first call, so it runs once.
		digit5Button.getViewTreeObserver().addOnGlobalLayoutListener( new OnGlobalLayoutListener() 
		{
		    @Override
		    public void onGlobalLayout() 
		    {
		    	digit5Button.getViewTreeObserver().removeGlobalOnLayoutListener( this );

				Log.d("OTTO", "/*/*/*/*/*/--------- onResume getheight:"+digit5Button.getHeight());
				Log.d("OTTO", "/*/*/*/*/*/--------- onResume getheight:"+digit5Button.getWidth());
				
				
				// Each of the eleven method and placeholder buttons gets the keypad height as both
				// its minimum and maximum, so they match the digit keys. A measured height of 0 is
				// stored as "0", which makes the next start measure again.
				etcButton.setMinimumHeight(digit5Button.getHeight());
				alipayHkButton.setMinimumHeight(digit5Button.getHeight());
				alipayButton.setMinimumHeight(digit5Button.getHeight());
				wechatButton.setMinimumHeight(digit5Button.getHeight());
				cardButton.setMinimumHeight(digit5Button.getHeight());
				noMethodButton1.setMinimumHeight(digit5Button.getHeight());
				noMethodButton2.setMinimumHeight(digit5Button.getHeight());
				alipayNotOptionalButton.setMinimumHeight(digit5Button.getHeight());
				wechatNotOptionalButton.setMinimumHeight(digit5Button.getHeight());
				cardNotOptionalButton.setMinimumHeight(digit5Button.getHeight());		
				etcNotOptionalButton.setMinimumHeight(digit5Button.getHeight());
				
				etcButton.setMaxHeight(digit5Button.getHeight());
				alipayHkButton.setMaxHeight(digit5Button.getHeight());
				alipayButton.setMaxHeight(digit5Button.getHeight());
				wechatButton.setMaxHeight(digit5Button.getHeight());
				cardButton.setMaxHeight(digit5Button.getHeight());
				noMethodButton1.setMaxHeight(digit5Button.getHeight());
				noMethodButton2.setMaxHeight(digit5Button.getHeight());
				alipayNotOptionalButton.setMaxHeight(digit5Button.getHeight());
				wechatNotOptionalButton.setMaxHeight(digit5Button.getHeight());
				cardNotOptionalButton.setMaxHeight(digit5Button.getHeight());		
				etcNotOptionalButton.setMaxHeight(digit5Button.getHeight());
				
				// prefs and pref name the same PREFS_SETTINGS file.
				Editor	editor 			= prefs.edit();
				// Stored through prefs, which names the same PREFS_SETTINGS file as pref above, so
				// later starts take the else branch.
				editor.putString("paymentTabBtnHeight", String.valueOf(digit5Button.getHeight()));
				editor.commit();			
		    }
		});
		}else{

			Log.d("OTTO", "---------------paymentTabBtnHeight:"+paymentTabBtnHeight);
			
			// The stored string must be an integer for Integer.valueOf. This screen writes the key
			// only from getHeight() or by rewriting the value it has just read.
			etcButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayHkButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			cardButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton1.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton2.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			
			alipayNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			cardNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			etcNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			
			etcButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayHkButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			cardButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton1.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton2.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			
			alipayNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			cardNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			etcNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			
			// Rewrites the value just read, so the stored height stays as first measured, and a
			// later layout change does not resize these buttons.
			Editor	editor 			= prefs.edit();
			editor.putString("paymentTabBtnHeight", paymentTabBtnHeight);
			editor.commit();
			
		}
	
	
	
	}

	@Override
	protected void onPause() {

		// remove any pending posts of callbacks to the handler
		handler.removeCallbacks(logoutChecker);
		// Removing the pending check means no idle check runs while the screen is paused. It also
		// means onResume's fresh post cannot stack a second chain of checks on an old one.
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Make sure the surcharge column exists for this merchant
		CredentialDb dbCal = new CredentialDb(this);
		String[] dbConditionArgs = new String[] { merchantName	};
		boolean columnExists = dbCal.fieldExists(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_SURCHARGE_CAL, AppConstants.COLUMN_MERCHANT_ID, dbConditionArgs);
		Log.d("OTTO", "paymenttab.java is fieldexist:"+ columnExists);
		
		// Ensures COLUMN_SURCHARGE_CAL exists for this merchant. alterField runs only when
		// fieldExists reports the column missing, and its return value is only logged.
		if (columnExists){
			Log.d("OTTO", "paymenttab.java has DB_SUR_CAL");
		}else{
			long rtn = dbCal.alterField(merchantName,AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_SURCHARGE_CAL, AppConstants.COLUMN_MERCHANT_ID, dbConditionArgs);
			Log.d("OTTO", "paymenttab.java alterfield:"+ rtn);
		}
		
		dbCal.close();
		
		
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		// Same sizing as in onCreate. On the very first start, onCreate and onResume both see "0"
		// before layout, so two one-shot listeners are registered, and both apply and store the
		// same height.
		String paymentTabBtnHeight = pref.getString("paymentTabBtnHeight", "0");
		
		
		if("0".equals(paymentTabBtnHeight) ||paymentTabBtnHeight==null){
		Log.d("OTTO", "paymentTabBtnHeight is 0");
		digit5Button.getViewTreeObserver().addOnGlobalLayoutListener( new OnGlobalLayoutListener() 
		{
		    @Override
		    public void onGlobalLayout() 
		    {
		    	digit5Button.getViewTreeObserver().removeGlobalOnLayoutListener( this );

				Log.d("OTTO", "/*/*/*/*/*/--------- onResume getheight:"+digit5Button.getHeight());
				Log.d("OTTO", "/*/*/*/*/*/--------- onResume getheight:"+digit5Button.getWidth());
				
				
				etcButton.setMinimumHeight(digit5Button.getHeight());
				alipayHkButton.setMinimumHeight(digit5Button.getHeight());
				alipayButton.setMinimumHeight(digit5Button.getHeight());
				wechatButton.setMinimumHeight(digit5Button.getHeight());
				cardButton.setMinimumHeight(digit5Button.getHeight());
				noMethodButton1.setMinimumHeight(digit5Button.getHeight());
				noMethodButton2.setMinimumHeight(digit5Button.getHeight());
				alipayNotOptionalButton.setMinimumHeight(digit5Button.getHeight());
				wechatNotOptionalButton.setMinimumHeight(digit5Button.getHeight());
				cardNotOptionalButton.setMinimumHeight(digit5Button.getHeight());		
				etcNotOptionalButton.setMinimumHeight(digit5Button.getHeight());
				
				etcButton.setMaxHeight(digit5Button.getHeight());
				alipayHkButton.setMaxHeight(digit5Button.getHeight());
				alipayButton.setMaxHeight(digit5Button.getHeight());
				wechatButton.setMaxHeight(digit5Button.getHeight());
				cardButton.setMaxHeight(digit5Button.getHeight());
				noMethodButton1.setMaxHeight(digit5Button.getHeight());
				noMethodButton2.setMaxHeight(digit5Button.getHeight());
				alipayNotOptionalButton.setMaxHeight(digit5Button.getHeight());
				wechatNotOptionalButton.setMaxHeight(digit5Button.getHeight());
				cardNotOptionalButton.setMaxHeight(digit5Button.getHeight());		
				etcNotOptionalButton.setMaxHeight(digit5Button.getHeight());
				
				Editor	editor 			= pref.edit();
				editor.putString("paymentTabBtnHeight", String.valueOf(digit5Button.getHeight()));
				editor.commit();			
		    }
		});
		}else{

			Log.d("OTTO", "---------------paymentTabBtnHeight:"+paymentTabBtnHeight);
			
			etcButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayHkButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			cardButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton1.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton2.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			
			alipayNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			cardNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			etcNotOptionalButton.setMinimumHeight(Integer.valueOf(paymentTabBtnHeight));
			
			etcButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayHkButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			alipayButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			cardButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton1.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			noMethodButton2.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			
			alipayNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			wechatNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			cardNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			etcNotOptionalButton.setMaxHeight(Integer.valueOf(paymentTabBtnHeight));
			
			Editor	editor 			= pref.edit();
			editor.putString("paymentTabBtnHeight", paymentTabBtnHeight);
			editor.commit();
			
		}

		
		SharedPreferences pref_ = getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		  // A value other than "ON" or "OFF" leaves surchargeEnabled as onCreate set it.
		  String temp_surChargeInfo = pref_.getString(AppConstants.KEY_SURCHARGE, "");
		  if (temp_surChargeInfo.equalsIgnoreCase("OFF")) {
			  surchargeEnabled = false;
		  } else if (temp_surChargeInfo.equalsIgnoreCase("ON")) {
			  surchargeEnabled = true;
		  } 
		  
		
		// surchargeEnabled now reflects the stored flag, so the surcharge views show only with a
		// positive rate, surcharging on, and hideSurcharge not "T". Hiding here uses INVISIBLE,
		// which keeps their layout space, unlike the GONE used for mdrView in onCreate.
		if (!mdrZero && surchargeEnabled && !"T".equals(hideSurcharge)){
			mdrView.setVisibility(View.VISIBLE);
			surchargeCurrencyView.setVisibility(View.VISIBLE);
			surchargeTitleView.setVisibility(View.VISIBLE);
		}else{
			mdrView.setVisibility(View.INVISIBLE);
			surchargeCurrencyView.setVisibility(View.INVISIBLE);
			surchargeTitleView.setVisibility(View.INVISIBLE);
		}
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		// ETC is re-read on every resume, so a change made in settings while this screen was
		// paused shows when it returns.
		if(prefs.getString(AppConstants.KEY_ETC, AppConstants.DEFAULT_ETC).equalsIgnoreCase("ON")){
			etcEnabled = true;
		}else{
			etcEnabled = false;
		}
		
		
		// Repeats the onCreate visibility matrix. The support flags have not changed since
		// onCreate, so only the ETC buttons can come out differently on a resume.
		if ((alipayOfflSupported || alipayCnSupported || alipayHkSupported) && wechatSupported && cardSupported) {
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.VISIBLE);

			cardButton.setVisibility(View.VISIBLE);
			// As in onCreate, ETC needs the setting and a card brand. Here both are known, so
			// turning ETC off in settings hides both ETC buttons.
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			
		} else if ((alipayOfflSupported || alipayCnSupported || alipayHkSupported) && wechatSupported && !cardSupported) {
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.VISIBLE);
			cardButton.setVisibility(View.GONE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			
			// No card brand is listed, so the card placeholder fills the card slot.
			cardNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else if ((alipayOfflSupported || alipayCnSupported || alipayHkSupported) && !wechatSupported && cardSupported) {
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.VISIBLE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else if ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && wechatSupported && cardSupported) {
			alipayHkButton.setVisibility(View.GONE);
			alipayButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.VISIBLE);
			cardButton.setVisibility(View.VISIBLE);

			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}

			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			// No Alipay variant is listed, so one placeholder stands in for both Alipay buttons.
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else if ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && wechatSupported && !cardSupported) {
			alipayHkButton.setVisibility(View.GONE);
			alipayButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.VISIBLE);
			cardButton.setVisibility(View.GONE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
			cardNotOptionalButton.setVisibility(View.VISIBLE);
			
		} else if ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && !wechatSupported && cardSupported) {
			alipayHkButton.setVisibility(View.GONE);
			alipayButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.VISIBLE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
			
		} else if (((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && wechatSupported && !cardSupported)
				|| ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && !wechatSupported && cardSupported)
				|| ((!alipayOfflSupported && !alipayCnSupported && !alipayHkSupported) && !wechatSupported && !cardSupported)) {
			// As in onCreate, only a list with no known method reaches this branch. All three
			// placeholders show, and ETC stays hidden.
			alipayHkButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.GONE);
			etcButton.setVisibility(View.GONE);
			etcNotOptionalButton.setVisibility(View.GONE);
			alipayNotOptionalButton.setVisibility(View.VISIBLE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
			cardNotOptionalButton.setVisibility(View.VISIBLE);
		
		} else {
			// Alipay only: the WeChat and card placeholders show, and the ETC placeholder appears
			// if ETC is enabled, since no card brand is listed.
			if (alipayHkSupported){
				alipayHkButton.setVisibility(View.VISIBLE);
				if(alipayOfflSupported || alipayCnSupported){
					alipayButton.setVisibility(View.VISIBLE);
				}else{
					alipayButton.setVisibility(View.GONE);
				}
			}
			if (alipayOfflSupported || alipayCnSupported){
				alipayButton.setVisibility(View.VISIBLE);
				if(alipayHkSupported){
					alipayHkButton.setVisibility(View.VISIBLE);
				}else{
					alipayHkButton.setVisibility(View.GONE);
				}
			}
			wechatButton.setVisibility(View.GONE);
			cardButton.setVisibility(View.GONE);
			if(etcEnabled){
				if(cardSupported){
					etcButton.setVisibility(View.VISIBLE);
					etcNotOptionalButton.setVisibility(View.GONE);
				}else{
					etcButton.setVisibility(View.GONE);
					etcNotOptionalButton.setVisibility(View.VISIBLE);
				}
			}else{
				etcButton.setVisibility(View.GONE);
				etcNotOptionalButton.setVisibility(View.GONE);
			}
			noMethodButton1.setVisibility(View.GONE);
			noMethodButton2.setVisibility(View.GONE);
			wechatNotOptionalButton.setVisibility(View.VISIBLE);
			cardNotOptionalButton.setVisibility(View.VISIBLE);
		}

		// The first check runs one interval after resuming; later checks post themselves again.
		handler.postDelayed(logoutChecker, checkIntervalMillis);
		// The watchdog post above runs before super.onResume, so the first idle check is already
		// queued when the activity becomes active.
		super.onResume();
	}

}
