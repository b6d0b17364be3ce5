/*
 * Shows the result of a dynamic QR payment that arrives as Intent extras, and offers three
 * actions: start a new payment, print a receipt to the printer device saved in settings, or open a
 * dialog to send the receipt. onCreate reads settings and merchant preferences, decides whether
 * the surcharge row shows, fills the views and wires the buttons, and onResume repeats the
 * surcharge decision from current settings. The print and send handlers both encrypt the merchant
 * id with the merchant name and use the result as the key for CredentialDb lookups. An idle check
 * runs once per second while the activity is in the foreground, and every touch restarts the
 * count; once the limit is passed it writes a logout flag into the "Session Data" preferences and
 * stops.
 */
package com.ralvolix.mposplus;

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

import com.ralvolix.mposplus.Printer.ReceiptPrinter;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class Dynamic_qr_success extends Activity {

    /**
     * Set in onCreate and again in onResume; true only when the surcharge switch is "ON" and the
     * stored rate is a number above zero.
     */
    public boolean surchargeEnabled = false;
    public String merchantId, successCode , merName , payRef, surcharge ;
    public String merRef;
    public String amount, merRequestAmt, currCode, txTime, status, payMethod, statusText;
    public TextView merNameView, merRefView, payRefView, amountView, surchargeView, currCodeView, txTimeView , statusView, paymentRefView , payMethodView , surchargeTitleView;
    public TableRow surchargeRow ;
    String deviceId = "", deviceName = "";
    String payType = "";
    String cardNo = "";
    /**
     * Filled on each print tap: headers hold the localized labels and details hold the values,
     * paired by shared keys such as "Surcharge" or "PayMethod".
     */
    Map<String, String> receiptHeaders = null;
    Map<String, String> receiptDetails = null;
    ReceiptPrinter receiptPrinter = null;
    String logoCode = "";
    String language = "";
    String printMerchantName = "";
    String printOperatorLabel = "";
    String printReceiptTitle = "";
    String printAmountLabel = "";
    String printSurchargeLabel = "";
    String printMerRequestAmtLabel = "";
    String printPayMethodLabel = "";
    String printPayStatusLabel = "";
    String printCardNoLabel = "";
    String printMerchantRefLabel = "";
    String printPaymentRefLabel = "";
    String printNoteLabel = "";
    /**
     * "F" when the device language is exactly "en", "T" for any other language; sent to the
     * printer under the "isCN" header key.
     */
    String printIsCN = "";
    String printOperatorNumber = "";
    String printCurrCode = "";
    String printAmount = "";
    String printSurcharge = "";
    String printMerRequestAmt = "";
    String printPayMethod = "";
    String printPayStatus = "";
    String printCardNo = "";
    String printMerchantRef = "";
    String printPaymentRef = "";

    /**
     * Time of the last touch, or of onCreate if there has been none; idleMillis is measured from
     * it.
     */
    Date lastUpdateTime ;
    long idleMillis ;
    Handler handler = new Handler();
    /**
     * Limit in seconds, compared with idleTime, which is also in seconds; a constant of 300000 ms
     * gives a limit of 300.
     */
    float idleLimitSeconds = AppConstants.SESSION_TIMEOUT / 1000;
    /**
     * Starts from the stored flag, so a session already logged out elsewhere is never counted as
     * active here.
     */
    boolean loggedOut = false;
    /**
     * Delay between idle checks; with 1000 the runnable checks once per second.
     */
    long pollDelayMillis = 1000;
    /**
     * Reads the payment gateway from the "Settings" preferences, falling back to the default
     * gateway when none is stored; only the send handler uses it.
     */
    public String getPayGate(){return getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("PayGate", AppConstants.DEFAULT_PAY_GATE);}
    /**
     * Needs lastUpdateTime to be set, which onCreate does before any touch can arrive; stores the
     * gap since the previous touch and moves the mark to now.
     */
    public void refreshIdleTime(){
        Date currentDate = new Date(System.currentTimeMillis());
        idleMillis = currentDate.getTime()-lastUpdateTime.getTime();
        lastUpdateTime.setTime(currentDate.getTime());
    }
    /**
     * commit() writes synchronously, so the flag is already saved when the idle runnable returns
     * and other screens read it.
     */
    public void markLoggedOut(){
        SharedPreferences sb = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sb.edit();
        editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        editor.commit();
    }
    /**
     * Runs on the main thread through handler; each run reschedules itself only while loggedOut is
     * false, so the loop ends for good after the first logout.
     */
    private Runnable idleChecker = new Runnable() {
        @Override
        public void run() {
            Date currentDate = new Date(System.currentTimeMillis());
            // Example: a last touch 301000 ms ago gives an idleTime of 301.0, which passes a limit
            // of 300 and logs the user out.
            idleMillis = currentDate.getTime()-lastUpdateTime.getTime();
            float idleTime = idleMillis/1000f;
            // A flag that was already true at start-up is written again and ends the loop at once.
            if (loggedOut){
                Log.d("OTTO","做登出操作"+getClass());
                loggedOut = true;
                markLoggedOut();
            }else{
                if (idleTime > idleLimitSeconds) {
                    Log.d("OTTO","做登出操作"+getClass());
                    loggedOut = true;
                    markLoggedOut();

                }else{
                    Log.d("OTTO","没有超过规定时长"+getClass());
                }
            }
            // Once loggedOut is true nothing reposts the runnable, and onResume is the only place
            // that starts it again.
            if (!loggedOut) {
                handler.postDelayed(idleChecker,pollDelayMillis);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("OTTO", "onTouchEvent checklogout:" + loggedOut);
        if (!loggedOut) {
            //有点击时时间长置为0，说明用户在活动中
            refreshIdleTime();
        }
        // Passing the event on keeps the buttons and other views working.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_qr_success);
        // Two-letter language code of the current locale, used later only to pick the isCN receipt
        // flag.
        language = getResources().getConfiguration().locale.getLanguage();

        Log.d("OTTO", "current language:" + language);

        SharedPreferences sb = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        // Starts the idle logic from whatever logout state a previous screen saved.
        loggedOut = sb.getBoolean(AppConstants.KEY_CHECK_LOGOUT , false);
        lastUpdateTime = new Date(System.currentTimeMillis());
        Log.d("OTTO", "init Dynamic_qr_success CheckLogout:" + loggedOut +",lastUpdateTime:"+lastUpdateTime);

        SharedPreferences setting = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        deviceId = setting.getString(AppConstants.KEY_DEVICE_ADDRESS, "");
        deviceName = setting.getString(AppConstants.KEY_DEVICE_NAME, "");
        // The device address and name go to ReceiptPrinter unchanged; they are empty strings when
        // no printer has been saved.
        if ("".equals(deviceId)||deviceId == null) {
            deviceId = "";
        }
        if ("".equals(deviceName)||deviceName == null) {
            deviceName = "";
        }
        Log.d("OTTO", "device SETTEXT>>" + deviceName + ":" + deviceId);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE);
        // The logo code is stored encrypted in merchant preferences and decrypted with a DesCipher
        // built from the stored merchant name; merName is replaced by the Intent extra further
        // down.
        String merchantCode = preferences.getString(AppConstants.PARTNER_LOGO, "");
        merName = preferences.getString("merName", "");

        try {
            logoCode = new DesCipher(merName).decrypt(merchantCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = UrlParams.getLogoBaseUrl(setting.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE)) + logoCode;
        ImageView partnerLogo = (ImageView) findViewById(R.id.partnerlogo);

        ImageLoader.loadImage(partnerLogo, url, logoCode);

        // Surcharge needs both the switch and a positive rate: "ON" with "2.5" enables it, "ON"
        // with "0" or an empty rate disables it, and "OFF" disables it whatever the rate.
        String sur_switch = setting.getString(AppConstants.KEY_SURCHARGE, AppConstants.DEFAULT_SURCHARGE_STATE);
        SharedPreferences sb1 = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
        String surchargeRate = sb1.getString(AppConstants.KEY_RATE, "");

        if ("OFF".equals(sur_switch) || surchargeRate == null || "".equals(surchargeRate)) {
            surchargeEnabled = false;
        } else if ("OFF".equals(sur_switch) || Double.valueOf(surchargeRate) <= 0) {
            surchargeEnabled = false;
        } else if ("ON".equals(sur_switch) && Double.valueOf(surchargeRate) > 0) {
            surchargeEnabled = true;
        } else {
            surchargeEnabled = false;
        }

        Intent intent = getIntent();
        // Every extra defaults to "" when absent, so later code can call string methods on them
        // without null checks; the keys are case-sensitive and must match the sender's, for
        // example "Amount" and "CurrCode".
        merchantId = intent.getStringExtra("merchantId");
        merchantId = merchantId == null?"":merchantId;
        merName = intent.getStringExtra("merName");
        merName = merName == null?"":merName;
        successCode = intent.getStringExtra("successCode");
        successCode = successCode == null?"":successCode;
        merRef = intent.getStringExtra("merRef");
        merRef = merRef == null?"":merRef;
        payRef = intent.getStringExtra("payRef");
        payRef = payRef == null?"":payRef;
        amount = intent.getStringExtra("Amount");
        amount = amount == null?"":amount;
        surcharge = intent.getStringExtra("Surcharge");
        surcharge = surcharge == null?"":surcharge;
        merRequestAmt = intent.getStringExtra("MerRequestAmt");
        merRequestAmt = merRequestAmt == null?"":merRequestAmt;
        currCode = intent.getStringExtra("CurrCode");
        currCode = currCode == null?"":currCode;
        txTime = intent.getStringExtra("txTime");
        txTime = txTime == null?"":txTime;
        status = intent.getStringExtra("status");
        status = status == null?"":status;
        payMethod = intent.getStringExtra("payMethod");
        payMethod = payMethod == null?"":payMethod;
        payType = intent.getStringExtra("payType");
        payType = payType == null?"":payType;
        cardNo = intent.getStringExtra("cardNo");
        cardNo = cardNo == null?"":cardNo;

        merNameView = (TextView) findViewById(R.id.MerName);
        merRefView = (TextView) findViewById(R.id.MerchantRef);
        payRefView = (TextView) findViewById(R.id.PayRef);
        amountView = (TextView) findViewById(R.id.Amount);
        surchargeRow = (TableRow)findViewById(R.id.surchargetablerow);
        surchargeTitleView = (TextView)findViewById(R.id.surcharge_title);
        surchargeView = (TextView) findViewById(R.id.Surcharge);
        currCodeView = (TextView) findViewById(R.id.Currcode);
        txTimeView = (TextView) findViewById(R.id.TXTime);
        statusView = (TextView)findViewById(R.id.OrderStatus);
        paymentRefView = (TextView) findViewById(R.id.getPaymentRef);
        payMethodView = (TextView) findViewById(R.id.paymethod);
        // An "Accepted" status in any letter case is replaced by its localized text here, so the
        // screen shows the translated word.
        if ("Accepted".equalsIgnoreCase(status)) {
            status  =   getString(R.string.accepted);
        }

        // A missing surcharge becomes "0", so the screen and the receipt show 0 instead of a
        // blank.
        surcharge = "".equals(surcharge)?"0":surcharge;
        // Double.valueOf runs only when surcharge is enabled, because of short-circuit evaluation.
        // In that case a Surcharge extra that is present must be numeric; a missing one counts as 0.
        if (!surchargeEnabled || Double.valueOf(surcharge) <=0) {
            surchargeRow.setVisibility(View.GONE);
            surchargeTitleView.setVisibility(View.GONE);
            surchargeView.setVisibility(View.GONE);
        }

        merNameView.setText(merName);
        paymentRefView.setText(payRef);
        merRefView.setText(merRef);
        payRefView.setText(payRef);
        amountView.setText(amount);
        surchargeView.setText(surcharge);
        currCodeView.setText(currCode);
        txTimeView.setText(txTime);
        payMethodView.setText(payMethod);
        statusView.setText(status);

        // Builds the localized status for the receipt: English codes match first (mostly ignoring
        // case), then already-localized strings such as the one set above; any other status leaves
        // statusText empty and the receipt prints a blank status.
        if (status.equalsIgnoreCase("Authorized")) {
            statusText = getString(R.string.authorized);
        } else if (status.equalsIgnoreCase("Accepted")) {
            statusText = getString(R.string.accepted);
        } else if (status.equalsIgnoreCase("Capture")) {
            statusText = getString(R.string.capture);
        } else if (status.equalsIgnoreCase("Accepted_Adj")) {
            statusText = getString(R.string.accepted_adj);
        } else if (status.equalsIgnoreCase("Void")) {
            statusText = getString(R.string.void_);
        } else if (status.equalsIgnoreCase("Refund")) {
            statusText = getString(R.string.refund);
        } else if (status.equals(getString(R.string.authorized))) {
            statusText = getString(R.string.authorized);
        } else if (status.equals(getString(R.string.accepted))) {
            statusText = getString(R.string.accepted);
        } else if (status.equalsIgnoreCase(getString(R.string.capture))) {
            statusText = getString(R.string.capture);
        } else if (status.equals(getString(R.string.accepted_adj))) {
            statusText = getString(R.string.accepted_adj);
        } else if (status.equals(getString(R.string.rejected))) {
            statusText = getString(R.string.rejected);
        } else if (status.equals(getString(R.string.voided))) {
            statusText = getString(R.string.voided);
        } else {
            statusText = "";
        }

        // Returns to Home, resetting the shared static tab and payment status to 0 first.
        final Button btnNewpayment = (Button) findViewById(R.id.btnNewpayment);
        btnNewpayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConstants.currentTab = 0;
                AppConstants.paymentStatus = 0;
                Intent intent = new Intent();
                intent.setClass(Dynamic_qr_success.this, Home.class);
                // With CLEAR_TOP, if a Home activity is already in the task, the activities above
                // it are closed rather than a second Home being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Reports success to an activity that started this one for a result, before this
                // screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });

        final Button btnPrint = (Button)findViewById(R.id.btnPrint);
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies of the merchantId and merName fields. encryptedOperatorId below is the
                // encrypted operator id from the database.
                String merId = merchantId;
                String merNa = merName;
                String merchantCode = "";
                String encryptedOperatorId = "";
                CredentialDb cb = new CredentialDb(Dynamic_qr_success.this);
                try {
                    // If encryption fails, merchantCode stays "" and the lookup below uses an
                    // empty key.
                    merchantCode = new DesCipher(merNa).encrypt(merId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] args = new String[]{merchantCode};
                // The database stores the merchant id in encrypted form, so the lookup key must be
                // encrypted with the same merchant name.
                encryptedOperatorId = cb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID, AppConstants.WHERE_MERCHANT_ID, args);
                cb.close();

                String operatorUserId = null;
                // With no stored row, or a failed decrypt, operatorUserId stays null and the
                // receipt's OperatorNumber value is null.
                if (encryptedOperatorId != null) {
                    try {
                        operatorUserId = new DesCipher(merNa).decrypt(encryptedOperatorId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Maps the codes "N" and "H" to localized words; the field itself is overwritten,
                // so a second print tap finds the localized word and leaves it as is.
                if ("N".equals(payType)) {
                    payType = getString(R.string.sale);
                } else if ("H".equals(payType)) {
                    payType = getString(R.string.authorized);
                }

                Log.d("OTTO" , "payType:"+payType);

                printMerchantName = merName;
                printOperatorLabel = getString(R.string.print_operator);
                printReceiptTitle = getString(R.string.print_receipt);
                printAmountLabel = getString(R.string.print_amount);
                printSurchargeLabel = getString(R.string.print_surcharge);
                printMerRequestAmtLabel = getString(R.string.print_merRequestAmt);
                printPayMethodLabel = getString(R.string.print_paymethod);
                printPayStatusLabel = getString(R.string.print_PayStatus);
                printCardNoLabel = getString(R.string.print_cardno);
                printMerchantRefLabel = getString(R.string.print_merchantRef);
                printPaymentRefLabel = getString(R.string.print_paymentRef);
                printNoteLabel = getString(R.string.print_note);
                // Any language other than exactly "en", for example "zh" or "fr", yields "T".
                printIsCN = "en".equals(language)?"F":"T";

                printOperatorNumber = operatorUserId;
                printCurrCode = currCode;
                printAmount = amount;
                printSurcharge = surcharge;
                printMerRequestAmt = merRequestAmt;
                printPayMethod = payMethod;
                printPayStatus = statusText;
                printCardNo = cardNo;
                printMerchantRef = merRef;
                printPaymentRef = payRef;

                // TreeMap keeps the entries sorted by key, and both maps are rebuilt on every tap,
                // so they always reflect the current field values.
                receiptHeaders = new TreeMap<String, String>();
                receiptHeaders.put("MerchantName", printMerchantName);
                receiptHeaders.put("Operator", printOperatorLabel);
                receiptHeaders.put("Title", printReceiptTitle);
                receiptHeaders.put("TotalAmount", printAmountLabel);
                receiptHeaders.put("Surcharge", printSurchargeLabel);
                receiptHeaders.put("MerRequestAmt" , printMerRequestAmtLabel);
                receiptHeaders.put("PayMethod" , printPayMethodLabel);
                receiptHeaders.put("PayStatus", printPayStatusLabel);
                receiptHeaders.put("CardNo", printCardNoLabel);
                receiptHeaders.put("MerchantRef", printMerchantRefLabel);
                receiptHeaders.put("PaymentRef" , printPaymentRefLabel);
                receiptHeaders.put("note", printNoteLabel);
                receiptHeaders.put("isCN", printIsCN);
                receiptDetails = new TreeMap<String, String>();
                receiptDetails.put("OperatorNumber", printOperatorNumber);
                receiptDetails.put("CurrCode", printCurrCode);
                receiptDetails.put("Amount", printAmount);
                receiptDetails.put("Surcharge", printSurcharge);
                receiptDetails.put("MerRequestAmt" , printMerRequestAmt);
                receiptDetails.put("PayMethod" , printPayMethod);
                receiptDetails.put("PayStatus", printPayStatus);
                receiptDetails.put("CardNo" , printCardNo);
                receiptDetails.put("MerchantRef", printMerchantRef);
                receiptDetails.put("PaymentRef" , printPaymentRef);

                // The last argument is passed as null; print() uses the saved device address and
                // name with the two maps built above.
                receiptPrinter = new ReceiptPrinter(Dynamic_qr_success.this, deviceId, deviceName, receiptHeaders, receiptDetails, null);
                receiptPrinter.print();
            }
        });


        final Button btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {



            // Here merchantId is the plain field, as in the print listener.
            public void onClick(View v) {
                // Uses the same encrypted-key lookup as the print handler, here for the stored API
                // id and password.
                CredentialDb cb = new CredentialDb(Dynamic_qr_success.this);
                String merId = merchantId;
                String merchantCode = "";

                try {
                    merchantCode = new DesCipher(merName).encrypt(merId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] args = new String[]{merchantCode};
                String apiId = cb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID, AppConstants.WHERE_MERCHANT_ID, args);
                String apiPw = cb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_PASSWORD, AppConstants.WHERE_MERCHANT_ID, args);
                cb.close();

                // Both credentials must be stored; otherwise only a short toast appears and no
                // dialog opens.
                if (apiId != null && apiPw != null) {

                    try {
                        Intent intent = new Intent();
                        // The dialog receives the plain merchant id and name, the payment
                        // reference, and the current gateway from getPayGate().
                        intent.putExtra("merchantId", merchantId);
                        intent.putExtra("payRef", payRef);
                        intent.putExtra("payGate", getPayGate());
                        intent.putExtra("merName", merName);
                        intent.setClass(Dynamic_qr_success.this, DialogSendReceipt.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(Dynamic_qr_success.this, getString(R.string.apiID_pw_notset), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    protected void onPause() {
        // Removes any pending idle check so no check runs while the activity is not in the
        // foreground; onResume posts it again.
        handler.removeCallbacks(idleChecker);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Recomputes the surcharge switch with the same rules as onCreate, so a change made on
        // another screen shows when returning here.
        SharedPreferences shared = getApplicationContext().getSharedPreferences("Settings",
                Context.MODE_PRIVATE);


        String sur_switch = shared.getString(AppConstants.KEY_SURCHARGE,AppConstants.DEFAULT_SURCHARGE_STATE);
        SharedPreferences sb = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
        String surchargeRate = sb.getString(AppConstants.KEY_RATE, "");

        if ("OFF".equals(sur_switch) || surchargeRate == null || "".equals(surchargeRate)) {
            surchargeEnabled = false;
        } else if ("OFF".equals(sur_switch) || Double.valueOf(surchargeRate) <= 0) {
            surchargeEnabled = false;
        } else if ("ON".equals(sur_switch) && Double.valueOf(surchargeRate) > 0) {
            surchargeEnabled = true;
        } else {
            surchargeEnabled = false;
        }

        // Here visibility depends on the settings alone, not on the surcharge amount; since
        // onResume always runs after onCreate, this is the state shown on screen.
        if (!surchargeEnabled) {
            surchargeRow.setVisibility(View.GONE);
            surchargeTitleView.setVisibility(View.GONE);
            surchargeView.setVisibility(View.GONE);

        } else {
            surchargeRow.setVisibility(View.VISIBLE);
            surchargeTitleView.setVisibility(View.VISIBLE);
            surchargeView.setVisibility(View.VISIBLE);

        }
        // The first check runs one interval after resuming; later checks post themselves again.
        handler.postDelayed(idleChecker,pollDelayMillis);
        super.onResume();
    }
}
