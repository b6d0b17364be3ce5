package com.ralvolix.mposplus;

/**
 * Names shared by the screens. Names in one group hold one value, so a value written under one
 * name is read under another.
 */
public class AppConstants {

	// Preference file of the settings (language, gateway, reader model, surcharge switch and rate)
	public static final String PREFS_SETTINGS = "Settings";
	public static final String PREF_SETTINGS = PREFS_SETTINGS;
	public static final String SETTINGS_PREFS = PREFS_SETTINGS;
	public static final String SETTING_PREFS = PREFS_SETTINGS;
	public static final String prefsSettings = PREFS_SETTINGS;
	public static final String PREFS_APP = PREFS_SETTINGS;
	public static final String LANG_PREFS = PREFS_SETTINGS;
	public static final String SERVER_PREFS = PREFS_SETTINGS;
	public static final String PAYMENT_PREFS_NAME = PREFS_SETTINGS;
	public static final String PREFS_USER_DATA = PREFS_SETTINGS;
	public static final String PREFS_SURCHARGE = PREFS_SETTINGS;
	public static final String PREFS_MERCHANT_SETTINGS = PREFS_SETTINGS;

	// Preference file of the logged-in merchant, written at login; logout clears it but merName
	public static final String MERCHANT_PREFS = "Merchant Data";
	public static final String PREFS_MERCHANT = MERCHANT_PREFS;
	public static final String prefsMerchant = MERCHANT_PREFS;
	public static final String MERCHANT_PREFS_NAME = MERCHANT_PREFS;
	public static final String LOGIN_PREFS = MERCHANT_PREFS;
	public static final String PREFS_USER = MERCHANT_PREFS;
	public static final String PREFS_CARD = MERCHANT_PREFS;

	// Preference file of the merchant reference counter ("refCounter")
	public static final String REF_COUNTER_PREFS = "Reference";
	public static final String PREF_REFERENCE = REF_COUNTER_PREFS;
	public static final String PREFS_REF_COUNTER = REF_COUNTER_PREFS;

	// Gateway base URL (Settings); also the intent extra that hands it to DynamicQR
	public static final String KEY_PAY_GATE = "PayGate";
	public static final String KEY_PAY_GATE_URL = KEY_PAY_GATE;
	public static final String KEY_PAYMENT_SETTING = KEY_PAY_GATE;
	public static final String KEY_GATEWAY_URL = KEY_PAY_GATE;
	public static final String KEY_LOGIN_ID = KEY_PAY_GATE;
	public static final String IMAGE_LANG_CODE = KEY_PAY_GATE;
	public static final String keyImageServer = KEY_PAY_GATE;
	public static final String PREF_URL_OPTION = KEY_PAY_GATE;
	public static final String PARTNER_KEY_PREF = KEY_PAY_GATE;
	public static final String SERVER_SETTING_KEY = KEY_PAY_GATE;

	// Default gateway when none is set: a reserved example host
	public static final String DEFAULT_PAY_GATE = "https://paygate.example.com/";
	public static final String DEFAULT_PAY_GATE_URL = DEFAULT_PAY_GATE;
	public static final String DEFAULT_PAYMENT_SETTING = DEFAULT_PAY_GATE;
	public static final String DEFAULT_GATEWAY_URL = DEFAULT_PAY_GATE;
	public static final String DEFAULT_LOGIN_ID = DEFAULT_PAY_GATE;
	public static final String DEFAULT_IMAGE_LANG_CODE = DEFAULT_PAY_GATE;
	public static final String defaultImageServer = DEFAULT_PAY_GATE;
	public static final String DEFAULT_URL_OPTION = DEFAULT_PAY_GATE;
	public static final String DEFAULT_PARTNER_KEY = DEFAULT_PAY_GATE;
	public static final String DEFAULT_SERVER_SETTING = DEFAULT_PAY_GATE;
	public static final String UPDATE_URL = "market://details?id=" + BuildConfig.APPLICATION_ID;

	// Language (Settings)
	public static final String KEY_LANGUAGE = "Language";
	public static final String LANG_CODE = KEY_LANGUAGE;
	public static final String LANGUAGE = KEY_LANGUAGE;
	public static final String LANGUAGE_KEY = KEY_LANGUAGE;
	public static final String PREF_LANGUAGE = KEY_LANGUAGE;
	public static final String keyLanguage = KEY_LANGUAGE;

	// Language values
	public static final String LANG_ENGLISH = "English";
	public static final String LANG_EN = LANG_ENGLISH;
	public static final String LANGUAGE_ENGLISH = LANG_ENGLISH;
	public static final String langEnglish = LANG_ENGLISH;
	public static final String LANG_TRAD_CHINESE = "Tran. Chinese";
	public static final String LANG_ZH_TW = LANG_TRAD_CHINESE;
	public static final String LANG_TRADITIONAL_CHINESE = LANG_TRAD_CHINESE;
	public static final String LANGUAGE_TRADITIONAL_CHINESE = LANG_TRAD_CHINESE;
	public static final String langTraditionalChinese = LANG_TRAD_CHINESE;
	public static final String LANG_SIMP_CHINESE = "Simp. Chinese";
	public static final String LANG_ZH_CN = LANG_SIMP_CHINESE;
	public static final String LANG_SIMPLIFIED_CHINESE = LANG_SIMP_CHINESE;
	public static final String LANGUAGE_SIMPLIFIED_CHINESE = LANG_SIMP_CHINESE;
	public static final String langSimplifiedChinese = LANG_SIMP_CHINESE;
	public static final String DEFAULT_LANGUAGE = LANG_ENGLISH;
	public static final String defaultLanguage = DEFAULT_LANGUAGE;

	// Card reader model (Settings) that PaymentActivity opens; MODEL_NONE means manual entry
	public static final String KEY_MODEL = "Model";
	public static final String PAYMENT_METHOD_KEY = KEY_MODEL;
	public static final String METHOD_MS22X = "MS22x";
	public static final String METHOD_IPOS = "iPOS";
	public static final String METHOD_ACR = "ACR31";
	public static final String METHOD_READER = "Card Reader";
	public static final String METHOD_INFO = "Payment Info";
	public static final String MODEL_1 = METHOD_MS22X;
	public static final String MODEL_2 = METHOD_IPOS;
	public static final String MODEL_3 = METHOD_ACR;
	public static final String MODEL_4 = METHOD_READER;
	public static final String MODEL_5 = METHOD_INFO;
	public static final String MODEL_NONE = "None";
	public static final String DEFAULT_MODEL = MODEL_NONE;
	public static final String DEFAULT_PAYMENT_METHOD = DEFAULT_MODEL;

	// Merchant reference mode (Settings)
	public static final String KEY_MERCHANT_REF = "MerchantRef";
	public static final String KEY_REF_MODE = KEY_MERCHANT_REF;
	public static final String MERCHANT_REF_AUTO = "Auto";
	public static final String REF_MODE_AUTO = MERCHANT_REF_AUTO;
	public static final String MERCHANT_REF_MANUAL = "Manual";
	public static final String DEFAULT_MERCHANT_REF = MERCHANT_REF_AUTO;

	// Card verification mode (Settings) that Submit sends
	public static final String CARD_VERIFY_SETTING_KEY = "CardVerify";
	public static final String CARD_VERIFY_OPTION_E = "E";
	public static final String CARD_VERIFY_OPTION_C = "C";
	public static final String CARD_VERIFY_OPTION_X = "X";
	public static final String DEFAULT_CARD_VERIFY_SETTING = CARD_VERIFY_OPTION_E;
	public static final String MODE_OPTION_1 = CARD_VERIFY_OPTION_E;
	public static final String MODE_OPTION_2 = CARD_VERIFY_OPTION_C;
	public static final String MODE_OPTION_3 = CARD_VERIFY_OPTION_X;

	// Other settings, "ON"/"OFF" unless said (Settings)
	public static final String KEY_BEEP_SOUND = "BeepSound";
	public static final String DEFAULT_BEEP_SOUND = "ON";
	public static final String KEY_CITY_CODE = "CityCode";
	public static final String KEY_OPTION_11 = "ETC";
	public static final String KEY_ETC = KEY_OPTION_11;
	public static final String DEFAULT_OPTION_11 = "OFF";
	public static final String DEFAULT_ETC = DEFAULT_OPTION_11;
	public static final String DEFAULT_SECURITY_CODE = "OFF";

	// Printer chosen in BluetoothSelect (Settings): its address and name
	public static final String KEY_DEVICE_ADDRESS = "DeviceAddress";
	public static final String KEY_DEVICE_CODE = KEY_DEVICE_ADDRESS;
	public static final String KEY_DEVICE_ID = KEY_DEVICE_ADDRESS;
	public static final String KEY_DEVICE_NAME = "DeviceName";

	// Surcharge switch, "ON"/"OFF" (Settings); also the credential table's column of the switch
	public static final String KEY_SURCHARGE = "surcharge";
	public static final String KEY_SURCHARGE_SETTING = KEY_SURCHARGE;
	public static final String KEY_SURCHARGE_SWITCH = KEY_SURCHARGE;
	public static final String KEY_SURCHARGE_CAL = KEY_SURCHARGE;
	public static final String SHOW_SURCHARGE = KEY_SURCHARGE;
	public static final String DEFAULT_SURCHARGE_STATE = "OFF";
	public static final String DEFAULT_SURCHARGE_SETTING = DEFAULT_SURCHARGE_STATE;
	public static final String DEFAULT_SURCHARGE_SWITCH = DEFAULT_SURCHARGE_STATE;
	public static final String SHOW_SURCHARGE_DEFAULT = DEFAULT_SURCHARGE_STATE;

	// Surcharge rate in plain text, a number (Settings; SettingTab writes it)
	public static final String KEY_RATE = "SurchargeRate";
	public static final String KEY_SURCHARGE_RATE = KEY_RATE;
	public static final String CUSTOMER_RATE = KEY_RATE;

	// Merchant name, plain (Merchant Data)
	public static final String MER_NAME = "merName";
	public static final String KEY_MERCHANT_NAME = MER_NAME;
	public static final String KEY_LAST_MERCHANT_NAME = MER_NAME;
	public static final String keyMerName = MER_NAME;
	public static final String PREF_MERCHANT_NAME = MER_NAME;
	public static final String MERCHANT_NAME_KEY = MER_NAME;

	// Merchant values encrypted with DesCipher(merName) (Merchant Data); rate, fixed fee and
	// hide flag are also the intent extras Home hands to the tabs
	public static final String MERCHANT_ID = "merchantId";
	public static final String PAY_METHOD_LIST = "payMethodList";
	public static final String RAW_RATE = "rawRate";
	public static final String KEY_ENC_RATE = RAW_RATE;
	public static final String EXTRA_MDR = RAW_RATE;
	public static final String RAW_FIXED = "rawFixed";
	public static final String EXTRA_FIXED_FEE = RAW_FIXED;
	// "T" when the merchant's surcharge is fixed on, "F" when the settings switch decides
	public static final String KEY_ENC_FIXED = "fixedSurcharge";
	public static final String HIDE_SURCHARGE = "hideSurcharge";
	public static final String EXTRA_HIDE_SURCHARGE = HIDE_SURCHARGE;

	// Partner logo code, encrypted (Merchant Data)
	public static final String PARTNER_LOGO = "partnerLogo";
	public static final String KEY_PARTNER_LOGO = PARTNER_LOGO;
	public static final String KEY_PARTNER_ID = PARTNER_LOGO;
	public static final String KEY_MERCHANT_CODE = PARTNER_LOGO;
	public static final String keyMerchantLogoCode = PARTNER_LOGO;
	public static final String PREF_ENCRYPTED_SECRET = PARTNER_LOGO;
	public static final String ENCRYPTED_KEY_PREF = PARTNER_LOGO;

	// Merchant Data entries stored under DesCipher(merName).encrypt(name): "T" where the card
	// brand allows online refund; VoidTab reads them as the merchant keys A-D, in RecordAdapter's
	// order (VISA, AMEX, Master, JCB)
	public static final String KEY_VISA_REFUND = "visaRefund";
	public static final String KEY_AMEX_REFUND = "amexRefund";
	public static final String KEY_MASTER_REFUND = "masterRefund";
	public static final String KEY_JCB_REFUND = "jcbRefund";
	public static final String KEY_MERCHANT_A = KEY_VISA_REFUND;
	public static final String KEY_MERCHANT_B = KEY_AMEX_REFUND;
	public static final String KEY_MERCHANT_C = KEY_MASTER_REFUND;
	public static final String KEY_MERCHANT_D = KEY_JCB_REFUND;

	// Logout flag ("Session Data"): set on idle timeout, read when a screen starts
	public static final String KEY_CHECK_LOGOUT = "checkLogout";
	public static final String CHECK_LOGOUT = KEY_CHECK_LOGOUT;
	public static final String CHECK_LOGOUT_KEY = KEY_CHECK_LOGOUT;
	public static final String keyCheckLogout = KEY_CHECK_LOGOUT;
	public static final String SESSION_LOGGED_OUT = KEY_CHECK_LOGOUT;
	public static final String KEY_LOGGED_OUT = KEY_CHECK_LOGOUT;
	public static final String LOGGED_OUT_KEY = KEY_CHECK_LOGOUT;
	public static final String KEY_LOGOUT = KEY_CHECK_LOGOUT;
	public static final String LOGOUT_FLAG_KEY = KEY_CHECK_LOGOUT;
	public static final String KEY_FORCE_LOGOUT = KEY_CHECK_LOGOUT;
	public static final String keySessionTimedOut = KEY_CHECK_LOGOUT;

	// Idle time before logout, in milliseconds
	public static final long SESSION_TIMEOUT = 300000L;
	public static final long SESSION_TIMEOUT_MILLIS = SESSION_TIMEOUT;
	public static final long SESSION_TIMEOUT_MS = SESSION_TIMEOUT;
	public static final long LOGOUT_TIMEOUT = SESSION_TIMEOUT;
	public static final long LOGOUT_TIMEOUT_MILLIS = SESSION_TIMEOUT;
	public static final long LOGOUT_TIMEOUT_MS = SESSION_TIMEOUT;
	public static final long IDLE_TIMEOUT_MILLIS = SESSION_TIMEOUT;
	public static final long IDLE_TIMEOUT_MS = SESSION_TIMEOUT;
	public static final long idleTimeoutMillis = SESSION_TIMEOUT;
	public static final long sessionTimeout = SESSION_TIMEOUT;

	// Credential database (CredentialDb): one row per merchant, values encrypted with
	// DesCipher(merName), keyed by the encrypted merchant id
	public static final String TABLE_MERCHANT = "Settings";
	public static final String TABLE_CREDENTIAL = TABLE_MERCHANT;
	public static final String TABLE_CREDENTIALS = TABLE_MERCHANT;
	public static final String TABLE_API_CREDENTIALS = TABLE_MERCHANT;
	public static final String TABLE_API_ACCOUNT = TABLE_MERCHANT;
	public static final String CREDENTIAL_TABLE = TABLE_MERCHANT;
	public static final String COLUMN_MERCHANT_ID = "merID";
	public static final String MERCHANT_ID_COLUMN = COLUMN_MERCHANT_ID;
	public static final String WHERE_MERCHANT_ID = COLUMN_MERCHANT_ID + "=?";
	public static final String SELECTION_MERCHANT = WHERE_MERCHANT_ID;
	public static final String MERCHANT_SELECTION = WHERE_MERCHANT_ID;
	public static final String CURR_CODE_COLUMN = "currCode";
	public static final String COLUMN_OPERATOR_ID = "operatorId";
	public static final String COLUMN_TOKEN = COLUMN_OPERATOR_ID;
	public static final String APPROACH_COLUMN = COLUMN_OPERATOR_ID;
	public static final String COLUMN_API_ID = "apiID";
	public static final String COL_API_ID = COLUMN_API_ID;
	public static final String COLUMN_LOGIN_ID = COLUMN_API_ID;
	public static final String COLUMN_API_PASSWORD = "apipw";
	public static final String COL_API_PW = COLUMN_API_PASSWORD;
	public static final String COLUMN_PASSWORD = COLUMN_API_PASSWORD;
	public static final String COLUMN_SECRET = "secHash";
	public static final String COL_SEC_HASH = COLUMN_SECRET;
	public static final String SECURE_KEY_COLUMN = COLUMN_SECRET;
	public static final String COLUMN_SURCHARGE_CAL = KEY_SURCHARGE;
	public static final String COL_SURCHARGE = KEY_SURCHARGE;

	// Screen state shared while the app runs: Home's start tab (0 Payment, 1 Void/Capture,
	// 2 History, 3 Settings) and payment result (0 shows PaymentTab, otherwise Success)
	public static int currentTab = 0;
	public static int paymentStatus = 0;
	public static int loginStatus = 0;

	// Void/Capture and History tab groups: depth of the child stack above the root tab
	public static int tabDepth = 0;
	public static int historyDepth = 0;

	// Void/Capture list state kept between visits
	public static int savedPage = 1;
	public static boolean restorePageFlag = false;
	public static String sharedSearchText = null;
	public static String lastSearchType = "paymentRef";
	public static String lastDateRange = "last2days";
	public static int itemViewMode = 0;
	public static int listViewMode = 0;
	public static boolean voidFlag = false;
	public static boolean actionFlag = false;

	// Card input not yet submitted (PaymentActivity)
	public static String PENDING_INPUT = "";
}
