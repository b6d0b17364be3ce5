/*
 * Checks one receipt address, then posts it to the gateway's send-receipt URL on an AsyncTask,
 * together with the merchant id, the payment reference and the API id and password. When both an
 * email and a mobile number are filled in, the email wins. A valid email clears the mobile fields,
 * so only the email reaches the gateway. The send button stays disabled from the request until the
 * reply. The reply's errMsg, or a network error, is then shown in the message line.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the gateway to send a payment's receipt to an email address, or by SMS to a mobile number
 * with its country code. Started with merchantId, payRef, payGate and merName; the merchant's API
 * id and password come from CredentialDb.
 */
public class DialogSendReceipt extends Activity {

	String merchantId;
	String payRef;
	String payGate;
	String merName;
	EditText emailInput;
	EditText countryCodeInput;
	EditText mobileInput;
	TextView messageView;
	Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_receipt);

		merchantId = getIntent().getStringExtra("merchantId");
		payRef = getIntent().getStringExtra("payRef");
		payGate = getIntent().getStringExtra("payGate");
		merName = getIntent().getStringExtra("merName");

		emailInput = (EditText) findViewById(R.id.receiptEmail);
		countryCodeInput = (EditText) findViewById(R.id.receiptCountryCode);
		mobileInput = (EditText) findViewById(R.id.receiptMobile);
		messageView = (TextView) findViewById(R.id.receiptMessage);
		sendButton = (Button) findViewById(R.id.btnSendReceipt);

		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String email = emailInput.getText().toString().trim();
				// Every '+' is removed, so "+852" becomes "852" and passes the 1 to 4 digit check.
				String countryCode = countryCodeInput.getText().toString().trim().replace("+", "");
				String mobile = mobileInput.getText().toString().trim();
				if (!"".equals(email)) {
					if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
						messageView.setText(R.string.receipt_invalid_email);
						return;
					}
					// Blanked so the gateway receives an empty countryCode and mobile when the
					// receipt goes by email.
					countryCode = "";
					mobile = "";
				} else if ("".equals(mobile)) {
					messageView.setText(R.string.receipt_no_address);
					return;
				} else if (!countryCode.matches("\\d{1,4}") || !mobile.matches("\\d{6,15}")) {
					messageView.setText(R.string.receipt_invalid_mobile);
					return;
				}

				// Element 0 is the API id, sent as loginId, and element 1 the password.
				String[] credentials = History_List.loadApiCredentials(DialogSendReceipt.this, merchantId, merName);
				sendButton.setEnabled(false);
				messageView.setText(R.string.please_wait);
				// The order of these arguments is the order of params in doInBackground.
				new SendReceiptTask().execute(credentials[0], credentials[1], email, countryCode, mobile);
			}
		});

		((Button) findViewById(R.id.btnCloseReceipt)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	class SendReceiptTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("merchantId", merchantId));
			nameValuePairs.add(new BasicNameValuePair("payRef", payRef));
			nameValuePairs.add(new BasicNameValuePair("loginId", params[0]));
			nameValuePairs.add(new BasicNameValuePair("password", params[1]));
			nameValuePairs.add(new BasicNameValuePair("email", params[2]));
			nameValuePairs.add(new BasicNameValuePair("countryCode", params[3]));
			nameValuePairs.add(new BasicNameValuePair("mobile", params[4]));
			try {
				// Any exception from the call or from building the URL ends as null, which
				// onPostExecute shows as a network error.
				return UrlParams.post(UrlParams.getSendReceiptUrl(payGate), nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			sendButton.setEnabled(true);
			HashMap<String, String> reply = result == null ? null : UrlParams.parseQueryString(result);
			// A reply without resultCode counts as a failed call; otherwise errMsg is shown for
			// any result code.
			if (reply == null || reply.get("resultCode") == null) {
				messageView.setText(R.string.network_error);
			} else {
				messageView.setText(reply.get("errMsg"));
			}
		}
	}
}
