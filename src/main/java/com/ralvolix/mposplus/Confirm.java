/*
 * Shows a read-only summary of a manually keyed card payment passed in by Intent extras, then
 * either closes on Cancel or forwards the same extras, plus a type of "manual", to Submit on
 * Confirm. onCreate reads a persisted logout flag and applies the saved language before inflating
 * the layout. It then fills labels and values, masks the card number and decides whether the
 * surcharge row shows. A Handler-driven checker, started in onResume and stopped in onPause,
 * compares now against lastUpdateTime, which every touch refreshes, and writes the logout flag to
 * the "Session Data" preferences once idle time passes the session timeout.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Date;
import java.util.Locale;

public class Confirm extends Activity {

	static final int NO_TITLE_FEATURE =Window.FEATURE_NO_TITLE;
	
	TextView merNameLabel = null,merNameValue = null;
	TextView amountLabel = null,amountValue = null;
	TableRow surchargeRow = null;
	TextView surchargeLabel = null,surchargeValue = null;
	TextView spareLabel=null;
	TextView cardNoLabel = null,cardNoValue = null;
	TextView cardHolderLabel = null, cardHolderValue = null;
	TextView expiryLabel = null,expiryValue = null;
	TextView payMethodLabel = null,payMethodValue = null;
	TextView merRefLabel = null,merRefValue = null;
	TextView remarkLabel = null, remarkValue = null;
	TextView payTypeLabel = null, payTypeValue = null;
	
	
	
	/**
	 * currCode holds the display name CurrencyUtil returns for the CurrCode extra, and it is
	 * appended after both the amount and the surcharge.
	 */
	String currCode = null, pendingValue = null;
	InputStream inputstream = null;
	
	Handler timeoutHandler = new Handler();	
	/**
	 * Set in onCreate, which must run before the checker or a touch uses it, since both
	 * dereference it.
	 */
	Date lastUpdateTime;
	long timeoutInterval;

	/**
	 * The session timeout divided by 1000 so it compares directly with waitSecond, which is also
	 * in seconds.
	 */
	float timeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000L;
	/**
	 * Once true, touches no longer refresh the timestamp and the checker stops rescheduling
	 * itself; onCreate seeds it from the persisted flag.
	 */
	boolean checkLogOut = false;
	/**
	 * Delay in milliseconds between checker runs, and before the first run after onResume.
	 */
	long intervalTime = 1000;  
    	
    /**
     * Runs on timeoutHandler; each run either records a logout and stops, or posts itself again.
     * Example: a lastUpdateTime 2500 ms ago gives waitSecond 2.5, which logs out only if
     * timeoutSeconds is below 2.5.
     */
    private Runnable timeoutChecker = new Runnable() {  
            @Override  
            public void run() {  
            	
                //将当前的时间戳与存储变量中的时间戳进行比对，如果时间间隔超过设定的时间阀值，  
                        //则执行登出操作  
                Date curDate = new Date(System.currentTimeMillis());
                timeoutInterval = curDate.getTime() - lastUpdateTime.getTime();
                float waitSecond = timeoutInterval / 1000.0f;
                // A flag that is already set, for example read from preferences in onCreate,
                // persists the logout again on the first run and ends the loop.
                if(checkLogOut == true){
                    Log.d("SESSION", "做登出操作" +getClass());  
                    checkLogOut = true;
                    persistLogout();  
                }else if (waitSecond > timeoutSeconds) {  
                        Log.d("SESSION", "做登出操作" +getClass());  
                        checkLogOut = true;
                        persistLogout();  
                }else {  
                        Log.d("SESSION", "没有超过规定时长" +getClass());  
                }  
                        //如果没到达阈值，则在经过intervalTime时间后，再执行一次校验  
                if(checkLogOut == false){
                	timeoutHandler.postDelayed(timeoutChecker, intervalTime);
                }
                
            } 
    };  
      	
    /**
     * Called from dispatchTouchEvent; moves lastUpdateTime to now, which restarts the idle count
     * the checker measures. The gap it stores in timeoutInterval is overwritten on the next
     * checker run.
     */
    public void updateLastActivity() {  
            Date curDate = new Date(System.currentTimeMillis());  
            timeoutInterval =  curDate.getTime() - lastUpdateTime.getTime();
            lastUpdateTime.setTime(curDate.getTime());  
            
    } 
    
    /**
     * Matches val case-insensitively against the three language constants; any other value,
     * including the empty default from onCreate, leaves locale null, and that null goes into the
     * Configuration. It updates the base context's resources, so it has to run before
     * setContentView for the layout's strings to follow it.
     */
    public void applyLocale(String val) {
    	// Change locale settings in the app.
    	Locale locale = null;
    	if (val.equalsIgnoreCase(AppConstants.LANG_ENGLISH))
    		locale = Locale.ENGLISH;
    	else if (val.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE))
    		locale = Locale.TRADITIONAL_CHINESE;
    	else if (val.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE))
    		locale = Locale.SIMPLIFIED_CHINESE;
    	
    	Configuration config = new Configuration();
		config.locale = locale;
		this.getBaseContext().getResources().updateConfiguration(config,this.getBaseContext().getResources().getDisplayMetrics());
    	
    }  
    
    /**
     * Writes the flag synchronously with commit. It does not close this screen; it only records
     * the flag that onCreate reads on later launches.
     */
    public void persistLogout(){
    	Context ctx = getApplicationContext();
    	SharedPreferences sharedPrefSession = ctx.getSharedPreferences("Session Data", Context.MODE_PRIVATE);
    	Editor editor1 = sharedPrefSession.edit();
    	editor1.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
    	editor1.commit();
    	
    } 
    
    /**
     * Sees every touch before any view does, so a tap anywhere on the screen counts as activity;
     * the event is always passed on to super.
     */
    @Override  
    public boolean dispatchTouchEvent(MotionEvent event) {  
	        //每当有触摸事件发生时，则进行时间戳的更新  
	        Log.d("SESSION","onTouchEvent checklogout:" + checkLogOut);
	        if(checkLogOut == false){
	        	updateLastActivity();  
	        }
        return super.dispatchTouchEvent(event);  
    }   
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Context ctx = getApplicationContext();			
		SharedPreferences sharedPrefSession = ctx.getSharedPreferences("Session Data", Context.MODE_PRIVATE);
		// Read first so that a session already logged out keeps touches from resetting the timer.
		checkLogOut=sharedPrefSession.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
		
		lastUpdateTime = new Date(System.currentTimeMillis());  
		Log.d("SESSION", "init Confirm CheckLogout:" + checkLogOut + ",lastUpdateTime:" + lastUpdateTime);
		
		 
		// Window features must be requested before setContentView, which is why this comes before
		// the layout is inflated below.
		requestWindowFeature(NO_TITLE_FEATURE);
		 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		 	    		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		SharedPreferences sharedPrefSetting = ctx.getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		
		// Set display language.
		String language = "";
		language = sharedPrefSetting.getString(AppConstants.KEY_LANGUAGE, "");
		applyLocale(language);
	
	
	    setContentView(R.layout.activity_confirm);
	    // Every value shown comes from extras of the launching Intent; payMethod, payType and
	    // secOn must be present, because methods are called on them directly.
	    Intent iValue = getIntent();
	   
	   
	    merNameLabel = (TextView)this.findViewById(R.id.confirmDisplayMerName);
	    merNameLabel.setText(R.string.c_merchant_name);
	    merNameValue = (TextView)this.findViewById(R.id.confirmGetMerName);
	    merNameValue.setText(iValue.getStringExtra("merName"));
	    currCode = CurrencyUtil.getCurrencyName(iValue.getStringExtra("CurrCode"));
	    
        amountLabel = (TextView)this.findViewById(R.id.confirmDisplayAmount);
        amountLabel.setText(R.string.c_amount);
        amountValue = (TextView)this.findViewById(R.id.confirmGetAmount);
        amountValue.setText(iValue.getStringExtra("Amount") + " " + currCode);
	    
        surchargeRow = (TableRow)this.findViewById(R.id.logout_33);
        surchargeLabel = (TextView)this.findViewById(R.id.confirmDisplaySurcharge);
        surchargeLabel.setText(R.string.rs_surcharge);
        surchargeValue = (TextView)this.findViewById(R.id.confirmGetSurcharge);
        surchargeValue.setText(iValue.getStringExtra("Surcharge") + " " + currCode);
        
        
	    cardNoLabel = (TextView)this.findViewById(R.id.confirmDisplayCardNo);
	    cardNoLabel.setText(R.string.c_cardno);
	    cardNoValue = (TextView)this.findViewById(R.id.confirmGetCardNo);
	    
		String rawCardNo = iValue.getStringExtra("cardNo");
		String maskCardNo = "";
		 		
		// A card of 14 or more characters keeps its first six and last four, and every middle
		// character becomes '*', since the regex '.' matches any character. Example:
		// 4111111111111111 has middle 111111 and is shown as 411111******1111. A null or shorter
		// number is shown as empty.
		String midString = (rawCardNo != null && rawCardNo.length() >= 14) ? rawCardNo.substring(6, rawCardNo.length() - 4) : "";
		midString = midString.replaceAll(".", "*");
		 
		String bankBinStr = (rawCardNo != null && rawCardNo.length() >= 14) ? rawCardNo.substring(0, 6) : "";
		String last4DigitsStr = (rawCardNo != null && rawCardNo.length() >= 14) ? rawCardNo.substring(rawCardNo.length() - 4) : "";
		 
		maskCardNo = bankBinStr + midString + last4DigitsStr;
		cardNoValue.setText(maskCardNo);
	    
	    cardHolderLabel = (TextView)this.findViewById(R.id.confirmDisplayCardHolder);
	    cardHolderLabel.setText(R.string.c_cardholder);
	    cardHolderValue = (TextView)this.findViewById(R.id.confirmGetCardHolder);
	    cardHolderValue.setText(iValue.getStringExtra("cardHolder"));
	    
	    expiryLabel = (TextView)this.findViewById(R.id.confirmDisplayDate);
	    expiryLabel.setText(R.string.c_expiry);
	    expiryValue = (TextView)this.findViewById(R.id.confirmGetDate);
	    // A missing month or year appears as the text null through string concatenation.
	    expiryValue.setText(iValue.getStringExtra("expMonth") +"/" + iValue.getStringExtra("expYear"));
	    
	    payMethodLabel = (TextView)this.findViewById(R.id.confirmPMethod);
	    payMethodLabel.setText(R.string.c_payment_method);
	    payMethodValue = (TextView)this.findViewById(R.id.confirmGetPMethod);
	    String payMethod = iValue.getStringExtra("payMethod");
	     	// Only the shown name changes; the Confirm handler forwards the original payMethod
	     	// extra.
	     	if (payMethod.equalsIgnoreCase("Master"))
	    		payMethod = "MasterCard";

	    payMethodValue.setText(payMethod);
	    
	    merRefLabel = (TextView)this.findViewById(R.id.confirmDisplayMerRef);
	    merRefLabel.setText(R.string.c_merchant_ref);
	    merRefValue = (TextView)this.findViewById(R.id.confirmGetMerRef);
	    merRefValue.setText(iValue.getStringExtra("merRef")); 
	    
	    remarkLabel =(TextView)this.findViewById(R.id.confirmDisplayRemark);
	    remarkLabel.setText(R.string.c_remark);
	    payTypeLabel =(TextView)this.findViewById(R.id.confirmDisplayPayType);
	    payTypeLabel.setText(R.string.c_paytype);
	    payTypeValue = (TextView)this.findViewById(R.id.confirmGetPayType);
	    
	    // A payType of N is shown as a sale; any other value is shown as an authorization.
	    if (iValue.getStringExtra("payType").equals("N"))
	    	payTypeValue.setText(R.string.sale);
	    else
	    	payTypeValue.setText(R.string.authorize);
	    
	    remarkValue =(TextView)this.findViewById(R.id.confirmGetRemark);
	    // An empty remark is shown as empty; any other value, including a missing extra, goes to
	    // setText as it is.
	    if("".equals(iValue.getStringExtra("remark"))){
	    	remarkValue.setText("");
	    }else{
	    	remarkValue.setText(iValue.getStringExtra("remark"));
	    }
  
	    //Cancel button
	    Button bCancel = (Button)findViewById(R.id.c_cancel);
		
		bCancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view) {
				
				// Closes without starting Submit, so nothing is sent.
				finish();
			}
			
		});
	    
	    //Confirm button
	    Button bConfirm = (Button)findViewById(R.id.c_confirm);
	    
	    bConfirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				
				
				// A fresh Intent is built rather than reusing the incoming one, so only the extras
				// listed below reach Submit.
				Intent iotherValue = new Intent();				
				Intent iValue = getIntent();
					
				iotherValue.putExtra("merName", iValue.getStringExtra("merName"));
			    iotherValue.putExtra("merchantId", iValue.getStringExtra("merchantId"));
				iotherValue.putExtra("CurrCode", iValue.getStringExtra("CurrCode"));
				iotherValue.putExtra("Amount", iValue.getStringExtra("Amount"));
				iotherValue.putExtra("Surcharge", iValue.getStringExtra("Surcharge"));
				iotherValue.putExtra("payType", iValue.getStringExtra("payType"));
				iotherValue.putExtra("payMethod", iValue.getStringExtra("payMethod"));
				
				iotherValue.putExtra("cardNo", iValue.getStringExtra("cardNo")); 
				iotherValue.putExtra("merRef", iValue.getStringExtra("merRef"));
				
				iotherValue.putExtra("secOn", iValue.getStringExtra("secOn"));
				
				// The cvv extra is forwarded only when secOn is exactly the string true; secOn
				// must be present or equals throws.
				if(iValue.getStringExtra("secOn").equals("true"))
							{
									iotherValue.putExtra("cvv", iValue.getStringExtra("cvv"));
							}
						
				iotherValue.putExtra("expMonth", iValue.getStringExtra("expMonth"));
				iotherValue.putExtra("expYear", iValue.getStringExtra("expYear"));
				iotherValue.putExtra("remark", iValue.getStringExtra("remark"));
				iotherValue.putExtra("cardHolder", iValue.getStringExtra("cardHolder"));
				// Marks the payment as keyed in by hand for Submit.
				iotherValue.putExtra("type", "manual");
				
				// Merchant id, card number, security code, expiry, remark and holder are written
				// as asterisks, so their values stay out of the log.
				Log.d("CARDD","MERNAME:" + iValue.getStringExtra("merName") + ",MERID:****" + 
				",CURRCODE:" + iValue.getStringExtra("CurrCode") + 
				",AMOUNT:" + iValue.getStringExtra("Amount") + ",SURCHARGE:" + iValue.getStringExtra("Surcharge") + 
				",PAYTYPE:" + iValue.getStringExtra("payType") + ",PAYMETHOD:" + iValue.getStringExtra("payMethod") + 
				",CARDNO:****" + ",MERCHANT_REF:" + iValue.getStringExtra("merRef") + 
				",SECON:"+iValue.getStringExtra("secOn")+
				 ",SECCODE:***"+
				",EXPMONTH:**" + ",EXPYEAR:**" + 
				",REMARK:****" + ",CARDHOLDER:****" + ",TYPE:" + iValue.getStringExtra("type"));
				iotherValue.setClass(Confirm.this, Submit.class);
				startActivity(iotherValue);
				// Finishing here keeps Confirm off the back stack, so Back from Submit does not
				// return to this summary.
				finish();
			}

	    
	    });
          
		
	    String showSur="";
	    showSur = sharedPrefSetting.getString(AppConstants.KEY_SURCHARGE, AppConstants.DEFAULT_SURCHARGE_STATE);
	    String customerRate="";
	    customerRate = ctx.getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE)
   						.getString(AppConstants.KEY_RATE, "");

	 	// The surcharge shows only when the setting is ON and the stored rate parses to a number
	 	// above zero. OFF, a missing or empty rate, a rate of zero or less, or any other setting
	 	// value hides the row and both views. A non-numeric rate makes Double.valueOf throw
	 	// NumberFormatException.
	 	if("OFF".equals(showSur) ||customerRate == null||"".equals(customerRate) ||(!"OFF".equals(showSur) && Double.valueOf(customerRate) <= 0)){
	 		surchargeRow.setVisibility(View.GONE);
	 		surchargeLabel.setVisibility(View.GONE);
	 		surchargeValue.setVisibility(View.GONE);
	 	}else if("ON".equals(showSur) && Double.valueOf(customerRate) > 0){
	 		surchargeRow.setVisibility(View.VISIBLE);
	 		surchargeLabel.setVisibility(View.VISIBLE);
	 		surchargeValue.setVisibility(View.VISIBLE);
	 	}else{
	 		surchargeRow.setVisibility(View.GONE);
	 		surchargeLabel.setVisibility(View.GONE);
	 		surchargeValue.setVisibility(View.GONE);
	 	}

	}

	@Override
	protected void onPause() {  
	        // Stops the checker while the screen is not in front, so no logout is recorded during
	        // the pause.
	        timeoutHandler.removeCallbacks(timeoutChecker);  
	        super.onPause();  
	} 
	
	@Override  
	protected void onResume() {  
        // Restarts the checker after intervalTime. lastUpdateTime is not reset here, so time spent
        // paused counts toward the idle timeout on the first check.
        timeoutHandler.postDelayed(timeoutChecker, intervalTime);  
        super.onResume();  
	}  
	
}
