/*
 * Shows a rejected payment: the payment reference from the Intent, a partner logo, a button that
 * returns Home for another payment and one that logs out. It uses the same idle-timeout scheme as
 * the QR screen: a Handler tick every refreshTime ms while resumed, touches resetting
 * lastUpdateTime, and a logout flag written to "Session Data" once the timeout passes. Back is
 * disabled, so the user can leave only through the two buttons.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

public class Dynamic_qr_fail extends Activity {

    String partnerId = "";
    /**
     * The merchant name read from merchant prefs; it is the key that decrypts the stored partner
     * id.
     */
    String merchantName = "";

    Handler handler = new Handler();
    float myTimeout = AppConstants.SESSION_TIMEOUT / 1000;
    Date lastUpdateTime;
    boolean checkLogout = false;
    long idleMillis;
    long refreshTime = 1000;

    /**
     * Same idle check as the QR screen: it converts the idle milliseconds to seconds, saves the
     * logout flag once myTimeout is exceeded or already set, and otherwise reposts itself.
     */
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            Date currentDate = new Date(System.currentTimeMillis());
            idleMillis = currentDate.getTime() - lastUpdateTime.getTime();
            float checkTime = (float) idleMillis / 1000;
            if (checkLogout) {
                Log.d("OTTO", "做登出操作" + getClass());
                checkLogout = true;
                saveLogoutFlag();
            } else if (checkTime > myTimeout) {
                Log.d("OTTO", "做登出操作" + getClass());
                checkLogout = true;
                saveLogoutFlag();
            } else {
                Log.d("OTTO", "没有超过规定时长" + getClass());
            }
            if (!checkLogout) {
                handler.postDelayed(myRunnable, refreshTime);
            }
        }
    };

    /**
     * Calls the superclass back handling directly, going around this class's empty onBackPressed.
     */
    public void exitScreen() {
        finish();
        super.onBackPressed();
    }

    /**
     * Unlike the QR screen, this matches the AppConstants.LANG_* values; an unmatched name leaves
     * the configuration locale null.
     */
    public void setLocale(String lang) {
        Locale locale = null;
        if (lang.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
            locale = Locale.ENGLISH;
        } else if (lang.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (lang.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Resets the idle clock to now; idleMillis holds the gap since the previous touch.
     */
    public void updateLastActivity() {
        Date currentDate = new Date(System.currentTimeMillis());
        idleMillis = currentDate.getTime() - lastUpdateTime.getTime();
        lastUpdateTime.setTime(currentDate.getTime());
    }

    public void saveLogoutFlag() {
        SharedPreferences session = getApplicationContext()
                .getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = session.edit();
        editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        editor.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("OTTO", "onTouchEvent checklogout:" + checkLogout);
        if (!checkLogout) {
            updateLastActivity();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        checkLogout = pref.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);//set logoutflag
        lastUpdateTime = new Date(System.currentTimeMillis());//set logined time
        Log.d("OTTO", "init Dynamic_qr_fail CheckLogout:" + checkLogout + ",lastUpdateTime:" + lastUpdateTime);
        SharedPreferences appSettings = getApplicationContext()
                .getSharedPreferences(
                        AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE);
        String lang = appSettings.getString(
                AppConstants.KEY_LANGUAGE, "");
        // The locale is applied before setContentView so that the inflated layout takes its
        // strings from the chosen language.
        setLocale(lang);
        setContentView(R.layout.activity_result__fail);
        TextView payrefText = (TextView) findViewById(R.id.txtPayRef);
        Intent intent = getIntent();
        payrefText.setText(intent.getStringExtra("payRef"));

        // load logo
        SharedPreferences merchantPrefs = getApplicationContext()
                .getSharedPreferences(
                        AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE);
        String encrpartner = merchantPrefs.getString(
                AppConstants.PARTNER_LOGO, "");
        merchantName = merchantPrefs.getString(
                "merName", "");
        try {
            // If decryption throws, partnerId stays empty and the logo URL becomes the bare base
            // URL.
            partnerId = new DesCipher(merchantName).decrypt(encrpartner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logo URL is the logo base derived from the saved gateway, or from the default
        // gateway when none is saved, with the partner id appended.
        String gatewayUrl = appSettings.getString(
                AppConstants.KEY_PAY_GATE,
                AppConstants.DEFAULT_PAY_GATE);
        gatewayUrl = UrlParams.getLogoBaseUrl(gatewayUrl)
                + partnerId;
        ImageView partnerLogo = (ImageView) findViewById(R.id.partnerlogo);
        ImageLoader.loadImage(partnerLogo, gatewayUrl, partnerId);

        Button retryButton = (Button) findViewById(R.id.retry);
        // Resets the shared tab and payment state and returns to the existing Home screen with
        // CLEAR_TOP so a new payment can start.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConstants.currentTab = 0;
                AppConstants.paymentStatus = 0;
                Intent i = new Intent();
                i.setClass(Dynamic_qr_fail.this, Home.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                setResult(RESULT_OK);
                finish();
            }
        });
        Button backHomeButton = (Button) findViewById(R.id.btn_logout);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out both in the static state and in prefs; only when "remember" is off are
                // the merchant and session prefs wiped.
                SharedPreferences session = getApplicationContext()
                        .getSharedPreferences("Session Data", Context.MODE_PRIVATE);
                SharedPreferences.Editor sessionEditor = session.edit();
                AppConstants.loginStatus = 0;
                AppConstants.currentTab = 0;
                sessionEditor.putBoolean("user_logged_in", false);
                sessionEditor.commit();
                // remember or not
                boolean remember = session.getBoolean("remember", false);
                // not remember,remove session data
                if (remember != true) {
                    SharedPreferences settings = getApplicationContext()
                            .getSharedPreferences(AppConstants.MERCHANT_PREFS, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings
                            .edit();
                    editor.clear();
                    editor.commit();
                    // Clearing the session also removes user_logged_in, and readers that default
                    // it to false get the same result.
                    sessionEditor.clear();
                    sessionEditor.commit();
                    // The same editor is reused after the clear, so merName from the Intent is the
                    // only merchant pref left.
                    editor.putString(AppConstants.MER_NAME,
                            getIntent().getStringExtra("merName"));
                    editor.commit();
                }
                Intent i = new Intent();
                i.setClass(Dynamic_qr_fail.this, Home.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Home receives the EXIT extra together with CLEAR_TOP, which removes the screens
                // above it.
                i.putExtra("EXIT", true);
                startActivity(i);
                finish();
            }
        });

    }

    @Override
    protected void onPause() {
        // The tick is removed while paused, and onResume posts it again after refreshTime.
        handler.removeCallbacks(myRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        handler.postDelayed(myRunnable, refreshTime);
        super.onResume();
    }
}
