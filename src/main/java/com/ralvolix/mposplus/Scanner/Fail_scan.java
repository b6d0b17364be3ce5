/*
 * Shows the failed-scan-payment screen. onCreate reads transaction extras from the launching
 * Intent, using "" for missing ones ("F" for the surcharge flag), turns the error code into reason
 * and advice text, and fills the pay reference, reason and advice views; retry returns to Home. A
 * partner logo code is decrypted from merchant preferences and loaded from a URL built from the
 * stored payment gateway. An idle timer, reset by touches and polled once a second between
 * onResume and onPause, writes a logout flag to the "Session Data" preferences once the session
 * timeout passes.
 */
package com.ralvolix.mposplus.Scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvolix.mposplus.AppConstants;
import com.ralvolix.mposplus.DesCipher;
import com.ralvolix.mposplus.ErrorMessages;
import com.ralvolix.mposplus.Home;
import com.ralvolix.mposplus.ImageLoader;
import com.ralvolix.mposplus.R;
import com.ralvolix.mposplus.UrlParams;

import java.util.Date;

public class Fail_scan extends Activity{

	public String
			merchantId,
			successCode,
			merRef,
			payRef,
			amount,
			surcharge,
			currCode,
			txTime,
			failReason,
			failAdvise,
			merRequestAmt,
			payType,
			payMethod,
			operatorId,
			cardNo,
			hideSurcharge;


	public TextView
			payRefView,
			failReasonView,
			failAdviseView;

	String partnerLogoCode = "";
	String merchantName = "";

/**Auto LogOut*/
    Handler handler = new Handler();

    Date lastUpdateTime;
    long idleMillis;
    /**
     * Converts the session timeout from milliseconds to seconds so it can be compared with
     * idleSeconds in idleCheckTask.
     */
    float timeoutSeconds = AppConstants.SESSION_TIMEOUT/1000L;
    boolean loggedOut = false;
    long pollIntervalMs = 1000L;

    /**
     * Records how long it has been since the previous touch, then moves the reference point to
     * now; it relies on lastUpdateTime having been created in onCreate.
     */
    public void updateIdleTime() {
        Date now = new Date(System.currentTimeMillis());
        idleMillis = now.getTime() - lastUpdateTime.getTime();
        lastUpdateTime.setTime(now.getTime());
    }

    /**
     * commit writes the flag synchronously, so it is stored before the method returns.
     */
    public void saveLogoutFlag(){
        SharedPreferences session = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
        SharedPreferences.Editor editor = session.edit();
        editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        editor.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        Log.d("OTTO","onTouchEvent checklogout:" +loggedOut);
        // Once logged out, touches no longer reset the idle clock, so the logout cannot be undone
        // from this screen.
        if (!loggedOut) {
            updateIdleTime();
        }
        return super.dispatchTouchEvent(ev);
    }

    private Runnable idleCheckTask = new Runnable() {

        @Override
        public void run() {
            Date now = new Date(System.currentTimeMillis());
            idleMillis = now.getTime() - lastUpdateTime.getTime();
            float idleSeconds =  (float)idleMillis / 1000;
            // A logout flag already set when the screen was created is written again and polling
            // stops on the first run.
            if(loggedOut){
                Log.d("OTTO", "做登出操作"+ String.valueOf(getClass()));
                loggedOut = true;
                saveLogoutFlag();
            }else if (idleSeconds > timeoutSeconds) {
                Log.d("OTTO", "做登出操作"+ String.valueOf(getClass()));
                loggedOut = true;
                saveLogoutFlag();
            }else{
                Log.d("OTTO", "没有超过规定时长"+ String.valueOf(getClass()));
            }

            // Rescheduling only while not logged out means polling ends after the first logout.
            if (!loggedOut)
                handler.postDelayed(idleCheckTask, pollIntervalMs);
        }
    };

    /**End Auto LogOut*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_rs_fail);

        /**Auto LogOut*/

        SharedPreferences session = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
        // Restores any logout already recorded in the session preferences, so the first poll
        // handles it at once.
        loggedOut = session.getBoolean(AppConstants.KEY_CHECK_LOGOUT,false);
        lastUpdateTime = new Date(System.currentTimeMillis());
        Log.d("OTTO", "init Fail_scan CheckLogout:" +loggedOut +",lastUpdateTime:" +lastUpdateTime);

        /**End Auto LogOut*/

		Intent fail = getIntent();

		merchantId = fail.getStringExtra("merchantId") == null ? "" : fail.getStringExtra("merchantId");
		merchantName = fail.getStringExtra("merName")== null ? "" : fail.getStringExtra("merName");
		successCode = fail.getStringExtra("successCode") == null ? "" : fail.getStringExtra("successCode");

		merRef = fail.getStringExtra("merRef") == null ? "" : fail.getStringExtra("merRef");
		payRef = fail.getStringExtra("payRef") == null ? "" :fail.getStringExtra("payRef");

		amount = fail.getStringExtra("Amount") == null ? "" : fail.getStringExtra("Amount");
		merRequestAmt = fail.getStringExtra("MerRequestAmt") == null ? "" : fail.getStringExtra("MerRequestAmt");

		surcharge = fail.getStringExtra("Surcharge") == null ? "" : fail.getStringExtra("Surcharge");
		currCode = fail.getStringExtra("CurrCode")== null ? "" : fail.getStringExtra("CurrCode");
		txTime = fail.getStringExtra("txTime") == null ? "" :fail.getStringExtra("txTime");
		failReason = fail.getStringExtra("errmsg") == null ? "" :ErrorMessages.getReason(fail.getStringExtra("errmsg"),this);
		payType=fail.getStringExtra("payType") == null ? "" : fail.getStringExtra("payType");
		payMethod = fail.getStringExtra("payMethod") == null ? "" :fail.getStringExtra("payMethod");



		operatorId = fail.getStringExtra("operatorId") == null ? "" : fail.getStringExtra("operatorId");
		cardNo = fail.getStringExtra("cardNo") == null ? "" : fail.getStringExtra("cardNo");
		// Unlike the other extras, a missing surcharge flag falls back to "F" rather than an empty
		// string.
		hideSurcharge = fail.getStringExtra(AppConstants.HIDE_SURCHARGE) == null ? "F" : fail.getStringExtra(AppConstants.HIDE_SURCHARGE);

		failAdvise = fail.getStringExtra("errmsg") == null ? "" : ErrorMessages.getAdvice(fail.getStringExtra("errmsg"),this);


		// Operator id and card number are masked as **** in the log output.
		System.out.println("OTTO-----failwechat.java---success_code:" + successCode  + ",merchantId:" + merchantId +",merName:" + merchantName +
				",merchant_ref_no:" + merRef + ",payRef:" + payRef + ",amount:" + amount + ",Surcharge:" + surcharge + ",Currcode:" + currCode + ",TXTime:" + txTime
				+ ",errMsg:" + failReason + ",errAdvise:" + failAdvise+",merrequestamt:"+merRequestAmt+",payType:" + payType+",pMethod:"+payMethod
				+",operatorId:****"+",cardNo:****"+",hideSurcharge:" + hideSurcharge);

		payRefView=(TextView)findViewById(R.id.txtPayRef);
		payRefView.setText(payRef);

		failReasonView=(TextView)findViewById(R.id.failreason);
		failReasonView.setText(failReason);

		failAdviseView=(TextView)findViewById(R.id.failadvise);
		failAdviseView.setText(failAdvise);

		Button retry = (Button) findViewById(R.id.retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent reject = new Intent();
				reject.setClass(Fail_scan.this, Home.class);
				// CLEAR_TOP removes activities above an existing Home in the task, and finish()
				// below removes this screen too.
				reject.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				reject.putExtra("EXIT", false);
				startActivity(reject);

				finish();
			}

		});

        //load partnerlogo
        SharedPreferences sps = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, MODE_PRIVATE);
		String partnerLogoKey=sps.getString(AppConstants.PARTNER_LOGO, "");
		// Replaces the merchant name taken from the Intent; the stored name is what builds the
		// cipher for the logo code.
		merchantName= sps.getString("merName", "");
		try {
			// If decryption throws, partnerLogoCode stays "", so the logo URL is only the base
			// URL.
			partnerLogoCode = new DesCipher(merchantName).decrypt(partnerLogoKey);
		} catch (Exception e) {

			e.printStackTrace();
		}

        SharedPreferences settings = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS,MODE_PRIVATE);

        // Falls back to AppConstants.DEFAULT_PAY_GATE when no gateway has been saved in settings.
        String payGate = settings.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);

		String url = UrlParams.getLogoBaseUrl(payGate) + partnerLogoCode;

		ImageView partnerLogoView = (ImageView) findViewById(R.id.partnerlogo);
		ImageLoader.loadImage(partnerLogoView, url, partnerLogoCode);
	}

    /**Auto LogOut*/
    @Override
    protected void onPause() {
        // Removes the pending poll so no idle checks run while the screen is not in the
        // foreground.
        handler.removeCallbacks(idleCheckTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts polling one interval after each resume; lastUpdateTime is already set because
        // onCreate runs before the first onResume.
        handler.postDelayed(idleCheckTask, pollIntervalMs);
        super.onResume();
    }
    /**End Auto LogOut*/

}
