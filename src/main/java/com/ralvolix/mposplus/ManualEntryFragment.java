/*
 * Shows a form for keying in a card and validates it before handing the values to the host
 * activity. newInstance stores the security-code flag in the arguments, and onCreateView reads it
 * back, builds the pay method spinner from the merchant's brands and wires the clear and submit
 * buttons. Submit runs check and, when it returns 0, calls the listener that onAttach took from
 * the host.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyed card form: card number (Luhn digit checked), holder, expiry month and year, the pay
 * method out of the merchant's card brands, and the security code when that setting is on.
 */
public class ManualEntryFragment extends android.support.v4.app.Fragment {
	/**
	 * This order is the spinner order; only names found in the merchant's pay method list are
	 * offered.
	 */
	private static final String[] CARD_BRANDS = { "VISA", "Master", "AMEX", "JCB", "Diners" };
	private ManualSubmitListener listener;
	private boolean securityCodeEnabled;

	static final ManualEntryFragment newInstance(boolean securityCodeEnabled) {
		ManualEntryFragment manual = new ManualEntryFragment();
		Bundle bdl = new Bundle();
		// onCreateView reads this key back, so the flag must reach the fragment through its
		// arguments.
		bdl.putBoolean("secOn", securityCodeEnabled);
		manual.setArguments(bdl);
		return manual;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity receives the submitted card, so any other host fails as soon as the
		// fragment is attached.
		if (activity instanceof ManualSubmitListener) {
			listener = (ManualSubmitListener) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implement ManualSubmitListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_manual, container, false);
		// check reads this field, so it holds the setting only once the view has been created.
		securityCodeEnabled = getArguments().getBoolean("secOn");
		final EditText cardNo = (EditText) v.findViewById(R.id.edtCardno);
		final EditText cardHolder = (EditText) v.findViewById(R.id.edtCardname);
		final EditText expMonth = (EditText) v.findViewById(R.id.edt2);
		final EditText expYear = (EditText) v.findViewById(R.id.edt3);
		final EditText cvv = (EditText) v.findViewById(R.id.edtCVV);
		final Spinner payMethod = (Spinner) v.findViewById(R.id.paymethod);
		cvv.setVisibility(securityCodeEnabled ? View.VISIBLE : View.GONE);

		// Only the card brands the merchant takes, as PaymentActivity shows their logos.
		String payMethodList = getActivity().getIntent().getStringExtra("payMethodList");
		List<String> methods = new ArrayList<String>();
		for (String brand : CARD_BRANDS) {
			// This is a case-sensitive substring test, so a brand counts when its name appears
			// anywhere in the list. With no list the spinner is empty, its selection is null and
			// check refuses the form.
			if (payMethodList != null && payMethodList.indexOf(brand) >= 0) {
				methods.add(brand);
			}
		}
		payMethod.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown_item, methods));

		((Button) v.findViewById(R.id.btn_clr)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the text fields only; the spinner keeps its choice.
				cardNo.setText("");
				cardHolder.setText("");
				expMonth.setText("");
				expYear.setText("");
				cvv.setText("");
			}
		});

		((Button) v.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String no = cardNo.getText().toString().trim();
				String name = cardHolder.getText().toString().trim();
				String month = expMonth.getText().toString().trim();
				String year = expYear.getText().toString().trim();
				// With the security code off, its field is hidden and an empty code is passed on.
				String code = securityCodeEnabled ? cvv.getText().toString().trim() : "";
				int error = check(no, name, month, year, code, payMethod.getSelectedItem());
				if (error != 0) {
					Toast.makeText(getActivity(), getString(error), Toast.LENGTH_SHORT).show();
				} else {
					// Passes the trimmed values with the month and year as typed, so "7" and "07"
					// both reach the listener unchanged.
					listener.onManualSubmit(no, name, month, year, (String) payMethod.getSelectedItem(), code);
				}
			}
		});
		return v;
	}

	/**
	 * The message of the first field refused, or 0 when the form may be submitted. Expiry: month
	 * 1-12, year of 2 or 4 digits; whether the card has expired is the issuer's answer.
	 */
	int check(String no, String name, String month, String year, String code, Object payMethod) {
		// Returns a string resource id, which is never 0, so 0 can mean the form passed. Fields
		// are tested in this order, and the first failure decides the message.
		if (no.equals("") || name.equals("") || month.equals("") || year.equals("") || payMethod == null
				|| (securityCodeEnabled && code.equals(""))) {
			return R.string.missing_mandatory_data;
		}
		// The digit test runs first, so the Luhn check only ever sees digits.
		if (!no.matches("\\d+") || !LuhnValidator.isValidLuhn(no)) {
			return R.string.please_input_correct_card_no;
		}
		// The digit pattern guards parseInt. Month 7 or 07 passes while 0 or 13 fails, and a year
		// of three digits fails.
		if (!month.matches("\\d{1,2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12
				|| !year.matches("\\d{2}|\\d{4}")) {
			return R.string.invalid_format;
		}
		if (securityCodeEnabled && !code.matches("\\d{3,4}")) {
			return R.string.pls_input_cvv;
		}
		return 0;
	}

	public interface ManualSubmitListener {
		void onManualSubmit(String cardNo, String name, String expireMonth, String expireYear, String payMethod, String cvv);

		void onManualRequested();
	}
}
