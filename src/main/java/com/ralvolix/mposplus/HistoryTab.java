/*
 * Search form for transaction history inside the history tab group. The user picks a reference
 * type, a status, a from date, a to date and an optional reference number. The search button
 * checks the dates and starts History_List as the next child of the parent TabGroupActivity,
 * passing every choice as an intent extra. Both date pickers share one year/month/day state, which
 * each listener writes and then formats into its own field. The same idle-timeout loop as on the
 * other screens runs while resumed, and when it fires, logout() clears the session and returns to
 * Home.
 */
package com.ralvolix.mposplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HistoryTab extends Activity {

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	protected static final int FROM_DATE_DIALOG = 1;

	Spinner refTypeSpinner;
	Spinner statusSpinner;

	private static final int TO_DATE_DIALOG = 0;
	private EditText fromDateField;
	private EditText toDateField;
	private Button searchButton;

	/**
	 * Shared by both date pickers: each listener overwrites these values, and both dialogs open on
	 * whatever they hold. month is zero-based, as in Calendar.
	 */
	private int year;
	private int month;
	private int day;

	TextView refNoText;

	Date fromDate;
	Date toDate;
	
	Date lastUpdateTime;
	long timePeriod;
	/**
	 * English filter value sent to History_List, independent of the localized spinner labels; the
	 * status spinner sets it.
	 */
	String filterStatus = "All";

	Handler handler = new Handler();
	/**
	 * Divided by 1000 so it matches the seconds computed in sessionChecker.
	 */
	float timeoutSeconds = AppConstants.SESSION_TIMEOUT / 1000L;
	boolean checkLogout = false;
	long checkInterval = 1000L;

	/* From Date Picker Listener */
	private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int y, int m, int d) {
			year = y;
			month = m;
			day = d;
			updateFromDateText();
		}
	};
	/* To Date Picker Listener */
	private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int y, int m, int d) {
			year = y;
			month = m;
			day = d; // When year/month/day are changed, update the text.
			updateToDateText();
		}
	};

	/**
	 * Formats as dd/MM/yyyy, the pattern the search button parses. Example: month 0 and day 5 give
	 * "05/01/" followed by the year, since month is zero-based.
	 */
	@SuppressLint("DefaultLocale")
	private void updateToDateText() {
		String monthText = String.format(Locale.US, "%02d", (month + 1));
		String dayText = String.format(Locale.US, "%02d", day);
		toDateField.setText(dayText + "/" + monthText + "/" + year);
	}

	private void updateFromDateText() {
		String monthText = String.format(Locale.US, "%02d", (month + 1));
		String dayText = String.format(Locale.US, "%02d", day);
		fromDateField.setText(dayText + "/" + monthText + "/" + year);
	}

	public void updateUserActionTime() {
		Date current = new Date(System.currentTimeMillis());
		timePeriod = current.getTime() - this.lastUpdateTime.getTime();

		this.lastUpdateTime.setTime(current.getTime());
		Log.d("OTTO", "HistoryTab updateUserActionTime timePeriod:"
				+ timePeriod);
		Log.d("OTTO", "HistoryTab" + " updateUserActionTime lastUpdateTime:"
				+ lastUpdateTime);
	}

	/**
	 * method to switch languages
	 * @param lang
	 */
	public void setLanguage(String lang) {
		Locale loc = null;

		if (lang.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
			loc = Locale.ENGLISH;
		} else if (lang.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
			loc = Locale.TRADITIONAL_CHINESE;
		} else if (lang.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
			loc = Locale.SIMPLIFIED_CHINESE;
		}

		Configuration config = new Configuration();
		config.locale = loc;

		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Unlike a screen that only flags the logout, this also leaves. It clears the login state,
	 * wipes the preferences unless "remember" is set, and opens Home with CLEAR_TOP.
	 */
	public void logout() {
		SharedPreferences settings = this.getApplicationContext()
				.getSharedPreferences("Session Data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
		editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
		AppConstants.loginStatus = 0;
		AppConstants.currentTab = 0;

		editor.putBoolean("user_logged_in", false);
		editor.commit();
		if (settings.getBoolean("remember", false) == false) {
			SharedPreferences merchantSettings = getApplicationContext()
					.getSharedPreferences(AppConstants.MERCHANT_PREFS,
							Activity.MODE_PRIVATE);
			SharedPreferences.Editor merchantEditor = merchantSettings.edit();
			merchantEditor.clear();
			merchantEditor.commit();
			// Clearing the session editor here also removes the logout flag and login state
			// committed just above. Only the merchant name from the intent is written back to the
			// merchant preferences.
			editor.clear();
			editor.commit();
			merchantEditor.putString(AppConstants.MER_NAME, getIntent()
					.getStringExtra("merName"));
			merchantEditor.commit();
		}
		Intent intent = new Intent();
		intent.setClass(HistoryTab.this, Home.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("OTTO", "HistoryTab onTouchEvent checklogout:" + checkLogout);
		// After logout is flagged, touches stop refreshing the idle timer.
		if (!checkLogout)
			this.updateUserActionTime();
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = this.getApplicationContext()
				.getSharedPreferences("Session Data", Activity.MODE_PRIVATE);
		checkLogout = settings.getBoolean(AppConstants.KEY_CHECK_LOGOUT, false);
		lastUpdateTime = new Date(System.currentTimeMillis());
		Log.d("OTTO", "init HistoryTab" + " CheckLogout:" + checkLogout
				+ ",lastUpdateTime:" + lastUpdateTime);
		// Marks tab 2 as current; logout() resets it to 0.
		AppConstants.currentTab = 2;
		SharedPreferences appSettings = getApplicationContext()
				.getSharedPreferences(AppConstants.PREFS_SETTINGS, Activity.MODE_PRIVATE);
		String language = appSettings.getString(AppConstants.KEY_LANGUAGE, AppConstants.DEFAULT_LANGUAGE);
		setLanguage(language);

		// Inflated with the parent's context because this activity runs inside the tab group; the
		// status adapter and the date dialogs also use getParent().
		LayoutInflater factory = LayoutInflater.from(getParent());
		View contentView = factory.inflate(R.layout.activity_history_tab, null);

		setContentView(contentView);

		/* ---------------- For Init Layout Widgets ----------*/

		final String[] refSpinnerList = {
				getResources().getString(R.string.payment_ref),
				getResources().getString(R.string.mer_ref) };
		final String[] statusSpinnerList = { getResources().getString(R.string.all),
				getResources().getString(R.string.accepted),
				getResources().getString(R.string.authorized),
				getResources().getString(R.string.rejected),
				getResources().getString(R.string.voided),
				getResources().getString(R.string.refunded) };

		refTypeSpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> refAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_dropdown_layout, refSpinnerList);
		refAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		refTypeSpinner.setAdapter(refAdapter);

		statusSpinner = (Spinner) findViewById(R.id.spinner2);
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getParent(),
				R.layout.spinner_dropdown_layout_black, statusSpinnerList);
		statusAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);
		statusSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Positions must follow the order of statusSpinnerList. For example,
						// position 3 is the rejected label and maps to "Rejected".
						if (position == 0) {
							filterStatus = "All";
						} else if (position == 1) {
							filterStatus = "Accepted";
						} else if (position == 2) {
							filterStatus = "Authorized";
						} else if (position == 3) {
							filterStatus = "Rejected";
						} else if (position == 4) {
							filterStatus = "Voided";
						} else if (position == 5) {
							filterStatus = "Refunded";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		// Today's date seeds the shared picker state, so both dialogs first open on today.
		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// From date defaults to yesterday
		fromDateField = (EditText) findViewById(R.id.fromdate);
		Date date1 = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		cal.add(Calendar.DATE, -1);
		Date yesterday = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String fromDateText = format.format(yesterday);
		fromDateField.setText(fromDateText);
		fromDateField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(FROM_DATE_DIALOG);
			}
		});

		// To date defaults to today, giving a one-day range by default.
		toDateField = (EditText) findViewById(R.id.todate);
		Date date = new Date();
		SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String toDateText = format2.format(date);
		toDateField.setText(toDateText);
		toDateField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(TO_DATE_DIALOG);
			}
		});

		refNoText = (TextView) findViewById(R.id.refno);

		searchButton = (Button) findViewById(R.id.btnsearch);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean formatSucceeded;
				// A parse failure leaves formatSucceeded false. That skips the order check and
				// still opens the list with the raw field text.
				try {
					fromDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US)
							.parse(fromDateField.getText().toString());
					toDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US)
							.parse(toDateField.getText().toString());
					formatSucceeded = true;

				} catch (ParseException e) {
					e.printStackTrace();
					formatSucceeded = false;
				}

				/*
				 * Check From Date is before To Date
				 */
				if (formatSucceeded && (fromDate.after(toDate))) {
					Toast.makeText(HistoryTab.this,
							getString(R.string.invalid_date),
							Toast.LENGTH_SHORT).show();
				} else {

					// Compares the selected label with the localized merchant-reference string, so
					// any other selection sends "PayRef".
					String refFilter = (refTypeSpinner.getSelectedItem()
							.toString()
							.equalsIgnoreCase(getString(R.string.mer_ref)) ? "MerRef"
							: "PayRef");
					/**
					 * Go to next activity
					 */
					Intent myIntent = getIntent();
					// Depth 1 tells HistoryGroup's back handler to pop the list instead of
					// offering to exit.
					AppConstants.historyDepth = 1;
					Intent intent = new Intent(getParent(), History_List.class);
					intent.putExtra("filterStatus", filterStatus);
					intent.putExtra("merchantId",
							myIntent.getStringExtra("merchantId"));
					intent.putExtra("fromDate", fromDateField.getText()
							.toString());
					intent.putExtra("toDate", toDateField.getText().toString());
					intent.putExtra("refno", refNoText.getText().toString());
					intent.putExtra("refFilter", refFilter);
					intent.putExtra("merName",
							myIntent.getStringExtra("merName"));

					((TabGroupActivity) getParent()).startChildActivity("HistoryList",
							intent);
				}
			}

		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// showDialog creates each dialog once per id and then reuses it; at creation both start
		// from the shared year/month/day.
		case TO_DATE_DIALOG:
			dialog = new DatePickerDialog(this.getParent(), toDateListener, year,
					month, day);
			break;

		case FROM_DATE_DIALOG:
			dialog = new DatePickerDialog(this.getParent(), fromDateListener, year,
					month, day);
			break;
		}
		return dialog;
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down so that the key-up handler below does the work once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Do nothing
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is passed to the group's handler, which at depth 0 asks whether to exit. The depth
		// is then set to 0, so HistoryTab counts as the group's root.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((TabGroupActivity) getParent()).onBackPressed();
			AppConstants.historyDepth = 0;
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Stops the pending session check while paused; onResume posts a fresh one.
		handler.removeCallbacks(sessionChecker);
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Only the from-date dialog is moved to the current shared date before each showing.
		case FROM_DATE_DIALOG:
			((DatePickerDialog) dialog).updateDate(year, month, day);
			break;
		}
	}

	@Override
	protected void onResume() {
		// The first check runs one interval after resuming; later checks post themselves again.
		handler.postDelayed(sessionChecker, checkInterval);
		super.onResume();
	}

	private Runnable sessionChecker = new Runnable() {

		@Override
		public void run() {
			// Idle seconds are compared with the timeout, and a flag already read from preferences
			// triggers logout at once; here logout() also opens Home.
			Date current = new Date(System.currentTimeMillis());
			timePeriod = current.getTime() - lastUpdateTime.getTime();
			float period = timePeriod / 1000.0F;
			if (checkLogout) {
				Log.d("OTTO", "做登出操作" + getClass());
				checkLogout = true;
				logout();
			} else {
				if (period > timeoutSeconds) {
					Log.d("OTTO", "做登出操作" + getClass());
					checkLogout = true;
					logout();
				} else {
					Log.d("OTTO", "没有超过规定时长" + getClass());
				}
			}
			// Rescheduling stops once logout is flagged.
			if (!checkLogout) {
				handler.postDelayed(sessionChecker, checkInterval);
			}
		}

	};
}
