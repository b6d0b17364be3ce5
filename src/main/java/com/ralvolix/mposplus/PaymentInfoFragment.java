/*
 * Fills the payment summary screen from the Bundle passed to newInstance: merchant name, amount
 * with currency name, merchant reference, remark and sale-or-authorize type. The surcharge row
 * shows only when saved settings turn surcharges on with a positive rate and the surcharge itself
 * is positive.
 */
package com.ralvolix.mposplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PaymentInfoFragment extends Fragment {

	/**
	 * Arguments must be set here, because onCreateView reads them and would throw on a null
	 * Bundle.
	 */
	public static final PaymentInfoFragment newInstance(Bundle bundle) {
		PaymentInfoFragment fragment = new PaymentInfoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_paymentinfo, container, false);

		// The surcharge switch and the rate are both read from the "Settings" file.
		SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
		String useSurchargeOnPayTabStr = settings.getString(AppConstants.KEY_SURCHARGE, AppConstants.DEFAULT_SURCHARGE_STATE);
		 settings = getActivity().getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		String SurchargeFeeRateStr = settings.getString(AppConstants.KEY_RATE, "");

		boolean useSurcharge = false;
		// useSurcharge becomes true only for the switch value "ON" with a rate above 0. For
		// example, "ON" with "1.5" gives true, and "ON" with "0" gives false. A rate that is not
		// numeric makes Double.valueOf throw NumberFormatException.
		if (!"OFF".equals(useSurchargeOnPayTabStr) && SurchargeFeeRateStr != null && !"".equals(SurchargeFeeRateStr)) {
			if (!("OFF".equals(useSurchargeOnPayTabStr)) && Double.valueOf(SurchargeFeeRateStr) <= 0) {useSurcharge = false;}
			else {if ("ON".equals(useSurchargeOnPayTabStr) && Double.valueOf(SurchargeFeeRateStr) > 0) {useSurcharge = true;}}
		}
		TextView disMerName = (TextView) v.findViewById(R.id.disMerchantName);
		TextView disAmt = (TextView) v.findViewById(R.id.disAmount);
		TextView disSurcharge_title = (TextView) v.findViewById(R.id.surcharge_title);
		TextView disSurcharge_amt = (TextView) v.findViewById(R.id.Surcharge_amt);
		TextView disMerRef = (TextView) v.findViewById(R.id.displayMerchantRef);
		TextView disRemark = (TextView) v.findViewById(R.id.disRemark);
		TextView disPayType = (TextView) v.findViewById(R.id.disPayType);

		Bundle bundle = getArguments();
		String amt = bundle.getString("Amount");
		System.out.println(amt + bundle.getString("CurrCode"));
		String surcharge = bundle.getString("Surcharge");
		String currCode = bundle.getString("CurrCode");
		String currency= CurrencyUtil.getCurrencyName(currCode);


		disMerName.setText(bundle.getString("merName"));
		disAmt.setText(amt + " " + currency);
		disSurcharge_amt.setText(surcharge + " " + currency);
		disMerRef.setText(bundle.getString("merRef"));
		disRemark.setText(bundle.getString("remark"));
		// A payType of "H" shows the authorize label, and any other value shows sale. A missing
		// payType throws NullPointerException.
		boolean payType = bundle.getString("payType").equals("H") ? true:false;
		disPayType.setText(payType ? R.string.authorize:R.string.sale);


		// A null surcharge counts as "0". A surcharge such as "0.00" hides both the title and the
		// amount even when surcharges are on.
		if (useSurcharge) {
			double fSurcharge = Double.valueOf(surcharge == null ? "0": surcharge);
			if (fSurcharge <= 0) {
				disSurcharge_title.setVisibility(View.GONE);
				disSurcharge_amt.setVisibility(View.GONE);
			}
		} else {
			disSurcharge_title.setVisibility(View.GONE);
			disSurcharge_amt.setVisibility(View.GONE);
		}
		
		return v;
	}
	
}
