/*
 * Posts a card payment request on a background thread and passes the outcome to the Submit
 * listener. The caller gives execute fifteen positional strings, and sendPayment turns them into
 * form fields. It POSTs them as a UTF-8 query string to the URL that UrlParams builds from
 * baseUrl, appending the reply to responseBody. Failures are recorded in requestFailed instead of
 * being thrown. On the UI thread, handleResult parses responseBody, picks a Submit callback from
 * successcode and then dismisses the progress dialog shown in onPreExecute.
 */
package com.ralvolix.mposplus;

import android.app.ProgressDialog;
import android.os.AsyncTask;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * AsyncTask allows each instance to execute only once, which matches the per-run state kept in
 * responseBody and requestFailed.
 */
public class PaymentTask extends AsyncTask<String, Void, Object> {
	private HashMap<String, String> responseMap = null;
	private String url = null;
	/**
	 * Starts empty and grows by concatenation for each line read, so after a failure it may be
	 * empty or partial.
	 */
	private String responseBody = "";
	private boolean requestFailed = false;
	private ProgressDialog progressDialog;
	private Submit submitListener;
	private String baseUrl;
	InputStream inputStream = null;
	/**
	 * Set from args[14] on the background thread and read later on the UI thread, when it is
	 * forwarded to goToSignature.
	 */
	public String surcharge = "";
	
	public PaymentTask(Submit listener, ProgressDialog dialog, String baseUrl){
		this.submitListener = listener;
		this.progressDialog = dialog;
		this.baseUrl = baseUrl;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return sendPayment(params);
	}

	/**
	 * Needs at least 15 args in this fixed order. With fewer, ArrayIndexOutOfBoundsException is
	 * thrown before any network work and propagates out of doInBackground.
	 */
	protected String sendPayment(String... args) {
		String securityCodeFlag = args[0];
		String securityCode = args[1];
		String merchantId = args[2];
		String currCode = args[3];
		String amount = args[4];
		String payType = args[5];
		String orderRef = args[6];
		String remark = args[7];
		String secureHash = args[8];
		String encryptMode = args[9];
		String encryptAlgo = args[10];
		String encryptedData = args[11];
		String operatorId = args[12];
		String lang = args[13];
		surcharge = args[14];

		BasicNameValuePair merchantIdParam = new BasicNameValuePair("merchantId", merchantId);
		BasicNameValuePair currCodeParam = new BasicNameValuePair("currCode", currCode);
		BasicNameValuePair amountParam = new BasicNameValuePair("amount", amount);
		BasicNameValuePair langParam = new BasicNameValuePair("lang", lang);
		BasicNameValuePair payTypeParam = new BasicNameValuePair("payType", payType);
		BasicNameValuePair orderRefParam = new BasicNameValuePair("orderRef", orderRef);
		BasicNameValuePair remarkParam = new BasicNameValuePair("remark", remark);
		// Always sent, with an empty value.
		BasicNameValuePair vbvTransactionParam = new BasicNameValuePair("vbvTransaction", "");
		BasicNameValuePair secureHashParam = new BasicNameValuePair("secureHash", secureHash);
		BasicNameValuePair encryptModeParam = new BasicNameValuePair("encryptMode", encryptMode);
		BasicNameValuePair encryptAlgoParam = new BasicNameValuePair("encryptAlgo", encryptAlgo);
		BasicNameValuePair encryptedDataParam = new BasicNameValuePair("encryptedData", encryptedData);
		BasicNameValuePair channelTypeParam = new BasicNameValuePair("channelType", "MPOS");

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(merchantIdParam);
		nameValuePairs.add(currCodeParam);
		nameValuePairs.add(amountParam);
		nameValuePairs.add(langParam);
		nameValuePairs.add(payTypeParam);
		nameValuePairs.add(orderRefParam);
		nameValuePairs.add(remarkParam);
		nameValuePairs.add(vbvTransactionParam);
		nameValuePairs.add(secureHashParam);
		nameValuePairs.add(encryptModeParam);
		nameValuePairs.add(encryptAlgoParam);
		nameValuePairs.add(encryptedDataParam);
		nameValuePairs.add(channelTypeParam);
		// securityCode is added only when the flag reads true in any letter case. Any other value,
		// such as false or an empty string, leaves it out.
		if(securityCodeFlag.equalsIgnoreCase("true")){
			BasicNameValuePair securityCodeParam = new BasicNameValuePair("securityCode", securityCode);
			nameValuePairs.add(securityCodeParam);
		}

		HttpURLConnection urlConnection = null;
		try {
			url = UrlParams.getPaymentUrl(baseUrl);

			URL urlObject = new URL(url);
			urlConnection = (HttpURLConnection) urlObject.openConnection();
			SslHelper.configureHttps(urlConnection);

			// Values are in milliseconds: 25 s to connect and 30 s between reads. When either runs
			// out, a catch below sets requestFailed.
			urlConnection.setReadTimeout(30000);
			urlConnection.setConnectTimeout(25000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			OutputStream outputStream = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			writer.write(UrlParams.buildQueryString(nameValuePairs));
			writer.flush();
			writer.close();
			outputStream.close();

			// HttpURLConnection throws IOException here for error statuses of 400 and above, so an
			// HTTP error reply is handled as a failed request and its body is not read.
			InputStream in = urlConnection.getInputStream();

			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(in));
				String line = "";
				while ((line = reader.readLine()) != null) {
					// readLine strips line breaks, so a reply of a=1 and b=2 on two lines is
					// stored as a=1b=2.
					responseBody += line;
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestFailed = true;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestFailed = true;
			if (urlConnection != null) urlConnection.disconnect();
		}
		
		return responseBody;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	protected void handleResult(String result) {
		// Parses the field rather than the argument; both hold the same string. HashMap keys are
		// case-sensitive, so successcode is looked up in lower case while PayRef is capitalised.
		responseMap = UrlParams.parseQueryString(responseBody);

		String payRef = responseMap.get("PayRef");
		String errMsg = responseMap.get("errMsg");
		String successCode = responseMap.get("successcode");
		
		// requestFailed is checked before any parsed code, so even a partial reply goes to
		// goToTestFail with the network error text, and payRef may be null there.
		if(requestFailed){
			submitListener.goToTestFail(submitListener.getString(R.string.network_error), payRef);
		} else if(successCode == null){
			submitListener.goToFail("", payRef);	
		} else if (successCode.equals("0")) {
			String amt = responseMap.get("Amt");
			String cur = responseMap.get("Cur");
			String holder = responseMap.get("Holder");
			String txTime = responseMap.get("TxTime");
			String maskCardNo = responseMap.get("MaskedCardNo");
			String epMonth = responseMap.get("epMonth");
			String epYear = responseMap.get("epYear");
			String payMethod = responseMap.get("PayMethod");
			String oriPayRef = responseMap.get("Ord");
			String authId = responseMap.get("AuthId");

			// For example, successcode=0 lands here: Ord is passed as oriPayRef, together with the
			// surcharge taken from args[14].
			submitListener.goToSignature(amt, cur, holder, oriPayRef, authId, txTime, payRef, maskCardNo, epMonth, epYear, payMethod, surcharge);
		} else if (successCode.equals("-1")) {
			submitListener.goToTestFail(errMsg, payRef);
		} else if (successCode.equals("1")) {
			submitListener.goToFail(errMsg, payRef);
		}

		// Reached on every path. With a successcode such as 2 that matches no branch, no callback
		// runs and only the dialog is dismissed.
		progressDialog.dismiss();
	}
}
