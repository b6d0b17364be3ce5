/*
 * Shows a paged list of a merchant's transactions in accepted or authorized states, requested from
 * the PayGate order-list service with isVoid set, and lets the user search by payment or merchant
 * reference over the last two days or two weeks. onCreate loads the language, the decrypted
 * merchant credentials and the saved search state, then wires the spinners, search button,
 * pull-to-refresh and paging buttons, each of which starts a VoidOrderFetchTask. The task posts a
 * form request on a background thread, parses the XML reply into TransactionRecord objects and
 * sets totalPages, then onPostExecute calls showResults, showEmpty or showNetworkError to switch
 * which views are visible. Search type, date range, page and search text are kept in static
 * AppConstants fields so a re-created tab resumes them. A one-second logoutCheck loop, reset by
 * every touch, logs the user out after the session timeout.
 */
package com.ralvolix.mposplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import eu.erikw.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * Runs as a child of a TabGroupActivity: getParent() is cast to it for tab switches and back
 * handling, and is also used as the context for inflation and toasts.
 */
public class VoidTab extends Activity {
    private PullToRefreshListView listView;

    private RecordAdapter adapter;
    List<TransactionRecord> records;
    ProgressBar progressBar;
    ArrayList<TransactionRecord> items;
    FileOutputStream fileOut = null;
    FileInputStream fileIn = null;
    ImageButton searchButton;
    String searchText = "";
    /**
     * searchType and dateRange start from the last values stored in AppConstants, so a re-created
     * tab keeps the user's previous choices; onCreate sets the spinners to match them.
     */
    String searchType = AppConstants.lastSearchType;
    int rangeIndex = 0;
    String dateRange = AppConstants.lastDateRange;
    /**
     * pendingDateRange follows the date spinner at once, while dateRange, which the request reads,
     * only takes its value when a search starts or a previous search is restored.
     */
    String pendingDateRange = AppConstants.lastDateRange;
    String language;
    String pendingSearchText = "";
    String pendingSearchRef = "";
    /**
     * Marks a fetch started by search, refresh or restore; the request adds the reference filter
     * only while it is true, and each of showResults, showEmpty and showNetworkError clears it.
     */
    Boolean searchActive = false;
    Boolean refreshPending = false;
    Boolean initialSearchDone = false;
    int offset=0;
    public int firstPage=1;
    public int totalPages=0;
    /**
     * Records requested per page and the divisor for totalPages: a total count of 12 gives ceil(12
     * / 5) = 3 pages.
     */
    public int pageSize=5;
    public int pageOffset=0;
    public int scrollOffset=0;
    public int unusedCount=0;
    private String visaRefund;
    private String amexRefund;
    private String jcbRefund;
    private String masterRefund;
    private String loginId;
    private String password;
    private String merchantName;

    String merchantId;
    String operatorId;
    /**
     * Read from AppConstants.savedPage when the activity object is constructed; paging, refresh
     * and the restore block write it back.
     */
    public int currentPage = AppConstants.savedPage;
    EditText searchInput;
    String[] searchOptions= {"Merchant Ref.", "Order Ref."};
    LinearLayout resultLayout;
    TextView emptyView;
    Button nextButton;
    Button prevButton;
    RelativeLayout loadingPanel;
    RelativeLayout footerLayout;
    Spinner searchTypeSpinner,dateRangeSpinner;

    /**
     * Drives the logoutCheck loop; onResume posts it and onPause removes it.
     */
    Handler handler = new Handler();
    /**
     * Time of the last touch; onCreate sets it so refreshLastUpdate and logoutCheck can rely on it
     * being non-null.
     */
    Date lastUpdateTime;
    long idleMillis;
    /**
     * SESSION_TIMEOUT is divided as a long before widening to float, so any part below a whole
     * second is dropped; 300000 gives 300.
     */
    float idleTimeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000L;
    long checkIntervalMillis=1000;
    /**
     * Seeded from the stored logout flag in onCreate; once true, touches no longer refresh the
     * timer and logoutCheck stops posting itself.
     */
    boolean loggedOut = false;
    /**
     * Replaces the loading view with a tap-to-retry message; the tap asks the parent tab group to
     * switch to VoidTab again with this activity's intent, reloading the tab.
     */
    public void showRetry(){
        loadingPanel.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getString(R.string.tap_to_retry));
        emptyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = getIntent();
                ((TabGroupActivity) getParent()).switchTab("VoidTab", intent);
            }
        });
    }
    /**
     * Called from onPostExecute with a non-empty list. A new RecordAdapter is built on each call,
     * carrying the four refund values from loadMerchantCredentials, then the page label is
     * refreshed using the totalPages the background task set before returning.
     */
    public void showResults(ArrayList<TransactionRecord> items){
        showList();
        searchActive = false;
        adapter = new RecordAdapter(this,R.layout.void_row, items, visaRefund,amexRefund,masterRefund,jcbRefund);
        listView.setAdapter(adapter);
        if (refreshPending){
        }
        updatePageLabel();
    }
    /**
     * Looks the name up in the app's private files directory.
     */
    public boolean fileExists(String filename) {
        Context context = getBaseContext();
        File file = context.getFileStreamPath(filename);
        return file.exists();
    }
    /**
     * Only the three names matched here choose a locale; any other value leaves myLocale null.
     * Updating the base context's resources makes later getString calls in this activity use the
     * chosen language, which is why onCreate calls this before inflating.
     */
    public void setLocale(String lang) {
        Locale myLocale = null;
        if(lang.equalsIgnoreCase("English")) {
            myLocale = Locale.ENGLISH;
        }else if(lang.equalsIgnoreCase("Tran. Chinese")) {
            myLocale = Locale.TRADITIONAL_CHINESE;
        }else if(lang.equalsIgnoreCase("Simp. Chinese")) {
            myLocale = Locale.SIMPLIFIED_CHINESE;
        }
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    /**
     * A network that is still connecting counts as available; a null active network means none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Passes only the page number; the task reads the search text, type and date range from this
     * activity's fields when it runs.
     */
    private void fetchPage(){
        String pageNo = Integer.toString(currentPage);
        new VoidOrderFetchTask(this, getPayGateUrl()).execute(pageNo);
    }

    /**
     * 加载商户auth key, login ID及登陆密码
     */
    public void loadMerchantCredentials() {
        // Needs merchantId set first, since that id is encrypted to find the credential row;
        // onCreate assigns it from the intent before calling here. The preference keys for the
        // four refund values are the refund key constants encrypted with the merchant name, so
        // values are found only under the merchant name they were stored with.
        SharedPreferences mSharePreference = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS,
                Context.MODE_PRIVATE);
        String visaRefundKey = "", amexRefundKey = "", masterRefundKey ="", jcbRefundKey = "";
        merchantName = getIntent().getStringExtra("merName");
        try {
            //Merchant auth key
            DesCipher mc = new DesCipher(merchantName);
            visaRefundKey = mc.encrypt(AppConstants.KEY_VISA_REFUND);

            amexRefundKey = mc.encrypt(AppConstants.KEY_AMEX_REFUND);
            masterRefundKey = mc.encrypt(AppConstants.KEY_MASTER_REFUND);

            jcbRefundKey = mc.encrypt(AppConstants.KEY_JCB_REFUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A key that is not stored yields an empty refund value.
        visaRefund = mSharePreference.getString(visaRefundKey, "");
        amexRefund = mSharePreference.getString(amexRefundKey, "");

        masterRefund = mSharePreference.getString(masterRefundKey, "");
        jcbRefund = mSharePreference.getString( jcbRefundKey, "");
        CredentialDb credentialDb = new CredentialDb(this);
        String encryptedMerchantId = "";
        try {
            DesCipher cipher = new DesCipher(merchantName);
            // The stored row is found only if DesCipher gives the same output for this
            // merchantId as it did when the row was written.
            encryptedMerchantId = cipher.encrypt(merchantId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String loginIdEnc = credentialDb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID, AppConstants.WHERE_MERCHANT_ID, new String[] {encryptedMerchantId});
        String passwordEnc = credentialDb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_PASSWORD, AppConstants.WHERE_MERCHANT_ID, new String[] {encryptedMerchantId});

        String operatorIdEnc = credentialDb.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_OPERATOR_ID, AppConstants.WHERE_MERCHANT_ID, new String[] {encryptedMerchantId});
        // All three values are read before the database is closed.
        credentialDb.close();
        // Only loginIdEnc is checked; if no row matches, loginId, password and operatorId keep
        // their previous values, null on first load, and go into the request that way.
        if (loginIdEnc != null) {
            DesCipher mc = null;
            try {
                mc = new DesCipher(merchantName);
                // A failure in any decrypt skips the ones after it.
                loginId = mc.decrypt(loginIdEnc);
                password = mc.decrypt(passwordEnc);
                operatorId = mc.decrypt(operatorIdEnc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // Result UI
    public void showEmpty(String message) {
        // Hides the list, footer and loading panel and shows the message, or the default
        // no-results text when the message is empty; currentPage is reset to 1 so the next fetch
        // starts from the first page.
        listView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if(!message.equals("")){
            emptyView.setText(message);
        }else{
            emptyView.setText(getString(R.string.noResFound));
        }
        searchActive = false;
        footerLayout.setVisibility(View.GONE);
        currentPage = 1;
    }
    /**
     * Restores the page label that showPageLoading hid. A language matching none of the three
     * constants leaves the label text as it was. Page 1 disables Previous and reaching totalPages
     * disables Next; with 3 pages, page 2 enables both.
     */
    protected void updatePageLabel() {
        TextView pagen = (TextView)findViewById(R.id.pageNo);
        pagen.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if(language.equals(AppConstants.LANG_ENGLISH)){
            pagen.setText("Page " + currentPage + " of " + totalPages);
        }else if(language.equals(AppConstants.LANG_TRAD_CHINESE)){
            pagen.setText("第 " + currentPage + " 頁 (共 " + totalPages +"頁)");
        }else if(language.equals(AppConstants.LANG_SIMP_CHINESE)){
            pagen.setText("第 " + currentPage + " 页 (共 " + totalPages +"页)");
        }
        if(currentPage==1){
            prevButton.setEnabled(false);
        }else{
            prevButton.setEnabled(true);
        }
        if(currentPage==totalPages){
            nextButton.setEnabled(false);
        }else{
            nextButton.setEnabled(true);
        }
    }
    /**
     * The toast uses the parent activity as its context and prefixes the error string.
     */
    public void showMessage(String message) {
        Toast.makeText(getParent(), getString(R.string.p_error) + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检测用户有否操作界面，如果有则刷新最后操作界面时间
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("OTTO", "onTouchEvent checklogout:" + loggedOut);
        // Every touch in this window restarts the idle timer used by logoutCheck unless logout is
        // under way; the event is still passed on to super.
        if(!loggedOut){
            refreshLastUpdate();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Used while a previous or next page loads; the list stays visible and only the page label is
     * swapped for the progress bar.
     */
    public void showPageLoading()
    {
        TextView pagen = (TextView)findViewById(R.id.pageNo);
        pagen.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the task returns null; unlike showEmpty it leaves currentPage unchanged.
     */
    public void showNetworkError() {
        listView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(R.string.network_error);
        searchActive = false;
        footerLayout.setVisibility(View.GONE);
    }


    /**
     * Full loading state used when a search starts; every result view is hidden.
     */
    public void showLoading(){
        loadingPanel.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }
    public void showList()
    {
        resultLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
    }
    /**
     * 获取PayGate URL
     */
    public String getPayGateUrl() {
        // Base address for the order-list request; a PayGate value in the Settings preferences
        // overrides the built-in default.
        return getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("PayGate", AppConstants.DEFAULT_PAY_GATE);
    }

    /**
     * 刷新最后更新时间
     */
    public void refreshLastUpdate() {
        // idleMillis records the gap since the previous touch before lastUpdateTime moves to now.
        Date date = new Date(System.currentTimeMillis());
        idleMillis = date.getTime() - lastUpdateTime.getTime();
        lastUpdateTime.setTime(date.getTime());
    }
    /**
     * 登出系统，包括清除商户信息功能
     */
    public void logout() {
        // Records the logout flag, clears the logged-in mark and resets the static view modes
        // before leaving.
        SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("Session Data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
        AppConstants.itemViewMode = 0;
        AppConstants.listViewMode = 0;
        editor.putBoolean("user_logged_in", false);
        editor.commit();
        // Without the remember option, both the merchant and session preferences are wiped, which
        // also drops the logout flag just committed; only the merchant name from the intent is
        // written back.
        if (!mSharedPreferences.getBoolean("remember", false)) {
            SharedPreferences merPreferences = getApplicationContext().getSharedPreferences(AppConstants.MERCHANT_PREFS,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = merPreferences.edit();
            mEditor.clear();
            mEditor.commit();
            editor.clear();
            editor.commit();
            mEditor.putString(AppConstants.MER_NAME, getIntent().getStringExtra("merName"));
            mEditor.commit();
        }
        // Home is started with CLEAR_TOP and an EXIT extra, and this activity then finishes.
        Intent intent = new Intent();
        intent.setClass(this, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
        finish();
    }
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("Session Data",
                Context.MODE_PRIVATE);
        // A logout flag already stored makes the first logoutCheck run, one interval after resume,
        // log out at once.
        loggedOut = mSharedPreferences.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
        lastUpdateTime = new Date(System.currentTimeMillis());
        Log.d("OTTO", "init VoidTab CheckLogout:" + loggedOut + ",lastUpdateTime:" + lastUpdateTime);
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        language = settings.getString(AppConstants.KEY_LANGUAGE, AppConstants.DEFAULT_LANGUAGE);
        // The locale must be set before inflating so the layout and the spinner strings below come
        // out in the chosen language.
        setLocale(language);
        // Inflated through the parent activity, since this activity lives inside a tab group.
        View contentView = LayoutInflater.from(getParent()).inflate(R.layout.activity_void_tab,null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(contentView);
        resultLayout   = (LinearLayout) this.findViewById(R.id.linearResult);
        listView = (PullToRefreshListView) findViewById(R.id.listView1);
        listView.onRefreshComplete();
        footerLayout   = (RelativeLayout) findViewById(R.id.listfooter);
        loadingPanel =(RelativeLayout) this.findViewById(R.id.loadingPanel);
        progressBar           = (ProgressBar) findViewById(R.id.progressBar2);
        searchInput   = (EditText) findViewById(R.id.inputSearch);
        searchButton  = (ImageButton) findViewById(R.id.btn_search);
        emptyView = (TextView) findViewById(R.id.empty_view);
        // Index 0 is the payment reference and index 1 the merchant reference; the selection code
        // below depends on this order.
        String[] msArray = {getResources().getString(R.string.payment_ref),getResources().getString(R.string.mer_ref)};
        // Index 0 maps to last2days and index 1 to last2weeks in the date spinner listener.
        String[] daysArray={getString(R.string.last2days),getString(R.string.last2weeks)};
        // Must be set before loadMerchantCredentials below, which encrypts it to find the stored
        // credentials.
        merchantId = getIntent().getStringExtra("merchantId");
        searchTypeSpinner = (Spinner) findViewById(R.id.spinner1);
        dateRangeSpinner = (Spinner) findViewById(R.id.spinner2);
        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<String>(this,R.layout.spinner_dropdown_layout, msArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        searchTypeSpinner.setAdapter(spinnerArrayAdapter);
        ArrayAdapter<String> dayArrayAdapter =
                new ArrayAdapter<String>(this, R.layout.spinner_dropdown_layout,daysArray);
        dayArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        dateRangeSpinner.setAdapter(dayArrayAdapter);
        loadMerchantCredentials();
        // The item click handler sets restorePageFlag when the list count minus one was 1;
        // stepping back a page here makes the restored fetch ask for the previous page. Clearing
        // the flag makes this happen only once.
        if(AppConstants.restorePageFlag){
            currentPage = currentPage -1;
            AppConstants.restorePageFlag = false;
        }
        prevButton = (Button) findViewById(R.id.prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The guard keeps the page at 1 or above; savedPage is updated before the fetch so
                // a re-created tab resumes this page.
                if (currentPage >= 2) {
                    currentPage=currentPage-1;
                    AppConstants.savedPage = currentPage;
                    showPageLoading();
                    fetchPage();
                }
            }
        });
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Next only moves while pages remain; totalPages comes from the last parsed reply.
                if (currentPage < totalPages) {
                    currentPage = currentPage + 1;
                    showPageLoading();
                    fetchPage();
                    AppConstants.savedPage = currentPage;
                }
            }
        });
        searchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Matches the selected label against the localized strings rather than the
                // position, storing the internal search type the request checks.
                String selItem = searchTypeSpinner.getSelectedItem().toString();
                if(selItem.equalsIgnoreCase(getString(R.string.mer_ref))){
                    searchType = "merchantRef";
                }else if(selItem.equalsIgnoreCase(getString(R.string.payment_ref))){
                    searchType = "paymentRef";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dateRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Only pendingDateRange changes here; the range sent with requests changes when a
                // search starts or a search is restored.
                if(position == 0){
                    pendingDateRange = "last2days";
                }else if(position == 1){
                    pendingDateRange = "last2weeks";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Puts the spinners back on the stored choices; merchantRef is the second entry of
        // msArray.
        if(searchType.equalsIgnoreCase("merchantRef")){
            searchTypeSpinner.setSelection(1);
        }else{
            searchTypeSpinner.setSelection(0);
        }
        if(dateRange.equalsIgnoreCase("last2weeks")){
            dateRangeSpinner.setSelection(1);
        }else{
            dateRangeSpinner.setSelection(0);
        }
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Storing the text in AppConstants lets a re-created tab rerun this search in the
                // restore block below.
                AppConstants.sharedSearchText = searchInput.getText().toString();
                showLoading();
                searchActive = true;
                refreshPending = true;
                searchText = searchInput.getText().toString();
                // A new search always starts from page 1 and commits the pending date range and
                // the search type to both this activity and AppConstants before the task runs.
                currentPage = 1;
                String pageNo = Integer.toString(currentPage);
                dateRange = pendingDateRange;
                AppConstants.lastDateRange = dateRange;
                AppConstants.lastSearchType = searchType;
                // The task reads only the page argument; the search text reaches it through the
                // searchText field.
                new VoidOrderFetchTask(VoidTab.this, getPayGateUrl()).execute(pageNo, searchText);
            }
        });
        // Restores a previous search when AppConstants holds search text. The saved page is kept
        // unless the text is non-empty or the date range changed, either of which resets to page
        // 1; savedPage 3 with empty text and the same range fetches page 3, or page 2 if
        // restorePageFlag had been set.
        if(AppConstants.sharedSearchText!=null){
            searchInput.setText(AppConstants.sharedSearchText);
            AppConstants.sharedSearchText = searchInput.getText().toString();
            showLoading();
            searchActive = true;
            refreshPending = true;
            searchText = searchInput.getText().toString();
            if(!AppConstants.sharedSearchText.equals("")){
                currentPage = 1;
            }
            if(!dateRange.equalsIgnoreCase(pendingDateRange)){
                currentPage = 1;
            }
            String pageNo = Integer.toString(currentPage);
            AppConstants.savedPage = currentPage;
            dateRange = pendingDateRange;
            AppConstants.lastDateRange = dateRange;
            AppConstants.lastSearchType = searchType;
            new VoidOrderFetchTask(this, getPayGateUrl()).execute(pageNo,searchText);
            initialSearchDone=true;
        }

        listView.setTextFilterEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh()  {
                // Pull-to-refresh reloads the current page with the current search and range and
                // stores them for a re-created tab.
                searchActive = true;
                refreshPending = true;
                String pageNo = Integer.toString(currentPage);
                AppConstants.savedPage = currentPage;
                AppConstants.lastSearchType =  searchType;
                AppConstants.lastDateRange = dateRange;
                new VoidOrderFetchTask(VoidTab.this, getPayGateUrl()).execute(pageNo, searchText);
            }
        });

        listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            // Passes the tapped record's fields to the Item screen through the parent tab group.
            // pageOffset is never changed in this class, so the record is read at position plus
            // one.
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                AppConstants.itemViewMode = 1;
                Intent i = new Intent(getParent(), Item.class);
                TransactionRecord rec;

                rec = (TransactionRecord) parent.getItemAtPosition(pageOffset+position+1);
                i.putExtra("merchantId", merchantId);
                i.putExtra("merName", rec.getCurrency());
                i.putExtra("CurrCode", rec.getTxTime());
                i.putExtra("Amount", rec.getPMethod());
                i.putExtra("payMethod", rec.getAuthCodeValue());
                i.putExtra("payRef",  rec.getOrderRef());
                i.putExtra("merRef", rec.getPayRef());
                i.putExtra("cardNo",  rec.getMerchantRef());
                i.putExtra("date",rec.getTimestamp());
                i.putExtra("cardHolder", rec.getMerchantId());
                i.putExtra("status", rec.getPayType());
                i.putExtra("remark", rec.getSurcharge());
                i.putExtra("settle", rec.getRemark());
                AppConstants.tabDepth = 1;
                // When the list count minus one equals 1, restorePageFlag makes the next onCreate
                // step currentPage back by one.
                if((listView.getCount()-1)==1){
                    AppConstants.restorePageFlag = true;
                }else{
                    AppConstants.restorePageFlag = false;
                }
                ((TabGroupActivity) getParent()).switchTab("Item", i);
            }
        });
        // With no network, the retry message is shown after a 2.5 second delay, replacing whatever
        // the screen shows by then.
        boolean connected =   isNetworkAvailable();
        if(!connected){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showRetry();
                }
            }, 2500);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key down stops the default back handling in this child activity;
        // onKeyUp then forwards back to the tab group and resets tabDepth.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ((TabGroupActivity)getParent()).onBackPressed();
            AppConstants.tabDepth = 0;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops the idle loop while the activity is not in front, so a paused tab does not run
        // logout checks.
        handler.removeCallbacks(logoutCheck);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first check runs one interval after resuming; later checks post themselves again.
        handler.postDelayed(logoutCheck, checkIntervalMillis);
        super.onResume();

    }
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Save UI 'state changes' to the savedState.
        savedState.putString("textSearch", searchInput.getText().toString());

    }


    /**
     * Runs once per checkIntervalMillis while resumed. A stored logout flag or an idle gap over
     * idleTimeoutSeconds logs out; with a 300 second timeout, 301 seconds since the last touch
     * triggers it. The loop reposts itself only while not logged out, so it ends after logout.
     */
    private Runnable logoutCheck = new Runnable() {
        @Override
        public void run() {
            Date date = new Date(System.currentTimeMillis());
            idleMillis = date.getTime() - lastUpdateTime.getTime();
            float idleSeconds = idleMillis / 1000.0F;
            if(loggedOut) {
                Log.d("OTTO", "做登出操作" + getClass());
                loggedOut = true;
                logout();
            }else if(idleSeconds > idleTimeoutSeconds){
                Log.d("OTTO", "做登出操作" + getClass());

                loggedOut = true;
                logout();

            }
            else {

                Log.d("OTTO", "没有超过规定时长" + getClass());
            }
            if(!loggedOut) {
                handler.postDelayed(logoutCheck, checkIntervalMillis);
            }
        }
    };

    /**
     * One task per fetch. doInBackground runs off the UI thread, reads the outer activity's
     * credentials, search and range fields and writes totalPages; onPostExecute runs on the UI
     * thread and hands the list to the owner. responseBody is kept as a field so onPostExecute can
     * check the raw reply for login errors.
     */
    @SuppressLint("DefaultLocale")
    private class VoidOrderFetchTask extends AsyncTask<String, Void, ArrayList<TransactionRecord>> {

        private VoidTab owner;
        private String gateUrl;
        private String requestUrl = null;
        private String responseBody = "";
        /**
         * Filled as records are parsed, so a parse failure partway leaves the records added so
         * far.
         */
        private ArrayList<TransactionRecord> result = new ArrayList<TransactionRecord>();

        public VoidOrderFetchTask(VoidTab owner, String gateUrl) {
            this.owner = owner;
            this.gateUrl = gateUrl;
        }

        @Override
        protected ArrayList<TransactionRecord> doInBackground(String... paths) {

            Date date=new Date();
            // End of today as day, month and four-digit year followed by 235959; Locale.US keeps
            // the digits ASCII whatever the UI language.
            String endDate = new SimpleDateFormat("ddMMyyyy", Locale.US).format(date)+"235959";

            final BasicNameValuePair merchantIdValuePair = new BasicNameValuePair("merchantId", merchantId);
            final BasicNameValuePair loginIdValuePair = new BasicNameValuePair("loginId", loginId);
            final BasicNameValuePair passwordValuePair = new BasicNameValuePair("password", password);
            final BasicNameValuePair orderStatusValuePair = new BasicNameValuePair("orderStatus","Accepted,Authorized,Accepted_Adj");
            final BasicNameValuePair pageNoValuePair = new BasicNameValuePair("pageNo", paths[0]);
            // Tells the server the page size, matching the divisor used for totalPages below.
            final BasicNameValuePair pageRecordsValuePair = new BasicNameValuePair("pageRecords", String.valueOf(pageSize));
            final BasicNameValuePair endDateValuePair = new BasicNameValuePair("endDate",endDate);
            final BasicNameValuePair enableMobileValuePair = new BasicNameValuePair("enableMobile","T");
            final BasicNameValuePair isVoidValuePair = new BasicNameValuePair("isVoid","T");
            final BasicNameValuePair sortOrderValuePair = new BasicNameValuePair("sortOrder","desc");
            final BasicNameValuePair operatorIdValuePair = new BasicNameValuePair("operatorId",operatorId);
            final BasicNameValuePair channelTypeValuePair = new BasicNameValuePair("channelType","MPOS");

            final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(merchantIdValuePair);
            nameValuePairs.add(loginIdValuePair);
            nameValuePairs.add(passwordValuePair);
            nameValuePairs.add(orderStatusValuePair);
            nameValuePairs.add(pageNoValuePair);
            nameValuePairs.add(pageRecordsValuePair);
            nameValuePairs.add(endDateValuePair);
            nameValuePairs.add(enableMobileValuePair);
            nameValuePairs.add(sortOrderValuePair);
            nameValuePairs.add(operatorIdValuePair);
            nameValuePairs.add(channelTypeValuePair);
            nameValuePairs.add(isVoidValuePair);
            // The start date is two or fourteen days before now at 000000; any other dateRange
            // value sends no startDate.
            if(dateRange.equals("last2days")) {
                Date date1=new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date1);
                cal.add(Calendar.DATE, -2);
                Date last2days = cal.getTime();
                String startDate= new SimpleDateFormat("ddMMyyyy",  Locale.US).format(last2days)+"000000";
                final BasicNameValuePair startDateValuePair = new BasicNameValuePair("startDate",startDate);
                nameValuePairs.add(startDateValuePair);

            }else if(dateRange.equals("last2weeks")) {
                Date date1=new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date1);
                cal.add(Calendar.DATE, -14);
                Date last2weeks = cal.getTime();
                String startDate = new SimpleDateFormat("ddMMyyyy", Locale.US).format(last2weeks)+"000000";
                final BasicNameValuePair startDateValuePair = new BasicNameValuePair("startDate",startDate);
                nameValuePairs.add(startDateValuePair);

            }
            // Added only for a search-driven fetch with non-null text, so an empty string is still
            // sent; paymentRef goes out as payRef and merchantRef as orderRef.
            if(searchActive && !(searchText==null) ){
                if(searchType.equals("paymentRef")){
                    final BasicNameValuePair searchParaValuePair = new BasicNameValuePair("payRef",searchText);
                    nameValuePairs.add(searchParaValuePair);
                }else if(searchType.equals("merchantRef")){
                    final BasicNameValuePair searchParaValuePair = new BasicNameValuePair("orderRef",searchText);
                    nameValuePairs.add(searchParaValuePair);
                }
            }
            try {
                // The form body is built by UrlParams and written as UTF-8 over POST; connecting
                // waits up to 25 seconds and reading up to 30.
                requestUrl = UrlParams.getOrderListUrl(gateUrl);
                URL url = new URL(requestUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                SslHelper.configureHttps(conn);
                conn.setReadTimeout(30000 );
                conn.setConnectTimeout(25000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(UrlParams.buildQueryString(nameValuePairs));
                writer.flush();
                writer.close();
                os.close();
                // getInputStream sits outside the inner try, so a failure here reaches the outer
                // catch and returns null without the toast.
                InputStream is = conn.getInputStream();
                BufferedReader reader = null;
                try {
                    String line;
                    reader = new BufferedReader(new InputStreamReader(is));
                    // Lines are joined without separators into responseBody before parsing.
                    while ((line = reader.readLine()) != null) {
                        responseBody = responseBody + line;
                    }
                    try {
                        // The reply is parsed as UTF-8 XML through OrderListHandler.
                        InputStream responseBodyStream = new ByteArrayInputStream(responseBody.getBytes("UTF-8"));
                        OrderListHandler handler = new OrderListHandler();
                        Xml.parse(responseBodyStream, Xml.Encoding.UTF_8, handler);
                        List<TransactionRecord> tmpArray =  handler.getRecords();

                        TransactionRecord[] copyArray = new TransactionRecord[tmpArray.size()];
                        int i = 0;
                        for (TransactionRecord record : tmpArray) {
                            // Each parsed record is rebuilt through the constructor, with
                            // merchantName passed in the position after the card number instead of
                            // a parsed value.
                            copyArray[i] = new TransactionRecord(record.getOriginalOrderRef(), record.getOriginalPayRef(),
                                    record.getTimestamp(), record.getTxTime(), record.getPMethod(),
                                    record.getErrorMessage(), record.getSuccessCode(), record.getSurcharge(),
                                    record.getCardNo(), merchantName, record.getAuthCode(),record.operatorId,record.getCardHolder(),
                                    record.getMerchantId(),record.getRemark());
                            result.add(copyArray[i]);
                            i++;
                        }
                        String s=handler.getTotalCount();
                        // A missing or non-numeric total count throws into the catch below,
                        // leaving totalPages at its previous value while any records already added
                        // are still returned.
                        Double douValue= Double.parseDouble(s);
                        int total = 0;
                        // ceil(total / pageSize): 11 records give ceil(2.2) = 3 pages, and 0 gives
                        // 0.
                        total = (int) Math.ceil(douValue / pageSize);
                        totalPages = total;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast has to be posted to the UI thread, since this catch runs on the
                    // background thread.
                    owner.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(owner, R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // A request or read that fails returns null, which onPostExecute shows as a network
            // error. A parsing failure reaches onPostExecute as an empty or partial list.
            return result;
        }

        @Override
        @SuppressLint("DefaultLocale")
        protected void onPostExecute(ArrayList<TransactionRecord> result) {

            // Null comes only from a failed connection or read; an empty list can mean no matching
            // orders or an error text in which the parser found no records.
            if (result == null) { // Network problems,
                owner.showNetworkError();
            } else if (result.size() == 0) { // No results found
                // Replies containing invalid login or invalid password are shown to the user; an
                // exact match is swapped for the localized message, anything else is shown as
                // received.
                if (responseBody.toLowerCase(Locale.US).contains("invalid login") || responseBody.toLowerCase(Locale.US).contains("invalid password")) {
                    // Special response check
                    if ("invalid login name".equalsIgnoreCase(responseBody)) {
                        responseBody = getString(R.string.invalid_login_name);
                    } else if ("invalid password".equalsIgnoreCase(responseBody)) {
                        responseBody = getString(R.string.invalid_password);
                    }
                    owner.showEmpty(responseBody);
                } else {
                    owner.showEmpty(getString(R.string.noResFound));
                }
            } else {// Have results
                owner.showResults(result);
                // Ends the pull-to-refresh animation; the empty and error paths above do not call
                // it.
                listView.onRefreshComplete();
            }
        }
    }
}
