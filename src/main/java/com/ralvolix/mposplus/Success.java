/*
 * Shows the result of an approved card payment and offers to send, print or leave it. onCreate
 * reads the payment from Intent extras and settings, fills the views and loads the signature image
 * from the cache directory. The send button opens DialogSendReceipt once API credentials are found
 * in CredentialDb, the print button hands label and value maps to ReceiptPrinter, and the retry
 * button returns to Home. A Handler polls idle time every second between onResume and onPause, and
 * touches reset that time; on timeout a logout flag is stored in the "Session Data" preferences.
 * onDestroy empties the cache directory, so onSaveInstanceState keeps the signature bitmap for
 * recreation.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolix.mposplus.Printer.ReceiptPrinter;

import java.io.File;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Success extends Activity{
	
	private String currencySymbol;
	String merName;
	String note;
	String remark;
	EditText firstInput;
	EditText secondInput;
	EditText thirdInput;
	String deviceName = "";
	String deviceCode = "";
	String payMethod = "";
	String cardNo = ""; 
	String merRef = ""; 
	String payType = ""; 
	String amount = ""; 
	String surcharge = "";
	public boolean surchargeEnabled = false;

	
	
	/**
	 * Both maps are rebuilt on each print press and passed to the printer; TreeMap keeps the keys
	 * in sorted order.
	 */
	Map<String,String> receiptLabels = null;
	Map<String,String> receiptData = null;
	ReceiptPrinter receiptPrinter = null;
	
	/**
	 * Language of the configuration before setLocale runs in onCreate; it is logged and not used
	 * again here.
	 */
	String language = "";
	String printMerchantName = "";
  	/**
  	 * The label and value fields below are assigned on each print press, just before they are
  	 * copied into receiptLabels and receiptData.
  	 */
  	String operatorLabel = ""; 
  	String titleLabel = ""; 
  	String totalAmountLabel = ""; 
  	String surchargeLabel = ""; 
  	String merRequestAmtLabel = ""; 
  	String payMethodLabel = ""; 
  	String payStatusLabel = ""; 
  	String cardNoLabel = ""; 
  	String merchantRefLabel = ""; 
  	String paymentRefLabel = ""; 
  	String noteLabel = ""; 
  	String isCN = ""; 
  	String operatorNumber = ""; 
  	String currCode = ""; 
  	String amountValue = ""; 
  	String surchargeValue = ""; 
  	String merRequestAmtValue = ""; 
  	String payMethodValue = ""; 
  	String payStatusValue = ""; 
  	String cardNoValue = ""; 
  	String merchantRefValue = ""; 
  	String paymentRefValue = "";
	

	public String merRequestAmt;
	/**
	 * Set in onCreate from the original payType code ("H" gives the authorized text, anything else
	 * the accepted text), before a print press can overwrite payType.
	 */
	public String payStatus;
	/**
	 * Comes from a decoded cache file on first creation, or from the saved state bundle on
	 * recreation.
	 */
	private Bitmap   signatureBitmap;		
	private String fileName;
	
	private String payRef;
	private String merchantId;
	private TextView paymentRefView;
	private TextView merNameView;
	private TextView amountView;
	private TextView surchargeView;
	private TextView surchargeTitleView;
	private TextView paymentMethodView;
	private TextView merchantRefView;
	private TextView cardNoView;
	private TextView cardHolderView;
	private TextView dateView;

	/**
	 * Runs logoutChecker on the main thread; onPause removes its pending posts and onResume posts
	 * it again.
	 */
	Handler handler = new Handler(); //for auto logout action 
	/**
	 * The timeout is divided by 1000 to match diffSeconds in logoutChecker, which also converts
	 * milliseconds to seconds.
	 */
	float timeoutSeconds = AppConstants.SESSION_TIMEOUT/1000L;
	boolean loggedOut=false;
	/**
	 * Shared by updateLastTouchTime and logoutChecker; the same Date object is updated in place
	 * rather than replaced.
	 */
	Date lastUpdateTime;
	long idleMillis,checkIntervalMillis=1*1000;// check time interval 1 second
	 
	 private Runnable logoutChecker = new Runnable() { 
		 	@Override
		 	public void run() { 
		 		Date curTime= new Date(System.currentTimeMillis());
		 	    // Idle time is measured from the last touch, or from onCreate if the user has not
		 	    // touched the screen yet.
		 	    idleMillis = curTime.getTime()-lastUpdateTime.getTime();
		 	    float diffSeconds = idleMillis / 1000.0F;

		 	   // A flag already set, for example read from preferences in onCreate, is stored
		 	   // again and polling stops; otherwise logout happens only once idle time exceeds the
		 	   // timeout.
		 	   if(loggedOut)
		 	   {
		 	        Log.d("OTTO","做登出操作"+getClass());
		 	        loggedOut = true;
		 	        saveCheckLogout();
		 	   }
		 	   else if(diffSeconds>timeoutSeconds)
		 	   {
		 	        Log.d("OTTO","做登出操作"+getClass());
		 	        loggedOut = true;
		 	       saveCheckLogout();
		 	   }
		 	   else
		 	   {
		 		 Log.d("OTTO","没有超过规定时长"+getClass());
		 	   }
		 	
		 		
		 		//not logged out yet, keep checking at the check interval
		 		 if (!loggedOut) {
		 	        	// It reposts itself only while not logged out, so after a logout there is
		 	        	// no further polling until onResume posts it again.
		 	        	handler.postDelayed(logoutChecker, checkIntervalMillis);
		 	        }
		 	} 
		}; //for auto logout action 
	
	
	/**
	 * Falls back to AppConstants.DEFAULT_PAY_GATE when the "Settings" preferences have no
	 * "PayGate" value; the send button passes the result to DialogSendReceipt.
	 */
	public String getPayGate() {
		 SharedPreferences perPref = getApplicationContext()
					.getSharedPreferences("Settings", Context.MODE_PRIVATE); 
			   		return perPref.getString("PayGate", AppConstants.DEFAULT_PAY_GATE);
	}
	 //Change app locale according to Settings
	public void setLocale(String lang) { 
		  Locale myLocale = null;
		  // Only these three labels are matched, ignoring case; any other value, including the
		  // empty default, leaves myLocale null.
		  if(lang.equalsIgnoreCase("English"))
		  {
			  myLocale = Locale.ENGLISH;
		  }
		  else if(lang.equalsIgnoreCase("Tran. Chinese"))
		  {
			  myLocale = Locale.TRADITIONAL_CHINESE;
		  }
		  else if(lang.equalsIgnoreCase("Simp. Chinese"))
		  {
			  myLocale = Locale.SIMPLIFIED_CHINESE;
		  }
		  
		  Configuration conf = new Configuration();
		  conf.locale = myLocale;

		  // Changes the base context's resources, so getString calls made afterwards return text
		  // for the chosen language.
		  getBaseContext().getResources().updateConfiguration(conf, 
				  getBaseContext().getResources().getDisplayMetrics());

	}
	//records the time of the latest user activity
	public void updateLastTouchTime()
	 {
	 	Date curTime= new Date(System.currentTimeMillis());
	 	// idleMillis is computed against the previous touch before the timestamp moves forward.
	 	idleMillis = curTime.getTime()-lastUpdateTime.getTime();
	 	lastUpdateTime.setTime(curTime.getTime());
	}
	//for auto logout action
	public void  saveCheckLogout()
	 {
		 SharedPreferences sessionData = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sessionData.edit();
		 // onCreate reads this same key, so a Success activity created later starts in the
		 // logged-out state; commit writes synchronously.
		 editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
		 editor.commit();
	}
	 //for auto logout action

	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
	 	// Every touch passes through here before any view receives it, so touches anywhere on the
	 	// screen count as activity.
	 	Log.d("OTTO","onTouchEvent checklogout:"+loggedOut);
	 	if(!loggedOut)//update user activity time before it has logged out
	 	{
	 		updateLastTouchTime();
	 	}
	 	return super.dispatchTouchEvent(ev);
	 }
	 
	 //for auto logout action
	 
	@Override
	public void onBackPressed()
	{
		// The language is applied again before the dialog is built so its strings follow the
		// stored setting.
		SharedPreferences userData = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		String language = userData.getString(AppConstants.KEY_LANGUAGE,""); 	
		setLocale(language);
		 new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle(getString(R.string.exit_app))
	        .setMessage(getString(R.string.are_you_sure))
	        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// The result goes to the parent activity when there is one, otherwise to this
	            	// one.
	            	if (getParent() == null)
	                    setResult(RESULT_OK);
	                else
	                    getParent().setResult(RESULT_OK);
	                // The app process is terminated right after the result is set.
	                android.os.Process.killProcess(android.os.Process.myPid());
	                finish(); 
	            }
	        })
	        .setNegativeButton(getString(R.string.no), null)
	        .show();
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		language = getResources().getConfiguration().locale.getLanguage();
		Log.d("OTTO","current language:"+language);
		//checklogout
		 SharedPreferences sessionData = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE); 
		 // A logout flag left in the preferences carries over into this screen.
		 loggedOut = sessionData.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
		//track time since user touch/activity 
		 lastUpdateTime = new Date(System.currentTimeMillis());
		 Log.d("OTTO","init Success CheckLogout:"+loggedOut+",lastUpdateTime:"+lastUpdateTime);
		//checklogout
				
		SharedPreferences perPref = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
		
		String lang = perPref.getString("Language", "");
		setLocale(lang);	
		 
		//Check surcharge configuration for display
		String isSurchargeEnabled = perPref.getString(AppConstants.KEY_SURCHARGE, AppConstants.DEFAULT_SURCHARGE_STATE);

		String currentSurcharge =getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE).getString(AppConstants.KEY_RATE, ""); 	 

		// The surcharge is enabled only when the switch is "ON" and the rate is a positive number.
		// For example, "ON" with "1.5" gives true, while "ON" with "0", "OFF" with "1.5", or an
		// empty rate give false.
		if(("OFF".equals(isSurchargeEnabled))||(currentSurcharge == null)||("".equals(currentSurcharge)))
		{
			surchargeEnabled= false;
		}
		else if(("OFF".equals(isSurchargeEnabled))||Double.valueOf(currentSurcharge) <= 0)
		{
			surchargeEnabled= false;
		}
		else if(("ON".equals(isSurchargeEnabled))&&(Double.valueOf(currentSurcharge) > 0))
		{
			surchargeEnabled= true;
		}
		else
		{
			surchargeEnabled= false;
		}
		
		setContentView(R.layout.activity_result__success);
		
		deviceName = perPref.getString(AppConstants.KEY_DEVICE_NAME, "");
		deviceCode  = perPref.getString(AppConstants.KEY_DEVICE_ADDRESS, "");
        // The preference defaults are already "", so these checks leave the values unchanged; both
        // are passed to ReceiptPrinter on print.
        if(("".equals(deviceName))||(deviceName == null))
			 deviceName = "";
		if(("".equals(deviceCode))||(deviceCode == null))
			deviceCode = "";
		
		Log.d("OTTO", "device SETTEXT>>"+deviceCode+":"+deviceName);
   	
        
		Intent intent = getIntent();
		
		merName = intent.getStringExtra("merName");
		String CurrCode = intent.getStringExtra("CurrCode");
		 // Used as the prefix for the amount and surcharge text and as the CurrCode entry sent to
		 // the printer.
		 currencySymbol = CurrencyUtil.getCurrencySymbol(CurrCode);
		merchantId = intent.getStringExtra("merchantId");
		payRef = intent.getStringExtra("payRef");
		merRef = intent.getStringExtra("merRef");
		payType  = intent.getStringExtra("payType");
		
		paymentRefView  = (TextView) findViewById(R.id.getPaymentRef);  
		paymentRefView.setText(intent.getStringExtra("payRef"));
		
		merNameView  = (TextView) findViewById(R.id.MerName);  
		merNameView.setText(intent.getStringExtra("merName"));
		
		// The currency's fraction digits are fixed at both ends and grouping is off. If
		// getFractionDigits returned 2, "1234.5" would show as "1234.50" with no thousands
		// separator.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(CurrencyUtil.getFractionDigits(CurrCode));
		nf.setMinimumFractionDigits(CurrencyUtil.getFractionDigits(CurrCode));
		
		amountView  = (TextView) findViewById(R.id.getAmount);  
		amount = intent.getStringExtra("Amount");
		String amountSTR = currencySymbol+" "+nf.format(Double.parseDouble(amount));
		amountView.setText(amountSTR);
		
		surchargeTitleView  = (TextView) findViewById(R.id.surcharge_title);
		surchargeView  = (TextView) findViewById(R.id.Surcharge);
		// A missing extra becomes "", which is then parsed as a number on the next lines.
		surcharge = (intent.getStringExtra("Surcharge")==null)?"":intent.getStringExtra("Surcharge");
		Log.d("OTTO", "SUCCESS.JAVA SURCHARGE:"+surcharge);
		String surchargeSTR = currencySymbol+" "+nf.format(Double.parseDouble(surcharge));
		surchargeView.setText(surchargeSTR);
		// The empty branch leaves both surcharge views as the layout defines them; every other
		// case hides them.
		if((surchargeEnabled)&&(Double.valueOf(surcharge) > 0))
		{}
		else
		{
			surchargeTitleView.setVisibility(View.GONE);
			surchargeView.setVisibility(View.GONE);
		}
		
		merRequestAmt =(intent.getStringExtra("MerRequestAmt")==null)?"":intent.getStringExtra("MerRequestAmt");
		
		paymentMethodView  = (TextView) findViewById(R.id.disPaymentMethod);  
		String payMethodSetText = intent.getStringExtra("payMethod");
		
		// Only the display name changes; the mapped text is also what goes into the receipt's
		// PayMethod value.
		if(payMethodSetText.equalsIgnoreCase("Master"))
		{
			payMethodSetText = "MasterCard";
		}
		
		paymentMethodView.setText(payMethodSetText);
		payMethod = payMethodSetText;
		merchantRefView  = (TextView) findViewById(R.id.disMerchantPayRef);  
		merchantRefView.setText(intent.getStringExtra("merRef"));
		
		
		cardNoView  = (TextView) findViewById(R.id.discardno);  
		cardNo = intent.getStringExtra("cardNo");
		cardNoView.setText(cardNo);
		
		cardHolderView  = (TextView) findViewById(R.id.discardholder);  
		cardHolderView.setText(intent.getStringExtra("cardHolder"));
		String txTime = intent.getStringExtra("txTime");
		// Joining the two substrings gives characters 0 to 18 of txTime, so the extra needs at
		// least 19 characters.
		String thisDate = txTime.substring(0, 11);
		dateView  = (TextView) findViewById(R.id.date);  
		dateView.setText(thisDate+txTime.substring(11, 19));	
		
		ImageView imageView=(ImageView) findViewById(R.id.imgsig);
		String path=getBaseContext().getCacheDir().toString();
		// On recreation the bitmap comes from the bundle, because onDestroy of the previous
		// instance cleared the cache directory that held the file.
		if(savedInstanceState!=null) {
			signatureBitmap=(Bitmap) savedInstanceState.getParcelable("bitmap");
		} else {
			 fileName	= intent.getStringExtra("fileName");path=path+"/"+fileName;			
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 // A sample size of 2 decodes at half the width and height, a quarter of the pixels.
			 // decodeFile returns null if the file cannot be decoded, and the image view is then
			 // left empty.
			 options.inSampleSize = 2;
			signatureBitmap = BitmapFactory.decodeFile(path, options);
		}
		imageView.setImageBitmap(signatureBitmap);
		
		if("H".equals(payType))
		{
			payStatus = getString(R.string.authorized);
		}
		else
		{
			payStatus = getString(R.string.accepted);
		}
		
		Button sendButton = (Button)findViewById(R.id.btnSend);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CredentialDb dbc = new CredentialDb(Success.this);
				String query = merchantId;
				// get API ID
				String apiID = null;
				DesCipher merCipher1 = null;
				String MID = ""; 
				try {
					// The merchant id is encrypted with a cipher keyed by the merchant name, and
					// the result is used as the lookup argument for the merchant row.
					merCipher1 = new DesCipher(merName);
					MID = merCipher1.encrypt(query);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				String[] argsId = {MID};
				apiID = dbc.queryValue(AppConstants.TABLE_MERCHANT, 
						AppConstants.COLUMN_API_ID, AppConstants.WHERE_MERCHANT_ID, argsId);
				String[] argsPwd = {MID};
				String apiPwd = dbc.queryValue(AppConstants.TABLE_MERCHANT, 
						AppConstants.COLUMN_API_PASSWORD, AppConstants.WHERE_MERCHANT_ID, argsPwd);
				dbc.close();
				// check if API is available
				if ((apiID == null) || (apiPwd == null)) {
					Toast toast = Toast.makeText(Success.this, getString(R.string.apiID_pw_notset)
							, Toast.LENGTH_SHORT);
					toast.show();	
				}else
				{
					try {
						Intent extsendcopy = new Intent();
						extsendcopy.putExtra("merchantId", merchantId);
						extsendcopy.putExtra("payRef", payRef);
						extsendcopy.putExtra("payGate", getPayGate());
						extsendcopy.putExtra("merName", merName);
						extsendcopy.setClass(Success.this,
								DialogSendReceipt.class);
						startActivity(extsendcopy);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		
		
		Button retryButton = (Button)findViewById(R.id.btnRetry);
		retryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// These static fields are reset so that Home, reached through CLEAR_TOP, starts
				// from the first tab with no payment status.
				AppConstants.currentTab = 0;
				AppConstants.paymentStatus = 0;
				Intent extintent
					= new Intent();
					extintent.setClass(Success.this,
					Home.class);
					extintent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(extintent);
					setResult(RESULT_OK);
					finish();
			}
		});
		
		Button buttonPrint = (Button)findViewById(R.id.btnPrint);
		buttonPrint
		.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {

			    
			    	String query =  merchantId;
			    	final String merNameTemp = merName;	    		
		    		String decryptedMerchantId = null;
		    		
		    		CredentialDb dbc = new CredentialDb(
							Success.this);
		    		
		    		String MID = ""; 
		    		DesCipher merCipher1 = null;
					try {
						merCipher1 = new DesCipher(merNameTemp);
						MID = merCipher1.encrypt(query);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

		    		// get Merchant ID
					
					String[] args3 = { MID };
		    		// The stored merchant id is read with the same encrypted key as the send
		    		// button and then decrypted with a cipher keyed by the merchant name.
		    		// decryptedMerchantId stays null if no row matches or decryption throws, and
		    		// it becomes the OperatorNumber value.
		    		String merId = dbc.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_MERCHANT_ID, AppConstants.WHERE_MERCHANT_ID, args3);
		    		dbc.close();
		    		
		    	 if(merId != null )
			    	{
				    	   try {
				                DesCipher merCipher = new DesCipher(merNameTemp);
				                decryptedMerchantId = merCipher.decrypt(merId);
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
			    	}
				    	   
				    	   // Overwrites the payType field with its label, so a second press finds
				    	   // the label instead of "N" or "H" and keeps it; codes other than these
				    	   // two print as they came.
				    	   if("N".equals(payType))
				    	   {		
				    		   payType =getString(R.string.sale);
				    	   }
				    	   else if("H".equals(payType))
				    	   {
				    		   payType =getString(R.string.authorized);
				    	   }
				    	     
				    	   
				    	   Log.d("OTTO", "payType:"+payType);
				    	   
							printMerchantName = merName;
							operatorLabel =  getString(R.string.print_operator);
							titleLabel =  getString(R.string.print_receipt);
							totalAmountLabel =  getString(R.string.print_amount);
							surchargeLabel =  getString(R.string.print_surcharge);
							merRequestAmtLabel =  getString(R.string.print_merRequestAmt);
							payMethodLabel =  getString(R.string.print_paymethod);
							payStatusLabel =  getString(R.string.print_PayStatus);
							cardNoLabel =  getString(R.string.print_cardno);
							merchantRefLabel =  getString(R.string.print_merchantRef);
							paymentRefLabel =  getString(R.string.print_paymentRef);
							noteLabel =  getString(R.string.print_note);
							// Read from the configuration the labels above come from, so it follows
							// the Settings language. Only "en" gives "F".
							isCN =   "en".equals(getResources().getConfiguration().locale.getLanguage())? "F": "T";
							operatorNumber  = decryptedMerchantId;
							currCode  = currencySymbol;
							amountValue  = amount;
							surchargeValue  = surcharge;
							merRequestAmtValue  = merRequestAmt;
							payMethodValue  = payMethod;
							payStatusValue  = payStatus;
							cardNoValue =  cardNo;
							merchantRefValue  = merRef;
							paymentRefValue  = payRef;
										
						     // The key names here and in receiptData are the ones passed to
						     // ReceiptPrinter; Surcharge and MerRequestAmt are included even when
						     // the surcharge row is hidden on screen.
						     receiptLabels = new TreeMap<String,String>();
						     receiptLabels.put("MerchantName", printMerchantName);
						     receiptLabels.put("Operator", operatorLabel);
				        	 receiptLabels.put("Title", titleLabel);
				        	 receiptLabels.put("TotalAmount", totalAmountLabel);
				        	 receiptLabels.put("Surcharge", surchargeLabel);
				        	 receiptLabels.put("MerRequestAmt",merRequestAmtLabel);  
				        	 receiptLabels.put("PayMethod", payMethodLabel); 
				        	 receiptLabels.put("PayStatus", payStatusLabel);  
				        	 receiptLabels.put("CardNo", cardNoLabel);
				        	 receiptLabels.put("MerchantRef", merchantRefLabel);
				        	 receiptLabels.put("PaymentRef", paymentRefLabel); 
				        	 receiptLabels.put("note", noteLabel);
				        	 receiptLabels.put("isCN", isCN);
						
				        	 receiptData = new TreeMap<String,String>();  
				        	 receiptData.put("OperatorNumber", operatorNumber);
				        	 receiptData.put("CurrCode", currCode);  
				        	 receiptData.put("Amount", amountValue);  
				        	 receiptData.put("Surcharge", surchargeValue);  
				        	 receiptData.put("MerRequestAmt", merRequestAmtValue);  
				        	 receiptData.put("PayMethod", payMethodValue);
				        	 receiptData.put("PayStatus", payStatusValue);   
				        	 receiptData.put("CardNo", cardNoValue);
				        	 receiptData.put("MerchantRef", merchantRefValue);  
				        	 receiptData.put("PaymentRef", paymentRefValue); 
			                
				        	 // The printer uses the device name and address read from settings in
				        	 // onCreate; the last argument is null.
				        	 receiptPrinter = new  ReceiptPrinter(Success.this, deviceCode,deviceName,receiptLabels,receiptData,null);
				        	 receiptPrinter.print();
			    	 
			}	    	
			});
		
	}
	   /**
	    * Deletes everything inside the app's cache directory but keeps the directory; this removes
	    * the signature file loaded in onCreate.
	    */
	   public static void clearCache(Context context){
	        final File cache = context.getCacheDir();
	        if (cache.exists()) {
	            for (String child : cache.list()){
	                deleteFileTree(new File(cache, child));
	            }
	        }
	    }
	    /**
	     * Depth first: all children of a directory are deleted before the directory. It returns
	     * false at the first child that fails, leaving that directory and its remaining children
	     * in place.
	     */
	    private static boolean deleteFileTree(File item){
	        boolean successful = false;
	        if ((item != null) && item.isDirectory()) {
	            String children[] = item.list();
	            for (int index = 0; index != children.length; ++index) {
	                if (!deleteFileTree(new File(item, children[index])))
	                    return successful;
	            }
	        }
	        //the children are gone at this point, delete the item itself
	        successful = item.delete();
	        return successful;

 	    }	   

	   @Override
	 public void onDestroy() {
	     // Runs on every destroy, including recreation after a configuration change, which is why
	     // the bitmap is saved in onSaveInstanceState.
	     clearCache(this);
	     super.onDestroy();
	    }
	   
	   protected void onPause() {
			// Stops polling while the screen is hidden. Idle time still counts from
			// lastUpdateTime, so after a long pause the first check following onResume can log
			// out.
			handler.removeCallbacks(logoutChecker);
	    	
		    super.onPause();
		    
		}
	    
		/**
		 * Settings can change while paused, so the surcharge switch is read again here. As in
		 * onCreate, the row shows only when this transaction carries a positive surcharge.
		 */
		protected void onResume()
		{
			//Check surcharge configuration for display
			SharedPreferences perPref = getApplicationContext()
					.getSharedPreferences("Settings", Context.MODE_PRIVATE);
			
			String isSurchargeEnabledNew = perPref.getString(AppConstants.KEY_SURCHARGE, AppConstants.DEFAULT_SURCHARGE_STATE);

			String currentSurchargeNew =getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE).getString(AppConstants.KEY_RATE, ""); 	 

			if(("OFF".equals(isSurchargeEnabledNew))||(currentSurchargeNew == null)||("".equals(currentSurchargeNew)))
			{
				surchargeEnabled= false;
			}
			else if(("OFF".equals(isSurchargeEnabledNew))||Double.valueOf(currentSurchargeNew) <= 0)
			{
				surchargeEnabled= false;
			}
			else if(("ON".equals(isSurchargeEnabledNew))&&(Double.valueOf(currentSurchargeNew) > 0))
			{
				surchargeEnabled= true;
			}
			else
			{
				surchargeEnabled= false;
			}
			// Both outcomes set visibility explicitly, because an earlier pass may have hidden the
			// views and a changed setting can now show them.
			if(!surchargeEnabled || Double.valueOf(surcharge) <= 0)
			{
				surchargeTitleView.setVisibility(View.GONE);
				surchargeView.setVisibility(View.GONE);
			}
			else
			{
				surchargeTitleView.setVisibility(View.VISIBLE);
				surchargeView.setVisibility(View.VISIBLE);
			}
			//Check surcharge configuration for display
			handler.postDelayed(logoutChecker,checkIntervalMillis);

			// onPause removes the post made just above, so each visible period has one pending
			// checker.
			super.onResume();
		
		}
		
		@Override
		public void onSaveInstanceState(Bundle savedInstanceState) {
			super.onSaveInstanceState(savedInstanceState);
			// Keeping the decoded bitmap means recreation does not depend on the cache file, which
			// onDestroy deletes.
			savedInstanceState.putParcelable("bitmap", signatureBitmap);
			
		}
	    
}
