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

public class PaymentTask extends AsyncTask<String, Void, Object> {
	private HashMap<String, String> responseMap = null;
	private String url = null;
	private String responseBody = "";
	private boolean requestFailed = false;
	private ProgressDialog progressDialog;
	private Submit submitListener;
	private String secretKey;
	InputStream inputStream = null;
	public String extraInfo = "";
	
	public PaymentTask(Submit listener, ProgressDialog dialog, String secretKey){
		this.submitListener = listener;
		this.progressDialog = dialog;
		this.secretKey = secretKey;
	}

	@Override
	protected Object doInBackground(String[] params) {
		return sendPayment((String[]) params);
	}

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
		String maskCreditCardNo = args[12];
		String lang = args[13];
		extraInfo = args[14];

		BasicNameValuePair merchantIdPair = new BasicNameValuePair("merchantId", merchantId);
		BasicNameValuePair currCodePair = new BasicNameValuePair("currCode", currCode);
		BasicNameValuePair amountPair = new BasicNameValuePair("amount", amount);
		BasicNameValuePair langPair = new BasicNameValuePair("lang", lang);
		BasicNameValuePair payTypePair = new BasicNameValuePair("payType", payType);
		BasicNameValuePair orderRefPair = new BasicNameValuePair("orderRef", orderRef);
		BasicNameValuePair remarkPair = new BasicNameValuePair("remark", remark);
		BasicNameValuePair vbvPair = new BasicNameValuePair("vbvTransaction", "");
		BasicNameValuePair secureHashPair = new BasicNameValuePair("secureHash", secureHash);
		BasicNameValuePair encryptModePair = new BasicNameValuePair("encryptMode", encryptMode);
		BasicNameValuePair encryptAlgoPair = new BasicNameValuePair("encryptAlgo", encryptAlgo);
		BasicNameValuePair encryptedDataPair = new BasicNameValuePair("encryptedData", encryptedData);
		BasicNameValuePair channelPair = new BasicNameValuePair("channelType", "MPOS");

		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(merchantIdPair);
		postData.add(currCodePair);
		postData.add(amountPair);
		postData.add(langPair);
		postData.add(payTypePair);
		postData.add(orderRefPair);
		postData.add(remarkPair);
		postData.add(vbvPair);
		postData.add(secureHashPair);
		postData.add(encryptModePair);
		postData.add(encryptAlgoPair);
		postData.add(encryptedDataPair);
		postData.add(channelPair);
		if(securityCodeFlag.equalsIgnoreCase("true")){
			BasicNameValuePair securityCodePair = new BasicNameValuePair("securityCode", securityCode);
			postData.add(securityCodePair);
		}

		HttpURLConnection urlConnection = null;
		try {
			url = UrlParams.getBankCode(secretKey);

			URL urlObject = new URL(url);
			urlConnection = (HttpURLConnection) urlObject.openConnection();
			SslHelper.configureHttps(urlConnection);

			urlConnection.setReadTimeout(30000);
			urlConnection.setConnectTimeout(25000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			OutputStream outputStream = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			writer.write(UrlParams.buildQueryString(postData));
			writer.flush();
			writer.close();
			outputStream.close();

			InputStream in = urlConnection.getInputStream();

			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(in));
				String line = "";
				while ((line = reader.readLine()) != null) {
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
		responseMap = UrlParams.parseQueryString(responseBody);

		String payRef = responseMap.get("PayRef");
		String errMsg = responseMap.get("errMsg");
		String successCode = responseMap.get("successcode");
		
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
			String ecmMonth = responseMap.get("epMonth");
			String epYear = responseMap.get("epYear");
			String payMethod = responseMap.get("PayMethod");
			String oriPayRef = responseMap.get("Ord");
			String authId = responseMap.get("AuthId");

			submitListener.goToSignature(amt, cur, holder, oriPayRef, authId, txTime, payRef, maskCardNo, ecmMonth, epYear, payMethod, extraInfo);
		} else if (successCode.equals("-1")) {
			submitListener.goToTestFail(errMsg, payRef);
		} else if (successCode.equals("1")) {
			submitListener.goToFail(errMsg, payRef);
		}

		progressDialog.dismiss();
	}
}
