package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The launcher: logs the merchant in at the gateway, stores what the other screens read (the
 * "Merchant Data" preferences, the merchant's row in CredentialDb, the "Session Data" flags) and
 * starts Home. A session kept with "keep login" goes straight to Home.
 */
public class Login extends Activity {

	EditText merchantIdText, userIdText, passwordText;
	CheckBox keepLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences session = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
		if (session.getBoolean("remember", false) && session.getBoolean("user_logged_in", false)) {
			goHome();
			return;
		}
		setContentView(R.layout.activity_login);
		merchantIdText = (EditText) findViewById(R.id.merchantID);
		userIdText = (EditText) findViewById(R.id.userID);
		passwordText = (EditText) findViewById(R.id.password);
		keepLogin = (CheckBox) findViewById(R.id.keepLogin);
		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String merchantId = merchantIdText.getText().toString().trim();
				String userId = userIdText.getText().toString().trim();
				String password = passwordText.getText().toString();
				if (merchantId.length() == 0 || userId.length() == 0 || password.length() == 0) {
					Toast.makeText(Login.this, R.string.login_fill, Toast.LENGTH_SHORT).show();
					return;
				}
				String payGate = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE)
						.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
				new LoginTask(UrlParams.getLoginUrl(payGate)).execute(merchantId, userId, password);
			}
		});
	}

	void goHome() {
		startActivity(new Intent(this, Home.class));
		finish();
	}

	/**
	 * Stores the merchant of a successful login reply and the session flags.
	 */
	void storeMerchant(HashMap<String, String> reply) throws Exception {
		String merName = reply.get("merName");
		DesCipher mc = new DesCipher(merName);
		SharedPreferences.Editor merchant = getApplicationContext()
				.getSharedPreferences(AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE).edit();
		merchant.clear();
		merchant.putString(AppConstants.MER_NAME, merName);
		String[] encrypted = { AppConstants.MERCHANT_ID, AppConstants.PAY_METHOD_LIST, AppConstants.RAW_RATE,
				AppConstants.RAW_FIXED, AppConstants.KEY_ENC_FIXED, AppConstants.HIDE_SURCHARGE, AppConstants.PARTNER_LOGO };
		for (String key : encrypted) {
			merchant.putString(key, mc.encrypt(reply.get(key)));
		}
		// Refund flags ("T"/"F") under encrypted key names
		String[] refunds = { AppConstants.KEY_VISA_REFUND, AppConstants.KEY_AMEX_REFUND,
				AppConstants.KEY_MASTER_REFUND, AppConstants.KEY_JCB_REFUND };
		for (String key : refunds) {
			merchant.putString(mc.encrypt(key), reply.get(key));
		}
		merchant.commit();

		// The merchant's row and the plain rate, as the settings tab stores them: unless the fixed
		// flag is "F", the surcharge switch is on for a rate above 0; with "F", a new row gets the
		// switch off and an existing one keeps what the user set in it
		String rate = reply.get(AppConstants.RAW_RATE);
		boolean userSwitch = "F".equals(reply.get(AppConstants.KEY_ENC_FIXED));
		String[] merId = { mc.encrypt(reply.get("merchantId")) };
		ContentValues row = new ContentValues();
		row.put(AppConstants.CURR_CODE_COLUMN, mc.encrypt(reply.get("currCode")));
		row.put(AppConstants.COLUMN_OPERATOR_ID, mc.encrypt(reply.get("operatorId")));
		if (!userSwitch) {
			row.put(AppConstants.COLUMN_SURCHARGE_CAL,
					mc.encrypt(SettingTab.isNumeric(rate) && Double.valueOf(rate) > 0 ? "ON" : "OFF"));
		}
		CredentialDb db = new CredentialDb(this);
		SQLiteDatabase sql = db.getWritableDatabase();
		if (sql.update(AppConstants.TABLE_MERCHANT, row, AppConstants.WHERE_MERCHANT_ID, merId) == 0) {
			row.put(AppConstants.COLUMN_MERCHANT_ID, merId[0]);
			if (userSwitch) {
				row.put(AppConstants.COLUMN_SURCHARGE_CAL, mc.encrypt(AppConstants.DEFAULT_SURCHARGE_STATE));
			}
			sql.insert(AppConstants.TABLE_MERCHANT, null, row);
		}
		db.close();
		getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE).edit()
				.putString(AppConstants.KEY_RATE, rate).commit();

		SharedPreferences.Editor session = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE).edit();
		session.putBoolean("user_logged_in", true);
		session.putBoolean("remember", keepLogin.isChecked());
		session.putBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
		session.commit();
	}

	/**
	 * Posts merchantId, userId and password to the gateway's login address off the UI thread; the
	 * reply is a query string with successcode 0 (the merchant) or 1 (errMsg).
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog = new ProgressDialog(Login.this);
		private String url;

		LoginTask(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("merchantId", params[0]));
			nameValuePairs.add(new BasicNameValuePair("userId", params[1]));
			nameValuePairs.add(new BasicNameValuePair("password", params[2]));
			try {
				return UrlParams.post(url, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			HashMap<String, String> reply = UrlParams.parseQueryString(result);
			if ("0".equals(reply.get("successcode"))) {
				try {
					storeMerchant(reply);
					goHome();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String errMsg = reply.get("errMsg");
			Toast.makeText(Login.this, errMsg == null || errMsg.length() == 0 ? getString(R.string.network_error) : errMsg,
					Toast.LENGTH_LONG).show();
		}
	}
}
