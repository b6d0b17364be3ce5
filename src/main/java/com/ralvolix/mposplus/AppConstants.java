package com.ralvolix.mposplus;

/**
 * Names shared by the screens.
 */
public class AppConstants {

	// Preference file of the settings (language, gateway, reader model, surcharge switch and rate)
	public static final String PREFS_SETTINGS = "Settings";

	// Preference file of the logged-in merchant, written at login; logout clears it but merName
	public static final String MERCHANT_PREFS = "Merchant Data";

	// Preference file of the merchant reference counter ("refCounter")
	public static final String REF_COUNTER_PREFS = "Reference";

	// Gateway base URL (Settings); also the intent extra that hands it to DynamicQR
	public static final String KEY_PAY_GATE = "PayGate";

	// Default gateway when none is set: a reserved example host
	public static final String DEFAULT_PAY_GATE = "https://paygate.example.com/";
	public static final String UPDATE_URL = "market://details?id=" + BuildConfig.APPLICATION_ID;

	// Language (Settings)
	public static final String KEY_LANGUAGE = "Language";

	// Language values
	public static final String LANG_ENGLISH = "English";
	public static final String LANG_TRAD_CHINESE = "Tran. Chinese";
	public static final String LANG_SIMP_CHINESE = "Simp. Chinese";
	public static final String DEFAULT_LANGUAGE = LANG_ENGLISH;

	// Card reader model (Settings) that PaymentActivity opens; MODEL_NONE means manual entry
	public static final String KEY_MODEL = "Model";
	public static final String METHOD_MS22X = "MS22x";
	public static final String METHOD_IPOS = "iPOS";
	public static final String METHOD_ACR = "ACR31";
	public static final String METHOD_READER = "Card Reader";
	public static final String METHOD_INFO = "Payment Info";
	public static final String MODEL_NONE = "None";
	public static final String DEFAULT_MODEL = MODEL_NONE;

	// Merchant reference mode (Settings)
	public static final String KEY_MERCHANT_REF = "MerchantRef";
	public static final String MERCHANT_REF_AUTO = "Auto";
	public static final String MERCHANT_REF_MANUAL = "Manual";
	// PaymentTab reads an unset mode as manual; Settings shows the same
	public static final String DEFAULT_MERCHANT_REF = MERCHANT_REF_MANUAL;

	// Card verification mode (Settings) that Submit sends
	public static final String CARD_VERIFY_SETTING_KEY = "CardVerify";
	public static final String CARD_VERIFY_OPTION_E = "E";
	public static final String CARD_VERIFY_OPTION_C = "C";
	public static final String CARD_VERIFY_OPTION_X = "X";
	public static final String DEFAULT_CARD_VERIFY_SETTING = CARD_VERIFY_OPTION_E;

	// Other settings, "ON"/"OFF" unless said (Settings)
	public static final String KEY_BEEP_SOUND = "BeepSound";
	public static final String DEFAULT_BEEP_SOUND = "ON";
	public static final String KEY_CITY_CODE = "CityCode";
	public static final String KEY_ETC = "ETC";
	public static final String DEFAULT_ETC = "OFF";
	public static final String DEFAULT_SECURITY_CODE = "OFF";

	// Printer chosen in BluetoothSelect (Settings): its address and name
	public static final String KEY_DEVICE_ADDRESS = "DeviceAddress";
	public static final String KEY_DEVICE_NAME = "DeviceName";

	// Surcharge switch, "ON"/"OFF" (Settings); also the credential table's column of the switch
	public static final String KEY_SURCHARGE = "surcharge";
	public static final String DEFAULT_SURCHARGE_STATE = "OFF";

	// Surcharge rate in plain text, a number (Settings; SettingTab writes it)
	public static final String KEY_RATE = "SurchargeRate";

	// Merchant name, plain (Merchant Data)
	public static final String MER_NAME = "merName";

	// Merchant values encrypted with DesCipher(merName) (Merchant Data); rate, fixed fee and
	// hide flag are also the intent extras Home hands to the tabs
	public static final String MERCHANT_ID = "merchantId";
	public static final String PAY_METHOD_LIST = "payMethodList";
	public static final String RAW_RATE = "rawRate";
	public static final String RAW_FIXED = "rawFixed";
	// "T" when the merchant's surcharge is fixed on, "F" when the settings switch decides
	public static final String KEY_ENC_FIXED = "fixedSurcharge";
	public static final String HIDE_SURCHARGE = "hideSurcharge";

	// Partner logo code, encrypted (Merchant Data)
	public static final String PARTNER_LOGO = "partnerLogo";

	// Merchant Data entries stored under DesCipher(merName).encrypt(name): "T" where the card
	// brand allows online refund; VoidTab reads them in RecordAdapter's order (VISA, AMEX, Master,
	// JCB)
	public static final String KEY_VISA_REFUND = "visaRefund";
	public static final String KEY_AMEX_REFUND = "amexRefund";
	public static final String KEY_MASTER_REFUND = "masterRefund";
	public static final String KEY_JCB_REFUND = "jcbRefund";

	// Logout flag ("Session Data"): set on idle timeout, read when a screen starts
	public static final String KEY_CHECK_LOGOUT = "checkLogout";

	// Idle time before logout, in milliseconds
	public static final long SESSION_TIMEOUT = 300000L;

	// Credential database (CredentialDb): one row per merchant, values encrypted with
	// DesCipher(merName), keyed by the encrypted merchant id
	public static final String TABLE_MERCHANT = "Settings";
	public static final String COLUMN_MERCHANT_ID = "merID";
	public static final String WHERE_MERCHANT_ID = COLUMN_MERCHANT_ID + "=?";
	public static final String CURR_CODE_COLUMN = "currCode";
	public static final String COLUMN_OPERATOR_ID = "operatorId";
	public static final String COLUMN_API_ID = "apiID";
	public static final String COLUMN_API_PASSWORD = "apipw";
	public static final String COLUMN_SECRET = "secHash";
	public static final String COLUMN_SURCHARGE_CAL = KEY_SURCHARGE;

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
