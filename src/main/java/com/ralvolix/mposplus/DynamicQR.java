/*
 * Shows a payment QR code for one order and lets the merchant ask the gateway for that order's
 * status. onCreate takes the order details from the launching Intent and finds the merchant's
 * stored API credentials by encrypting the merchant id with a DesCipher keyed on the merchant
 * name. It then draws a QR code that holds a gateway payment URL. The check button runs
 * QueryOrderTask, which posts the order reference and credentials off the UI thread, parses the
 * XML reply on the main thread and opens a success or failure screen or shows the status in a
 * toast. A Handler-driven runnable, posted in onResume and removed in onPause, compares idle time
 * with the session timeout and persists a logout flag once it is passed; touches reset the idle
 * clock.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DynamicQR extends Activity {

    ImageView qrImage;
    Button checkButton, backButton;
    String qrUrl = "";
    String baseUrl = "";
    String gatewayUrl = "";
    int screenWidth = 0;
    String merchantId = "";
    String amount = "";
    String surcharge = "";
    String currCode = "";
    String payType = "";
    String merRef = "";
    String language = "";
    String loginId = "";
    String merName = "";
    String password = "";
    String secretKey = "";
    Handler handler = new Handler();
    /**
     * Timeout in seconds: the session timeout is divided by 1000 so it can be compared with
     * checkTime, which myRunnable derives from idle milliseconds the same way.
     */
    float myTimeout = AppConstants.SESSION_TIMEOUT / 1000;
    /**
     * Time of the last touch; onCreate sets it before onResume first posts myRunnable, and both
     * myRunnable and updateLastActivity read it.
     */
    Date lastUpdateTime;
    /**
     * Once true, myRunnable stops rescheduling itself and touches no longer refresh
     * lastUpdateTime; onCreate seeds it from the persisted flag.
     */
    boolean checkLogout = false;
    long idleMillis;
    /**
     * Delay in milliseconds between idle checks, so the check runs about once a second while the
     * screen is resumed.
     */
    long refreshTime = 1000;

    /**
     * Each tick turns the idle gap into seconds: if lastUpdateTime is 90,500 ms old, checkTime is
     * 90.5, and with a myTimeout of 60 the tick sets checkLogout, saves the flag and does not
     * repost. A flag that is already set gets saved again and also ends the loop.
     */
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            Date currentDate = new Date(System.currentTimeMillis());
            idleMillis = currentDate.getTime() - lastUpdateTime.getTime();
            float checkTime = (float) idleMillis / 1000;
            if (checkLogout) {
                Log.d("OTTO", "做登出操作" + getClass());
                checkLogout = true;
                saveLogoutFlag();
            } else if (checkTime > myTimeout) {
                Log.d("OTTO", "做登出操作" + getClass());
                checkLogout = true;
                saveLogoutFlag();
            } else {
                Log.d("OTTO", "没有超过规定时长" + getClass());
            }
            // Reposting only while not logged out keeps the tick chain going; onPause removes any
            // pending tick.
            if (!checkLogout) {
                handler.postDelayed(myRunnable, refreshTime);
            }
        }
    };

    /**
     * Walks only the top-level entries of the app cache directory and hands each one to
     * deleteRecursive.
     */
    public static void clearCache(Context context) {
        File dir = context.getCacheDir();
        if (dir.exists()) {
            for (String children : dir.list()) {
                boolean success = deleteRecursive(new File(dir, children));
                if (!success) {
                }
            }
        }
    }

    /**
     * Depth-first, because File.delete removes a directory only when it is empty. It returns false
     * at the first child that cannot be deleted and leaves the remaining siblings in place.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (String children : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory,
                        children));
                if (!success) {
                    return false;
                }
            }
        // 目录此时为空，可以删除
        return fileOrDirectory.delete();
    }

    /**
     * Resets the shared tab and payment state and brings the existing Home screen forward.
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above Home, and this screen finishes with
     * RESULT_OK.
     */
    private void returnToHome() {
        incrementRefCounter();
        AppConstants.currentTab = 0;
        AppConstants.paymentStatus = 0;
        Intent i = new Intent();
        i.setClass(DynamicQR.this, Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        setResult(RESULT_OK);
        finish();
    }

    // show QR code on screen
    private void showQrCode() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The screen width is used as the QR bitmap size, so the code spans the full width of the
        // display.
        screenWidth = outMetrics.widthPixels;

        baseUrl = UrlParams.getQrPayUrl(gatewayUrl);
        // With merchantId M, payType T, currCode C, amount 10, merRef R and lang E, the content is
        // base?merchantId=M&payType=T&payMethod=ALL&currCode=C&amount=10&orderRef=R&lang=E&deviceMode=mobile&failRetry=no&print=no;
        // the values are appended as they are.
        qrUrl = baseUrl + "?" + "merchantId="
                + merchantId + "&" + "payType=" + payType
                + "&payMethod=" + "ALL" + "&currCode=" + currCode
                + "&amount=" + amount + "&orderRef=" + merRef + "&lang="
                + language + "&deviceMode=mobile" + "&failRetry=no"+ "&print=no";
        Log.d("OTTO", qrUrl);

        try {
            Bitmap bitmap = QrCodeUtil.encodeQrCode(qrUrl, screenWidth);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.qr_logo);
            // The logo is drawn over the code. A null merge leaves the image view unchanged, and a
            // WriterException is only logged, so no QR is shown in either case.
            Bitmap mergebitmap = QrCodeUtil.overlayLogo(bitmap, logoBitmap);
            if (mergebitmap != null) {
                qrImage.setImageBitmap(mergebitmap);
            }
        } catch (WriterException e) {
            Log.d("OTTO", e.toString());
        }
    }

    // query the order status
    private void queryOrder() {

        // The argument order must match the params indices read in doInBackground: 0 orderRef, 1
        // loginId, 2 password, 3 actionType, 4 merchantId, 5 amount.
        new QueryOrderTask(DynamicQR.this, gatewayUrl).execute(merRef,
                loginId, password, "Query", merchantId, amount);

    }

    /**
     * An inner, non-static task, so onPostExecute reads the outer amount, surcharge, merName,
     * payType and currCode and calls the outer setResult, finish and getString. A blocking dialog
     * is shown before the request and dismissed at the end of onPostExecute.
     */
    public class QueryOrderTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        // 传进来的activity
        private Activity context;
        private String gatewayUrl;// 跳转路径
        /**
         * Fields parsed from the XML reply, keyed by element name, for example orderStatus, payRef
         * and panLast4.
         */
        private Map<String, String> map = null;
        // 返回信息
        private String result = "";
        // 输入流
        InputStream responseInputStream = null;

        public QueryOrderTask(Activity context, String gatewayUrl) {
            this.context = context;
            this.gatewayUrl = gatewayUrl;
        }

        /**
         * Builds the form body, posts it to the query URL and reads the whole reply. Any exception
         * while opening, writing or reading the connection shows a network-error toast through
         * runOnUiThread, because toasts need the main thread, and whatever was read so far,
         * usually empty, is returned.
         */
        @Override
        protected String doInBackground(String... params) {

            // 存储查询数据
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            final NameValuePair orderRefParam = new BasicNameValuePair(
                    "orderRef", params[0]);
            final NameValuePair loginIdParam = new BasicNameValuePair(
                    "loginId", params[1]);
            final NameValuePair passwordParam = new BasicNameValuePair(
                    "password", params[2]);
            final NameValuePair actionTypeParam = new BasicNameValuePair(
                    "actionType", params[3]);
            final NameValuePair merchantIdParam = new BasicNameValuePair(
                    "merchantId", params[4]);
            final NameValuePair amountParam = new BasicNameValuePair(
                    "amount", params[5]);
            // 加进去后按顺序发送
            nameValuePairs.add(merchantIdParam);
            // Pairs are encoded by UrlParams.buildQueryString in list order, merchantId first, not
            // in the order they were built.
            nameValuePairs.add(orderRefParam);
            nameValuePairs.add(loginIdParam);
            nameValuePairs.add(passwordParam);
            nameValuePairs.add(actionTypeParam);
            nameValuePairs.add(amountParam);

            try {
                BufferedReader br = null;
                String baseUrl = UrlParams.getQueryUrl(gatewayUrl);
                Log.d("OTTO", "EXCUTE doInBackground baseUrl:" + baseUrl);
                URL url = new URL(baseUrl);
                Log.d("OTTO", "EXCUTE doInBackground url:" + url);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // HTTPS settings are applied before the request is configured and before
                // getOutputStream opens the connection.
                SslHelper.configureHttps(conn);

                // The connection timeout is 25 s and the read timeout is 30 s; exceeding either
                // throws into the outer catch.
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(25000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // getOutputStream connects implicitly; the body is flushed and closed before the
                // response is requested.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(UrlParams.buildQueryString(nameValuePairs));
                writer.flush();
                writer.close();
                os.close();
                // For an HTTP error status HttpURLConnection throws here, which ends in the
                // network-error toast.
                responseInputStream = conn.getInputStream();

                try {
                    br = new BufferedReader(
                            new InputStreamReader(responseInputStream));
                    String s = "";
                    // readLine strips line terminators, so a multi-line XML reply is joined into
                    // one string.
                    while ((s = br.readLine()) != null) {
                        result = result + s;
                    }
                    Log.d("OTTO", "get result:" + result);
                } catch (Exception e) {
                    Log.d("OTTO", "EXCUTE doInBackground result Exception:"
                            + e);
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            Log.d("OTTO", "EXCUTE doInBackground finally Exception:"
                                    + e);
                        }
                    }
                }
            } catch (Exception e) {
                // 通过显示窗口告知异常信息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.network_error),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            Log.d("OTTO", "EXCUTE doInBackground result:" + result);
            return result;
        }

        /**
         * The dialog cannot be cancelled, so the user cannot leave it while the request is
         * running.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("OTTO", "EXCUTE onPostExecute result:" + result);
            try {
                // Only this exact declaration, with ISO-8859-1 and double quotes, is removed; any
                // other prolog reaches the parser unchanged.
                result = result.replace(
                        "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>", "");
                Log.d("OTTO", "result:" + result);
                map = XmlResponseParser.parse(result);
                // 判断结果是否为空
                if (map.isEmpty()) {
                    Toast.makeText(context, getString(R.string.no_res_found),
                            Toast.LENGTH_LONG).show();
                } else if ("Accepted".equalsIgnoreCase(map.get("orderStatus"))
                        || "Authorized".equalsIgnoreCase(map.get("orderStatus"))) {
                    // The counter is increased on both final outcomes, success here and rejection
                    // below.
                    incrementRefCounter();
                    Intent intent = new Intent();
                    // 状态记录
                    intent.putExtra("successCode", map.get("successcode"));
                    intent.putExtra("merRef", map.get("ref"));
                    intent.putExtra("payRef", map.get("payRef"));
                    intent.putExtra("Amount", amount);
                    intent.putExtra("Surcharge", surcharge);
                    // The success screen gets the currency name, while the fail screen gets the
                    // raw currCode.
                    intent.putExtra("CurrCode",
                            CurrencyUtil.getCurrencyName(currCode));
                    intent.putExtra("txTime", map.get("txTime"));
                    intent.putExtra("status", map.get("orderStatus"));
                    intent.putExtra("merchantId", map.get("MerchantId"));
                    intent.putExtra("merName", merName);
                    intent.putExtra("payMethod", map.get("payMethod"));
                    intent.putExtra("payType", payType);
                    // The card number is built from the first and last four digits with eight mask
                    // characters between them.
                    intent.putExtra("cardNo", map.get("panFirst4")
                            + "********" + map.get("panLast4"));
                    intent.setClass(context, Dynamic_qr_success.class);

                    // setResult comes before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    DynamicQR.this.startActivity(intent);
                    finish();
                } else if ("Rejected".equalsIgnoreCase(map.get("orderStatus"))) {
                    incrementRefCounter();
                    Intent intent = new Intent();
                    intent.setClass(context, Dynamic_qr_fail.class);
                    intent.putExtra("payRef", map.get("payRef"));
                    intent.putExtra("merName", merName);
                    intent.putExtra("merchantId", map.get("MerchantId"));
                    intent.putExtra("CurrCode", currCode);
                    DynamicQR.this.startActivity(intent);
                    finish();
                } else {
                    // 判定订单状态
                    String orderStatus = "";
                    if ("Pending".equalsIgnoreCase(map.get("orderStatus"))) {
                        orderStatus = getString(R.string.pending);
                    } else if ("Refund".equalsIgnoreCase(map.get("orderStatus"))) {
                        orderStatus = getString(R.string.refund);
                    } else if ("Accepted_Adj".equalsIgnoreCase(map
                            .get("orderStatus"))) {
                        orderStatus = getString(R.string.accepted_adj);
                    } else if ("Void".equalsIgnoreCase(map.get("orderStatus"))) {
                        orderStatus = getString(R.string.void_);
                    } else if ("Capture".equalsIgnoreCase(map.get("orderStatus"))) {
                        orderStatus = getString(R.string.capture);
                    } else {
                        orderStatus = "";
                    }
                    Toast.makeText(context, orderStatus, Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(context,
                        getString(R.string.apiID_pw_notset),
                        Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }

    }

    /**
     * Maps the saved language name to the one-letter lang value used in the QR URL: English E,
     * traditional Chinese X, simplified Chinese C, and anything else an empty string.
     */
    public String languageToCode(String language) {
        String language_code = "";
        if (language.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
            language_code = "E";
        } else if (language.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
            language_code = "X";
        } else if (language.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
            language_code = "C";
        }
        return language_code;
    }

    /**
     * Read-modify-write of refCounter with a default of 0, so the first call stores 1; commit
     * writes synchronously.
     */
    public void incrementRefCounter() {
        SharedPreferences settings = this
                .getApplicationContext()
                .getSharedPreferences(
                        AppConstants.REF_COUNTER_PREFS, Context.MODE_PRIVATE);
        int cRef = settings.getInt("refCounter", 0);
        SharedPreferences.Editor sessionEditor = settings.edit();
        sessionEditor.putInt("refCounter", cRef + 1);
        sessionEditor.commit();
    }

    /**
     * Resets the idle clock to now; idleMillis holds the gap since the previous touch.
     */
    public void updateLastActivity() {
        Date currentDate = new Date(System.currentTimeMillis());
        idleMillis = currentDate.getTime() - lastUpdateTime.getTime();
        lastUpdateTime.setTime(currentDate.getTime());
    }

    /**
     * Compares against literal display names rather than the AppConstants.LANG_* values used by
     * languageToCode. An unmatched name leaves the configuration locale null.
     */
    public void setLocale(String lang) {
        Locale locale = null;
        if (lang.equalsIgnoreCase("English")) {
            locale = Locale.ENGLISH;
        } else if (lang.equalsIgnoreCase("Tran. Chinese")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (lang.equalsIgnoreCase("Simp. Chinese")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Persists KEY_CHECK_LOGOUT as true in "Session Data"; onCreate here and on the fail screen
     * reads it into checkLogout, so a later screen starts in the logged-out state.
     */
    public void saveLogoutFlag() {
        SharedPreferences session = getApplicationContext()
                .getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = session.edit();
        editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        editor.commit();
    }

    /**
     * Overriding dispatch rather than onTouchEvent sees every touch, including ones that child
     * views such as the buttons consume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("OTTO", "onTouchEvent checklogout:" + checkLogout);
        if (!checkLogout) {
            updateLastActivity();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The saved locale is applied first so that the dialog's strings appear in the chosen
     * language. Yes sets RESULT_OK on this activity or its parent and ends the process; No just
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences langPrefs = getApplicationContext()
                .getSharedPreferences(
                        AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
        String lang = langPrefs.getString(AppConstants.KEY_LANGUAGE,
                "");
        setLocale(lang);
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.exit_app))
                .setMessage(getString(R.string.are_you_sure))
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (getParent() == null) {
                                    setResult(RESULT_OK);
                                } else {
                                    getParent().setResult(RESULT_OK);
                                }
                                android.os.Process
                                        .killProcess(android.os.Process.myPid());
                                finish();
                            }
                        }).setNegativeButton(getString(R.string.no), null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_qr);
        // checkLogout and lastUpdateTime must be set here, before onResume posts the first idle
        // check that reads them.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        checkLogout = pref.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);//set 退出登陆标志
        lastUpdateTime = new Date(System.currentTimeMillis());//创建启动时间
        Log.d("OTTO", "init DynamicQR CheckLogout:" + checkLogout + ",lastUpdateTime:" + lastUpdateTime);

        // 获取之前选择语言
        SharedPreferences settings = getApplicationContext()
                .getSharedPreferences("Settings", Context.MODE_PRIVATE);
        language = settings.getString("Language", "");
        // The stored language name is replaced by its one-letter code, which showQrCode places in
        // the URL.
        language = languageToCode(language);

        // 接受activity传过来的数据
        Intent intent = getIntent();
        merchantId = intent.getStringExtra("merchantId");
        amount = intent.getStringExtra("Amount");
        surcharge = intent.getStringExtra("Surcharge");
        currCode = intent.getStringExtra("CurrCode");
        payType = intent.getStringExtra("payType");
        merRef = intent.getStringExtra("merRef");
        gatewayUrl = intent.getStringExtra(AppConstants.KEY_PAY_GATE);
        merName = intent.getStringExtra("merName");

        // The table is keyed by the encrypted merchant id, so the lookup encrypts with the same
        // merName key; all three queries share that one selection.
        CredentialDb db = new CredentialDb(DynamicQR.this);

        String encodeMerchantId = "";
        try {
            encodeMerchantId = new DesCipher(merName).encrypt(merchantId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] selectionArgs = {encodeMerchantId};
        // 获取加密后的id 密码 等
        String encrCId = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID, AppConstants.COLUMN_MERCHANT_ID, selectionArgs);
        String encrCP = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_PASSWORD, AppConstants.COLUMN_MERCHANT_ID, selectionArgs);
        String encrCS = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_SECRET, AppConstants.COLUMN_MERCHANT_ID, selectionArgs);
        db.close();

        // Only the id lookup is checked; without it the credentials stay empty and the query later
        // posts empty values.
        if (encrCId != null) {
            try {
                DesCipher des = new DesCipher(merName);
                loginId = des.decrypt(encrCId);
                password = des.decrypt(encrCP);
                secretKey = des.decrypt(encrCS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DynamicQR.this,
                            R.string.apiID_pw_notset, Toast.LENGTH_LONG).show();
                }
            });
        }

        // find ui
        qrImage = (ImageView) findViewById(R.id.showQR);
        checkButton = (Button) findViewById(R.id.btn_check_rs);
        backButton = (Button) findViewById(R.id.btn_back);
        // set listener
        checkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryOrder();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToHome();
            }
        });
        // Runs last because it needs qrImage and the fields filled above.
        showQrCode();

    }

    // 清理缓存
    @Override
    public void onDestroy() {
        // The cache is cleared every time this screen is destroyed, including after the finish
        // calls above.
        clearCache(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Removing the pending tick stops idle checks while the screen is not in the foreground.
        handler.removeCallbacks(myRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first check runs one refreshTime after resuming and then reschedules itself.
        handler.postDelayed(myRunnable, refreshTime);
        super.onResume();
    }
}
