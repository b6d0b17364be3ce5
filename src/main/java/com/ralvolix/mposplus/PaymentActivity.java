/*
 * Hosts the card payment screen: it picks an input fragment from the saved model setting, receives
 * card data through the fragments' listener callbacks, and forwards it to the next activity. Raw
 * reader data goes to Submit through submitRawData, after an optional CVV dialog when the security
 * code setting is on. Manual entry goes to Confirm through onManualSubmit. An idle-logout check
 * runs on the main-thread handler from onResume to onPause. Every touch resets lastUpdateTime, and
 * the logged-out flag is stored in the "Session Data" preferences so it lasts past this instance.
 */
package com.ralvolix.mposplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Date;
import java.util.Locale;

public class PaymentActivity extends FragmentActivity implements ManualEntryFragment.ManualSubmitListener, CardReaderFragment.AcrSubmitListener, IposSwipeFragment.IposSwipeListener, ManualSwipeFragment.ManualSwipeListener, MobileReaderFragment.ReaderSubmitListener {
    /**
     * Set by switchPaymentMethod. Only MODE_MS22X, MODE_IPOS and MODE_ACR change the encryption
     * fields that submitRawData sends. MODE_MAX marks the info view, not an input mode.
     */
    private static final int MODE_MANUAL = 0;
    private static final int MODE_MS22X = 1;
    private static final int MODE_IPOS = 2;
    private static final int MODE_ACR = 3;
    private static final int MODE_READER = 4;
    private static final int MODE_MAX = 5;

    /**
     * One of the MODE_* values, written by switchPaymentMethod and read by submitRawData to choose
     * encryptMode and encryptAlgo.
     */
    private int paymentMethodIndex;
    /**
     * True only when the "SecurityCode" setting equals "ON", ignoring case. It decides whether
     * reader results go through the CVV dialog.
     */
    private boolean securityCodeEnabled;

    String partnerKey = "";
    String merchantName = "";

    Handler handler = new Handler();
    /**
     * The division is done on longs before the float conversion, so the fraction is dropped. For
     * example, 300000 ms gives 300.0, and 1500 ms gives 1.0.
     */
    float timeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000L;
    /**
     * Set in onCreate before onResume can post logoutChecker, which reads it without a null check.
     */
    Date lastUpdateTime;
    long elapsedTime;
    boolean loggedOut = false;
    long checkIntervalMs = 1000;

    /**
     * Polls every checkIntervalMs while the activity is resumed. It compares the time since the
     * last touch with timeoutSeconds. When loggedOut is set, it persists the flag through
     * markLoggedOut and stops reposting itself.
     */
    private Runnable logoutChecker = new Runnable() {
        @Override
        public void run() {
            Date date = new Date(System.currentTimeMillis());
            elapsedTime = date.getTime() - lastUpdateTime.getTime();
            float second = (float) elapsedTime / 1000;

            // If onCreate loaded a stored logged-out flag, the first run writes it again and then
            // ends the polling loop.
            if (loggedOut) {
                Log.d("OTTO", "做登出操作" + getClass());
                loggedOut = true;
                markLoggedOut();
            } else if (second > timeoutSeconds) {
                Log.d("OTTO", "做登出操作" + getClass());
                loggedOut = true;
                markLoggedOut();
            } else {
                Log.d("OTTO", "没有超过规定时长" + getClass());
            }
            // Reposts only while still logged in, so after a timeout no further checks run until
            // onResume posts the checker again.
            if (!loggedOut) {
                handler.postDelayed(logoutChecker, checkIntervalMs);
            }
        }
    };

    /**
     * The button resets the login state and returns to Home with FLAG_ACTIVITY_CLEAR_TOP and an
     * "EXIT" extra, then finishes this activity.
     */
    private void setupLogoutButton() {
        Button btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Reset session data to the initial state.
                SharedPreferences preferencesSession = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
                SharedPreferences.Editor editorSession = preferencesSession.edit();
                AppConstants.loginStatus = 0;
                AppConstants.currentTab = 0;
                editorSession.putBoolean("user_logged_in", false);
                editorSession.commit();

                //Clear the data from the preferences.
                Boolean storeLoginSettings = preferencesSession.getBoolean("remember", false);
                // Without "remember", both preference files are wiped. The merchant name from the
                // launch intent is then written back, so it is the only merchant value left.
                if (storeLoginSettings != true) {
                    SharedPreferences preferencesMerchant = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, MODE_PRIVATE);
                    SharedPreferences.Editor editorMerchant = preferencesMerchant.edit();
                    editorMerchant.clear();
                    editorMerchant.commit();
                    // This clear also removes the "user_logged_in" value just committed, so the
                    // session file ends up empty.
                    editorSession.clear();
                    editorSession.commit();
                    editorMerchant.putString(AppConstants.MER_NAME, getIntent().getStringExtra("merName"));
                    editorMerchant.commit();
                }

                Intent intent = new Intent();
                intent.setClass(PaymentActivity.this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);

                startActivity(intent);
                PaymentActivity.this.finish();
            }
        });
    }

    /**
     * Fixes the current orientation so the screen cannot rotate while the CVV dialog is open. An
     * undefined orientation leaves the request unchanged.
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

    @Override
    public void onManualRequested() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added to the back stack, so Back returns to the previous input fragment;
        // switchPaymentMethod does not add to the back stack.
        transaction.addToBackStack("manual").replace(R.id.paymentFrame, ManualEntryFragment.newInstance(this.securityCodeEnabled));
        transaction.commit();
    }

    @Override
    public void onCardDataRead(String rawString) {
        Toast.makeText(this, rawString, Toast.LENGTH_SHORT).show();
        // When the security code is on, submission is deferred until the CVV dialog is confirmed.
        if (this.securityCodeEnabled) {
            showCvvDialog(rawString);
        } else {
            submitRawData(rawString, "");
        }
    }

    /**
     * Builds the Submit intent from the launch intent's order extras plus the card data.
     * MODE_MANUAL and MODE_READER leave encryptMode and encryptAlgo as empty strings. The cvv
     * extra is sent only with secOn "true".
     */
    public void submitRawData(String rawData, String cvv) {
        String encryptMode = "";
        String encryptAlgo = "";

        if (this.paymentMethodIndex == MODE_MS22X) {
            encryptMode = "modelMS22x";
            encryptAlgo = "DESede/ECB/NOPADDING";
        } else if (this.paymentMethodIndex == MODE_IPOS) {
            encryptMode = "IPOS";
            encryptAlgo = "DESede/ECB/NOPADDING";
        } else if (this.paymentMethodIndex == MODE_ACR) {
            encryptMode = "ACR";
            encryptAlgo = "AES/CBC/NoPadding";
        }

        Intent intent = getIntent();
        Intent submitIntent = new Intent();
        submitIntent.putExtra("type", "reader");
        submitIntent.putExtra("merName", intent.getStringExtra("merName"));
        submitIntent.putExtra("merchantId", intent.getStringExtra("merchantId"));
        submitIntent.putExtra("CurrCode", intent.getStringExtra("CurrCode"));
        submitIntent.putExtra("Amount", intent.getStringExtra("Amount"));
        submitIntent.putExtra("Surcharge", intent.getStringExtra("Surcharge"));
        submitIntent.putExtra("payType", intent.getStringExtra("payType"));
        submitIntent.putExtra("merRef", intent.getStringExtra("merRef"));
        submitIntent.putExtra("remark", intent.getStringExtra("remark"));
        submitIntent.putExtra("rawData", rawData);
        submitIntent.putExtra("encryptMode", encryptMode);
        submitIntent.putExtra("encryptAlgo", encryptAlgo);
        if (this.securityCodeEnabled) {
            submitIntent.putExtra("cvv", cvv);
            submitIntent.putExtra("secOn", "true");
        } else {
            submitIntent.putExtra("secOn", "false");
        }
        submitIntent.setClass(this, Submit.class);

        // Clears the shared pending input before leaving, so stale input is not reused on return.
        AppConstants.PENDING_INPUT = "";

        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        startActivity(submitIntent);
    }

    @Override
    public void onManualSubmit(String cardNo, String name, String expireMonth, String expireYear, String payMethod, String cvv) {
        String secOn;
        if (!cvv.equals("")) {
            secOn = "true";
        } else {
            secOn = "false";
        }

        Intent intent = getIntent();
        intent.putExtra("type", "manual");
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("cardHolder", name);
        intent.putExtra("expMonth", expireMonth);
        intent.putExtra("expYear", expireYear);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("secOn", secOn);
        intent.putExtra("cvv", cvv);
        intent.setClass(this, Confirm.class);

        startActivity(intent);
    }

    /**
     * Matches the model name without regard to case and places the chosen fragment in
     * paymentFrame. Any unmatched name falls back to manual entry. METHOD_INFO shows the payment
     * info fragment in the input frame and sets MODE_MAX.
     */
    public void switchPaymentMethod(String paymentMethod, boolean securityCodeEnabled) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment paymentFragment = null;
        if (paymentMethod.equalsIgnoreCase(AppConstants.METHOD_MS22X)) {
            this.paymentMethodIndex = MODE_MS22X;
            paymentFragment = MobileReaderFragment.newInstance(securityCodeEnabled);
        } else if (paymentMethod.equalsIgnoreCase(AppConstants.METHOD_IPOS)) {
            this.paymentMethodIndex = MODE_IPOS;
            paymentFragment = IposSwipeFragment.newInstance(securityCodeEnabled);
        } else if (paymentMethod.equalsIgnoreCase(AppConstants.METHOD_ACR)) {
            this.paymentMethodIndex = MODE_ACR;
            paymentFragment = CardReaderFragment.newInstance(securityCodeEnabled);
        } else if (paymentMethod.equalsIgnoreCase(AppConstants.METHOD_READER)){
            this.paymentMethodIndex = MODE_READER;
            paymentFragment = ManualSwipeFragment.newInstance(securityCodeEnabled);
        } else if (paymentMethod.equalsIgnoreCase(AppConstants.METHOD_INFO)) {
            this.paymentMethodIndex = MODE_MAX;

            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("merchantId", intent.getStringExtra("merchantId"));
            bundle.putString("merName", intent.getStringExtra("merName"));
            bundle.putString("CurrCode", intent.getStringExtra("CurrCode"));
            bundle.putString("merRef", intent.getStringExtra("merRef"));
            bundle.putString("Amount", intent.getStringExtra("Amount"));
            bundle.putString("Surcharge", intent.getStringExtra("Surcharge"));
            bundle.putString("remark", intent.getStringExtra("remark"));
            bundle.putString("payType", intent.getStringExtra("payType"));
            bundle.putString("payMethodList", intent.getStringExtra("payMethodList"));
            paymentFragment = PaymentInfoFragment.newInstance(bundle);
        } else {
            this.paymentMethodIndex = MODE_MANUAL;
            paymentFragment = ManualEntryFragment.newInstance(securityCodeEnabled);
        }

        transaction.replace(R.id.paymentFrame, paymentFragment);
        transaction.commit();
    }

    /**
     * Copies the order extras from the launch intent into a bundle for the summary fragment in
     * paymentInfoFrame. Missing extras are stored as null.
     */
    public void showPaymentInfo() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", intent.getStringExtra("merchantId"));
        bundle.putString("merName", intent.getStringExtra("merName"));
        bundle.putString("CurrCode", intent.getStringExtra("CurrCode"));
        bundle.putString("merRef", intent.getStringExtra("merRef"));
        bundle.putString("Amount", intent.getStringExtra("Amount"));
        bundle.putString("Surcharge", intent.getStringExtra("Surcharge"));
        bundle.putString("remark", intent.getStringExtra("remark"));
        bundle.putString("payType", intent.getStringExtra("payType"));
        bundle.putString("payMethodList", intent.getStringExtra("payMethodList"));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment paymentInfoFragment = PaymentInfoFragment.newInstance(bundle);
        transaction.replace(R.id.paymentInfoFrame, paymentInfoFragment);
        transaction.commit();
    }

    @Override
    public void onIposSwipeResult(String rawString) {
        Toast.makeText(this, rawString, Toast.LENGTH_SHORT).show();
        if (this.securityCodeEnabled) {
            showCvvDialog(rawString);
        } else {
            submitRawData(rawString, "");
        }
    }

    /**
     * Resets the idle clock. elapsedTime here is the gap since the previous touch; logoutChecker
     * recomputes its own value.
     */
    public void refreshLastUpdateTime() {
        Date date = new Date(System.currentTimeMillis());
        elapsedTime = date.getTime() - lastUpdateTime.getTime();
        lastUpdateTime.setTime(date.getTime());
    }

    /**
     * Only shows the raw string; this callback submits nothing.
     */
    @Override
    public void onManualSwipeResult(String rawString) {
        Toast.makeText(this, rawString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only stores the flag. onCreate reads it back into loggedOut, so a later instance starts
     * logged out and its touches no longer reset the clock.
     */
    public void markLoggedOut() {
        SharedPreferences preferencesSession = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
        SharedPreferences.Editor editorSession = preferencesSession.edit();
        editorSession.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        editorSession.commit();
    }

    @Override
    public void onSwipeResult(String rawString) {
        if (this.securityCodeEnabled) {
            showCvvDialog(rawString);
        } else {
            submitRawData(rawString, "");
        }
    }

    /**
     * Each touch on any view in this activity restarts the idle timeout until logout. The event is
     * always passed on normally.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("OTTO", "onTouchEvent checklogout:" + loggedOut);
        if (!loggedOut) {
            refreshLastUpdateTime();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks cardList by case-sensitive substring and hides each logo not found. For example,
     * "VISA,JCB" hides MasterCard, AMEX and Diners, giving a count of 3, so the strip stays
     * visible. cardList must not be null.
     */
    public void updateCardLogos(String cardList) {
        int count = 0;
        ImageView imgVisa = (ImageView) findViewById(R.id.imgVisa);
        ImageView imgMasterCard = (ImageView) findViewById(R.id.imgMasterCard);
        ImageView imgAmex = (ImageView) findViewById(R.id.imgAmex);
        ImageView imgJcb = (ImageView) findViewById(R.id.imgJcb);
        ImageView imgDiners = (ImageView) findViewById(R.id.imgDiners);

        if (cardList.indexOf("VISA") < 0) {
            imgVisa.setVisibility(View.GONE);
            count++;
        }
        if (cardList.indexOf("Master") < 0) {
            imgMasterCard.setVisibility(View.GONE);
            count++;
        }
        if (cardList.indexOf("AMEX") < 0) {
            imgAmex.setVisibility(View.GONE);
            count++;
        }
        if (cardList.indexOf("JCB") < 0) {
            imgJcb.setVisibility(View.GONE);
            count++;
        }
        if (cardList.indexOf("Diners") < 0) {
            imgDiners.setVisibility(View.GONE);
            count++;
        }
        // All five logos are hidden, so the separators and the scroll view are hidden as well.
        if (count == 5) {
            ///set visibility of seperator and horizontal scroll to gone
                View bor1 = findViewById(R.id.bor1);
                View bor2 = findViewById(R.id.bor2);
                HorizontalScrollView paymentList = (HorizontalScrollView) findViewById(R.id.cardlogo);
                bor1.setVisibility(View.GONE);
                bor2.setVisibility(View.GONE);
                paymentList.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts the three labels listed below, ignoring case. Any other value, including the empty
     * default, leaves locale null in the new configuration.
     */
    public void applyLanguage(String language) {
        Locale locale = null;

        if (language.equalsIgnoreCase("English")) {
            locale = Locale.ENGLISH;
        } else if (language.equalsIgnoreCase("Tran. Chinese")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equalsIgnoreCase("Simp. Chinese")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }

        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Asks for the CVV before submitting rawData. The dialog cannot be dismissed by touching
     * outside it, and the only way forward is the confirm button.
     */
    public void showCvvDialog(final String rawData) {
        lockOrientation();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_cvv);

        final EditText result = (EditText) dialog.findViewById(R.id.edtCVV);
        final Button btnDiag = (Button) dialog.findViewById(R.id.dialogConfirm);

        btnDiag.setEnabled(false);
        result.setHint(getString(R.string.sec_code));
        result.setText("");
        result.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Needs at least three characters. For example, "12" keeps the button disabled and
                // "123" enables it.
                if (result.length() > 2) {
                    btnDiag.setEnabled(true);
                } else {
                    btnDiag.setEnabled(false);
                }
            }
        });

        btnDiag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!result.getText().toString().equals("")) {
                    final String cvv = result.getText().toString();

                    dialog.dismiss();
                    submitRawData(rawData, cvv);
                }
            }
        });

        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored logout flag and the idle clock are set before onResume starts the checker,
        // which needs lastUpdateTime.
        SharedPreferences preferencesSession = getApplicationContext().getSharedPreferences("Session Data", MODE_PRIVATE);
        loggedOut = preferencesSession.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
        lastUpdateTime = new Date(System.currentTimeMillis());
        Log.d("OTTO", "init PaymentAcitivity CheckLogout:" + loggedOut + ",lastUpdateTime:" + lastUpdateTime);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
        // Applied before setContentView, so the layout is inflated with the chosen locale's
        // resources.
        applyLanguage(preferences.getString(AppConstants.KEY_LANGUAGE, ""));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String securityCode = preferences.getString("SecurityCode", AppConstants.DEFAULT_SECURITY_CODE);
        this.securityCodeEnabled = securityCode.equalsIgnoreCase("ON");

        // The steps after this need the inflated views: the info frame, the card logos and the
        // payment frame.
        setContentView(R.layout.activity_payment);

        showPaymentInfo();

        Intent intent = getIntent();
        String paymentMethodList = intent.getStringExtra("payMethodList");
        updateCardLogos(paymentMethodList);

        // 支付方式
        String paymentMethod = preferences.getString(AppConstants.KEY_MODEL, AppConstants.DEFAULT_MODEL);
        switchPaymentMethod(paymentMethod, securityCodeEnabled);

        // merchant logo
        SharedPreferences preferencesMerchant = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS, MODE_PRIVATE);
        String pkEnc = preferencesMerchant.getString(AppConstants.PARTNER_LOGO, "");
        merchantName = preferencesMerchant.getString("merName", "");

        // If decryption throws, partnerKey stays empty and the logo URL becomes only the base
        // prefix.
        try {
            DesCipher des = new DesCipher(merchantName);
            partnerKey = des.decrypt(pkEnc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String key = preferences.getString(AppConstants.KEY_PAY_GATE, AppConstants.DEFAULT_PAY_GATE);
        String prefix = UrlParams.getLogoBaseUrl(key);

        // The logo URL is the payment gateway's logo base followed by the decrypted partner key,
        // which also goes to ImageLoader as the third argument.
        String url = prefix + partnerKey;
        ImageView imgView = (ImageView) findViewById(R.id.partnerlogo);
        ImageLoader.loadImage(imgView, url, partnerKey);

        setupLogoutButton();
    }

    /**
     * Stops the idle checks while the activity is not in the foreground; onResume starts them
     * again.
     */
    protected void onPause() {
        handler.removeCallbacks(logoutChecker);
        super.onPause();
    }

    @Override
    protected void onResume() {
        handler.postDelayed(logoutChecker, checkIntervalMs);
        super.onResume();
    }
}
