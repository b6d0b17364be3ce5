/*
 * Shows and edits the point-of-sale settings for one merchant: card reader model, language,
 * merchant reference mode, beep sound, city code, secret, API credentials, printer, an on/off
 * option and surcharge. onCreate reads plain values from the PREFS_SETTINGS preferences and
 * credential values from CredentialDb, and decrypts them with a DesCipher built from the merName
 * extra. It shows credentials only as asterisks and wires a click handler to each row. Each
 * handler writes its change back to preferences or the database, and several then restart Home
 * through returnToHome. A Handler-driven idle check, armed in onResume and cancelled in onPause,
 * sets a shared logout flag once no touch has been seen for the session timeout.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvolix.mposplus.Printer.BluetoothSelect;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

public class SettingTab extends Activity {
	CredentialDb dbHelper;
	ListView listView;
	String[] modeOptions = new String[] { AppConstants.CARD_VERIFY_OPTION_E,
			AppConstants.CARD_VERIFY_OPTION_C, AppConstants.CARD_VERIFY_OPTION_X };
	/**
	 * Kept as fields so onPause can dismiss whichever dialog a row handler showed last.
	 */
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	/**
	 * Set in onCreate from whether a stored API id exists. When true, the input dialog shows an
	 * "unchanged" hint.
	 */
	Boolean apiIdSet = false;
	Boolean apiPwSet = false;
	String deviceAddress = "";
	String deviceName = "";
	/**
	 * DesCipher-encrypted form of the merchantId extra, used as the key for every database query
	 * and update. It stays null if encryption throws in onCreate.
	 */
	String merchantId;
	/**
	 * Table and key column that every click handler and the onCreate surcharge write update. Reads
	 * in onCreate use TABLE_MERCHANT and WHERE_MERCHANT_ID instead.
	 */
	private static final String settingsTableName = "Settings";
	private static final String merchantIdColumn = "merID";
	/**
	 * Time of the last touch, or of onCreate. It must be set before resetIdleTimer or
	 * logoutChecker runs, because both dereference it.
	 */
	Date lastUpdateTime;
	long elapsedMillis;
	/**
	 * Idle limit in seconds, compared against elapsed seconds in logoutChecker. For example, a
	 * SESSION_TIMEOUT of 300000 ms gives 300.
	 */
	float logoutTimeout = AppConstants.SESSION_TIMEOUT / 1000L;
	/**
	 * Once true, touches no longer reset the timer and logoutChecker stops rescheduling itself.
	 * onCreate seeds it from the persisted logout flag.
	 */
	boolean loggedOut = false;

	long checkIntervalMillis = 1000;
	/*
	 * Checks if a string contains only digits and dots
	 */
	public static boolean isNumeric(String str) {
		// Accepts only digits and '.', after trimming surrounding whitespace. An empty or blank
		// string gives false. A sign fails, so "-1" gives false. For
		// example, " 2.5 " gives true and "2a" gives false.
		str = str.trim();
		// Returns false at the first character that is neither '.' nor a digit. Dots are otherwise
		// not counted, so the length check at the end is what rejects an empty string.
		for (int i = 0; i < str.length(); i++) {
			System.out.println("charat:" + str.charAt(i));
			if (!".".equals(String.valueOf(str.charAt(i)))) {
				System.out.println("++++++++++");
				if (!Character.isDigit(str.charAt(i))) {
					System.out.println("---------");
					return false;
				}
			}
		}
		return str.length() > 0;
	}

	/**
	 * Sends the user back to Home with CLEAR_TOP after resetting the shared tab and payment-status
	 * globals. Used after changes such as model or language so Home restarts with the new setting.
	 */
	private void returnToHome() {
		Intent intent = new Intent();
		intent.setClass(this, Home.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AppConstants.currentTab = 3;
		AppConstants.paymentStatus = 0;
		this.finish();
		startActivity(intent);

	}

	/**
	 * Called on every touch while logged in. Moving lastUpdateTime to now restarts the idle window
	 * that logoutChecker measures.
	 */
	public void resetIdleTimer() {
		Date currentTime = new Date(System.currentTimeMillis());
		elapsedMillis = currentTime.getTime() - lastUpdateTime.getTime();
		// Set last update time
		lastUpdateTime.setTime(currentTime.getTime());
	}

	/*
	 * Allows the setting change to take effect immediately
	 */
	public void setLocale(String lang) {

		// Maps the stored language code to a Locale. Any value matching none of the three
		// constants leaves the locale null in the configuration applied below. The empty default
		// read in onCreate is one such value.
		Locale myLocale = null;

		if (lang.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
			myLocale = Locale.ENGLISH;
		} else if (lang.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
			myLocale = Locale.TRADITIONAL_CHINESE;
		} else if (lang.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
			myLocale = Locale.SIMPLIFIED_CHINESE;
		}

		Configuration config = new Configuration();
		config.locale = myLocale;
		// Updates the base context's resources, so strings loaded after this call, including the
		// layout inflated in onCreate, use the chosen language.
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Persists the logout flag in "Session Data" with a synchronous commit. onCreate of this
	 * screen reads the same key back into loggedOut.
	 */
	public void markLoggedOut() {
		SharedPreferences sharedpreferences = getApplicationContext()
                .getSharedPreferences("Session Data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(AppConstants.KEY_CHECK_LOGOUT, true);
		editor.commit();

	}

	/**
	 * Runs on the main thread every checkIntervalMillis and compares seconds since the last touch
	 * with logoutTimeout. For example, a last touch 301.5 s ago against a 300 s limit marks the
	 * session logged out. A flag that is already true marks it again.
	 */
	private Runnable logoutChecker = new Runnable() {
		public void run() {
			Date currentTime = new Date(System.currentTimeMillis());
			elapsedMillis = currentTime.getTime() - lastUpdateTime.getTime();

			float elapsedSecs = (float) elapsedMillis / 1000f;
			if (loggedOut) {
				Log.d("OTTO", "做登出操作" + this.getClass());
				loggedOut = true;
				markLoggedOut();

			} else {
				if (elapsedSecs > logoutTimeout) {
					Log.d("OTTO", "做登出操作" + this.getClass());
					loggedOut = true;
					markLoggedOut();
				} else {
					// All good!
					Log.d("OTTO", "没有超过规定时长" + this.getClass());
				}
			}
			// Re-posts itself only while still logged in, so the first logout ends the polling
			// until the next onResume posts it again.
			if (!loggedOut) {
				// Schedule the next update
				handler.postDelayed(logoutChecker, checkIntervalMillis);
			}
		}
	};

	/**
	 * Created during field initialisation on the thread that constructs the activity, so
	 * logoutChecker runs on that thread's looper.
	 */
	Handler handler = new Handler();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("OTTO", "onTouchEvent checklogout:" + loggedOut);
		// Every touch reaches this screen first, so any interaction counts as activity for the
		// idle timer.
		if (!loggedOut) {
			resetIdleTimer();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Asks for confirmation. "No" just closes the dialog.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.exit_app)
				.setMessage(R.string.are_you_sure)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Sets the result on the parent when the activity is embedded, for
								// example as a tab, otherwise on itself, before killing the whole
								// process.
								if (getParent() == null) {
									setResult(Activity.RESULT_OK);
								} else {
									getParent().setResult(Activity.RESULT_OK);
								}
								android.os.Process.killProcess(android.os.Process.myPid());

								finish();
							}

						}).setNegativeButton(R.string.no, null)
				.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedpreferences = getApplicationContext()
                .getSharedPreferences("Session Data", Context.MODE_PRIVATE);

			// Restores the persisted logout state so a session that timed out elsewhere stays
			// logged out here.
			loggedOut = sharedpreferences.getBoolean(
					AppConstants.KEY_CHECK_LOGOUT, false);

			lastUpdateTime = new Date(System.currentTimeMillis());

			Log.d("OTTO", "init SettingTab CheckLogout:" + loggedOut + ",lastUpdateTime:"+lastUpdateTime);
			 // Applies the saved language before setContentView so the layout and option labels
			 // below are loaded in that language.
			 setLocale(getApplicationContext()
         					.getSharedPreferences(AppConstants.PREFS_SETTINGS, Context.MODE_PRIVATE)
         					.getString(AppConstants.KEY_LANGUAGE, ""));
			 setContentView(R.layout.activity_setting_tab);

				// The order of modelOptions must match the switch in the model dialog. Index 0 is
				// the localized "none" label but is stored as MODEL_NONE.
				String[] modelOptions = new String[] { getResources().getString(R.string.none),AppConstants.METHOD_MS22X, AppConstants.METHOD_IPOS,
						AppConstants.METHOD_ACR, AppConstants.METHOD_READER,AppConstants.METHOD_INFO };
				String[] autoManualOptions = new String[] {getResources().getString(R.string.auto), 
						getResources().getString(R.string.manual) };
				String[] languageOptions = new String[] { getResources().getString(R.string.english), getResources().getString(R.string.trad_chi),getResources().getString(R.string.simp_chi)};

				// Get Merchant Id
				Intent intent = getIntent();
				String id = intent.getStringExtra("merchantId");
				String name = intent.getStringExtra("merName");
				// The merchant id is encrypted with a cipher built from the merchant name. Queries
				// below match on this encrypted value.
				try {
					DesCipher mc = new DesCipher(name);
					merchantId = mc.encrypt(id);
				} catch (Exception e) {
					e.printStackTrace();
				}

				SharedPreferences sharePref = getApplicationContext().getSharedPreferences(
						AppConstants.PREFS_SETTINGS, MODE_PRIVATE);

				// Set the model textbox
				TextView txtModel = (TextView) findViewById(R.id.detail1);
				String value = sharePref.getString(AppConstants.KEY_MODEL,
						AppConstants.DEFAULT_MODEL);
				// Converts the stored MODEL_NONE marker into the localized "none" label for
				// display.
				if (value.equals(AppConstants.MODEL_NONE)) {
					value = getString(R.string.none);
				}
				txtModel.setText(value);

				// Set the language textbox
				TextView txtLanguage = (TextView) findViewById(R.id.detail2);
				String settingVal = sharePref.getString(AppConstants.KEY_LANGUAGE,
						AppConstants.DEFAULT_LANGUAGE);

				String res = "";
				// A stored language that matches none of the three codes leaves the label empty.
				if (settingVal.equalsIgnoreCase(AppConstants.LANG_ENGLISH)) {
					res = getResources().getString(R.string.english);
				} else if (settingVal
						.equalsIgnoreCase(AppConstants.LANG_TRAD_CHINESE)) {
					res = getResources().getString(R.string.trad_chi);
				} else if (settingVal
						.equalsIgnoreCase(AppConstants.LANG_SIMP_CHINESE)) {
					res = getResources().getString(R.string.simp_chi);
				}
 
				txtLanguage.setText(res);

				// Set the merchant reference textbox
				TextView txtMerRef = (TextView) findViewById(R.id.detail4);
				settingVal = sharePref.getString(AppConstants.KEY_MERCHANT_REF,
						AppConstants.DEFAULT_MERCHANT_REF);

				// Any value other than MERCHANT_REF_AUTO, including an unexpected one, is shown as
				// manual.
				if (settingVal.equalsIgnoreCase(AppConstants.MERCHANT_REF_AUTO)) {
					res = getString(R.string.auto);
				} else {
					res = getString(R.string.manual);
				}
				txtMerRef.setText(res);

				// Set the mute beep sound textbox
				TextView txtMuteBeepSound = (TextView) findViewById(R.id.detail5);
				settingVal = sharePref.getString(AppConstants.KEY_BEEP_SOUND,
						AppConstants.DEFAULT_BEEP_SOUND);
				// Only a case-insensitive "ON" shows on. Every other value shows off.
				if (settingVal.equalsIgnoreCase("ON")) {
					res = getString(R.string.on);
				} else {
					res = getString(R.string.off);
				}
				txtMuteBeepSound.setText(res);

				// Set the city courtesy code textbox
				TextView txtCityCode = (TextView) findViewById(R.id.detail6);
				settingVal = sharePref.getString(AppConstants.KEY_CITY_CODE, "");
				
				// An empty stored city code shows the "not set" label.
				if (settingVal.equalsIgnoreCase("")) {
					res = getString(R.string.not_set);
				} else {
					res =settingVal;
				}
				txtCityCode.setText(res);

				// Set the secure hash textbox
				TextView txtSecureHash = (TextView) findViewById(R.id.detail7);
				 
				String[] whereArgs1 = { merchantId };
				CredentialDb db = new CredentialDb(this);
				String hash = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_SECRET,
						AppConstants.WHERE_MERCHANT_ID, whereArgs1);
				// The secret is decrypted only to mask it. replaceAll with the regex "." turns
				// each character into '*', so "abc" becomes "***". If decryption throws, plainHash
				// stays empty and the row shows "not set".
				if (hash != null) {
					String plainHash = "";
					try {
						DesCipher mc = new DesCipher(name);

						plainHash = mc.decrypt(hash);
					} catch (NoSuchAlgorithmException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if (plainHash.equalsIgnoreCase("")) {
						txtSecureHash.setText(getString(R.string.not_set));
					} else {
						txtSecureHash.setText(plainHash.replaceAll(".", "*"));
					}
				} else {
					txtSecureHash.setText(getString(R.string.not_set));
				}

				// Set the api id textbox
				TextView txtApiId = (TextView) findViewById(R.id.detail8);
				hash = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID,
						AppConstants.WHERE_MERCHANT_ID, whereArgs1);
				if (hash != null) {
					String plainApiId = "";
					try {
						DesCipher mc = new DesCipher(name);

						plainApiId = mc.decrypt(hash);
					} catch (NoSuchAlgorithmException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// A stored id whose decryption throws is masked from an empty string, leaving
					// the row blank, while apiIdSet still becomes true.
					txtApiId.setText(plainApiId.replaceAll(".", "*"));
					apiIdSet = true;
				} else {
					txtApiId.setText(getString(R.string.not_set));
					apiIdSet = false;
				}

				// Set the api password textbox
				TextView txtApiPassword = (TextView) findViewById(R.id.detail9);
				hash = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_PASSWORD,
						AppConstants.WHERE_MERCHANT_ID, whereArgs1);
				if (hash != null) {
					String plainApiPw = "";
					try {
						DesCipher mc = new DesCipher(name);

						plainApiPw = mc.decrypt(hash);
					} catch (NoSuchAlgorithmException e1) {
						e1.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					txtApiPassword.setText(plainApiPw.replaceAll(".", "*"));
					apiPwSet = true;
				} else {
					txtApiPassword.setText(getString(R.string.not_set));
					apiPwSet = false;
				}

				// Set the device textbox
				TextView txtDevice = (TextView) findViewById(R.id.detail10);

				deviceAddress = sharePref.getString(AppConstants.KEY_DEVICE_ADDRESS,
						"");
				deviceName = sharePref.getString(AppConstants.KEY_DEVICE_NAME, "");

				// getString with a default of "" only returns null if null was stored, and the
				// "".equals check runs first.
				if ("".equals(deviceAddress) || deviceAddress == null) {
					deviceAddress = "";
				}

				if ("".equals(deviceName) || deviceName == null) {
					deviceName = "";
				}

				txtDevice.setText(deviceName);

				// Set the on/off option textbox
				TextView txtEtc = (TextView) findViewById(R.id.detail11);
				settingVal = sharePref.getString(AppConstants.KEY_ETC,
						AppConstants.DEFAULT_ETC);
				if (settingVal.equalsIgnoreCase("ON")) {
					res = getString(R.string.on);
				} else {
					res = getString(R.string.off);
				}
				txtEtc.setText(res);
 
				// Set the surcharge textbox
				TextView txtSurcharge = (TextView) findViewById(R.id.detail12);
				// Surcharge configuration comes from the merchant preferences: a rate and a fixed
				// flag, both encrypted. Missing keys give "" to decrypt. The rate is decrypted
				// first, so a failure on the fixed flag still keeps the decrypted rate.
				SharedPreferences cardPref = getApplicationContext().getSharedPreferences(
						AppConstants.MERCHANT_PREFS, MODE_PRIVATE);
				String encRate = cardPref.getString(AppConstants.RAW_RATE, "");
				String encFixed = cardPref.getString(AppConstants.KEY_ENC_FIXED, "");
				String rate = "";
				String fixed = "";
				try {
					DesCipher mc = new DesCipher(name);
					rate = mc.decrypt(encRate);
					fixed = mc.decrypt(encFixed);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				String isOn = "";
				String encryptedSurcharge = db.queryValue(AppConstants.TABLE_MERCHANT,
						AppConstants.KEY_SURCHARGE, AppConstants.WHERE_MERCHANT_ID, whereArgs1);

				// Surcharge state is chosen in three ways. When fixed is "F", the stored database
				// value is used, and a missing value shows off with isOn left empty. Otherwise a
				// numeric rate above zero means on: "1.5" gives ON, "0" gives OFF. Anything else,
				// such as "", gives OFF.
				if ("F".equals(fixed)) {
					if (encryptedSurcharge != null) {
						try {
							DesCipher mc = new DesCipher(name);
							isOn = mc.decrypt(encryptedSurcharge);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (isOn.equalsIgnoreCase("ON")) {
							txtSurcharge.setText(getString(R.string.on));
						} else {
							txtSurcharge.setText(getString(R.string.off));
						}
					} else {
						txtSurcharge.setText(getString(R.string.off));
					}
				} else if (isNumeric(rate)) {
					if (Double.valueOf(rate) > 0) {
						isOn = "ON";
						txtSurcharge.setText(getString(R.string.on));
					} else {
						isOn = "OFF";
						txtSurcharge.setText(getString(R.string.off));
					}
				} else {
					isOn = "OFF";
					txtSurcharge.setText(getString(R.string.off));
				}

				// Mirrors the computed state into PREFS_SETTINGS. The formula toggle below reads
				// KEY_SURCHARGE from there to decide which way to flip.
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString(AppConstants.KEY_SURCHARGE, isOn);
				editor.commit();

				SharedPreferences sp = this.getApplicationContext().getSharedPreferences(
						AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
				SharedPreferences.Editor editorx = sp.edit();
				// The decrypted rate is kept in plain form under KEY_RATE in the same settings
				// preferences.
				editorx.putString(AppConstants.KEY_RATE, rate);
				editorx.commit();

				// Writes the computed state back to the database, encrypted. Any isOn other than
				// "ON", including the empty value from the fixed branch, is stored as encrypted
				// "OFF". If encryption throws, an empty string is written.
				if ("ON".equals(isOn)) {
					String enc = "";
					try {
						DesCipher mc = new DesCipher(name);
						enc = mc.encrypt("ON");
					} catch (NoSuchAlgorithmException e) {
					} catch (Exception e) {
					}
					db.getWritableDatabase();
					ContentValues update = new ContentValues();
					update.put(AppConstants.KEY_SURCHARGE, enc);
					db.update(settingsTableName, update, merchantIdColumn + "=?",
							new String[] { merchantId });
				} else {
					String enc = "";
					try {
						DesCipher mc = new DesCipher(name);
						enc = mc.encrypt("OFF");
					} catch (NoSuchAlgorithmException e) {
					} catch (Exception e) {
					}
					db.getWritableDatabase();
					ContentValues update = new ContentValues();
					update.put(AppConstants.KEY_SURCHARGE, enc);
					db.update(settingsTableName, update, merchantIdColumn + "=?",
							new String[] { merchantId });
				}

				// This instance is closed after the initial reads and writes. Each click handler
				// opens its own CredentialDb.
				db.close();

				// Model Configuration
				RelativeLayout btnModel = (RelativeLayout) findViewById(R.id.item1);
				btnModel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Select model from dialog
						dialogBuilder = new AlertDialog.Builder(SettingTab.this);
						dialogBuilder.setTitle(R.string.select_model);
						dialogBuilder.setItems(modelOptions,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String model = "";

										final TextView txtModel = (TextView) findViewById(R.id.detail1);
										// The label is taken from modelOptions at the same index
										// the switch uses, so the text and the stored model stay
										// in step.
										txtModel.setText(modelOptions[which]);

										// Based on the option, set the model
										switch (which) {

										// None
										case 0:
											model = AppConstants.MODEL_NONE;

											break;

										case 1:
											model = AppConstants.METHOD_MS22X;
											break;

										case 2:
											model = AppConstants.METHOD_IPOS;
											break;

										case 3:
											model = AppConstants.METHOD_ACR;
											break;

										case 4:
											model = AppConstants.METHOD_READER;
											break;

										case 5:
											model = AppConstants.METHOD_INFO;
											break;

										default:
											model = AppConstants.DEFAULT_MODEL;
											break;
										}

										// Set the model to shared preferences
										SharedPreferences sharedPref = getApplicationContext()
                                                .getSharedPreferences(
														AppConstants.PREFS_SETTINGS,
														MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString(AppConstants.KEY_MODEL,
												model);
										editor.commit();

										// Restarts Home after saving so the new model is picked up
										// there.
										returnToHome();
									}
								});

						dialog = dialogBuilder.create();
						dialog.show();
					}
				});

				// Language Configuration
				RelativeLayout btnLanguage = (RelativeLayout) findViewById(R.id.item2);
				btnLanguage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Select language from dialog
						dialogBuilder = new AlertDialog.Builder(SettingTab.this);
						dialogBuilder.setTitle(R.string.select_language);
						dialogBuilder.setItems(languageOptions,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String language = "";

										final TextView txtLanguage = (TextView) findViewById(R.id.detail2);
										// Label and stored code both come from the selected index.
										// An index outside 0 to 2 falls back to English.
										txtLanguage.setText(languageOptions[which]);

										// Based on the option, set the language
										switch (which) {

										// ENGLISH
										case 0:
											language = AppConstants.LANG_ENGLISH;

											break;

										// TRADITIONAL CHINESE
										case 1:
											language = AppConstants.LANG_TRAD_CHINESE;
											break;

										// SIMPLIFIED CHINESE
										case 2:
											language = AppConstants.LANG_SIMP_CHINESE;
											break;

										default:
											language = AppConstants.LANG_ENGLISH;
										}

										// Set the language to shared preferences
										SharedPreferences sharedPref = getApplicationContext()
                                                .getSharedPreferences(
														AppConstants.PREFS_SETTINGS,
														MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString(
												AppConstants.KEY_LANGUAGE,
												language);
										editor.commit();

										// Applies the locale before returnToHome so Home is
										// recreated in the chosen language.
										setLocale(language);
										returnToHome();
									}
								});

						dialog = dialogBuilder.create();
						dialog.show();
					}
				});

				// Merchant Reference Configuration
				RelativeLayout btnMerRef = (RelativeLayout) findViewById(R.id.item4);
				btnMerRef.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Select merchant reference mode from dialog
						dialogBuilder = new AlertDialog.Builder(SettingTab.this);
						dialogBuilder
								.setTitle(R.string.select_merchant_ref);
						dialogBuilder.setItems(autoManualOptions,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Only indexes 0 and 1 exist in autoManualOptions. Any
										// other value would leave the stored reference empty,
										// which onCreate later shows as manual.
										String merchantRef = "";

										// Based on the option, set the merchant
										// reference
										switch (which) {

										// MERCHANT_REF_AUTO
										case 0:
											merchantRef = AppConstants.MERCHANT_REF_AUTO;

											break;

										// MERCHANT_REF_MANUAL
										case 1:
											merchantRef = AppConstants.MERCHANT_REF_MANUAL;
											break;
										}

										// Set the merchant reference textbox
										final TextView txtMerchantRef = (TextView) findViewById(R.id.detail4);
										txtMerchantRef
												.setText(autoManualOptions[which]);

										// Set the merchant reference to shared
										// preferences
										SharedPreferences sharedPref = getApplicationContext()
                                                .getSharedPreferences(
														AppConstants.PREFS_SETTINGS,
														MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString(
												AppConstants.KEY_MERCHANT_REF,
												merchantRef);
										editor.commit();
										returnToHome();
									}
								});

						dialog = dialogBuilder.create();
						dialog.show();
					}
				});

				// Mute Beep Sound Configuration
				RelativeLayout btnMuteBeepSound = (RelativeLayout) findViewById(R.id.item5);
				btnMuteBeepSound.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Retrieve the value from shared preferences
						SharedPreferences sharePref = getApplicationContext()
                                .getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
						// Reads the persisted state rather than the label, so a toggle flips the
						// value actually stored. Nothing is restarted.
						String beepSoundString = sharePref.getString(
								AppConstants.KEY_BEEP_SOUND,
								AppConstants.DEFAULT_BEEP_SOUND);

						// Toggle the value
						String beepSoundValue = "";
						final TextView txtMuteBeepSound = (TextView) findViewById(R.id.detail5);

						if (beepSoundString.equalsIgnoreCase("ON")) {
							beepSoundValue = "OFF";
							txtMuteBeepSound.setText(getString(R.string.off));
						} else {
							beepSoundValue = "ON";
							txtMuteBeepSound.setText(getString(R.string.on));
						}

						// Set the mute beep value to shared preferences
						SharedPreferences sharedPref = getApplicationContext()
                                .getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref
								.edit();
						editor.putString(AppConstants.KEY_BEEP_SOUND,
								beepSoundValue);
						editor.commit();
					}
				});

				// City / course code Configuration
				RelativeLayout btnCityCode = (RelativeLayout) findViewById(R.id.item6);
				btnCityCode.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialogBuilder = new AlertDialog.Builder(SettingTab.this);

						dialogBuilder.setTitle(R.string.input_ctyCode);

						final EditText cityCodeInput = new EditText(SettingTab.this);
						// Limits the code to three characters with a numeric keyboard. Saving
						// empty input stores "", which onCreate shows as "not set".
						cityCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
						cityCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
						dialogBuilder.setView(cityCodeInput);

						dialogBuilder.setPositiveButton(R.string.save,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										final TextView txtCityCode = (TextView) findViewById(R.id.detail6);
										String code = cityCodeInput.getText()
												.toString();

										if ("".equals(code)) {
											txtCityCode
													.setText(getString(R.string.not_set));
										} else {
											txtCityCode.setText(code);
										}

										// Set the city code to shared
										// preferences
										SharedPreferences sharedPref = getApplicationContext()
                                                .getSharedPreferences(
														AppConstants.PREFS_SETTINGS,
														MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString(
												AppConstants.KEY_CITY_CODE, code);
										editor.commit();
									}
								});

						dialog = dialogBuilder.create();
						dialog.show();
					}
				});

				// Secure Hash Configuration
				RelativeLayout btnSecureHash = (RelativeLayout) findViewById(R.id.item7);
				btnSecureHash.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialogBuilder = new AlertDialog.Builder(SettingTab.this);

						dialogBuilder.setTitle(R.string.input_secHash);

						final EditText secureHash = new EditText(SettingTab.this);

						dialogBuilder.setView(secureHash);

						dialogBuilder.setPositiveButton(R.string.save,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										final TextView txtSecureHash = (TextView) findViewById(R.id.detail7);
										 
										// Unlike the API id and password, empty input is still
										// encrypted and written, replacing the stored secret. The
										// next onCreate then decrypts it to "" and shows "not
										// set".
										String hash = secureHash.getText().toString();
										String disp = hash;
										disp = disp.replaceAll(".", "*");
										if ("".equals(hash)) {
											txtSecureHash.setText(getString(R.string.not_set));
										} else {
											txtSecureHash.setText(disp);
										}

										// Encrypt the secure hash
										String enc = "";
										// If encryption throws, enc stays empty and that empty
										// string is written to the database.
										DesCipher mc;
										try {
											mc = new DesCipher(name);
											enc = mc.encrypt(hash);
										} catch (NoSuchAlgorithmException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}

										// Save the encrypted secure hash into
										// database (settings)
										CredentialDb db = new CredentialDb(
												SettingTab.this);
										db.getWritableDatabase();
										ContentValues update = new ContentValues();
										update.put(AppConstants.COLUMN_SECRET, enc);
										db.update(settingsTableName, update,
												merchantIdColumn + "=?",
												new String[] { merchantId });
										db.close();

									}
								});

						dialog = dialogBuilder.create();
						dialog.show();
					}
				});

				// API ID Configuration
				RelativeLayout btnApiId = (RelativeLayout) findViewById(R.id.item8);
				btnApiId.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialogBuilder = new AlertDialog.Builder(SettingTab.this);
						dialogBuilder.setTitle(R.string.input_apiID);

						final EditText apiId = new EditText(SettingTab.this);

						// The hint tells the user that leaving the field blank keeps the stored
						// id.
						if (apiIdSet) {
							apiId.setHint(getString(R.string.unchanged));
						}

						dialogBuilder.setView(apiId);

						dialogBuilder.setPositiveButton(R.string.save,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										final TextView txtApiId = (TextView) findViewById(R.id.detail8);
										// Trimmed input that ends up empty skips the save entirely
										// and leaves the dialog's dismissal as the only effect.
										String newApiId = apiId.getText().toString()
												.trim();

										if (!"".equals(newApiId)) {
											txtApiId.setText(newApiId.replaceAll(".",
													"*"));

											// Encrypt the api id
											String enc = "";
											DesCipher mc;
											try {
												mc = new DesCipher(name);
												enc = mc.encrypt(newApiId);
											} catch (NoSuchAlgorithmException e) {
											} catch (Exception e) {
											}

											// Save the encrypted api id into
											// database
											CredentialDb db = new CredentialDb(
													SettingTab.this);
											db.getWritableDatabase();
											ContentValues update = new ContentValues();
											// The column is given as the literal "apiID" here, and
											// onCreate reads it through COLUMN_API_ID.
											update.put("apiID", enc);
											db.update(settingsTableName, update,
													merchantIdColumn + "=?",
													new String[] { merchantId });
											db.close();

											// Set before returnToHome so the flag matches the
											// stored value until this screen is recreated.
											apiIdSet = true;
											returnToHome();
										}
									}
								});

						dialog = dialogBuilder.create();
						dialog.show();
					}
				});

				// API Password Configuration
				RelativeLayout btnApiPw = (RelativeLayout) findViewById(R.id.item9);
				btnApiPw.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialogBuilder = new AlertDialog.Builder(SettingTab.this);
						dialogBuilder.setTitle(R.string.input_apiPW);

						final EditText apiPw = new EditText(SettingTab.this);
						// The password input type hides the characters as they are typed.
						apiPw.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);

						if (apiPwSet) {
							apiPw.setHint(getString(R.string.unchanged));
						}

						dialogBuilder.setView(apiPw);

						dialogBuilder.setPositiveButton(R.string.save,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										final TextView txtApiPW = (TextView) findViewById(R.id.detail9);
										String newApiPw = apiPw.getText().toString()
												.trim();

										// As with the API id, blank input keeps the stored
										// password and does not restart Home.
										if (!"".equals(newApiPw)) {
											txtApiPW.setText(newApiPw.replaceAll(".",
													"*"));

											// Encrypt the api password
											String enc = "";
											DesCipher mc;
											try {
												mc = new DesCipher(name);
												enc = mc.encrypt(newApiPw);
											} catch (NoSuchAlgorithmException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}

											// Save the encrypted api password
											// into database (settings)
											CredentialDb db = new CredentialDb(
													SettingTab.this);
											db.getWritableDatabase();
											ContentValues update = new ContentValues();
											update.put("apipw", enc);
											db.update(settingsTableName, update,
													merchantIdColumn + "=?",
													new String[] { merchantId });
											db.close();

											apiPwSet = true;
											returnToHome();
										}
									}
								});

						dialog = dialogBuilder.create();
						dialog.show();
					}
				});

				// Printer Selection Configuration
				RelativeLayout btnDevice = (RelativeLayout) findViewById(R.id.item10);

				// Re-reads the same device keys as the earlier device block and sets the same text
				// again.
				deviceAddress = sharePref.getString(AppConstants.KEY_DEVICE_ADDRESS,
						"");
				deviceName = sharePref.getString(AppConstants.KEY_DEVICE_NAME, "");

				if ("".equals(deviceAddress) || deviceAddress == null) {
					deviceAddress = "";
				}

				if ("".equals(deviceName) || deviceName == null) {
					deviceName = "";
				}

				Log.d("OTTO", "device SETTEXT>>" + deviceName + ":"
						+ deviceAddress);
				txtDevice.setText(deviceName);

				// The printer is chosen in BluetoothSelect. The device text here is set only in
				// onCreate, so it shows the new name only after the activity is recreated.
				btnDevice.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(SettingTab.this,
								BluetoothSelect.class);
						startActivity(intent);
					}
				});

				// On/off option configuration
				RelativeLayout btnEtc = (RelativeLayout) findViewById(R.id.item11);
				btnEtc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Retrieve the value from shared preferences
						SharedPreferences sharePref = getApplicationContext()
                                .getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
						String option = sharePref.getString(AppConstants.KEY_ETC,
								AppConstants.DEFAULT_ETC);

						// Toggle the value
						String optionValue = "";
						final TextView txtEtc = (TextView) findViewById(R.id.detail11);

						// Flips the stored value: "ON" in any case becomes "OFF", and anything
						// else becomes "ON".
						if (option.equalsIgnoreCase("ON")) {
							optionValue = "OFF";
							txtEtc.setText(getString(R.string.off));
						} else {
							optionValue = "ON";
							txtEtc.setText(getString(R.string.on));
						}

						// Set the option to shared preferences
						SharedPreferences sharedPref = getApplicationContext()
                                .getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref
								.edit();
						editor.putString(AppConstants.KEY_ETC, optionValue);
						editor.commit();
					}
				});

				// 测试surcharge功能是否开启
				RelativeLayout btnSurcharge = (RelativeLayout) findViewById(R.id.item12);

				// Hide the surcharge option if it is not activate!!!
				if (rate == null || "".equals(rate)) {
					btnSurcharge.setVisibility(View.GONE);
					Log.d("OTTO2", "1 rate:" + rate);
				} else {
					if (Double.valueOf(rate) <= 0) {
						Log.d("OTTO2", "2 rate:" + rate);
						btnSurcharge.setVisibility(View.GONE);
					} else if (Double.valueOf(rate) > 0) {
						Log.d("OTTO2", "3 rate:" + rate);
					} else {
						Log.d("OTTO2", "4 rate:" + rate);
						btnSurcharge.setVisibility(View.GONE);
					}
				}

				// Fixed Surcharge Configuration
				if ("T".equals(fixed)) {
					btnSurcharge.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							// Always switch the surcharge on
							txtSurcharge.setText(getString(R.string.on));

							// Encrypt the surcharge state
							String enc = "";
							DesCipher mc;
							try {
								mc = new DesCipher(name);
								enc = mc.encrypt("ON");
							} catch (NoSuchAlgorithmException e) {
							} catch (Exception e) {
							}

							// Save the encrypted surcharge state into
							// database (settings)
							CredentialDb db = new CredentialDb(SettingTab.this);
							db.getWritableDatabase();
							ContentValues update = new ContentValues();
							update.put(AppConstants.KEY_SURCHARGE, enc);
							db.update(settingsTableName, update,
									merchantIdColumn + "=?",
									new String[] { merchantId });
							db.close();

							SharedPreferences sharedPref = getApplicationContext()
                                    .getSharedPreferences(AppConstants.PREFS_SETTINGS,
											MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPref
									.edit();
							editor.putString(AppConstants.KEY_SURCHARGE, "ON");
							editor.commit();

						}
					});
				} else { // Formula Surcharge, enable / disable switch

					// In every other case the row toggles. It reads KEY_SURCHARGE as written in
					// onCreate, so an empty isOn counts as off and the first click turns it on.
					btnSurcharge.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Retrieve the value from shared preferences
							SharedPreferences sharePref = getApplicationContext()
                                    .getSharedPreferences(AppConstants.PREFS_SETTINGS, MODE_PRIVATE);
							String option = sharePref.getString(
									AppConstants.KEY_SURCHARGE,
									AppConstants.DEFAULT_SURCHARGE_STATE);

							// Toggle the value
							String optionValue = "";
							if (option.equalsIgnoreCase("ON")) {
								optionValue = "OFF";
								txtSurcharge.setText(getString(R.string.off));
							} else {
								optionValue = "ON";
								txtSurcharge.setText(getString(R.string.on));
							}

							// Save it into database
							String enc = "";
							DesCipher mc;
							try {
								mc = new DesCipher(name);
								enc = mc.encrypt(optionValue);
							} catch (NoSuchAlgorithmException e) {
							} catch (Exception e) {
							}

							CredentialDb db = new CredentialDb(SettingTab.this);
							db.getWritableDatabase();
							ContentValues update = new ContentValues();
							update.put(AppConstants.KEY_SURCHARGE, enc);
							// update returns the number of rows matched by the encrypted merchant
							// id, and that count is logged.
							int r = db.update(settingsTableName, update,
									merchantIdColumn + "=?",
									new String[] { merchantId });
							Log.d("OTTO3", "DAUPDATE:" + r);
							db.close();

							// Set the surcharge state to shared preferences
							SharedPreferences sharedPref = getApplicationContext()
                                    .getSharedPreferences(AppConstants.PREFS_SETTINGS,
											MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPref
									.edit();
							editor.putString(AppConstants.KEY_SURCHARGE,
									optionValue);
							editor.commit();

						}
					});
				}

	}

	@Override
	protected void onPause() {
		// dialog holds only the most recently created dialog, so this dismisses that one if it is
		// still showing.
		if (dialog != null) {
			dialog.dismiss();
		}
		
		// Stops the idle polling while paused. lastUpdateTime is not reset on resume, so time
		// spent away counts toward the timeout.
		handler.removeCallbacks(logoutChecker);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// START Call ever checkIntervalMillis to see if time is up
		handler.postDelayed(logoutChecker, checkIntervalMillis);
		
		super.onResume();
	}

}
