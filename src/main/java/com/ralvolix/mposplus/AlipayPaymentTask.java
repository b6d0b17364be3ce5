/*
 * Posts one payment request on a background thread and hands the result to a PaymentTab. The
 * caller passes eleven strings to execute. doInBackground keeps the values the result callbacks
 * need in fields, posts every value as a form body to the URL that UrlParams picks for payGate,
 * and reads the reply as a query string. Any network failure is replaced by a fixed reply whose
 * successcode is 2. onPreExecute shows the shared ProgressDialog, and showResult, run from
 * onPostExecute, sends the reply to returnSuccessResult or returnFailResult and then dismisses
 * that dialog.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AlipayPaymentTask extends AsyncTask<String, Void, String>  {
	
	/**
	 * Key/value view of the reply. showResult parses it again from responseBody, and it stays null
	 * if the request fails before any reply line is read.
	 */
	private HashMap<String, String> responseMap = null;
	private String baseUrl = null;
	/**
	 * Reply lines are joined with no separator. After the request, merchantId and merName are
	 * appended so that showResult can read them from the same map.
	 */
	private String responseBody = "";
	/**
	 * Trace of which reply branch or failure path ran, printed and logged once when the request
	 * ends. The numbered entries mean: 1 is no successcode, 2 is successcode 0, and 5 is any other
	 * successcode.
	 */
	private String responseLog = "";
	/**
	 * Fields from payType through merRequestAmt are filled in doInBackground and read in
	 * showResult on the UI thread. showResult receives only the reply string, so these fields
	 * carry request values through to the PaymentTab callbacks.
	 */
	private String payType = "";
	private String pMethod = "";
	private String operatorId = "";
	private String cardNo = "";
	private String surcharge = "";
	private String merRequestAmt = "";
	private ProgressDialog progressDialog;
	private PaymentTab paymentTab;
	/**
	 * Key passed to UrlParams.getPaymentUrl to choose the endpoint.
	 */
	private String payGate ;
	
	/**
	 * The dialog is only shown and dismissed by this task. The tab gets one result callback when
	 * the task completes.
	 */
	public AlipayPaymentTask (PaymentTab paymentTab, ProgressDialog progressDialog, String payGate) {
		this.paymentTab = paymentTab;
		this.progressDialog = progressDialog;
		this.payGate = payGate;
	}

	@Override
	protected String doInBackground(String... params) {
		// Arguments are positional and all eleven are needed, in this order: amount,
		// merRequestAmt, surcharge, currCode, merchantRef, auth code, pmethod, merchantId,
		// merName, operatorId, useSurcharge. Passing fewer throws ArrayIndexOutOfBoundsException.
		String amount = params[0];
		String merRequestAmt = params[1];
		String surcharge= params[2];
		String currCode = params [3];
		String merchantRef = params[4];
		String argAuthCode = params[5];
		String pmethod = params[6];
		String merchantId = params[7];
		String merName = params[8];
		String operatorId = params[9];
		String useSurcharge = params[10];

		// Both log lines mask the auth code and the operator id.
		System.out.println("OTTO-----Alipay doInBackground..."+
		"amount:"+amount
		+",argmerRequestAmt:"+merRequestAmt
		+",surcharge:"+surcharge
		+",currCode:"+currCode
		+",merchantRef:"+merchantRef
		+",argauthcode:****"
		+",pmethod:"+pmethod
		+",merchantId:"+merchantId
		+",merName:"+merName
		+",operatorId:****"
		+",useSurcharge:"+useSurcharge);
		
		Log.d("AACN", "OTTO-----Alipay doInBackground..."+
				"amount:"+amount
				+",argmerRequestAmt:"+merRequestAmt
				+",surcharge:"+surcharge
				+",currCode:"+currCode
				+",merchantRef:"+merchantRef
				+",argauthcode:****"
				+",pmethod:"+pmethod
				+",merchantId:"+merchantId
				+",merName:"+merName
				+",operatorId:****"
				+",useSurcharge:"+useSurcharge);
		
		 // Locals with the same names shadow these fields, so the copies kept for showResult must
		 // be written through this.
		 payType = "N";
		 this.pMethod = pmethod;
		 this.operatorId = operatorId;
		 this.cardNo = argAuthCode;
		 this.surcharge = surcharge;
		 this.merRequestAmt = merRequestAmt;
		 
		 Date dt = new Date();
		 // kk is the 1-24 hour field. Only the ddMMyyyy prefix is used: characters 2-3 are the
		 // two-digit month and characters 4-7 the four-digit year, sent as epMonth and epYear.
		 SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyykkmmss");
		 String epMonth= sdf.format(dt).substring(2,4);
		 String epYear = sdf.format(dt).substring(4,8);
    		// Create a list of NameValuePair
		 List<NameValuePair> queryPairs = new ArrayList<NameValuePair>();
		 NameValuePair merchantIdNVP = new BasicNameValuePair("merchantId",merchantId);
		 NameValuePair currCodeNVP = new BasicNameValuePair("currCode",currCode);
		 NameValuePair amountNVP = new BasicNameValuePair("amount",amount);
		 NameValuePair merRequestAmtNVP = new BasicNameValuePair("merRequestAmt",merRequestAmt);
		 NameValuePair surchargeNVP = new BasicNameValuePair("surcharge",surcharge);
		 NameValuePair langNVP = new BasicNameValuePair("lang","E");
		 NameValuePair payTypeNVP = new BasicNameValuePair("payType",payType);
		 
		 NameValuePair orderRefNVP = new BasicNameValuePair("orderRef",merchantRef);
		 NameValuePair pMethodNVP = new BasicNameValuePair("pMethod",pmethod);
		 // The auth code travels in the cardNo field.
		 NameValuePair cardNoNVP = new BasicNameValuePair("cardNo",argAuthCode);
		 NameValuePair epMonthNVP = new BasicNameValuePair("epMonth",epMonth);
		 NameValuePair epYearNVP = new BasicNameValuePair("epYear",epYear);

		 NameValuePair cardHolderNVP = new BasicNameValuePair("cardHolder","ALIPAYOFFL");
		 // vbvTransaction and secureHash are sent as present but empty.
		 NameValuePair vbvTransactionNVP = new BasicNameValuePair("vbvTransaction","");
		 NameValuePair secureHashNVP = new BasicNameValuePair("secureHash", "");
		 NameValuePair operatorIdNVP = new BasicNameValuePair("operatorId", operatorId);
		 NameValuePair channelTypeNVP = new BasicNameValuePair("channelType", "MPOS");
		 NameValuePair useSurchargeNVP = new BasicNameValuePair("useSurcharge", useSurcharge);
		 
		 // Pairs are written to the body in this list's order.
		 queryPairs.add(merchantIdNVP);
		 queryPairs.add(currCodeNVP);
		 queryPairs.add(amountNVP);
		 queryPairs.add(merRequestAmtNVP);
		 queryPairs.add(surchargeNVP);
		
		 queryPairs.add(orderRefNVP);
		 queryPairs.add(langNVP);
		 queryPairs.add(payTypeNVP);
		 queryPairs.add(pMethodNVP);
		 queryPairs.add(cardNoNVP);
		 queryPairs.add(epMonthNVP);
		 queryPairs.add(epYearNVP);
		 queryPairs.add(cardHolderNVP);
		 queryPairs.add(vbvTransactionNVP);
		 queryPairs.add(secureHashNVP);
		 queryPairs.add(operatorIdNVP);
		 queryPairs.add(channelTypeNVP);
		 queryPairs.add(useSurchargeNVP);

		HttpURLConnection conn = null;
		InputStream is = null;
		 try {
			 baseUrl = UrlParams.getPaymentUrl(payGate);
			 System.out.println("OTTO-----payGate:"+payGate+" , baseUrl:"+baseUrl);
			 URL url = new URL(baseUrl);

			 conn = (HttpURLConnection) url.openConnection();
			 SslHelper.configureHttps(conn);	        
			 // A read may wait up to 240 s (4 minutes) for the reply, while connecting is limited
			 // to 25 s.
			 conn.setReadTimeout(240000 /* milliseconds */);
			 conn.setConnectTimeout(25000 /* milliseconds */);
			 conn.setRequestMethod("POST");
			 conn.setDoInput(true);
			 conn.setDoOutput(true);

			 // Any exception from here up to getInputStream is caught by the outer catch.
			 OutputStream os = conn.getOutputStream();
			 BufferedWriter writer = new BufferedWriter(
					 new OutputStreamWriter(os, "UTF-8"));

			 String manualQuery = UrlParams.buildQueryString(queryPairs);
			 writer.write(manualQuery);
			 // Masking works by replacing the literal name=value text of the auth code and the
			 // operator id.
			 System.out.println("OTTO-----manualQuery:"+manualQuery.replace("cardNo="+argAuthCode, "cardNo=****").replace("operatorId="+operatorId, "operatorId=****"));
			 writer.flush();
			 writer.close();
			 os.close();

			 is = conn.getInputStream();
			 BufferedReader rd = null;
			 try {
				 rd = new BufferedReader(new InputStreamReader(is));
				 String line;
				 // Each line is appended and the whole body is parsed again, so the map always
				 // reflects all the text so far.
				 while ((line = rd.readLine()) != null) {
					 responseBody += line;
					 this.responseMap = UrlParams.parseQueryString(responseBody);
					 String PayRef = responseMap.get("PayRef");
					 String errcode = responseMap.get("errMsg");
					 String successcode = responseMap.get("successcode");
					 // The continue statements skip the "1" entry, so each line logs exactly one
					 // branch.
					 if (successcode != null) {
						 if (successcode.equals("0")) {
							 String amt = responseMap.get("Amt");
							 String Currcode = responseMap.get("Cur");
							 String PayMethod = responseMap.get("PayMethod");
							 responseLog += "\r\n"+"2 successcode:"+successcode+",PayRef:"+PayRef+",amount:"+amt+",Currcode:"+Currcode+",PayMethod:"+PayMethod+",errcode"+errcode
									 +"------amount:"+amount
									 +",currCode:"+currCode
									 +",orderRef:"+merchantRef
									 +",auth_code:****"
									 +",pMethod:"+pmethod
									 +"  ******  ";
							 continue;
						 } else {
							 responseLog += "\r\n"+"5 successcode:"+successcode+",PayRef:"+PayRef+",errcode"+errcode
									 +"------amount:"+amount
									 +",currCode:"+currCode
									 +",orderRef:"+merchantRef
									 +",auth_code:****"
									 +",pMethod:"+pmethod
									 +"  ******  ";
							 continue;
						 }
					 }
					 responseLog += "1 successcode:null,PayRef:"+PayRef+",errcode"+errcode
							 +"------amount:"+amount
							 +",currCode:"+currCode
							 +",orderRef:"+merchantRef
							 +",auth_code:****"
							 +",pMethod:"+pmethod
							 +"  ******  ";
				 }
				 // Reached only when the reply ends without an exception.
				 responseLog+="\r\n"+"while null"+"  ******  ";
				
			 } catch (Exception e) {
				 responseLog+="\r\n"+"while failed catch,"+e+"  ******  ";
				 // A read error gets the outer catch's failure body, not the lines read so far.
				 responseBody = "successcode=2&Ref=&PayRef=&Amt=&Cur=&prc=-9&src=-9&Ord=&Holder=&AuthId=&TxTime=&errMsg=Http Request Error";
				 e.printStackTrace();
			 } finally {
				 if (rd != null) {
					 try{
						responseLog+="\r\n"+"while finally try"+"  ******  ";
						 rd.close();
					 } catch (IOException e) {
						 responseLog+="\r\n"+"while finally failed,"+e+"  ******  ";
						 e.printStackTrace();
					 }
				 }
				 responseLog+="\r\n"+"while finally"+"  ******  ";
			 }

		 } catch (Exception e) {
			 responseLog +="\r\n"+"call api failed,"+e+"  ******  ";
			 // A failure in connecting, writing or opening the reply swaps in this fixed body. Its
			 // successcode 2 sends showResult down the fail branch with errMsg "Http Request
			 // Error".
			 responseBody = "successcode=2&Ref=&PayRef=&Amt=&Cur=&prc=-9&src=-9&Ord=&Holder=&AuthId=&TxTime=&errMsg=Http Request Error";
			 e.printStackTrace();
		 } finally {
			 if (conn != null) {
				 // Runs on success and on failure.
				 conn.disconnect();
			 }
		 }
		 System.out.println("OTTO-----alipay feedback result:"+responseLog);
		 System.out.println("OTTO-----result"+ responseBody);

		 // merName is URI-encoded so that characters such as & or = in it cannot break the pair
		 // format when showResult parses the body.
		 responseBody = responseBody + "&merchantId="+merchantId+"&merName="+Uri.encode(merName);
		 Log.d("OTTO","OTTO-----feedback result:"+responseLog);
		 Log.d("OTTO","OTTO-----result"+ responseBody);
		 System.out.println("OTTO-----MAP:"+responseMap);
		 return responseBody;
	}

	@Override
	protected void onPostExecute(String result) {      
		// Runs on the UI thread after doInBackground returns.
		showResult(result);      
    }
	
	@Override
    protected void onPreExecute() {
		System.out.println("OTTO----progressDialog.show1");
		// Shown on the UI thread before doInBackground starts.
		progressDialog.show();
		System.out.println("OTTO----progressDialog.show2");
	}
	
	
	protected void showResult(String result) {
		// This parses the responseBody field, which holds the same string as result.
		responseMap = UrlParams.parseQueryString(responseBody);
		String merchantId = responseMap.get("merchantId");
        String merName = responseMap.get("merName");        
		String successcode = responseMap.get("successcode");
		String PayRef = responseMap.get("PayRef");
		String errcode = responseMap.get("errMsg");
		String Ref = responseMap.get("Ref");
		String amount = responseMap.get("Amt");
		String Currcode = responseMap.get("Cur");
		String TxTime = responseMap.get("TxTime");
		  
		String currency= CurrencyUtil.getCurrencyName(Currcode);

        // A null successcode and any code other than "0", including 2 from the failure body, both
        // go to returnFailResult.
        if(successcode == null) {
			System.out.println("OTTO-----successcod:null"+",Ref:"+Ref+",PayRef:"+PayRef+",amount:"+amount+",Currcode"+currency+",TxTime:"+TxTime+",errcode:"+errcode);
			paymentTab.returnFailResult(successcode, merchantId, merName, payType, pMethod, operatorId, cardNo, Ref, PayRef, amount, merRequestAmt, surcharge, currency, TxTime, errcode);
        } else if(successcode.equals("0")) {
			System.out.println("OTTO-----successcod:"+successcode+",Ref:"+Ref+",PayRef:"+PayRef+",amount:"+amount+",Currcode"+currency+",TxTime:"+TxTime+",errcode:"+errcode);
            // The argument order differs from returnFailResult: here the reply values come first
            // and the request values last.
            paymentTab.returnSuccessResult(successcode, Ref, PayRef, amount, merRequestAmt, surcharge, currency, TxTime, errcode, merchantId, merName, payType, pMethod, operatorId, cardNo);
        } else {
        	System.out.println("OTTO-----successcod:"+successcode+",Ref:"+Ref+",PayRef:"+PayRef+",amount:"+amount+",Currcode"+currency+",TxTime:"+TxTime+",errcode:"+errcode);
        	paymentTab.returnFailResult(successcode, merchantId, merName, payType, pMethod, operatorId, cardNo, Ref, PayRef, amount, merRequestAmt, surcharge, currency, TxTime, errcode);
        }
        
        System.out.println("OTTO----progressDialog.dismiss1");
        // Dismissed only after the callback returns.
        progressDialog.dismiss();
        System.out.println("OTTO----progressDialog.dismiss2");
	}
}
