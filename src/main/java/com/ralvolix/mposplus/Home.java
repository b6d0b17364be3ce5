/*
 * Builds the signed-in home screen of the payment app as a four-tab host: payment, void or
 * capture, history and settings. onCreate reads the merchant's encrypted values from shared
 * preferences and the credential database, decrypts them with a DesCipher keyed by the merchant
 * name, and passes them as intent extras to each tab's activity. The shared static
 * AppConstants.paymentStatus decides whether the payment tab shows a new payment form or the
 * result of the last one, and AppConstants.currentTab decides which tab opens first. A background
 * VersionCheckTask posts the app version to the server and can raise an update dialog that cannot
 * be dismissed.
 */
package com.ralvolix.mposplus;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/***********************************************************************
 * @file : Home.java
 *
 * @brief : Passes merchant details to all tabs on this page. 
 * 
 ***********************************************************************/
public class Home extends TabActivity{
    
    /**
     * The TabHost of this Home. The menu handler and the tab listener both use it.
     */
    TabHost tabHost;
  
    /**
     * Decrypted merchant values set in onCreate and copied into the tab intents. They are all in
     * one try block, so if a decrypt call throws, it and every value decrypted after it stay null
     * and reach the tabs as null extras. merName is read in plain text and also serves as the
     * cipher key.
     */
    String currCode,payMethodList,merName,merchantId;
    /**
     * The last four values filled by the same decryption step. partnerLogo is also the file-name
     * part of the header logo URL.
     */
    String rawRate,rawFixed,hideSurcharge,partnerLogo;
	/**
	 * @function	: onAttachedToWindow
	 * @description	: Sets the window pixel format and enables dithering.
	 */
	public void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		// Asks for a 32-bit RGBA window surface, so gradients are drawn with full colour depth.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		// Dithering smooths colour banding if the surface ends up with fewer bits than requested.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	
	/*(non Javadoc)
	* @Method_Name  : onBackPressed()
	* @Description  : Confirmation to exit app is displayed upon touching the 
	* 				native back button of the Android device. 
	*/
	public void onBackPressed()
	{
		// Resetting paymentStatus means the next Home built in this process shows the payment
		// form, not the last result.
		AppConstants.paymentStatus = 0;
		SharedPreferences appLang = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
		String langCode=appLang.getString(AppConstants.KEY_LANGUAGE, "");
		// The locale is applied again before the dialog is built, so getString returns the exit
		// prompt in the language chosen in settings.
		setLocale(langCode);
		
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getString(R.string.exit_app))
		.setMessage(getString(R.string.are_you_sure))
		.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			// Ends the whole process at once, not just this activity. The finish call after it
			// only runs if the kill returns.
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			}
		})
		.setNegativeButton(getString(R.string.no), null)
		.show();
	}
	/*****************************************************************************
    @Function	: setLocale
    @Description:	Used to set the locale configuration from the chosen option in settings tab
    *****************************************************************************/
    public void setLocale(String lang) 
    {
    	// When lang matches none of the three codes, for example the empty default from
    	// preferences, myLocale stays null and null is what gets assigned below.
    	Locale myLocale =null;
    	if(lang.equalsIgnoreCase(AppConstants.LANG_ENGLISH)){
    		myLocale = Locale.ENGLISH;
    	}else if(lang.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)){
    		myLocale = Locale.TRADITIONAL_CHINESE;
    		
    	}else if(lang.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)){
    		myLocale = Locale.SIMPLIFIED_CHINESE;
    	}
        // A fresh Configuration is used, so only the locale field is set deliberately. The rest
        // keep their defaults when it is applied to the base context's resources.
        Configuration config = new Configuration();
       config.locale = myLocale;
       
       getBaseContext().getResources().updateConfiguration(config,  
               getBaseContext().getResources().getDisplayMetrics());
   }
	/** 
	 * @method_name :onCreate
	 * @Description	: Built in Android method for creating new application instances.
	 * 				1. Set layout to XML file activity_home.xml
	 * 				2. Retrieve encrypted merchant credentials and info from shared preferences and the credential database
	 * 				3. Decrypts the info using the decrypt method of class DesCipher
	 * 				4. Set tabs with their corresponding layouts to children activity groups
	 * 				5. Sets the listener that will be invoked when the current tab is changed
	 * 				6. Set the listener that will be invoked for the clicking event of button with id:R.id.btn_logout 
	 * @param savedInstanceState
	 */
	@Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         // Other screens can relaunch Home with an EXIT extra to get back to the login screen. In
         // that case no layout or tabs are built, and the payment state is reset.
         boolean isExit = getIntent().getBooleanExtra("EXIT", false);
         if(isExit)
         {
        	 Intent i = new Intent(getApplicationContext(),Login.class);
         	startActivity(i);
         	AppConstants.paymentStatus = 0;
         	finish();
         	return;
         }
         
         SharedPreferences appLang = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
         String langCode=appLang.getString(AppConstants.KEY_LANGUAGE, "");
         // The locale must be set before setContentView, so the layout and the tab labels below
         // are inflated from the chosen language's resources.
         setLocale(langCode);
         setContentView(R.layout.activity_home);

         
         SharedPreferences merchantPrefs = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE);

         // The merchant id is stored encrypted, and that encrypted string is used as-is as the
         // lookup key in the merchant table.
         String merchantIdEnc = merchantPrefs.getString(AppConstants.MERCHANT_ID, "");
         CredentialDb cd = new CredentialDb(this);
         String currCodeEnc = cd.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.CURR_CODE_COLUMN, AppConstants.COLUMN_MERCHANT_ID, new String[]{merchantIdEnc});

         String payMethodListEnc = merchantPrefs.getString(AppConstants.PAY_METHOD_LIST, "");
         String rawRateEnc = merchantPrefs.getString(AppConstants.RAW_RATE, "");
         String hideSurchargeEnc = merchantPrefs.getString(AppConstants.HIDE_SURCHARGE, "");
         String rawFixedEnc = merchantPrefs.getString(AppConstants.RAW_FIXED, "");
         String partnerLogoEnc = merchantPrefs.getString(AppConstants.PARTNER_LOGO, "");

         Log.d("OTTO","Home rawRate:"+rawRateEnc+",rawFixed:"+rawFixedEnc+",paymethod:"+payMethodListEnc+",hideSurcharge:"+hideSurchargeEnc+",Partnerlogo:"+partnerLogoEnc);
         // The database is only needed for the single currency lookup, so it is closed right after
         // the query.
         cd.close();
         merName = merchantPrefs.getString("merName", "");

         DesCipher mc;
         try {
        	 // merName is the key for every decrypt below, so values stored under a different
        	 // merchant name will not decrypt.
        	 mc = new DesCipher(merName);
        	 merchantId = mc.decrypt(merchantIdEnc);
        	 currCode = mc.decrypt(currCodeEnc);
        	 payMethodList = mc.decrypt(payMethodListEnc);
        	 rawRate=mc.decrypt(rawRateEnc);
        	 hideSurcharge=mc.decrypt(hideSurchargeEnc);
        	 rawFixed=mc.decrypt(rawFixedEnc);
        	 partnerLogo =mc.decrypt(partnerLogoEnc);
         } catch (Exception e) {
        	 e.printStackTrace();
         }

         SharedPreferences appLang1 = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE)   ;
         String payGate = appLang1.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
         StringBuilder sb= new StringBuilder(); 
         // Logo URL is the pay-gateway-specific base from UrlParams with the decrypted logo name
         // appended. The gateway falls back to DEFAULT_PAY_GATE when settings hold none.
         sb.append(UrlParams.getLogoBaseUrl(payGate)).append(partnerLogo);
         String imgURL = sb.toString();

         ImageLoader.loadImage((ImageView) this.findViewById(R.id.partnerlogo), imgURL , partnerLogo);


         tabHost = getTabHost();

         // Tab for void or capture
         TabSpec voidTab = tabHost.newTabSpec("Void or Capture");
         // Tab labels come from localized strings, so they follow the locale set above. The tag
         // strings passed to newTabSpec stay fixed.
         voidTab.setIndicator(getString(R.string.void_capture),getResources().getDrawable(R.drawable.selector_tab));
         Intent intent1= new Intent(this,VoidGroup.class);
         intent1.putExtra("merchantId", merchantId);
         intent1.putExtra("merName", merName);
         intent1.putExtra(AppConstants.RAW_RATE, rawRate);
         intent1.putExtra(AppConstants.RAW_FIXED, rawFixed);
         intent1.putExtra(AppConstants.HIDE_SURCHARGE, hideSurcharge);
         voidTab.setContent(intent1);

         // Tab for payment, or the result of the last payment
         TabSpec paymentTab = tabHost.newTabSpec("Payment");
         paymentTab.setIndicator(getString(R.string.payment),getResources().getDrawable(R.drawable.selector_tab));
         // A paymentStatus of 0 means no finished payment to show, so the tab hosts the payment
         // form with the merchant's currency, methods and surcharge settings.
         if(AppConstants.paymentStatus == 0){
        	 Intent intent3= new Intent(this,PaymentTab.class);
        	 intent3.putExtra("CurrCode", currCode);
        	 intent3.putExtra("merName", merName);
        	 intent3.putExtra("merchantId", merchantId);
        	 intent3.putExtra("payMethodList", payMethodList);
        	 intent3.putExtra(AppConstants.RAW_RATE, rawRate);
        	 intent3.putExtra(AppConstants.HIDE_SURCHARGE, hideSurcharge);
        	 intent3.putExtra(AppConstants.RAW_FIXED, rawFixed);
        	 paymentTab.setContent(intent3); 
         }else{
        	 Intent intent4 = new Intent(this, Success.class);
        	 // The result screen gets its receipt fields from the intent that relaunched Home, not
        	 // from the decrypted fields, so the launcher must supply all of them.
        	 Intent myLocalIntent = getIntent(); // gets the previously created intent
        	 intent4.putExtra("merName", myLocalIntent.getStringExtra("merName"));
        	 intent4.putExtra("Amount", myLocalIntent.getStringExtra("Amount"));
        	 intent4.putExtra("Surcharge",myLocalIntent.getStringExtra("Surcharge"));
        	 intent4.putExtra("CurrCode", myLocalIntent.getStringExtra("CurrCode"));
        	 intent4.putExtra("payMethod", myLocalIntent.getStringExtra("payMethod"));
        	 intent4.putExtra("cardNo", myLocalIntent.getStringExtra("cardNo"));
        	 intent4.putExtra("expDate", myLocalIntent.getStringExtra("expDate"));
        	 intent4.putExtra("cardHolder", myLocalIntent.getStringExtra("cardHolder"));
        	 intent4.putExtra("bankRefNo", myLocalIntent.getStringExtra("bankRefNo"));
        	 intent4.putExtra("txTime", myLocalIntent.getStringExtra("txTime"));
        	 intent4.putExtra("payRef", myLocalIntent.getStringExtra("payRef"));
        	 intent4.putExtra("merchantId",myLocalIntent.getStringExtra("merchantId"));
        	 intent4.putExtra("merRef", myLocalIntent.getStringExtra("merRef"));
        	 intent4.putExtra("fileName", myLocalIntent.getStringExtra("fileName"));
        	 intent4.putExtra("payType", myLocalIntent.getStringExtra("payType"));
        	 // Forces the payment tab, at index 0, to be the one shown, so the result is visible
        	 // at once.
        	 AppConstants.currentTab=0;
        	 paymentTab.setContent(intent4); 
         }

         // Tab for history
         TabSpec historyTab = tabHost.newTabSpec("History");
         historyTab.setIndicator(getString(R.string.history),getResources().getDrawable(R.drawable.selector_tab));
         Intent intent2= new Intent(this,HistoryGroup.class);
         intent2.putExtra("merchantId", merchantId);
         intent2.putExtra("merName", merName);
         historyTab.setContent(intent2);

         // Tab for Settings
         TabSpec settingsTab = tabHost.newTabSpec("Settings");
         settingsTab.setIndicator(getString(R.string.settings),getResources().getDrawable(R.drawable.selector_tab));
         Intent intent5 = new Intent(this,SettingTab.class);
         intent5.putExtra("merchantId", merchantId);
         intent5.putExtra("merName", merName);
         settingsTab.setContent(intent5);

         // The order of addTab fixes the tab indices: payment 0, void 1, history 2, settings 3.
         // onOptionsItemSelected and AppConstants.currentTab rely on this order.
         tabHost.addTab(paymentTab);
         tabHost.addTab(voidTab);
         tabHost.addTab(historyTab);
         tabHost.addTab(settingsTab);

         // Set current tab
         tabHost.getTabWidget().setCurrentTab(AppConstants.currentTab);
         // Both the widget and the host are set, so the highlighted indicator and the shown
         // content agree on the restored tab.
         tabHost.setCurrentTab(AppConstants.currentTab);

         // Set selected/unselected tab colors 
         int font_size = (int) (getResources().getDimension(R.dimen.tab_font_size)
        		 / getResources().getDisplayMetrics().density);
         
         float tableHeight = getResources().getDimension(R.dimen.tab_height);
         
         // Removes the default dividers and bottom strips, so only the custom background images
         // mark the tabs.
         tabHost.getTabWidget().setDividerDrawable(null);
         tabHost.getTabWidget().setLeftStripDrawable(null);
         tabHost.getTabWidget().setRightStripDrawable(null);
         tabHost.getTabWidget().setStripEnabled(false);
         
         // Gives every tab the unselected look and a fixed height first. The current tab is then
         // repainted as selected below.
         for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
        	 tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_nor2); 
        	 tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int)tableHeight;
        	 TextView tvUnselect = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); 
        	 tvUnselect.setTextColor(Color.parseColor("#5b94bb")); 
        	 tvUnselect.setTextSize(font_size);
        	 // Padding and height are only set here, and the change listener does not reset them,
        	 // so they stay for the life of the screen.
        	 tvUnselect.setPadding(0, 2, 0, 2);
         }

         tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_s);
         TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title); //for Selected Tab
         tv.setTextColor(Color.parseColor("#ffffff"));
         
         tv.setTextSize(font_size);
         
         tabHost.setOnTabChangedListener(new OnTabChangeListener() {
        	 // By the time this runs, getCurrentTab already returns the newly chosen tab. So
        	 // resetting all tabs and then painting the current one leaves exactly one tab
        	 // highlighted.
        	 public void onTabChanged(String tabId) {
        		 for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
        			 tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_nor2); 
        			 TextView tvUnselect = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
        			 
        			 int font_size = (int) (getResources().getDimension(R.dimen.tab_font_size)
        					 / getResources().getDisplayMetrics().density);
        			 
        			 tvUnselect.setTextColor(Color.parseColor("#5b94bb")); 
        			 tvUnselect.setTextSize(font_size);
        		 }

        		 tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_s); 
        		 TextView tvSelect = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title); //Selected Tab
        		 // Only the colour is reapplied for the selected tab. Its size was already set in
        		 // the loop above.
        		 tvSelect.setTextColor(Color.parseColor("#ffffff"));

        	 }
         });
         
         Button btnLogout = (Button) findViewById(R.id.btn_logout);
        
         btnLogout.setOnClickListener( new View.OnClickListener() {
             public void onClick(View v) {
					SharedPreferences sessionPrefs = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
   		            SharedPreferences.Editor editor = sessionPrefs.edit();
   		            // The static login, tab and payment state are reset, so a later Home starts on
   		            // the payment form in the first tab.
   		            AppConstants.loginStatus = 0;
   		            AppConstants.currentTab=0;
   		            AppConstants.paymentStatus=0;
   		            editor.putBoolean("user_logged_in", false);
   		            // commit writes synchronously. This makes the logged-out flag persist before
   		            // the remember check and the jump to login.
   		            editor.commit();
   		            
   		            
   		            boolean remember = sessionPrefs.getBoolean("remember", false);
   					// When the remember flag is false, all merchant and session data is wiped
   					// except the merchant name.
   					if(!remember)
   					{
   						// keep only the merchant name when credentials are not remembered
   						SharedPreferences merchantPrefs = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE);
   						SharedPreferences.Editor editor2 = merchantPrefs.edit();
   						editor2.clear();
   						editor2.commit();
   						
   						// This clears the same session editor used above, so its next commit
   						// removes every session key, including the user_logged_in value written
   						// earlier.
   						editor.clear();
   						editor.commit();
   						
   						// A cleared editor can still be used. This put followed by commit leaves
   						// merName as the only merchant preference.
   						editor2.putString(AppConstants.MER_NAME, merName);
   						editor2.commit();
   					}
   		            
   					Intent i = new Intent();
					i.setClass(Home.this, Login.class);
					// CLEAR_TOP removes any activities above an existing Login in the task, rather
					// than stacking a new one on top of Home.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
             }
             
         });
         // The version check runs on every creation of Home, against the same pay gateway setting
         // used for the logo.
         new VersionCheckTask().execute(getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE).getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE));
     }

	/** 
	 * @method_name : onCreateOptionsMenu
	 * @Description	: Returns a value of boolean.Inflates the options menu. This is only called once, 
	 * 					the first time the options menu is displayed. To update the menu every time it 
	 * 					is displayed, see onPrepareOptionsMenu.
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
		// Home adds its items first, then the superclass may add its own; the return value
		// controls whether the menu is shown.
		return super.onCreateOptionsMenu(menu);
	}
	/** 
	 * @method_name : onOptionsItemSelected
	 * @Description	: Returns a value of boolean. Called whenever an item in your options menu is selected.
	 * @param  item - The menu item that was selected.
	 * @return boolean - Return false to allow normal menu processing to proceed, true to consume it here.
	 */	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item){
		Intent intent;
		switch(item.getItemId())
	    {
			// The menu indices match the addTab order in onCreate, with payment at 0 and settings
			// at 3. Reordering the tabs means changing these numbers too.
			case R.id.menu_payment:
					tabHost.setCurrentTab(0);
					return true;
			case R.id.menu_void_cap:
					tabHost.setCurrentTab(1);
					return true;
			case R.id.menu_history:
					tabHost.setCurrentTab(2);
					return true;
			case R.id.menu_settings:
					tabHost.setCurrentTab(3);
					return true;
			// Terms is opened as a separate activity on top of the tab host, not as a tab.
			case R.id.menu_terms:
					intent = new Intent();
					intent.setClass(this, Terms.class);
					startActivity(intent);
					return true;
	    }
		// Items not handled here fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Records in CHECK_UPDATE that a check has finished, for both the forced and optional results.
	 * A dialog is only built when isForce is true, so an optional result only sets the flag.
	 */
	public void showUpdateDialog(Boolean isForce)
	{
		SharedPreferences updatePrefs = getApplicationContext().getSharedPreferences("CHECK_UPDATE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = updatePrefs.edit();
		editor.putBoolean("Check_done", true);
		editor.commit();
		
		if(isForce){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.update_available));
		builder.setMessage(getString(R.string.new_version));
		builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {
				// Opens AppConstants.UPDATE_URL in a viewer, then ends the process so the old
				// version cannot go on being used.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(AppConstants.UPDATE_URL));
				Home.this.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

       
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Cancelling a forced update also ends the process, so neither button leads back
            	// into the app.
            	android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
		
		
		AlertDialog dialog = builder.create();
		// Not cancelable, so the back button or a tap outside cannot dismiss the dialog without a
		// choice.
		dialog.setCancelable(false);
		// The dialog is only shown if the activity is not finishing, since showing it on a window
		// that is being torn down can throw.
		if (!Home.this.isFinishing()) {
			dialog.show();
		}
		}
	}
	/**
	 * Posts the app's version to the gateway's version URL and hands the raw response text to
	 * onPostExecute on the UI thread. An AsyncTask instance runs once, so onCreate creates a new
	 * one each time.
	 */
	private class VersionCheckTask extends AsyncTask<String, Void, String> {		
	   
		private HttpResponse response = null;
		private HttpEntity entity = null;
		InputStream stream = null;
		/**
		 * body starts empty and is appended to, so a failed request returns an empty string rather
		 * than null.
		 */
		String url,body="";
	   
		protected String doInBackground(String... params) {
	        // The version and platform type go as two form fields. The server's reply decides
	        // whether an update is offered.
	        BasicNameValuePair versionParam = new BasicNameValuePair("version","3.0.10");
			BasicNameValuePair typeParam = new BasicNameValuePair("type","Android_Mobile_Ver");
			
	        List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(versionParam);
			nameValuePairs.add(typeParam);
			    
			try {
	            // params[0] is the pay gateway name passed to execute, so each gateway can have
	            // its own version endpoint.
	            url=UrlParams.getVersionUrl(params[0]);
				
	    		HttpPost httppost=new HttpPost(url);
	    		// UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded
	    		// body.
	    		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	    		HttpClient httpclient=new DefaultHttpClient();
	    		try {
	    			
	    				response = httpclient.execute(httppost);
	           			entity = response.getEntity();
	    			    stream = entity.getContent();
	    				InputStreamReader isr=new InputStreamReader(stream);
	    				BufferedReader reader = new BufferedReader(isr);
	    				String line;
	    				
	    				// Lines are joined with no separators, so a reply of "F" followed by a
	    				// newline becomes exactly "F" for the comparison in onPostExecute.
	    				while ((line = reader.readLine()) != null) 
	    				{
	    				    body=body +line;
	    				}
	    		}
	    		catch (Exception e)
	    		{
	    			// Network or read errors are only printed. body keeps whatever was read before
	    			// the failure.
	    			e.printStackTrace();
	    		}
	    		finally
	    		{
	    			try
	    			{
	    		         // The response stream is closed in finally, so it is released whether or
	    		         // not reading failed.
	    		         stream.close();
	    			      }
	    		     catch (Exception e)
	    		     {
	    			e.printStackTrace();
	    		     }
	    		}
			}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    			
	            return body;
	        }

	        @Override
	        protected void onPostExecute(String result) {
				// The reply is compared without regard to case. An empty or unexpected reply
				// matches neither branch, so nothing happens.
				if(result != null){
					if(result.equalsIgnoreCase("F")){
						//compulsory update
						showUpdateDialog(true);
					}else if(result.equalsIgnoreCase("T"))
					{
						//optional update
						showUpdateDialog(false);
					}
				}
	           }
	    }	
}
