/*
 * Shows the result screen after a successful scan payment. It reads the transaction details from
 * the launching intent and the merchant, device and surcharge-rate settings from shared
 * preferences, then fills the views. There are three buttons. New payment returns to Home. Print
 * builds a label map and a value map and passes them to ReceiptPrinter with the stored device
 * address and name. Send looks up API credentials by the DES-encrypted merchant id and opens
 * DialogSendReceipt only when both are found. While the screen is resumed, a Handler loop checks
 * every second how long it has been since the last touch, and once the session timeout is exceeded
 * it stores a logout flag in "Session Data".
 */
package com.ralvolix.mposplus.Scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolix.mposplus.AppConstants;
import com.ralvolix.mposplus.CredentialDb;
import com.ralvolix.mposplus.DesCipher;
import com.ralvolix.mposplus.DialogSendReceipt;
import com.ralvolix.mposplus.Home;
import com.ralvolix.mposplus.ImageLoader;
import com.ralvolix.mposplus.Printer.ReceiptPrinter;
import com.ralvolix.mposplus.R;
import com.ralvolix.mposplus.UrlParams;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class Success_scan extends Activity {

    public String merchantId;

    /**
     * Holds two different values over time. onCreate first loads it from MERCHANT_PREFS to act as
     * the DES key for the partner logo id, then replaces it with the intent's merName. That second
     * value is shown, printed and used as the key that encrypts the merchant id in the send
     * handler.
     */
    public String merName;
    public String successCode;
    public String merRef, payRef;
    public String amount;
    public String merRequestAmount;
    public String surcharge;
    public String currCode;
    public String txTime;
    public String errorMessage;
    public String payType;
    public String payMethod;
    public String operatorId;
    public String cardNo;
    /**
     * Set from a string resource in onCreate and printed as the pay status value on the receipt.
     */
    public String acceptedText;

    public TextView merNameView, payRefView;
    public TextView amountView, surchargeView;
    public TextView currCodeView;
    public TextView merchantRefView;
    public TextView txTimeView;
    public TextView errMsgView;
    public TextView surchargeTitleView;
    public TextView paymentRefView;

    public TableRow surchargeRow;

    String deviceId = "";

    String deviceName = "";

    /**
     * Both maps are rebuilt on every print click. printFields holds localized labels plus the
     * hideSurcharge and isCN flags, and printFieldsRaw holds the matching values under largely the
     * same keys.
     */
    Map<String, String> printFields = null;
    Map<String, String> printFieldsRaw = null;
    ReceiptPrinter printer = null;

    String partnerId = "";
    String language = "";

    String printMerName = "";
    String printOperatorLabel = "";
    String printReceiptLabel = "";
    String printAmountLabel = "";
    String printSurchargeLabel = "";
    String printMerRequestLabel = "";
    String printPayMethodLabel = "";
    String printPayStatusLabel = "";
    String printQrNoLabel = "";
    String printMerchantRefLabel = "";
    String printPaymentRefLabel = "";
    String printNoteLabel = "";
    String isChinese = "";

    /**
     * These value fields are only assigned inside the print click handler, so until the first
     * print each one holds an empty string.
     */
    String operatorNumberValue = "";
    String currCodeValue = "";
    String amountValue = "";
    String surchargeValue = "";
    String merRequestAmountValue = "";
    String payMethodValue = "";
    String payStatusValue = "";
    String cardNoValue = "";
    String merchantRefValue = "";
    String paymentRefValue = "";
    /**
     * When "T", the screen shows the merchant-requested amount instead of the amount; it defaults
     * to "F" when the intent has no such extra.
     */
    public String hideSurcharge;

    Handler handler = new Handler();
    long idleTime;
    /**
     * Compared in the check loop against idleTime divided by 1000, so both sides are in seconds.
     */
    float sessionTimeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000L;
    /**
     * True once the session is considered logged out. It is seeded from "Session Data" in
     * onCreate, and once true, touches stop resetting the idle timer and the check loop stops
     * reposting itself.
     */
    boolean checkLogout = false;
    /**
     * Delay in milliseconds passed to postDelayed between two checks.
     */
    long checkInterval = 1000; //every second

    private Runnable checkLogoutRunnable = new Runnable() {
        public void run() {
            //timeout:session update time out
            Date now = new Date(System.currentTimeMillis());
            // Uses lastUpdateTime, which onCreate creates, so this must only be posted after
            // onCreate; onResume does that. Example: last touch at 10:00:00.000 and now
            // 10:00:45.500 give 45500 ms, which is 45.5 s, so a 30 s timeout triggers logout.
            idleTime = (now.getTime() - lastUpdateTime.getTime());
            float idleTimeSeconds = (idleTime / 1000.0f);

            // An already logged-out session, whether from preferences or an earlier run, writes
            // the flag again and ends the loop.
            if (checkLogout) {
                Log.d("OTTO", "做登出操作" + getClass());
                checkLogout = true;
                markSessionLoggedOut();
            } else if (idleTimeSeconds > sessionTimeoutSeconds) {
                Log.d("OTTO", "做登出操作" + getClass());
                checkLogout = true;
                markSessionLoggedOut();
            } else {
                Log.d("OTTO", "没有超过规定时长" + getClass());
            }

            // Reposting only while not logged out means the loop ends after logout and restarts
            // only when onResume posts it again.
            if (!checkLogout) {
                handler.postDelayed(checkLogoutRunnable, checkInterval);
            }
        }
    };

    /**
     * Reads the pay gate stored under "PayGate" in Settings and is passed to the send-receipt
     * dialog; onCreate builds the logo URL from the setting under KEY_PAY_GATE instead.
     */
    public String getPayGate() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(
                "Settings", Context.MODE_PRIVATE);
        return settings.getString("PayGate", AppConstants.DEFAULT_PAY_GATE);
    }

    /**
     * A single Date instance updated in place; it stays null until onCreate, so both the check
     * loop and refreshLastActivity depend on onCreate having run.
     */
    Date lastUpdateTime;//最后更新的时间

    /**
     * Stores the gap since the previous touch in idleTime, then moves lastUpdateTime to now, which
     * restarts the idle countdown.
     */
    public void refreshLastActivity() {
        Date now = new Date(System.currentTimeMillis());
        idleTime = (now.getTime() - lastUpdateTime.getTime());
        lastUpdateTime.setTime(now.getTime());
    }

    /**
     * Only writes the flag; commit writes synchronously and this screen itself stays open.
     */
    public void markSessionLoggedOut() {
        SharedPreferences sessions =
                getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = sessions.edit();
        se.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        se.commit();
    }

    /**
     * Runs for every touch before any view handles it, so a tap anywhere on the screen counts as
     * activity; the event is always passed on to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("OTTO", "onTouchEvent checklogout:" + checkLogout);
        if (!checkLogout) {
            refreshLastActivity();
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_rs_success);
        // Only "en" makes the receipt's isCN flag "F"; every other language gives "T".
        language = this.getResources().getConfiguration().locale.getLanguage();
        Log.d("OTTO", "current language:" + language);

        SharedPreferences session = getApplicationContext().getSharedPreferences("Session Data",
                Context.MODE_PRIVATE);
        // A session already logged out elsewhere stays logged out here: touches will not refresh
        // it and the first check re-marks it and stops.
        checkLogout = session.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);//初始值：是否登出
        // The idle countdown starts when the screen is created, not at the last touch on a
        // previous screen.
        lastUpdateTime = new Date(System.currentTimeMillis());//最后更新时间的初始值
        Log.d("OTTO", "init Success_scan CheckLogout:" + checkLogout + ",lastUpdateTime:" + lastUpdateTime);

        SharedPreferences settings = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);

        deviceId = settings.getString(AppConstants.KEY_DEVICE_ADDRESS, "");

        deviceName = settings.getString(AppConstants.KEY_DEVICE_NAME, "");

        if ("".equals(deviceId) || deviceId == null) {
            deviceId = "";
        }
        if ("".equals(deviceName) || deviceName == null) deviceName = "";

        Log.d("OTTO", "device SETTEXT>>" + deviceName + ":" + deviceId);

        SharedPreferences userSettings = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE);
        String encPartnerId = userSettings.getString(AppConstants.PARTNER_LOGO, "");

        merName = userSettings.getString("merName", "");

        try {
            // This uses merName from MERCHANT_PREFS as the key, so it must run before the intent value
            // replaces merName below. If decryption fails, partnerId stays empty and the logo URL
            // ends with the language code.
            partnerId = new DesCipher(merName).decrypt(encPartnerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logo URL is the base URL for the stored pay gate followed by partnerId; ImageLoader
        // also receives partnerId on its own.
        String url = UrlParams.getLogoBaseUrl(settings.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE)) + partnerId;

        View icon = findViewById(R.id.partnerlogo);

        ImageLoader.loadImage((ImageView) icon, url, partnerId);

        Intent intent = this.getIntent();

        // Each extra that is missing becomes an empty string, so the views and receipt never
        // receive null from these fields.
        merchantId = intent.getStringExtra("merchantId") == null ? "" : intent.getStringExtra("merchantId");
        merName = intent.getStringExtra("merName") == null ? "" : intent.getStringExtra("merName");
        successCode = intent.getStringExtra("successCode") == null ? "" : intent.getStringExtra("successCode");
        merRef = intent.getStringExtra("merRef") == null ? "" : intent.getStringExtra("merRef");
        payRef = intent.getStringExtra("payRef") == null ? "" : intent.getStringExtra("payRef");
        amount = intent.getStringExtra("Amount") == null ? "" : intent.getStringExtra("Amount");
        merRequestAmount = intent.getStringExtra("MerRequestAmt") == null ? "" : intent.getStringExtra("MerRequestAmt");
        surcharge = intent.getStringExtra("Surcharge") == null ? "" : intent.getStringExtra("Surcharge");
        currCode = intent.getStringExtra("CurrCode") == null ? "" : intent.getStringExtra("CurrCode");
        txTime = intent.getStringExtra("txTime") == null ? "" : intent.getStringExtra("txTime");
        errorMessage = intent.getStringExtra("errmsg") == null ? "" : intent.getStringExtra("errmsg");
        payType = intent.getStringExtra("payType") == null ? "" : intent.getStringExtra("payType");
        payMethod = intent.getStringExtra("payMethod") == null ? "" : intent.getStringExtra("payMethod");
        operatorId = intent.getStringExtra("operatorId") == null ? "" : intent.getStringExtra("operatorId");
        cardNo = intent.getStringExtra("cardNo") == null ? "" : intent.getStringExtra("cardNo");
        // mask the middle digits of the card number
        if (cardNo.length() >= 14) {
            cardNo = cardNo.substring(0, 6) + "********" + cardNo.substring(14);
        }
        Log.d("OTTO", "cardNo:" + cardNo);

        hideSurcharge = intent.getStringExtra(AppConstants.HIDE_SURCHARGE) == null ? "F" : intent.getStringExtra(AppConstants.HIDE_SURCHARGE);
        //bind view
        merNameView = (TextView) findViewById(R.id.MerName);
        merchantRefView = (TextView) findViewById(R.id.wxMerchantRef);
        payRefView = (TextView) findViewById(R.id.wxPayRef);
        amountView = (TextView) findViewById(R.id.wxAmount);
        surchargeRow = (TableRow) findViewById(R.id.surchargetablerow);
        surchargeTitleView = (TextView) findViewById(R.id.surcharge_title);
        surchargeView = (TextView) findViewById(R.id.wxSurcharge);

        SharedPreferences settings1 = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
        String perHKDSurcharge = settings1.getString(AppConstants.KEY_RATE, "");

        // An empty surcharge becomes "0", so the numeric comparison below can parse it and the
        // screen and receipt show "0".
        if (surcharge == null || "".equals(surcharge)) surcharge = "0";
        // The surcharge row is shown only when the stored rate is above zero and this payment's
        // surcharge is above zero. Example: rate "0.5" with surcharge "2.00" shows it, while rate
        // "0.5" with surcharge "0" hides it.
        if (perHKDSurcharge == null || "".equals(perHKDSurcharge)) {
            surchargeRow.setVisibility(View.GONE);
            surchargeTitleView.setVisibility(View.GONE);
            surchargeView.setVisibility(View.GONE);
        } else if (Double.valueOf(perHKDSurcharge) <= 0) {
            surchargeRow.setVisibility(View.GONE);
            surchargeTitleView.setVisibility(View.GONE);
            surchargeView.setVisibility(View.GONE);
        } else if (Double.valueOf(perHKDSurcharge) > 0 && Double.valueOf(surcharge) > 0) {
            surchargeRow.setVisibility(View.VISIBLE);
            surchargeTitleView.setVisibility(View.VISIBLE);

            surchargeView.setVisibility(View.VISIBLE);
        } else {
            surchargeRow.setVisibility(View.GONE);
            surchargeTitleView.setVisibility(View.GONE);
            surchargeView.setVisibility(View.GONE);
        }

        currCodeView = (TextView) findViewById(R.id.wxCurrcode);
        txTimeView = (TextView) findViewById(R.id.wxTXTime);
        errMsgView = (TextView) findViewById(R.id.wxErrMsg);
        paymentRefView = (TextView) findViewById(R.id.getPaymentRef);

        //set value
        merNameView.setText(merName);
        paymentRefView.setText(payRef);
        merchantRefView.setText(merRef);
        payRefView.setText(payRef);
        // Hiding the surcharge only changes which amount is displayed; the print maps still carry
        // both amounts together with the hideSurcharge flag.
        if ("T".equals(hideSurcharge)) {
            amountView.setText(merRequestAmount);
        } else {
            amountView.setText(amount);
        }

        surchargeView.setText(surcharge);
        currCodeView.setText(currCode);
        txTimeView.setText(txTime);
        errMsgView.setText(R.string.your_payment);

        // At this point the value fields still hold their initial empty strings.
        Log.d("OTTO", operatorNumberValue);
        Log.d("OTTO", currCodeValue);
        Log.d("OTTO", amountValue);
        Log.d("OTTO", surchargeValue);
        Log.d("OTTO", payMethodValue);
        Log.d("OTTO", payStatusValue);
        Log.d("OTTO", cardNoValue);
        Log.d("OTTO", merchantRefValue);
        Log.d("OTTO", paymentRefValue);

        acceptedText = getString(R.string.accepted);

        Button btnnewpayment = (Button) findViewById(R.id.btnNewpayment);

        btnnewpayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the shared static tab and payment state before returning home. CLEAR_TOP
                // removes any activities above an existing Home, and RESULT_OK is reported to
                // whatever started this screen before it finishes.
                AppConstants.currentTab = 0;
                AppConstants.paymentStatus = 0;

                Intent i = new Intent();
                i.setClass(Success_scan.this, Home.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                Success_scan.this.setResult(RESULT_OK);
                Success_scan.this.finish();
            }
        });

        Button btnPrint = (Button) findViewById(R.id.btnPrint);
        btnPrint.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Overwrites payMethod with display text, so on a later click it no longer matches
                // these codes and keeps the translated label. ALIPAYOFFL and ALIPAYCNOFFL share
                // one label, and unknown codes are printed as received.
                if ("ALIPAYHKOFFL".equals(payMethod)) {
                    payMethod = getString(R.string.print_payMethod_alipayHKOffline);

                } else if ("ALIPAYOFFL".equals(payMethod)) {
                    payMethod = getString(R.string.print_payMethod_alipayOffline);
                } else if ("ALIPAYCNOFFL".equals(payMethod)) {
                    payMethod = getString(R.string.print_payMethod_alipayOffline);
                } else if ("WECHATOFFL".equals(payMethod)) {
                    payMethod = getString(R.string.print_payMethod_wechatOffline);
                }


                // "N" becomes the sale label and "H" the authorized label; any other value is left
                // unchanged.
                if ("N".equals(payType)) {

                    payType = getString(R.string.sale);
                } else if ("H".equals(payType)) {
                    payType = getString(R.string.authorized);
                }

                Log.d("OTTO", "pMethod:" + payMethod + ",payType:" + payType);


                printMerName = merName;
                printOperatorLabel = getString(R.string.print_operator);
                printReceiptLabel = getString(R.string.print_receipt);
                printAmountLabel = getString(R.string.print_amount);
                printSurchargeLabel = getString(R.string.print_surcharge);
                printMerRequestLabel = getString(R.string.print_merRequestAmt);
                printPayMethodLabel = getString(R.string.print_paymethod);
                printPayStatusLabel = getString(R.string.print_PayStatus);
                printQrNoLabel = getString(R.string.print_qrno);
                printMerchantRefLabel = getString(R.string.print_merchantRef);
                printPaymentRefLabel = getString(R.string.print_paymentRef);

                printNoteLabel = getString(R.string.print_note);
                isChinese = ("en").equals(language) ? "F" : "T";
                operatorNumberValue = operatorId;
                currCodeValue = currCode;
                amountValue = amount;
                surchargeValue = surcharge;
                merRequestAmountValue = merRequestAmount;
                payMethodValue = payMethod;
                payStatusValue = acceptedText;
                cardNoValue = cardNo;
                merchantRefValue = merRef;
                paymentRefValue = payRef;

                // TreeMap keeps keys in sorted order. The label for the CardNo key is the QR
                // number label, and it pairs with the masked cardNo in the value map.
                printFields = new TreeMap<String, String>();
                printFields.put("hideSurcharge", hideSurcharge);
                printFields.put("MerchantName", printMerName);
                printFields.put("Operator", printOperatorLabel);
                printFields.put("Title", printReceiptLabel);
                printFields.put("TotalAmount", printAmountLabel);
                printFields.put("Surcharge", printSurchargeLabel);
                printFields.put("MerRequestAmt", printMerRequestLabel);
                printFields.put("PayMethod", printPayMethodLabel);
                printFields.put("PayStatus", printPayStatusLabel);
                printFields.put("CardNo", printQrNoLabel);
                printFields.put("MerchantRef", printMerchantRefLabel);
                printFields.put("PaymentRef", printPaymentRefLabel);
                printFields.put("note", printNoteLabel);
                printFields.put("isCN", isChinese);

                // Values are paired with labels in the other map by shared keys such as Surcharge,
                // PayMethod and PaymentRef; OperatorNumber, CurrCode and Amount have different
                // keys in the two maps.
                printFieldsRaw = new TreeMap<String, String>();
                printFieldsRaw.put("OperatorNumber", operatorNumberValue);
                printFieldsRaw.put("CurrCode", currCodeValue);
                printFieldsRaw.put("Amount", amountValue);
                printFieldsRaw.put("Surcharge", surchargeValue);
                printFieldsRaw.put("MerRequestAmt", merRequestAmountValue);
                printFieldsRaw.put("PayMethod", payMethodValue);
                printFieldsRaw.put("PayStatus", payStatusValue);
                printFieldsRaw.put("CardNo", cardNoValue);
                printFieldsRaw.put("MerchantRef", merchantRefValue);
                printFieldsRaw.put("PaymentRef", paymentRefValue);

                // A new printer is created for each click with the device address and name read in
                // onCreate; both are empty strings when nothing was stored.
                printer = new ReceiptPrinter(Success_scan.this, deviceId, deviceName, printFields, printFieldsRaw, null);

                printer.print();

            }


        });
        Button sendBtn = (Button) findViewById(R.id.btnSend);
        sendBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Credentials are stored under an encrypted merchant id, so the id is encrypted
                // with DES keyed by the intent's merName before the lookup. If encryption throws,
                // the lookup runs with an empty string.
                CredentialDb credentialStore = new CredentialDb(Success_scan.this);

                String encMerchantIdKey = merchantId;
                String encryptedMerchantId = "";
                try {
                    encryptedMerchantId = new DesCipher(merName).encrypt(encMerchantIdKey);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] params = {encryptedMerchantId};

                String apiId = credentialStore.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID, AppConstants.COLUMN_MERCHANT_ID, params);
                String apiPassword = credentialStore.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_PASSWORD, AppConstants.COLUMN_MERCHANT_ID, params);
                // Both queries run before the store is closed.
                credentialStore.close();
                // Both the API id and the password must be found; otherwise only a toast appears.
                // The dialog receives the merchant id, the payment reference, the pay gate and the
                // merchant name.
                if ((apiId != null) && (apiPassword != null)) {
                    try {
                        Intent i = new Intent();
                        i.putExtra("merchantId", Success_scan.this.merchantId);
                        i.putExtra("payRef", Success_scan.this.payRef);
                        i.putExtra("payGate", getPayGate());
                        i.putExtra("merName", merName);
                        i.setClass(Success_scan.this, DialogSendReceipt.class);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(Success_scan.this, getString(R.string.apiID_pw_notset), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Stops pending checks while paused. lastUpdateTime is not reset on resume, so time spent
        // paused counts toward the timeout at the first check after resuming.
        handler.removeCallbacks(checkLogoutRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first check runs one interval after resuming; later checks post themselves again.
        handler.postDelayed(checkLogoutRunnable, checkInterval);
        super.onResume();
    }


}
