/*
 * Shows the outcome of an action in a dialog-style screen and watches for user inactivity while it
 * is in the foreground. The caller's intent extras choose the success or failure layout and supply
 * the action and error text. Each touch resets a shared idle clock, and a handler task polls that
 * clock every second. Once the idle time passes the session timeout, the task writes a logout flag
 * to the "Session Data" preferences, which onCreate also reads, and then stops rescheduling
 * itself.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class DialogResult extends Activity {

    private TextView actionText;

    Handler handler = new Handler();
    //App Logout Session Data
    Date lastUpdateTime;
    /**
     * Session timeout in seconds, compared against the idle seconds that logoutChecker computes.
     */
    float timeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000;
    long idleMillis;
    boolean checkLogout = false;
    /**
     * Polling period of logoutChecker: 1 * 1000 ms, so one check per second.
     */
    long checkIntervalMillis = 1 * 1000;
    /**
     * Stores the gap since the previous touch in idleMillis, then moves the reference time to now.
     * It needs lastUpdateTime, which onCreate creates.
     */
    public void refreshLastUpdateTime() {
        Date dateNow = new Date(System.currentTimeMillis());
        this.idleMillis = dateNow.getTime() -this.lastUpdateTime.getTime();
        this.lastUpdateTime.setTime(dateNow.getTime());
    }
    // Periodically checks the idle time and flags a logout once the timeout is exceeded
    private Runnable logoutChecker = new Runnable() {
        @Override
        public void run() {
            Date dateNow = new Date(System.currentTimeMillis());

            // For example, with a 300 s timeout and a last touch 301000 ms ago, idleSeconds is
            // 301.0, which exceeds 300, so the logout branch runs.
            idleMillis = dateNow.getTime() -lastUpdateTime.getTime();
            float idleSeconds = idleMillis / (1000.0F);
            // If the flag was already set, for instance read as true from preferences in onCreate,
            // the flag is saved again without checking idle time.
            if(checkLogout) {
                Log.d("OTTO","做登出操作"+this.getClass());
                checkLogout = true;
                saveLogoutFlag();
            } else {
                if(idleSeconds > timeoutSeconds) {
                    Log.d("OTTO","做登出操作"+this.getClass());
                    checkLogout = true;
                    saveLogoutFlag();

                } else {
                    Log.d("OTTO","没有超过规定时长"+this.getClass());
                }
            }
            // Rescheduling happens only while no logout is flagged, so the loop ends after the
            // first save.
            if(!checkLogout) {
                handler.postDelayed(logoutChecker, checkIntervalMillis);
            }
        }
    };
    public void saveLogoutFlag() {
        SharedPreferences appSessionData = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appSessionData.edit();
        editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        editor.commit();

    }
    /**
     * Every touch on this screen resets the idle clock, but only until a logout has been flagged.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("OTTO","onTouchEvent checklogout:"+checkLogout);
        if(checkLogout != true ) refreshLastUpdateTime();

        return super.dispatchTouchEvent(ev);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_result);
        //==check session data
        SharedPreferences appSessionData = getApplicationContext().getSharedPreferences("Session Data", Context.MODE_PRIVATE);
        // The flag read here is the same preference that saveLogoutFlag writes.
        this.checkLogout = appSessionData.getBoolean(AppConstants.KEY_CHECK_LOGOUT,false);
        //refresh lastUpdateTime
        this.lastUpdateTime = new Date(System.currentTimeMillis());
        Log.d("OTTO","init DialogResult CheckLogout:"+checkLogout+",lastUpdateTime:"+lastUpdateTime);

        Intent i = getIntent();
        final Button dlgOk = (Button)this.findViewById(R.id.dlgresult_OK);
        actionText = (TextView) findViewById(R.id.rAction);
        actionText.setText(i.getStringExtra("action"));

        final RelativeLayout dlgsucLayout =(RelativeLayout) this.findViewById(R.id.dlgresult_suc);
        final RelativeLayout dlgfailLayout =(RelativeLayout) this.findViewById(R.id.dlgresult_fail);

        // Any result extra other than "success", ignoring case, shows the failure layout.
        if( "success".equalsIgnoreCase(i.getStringExtra("result"))){

            dlgsucLayout.setVisibility(View.VISIBLE);
            dlgfailLayout.setVisibility(View.GONE);

            dlgOk.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Only the success path sets RESULT_OK, so closing the failure dialog leaves
                    // the caller with Android's default RESULT_CANCELED.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            });
        }else{
            dlgsucLayout.setVisibility(View.GONE);
            dlgfailLayout.setVisibility(View.VISIBLE);

            String errorMsg = i.getStringExtra("errmsg");
            final TextView errmsgTxt = (TextView)this.findViewById(R.id.dlgtxtErrorMsg);
            // An empty error message hides its text view rather than showing a blank line.
            if (!"".equals(errorMsg)){
                errmsgTxt.setVisibility(View.VISIBLE);
                errmsgTxt.setText(i.getStringExtra("errmsg"));
            }else{
                errmsgTxt.setVisibility(View.GONE);
            }

            dlgOk.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
    protected void onPause() {
        // Stops polling while the screen is not visible, so each resume starts exactly one new
        // checker chain.
        handler.removeCallbacks(logoutChecker);
        super.onPause();
    }
    protected void onResume() {

        handler.postDelayed(logoutChecker, checkIntervalMillis);
        super.onResume();
    }

}
