/*
 * Searches the gateway's order list for one merchant and shows the matching orders. onCreate
 * builds the POST fields from the search extras and from the API id and password that
 * loadApiCredentials reads, then runs HistoryTask. The task's background step posts the fields and
 * parses an XML reply into records. Its onPostExecute, on the UI thread, then either shows a
 * message or fills the list through showRecords. A tap on a row passes that record's fields to
 * History_Item inside the parent TabGroupActivity.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * The orders that match HistoryTab's search, asked of the gateway's order list with the API id and
 * password from the settings. A tap opens History_Item; Back returns to the search.
 */
public class History_List extends Activity {

	ListView listView;
	TextView emptyView;
	/**
	 * Starts empty and is replaced by the parsed list only when the reply is XML, so a plain-text
	 * reply leaves it empty. Row positions in the list view match its indexes, which the click
	 * handler relies on.
	 */
	List<TransactionRecord> records = new ArrayList<TransactionRecord>();
	String merchantId;
	String merchantName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_list);
		listView = (ListView) findViewById(R.id.llist);
		emptyView = (TextView) findViewById(R.id.empty_view);

		Intent intent = getIntent();
		merchantId = intent.getStringExtra("merchantId");
		merchantName = intent.getStringExtra("merName");
		// Both entries are empty strings when the merchant has no stored API id or password, and
		// they are still sent.
		String[] credentials = loadApiCredentials(this, merchantId, merchantName);

		final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("merchantId", merchantId));
		nameValuePairs.add(new BasicNameValuePair("loginId", credentials[0]));
		nameValuePairs.add(new BasicNameValuePair("password", credentials[1]));
		nameValuePairs.add(new BasicNameValuePair("orderStatus", intent.getStringExtra("filterStatus")));
		// HistoryTab hands the dates as dd/MM/yyyy; the gateway takes ddMMyyyyHHmmss.
		nameValuePairs.add(new BasicNameValuePair("startDate", intent.getStringExtra("fromDate").replace("/", "") + "000000"));
		// A ten-character date loses its two slashes to leave eight digits, and the six-digit time
		// makes the fourteen the gateway reads. The end of the range takes the last second of the
		// day, so that whole day is included.
		nameValuePairs.add(new BasicNameValuePair("endDate", intent.getStringExtra("toDate").replace("/", "") + "235959"));
		nameValuePairs.add(new BasicNameValuePair("sortOrder", "desc"));
		String refNo = intent.getStringExtra("refno");
		// A blank or missing reference adds no filter. Otherwise refFilter "MerRef" searches the
		// merchant's own reference as orderRef, and any other value searches the gateway's payRef.
		if (refNo != null && refNo.trim().length() > 0) {
			nameValuePairs.add(new BasicNameValuePair("MerRef".equals(intent.getStringExtra("refFilter")) ? "orderRef" : "payRef",
					refNo.trim()));
		}
		new HistoryTask().execute(nameValuePairs);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The fields as OrderListHandler keeps them (see there).
				TransactionRecord rec = records.get(position);
				Intent i = new Intent(getParent(), History_Item.class);
				i.putExtra("merchantId", merchantId);
				i.putExtra("merName", merchantName);
				i.putExtra("CurrCode", rec.getTxTime());
				i.putExtra("Amount", rec.getPMethod());
				i.putExtra("payMethod", rec.getAuthCode());
				i.putExtra("payRef", rec.getOriginalOrderRef());
				i.putExtra("merRef", rec.getOriginalPayRef());
				i.putExtra("cardNo", rec.getCardHolder());
				i.putExtra("date", rec.getTimestamp());
				i.putExtra("cardHolder", rec.getMerchantId());
				i.putExtra("status", rec.getCardNo());
				i.putExtra("remark", rec.getSurcharge());
				AppConstants.historyDepth = 2;
				((TabGroupActivity) getParent()).startChildActivity("HistoryItem", i);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The group pops this screen and keeps historyDepth in step.
		getParent().onBackPressed();
	}

	/**
	 * API id and password of the merchant from the credential database, as VoidTab reads them;
	 * empty when not set.
	 */
	static String[] loadApiCredentials(Context context, String merchantId, String merchantName) {
		// Starts as two empty strings, which the caller gets back when either stored value is null
		// or the lookup fails before any decrypt.
		String[] credentials = { "", "" };
		CredentialDb credentialDb = new CredentialDb(context);
		try {
			DesCipher cipher = new DesCipher(merchantName);
			// The merchant id is stored encrypted with the cipher keyed by the merchant name, so
			// the where argument must be encrypted the same way to match the row.
			String[] args = { cipher.encrypt(merchantId) };
			String apiId = credentialDb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID, AppConstants.WHERE_MERCHANT_ID, args);
			String apiPassword = credentialDb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_PASSWORD, AppConstants.WHERE_MERCHANT_ID, args);
			if (apiId != null && apiPassword != null) {
				credentials[0] = cipher.decrypt(apiId);
				credentials[1] = cipher.decrypt(apiPassword);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the database even when a lookup or decrypt throws.
			credentialDb.close();
		}
		return credentials;
	}

	/** The status word of the gateway in the screen's language. */
	static String statusLabel(Context context, String status) {
		// The two arrays are parallel, so the status at index i shows labels[i]. Matching ignores
		// case, so "voided" shows the voided text. An unknown status is returned unchanged, and
		// null stays null.
		String[] words = { "Accepted", "Accepted_Adj", "Authorized", "Rejected", "Voided", "Refunded", "Pending" };
		int[] labels = { R.string.accepted, R.string.accepted_adj, R.string.authorized, R.string.rejected,
				R.string.voided, R.string.refunded, R.string.pending };
		for (int i = 0; i < words.length; i++) {
			if (words[i].equalsIgnoreCase(status)) {
				return context.getString(labels[i]);
			}
		}
		return status;
	}

	/** ddMMyyyyHHmmss as dd/MM/yyyy HH:mm:ss. */
	static String displayDate(String date) {
		// Needs at least 14 characters; a shorter value throws StringIndexOutOfBoundsException.
		// The value is cut at 2, 4, 8, 10, 12 and 14 and joined with slashes, a space and colons.
		return date.substring(0, 2) + "/" + date.substring(2, 4) + "/" + date.substring(4, 8) + " "
				+ date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12, 14);
	}

	/**
	 * Only one of the list and the message view is visible at a time; this shows the message.
	 */
	void showMessage(String message) {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText(message);
	}

	void showRecords() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (TransactionRecord rec : records) {
			Map<String, String> row = new HashMap<String, String>();
			// Line one is the currency name, the amount and the translated status. Line two is the
			// order reference, the payment reference and the formatted date, read through the
			// getters OrderListHandler fills.
			row.put("line1", CurrencyUtil.getCurrencyName(rec.getTxTime()) + " " + rec.getPMethod() + "   "
					+ statusLabel(this, rec.getCardNo()));
			row.put("line2", rec.getOriginalOrderRef() + " / " + rec.getOriginalPayRef() + "   "
					+ displayDate(rec.getTimestamp()));
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "line1", "line2" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private class HistoryTask extends AsyncTask<List<BasicNameValuePair>, Void, String> {

		@Override
		protected String doInBackground(List<BasicNameValuePair>... params) {
			// Runs on a worker thread and reads the gateway choice from the settings each time the
			// task runs.
			SharedPreferences settings = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
			try {
				String text = UrlParams.post(UrlParams.getOrderListUrl(settings.getString(AppConstants.KEY_PAY_GATE,
						AppConstants.DEFAULT_PAY_GATE)), params[0]).trim();
				// Only a reply starting with '<' is parsed. Error texts such as a bad login come
				// back as plain words and leave records empty.
				if (text.startsWith("<")) {
					OrderListHandler handler = new OrderListHandler();
					Xml.parse(new ByteArrayInputStream(text.getBytes("UTF-8")), Xml.Encoding.UTF_8, handler);
					records = handler.getRecords();
				}
				return text;
			} catch (Exception e) {
				e.printStackTrace();
				// Null marks a network or parse failure, which onPostExecute shows as a network
				// error.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			if (response == null) {
				showMessage(getString(R.string.network_error));
			} else if ("Invalid login name".equalsIgnoreCase(response)) {
				showMessage(getString(R.string.invalid_login_name));
			} else if ("Invalid password".equalsIgnoreCase(response)) {
				showMessage(getString(R.string.invalid_password));
			} else if (records.isEmpty()) {
				showMessage(getString(R.string.noResFound));
			} else {
				showRecords();
			}
		}
	}
}
