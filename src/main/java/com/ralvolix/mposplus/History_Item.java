/*
 * Shows one history order from the intent's extras, turning the card brand, status and date into
 * their display forms. Print builds label and value maps for ReceiptPrinter and sends them to the
 * Bluetooth printer saved in Settings. Send first checks that an API id is stored, then opens
 * DialogSendReceipt with the merchant id, payment reference, gateway and merchant name. Back is
 * handed to the parent group, which owns the screen stack.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolix.mposplus.Printer.ReceiptPrinter;

import java.util.Map;
import java.util.TreeMap;

/**
 * One order of the history list: its detail, with print and send receipt. Back returns to the list.
 */
public class History_Item extends Activity {

	/**
	 * Extras are kept as fields because print and send read them after onCreate.
	 */
	String merchantId;
	String merchantName;
	String amount;
	String currencyCode;
	String payMethod;
	String payRef;
	String merRef;
	String cardNo;
	String statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history__item);

		Intent intent = getIntent();
		merchantId = intent.getStringExtra("merchantId");
		merchantName = intent.getStringExtra("merName");
		amount = intent.getStringExtra("Amount");
		currencyCode = intent.getStringExtra("CurrCode");
		// The match ignores case, so "master" or "MASTER" also becomes "MasterCard"; any other
		// brand, or null, is kept as it came.
		payMethod = "Master".equalsIgnoreCase(intent.getStringExtra("payMethod")) ? "MasterCard"
				: intent.getStringExtra("payMethod");
		payRef = intent.getStringExtra("payRef");
		merRef = intent.getStringExtra("merRef");
		cardNo = intent.getStringExtra("cardNo");
		// The raw status code is turned into display text once, and that text is also what the
		// receipt prints.
		statusText = History_List.statusLabel(this, intent.getStringExtra("status"));

		((TextView) findViewById(R.id.edtMername)).setText(merchantName);
		((TextView) findViewById(R.id.edtAmount)).setText(amount);
		((TextView) findViewById(R.id.edtCurrCode)).setText(CurrencyUtil.getCurrencyName(currencyCode));
		((TextView) findViewById(R.id.edtPayMethod)).setText(payMethod);
		((TextView) findViewById(R.id.edtPayRef)).setText(payRef);
		((TextView) findViewById(R.id.edtMerRef)).setText(merRef);
		((TextView) findViewById(R.id.edtCardNo)).setText(cardNo);
		((TextView) findViewById(R.id.edtCardHolder)).setText(intent.getStringExtra("cardHolder"));
		((TextView) findViewById(R.id.edtDate)).setText(History_List.displayDate(intent.getStringExtra("date")));
		((TextView) findViewById(R.id.edtStatus)).setText(statusText);
		((TextView) findViewById(R.id.edtRemark)).setText(intent.getStringExtra("remark"));

		Button printButton = (Button) findViewById(R.id.his_print_receipt);
		printButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				printReceipt();
			}
		});
		Button sendButton = (Button) findViewById(R.id.his_send_receipt);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendReceipt();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The group pops this screen and keeps historyDepth in step.
		getParent().onBackPressed();
	}

	/**
	 * Read afresh on each call, so a printer or gateway changed in Settings is used on the next
	 * tap.
	 */
	private SharedPreferences settings() {
		return getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
	}

	/** Prints on the chosen Bluetooth printer, with the labels and values the payment receipts use. */
	void printReceipt() {
		Map<String, String> labels = new TreeMap<String, String>();
		labels.put("MerchantName", merchantName);
		labels.put("Operator", getString(R.string.print_operator));
		labels.put("Title", getString(R.string.print_receipt));
		labels.put("TotalAmount", getString(R.string.print_amount));
		labels.put("Surcharge", getString(R.string.print_surcharge));
		labels.put("MerRequestAmt", getString(R.string.print_merRequestAmt));
		labels.put("PayMethod", getString(R.string.print_paymethod));
		labels.put("PayStatus", getString(R.string.print_PayStatus));
		labels.put("CardNo", getString(R.string.print_cardno));
		labels.put("MerchantRef", getString(R.string.print_merchantRef));
		labels.put("PaymentRef", getString(R.string.print_paymentRef));
		labels.put("note", getString(R.string.print_note));
		// Only an English locale gives "F"; Chinese and any other language give "T".
		labels.put("isCN", "en".equals(getResources().getConfiguration().locale.getLanguage()) ? "F" : "T");
		Map<String, String> values = new TreeMap<String, String>();
		// The merchant id fills the operator number line.
		values.put("OperatorNumber", merchantId);
		// The symbol, not the code, is printed: "344" prints as "HK$", and an unknown code prints
		// as itself.
		values.put("CurrCode", CurrencyUtil.getCurrencySymbol(currencyCode));
		values.put("Amount", amount);
		// A history order carries only the total, so the surcharge and requested-amount lines are
		// left empty.
		values.put("Surcharge", "");
		values.put("MerRequestAmt", "");
		values.put("PayMethod", payMethod);
		values.put("PayStatus", statusText);
		values.put("CardNo", cardNo);
		values.put("MerchantRef", merRef);
		values.put("PaymentRef", payRef);
		// With no printer chosen, the address and name are empty strings, and ReceiptPrinter gets
		// them as they are.
		new ReceiptPrinter(this, settings().getString(AppConstants.KEY_DEVICE_ADDRESS, ""),
				settings().getString(AppConstants.KEY_DEVICE_NAME, ""), labels, values, null).print();
	}

	/** Opens the email/SMS receipt dialog when the API id and password are set. */
	void sendReceipt() {
		String[] credentials = History_List.loadApiCredentials(this, merchantId, merchantName);
		// Only the API id is checked; an empty id stops here with a toast and no dialog.
		if (credentials[0].length() == 0) {
			Toast.makeText(this, getString(R.string.apiID_pw_notset), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent();
		// These extra names are the ones DialogSendReceipt reads in onCreate.
		i.putExtra("merchantId", merchantId);
		i.putExtra("payRef", payRef);
		// Falls back to DEFAULT_PAY_GATE when Settings has no gateway saved.
		i.putExtra("payGate", settings().getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE));
		i.putExtra("merName", merchantName);
		i.setClass(this, DialogSendReceipt.class);
		startActivity(i);
	}

	/** Public, as HistoryGroup forwards its results (request 1) here; nothing more to do with them. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
