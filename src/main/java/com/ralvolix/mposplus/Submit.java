/*
 * Runs a card payment submission screen. onCreate reads merchant and card details from the
 * launching intent. It then looks up the merchant's stored secret and operator value in
 * CredentialDb, keyed by merchantId encrypted with merName, decrypts both and computes a secure
 * hash. Everything goes to PaymentTask for "reader" input or to PaymentRequestTask otherwise,
 * behind a non-cancelable full-screen progress dialog; the public goTo methods route to Signature,
 * Fail or TestFail. An idle checker, posted on resume and removed on pause, writes a logout flag
 * to shared preferences once the time since the last touch exceeds the session timeout.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.ralvolix.signing.SecHashCalculator;
import com.ralvolix.signing.SignatureException;

import java.util.Date;
import java.util.HashMap;

public class Submit extends Activity {
	ProgressDialog progressDialog ;
	/**
	 * decryptedKey starts as an empty string so onCreate can test it with equals even when no
	 * secret row exists; decryptedData stays null in that case.
	 */
	String secureHash ,payType,spare,decryptedKey = "" ,decryptedData;
	Date lastUpdateTime;
	Handler handler = new Handler(); 
	long elapsedMillis;
	
	float logoutTimeoutSeconds = AppConstants.SESSION_TIMEOUT/1000;
	/**
	 * Loaded from preferences in onCreate; once true, touches no longer reset the idle timer and
	 * the checker stops re-posting itself.
	 */
	boolean checkLogout = false;
	long checkIntervalMillis = 1000;
	    
	// Periodically checks the idle time and flags the session as logged out once it is exceeded
    private Runnable logoutChecker = new Runnable() {
        @Override
        public void run() {
        	Date date=new Date(System.currentTimeMillis());
        	// lastUpdateTime is set in onCreate, which runs before onResume first posts this
        	// runnable, so it is not null here.
        	elapsedMillis=date.getTime()-lastUpdateTime.getTime();
        	// For example, 90500 ms since the last touch gives 90.5 seconds, which is compared
        	// with logoutTimeoutSeconds.
        	float elapsedSeconds = elapsedMillis/1000f;
        	// A flag already set, for example one read from preferences, is written again and ends
        	// the polling.
        	if(checkLogout){
        		Log.d("OTTO", "做登出操作"+getClass());
 				checkLogout = true;
 				saveCheckLogout();
        	}
 			else if(elapsedSeconds > logoutTimeoutSeconds) {
 				Log.d("OTTO", "做登出操作"+getClass());
 				checkLogout = true;
 				saveCheckLogout();
 			} 
 			else{
 				Log.d("OTTO", "没有超过规定时长"+getClass());
 			}
             
             // Keep checking until logout has been flagged
             if(!checkLogout){
            	 handler.postDelayed(logoutChecker, checkIntervalMillis);
             }
         }
    };
	
	 /**
	  * Pins the orientation the screen has now; an undefined orientation leaves the request
	  * unchanged. Called at the end of onCreate after the payment task starts.
	  */
	 private void lockOrientation() {  
         switch (getResources().getConfiguration().orientation) {  
         case Configuration.ORIENTATION_PORTRAIT:  
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
             break;  
         case Configuration.ORIENTATION_LANDSCAPE:  
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
             break;  
         default:  
             break;  
         }  
     }
	 /**
	  * Returns the stored payment gateway setting, or the default when none is saved; both payment
	  * tasks receive it.
	  */
	 public String getSavedSetting() {
		 SharedPreferences preference1 = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);	
		 return preference1.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);			
	}
	 /**
	  * Splits "a=1&b=2" into {a=1, b=2}. Pieces without exactly one '=', such as "c", "e=" or
	  * "d=1=2", are dropped, and a later duplicate key overwrites an earlier one. An empty query
	  * gives an empty map; a null query throws NullPointerException.
	  */
	 public HashMap<String,String> parseQuery(String query){
			HashMap<String,String> returnArr = new HashMap<String,String>();
			String[] sp,qry  = query.split("&");
			for(int i = 0 ; i<qry.length ; i++){
				sp = qry[i].split("=");
		
				for(int j = 0 ; j<sp.length ; j++){		
					if(sp.length == 2){
						returnArr.put(sp[0],sp[1]);}
				}
			}
			return returnArr;
	 }
	 
		/**
		 * Counts the reference, then opens Fail with payRef and merchant fields from the launching
		 * intent; finish removes this screen from the back stack.
		 */
		public void goToFail(String errCode, String payRef) {
			incrementRefCounter();
			Intent intent = new Intent();
			Intent unitIntent = getIntent();
			intent.setClass(Submit.this, Fail.class);
			intent.putExtra("payRef", payRef);
			intent.putExtra("merName", unitIntent.getStringExtra("merName"));
			intent.putExtra("merchantId", unitIntent.getStringExtra("merchantId"));
			intent.putExtra("CurrCode", unitIntent.getStringExtra("CurrCode"));
			startActivity(intent);
			Submit.this.finish();
		}
		/**
		 * Forwards the transaction details to Signature. Merchant name, id, currency, merRef and
		 * payType come from the launching intent, not the arguments.
		 */
		public void goToSignature(String amount, String currCode, String cardHolder, String refID,
				String authID, String txnDate, String payRef, String cardNo, String expMonth, String expYear, String payMethod, String surcharge) {	
			incrementRefCounter();
			Intent intent = new Intent();
			Intent unitIntent = getIntent();
			intent.putExtra("merName", unitIntent.getStringExtra("merName")); 
			intent.putExtra("merchantId", unitIntent.getStringExtra("merchantId")); 
			intent.putExtra("Amount", amount);
			intent.putExtra("Surcharge", surcharge);
			intent.putExtra("CurrCode", unitIntent.getStringExtra("CurrCode")); 
			intent.putExtra("payMethod", payMethod);
			intent.putExtra("cardNo", cardNo);
			intent.putExtra("authID", authID);
			intent.putExtra("bankRefNo", refID);
			// Month and year are joined with a slash, so "12" and "27" become "12/27".
			intent.putExtra("expDate", expMonth+"/"+expYear);
			intent.putExtra("cardHolder", cardHolder);
			intent.putExtra("txTime", txnDate);
			intent.putExtra("payRef", payRef);
			// merRef is taken from the launching intent; the currCode argument is not used.
			intent.putExtra("merRef", unitIntent.getStringExtra("merRef"));			
			intent.putExtra("payType", unitIntent.getStringExtra("payType"));
			intent.putExtra("secHash", secureHash);
			intent.setClass(Submit.this, Signature.class);	
			// RESULT_OK is set before finish so that an activity that started this one for a
			// result receives it.
			Submit.this.setResult(RESULT_OK);
			startActivity(intent);
			Submit.this.finish();
		}

		public void goToSignatureMasked(String amount, String currCode, String cardHolder, String refID,
				String authID, String txnDate, String payRef, String cardNo, String expMonth, String expYear, String payMethod, String payType, String surcharge) {	
			incrementRefCounter();
			Intent intent = new Intent();
			Intent unitIntent = getIntent();
			// Masks the card number taken from the launching intent, keeping the first six and
			// last four characters: "1234567890123456" becomes "123456******3456". A null number,
			// or one shorter than 14 characters, yields an empty string.
			String actNum=unitIntent.getStringExtra("cardNo");
    		String bstr=(actNum !=null && actNum.length()>=14 )? actNum.substring(6, actNum.length()-4) :"";
    		// replaceAll treats "." as a regex, so each character becomes '*'.
    		String mstr=bstr.replaceAll(".", "*");
    		String nstr=((actNum !=null && actNum.length()>=14 )?actNum.substring(0, 6) : "")+mstr+
    				((actNum !=null && actNum.length()>=14 )?actNum.substring(actNum.length()-4) : "");
			intent.putExtra("merName", unitIntent.getStringExtra("merName")); 
			intent.putExtra("merchantId", unitIntent.getStringExtra("merchantId")); 
			intent.putExtra("Amount", amount);
			intent.putExtra("Surcharge", surcharge);
			intent.putExtra("CurrCode", unitIntent.getStringExtra("CurrCode")); 
			// Unlike goToSignature, payMethod comes from the launching intent while payType comes
			// from the argument.
			intent.putExtra("payMethod", unitIntent.getStringExtra("payMethod"));
			intent.putExtra("cardNo", nstr);//masked card number
			intent.putExtra("expDate", expMonth+"/"+expYear);
			intent.putExtra("cardHolder", cardHolder);
			intent.putExtra("authID", authID);
			intent.putExtra("bankRefNo", refID);
			intent.putExtra("txTime", txnDate);
			intent.putExtra("payRef", payRef);
			intent.putExtra("merRef", unitIntent.getStringExtra("merRef"));
			intent.putExtra("payType",payType);
			intent.putExtra("secHash", secureHash);
			intent.setClass(Submit.this, Signature.class);	
			Submit.this.setResult(RESULT_OK);
			startActivity(intent);
			Submit.this.finish();
		}
		/**
		 * Read-modify-write of refCounter: a missing value counts as 0, so the first call stores
		 * 1. commit writes synchronously before the next screen starts.
		 */
		public void incrementRefCounter() {
			SharedPreferences sp = getApplicationContext().getSharedPreferences(AppConstants.REF_COUNTER_PREFS, MODE_PRIVATE);
			int counter = sp.getInt("refCounter", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("refCounter", counter+1);
			editor.commit();
		}
		/**
		 * Same routing as goToFail, but the reference counter is left unchanged.
		 */
		public void goToFailQuietly(String errCode, String payRef) {
			Intent intent = new Intent();
			Intent unitIntent = getIntent();
			intent.setClass(Submit.this, Fail.class);
			intent.putExtra("payRef", payRef);
			intent.putExtra("merName", unitIntent.getStringExtra("merName"));
			intent.putExtra("merchantId", unitIntent.getStringExtra("merchantId"));
			intent.putExtra("CurrCode", unitIntent.getStringExtra("CurrCode"));
			startActivity(intent);
			Submit.this.finish();
		}
		/**
		 * Restarts the idle period at the current time; elapsedMillis records the gap since the
		 * previous touch.
		 */
		public void refreshLastUpdate() {
			Date date=new Date(System.currentTimeMillis());
			elapsedMillis=date.getTime()-lastUpdateTime.getTime();
			lastUpdateTime.setTime(date.getTime());
		}

		/**
		 * TestFail receives payRef and errcode only, with no merchant fields.
		 */
		public void goToTestFail(String errCode, String payRef) {	
			incrementRefCounter();
			Intent intent = new Intent();
			intent.setClass(Submit.this, TestFail.class);
			intent.putExtra("payRef", payRef);
			intent.putExtra("errcode", errCode);
			startActivity(intent);
			Submit.this.finish();
		}
		/**
		 * Writes to the same "Session Data" file that onCreate reads, so a new instance of this
		 * screen starts with the flag set.
		 */
		public void saveCheckLogout() {
			SharedPreferences sp = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
			editor.commit();
		}
		
		/**
		 * Every touch passes through here before reaching the views, so any interaction counts as
		 * activity; returning the super result leaves event handling unchanged.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			Log.d("OTTO", "onTouchEvent checklogout:"+checkLogout);
			if (!checkLogout) {
				refreshLastUpdate();
			}
			return super.dispatchTouchEvent(ev);
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit);
		SharedPreferences preference = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
		checkLogout = preference.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
		lastUpdateTime = new Date(System.currentTimeMillis());
		Log.d("OTTO","init Submit CheckLogout:"+checkLogout+",lastUpdateTime:"+lastUpdateTime);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		SharedPreferences preference1 = getApplicationContext().getSharedPreferences("Settings", MODE_PRIVATE);
		// Maps the card verification setting to a single letter; unrecognized values fall back to
		// "E", as option E does.
		String savedSetting = preference1.getString(AppConstants.CARD_VERIFY_SETTING_KEY, AppConstants.DEFAULT_CARD_VERIFY_SETTING);
		String verify_card_ind="";
		if(savedSetting.equalsIgnoreCase(AppConstants.CARD_VERIFY_OPTION_E)){
			verify_card_ind="E";
		}
		else if(savedSetting.equalsIgnoreCase(AppConstants.CARD_VERIFY_OPTION_C)){
			verify_card_ind="C";
		}
		else if(savedSetting.equalsIgnoreCase(AppConstants.CARD_VERIFY_OPTION_X)){
			verify_card_ind="X";
		}else
			verify_card_ind="E";
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		String merRef = intent.getStringExtra("merRef");
		String merName = intent.getStringExtra("merName");
		String merchantId = intent.getStringExtra("merchantId");		
		String currCode = intent.getStringExtra("CurrCode");
		String amount =  intent.getStringExtra("Amount");
		String surcharge = intent.getStringExtra("Surcharge");
		String remark = intent.getStringExtra("remark");

		payType = intent.getStringExtra("payType");
			
		CredentialDb cdb = new CredentialDb(Submit.this);
		String enc_key="";
			try {
				// Merchant rows are keyed by the encrypted merchantId, so the lookup only matches
				// when it is encrypted with the same merName. If encryption throws, the query runs
				// with an empty key.
				enc_key = new DesCipher(merName).encrypt( merchantId);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		String[] args1  = {enc_key};
		String enc_secure_key_value = cdb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_SECRET, AppConstants.WHERE_MERCHANT_ID,args1);	
		String enc_approach_value = cdb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID, AppConstants.WHERE_MERCHANT_ID,args1);		
		cdb.close();
		// A null value means no matching row; decryptedKey then keeps its empty default.
		if(enc_secure_key_value != null){
			try {
				decryptedKey = new DesCipher(merName).decrypt(enc_secure_key_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(enc_approach_value != null){
			try {
				decryptedData = new DesCipher(merName).decrypt(enc_approach_value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SecHashCalculator shc = new SecHashCalculator();
		// The hash is computed only when a secret was decrypted, otherwise an empty hash is passed
		// on. If calculate throws, secureHash stays null.
		if(!decryptedKey.equals(""))
		try {
			secureHash = shc.calculate(merchantId, merRef, currCode, amount, payType,decryptedKey);
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		else 
			secureHash ="";
		// A case-insensitive "reader" type sends raw reader data with its encryption mode and
		// algorithm; any other type sends manually entered card fields.
		if("reader".equalsIgnoreCase(type)){
			String secureOn = intent.getStringExtra("secOn");
			String merchantData = intent.getStringExtra("rawData");
			String encryptMode = intent.getStringExtra("encryptMode");
			String encryptAlgo = intent.getStringExtra("encryptAlgo");

			progressDialog = new ProgressDialog(Submit.this);
			progressDialog.setMessage(getString(R.string.processing));
			Window window = progressDialog.getWindow();				
			window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
			progressDialog.setCancelable(false);		
			String cvv = intent.getStringExtra("cvv");	
			// The varargs are positional, so reordering them changes which value the task sees at
			// each index.
			new PaymentTask(Submit.this,progressDialog,getSavedSetting()).execute(secureOn, cvv,merchantId, currCode, amount, payType, merRef, remark,secureHash,encryptMode,encryptAlgo, merchantData,decryptedData,verify_card_ind,surcharge);
		}
		else{
			
			String payMethod = intent.getStringExtra("payMethod");
			String cardNo = intent.getStringExtra("cardNo");
			String cvv = intent.getStringExtra("cvv");
			String expMonth = intent.getStringExtra("expMonth");		
			String expYear = intent.getStringExtra("expYear");			
			String cardHolder = intent.getStringExtra("cardHolder");
			String secureOn = intent.getStringExtra("secOn");	
			progressDialog = new ProgressDialog(Submit.this);
			progressDialog.setMessage(getString(R.string.processing));
			Window window = progressDialog.getWindow();				
			window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
			progressDialog.setCancelable(false);			
			progressDialog.setCancelable(false);			
			// Positional as well; this list differs from PaymentTask's, carrying card fields
			// instead of reader data.
			new PaymentRequestTask(Submit.this,progressDialog,getSavedSetting()).execute(secureOn,cvv,merchantId, currCode, amount, payType, merRef, remark,payMethod,cardNo,expMonth,expYear,cardHolder,secureHash,decryptedData,verify_card_ind,surcharge);
		}
		lockOrientation();
	}
	
	@Override
    protected void onPause() {
		// Stops the idle checker while the screen is not in the foreground.
		handler.removeCallbacks(logoutChecker);
        super.onPause();
    }   
 
    
    @Override
    protected void onResume() {
    	// Resumes polling one interval later; this also runs right after onCreate, starting the
    	// first check.
    	handler.postDelayed(logoutChecker,checkIntervalMillis);
        super.onResume();
    }

}
