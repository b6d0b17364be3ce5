/*
 * Posts a card payment as form fields on a background thread and routes the reply to the Submit
 * screen. onPreExecute shows the progress dialog, and doInBackground hands the argument array to
 * sendRequest. sendRequest builds the name/value list, posts it to the payment URL and collects
 * the reply into responseBody. onPostExecute then calls handleResponse, which parses that body,
 * calls one listener navigation method and dismisses the dialog. responseBody, requestFailed,
 * payType and surcharge are written on the worker thread and read on the main thread, so each
 * instance carries exactly one request, as an AsyncTask runs only once.
 */
package com.ralvolix.mposplus;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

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
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PaymentRequestTask extends AsyncTask<String, Void, String>{

    private Submit listener = null;
    private ProgressDialog progressDialog = null;
    private HashMap<String, String> responseParams = null;
    private String requestUrl = null;
    private String baseUrl = null;
    /**
     * Starts empty so that a failed request still parses an empty string; lines are appended to it
     * and never cleared.
     */
    private String responseBody = "";
    /**
     * Set by any exception while connecting, writing or reading; handleResponse checks it before
     * it looks at successcode.
     */
    private boolean requestFailed = false;
    InputStream inputStream = null;

    /**
     * payType and surcharge are kept from the request because goToSignatureMasked takes them from
     * here rather than from the reply.
     */
    public String surcharge = "";
    String payType = "";

    //constructor
    public PaymentRequestTask(Submit listener, ProgressDialog progressDialog, String baseUrl) {
        this.listener = listener;
        this.progressDialog = progressDialog;
        this.baseUrl = baseUrl;
    }

    /**
     * Expects at least 17 strings in this fixed order: securityFlag, securityCode, merchantId,
     * currCode, amount, payType, orderRef, remark, pMethod, cardNo, epMonth, epYear, cardHolder,
     * secureHash, operatorId, lang, surcharge. Fewer throws ArrayIndexOutOfBoundsException.
     */
    protected String sendRequest(String... params) {
        String securityFlag = params[0];
        String securityCode = params[1];
        String merchantId = params[2];
        String currCode = params[3];
        String amount = params[4];
        String payType = params[5];
        String orderRef = params[6];
        String remark = params[7];
        String pMethod = params[8];
        String cardNo = params[9];
        String epMonth = params[10];
        String epYear = params[11];
        String cardHolder = params[12];
        String secureHash = params[13];
        String operatorId = params[14];
        String lang = params[15];
        String surcharge = params[16];

        // Copied into fields because handleResponse needs them later, on the main thread, after
        // this method has returned.
        this.surcharge = surcharge;
        this.payType = payType;
        BasicNameValuePair merchantIdParam = new BasicNameValuePair(
                "merchantId", merchantId);
        BasicNameValuePair currCodeParam = new BasicNameValuePair("currCode",
                currCode);
        BasicNameValuePair amountParam = new BasicNameValuePair("amount",
                amount);
        BasicNameValuePair langParam = new BasicNameValuePair("lang",
                lang);
        BasicNameValuePair payTypeParam = new BasicNameValuePair("payType",
                payType);
        BasicNameValuePair orderRefParam = new BasicNameValuePair("orderRef",
                orderRef);
        BasicNameValuePair remarkParam = new BasicNameValuePair("remark",
                remark);
        BasicNameValuePair pMethodParam = new BasicNameValuePair(
                "pMethod", pMethod);
        BasicNameValuePair cardNoParam = new BasicNameValuePair("cardNo",
                cardNo);
        BasicNameValuePair epMonthParam = new BasicNameValuePair("epMonth",
                epMonth);
        BasicNameValuePair epYearParam = new BasicNameValuePair("epYear",
                epYear);
        BasicNameValuePair cardHolderParam = new BasicNameValuePair(
                "cardHolder", cardHolder);
        // vbvTransaction is always sent empty, and channelType is always fixed to MPOS.
        BasicNameValuePair vbvTransactionParam = new BasicNameValuePair(
                "vbvTransaction", "");
        BasicNameValuePair secureHashParam = new BasicNameValuePair(
                "secureHash", secureHash);
        BasicNameValuePair operatorIdParam = new BasicNameValuePair(
                "operatorId", operatorId);
        BasicNameValuePair channelTypeParam = new BasicNameValuePair(
                "channelType", "MPOS");

        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

        nameValuePairs.add(merchantIdParam);
        nameValuePairs.add(currCodeParam);
        nameValuePairs.add(amountParam);
        nameValuePairs.add(orderRefParam);
        nameValuePairs.add(remarkParam);
        nameValuePairs.add(langParam);
        nameValuePairs.add(payTypeParam);
        nameValuePairs.add(pMethodParam);
        nameValuePairs.add(cardNoParam);
        nameValuePairs.add(epMonthParam);
        nameValuePairs.add(epYearParam);
        nameValuePairs.add(cardHolderParam);
        nameValuePairs.add(vbvTransactionParam);
        nameValuePairs.add(secureHashParam);
        nameValuePairs.add(operatorIdParam);
        nameValuePairs.add(channelTypeParam);

        // Any other flag value, such as "false" or "", leaves securityCode out of the request. A
        // null flag throws NullPointerException, and because this runs before the try block, the
        // exception is not caught here.
        if (securityFlag.equalsIgnoreCase("true")) {
            BasicNameValuePair securityCodeParam = new BasicNameValuePair(
                    "securityCode", securityCode);
            nameValuePairs.add(securityCodeParam);
        }

        // card data must not reach the log, only the number of parameters
        Log.d("CARDD", "nameValuePairs:" + nameValuePairs.size());

        HttpURLConnection con = null;
        try {
            requestUrl = UrlParams.getPaymentUrl(this.baseUrl);

            con = (HttpURLConnection) new URL(requestUrl).openConnection();
            SslHelper.configureHttps(con);
            // The limits are 30 s for reading and 25 s for connecting; if either runs out, an
            // exception lands in the outer catch and marks the request failed.
            con.setReadTimeout(30000);
            con.setConnectTimeout(25000);
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            //paramsを含むリクエストを投げる。
            OutputStream os = con.getOutputStream();
            // The body is encoded as UTF-8 and closed before getInputStream is called, so the
            // whole request is sent before the reply is read.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(UrlParams.buildQueryString(nameValuePairs));
            writer.flush();
            writer.close();
            os.close();
            //レスポンスを読み込む。
            InputStream is = con.getInputStream();
            BufferedReader rd = null;
            try {
                // The reply is decoded with the platform default charset, not the explicit UTF-8
                // used for the request.
                rd = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = rd.readLine()) != null) {
                    // readLine strips line breaks, so lines are joined with no separator: "a=1"
                    // followed by "b=2" becomes "a=1b=2".
                    responseBody += line;
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestFailed = true;
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch(Exception e) {e.printStackTrace(); requestFailed = true; if (con != null) con.disconnect();}

        //bodyを文字列として返す。
        Log.d("CARDD", "result7:" + responseBody.length());
        // Returns the collected body, which can be empty or partial after a failure.
        return responseBody;
    }


    protected void handleResponse(String result) {
        // Lookups below use exact, case-sensitive keys: successcode is lowercase, while PayRef,
        // Amt and the other reply fields are capitalised.
        responseParams = UrlParams.parseQueryString(responseBody);

        String payStatus = responseParams.get("successcode");
        String payRef = responseParams.get("PayRef");
        String errMsg = responseParams.get("errMsg");

        // A request that failed or broke off shows the network error; a reply without successcode
        // is treated as a failure with an empty message.
        if (requestFailed) {
            // requestFailed takes priority, so the network error message is shown whatever the
            // body contains.
            listener.goToTestFail(listener.getString(R.string.network_error), payRef);
        } else if (payStatus == null) {
            listener.goToFail("", payRef);
        } else if (payStatus.equals("0")) {
            String amount = responseParams.get("Amt");
            String currCode = responseParams.get("Cur");
            String cardHolder = responseParams.get("Holder");
            String tDate = responseParams.get("TxTime");
            String cardNoMask = responseParams.get("MaskedCardNo");
            String payMethod = responseParams.get("PayMethod");
            String epMonth = responseParams.get("epMonth");
            String epYear = responseParams.get("epYear");
            String orderRef = responseParams.get("Ord");
            String authId = responseParams.get("AuthId");

            listener.goToSignatureMasked(amount, currCode, cardHolder, orderRef, authId, tDate, payRef, cardNoMask, epMonth, epYear, payMethod, this.payType, this.surcharge);
        } else if (payStatus.equals("-1")) {
            listener.goToTestFail(errMsg, payRef);
        } else if (payStatus.equals("1")) {
            listener.goToFailQuietly(errMsg, payRef);
        }

        // Runs after every branch, including the case where no branch matched.
        progressDialog.dismiss();
    }

    /**
     * Runs on a worker thread and passes the caller's array on unchanged, so it must follow the
     * parameter order that sendRequest expects.
     */
    @Override
    protected String doInBackground(String... params) {
        return sendRequest(params);
    }

    /**
     * Runs on the main thread, so the listener navigation and the dialog dismissal in
     * handleResponse happen on the UI thread.
     */
    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    /**
     * Runs on the main thread before doInBackground, so the dialog is showing while the request is
     * sent.
     */
    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }
}
