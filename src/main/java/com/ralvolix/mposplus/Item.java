/*
 * Shows one payment transaction passed in through Intent extras and lets the merchant capture,
 * void or refund it, depending on its status, settlement flag and card type. onCreate maps the
 * status to an action, sets up the amount field and buttons, and wires the confirm click. The
 * click looks up the merchant's API credentials and starts PostTransactionTask. The task posts the
 * request off the UI thread, then opens a success or failure DialogResult screen. A Handler loop
 * started in onResume and removed in onPause compares time since the last touch with the session
 * timeout and calls logout when it is exceeded.
 */
package com.ralvolix.mposplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Item extends Activity {

    /**
     * The four action strings below are used as the server's actionType value. EMPTY_ACTION marks
     * a refund whose full or partial kind is only decided when confirm is clicked.
     */
    static final String VOID_ACTION = "Void";
    static final String CAPTURE_ACTION = "Capture";
    static final String EMPTY_ACTION = "";
    static final String ONLINE_PARTIAL_REFUND_ACTION = "OnlinePartialRefund";
    static final String ONLINE_REFUND_ACTION = "OnlineRefund";
    /**
     * Records the mode chosen from the status: Authorized, Refund, Accepted or None. It is static,
     * so every Item instance shares it, and onCreate overwrites it each time.
     */
    static String pendingAction = EMPTY_ACTION;
    static String STATUS_ACCEPTED = "Accepted";
    static String STATUS_ACCEPTED_ADJ = "Accepted_Adj";
    static String STATUS_REJECTED = "Rejected";
    static String STATUS_AUTHORIZED = "Authorized";
    static String ACTION_NONE = "None";
    static String ACTION_REFUND = "Refund";
    Button confirmButton;
    private EditText newAmountInput;
    TextView statusView;
    View spaceView;

    String merchantId;
    String merchantName;
    String status;
    String statusText;
    String amount;
    String currencyCode;
    String payMethod;
    String payMethodLabel;
    String payRef;
    String merRef;
    String cardNo;
    String transactionDate;
    String cardHolder;
    String remark;
    /**
     * Holds one of Void, Capture, EMPTY_ACTION, OnlineRefund, OnlinePartialRefund or None. It
     * decides the confirm button's label and the dialog branch, and it is sent to the server
     * unchanged.
     */
    String actionType;
    String settleFlag;
    String displayDateTime;
    String unusedText;
    /**
     * Once true, the idle checker stops re-posting itself, and touches no longer reset the idle
     * timer.
     */
    boolean logoutPending = false;
    /**
     * Time of the last touch, mutated in place by updateLastActivity. onCreate must set it before
     * onResume posts logoutChecker, because the checker dereferences it.
     */
    Date lastUpdateTime;
    long idleMillis;
    /**
     * Session timeout converted to seconds, so it can be compared with the float idle time
     * computed in logoutChecker.
     */
    float timeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000L;
    InputStream responseStream = null;
    Handler handler = new Handler();
    /**
     * Delay between idle checks, in milliseconds.
     */
    long checkIntervalMillis=1000;

    /**
     * Runs on the main thread through handler and re-posts itself every checkIntervalMillis until
     * a logout starts. Example: a last touch 125000 ms ago gives 125.0 s, and logout fires only if
     * that exceeds timeoutSeconds.
     */
    private Runnable logoutChecker = new Runnable() {
        @Override
        public void run() {
            Date currentTime = new Date(System.currentTimeMillis());
            idleMillis = currentTime.getTime() - lastUpdateTime.getTime();
            float idleSeconds = idleMillis / 1000f;
            // A logout flag already loaded from preferences in onCreate triggers logout on the
            // first tick, without waiting for the idle limit.
            if (logoutPending) {
                Log.d("OTTO", "做登出操作" + this.getClass());
                logoutPending = true;
                logout();
            } else if (idleSeconds > timeoutSeconds) {
                Log.d("OTTO", "做登出操作" + this.getClass());
                logoutPending = true;
                logout();
            } else {
                Log.d("OTTO", "没有超过规定时长" + this.getClass());
            }
            // The loop ends after logout. onPause also removes any pending tick, so at most one
            // chain runs while the activity is visible.
            if (!logoutPending) {
                handler.postDelayed(Item.this.logoutChecker, checkIntervalMillis);
            }
        }
    };

    /**
     * Stores the gap since the previous touch in idleMillis, then moves lastUpdateTime to now,
     * which restarts the idle countdown.
     */
    public void updateLastActivity() {
        Date currentTime = new Date(System.currentTimeMillis());
        idleMillis = currentTime.getTime() - lastUpdateTime.getTime();
        lastUpdateTime.setTime(currentTime.getTime());
    }

    /**
     * 拦截用户事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere in the window passes through here, so any tap or scroll counts as
        // activity. The event is always handed on to the normal dispatch afterwards.
        Log.d("OTTO", "onTouchEvent checklogout:" + logoutPending);
        if (!logoutPending) {
            updateLastActivity();
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 业务逻辑执行完毕后，退出当前Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one showSuccessDialog uses. A successful action therefore closes
        // this screen once the result dialog returns RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                AppConstants.tabDepth = 0;
                finish();
            }
        }
    }

    /**
     * Back and the cancel button both reset the shared tab depth and action flag before closing.
     */
    @Override
    public void onBackPressed() {
        AppConstants.tabDepth = 0;
        if (AppConstants.actionFlag) {
            AppConstants.actionFlag = false;
        }
        finish();
    }

    /**
     * Stops the idle checker while the screen is hidden, so it cannot log out from the background.
     * onResume restarts it.
     */
    @Override
    protected void onPause() {
        handler.removeCallbacks(logoutChecker); // stop when paused
        super.onPause();
    }

    /**
     * Restarts the idle loop one interval later. lastUpdateTime is not reset here, so time spent
     * paused counts toward the timeout.
     */
    @Override
    protected void onResume() {
        handler.postDelayed(logoutChecker, checkIntervalMillis);
        super.onResume();
    }

    /**
     * 获取PayGate URL
     */
    public String getPayGateUrl() {
        // The payment gateway base URL comes from the settings preferences, with a built-in
        // default when none has been saved.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
        return prefs.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
    }

    /**
     * Maps a language code onto one of three locales and applies it to this activity's base
     * resources. Any other code leaves the Configuration's locale null.
     */
    public void setLocale(String lang) {
        Locale mylocale = null;
        if (lang.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
            mylocale = Locale.ENGLISH;
        } else if (lang.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
            mylocale = Locale.TRADITIONAL_CHINESE;
        } else if (lang.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
            mylocale = Locale.SIMPLIFIED_CHINESE;
        }
        Configuration config = new Configuration();
        config.locale = mylocale;
        getBaseContext()
                .getResources()
                .updateConfiguration(
                        config,
                        getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * 判断卡是否支持Online Refund
     *
     * @param payMethod
     *            卡类型
     */
    public Boolean isRefundSupported(String payMethod) {
        // Refund permission per card brand is stored in the merchant preferences under keys that
        // DesCipher derives from the brand key and merchantName. A brand allows refunds when its
        // stored value equals "t", in either case. Example: "master" matches the Master branch and
        // returns true only if masterValue is "t" or "T".
        boolean flag = false;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE);
        String encryptedVisa = "";
        String encryptedAmex = "";
        String encryptedJCB = "";
        String encryptedMaster = "";
        try {
            // A cipher failure is printed and not rethrown. The four lookups below still run.
            DesCipher des = new DesCipher(merchantName);
            encryptedVisa = des.encrypt(AppConstants.KEY_VISA_REFUND);
            encryptedAmex = des.encrypt(AppConstants.KEY_AMEX_REFUND);
            encryptedMaster = des.encrypt(AppConstants.KEY_MASTER_REFUND);
            encryptedJCB = des.encrypt(AppConstants.KEY_JCB_REFUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String visaValue = prefs.getString(encryptedVisa, "");
        String amexValue = prefs.getString(encryptedAmex, "");
        String masterValue = prefs.getString(encryptedMaster, "");
        String jcbValue = prefs.getString(encryptedJCB, "");
        // Matching ignores case, so the lowercased payMethod that onCreate passes still matches.
        // Brands other than these four always return false.
        if (payMethod.equalsIgnoreCase("VISA")) {
            if (visaValue.equalsIgnoreCase("t")) {
                flag = true;
            } else {
                flag = false;
            }
        } else if (payMethod.equalsIgnoreCase("Master")
                || payMethod.equalsIgnoreCase("MasterCard")) {
            if (masterValue.equalsIgnoreCase("t")) {
                flag = true;
            } else {
                flag = false;
            }
        } else if (payMethod.equalsIgnoreCase("AMEX")) {
            if (amexValue.equalsIgnoreCase("t")) {
                flag = true;
            } else {
                flag = false;
            }
        } else if (payMethod.equalsIgnoreCase("JCB")) {
            if (jcbValue.equalsIgnoreCase("t")) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    /**
     * Sets the logout flag and clears the static login state, and for sessions not marked
     * "remember" wipes both preference files. It then returns to Home with CLEAR_TOP and an EXIT
     * extra and closes this screen.
     */
    public void logout() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "Session Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        ed.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        AppConstants.loginStatus=0;
        AppConstants.currentTab=0;
        ed.putBoolean("user_logged_in", false);
        ed.commit();
        // The remember choice is read after the first commit but before the clear, so it survives
        // long enough to decide whether to wipe.
        boolean remember = prefs.getBoolean("remember", false);
        if (!remember) {
            SharedPreferences prefsLogin = getApplicationContext()
                    .getSharedPreferences(AppConstants.MERCHANT_PREFS,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editLogin = prefsLogin.edit();
            editLogin.clear();
            editLogin.commit();
            ed.clear();
            ed.commit();
            // After the wipe, only the merchant name from this screen's launch Intent is written
            // back to the merchant preferences.
            editLogin.putString(AppConstants.MER_NAME,
                    getIntent().getStringExtra("merName"));
            editLogin.commit();
        }
        // CLEAR_TOP drops the activities above Home if it is already in the task. The EXIT extra
        // is passed for Home to act on.
        Intent i = new Intent();
        i.setClass(Item.this, Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXIT", true);
        startActivity(i);
        finish();
    }

    /**
     * VOID/CAPTURE/OnlineRefund交易失败的提示页面
     */
    public void showFailureDialog(String message) {
        // Resets the shared action flag and starts DialogResult with result "fail" and the
        // message. It uses a plain startActivity, so no result comes back, and this screen stays
        // open for a retry.
        if (AppConstants.actionFlag) {
            AppConstants.actionFlag = false;
        }
        // Only Void, Capture and the two refund kinds produce a dialog. For "None" or the
        // still-undecided EMPTY_ACTION, nothing is shown.
        if (actionType.equalsIgnoreCase("Void")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("merName", merchantName);
            resultIntent.putExtra("merchantId", merchantId);
            resultIntent.putExtra("action",
                    getString(R.string.void_transaction));
            resultIntent.putExtra("errmsg", message);
            resultIntent.putExtra("result", "fail");
            resultIntent.setClass(this, DialogResult.class);
            startActivity(resultIntent);

        } else if (actionType.equalsIgnoreCase("Capture")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("merName", merchantName);
            resultIntent.putExtra("merchantId", merchantId);
            resultIntent.putExtra("action",
                    getString(R.string.capture_transaction));
            resultIntent.putExtra("result", "fail");
            resultIntent.putExtra("errmsg", message);
            resultIntent.setClass(this, DialogResult.class);
            startActivity(resultIntent);

        } else if (actionType.equalsIgnoreCase("OnlineRefund")
                || actionType.equalsIgnoreCase("OnlinePartialRefund")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("merName", merchantName);
            resultIntent.putExtra("merchantId", merchantId);
            resultIntent.putExtra("action",
                    getString(R.string.refund_transaction));
            resultIntent.putExtra("result", "fail");
            resultIntent.putExtra("errmsg", message);
            resultIntent.setClass(this, DialogResult.class);
            startActivity(resultIntent);
        }
    }

    /**
     * void/Capture,OnlineRefund交易成功的提示页面
     */
    public void showSuccessDialog(String orderStatus) {
        // Starts DialogResult with result "success" through the parent, which must be a
        // TabGroupActivity, using request code 1. This ties into onActivityResult, which finishes
        // this screen on RESULT_OK.
        if (actionType.equalsIgnoreCase("Void")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("merName", merchantName);
            resultIntent.putExtra("merchantId", merchantId);
            resultIntent
                    .putExtra("action", getString(R.string.void_transaction));
            resultIntent.putExtra("result", "success");
            resultIntent.setClass(this, DialogResult.class);
            ((TabGroupActivity) getParent()).startActivityForResult(
                    resultIntent, 1);

        } else if (actionType.equalsIgnoreCase("Capture")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("merName", merchantName);
            resultIntent.putExtra("merchantId", merchantId);
            resultIntent.putExtra("action",
                    getString(R.string.capture_transaction));
            resultIntent.putExtra("result", "success");
            resultIntent.setClass(this, DialogResult.class);
            ((TabGroupActivity) getParent()).startActivityForResult(
                    resultIntent, 1);
            // For a capture, the new order status returned by the server replaces the status text
            // on screen.
            statusView.setText(orderStatus);

        } else if (actionType.equalsIgnoreCase("OnlineRefund")
                || actionType.equalsIgnoreCase("OnlinePartialRefund")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("merName", merchantName);
            resultIntent.putExtra("merchantId", merchantId);
            resultIntent.putExtra("action",
                    getString(R.string.refund_transaction));
            resultIntent.putExtra("result", "success");
            resultIntent.setClass(this, DialogResult.class);
            ((TabGroupActivity) getParent()).startActivityForResult(
                    resultIntent, 1);
        }
    }

    /**
     *  管理端请求处理类
     */
    public class PostTransactionTask extends AsyncTask {
        /**
         * Runs one order action: onPreExecute disables confirm, doInBackground posts on a worker
         * thread, and onPostExecute parses the reply and opens the result dialog on the UI thread.
         * Confirm is re-enabled only on failure paths.
         */
        private String payGate;
        private Item activity;
        private HashMap<String, String> resultMap = null;
        private String requestUrl = null;
        private String responseBody = "";
        InputStream unusedStream = null;

        public PostTransactionTask(Item activity, String payGate) {
            this.activity = activity;
            this.payGate = payGate;
        }

        /**
         * The parameter positions must match the array built in the confirm click: payRef, login
         * id, password, actionType, merchantId, amount. The reply body is returned as one string.
         */
        protected String sendRequest(String... params) {
            String payRefValue = params[0];
            String loginId = params[1];
            String password = params[2];
            String actionTypeValue = params[3];
            String merchantIdValue = params[4];
            String amountValue = params[5];

            // 将参数封装到NameValuePair中
            NameValuePair payRefParam = new BasicNameValuePair("payRef", payRefValue);
            NameValuePair loginIdParam = new BasicNameValuePair("loginId", loginId);
            NameValuePair passwordParam = new BasicNameValuePair("password", password);
            NameValuePair actionTypeParam = new BasicNameValuePair("actionType", actionTypeValue);
            NameValuePair merchantIdParam = new BasicNameValuePair("merchantId", merchantIdValue);
            NameValuePair amountParam = new BasicNameValuePair("amount", amountValue);

            // 将NameValuePair放入list
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Field order in the form body differs from the parameter order, with merchantId
            // first.
            nameValuePairs.add(merchantIdParam);
            nameValuePairs.add(payRefParam);
            nameValuePairs.add(loginIdParam);
            nameValuePairs.add(passwordParam);
            nameValuePairs.add(actionTypeParam);
            nameValuePairs.add(amountParam);

            OutputStream outputStream = null;
            BufferedReader reader = null;
            try {
                this.requestUrl = UrlParams.getOrderActionUrl(payGate);
                URL url = new URL(requestUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                SslHelper.configureHttps(urlConnection);
                // Allows 25 s to connect and 30 s per read before the request fails with an
                // exception.
                urlConnection.setReadTimeout(30000);
                urlConnection.setConnectTimeout(25000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                outputStream = urlConnection.getOutputStream();

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                // The pairs are encoded as a query string and written as the UTF-8 POST body. The
                // writer is closed before the reply is read.
                writer.write(UrlParams.buildQueryString(nameValuePairs));
                writer.flush();
                writer.close();
                outputStream.close();
                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));
                String line = "";
                // Lines are joined without separators, so a multi-line reply becomes one line.
                while ((line = reader.readLine()) != null) {
                    responseBody += line;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return responseBody;

        }

        /**
         * Parses the query-string reply in the responseBody field. resultCode takes precedence:
         * "0" means success and anything else fails with errMsg. Without it, a returnCode whose
         * first character is "0" succeeds, so "05" succeeds and "10" fails.
         */
        protected void handleResponse(String response) {
            resultMap = UrlParams.parseQueryString(responseBody);
            String resultCode = resultMap.get("resultCode");
            String returnCode = resultMap.get("returnCode");
            String status = resultMap.get("orderStatus");
            String errMsg = resultMap.get("errMsg");

            // A missing resultCode key falls through to the returnCode check.
            if (resultCode != null) {

                if (resultCode.equals("0")) {
                    activity.showSuccessDialog(status);
                } else {
                    confirmButton.setEnabled(true);
                    activity.showFailureDialog(errMsg);
                }
            } else if (returnCode != null) {
                if (returnCode.substring(0, 1).equals("0")) {
                    activity.showSuccessDialog(status);
                } else {
                    confirmButton.setEnabled(true);
                    activity.showFailureDialog("");
                }
            } else {
                // A reply with neither code, including an empty body after a network error, counts
                // as failure with an empty message.
                confirmButton.setEnabled(true);
                activity.showFailureDialog("");
            }
        }

        /**
         * AsyncTask passes the String[] from execute as its varargs array, so this cast keeps the
         * six positional values.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return sendRequest((String[]) objects);
        }


        /**
         * Runs on the UI thread, so handleResponse can change views and start activities.
         */
        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }

        /**
         * Disabling confirm before the request stops a second tap from sending a duplicate while
         * one is in flight.
         */
        @Override
        protected void onPreExecute() {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Reads the transaction from the Intent extras and fills the detail views. It then chooses
     * actionType and pendingAction from status, settlement and refund support, shows or hides the
     * amount field and the buttons, and wires confirm and cancel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "Session Data", Context.MODE_PRIVATE);
        // A logout flagged earlier in the session preferences is loaded here, so the first idle
        // tick logs out at once.
        logoutPending = prefs.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
        // Starts the idle clock when the screen is created. onResume, which runs after this,
        // relies on it being set.
        lastUpdateTime = new Date(System.currentTimeMillis());
        Log.d("OTTO", "init Item CheckLogout:" + logoutPending
                + ",lastUpdateTime:" + lastUpdateTime);

        setContentView(R.layout.activity_item);

        // 获取跳转参数
        Intent intent = getIntent();
        // The Intent must supply payMethod, date, status and, for accepted sales, settle. Code
        // below calls methods on them without null checks.
        merchantId = intent.getStringExtra("merchantId");
        merchantName = intent.getStringExtra("merName");
        amount = intent.getStringExtra("Amount"); // 金额
        currencyCode = intent.getStringExtra("CurrCode");
        payMethod = intent.getStringExtra("payMethod"); // 卡类型
        payRef = intent.getStringExtra("payRef");
        merRef = intent.getStringExtra("merRef");
        cardNo = intent.getStringExtra("cardNo");
        transactionDate = intent.getStringExtra("date");
        cardHolder = intent.getStringExtra("cardHolder");
        status = intent.getStringExtra("status");
        remark = intent.getStringExtra("remark");
        settleFlag = intent.getStringExtra("settle");

        TextView merchantNameView = (TextView) findViewById(R.id.edtMername);
        merchantNameView.setText(merchantName);
        TextView currencyAmountView = (TextView) findViewById(R.id.edtAmount);
        currencyAmountView.setText(amount);
        TextView currencyCodeView = (TextView) findViewById(R.id.edtCurrCode);
        currencyCodeView.setText(currencyCode);
        TextView paymentTypeView = (TextView) findViewById(R.id.edtPayMethod);
        // "Master" is shown as "MasterCard". Every other method is shown as received.
        if (payMethod.equalsIgnoreCase("Master")) {
            payMethodLabel = "MasterCard";
        } else {
            payMethodLabel = payMethod;
        }
        paymentTypeView.setText(payMethodLabel);
        TextView transactionIdView = (TextView) findViewById(R.id.edtPayRef);
        transactionIdView.setText(payRef);
        TextView merchantRefView = (TextView) findViewById(R.id.edtMerRef);
        merchantRefView.setText(merRef);
        TextView maskedCardNoView = (TextView) findViewById(R.id.edtCardNo);
        maskedCardNoView.setText(cardNo);
        TextView cardHolderView = (TextView) findViewById(R.id.edtCardHolder);
        cardHolderView.setText(cardHolder);
        TextView transactionDateView = (TextView) findViewById(R.id.edtDate);
        // date must hold at least 14 characters: 8 for the date part, then 6 for the time part.
        String datePart = transactionDate.substring(0, 8);
        String timePart = transactionDate.substring(8, 14);

        // Each insert shifts later characters, so positions 2 and 5 give two-character groups.
        // Example: "12345678" becomes "12/34/5678", and "123456" becomes "12:34:56".
        StringBuilder dateBuilder = new StringBuilder(datePart);
        dateBuilder.insert(2, "/");
        dateBuilder.insert(5, "/");
        StringBuilder timeBuilder = new StringBuilder(timePart);
        timeBuilder.insert(2, ":");
        timeBuilder.insert(5, ":");

        displayDateTime = dateBuilder.toString() + " "
                + timeBuilder.toString();
        transactionDateView.setText(displayDateTime);

        statusView = (TextView) findViewById(R.id.edtStatus);
        TextView remarkView = (TextView) findViewById(R.id.edtRemark);
        remarkView.setText(remark);

        LinearLayout inputAmountLayout = (LinearLayout) findViewById(R.id.inputAmount);

        // Authorized sales can be captured. Accepted sales can be voided before settlement and
        // refunded after it, if the card brand allows. Accepted_Adj sales follow the refund rule.
        // Every other status allows no action.
        if (status.equalsIgnoreCase(STATUS_AUTHORIZED)) {
            statusText = getString(R.string.authorized);
            actionType = CAPTURE_ACTION;
            pendingAction = STATUS_AUTHORIZED;
        } else if (status.equalsIgnoreCase(STATUS_ACCEPTED)) {
            // Settlement is detected by a settle value of "T", in either case. Any other value
            // leads to the void branch.
            if (settleFlag.equalsIgnoreCase("T")) {
                if (this.isRefundSupported(payMethod
                        .toLowerCase(Locale.US))) {
                    // EMPTY_ACTION here means refund pending. The confirm click later turns it
                    // into a full or partial refund by comparing the amounts.
                    actionType = EMPTY_ACTION;
                    pendingAction = ACTION_REFUND;
                } else {
                    actionType = ACTION_NONE;
                    pendingAction = ACTION_NONE;
                }
                statusText = getString(R.string.accepted);
            } else {
                statusText = getString(R.string.accepted);
                actionType = VOID_ACTION;
                pendingAction = STATUS_ACCEPTED;
            }
        } else if (status.equalsIgnoreCase(STATUS_ACCEPTED_ADJ)) {
            // Adjusted-accepted sales skip the settlement check and go straight to the
            // refund-support lookup.
            if (this.isRefundSupported(payMethod
                    .toLowerCase(Locale.US))) {
                actionType = EMPTY_ACTION;
                pendingAction = ACTION_REFUND;
            } else {
                actionType = ACTION_NONE;
                pendingAction = ACTION_NONE;
            }
            statusText = getString(R.string.accepted_adj);
        } else if (status.equalsIgnoreCase(STATUS_REJECTED)) {
            statusText = getString(R.string.rejected);
            actionType = "None";
            pendingAction = ACTION_NONE;
        } else {
            // An unknown status is shown as the raw string, with no action offered.
            statusText = status;
            actionType = "None";
            pendingAction = ACTION_NONE;
        }

        statusView.setText(statusText);

        // The editable amount is offered only for capture and refund. Void sends no user-chosen
        // amount.
        if (pendingAction.equalsIgnoreCase(STATUS_AUTHORIZED)
                || pendingAction.equalsIgnoreCase(ACTION_REFUND)) {
            inputAmountLayout.setVisibility(View.VISIBLE);
            newAmountInput = (EditText) findViewById(R.id.edtnewAmount);
            // Allows unsigned decimal input: digits and a decimal point, with no minus sign.
            newAmountInput.setKeyListener(DigitsKeyListener.getInstance(false,
                    true));
            // Pre-filled with the original amount, so confirming without editing requests the full
            // amount.
            newAmountInput.setText(amount);
            TextView newCurrencyCodeView = (TextView) findViewById(R.id.txtcurrcode);
            newCurrencyCodeView.setText(currencyCode);
        } else {
            inputAmountLayout.setVisibility(View.GONE);
        }
        spaceView = findViewById(R.id.space2);
        confirmButton = (Button) findViewById(R.id.void_confirm);
        Button cancelButton = (Button) findViewById(R.id.void_cancel);
        // Offline wallet methods (WECHATOFFL, ALIPAYCNOFFL, ALIPAYOFFL) cannot be captured or
        // voided here. Their confirm button and spacer are hidden, leaving only cancel.
        if (CAPTURE_ACTION.equals(actionType)) {
            if (("WECHATOFFL").equals(payMethod)
                    || ("ALIPAYCNOFFL").equals(payMethod)
                    || ("ALIPAYOFFL").equals(payMethod)) {
                confirmButton.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(this.getString(R.string.capture_c));
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else if (VOID_ACTION.equals(actionType)) {
            if (("WECHATOFFL").equals(payMethod)
                    || ("ALIPAYCNOFFL").equals(payMethod)
                    || ("ALIPAYOFFL").equals(payMethod)) {
                confirmButton.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(this.getString(R.string.void_c));
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else if (EMPTY_ACTION.equals(actionType)) {
            // A pending refund always shows the refund label, whatever the pay method.
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(this.getString(R.string.refund_c));
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The refund kind is rechecked on every click, so editing the amount after a
                // rejected or earlier try is evaluated again.
                if (actionType.equals(EMPTY_ACTION) || actionType.equals(ONLINE_REFUND_ACTION)
                        || actionType.equals(ONLINE_PARTIAL_REFUND_ACTION)) {
                    // A lone decimal point is no amount either.
                    if (EMPTY_ACTION.equals(newAmountInput.getText()
                            .toString().replace(".", ""))) {
                        Toast.makeText(Item.this, "Please set amount",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Both amounts are parsed as doubles. Example: original "100.00" with "40"
                        // gives OnlinePartialRefund, "100" gives OnlineRefund, and "150" shows the
                        // amount error.
                        double newAmount = Double.parseDouble(newAmountInput
                                .getText().toString());
                        double oldAmount = Double.parseDouble(amount);
                        if (newAmount > oldAmount) {
                            Toast.makeText(Item.this,
                                    getString(R.string.amount_error),
                                    Toast.LENGTH_SHORT).show();
                            // An amount above the original keeps the action as an undecided refund
                            // and sends nothing.
                            actionType = EMPTY_ACTION;
                            return;
                        } else if (newAmount == oldAmount) {
                            actionType = ONLINE_REFUND_ACTION;
                        } else if (newAmount < oldAmount) {
                            actionType = ONLINE_PARTIAL_REFUND_ACTION;
                        }
                    }
                }
                String apiId = "";
                String apiPassword = "";
                CredentialDb store = new CredentialDb(Item.this);
                String merchantIdValue = merchantId;
                String encryptedMerchantId = "";
                try {
                    // The merchant id is passed through DesCipher, built from merchantName, to
                    // form the key for the stored credential lookup.
                    DesCipher cipher = new DesCipher(merchantName);
                    encryptedMerchantId = cipher.encrypt(merchantIdValue);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // The API id and password are read from the merchant table row whose merchant id
                // column equals that key.
                String[] keyParts = { encryptedMerchantId };
                String encryptedApiId = store.queryValue(AppConstants.TABLE_MERCHANT,
                        AppConstants.COLUMN_API_ID, AppConstants.COLUMN_MERCHANT_ID, keyParts);
                String encryptedApiPassword = store.queryValue(AppConstants.TABLE_MERCHANT,
                        AppConstants.COLUMN_API_PASSWORD, AppConstants.COLUMN_MERCHANT_ID, keyParts);
                // The store is closed before the null check, so the early return below does not
                // leave it open.
                store.close();
                // Only the API id is checked. A missing row shows a toast and sends nothing.
                if (encryptedApiId != null) {
                    try {
                        DesCipher decipher = new DesCipher(merchantName);
                        apiId = decipher.decrypt(encryptedApiId);
                        apiPassword = decipher.decrypt(encryptedApiPassword);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // Without stored API credentials, the user is told, and no request is sent.
                    Toast.makeText(Item.this,
                            getString(R.string.apiID_pw_notset),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                EditText newAmountInputLocal = (EditText) Item.this
                        .findViewById(R.id.edtnewAmount);
                // The array order must match the params read in sendRequest. The amount is read
                // from the amount field at click time.
                new PostTransactionTask(Item.this, getPayGateUrl()).execute(new String[] {
                        payRef, // 原参考号
                        apiId, // api登录账号
                        apiPassword, // api密码
                        actionType,
                        merchantId, // 商户ID
                        newAmountInputLocal.getText().toString()
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reuses the back behaviour, so it resets the shared tab state in the same
                // way.
                onBackPressed();
            }
        });


    }




}
