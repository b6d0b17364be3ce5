/*
 * Sends one Alipay offline payment request off the UI thread and passes the outcome to PaymentTab.
 * onPreExecute shows the progress dialog. doInBackground calls doPayment, which posts eighteen
 * form fields to the URL UrlParams.getPaymentUrl returns for payGate and collects the reply as a
 * query string. onPostExecute hands that string to showResult. showResult calls
 * returnSuccessResult when successcode is "0" and returnFailResult otherwise, then dismisses the
 * dialog. Fields set in doPayment carry request values over to showResult.
 */
package com.ralvolix.mposplus;

import android.app.ProgressDialog;
import android.net.Uri;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AlipayCnPaymentTask extends AsyncTask<String, Void, Object>
{
  /**
   * Parsed form of result; rebuilt after every line read and again in showResult.
   */
  private HashMap<String, String> responseMap = null;
  /**
   * Endpoint resolved from payGate at the start of the network call.
   */
  private String baseUrl = null;

  /**
   * Reply body joined line by line. Any exception replaces it with a fixed failure reply, and
   * merchantId and merName are appended before it is returned.
   */
  private String result = "";

  /**
   * Diagnostic trail that only goes to the logs; each step appends a numbered or labelled marker.
   */
  private String result_feedback = "";

  /**
   * Request values copied in doPayment so that showResult, on the UI thread, can forward them to
   * PaymentTab.
   */
  private String payType = "";
  private String pMethod = "";
  private String operatorId = "";
  private String auth_code = "";
  private String surcharge = "";
  private String merRequestAmt = "";

  /**
   * Receives the success or failure callback from showResult.
   */
  private PaymentTab paymentTab;
  /**
   * Shown in onPreExecute and dismissed at the end of showResult; both calls dereference it, so it
   * must not be null.
   */
  private ProgressDialog progressDialog;
  /**
   * Key handed to UrlParams.getPaymentUrl to choose the endpoint.
   */
  private String payGate;

  public AlipayCnPaymentTask(PaymentTab paymentTab, ProgressDialog progressDialog, String payGate)
  {
    this.paymentTab = paymentTab;
    this.progressDialog = progressDialog;
    this.payGate = payGate;

  }

  /**
   * Callers must pass at least eleven strings in this order: amount, requested amount, surcharge,
   * currency, order reference, auth code, method, merchant id, merchant name, operator id and
   * surcharge flag. Fewer throws ArrayIndexOutOfBoundsException before any try block, so no
   * failure reply is produced.
   */
  protected String doPayment(String... param)
  {
    String argsamt = param[0];
    String argmerRequestAmt = param[1];
    String surcharge = param[2];
    String currCode = param[3];
    String merchantRef = param[4];
    String auth_code = param[5];
    String pmethod = param[6];
    String merchantId = param[7];
    String merName = param[8];
    String operatorId = param[9];
    String useSurcharge = param[10];

    // The auth code and operator id are masked as **** in both log lines.
    System.out.println("OTTO-----AlipayCN doInBackground...amount:" + argsamt + "," + "argmerRequestAmt:" + argmerRequestAmt + "," + "surcharge:" + surcharge + "," + 
      "currCode:" + currCode + "," + "merchantRef:" + merchantRef + "," + "argauthcode:****" + "," + "pmethod:" + pmethod + "," + 
      "merchantId:" + merchantId + "," + 
      "merName:" + merName + "," + "operatorId:****" + "," + "useSurcharge:" + useSurcharge);
    Log.d("AACN", "OTTO-----AlipayCN doInBackground...amount:" + argsamt + "," + "argmerRequestAmt:" + argmerRequestAmt + "," + "surcharge:" + surcharge + "," + 
      "currCode:" + currCode + "," + "merchantRef:" + merchantRef + "," + "argauthcode:****" + "," + "pmethod:" + pmethod + "," + 
      "merchantId:" + merchantId + "," + 
      "merName:" + merName + "," + "operatorId:****" + "," + "useSurcharge:" + useSurcharge);

    // payType is always "N" here, the same constant that is posted below.
    this.payType =("N");
    this.pMethod = pmethod;
    this.operatorId = operatorId;
    this.auth_code = auth_code;
    this.surcharge = surcharge;
    this.merRequestAmt = argmerRequestAmt;

    // The pattern ddMMyyyykkmmss puts the month at characters 2–3 and the four-digit year at 4–7,
    // so epMonth is the current two-digit month and epYear the current year. Both slices format
    // the same Date, so they agree.
    Date d = new Date();SimpleDateFormat f = new SimpleDateFormat("ddMMyyyykkmmss");
    String epMonth = f.format(d).substring(2, 4);
    String epYear = f.format(d).substring(4, 8);
    BasicNameValuePair merchantIdParam = new BasicNameValuePair("merchantId", merchantId);

    BasicNameValuePair currCodeParam = new BasicNameValuePair("currCode", currCode);
    BasicNameValuePair amountParam = new BasicNameValuePair("amount", argsamt);
    BasicNameValuePair merRequestAmtParam = new BasicNameValuePair("merRequestAmt", argmerRequestAmt);
    BasicNameValuePair surchargeParam = new BasicNameValuePair("surcharge", surcharge);
    BasicNameValuePair langParam = new BasicNameValuePair("lang", "E");
    BasicNameValuePair payTypeParam = new BasicNameValuePair("payType", "N");
    BasicNameValuePair orderRefParam = new BasicNameValuePair("orderRef", merchantRef);

    BasicNameValuePair pMethodParam = new BasicNameValuePair("pMethod", pmethod);
    // The auth code is sent in the cardNo field.
    BasicNameValuePair cardNoParam = new BasicNameValuePair("cardNo", auth_code);
    BasicNameValuePair epMonthParam = new BasicNameValuePair("epMonth", epMonth);
    BasicNameValuePair epYearParam = new BasicNameValuePair("epYear", epYear);
    BasicNameValuePair cardHolderParam = new BasicNameValuePair("cardHolder", "ALIPAYCNOFFL");
    // vbvTransaction and secureHash are sent as present but empty.
    BasicNameValuePair vbvTransactionParam = new BasicNameValuePair("vbvTransaction", "");
    BasicNameValuePair secureHashParam = new BasicNameValuePair("secureHash", "");
    BasicNameValuePair operatorIdParam = new BasicNameValuePair("operatorId", operatorId);
    BasicNameValuePair channelTypeParam = new BasicNameValuePair("channelType", "MPOS");
    BasicNameValuePair useSurchargeParam = new BasicNameValuePair("useSurcharge", useSurcharge);

    List nameValuePairs = new ArrayList();
    nameValuePairs.add(merchantIdParam);
    nameValuePairs.add(currCodeParam);
    nameValuePairs.add(amountParam);
    nameValuePairs.add(merRequestAmtParam);
    nameValuePairs.add(surchargeParam);
    nameValuePairs.add(orderRefParam);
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
    nameValuePairs.add(useSurchargeParam);

    HttpURLConnection urlConnection = null;
    try {
      // Resolving the URL inside the try means an exception from getPaymentUrl or from new URL
      // ends in the fixed failure reply.
      this.baseUrl = UrlParams.getPaymentUrl(this.payGate);
      System.out.println("OTTO-----payGate:" + this.payGate + " , baseUrl:" + this.baseUrl);

      URL url = new URL(this.baseUrl);

      urlConnection = (HttpURLConnection)url.openConnection();
      SslHelper.configureHttps(urlConnection);

      // The read timeout of 240000 ms is four minutes; the connect timeout is 25 seconds. Hitting
      // either throws into the outer catch.
      urlConnection.setReadTimeout(240000);
      urlConnection.setConnectTimeout(25000);
      urlConnection.setRequestMethod("POST");
      urlConnection.setDoInput(true);
      urlConnection.setDoOutput(true);

      // The body must be written and the stream closed before getInputStream. getInputStream
      // throws IOException for HTTP error statuses of 400 and above, which the outer catch turns
      // into the failure reply.
      OutputStream outputStream = urlConnection.getOutputStream();
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
      writer.write(UrlParams.buildQueryString(nameValuePairs));

      // Logs a second build of the body with the cardNo and operatorId values replaced by ****.
      System.out.println("OTTO-----manualQuery:" + UrlParams.buildQueryString(nameValuePairs).replace("cardNo=" + auth_code, "cardNo=****").replace("operatorId=" + operatorId, "operatorId=****"));
      writer.flush();
      writer.close();
      outputStream.close();
      InputStream inputStream = urlConnection.getInputStream();

      BufferedReader reader = null;
      try
      {
        reader = new BufferedReader(new InputStreamReader(inputStream));
        // Lines are joined without separators, and the whole reply so far is re-parsed after each
        // line. responseMap and the feedback therefore always reflect the latest prefix.
        for (String line = ""; (line = reader.readLine()) != null; )
        {
          this.result = (this.result + line);

          this.responseMap = UrlParams.parseQueryString(this.result);
          String PayRef = this.responseMap.get("PayRef");
          String errcode = this.responseMap.get("errMsg");
          String successcod = this.responseMap.get("successcode");
          // Feedback markers: 1 when successcode is absent, 2 when it is "0" (adding Amt, Cur and
          // PayMethod), and 5 for any other code.
          if (successcod == null)
          {
            this.result_feedback = (this.result_feedback + "1 successcode:null,PayRef:" + PayRef + ",errcode" + errcode + 			"------amount:" + argsamt + ",currCode:" + currCode + ",orderRef:" + merchantRef + ",auth_code:****" + ",pMethod:" + 
              pmethod + "  ******  ");
          }
          else if (successcod.equals("0"))
          {
            String merRequestAmt = this.responseMap.get("Amt");
            String Cur = this.responseMap.get("Cur");
            String PayMethod = this.responseMap.get("PayMethod");
            this.result_feedback = (this.result_feedback + "\r\n2 successcode:" + successcod + ",PayRef:" + PayRef + ",amount:" + merRequestAmt + ",Currcode:" + Cur + ",PayMethod:" + PayMethod + ",errcode" + errcode + 			"------amount:" + argsamt + ",currCode:" + currCode + ",orderRef:" + merchantRef + ",auth_code:****" + ",pMethod:" + 
              pmethod + "  ******  ");
          }
          else
          {
            this.result_feedback = (this.result_feedback + "\r\n5 successcode:" + successcod + ",PayRef:" + PayRef + 			",errcode" + errcode + "------amount:" + argsamt + ",currCode:" + currCode + ",orderRef:" + merchantRef + ",auth_code:****" + ",pMethod:" + 
              pmethod + "  ******  ");
          }
        }
        // Reached only when the reply was read to its end without an exception.
        this.result_feedback += "\r\nwhile null  ******  ";
      }
      catch (Exception e)
      {
        // A read error gets the same synthetic failure reply as the outer catch, so lines
        // already read are not taken as the result.
        this.result_feedback += "\r\nwhile failed catch," + e + "  ******  ";
        this.result = "successcode=2&Ref=&PayRef=&Amt=&Cur=&prc=-9&src=-9&Ord=&Holder=&AuthId=&TxTime=&errMsg=Http Request Error";
        e.printStackTrace();
      }
      finally
      {
        // reader stays null if wrapping the stream threw. A close failure is only logged and
        // leaves result unchanged.
        if (reader != null)
          try
          {
            this.result_feedback += "\r\nwhile finally try  ******  ";
            reader.close();
          } catch (IOException e2) {
            this.result_feedback += "\r\nwhile finally failed," + e2 + "  ******  ";

            e2.printStackTrace();
          }
        this.result_feedback += "\r\nwhile finally  ******  ";
      }

    }
    catch (Exception e)
    {
      // Covers URL, connect, write and HTTP-status failures. The successcode=2 in the fixed reply
      // sends showResult down the fail branch.
      this.result_feedback += "\r\ncall api failed," + e + "  ******  ";
      this.result = "successcode=2&Ref=&PayRef=&Amt=&Cur=&prc=-9&src=-9&Ord=&Holder=&AuthId=&TxTime=&errMsg=Http Request Error";

      e.printStackTrace();
    }
    finally
    {
      // Runs on every path, including after the inner catch.
      if (urlConnection != null)
        urlConnection.disconnect();
    }

    System.out.println("OTTO-----alipaycn feedback result:" + this.result_feedback);
    System.out.println("OTTO-----result" + this.result);

    // Appended on every path, the failure reply included, so showResult can always read them.
    // merName goes through Uri.encode so that an & or = in the name cannot split into extra
    // fields; merchantId is appended as is.
    this.result = (this.result + "&merchantId=" + merchantId + "&merName=" + Uri.encode(merName));

    Log.d("OTTO", "OTTO-----feedback result:" + this.result_feedback);
    Log.d("OTTO", "OTTO-----result" + this.result);

    System.out.println("OTTO-----MAP:" + this.responseMap);

    return this.result;
  }

  /**
   * Parses the field result, which holds the same string doPayment returned, not the parameter.
   * Only successcode "0" counts as success; null or any other code, including the 2 from the
   * failure reply, goes to returnFailResult. The two PaymentTab calls take their arguments in
   * different orders, and both pass the reply's Amt and the requested amount kept in the field.
   */
  protected void showResult(String result) {
    this.responseMap = UrlParams.parseQueryString(this.result);
    String merchantId = this.responseMap.get("merchantId");
    String merName = this.responseMap.get("merName");
    String successcod = this.responseMap.get("successcode");
    String PayRef = this.responseMap.get("PayRef");
    String errcode = this.responseMap.get("errMsg");
    String Ref = this.responseMap.get("Ref");
    String merRequestAmt = this.responseMap.get("Amt");
    String Cur = this.responseMap.get("Cur");
    // Cur is swapped for the name CurrencyUtil.getCurrencyName gives for the code before it is
    // logged and passed on.
    Cur = CurrencyUtil.getCurrencyName(Cur);
    String TxTime = this.responseMap.get("TxTime");
    if (successcod == null) {
      System.out.println("OTTO-----successcod:null,Ref:" + Ref + ",PayRef:" + PayRef + ",amount:" + merRequestAmt + ",Currcode" + Cur + ",TxTime:" + TxTime + 
        ",errcode:" + errcode);

      this.paymentTab.returnFailResult(successcod, merchantId, merName, this.payType, this.pMethod, this.operatorId, this.auth_code, Ref, PayRef, merRequestAmt, this.merRequestAmt, this.surcharge, Cur, TxTime, errcode);
    }
    else if (successcod.equals("0"))
    {
      System.out.println("OTTO-----successcod:" + successcod + ",Ref:" + Ref + ",PayRef:" + PayRef + ",amount:" + merRequestAmt + ",Currcode" + Cur + ",TxTime:" + TxTime + 
        ",errcode:" + errcode);

      this.paymentTab.returnSuccessResult(successcod, Ref, PayRef, merRequestAmt, this.merRequestAmt, this.surcharge, Cur, TxTime, errcode, merchantId, merName, this.payType, this.pMethod, this.operatorId, this.auth_code);
    }
    else
    {
      System.out.println("OTTO-----successcod:" + successcod + ",Ref:" + Ref + ",PayRef:" + PayRef + ",amount:" + merRequestAmt + ",Currcode" + Cur + ",TxTime:" + TxTime + 
        ",errcode:" + errcode);

      this.paymentTab.returnFailResult(successcod, merchantId, merName, this.payType, this.pMethod, this.operatorId, this.auth_code, Ref, PayRef, merRequestAmt, this.merRequestAmt, this.surcharge, Cur, TxTime, errcode);
    }

    System.out.println("OTTO----progressDialog.dismiss1");

    // Dismissal follows the PaymentTab callback, so the dialog stays up while that callback runs.
    this.progressDialog.dismiss();

    System.out.println("OTTO----progressDialog.dismiss2");
  }

  @Override
  protected Object doInBackground(String[] params)
  {
    // Runs on the background thread; the returned string becomes onPostExecute's argument.
    return doPayment(params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    // Runs on the UI thread after doInBackground has finished, so the fields written there are
    // visible here.
    showResult((String) result);
  }

  @Override
  protected void onPreExecute()
  {
    System.out.println("OTTO----progressDialog.show1");

    // Runs on the UI thread before doInBackground starts, so the dialog covers the whole network
    // call.
    this.progressDialog.show();

    System.out.println("OTTO----progressDialog.show2");
  }
}
