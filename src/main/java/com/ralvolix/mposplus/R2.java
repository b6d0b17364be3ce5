package com.ralvolix.mposplus;

/**
 * The Class R2, holding the resource IDs of the application.
 */
public final class R2 {
	
	/**
	 * The Class Color.
	 */
	public static final class Color2 {

		/** The black. */
		public static final int black = 0x7f060000;
		
		/** The btn_blue. */
		public static final int btn_blue = 0x7f060001;
		
		/** The dark_blue. */
		public static final int dark_blue = 0x7f060002;
		
		/** The gray. */
		public static final int gray = 0x7f060003;
		
		/** The gray2. */
		public static final int gray2 = 0x7f060004;
		
		/** The green. */
		public static final int green = 0x7f060005;
		
		/** The grey. */
		public static final int grey = 0x7f060006;
		
		/** The light_font. */
		public static final int light_font = 0x7f060007;
		
		/** The normal. */
		public static final int normal = 0x7f060008;
		
		/** The possible_result_points. */
		public static final int possible_result_points = 0x7f060009;
		
		/** The red. */
		public static final int red = 0x7f06000a;
		
		/** The result_view. */
		public static final int result_view = 0x7f06000b;
		
		/** The text_shadow. */
		public static final int text_shadow = 0x7f06000c;
		
		/** The text_shadow_white. */
		public static final int text_shadow_white = 0x7f06000d;
		
		/** The viewfinder_mask. */
		public static final int viewfinder_mask = 0x7f06000e;
		
		/** The white. */
		public static final int white = 0x7f06000f;
		
		/** The spinner_color. */
		public static final int spinner_color = 0x7f060010;
	}

	/**
	 * The Class Attr.
	 */
	public static final class Attr {

		/** The typeface. */
		public static final int typeface = 0x7f010000;
	}

	/**
	 * The Class Dimen.
	 */
	public static final class Dimen {

		/** The activity_horizontal_margin. */
		public static final int activity_horizontal_margin = 0x7f040002;
		
		/** The activity_vertical_margin. */
		public static final int activity_vertical_margin = 0x7f040003;
		
		/** The bheight. */
		public static final int bheight = 0x7f040004;
		
		/** The button_height. */
		public static final int button_height = 0x7f040005;
		
		/** The button_width. */
		public static final int button_width = 0x7f040006;
		
		/** The bwidth. */
		public static final int bwidth = 0x7f040007;
		
		/** The currency_width. */
		public static final int currency_width = 0x7f040008;
		
		/** The cus_margin. */
		public static final int cus_margin = 0x7f040009;
		
		/** The def_fontSize. */
		public static final int def_fontSize = 0x7f04000a;
		
		/** The def_margin. */
		public static final int def_margin = 0x7f04000b;
		
		/** The def_padding. */
		public static final int def_padding = 0x7f04000c;
		
		/** The dialog_padding. */
		public static final int dialog_padding = 0x7f040000;

		/** The double_edt_height. */
		public static final int double_edt_height = 0x7f04000d;
		
		/** The dpadding. */
		public static final int dpadding = 0x7f04000e;
		
		/** The dropdown_fontSize. */
		public static final int dropdown_fontSize = 0x7f04000f;
		
		/** The dropdown_padding. */
		public static final int dropdown_padding = 0x7f040010;
		
		/** The edt_height. */
		public static final int edt_height = 0x7f040011;
		
		/** The footer_height. */
		public static final int footer_height = 0x7f040012;
		
		/** The header_height. */
		public static final int header_height = 0x7f040013;
		
		/** The l_margin. */
		public static final int l_margin = 0x7f040014;
		
		/** The land_dpadding. */
		public static final int land_dpadding = 0x7f040015;
		
		/** The land_header_height. */
		public static final int land_header_height = 0x7f040016;
		
		/** The land_margin. */
		public static final int land_margin = 0x7f040017;

		/** The land_padding. */
		public static final int land_padding = 0x7f040001;

		/** The large_fontSize. */
		public static final int large_fontSize = 0x7f040018;
		
		/** The large_padding. */
		public static final int large_padding = 0x7f040019;
		
		/** The list_bwidth. */
		public static final int list_bwidth = 0x7f04001a;
		
		/** The logout_height. */
		public static final int logout_height = 0x7f04001b;
		
		/** The m_margin. */
		public static final int m_margin = 0x7f04001c;
		
		/** The main_margin. */
		public static final int main_margin = 0x7f04001d;
		
		/** The med_padding. */
		public static final int med_padding = 0x7f04001e;
		
		/** The mod_fontSize. */
		public static final int mod_fontSize = 0x7f04001f;
		
		/** The partnerlogo_height. */
		public static final int partnerlogo_height = 0x7f040020;
		
		/** The s_bheight. */
		public static final int s_bheight = 0x7f040021;
		
		/** The s_bwidth. */
		public static final int s_bwidth = 0x7f040022;
		
		/** The s_fontSize. */
		public static final int s_fontSize = 0x7f040023;
		
		/** The s_margin. */
		public static final int s_margin = 0x7f040024;
		
		/** The s_padding. */
		public static final int s_padding = 0x7f040025;
		
		/** The search_height. */
		public static final int search_height = 0x7f040026;
		
		/** The settings_height. */
		public static final int settings_height = 0x7f040027;
		
		/** The space_padding. */
		public static final int space_padding = 0x7f040028;
		
		/** The spinner_height. */
		public static final int spinner_height = 0x7f040029;
		
		/** The tab_font_size. */
		public static final int tab_font_size = 0x7f04002a;
		
		/** The tab_height. */
		public static final int tab_height = 0x7f04002b;
		
		/** The top_margin. */
		public static final int top_margin = 0x7f04002c;
		
		/** The xlarge_fontSize. */
		public static final int xlarge_fontSize = 0x7f04002d;
		
		/** The xs_fontSize. */
		public static final int xs_fontSize = 0x7f04002e;
		
		/** The xs_margin. */
		public static final int xs_margin = 0x7f04002f;
		
		/** The xs_padding. */
		public static final int xs_padding = 0x7f040030;
		
		/** The sheader_height. */
		public static final int sheader_height = 0x7f040031;
	}

	/**
	 * The Class Id.
	 */
	public static final class Id {
		
		/** The Amount. */
		public static final int Amount = 0x7f07005a;
		
		/** The Currcode. */
		public static final int Currcode = 0x7f07005e;
		
		/** The MerName. */
		public static final int MerName = 0x7f070056;
		
		/** The MerchantRef. */
		public static final int MerchantRef = 0x7f070057;
		
		/** The OrderStatus. */
		public static final int OrderStatus = 0x7f070060;
		
		/** The PayRef. */
		public static final int PayRef = 0x7f070058;
		
		/** The Pri_Bul1. */
		public static final int Pri_Bul1 = 0x7f07013f;
		
		/** The ScrollView01. */
		public static final int ScrollView01 = 0x7f0700cb;
		
		/** The Surcharge. */
		public static final int Surcharge = 0x7f07005d;
		
		/** The Surcharge_History. */
		public static final int Surcharge_History = 0x7f0701e0;
		
		/** The Surcharge_amt. */
		public static final int Surcharge_amt = 0x7f0701b0;
		
		/** The Surcharge_currCode. */
		public static final int Surcharge_currCode = 0x7f0700bb;
		
		/** The Surcharge_title. */
		public static final int Surcharge_title = 0x7f0700ba;
		
		/** The TXTime. */
		public static final int TXTime = 0x7f07005f;
		
		/** The about_version_code. */
		public static final int about_version_code = 0x7f070000;
		
		/** The action_result. */
		public static final int action_result = 0x7f070047;
		
		/** The action_settings. */
		public static final int action_settings = 0x7f0701f0;
		
		/** The actionfail. */
		public static final int actionfail = 0x7f07004d;
		
		/** The actionsuc. */
		public static final int actionsuc = 0x7f07004a;
		
		/** The amount. */
		public static final int amount = 0x7f0701db;
		
		/** The amountEditText. */
		public static final int amountEditText = 0x7f0700ac;
		
		/** The apduButton. */
		public static final int apduButton = 0x7f0701b8;
		
		/** The apduEditText. */
		public static final int apduEditText = 0x7f0701ba;

		/** The appList. */
		public static final int appList = 0x7f070177;
		
		/** The approvedButton. */
		public static final int approvedButton = 0x7f0701ce;
		
		/** The auto_focus. */
		public static final int auto_focus = 0x7f070001;
		
		/** The blankview1. */
		public static final int blankview1 = 0x7f070160;
		
		/** The bondDevices. */
		public static final int bondDevices = 0x7f070179;
		
		/** The bor1. */
		public static final int bor1 = 0x7f0700af;
		
		/** The bor2. */
		public static final int bor2 = 0x7f0700b6;
		
		/** The btnAction. */
		public static final int btnAction = 0x7f0701e7;
		
		/** The btnNewpayment. */
		public static final int btnNewpayment = 0x7f070066;
		
		/** The btnPrint. */
		public static final int btnPrint = 0x7f070065;
		
		/** The btnRetry. */
		public static final int btnRetry = 0x7f0700df;
		
		/** The btnSend. */
		public static final int btnSend = 0x7f070064;
		
		/** The btn_back. */
		public static final int btn_back = 0x7f0701ae;
		
		/** The btn_check_rs. */
		public static final int btn_check_rs = 0x7f0701af;
		
		/** The btn_clr. */
		public static final int btn_clr = 0x7f070157;
		
		/** The btn_confirm. */
		public static final int btn_confirm = 0x7f07017b;
		
		/** The btn_logout. */
		public static final int btn_logout = 0x7f0701b2;
		
		/** The btn_manual. */
		public static final int btn_manual = 0x7f0701b1;
		
		/** The btn_scan. */
		public static final int btn_scan = 0x7f070158;
		
		/** The btn_search. */
		public static final int btn_search = 0x7f070163;
		
		/** The btn_submit. */
		public static final int btn_submit = 0x7f070159;
		
		/** The btnsearch. */
		public static final int btnsearch = 0x7f07008f;
		
		/** The button. */
		public static final int button = 0x7f0701d2;
		
		/** The button0. */
		public static final int button0 = 0x7f0700c9;
		
		/** The button1. */
		public static final int button1 = 0x7f0700c6;
		
		/** The button10. */
		public static final int button10 = 0x7f0701d5;
		
		/** The button11. */
		public static final int button11 = 0x7f0701d4;
		
		/** The button12. */
		public static final int button12 = 0x7f0701d3;
		
		/** The button13. */
		public static final int button13 = 0x7f0701d8;
		
		/** The button14. */
		public static final int button14 = 0x7f0701d7;
		
		/** The button16. */
		public static final int button16 = 0x7f0701d6;
		
		/** The button2. */
		public static final int button2 = 0x7f0700c7;
		
		/** The button3. */
		public static final int button3 = 0x7f0700c8;
		
		/** The button4. */
		public static final int button4 = 0x7f0700c3;
		
		/** The button5. */
		public static final int button5 = 0x7f0700c4;
		
		/** The button6. */
		public static final int button6 = 0x7f0700c5;
		
		/** The button7. */
		public static final int button7 = 0x7f0700c0;
		
		/** The button8. */
		public static final int button8 = 0x7f0700c1;
		
		/** The button9. */
		public static final int button9 = 0x7f0700c2;

		/** The buttonALIPAY. */
		public static final int buttonALIPAY = 0x7f0700cd;
		
		/** The buttonALIPAYHK. */
		public static final int buttonALIPAYHK = 0x7f0700cc;
		
		/** The buttonALIPAY_Notoptional. */
		public static final int buttonALIPAY_Notoptional = 0x7f0700d1;
		
		/** The buttonAuthorize. */
		public static final int buttonAuthorize = 0x7f0700bf;
		
		/** The buttonCARD. */
		public static final int buttonCARD = 0x7f0700cf;
		
		/** The buttonCARD_Notoptional. */
		public static final int buttonCARD_Notoptional = 0x7f0700d3;
		
		/** The buttonCLEAR. */
		public static final int buttonCLEAR = 0x7f0700d7;
		
		/** The buttonDOT. */
		public static final int buttonDOT = 0x7f0700ca;
		
		/** The buttonETC. */
		public static final int buttonETC = 0x7f0700d0;
		
		/** The buttonETC_Notoptional. */
		public static final int buttonETC_Notoptional = 0x7f0700d4;
		
		/** The buttonSales. */
		public static final int buttonSales = 0x7f0700be;
		
		/** The buttonWECHAT. */
		public static final int buttonWECHAT = 0x7f0700ce;
		
		/** The buttonWECHAT_Notoptional. */
		public static final int buttonWECHAT_Notoptional = 0x7f0700d2;
		
		/** The button_back. */
		public static final int button_back = 0x7f0700f0;
		
		/** The buttonnomethod1. */
		public static final int buttonnomethod1 = 0x7f0700d5;
		
		/** The buttonnomethod2. */
		public static final int buttonnomethod2 = 0x7f0700d6;
		
		/** The bypassButton. */
		public static final int bypassButton = 0x7f0701c6;
		
		/** The c_cancel. */
		public static final int c_cancel = 0x7f070035;
		
		/** The c_confirm. */
		public static final int c_confirm = 0x7f070036;
		
		/** The cancelButton. */
		public static final int cancelButton = 0x7f070176;
		
		/** The capk_activity. */
		public static final int capk_activity = 0x7f0701ef;
		
		/** The cardEmulationButton. */
		public static final int cardEmulationButton = 0x7f0701b9;
		
		/** The cardholderlinearlayout. */
		public static final int cardholderlinearlayout = 0x7f070075;
		
		/** The cardlogo. */
		public static final int cardlogo = 0x7f0700b0;
		
		/** The cardnotitle. */
		public static final int cardnotitle = 0x7f070073;
		
		/** The cashbackAmountEditText. */
		public static final int cashbackAmountEditText = 0x7f070173;
		
		/** The check. */
		public static final int check = 0x7f070049;
		
		/** The checkCardButton. */
		public static final int checkCardButton = 0x7f0700ab;
		
		/** The clearsign. */
		public static final int clearsign = 0x7f070124;
		
		/** The col1. */
		public static final int col1 = 0x7f0700e1;
		
		/** The confirmButton. */
		public static final int confirmButton = 0x7f070172;
		
		/** The confirmDisplayAmount. */
		public static final int confirmDisplayAmount = 0x7f07001b;
		
		/** The confirmDisplayCardHolder. */
		public static final int confirmDisplayCardHolder = 0x7f070024;
		
		/** The confirmDisplayCardNo. */
		public static final int confirmDisplayCardNo = 0x7f070021;
		
		/** The confirmDisplayDate. */
		public static final int confirmDisplayDate = 0x7f070027;
		
		/** The confirmDisplayMerName. */
		public static final int confirmDisplayMerName = 0x7f070018;
		
		/** The confirmDisplayMerRef. */
		public static final int confirmDisplayMerRef = 0x7f070030;
		
		/** The confirmDisplayPayType. */
		public static final int confirmDisplayPayType = 0x7f07002d;
		
		/** The confirmDisplayRemark. */
		public static final int confirmDisplayRemark = 0x7f070033;
		
		/** The confirmDisplaySurcharge. */
		public static final int confirmDisplaySurcharge = 0x7f07001e;
		
		/** The confirmGetAmount. */
		public static final int confirmGetAmount = 0x7f07001c;
		
		/** The confirmGetCardHolder. */
		public static final int confirmGetCardHolder = 0x7f070025;
		
		/** The confirmGetCardNo. */
		public static final int confirmGetCardNo = 0x7f070022;
		
		/** The confirmGetDate. */
		public static final int confirmGetDate = 0x7f070028;
		
		/** The confirmGetMerName. */
		public static final int confirmGetMerName = 0x7f070019;
		
		/** The confirmGetMerRef. */
		public static final int confirmGetMerRef = 0x7f070031;
		
		/** The confirmGetPMethod. */
		public static final int confirmGetPMethod = 0x7f07002b;
		
		/** The confirmGetPayType. */
		public static final int confirmGetPayType = 0x7f07002e;
		
		/** The confirmGetRemark. */
		public static final int confirmGetRemark = 0x7f070034;
		
		/** The confirmGetSurcharge. */
		public static final int confirmGetSurcharge = 0x7f07001f;
		
		/** The confirmPMethod. */
		public static final int confirmPMethod = 0x7f07002a;
		
		/** The cont_mposHW. */
		public static final int cont_mposHW = 0x7f070131;
		
		/** The cont_mposSW. */
		public static final int cont_mposSW = 0x7f070128;
		
		/** The cont_notification. */
		public static final int cont_notification = 0x7f070135;
		
		/** The cont_ownership. */
		public static final int cont_ownership = 0x7f07014b;
		
		/** The cont_privacy. */
		public static final int cont_privacy = 0x7f070137;
		
		/** The cont_questions. */
		public static final int cont_questions = 0x7f07014f;
		
		/** The cont_termination. */
		public static final int cont_termination = 0x7f07014d;
		
		/** The cont_terms. */
		public static final int cont_terms = 0x7f070126;
		
		/** The content. */
		public static final int content = 0x7f070151;
		
		/** The currCode. */
		public static final int currCode = 0x7f0700b9;
		
		/** The currcode. */
		public static final int currcode = 0x7f07015c;
		
		/** The dataExchangeButton. */
		public static final int dataExchangeButton = 0x7f0701c2;
		
		/** The dataExchangeEditText. */
		public static final int dataExchangeEditText = 0x7f0701c3;
		
		/** The date. */
		public static final int date = 0x7f0700dd;
		
		/** The date1. */
		public static final int date1 = 0x7f07007e;
		
		/** The declinedButton. */
		public static final int declinedButton = 0x7f0701cf;
		
		/** The decode. */
		public static final int decode = 0x7f070002;
		
		/** The decode_failed. */
		public static final int decode_failed = 0x7f070003;
		
		/** The decode_succeeded. */
		public static final int decode_succeeded = 0x7f070004;
		
		/** The detail1. */
		public static final int detail1 = 0x7f0700f6;
		
		/** The detail10. */
		public static final int detail10 = 0x7f070111;
		
		/** The detail11. */
		public static final int detail11 = 0x7f070114;
		
		/** The detail12. */
		public static final int detail12 = 0x7f070117;
		
		/** The detail2. */
		public static final int detail2 = 0x7f0700fa;
		
		/** The detail4. */
		public static final int detail4 = 0x7f0700fe;
		
		/** The detail5. */
		public static final int detail5 = 0x7f070102;
		
		/** The detail6. */
		public static final int detail6 = 0x7f070105;
		
		/** The detail7. */
		public static final int detail7 = 0x7f070108;
		
		/** The detail8. */
		public static final int detail8 = 0x7f07010b;
		
		/** The detail9. */
		public static final int detail9 = 0x7f07010e;
		
		/** The device_name. */
		public static final int device_name = 0x7f07017c;
		
		/** The dialogCancel. */
		public static final int dialogCancel = 0x7f070045;
		
		/** The dialogConfirm. */
		public static final int dialogConfirm = 0x7f070046;
		
		/** The disAmount. */
		public static final int disAmount = 0x7f07015b;
		
		/** The disMerchantName. */
		public static final int disMerchantName = 0x7f07015a;
		
		/** The disMerchantPayRef. */
		public static final int disMerchantPayRef = 0x7f0700da;
		
		/** The disPayType. */
		public static final int disPayType = 0x7f07015d;
		
		/** The disPaymentMethod. */
		public static final int disPaymentMethod = 0x7f0700d9;
		
		/** The disRemark. */
		public static final int disRemark = 0x7f07015f;
		
		/** The discardholder. */
		public static final int discardholder = 0x7f0700dc;
		
		/** The discardno. */
		public static final int discardno = 0x7f0700db;
		
		/** The displayMerchantRef. */
		public static final int displayMerchantRef = 0x7f07015e;
		
		/** The divider. */
		public static final int divider = 0x7f07003a;
		
		/** The divider1. */
		public static final int divider1 = 0x7f070082;
		
		/** The divider2. */
		public static final int divider2 = 0x7f070087;
		
		/** The divider3. */
		public static final int divider3 = 0x7f07008a;
		
		/** The divider4. */
		public static final int divider4 = 0x7f07008d;
		
		/** The dlgButtons. */
		public static final int dlgButtons = 0x7f070044;
		
		/** The dlgCurrCode. */
		public static final int dlgCurrCode = 0x7f07003c;
		
		/** The dlg_header. */
		public static final int dlg_header = 0x7f070191;
		
		/** The dlg_send. */
		public static final int dlg_send = 0x7f070189;
		
		/** The dlgcheck. */
		public static final int dlgcheck = 0x7f07018b;
		
		/** The dlgfail. */
		public static final int dlgfail = 0x7f07018e;
		
		/** The dlgimgfail. */
		public static final int dlgimgfail = 0x7f07018d;
		
		/** The dlgresult_OK. */
		public static final int dlgresult_OK = 0x7f070190;
		
		/** The dlgresult_fail. */
		public static final int dlgresult_fail = 0x7f07018c;
		
		/** The dlgresult_suc. */
		public static final int dlgresult_suc = 0x7f07018a;
		
		/** The dlgtxtErrorMsg. */
		public static final int dlgtxtErrorMsg = 0x7f07018f;
		
		/** The edt1. */
		public static final int edt1 = 0x7f070091;
		
		/** The edt2. */
		public static final int edt2 = 0x7f070153;
		
		/** The edt3. */
		public static final int edt3 = 0x7f070155;
		
		/** The edtAmount. */
		public static final int edtAmount = 0x7f070068;
		
		/** The edtCVV. */
		public static final int edtCVV = 0x7f070154;
		
		/** The edtCardHolder. */
		public static final int edtCardHolder = 0x7f070076;
		
		/** The edtCardNo. */
		public static final int edtCardNo = 0x7f070074;
		
		/** The edtCardname. */
		public static final int edtCardname = 0x7f070156;
		
		/** The edtCardno. */
		public static final int edtCardno = 0x7f070152;
		
		/** The edtCurrCode. */
		public static final int edtCurrCode = 0x7f070040;
		
		/** The edtDate. */
		public static final int edtDate = 0x7f070043;
		
		/** The edtEmail. */
		public static final int edtEmail = 0x7f07019a;
		
		/** The edtMerRef. */
		public static final int edtMerRef = 0x7f070041;
		
		/** The edtMerchantRef. */
		public static final int edtMerchantRef = 0x7f0700bd;
		
		/** The edtMername. */
		public static final int edtMername = 0x7f070067;
		
		/** The edtPayMethod. */
		public static final int edtPayMethod = 0x7f070072;
		
		/** The edtPayRef. */
		public static final int edtPayRef = 0x7f070042;
		
		/** The edtRemark. */
		public static final int edtRemark = 0x7f070078;
		
		/** The edtSMS. */
		public static final int edtSMS = 0x7f070198;
		
		/** The edtSMScountry. */
		public static final int edtSMScountry = 0x7f070197;
		
		/** The edtStatus. */
		public static final int edtStatus = 0x7f070077;

		/** The edtSur_CurrCode. */
		public static final int edtSur_CurrCode = 0x7f07006b;
		
		/** The edtSurcharge. */
		public static final int edtSurcharge = 0x7f07006c;

		/** The edtmerRequestAmt. */
		public static final int edtmerRequestAmt = 0x7f070070;
		
		/** The edtmerRequestAmt_CurrCode. */
		public static final int edtmerRequestAmt_CurrCode = 0x7f07006f;
		
		/** The edtnewAmount. */
		public static final int edtnewAmount = 0x7f07003b;
		
		/** The empty_view. */
		public static final int empty_view = 0x7f07016b;
		
		/** The encode_failed. */
		public static final int encode_failed = 0x7f070005;
		
		/** The encode_succeeded. */
		public static final int encode_succeeded = 0x7f070006;
		
		/** The fail. */
		public static final int fail = 0x7f07004c;
		
		/** The failButton. */
		public static final int failButton = 0x7f0701da;
		
		/** The failadvise. */
		public static final int failadvise = 0x7f0700e8;
		
		/** The failreason. */
		public static final int failreason = 0x7f0700e7;
		
		/** The fidSpinner. */
		public static final int fidSpinner = 0x7f0700aa;
		
		/** The findCAPKButton. */
		public static final int findCAPKButton = 0x7f07017f;
		
		/** The fromdate. */
		public static final int fromdate = 0x7f070083;
		
		/** The gallery1. */
		public static final int gallery1 = 0x7f07009b;
		
		/** The getAmount. */
		public static final int getAmount = 0x7f0700d8;
		
		/** The getCAPKDetailButton. */
		public static final int getCAPKDetailButton = 0x7f07017e;
		
		/** The getCAPKListButton. */
		public static final int getCAPKListButton = 0x7f07017d;
		
		/** The getEmvReportButton. */
		public static final int getEmvReportButton = 0x7f070182;
		
		/** The getEmvReportListButton. */
		public static final int getEmvReportListButton = 0x7f070181;
		
		/** The getPaymentRef. */
		public static final int getPaymentRef = 0x7f070054;
		
		/** The gridview. */
		public static final int gridview = 0x7f070007;
		
		/** The header. */
		public static final int header = 0x7f070118;
		
		/** The headerRel. */
		public static final int headerRel = 0x7f0701ab;
		
		/** The helvetica. */
		public static final int helvetica = 0x7f070010;
		
		/** The helveticaCondensed. */
		public static final int helveticaCondensed = 0x7f070011;
		
		/** The his_print_receipt. */
		public static final int his_print_receipt = 0x7f07007b;
		
		/** The his_send_receipt. */
		public static final int his_send_receipt = 0x7f070079;
		
		/** The hw1. */
		public static final int hw1 = 0x7f070132;
		
		/** The hw_Bul1. */
		public static final int hw_Bul1 = 0x7f070133;
		
		/** The icc_activity. */
		public static final int icc_activity = 0x7f0701ed;
		
		/** The ico_loading. */
		public static final int ico_loading = 0x7f070037;
		
		/** The imageView1. */
		public static final int imageView1 = 0x7f0700a6;
		
		/** The img1. */
		public static final int img1 = 0x7f070080;
		
		/** The img2. */
		public static final int img2 = 0x7f070085;
		
		/** The imgAmex. */
		public static final int imgAmex = 0x7f0700b3;
		
		/** The imgDiners. */
		public static final int imgDiners = 0x7f0700b4;
		
		/** The imgEmail. */
		public static final int imgEmail = 0x7f070199;
		
		/** The imgId. */
		public static final int imgId = 0x7f07009d;
		
		/** The imgId1. */
		public static final int imgId1 = 0x7f070039;
		
		/** The imgId2. */
		public static final int imgId2 = 0x7f0700a0;
		
		/** The imgId3. */
		public static final int imgId3 = 0x7f0700a2;
		
		/** The imgJcb. */
		public static final int imgJcb = 0x7f0700b5;
		
		/** The imgMasterCard. */
		public static final int imgMasterCard = 0x7f0700b2;
		
		/** The imgSMS. */
		public static final int imgSMS = 0x7f070195;
		
		/** The imgVisa. */
		public static final int imgVisa = 0x7f0700b1;
		
		/** The imgarrow1. */
		public static final int imgarrow1 = 0x7f0700f7;
		
		/** The imgarrow2. */
		public static final int imgarrow2 = 0x7f0700fb;
		
		/** The imgarrow4. */
		public static final int imgarrow4 = 0x7f0700ff;
		
		/** The imgsig. */
		public static final int imgsig = 0x7f0700de;
		
		/** The incheader. */
		public static final int incheader = 0x7f070012;
		
		/** The include1. */
		public static final int include1 = 0x7f0700e5;
		
		/** The info. */
		public static final int info = 0x7f070097;
		
		/** The inputAmount. */
		public static final int inputAmount = 0x7f070090;
		
		/** The inputCancel. */
		public static final int inputCancel = 0x7f07019b;
		
		/** The inputConfirm. */
		public static final int inputConfirm = 0x7f07019c;
		
		/** The inputSearch. */
		public static final int inputSearch = 0x7f070164;
		
		/** The input_receipt. */
		public static final int input_receipt = 0x7f070193;
		
		/** The inputamount. */
		public static final int inputamount = 0x7f070038;
		
		/** The insertRadioButton. */
		public static final int insertRadioButton = 0x7f070184;
		
		/** The item1. */
		public static final int item1 = 0x7f0700f4;
		
		/** The item10. */
		public static final int item10 = 0x7f07010f;
		
		/** The item11. */
		public static final int item11 = 0x7f070112;
		
		/** The item12. */
		public static final int item12 = 0x7f070115;
		
		/** The item2. */
		public static final int item2 = 0x7f0700f8;
		
		/** The item4. */
		public static final int item4 = 0x7f0700fc;
		
		/** The item5. */
		public static final int item5 = 0x7f070100;
		
		/** The item6. */
		public static final int item6 = 0x7f070103;
		
		/** The item7. */
		public static final int item7 = 0x7f070106;
		
		/** The item8. */
		public static final int item8 = 0x7f070109;
		
		/** The item9. */
		public static final int item9 = 0x7f07010c;
		
		/** The keepLogin. */
		public static final int keepLogin = 0x7f0700a4;
		
		/** The l00. */
		public static final int l00 = 0x7f0701dc;
		
		/** The l01. */
		public static final int l01 = 0x7f0701df;
		
		/** The l1. */
		public static final int l1 = 0x7f0701b3;
		
		/** The l2. */
		public static final int l2 = 0x7f070165;
		
		/** The l3. */
		public static final int l3 = 0x7f0701e3;
		
		/** The l4. */
		public static final int l4 = 0x7f0701e5;
		
		/** The launch_product_query. */
		public static final int launch_product_query = 0x7f070008;
		
		/** The lblAmount. */
		public static final int lblAmount = 0x7f07003e;
		
		/** The lblPayMethod. */
		public static final int lblPayMethod = 0x7f070071;
		
		/** The lblSurcharge. */
		public static final int lblSurcharge = 0x7f07006a;
		
		/** The lblmerRequestAmt. */
		public static final int lblmerRequestAmt = 0x7f07006e;
		
		/** The lin1. */
		public static final int lin1 = 0x7f0700e0;
		
		/** The lin2. */
		public static final int lin2 = 0x7f0700e2;
		
		/** The lin3. */
		public static final int lin3 = 0x7f0700e3;
		
		/** The linDate. */
		public static final int linDate = 0x7f0701dd;
		
		/** The lincontent. */
		public static final int lincontent = 0x7f07009c;
		
		/** The linearLayout1. */
		public static final int linearLayout1 = 0x7f07017a;
		
		/** The linearResult. */
		public static final int linearResult = 0x7f070166;
		
		/** The linearlayout. */
		public static final int linearlayout = 0x7f070120;
		
		/** The linefooter. */
		public static final int linefooter = 0x7f070167;
		
		/** The linresult. */
		public static final int linresult = 0x7f070050;
		
		/** The listView1. */
		public static final int listView1 = 0x7f070168;
		
		/** The listfooter. */
		public static final int listfooter = 0x7f07016c;
		
		/** The llist. */
		public static final int llist = 0x7f0700f3;
		
		/** The loading. */
		public static final int loading = 0x7f070192;
		
		/** The loadingPanel. */
		public static final int loadingPanel = 0x7f070169;
		
		/** The login. */
		public static final int login = 0x7f0700a3;
		
		/** The logo. */
		public static final int logo = 0x7f07009a;
		
		/** The logout_3. */
		public static final int logout_3 = 0x7f07001a;
		
		/** The logout_33. */
		public static final int logout_33 = 0x7f07001d;
		
		/** The marginbottom. */
		public static final int marginbottom = 0x7f0700a7;
		
		/** The menu_auto_config. */
		public static final int menu_auto_config = 0x7f0701eb;
		
		/** The menu_cancel_check_card. */
		public static final int menu_cancel_check_card = 0x7f0701ea;
		
		/** The menu_encrypt_data. */
		public static final int menu_encrypt_data = 0x7f0701ec;
		
		/** The menu_get_deivce_info. */
		public static final int menu_get_deivce_info = 0x7f0701e8;
		
		/** The menu_get_ksn. */
		public static final int menu_get_ksn = 0x7f0701e9;
		
		/** The menu_history. */
		public static final int menu_history = 0x7f0701bd;
		
		/** The menu_payment. */
		public static final int menu_payment = 0x7f0701bb;
		
		/** The menu_settings. */
		public static final int menu_settings = 0x7f0701be;
		
		/** The menu_terms. */
		public static final int menu_terms = 0x7f0701bf;
		
		/** The menu_void_cap. */
		public static final int menu_void_cap = 0x7f0701bc;
		
		/** The merRequestAmt_History. */
		public static final int merRequestAmt_History = 0x7f0701de;
		
		/** The merRequestAmtlayout. */
		public static final int merRequestAmtlayout = 0x7f07006d;
		
		/** The merchantID. */
		public static final int merchantID = 0x7f07009e;
		
		/** The messageTextView. */
		public static final int messageTextView = 0x7f070171;
		
		/** The modelTextView. */
		public static final int modelTextView = 0x7f0700a9;
		
		/** The mposHW. */
		public static final int mposHW = 0x7f070130;
		
		/** The mposSW. */
		public static final int mposSW = 0x7f070127;
		
		/** The mref. */
		public static final int mref = 0x7f0701e1;
		
		/** The next. */
		public static final int next = 0x7f070170;
		
		/** The nfc_activity. */
		public static final int nfc_activity = 0x7f0701ee;
		
		/** The notification. */
		public static final int notification = 0x7f070134;
		
		/** The numberpadtext. */
		public static final int numberpadtext = 0x7f0701d0;
		
		/** The onlineResponseSpinner. */
		public static final int onlineResponseSpinner = 0x7f0701c4;
		
		/** The ownership. */
		public static final int ownership = 0x7f07014a;
		
		/** The p_mdr. */
		public static final int p_mdr = 0x7f0700bc;
		
		/** The pageNo. */
		public static final int pageNo = 0x7f07016e;

		/** The panTextView. */
		public static final int panTextView = 0x7f0701cd;
		
		/** The panel1. */
		public static final int panel1 = 0x7f070055;
		
		/** The panel2. */
		public static final int panel2 = 0x7f070062;
		
		/** The panel3. */
		public static final int panel3 = 0x7f070063;
		
		/** The panel3_linelayout. */
		public static final int panel3_linelayout = 0x7f070061;
		
		/** The partnerlogo. */
		public static final int partnerlogo = 0x7f07011a;
		
		/** The password. */
		public static final int password = 0x7f0700a1;
		
		/** The paymentFrame. */
		public static final int paymentFrame = 0x7f0700b7;
		
		/** The paymentInfoFrame. */
		public static final int paymentInfoFrame = 0x7f0700ae;
		
		/** The paymethod. */
		public static final int paymethod = 0x7f070059;
		
		/** The payref. */
		public static final int payref = 0x7f070053;
		
		/** The pinEditText. */
		public static final int pinEditText = 0x7f0701c5;
		
		/** The plus. */
		public static final int plus = 0x7f070196;
		
		/** The powerOffIccButton. */
		public static final int powerOffIccButton = 0x7f0701b7;
		
		/** The powerOffNfcButton. */
		public static final int powerOffNfcButton = 0x7f0701c1;
		
		/** The powerOnIccButton. */
		public static final int powerOnIccButton = 0x7f0701b6;
		
		/** The powerOnNfcButton. */
		public static final int powerOnNfcButton = 0x7f0701c0;
		
		/** The powered. */
		public static final int powered = 0x7f0700a8;
		
		/** The pref. */
		public static final int pref = 0x7f0701e2;
		
		/** The prev. */
		public static final int prev = 0x7f07016d;
		
		/** The preview_view. */
		public static final int preview_view = 0x7f0700e4;

		/** The pri1. */
		public static final int pri1 = 0x7f070138;
		
		/** The pri10. */
		public static final int pri10 = 0x7f070149;
		
		/** The pri2. */
		public static final int pri2 = 0x7f07013a;
		
		/** The pri3. */
		public static final int pri3 = 0x7f07013b;
		
		/** The pri5. */
		public static final int pri5 = 0x7f07013e;
		
		/** The pri6. */
		public static final int pri6 = 0x7f070141;
		
		/** The pri7. */
		public static final int pri7 = 0x7f070143;
		
		/** The pri8. */
		public static final int pri8 = 0x7f070145;
		
		/** The pri9. */
		public static final int pri9 = 0x7f070147;
		
		/** The pri_bul2. */
		public static final int pri_bul2 = 0x7f07013c;
		
		/** The prit1. */
		public static final int prit1 = 0x7f070139;
		
		/** The prit2. */
		public static final int prit2 = 0x7f07013d;
		
		/** The prit3. */
		public static final int prit3 = 0x7f070140;
		
		/** The prit4. */
		public static final int prit4 = 0x7f070142;
		
		/** The prit5. */
		public static final int prit5 = 0x7f070144;
		
		/** The prit6. */
		public static final int prit6 = 0x7f070146;
		
		/** The prit7. */
		public static final int prit7 = 0x7f070148;
		
		/** The privacy. */
		public static final int privacy = 0x7f070136;
		
		/** The progressBar. */
		public static final int progressBar = 0x7f07016a;
		
		/** The progressBar2. */
		public static final int progressBar2 = 0x7f07016f;
		
		/** The ptr_id_header. */
		public static final int ptr_id_header = 0x7f0701c7;
		
		/** The ptr_id_image. */
		public static final int ptr_id_image = 0x7f0701c8;
		
		/** The ptr_id_last_updated. */
		public static final int ptr_id_last_updated = 0x7f0701cc;
		
		/** The ptr_id_spinner. */
		public static final int ptr_id_spinner = 0x7f0701c9;
		
		/** The ptr_id_text. */
		public static final int ptr_id_text = 0x7f0701cb;
		
		/** The ptr_id_textwrapper. */
		public static final int ptr_id_textwrapper = 0x7f0701ca;
		
		/** The questions. */
		public static final int questions = 0x7f07014e;
		
		/** The quit. */
		public static final int quit = 0x7f070009;
		
		/** The rAction. */
		public static final int rAction = 0x7f070188;
		
		/** The refno. */
		public static final int refno = 0x7f07008e;
		
		/** The rel. */
		public static final int rel = 0x7f070162;
		
		/** The rel1. */
		public static final int rel1 = 0x7f07007f;
		
		/** The rel2. */
		public static final int rel2 = 0x7f070084;
		
		/** The relSum. */
		public static final int relSum = 0x7f070150;
		
		/** The relaSMS. */
		public static final int relaSMS = 0x7f070194;
		
		/** The relbottom. */
		public static final int relbottom = 0x7f0700a5;
		
		/** The relbuttons. */
		public static final int relbuttons = 0x7f070121;
		
		/** The remark. */
		public static final int remark = 0x7f0701e6;
		
		/** The res_OK. */
		public static final int res_OK = 0x7f07004f;
		
		/** The res_fail. */
		public static final int res_fail = 0x7f07004b;
		
		/** The res_suc. */
		public static final int res_suc = 0x7f070048;
		
		/** The restart_preview. */
		public static final int restart_preview = 0x7f07000a;
		
		/** The result_OK. */
		public static final int result_OK = 0x7f0701a7;
		
		/** The result_fail. */
		public static final int result_fail = 0x7f0701a5;
		
		/** The result_receipt. */
		public static final int result_receipt = 0x7f0701a2;
		
		/** The result_retry. */
		public static final int result_retry = 0x7f0701a8;
		
		/** The result_suc. */
		public static final int result_suc = 0x7f0701a3;
		
		/** The retry. */
		public static final int retry = 0x7f070052;
		
		/** The return_scan_result. */
		public static final int return_scan_result = 0x7f07000b;
		
		/** The row1. */
		public static final int row1 = 0x7f070095;
		
		/** The row2. */
		public static final int row2 = 0x7f070096;
		
		/** The rplogo. */
		public static final int rplogo = 0x7f070119;
		
		/** The savesign. */
		public static final int savesign = 0x7f070123;
		
		/** The scrollView1. */
		public static final int scrollView1 = 0x7f070013;
		
		/** The sdlg_header. */
		public static final int sdlg_header = 0x7f070187;
		
		/** The search_book_contents_failed. */
		public static final int search_book_contents_failed = 0x7f07000c;

		/** The search_book_contents_succeeded. */
		public static final int search_book_contents_succeeded = 0x7f07000d;

		/** The selection. */
		public static final int selection = 0x7f070178;
		
		/** The setButton. */
		public static final int setButton = 0x7f070175;
		
		/** The showAmount. */
		public static final int showAmount = 0x7f07011d;
		
		/** The showCurr. */
		public static final int showCurr = 0x7f07011c;
		
		/** The showMerName. */
		public static final int showMerName = 0x7f07011e;
		
		/** The showQR. */
		public static final int showQR = 0x7f0701ac;
		
		/** The showResult. */
		public static final int showResult = 0x7f0701ad;
		
		/** The sigloading. */
		public static final int sigloading = 0x7f07011b;
		
		/** The space1. */
		public static final int space1 = 0x7f07007a;
		
		/** The space2. */
		public static final int space2 = 0x7f07007c;
		
		/** The spinner1. */
		public static final int spinner1 = 0x7f07008c;
		
		/** The spinner2. */
		public static final int spinner2 = 0x7f07008b;
		
		/** The spinner_lang. */
		public static final int spinner_lang = 0x7f070098;
		
		/** The split. */
		public static final int split = 0x7f07000e;
		
		/** The status. */
		public static final int status = 0x7f0701e4;
		
		/** The statusEditText. */
		public static final int statusEditText = 0x7f0700ad;
		
		/** The successButton. */
		public static final int successButton = 0x7f0701d9;
		
		/** The surcharge_title. */
		public static final int surcharge_title = 0x7f07005c;
		
		/** The surchargelayout. */
		public static final int surchargelayout = 0x7f070069;
		
		/** The surchargetablerow. */
		public static final int surchargetablerow = 0x7f07005b;
		
		/** The sw1. */
		public static final int sw1 = 0x7f070129;
		
		/** The sw2. */
		public static final int sw2 = 0x7f07012a;
		
		/** The sw3. */
		public static final int sw3 = 0x7f07012c;
		
		/** The sw4. */
		public static final int sw4 = 0x7f07012e;
		
		/** The sw_Bul1. */
		public static final int sw_Bul1 = 0x7f07012b;
		
		/** The sw_Bul2. */
		public static final int sw_Bul2 = 0x7f07012d;
		
		/** The sw_Bul3. */
		public static final int sw_Bul3 = 0x7f07012f;

		/** The swipeOrInsertRadioButton. */
		public static final int swipeOrInsertRadioButton = 0x7f070186;
		
		/** The swipeRadioButton. */
		public static final int swipeRadioButton = 0x7f070183;
		
		/** The tableRow1. */
		public static final int tableRow1 = 0x7f070017;
		
		/** The tableRow3. */
		public static final int tableRow3 = 0x7f070020;
		
		/** The tableRow4. */
		public static final int tableRow4 = 0x7f070023;
		
		/** The tableRow5. */
		public static final int tableRow5 = 0x7f070026;
		
		/** The tableRow6. */
		public static final int tableRow6 = 0x7f070029;
		
		/** The tableRow7. */
		public static final int tableRow7 = 0x7f07002f;
		
		/** The tableRow8. */
		public static final int tableRow8 = 0x7f070032;
		
		/** The tableRow9. */
		public static final int tableRow9 = 0x7f07002c;
		
		/** The tapRadioButton. */
		public static final int tapRadioButton = 0x7f070185;
		
		/** The termination. */
		public static final int termination = 0x7f07014c;
		
		/** The terms. */
		public static final int terms = 0x7f070122;
		
		/** The textView1. */
		public static final int textView1 = 0x7f070014;
		
		/** The textView2. */
		public static final int textView2 = 0x7f070015;
		
		/** The textview_title. */
		public static final int textview_title = 0x7f0700f1;
		
		/** The tit1. */
		public static final int tit1 = 0x7f070125;
		
		/** The title1. */
		public static final int title1 = 0x7f0700f5;
		
		/** The title10. */
		public static final int title10 = 0x7f070110;
		
		/** The title11. */
		public static final int title11 = 0x7f070113;
		
		/** The title12. */
		public static final int title12 = 0x7f070116;
		
		/** The title2. */
		public static final int title2 = 0x7f0700f9;
		
		/** The title4. */
		public static final int title4 = 0x7f0700fd;
		
		/** The title5. */
		public static final int title5 = 0x7f070101;
		
		/** The title6. */
		public static final int title6 = 0x7f070104;
		
		/** The title7. */
		public static final int title7 = 0x7f070107;
		
		/** The title8. */
		public static final int title8 = 0x7f07010a;
		
		/** The title9. */
		public static final int title9 = 0x7f07010d;
		
		/** The titleSettings. */
		public static final int titleSettings = 0x7f0700f2;
		
		/** The todate. */
		public static final int todate = 0x7f070088;
		
		/** The toggleButton. */
		public static final int toggleButton = 0x7f0701d1;
		
		/** The top. */
		public static final int top = 0x7f070099;
		
		/** The transactionTypeSpinner. */
		public static final int transactionTypeSpinner = 0x7f070174;
		
		/** The tvwMerchantName. */
		public static final int tvwMerchantName = 0x7f0700b8;
		
		/** The txt1. */
		public static final int txt1 = 0x7f070081;
		
		/** The txt2. */
		public static final int txt2 = 0x7f070086;
		
		/** The txt3. */
		public static final int txt3 = 0x7f070089;
		
		/** The txtAction. */
		public static final int txtAction = 0x7f070016;
		
		/** The txtAmount. */
		public static final int txtAmount = 0x7f07003f;
		
		/** The txtError. */
		public static final int txtError = 0x7f070161;
		
		/** The txtErrorMsg. */
		public static final int txtErrorMsg = 0x7f07004e;
		
		/** The txtPayRef. */
		public static final int txtPayRef = 0x7f070051;
		
		/** The txtcurrcode. */
		public static final int txtcurrcode = 0x7f070092;
		
		/** The txtdate1. */
		public static final int txtdate1 = 0x7f0701b4;
		
		/** The txtdate2. */
		public static final int txtdate2 = 0x7f0701b5;
		
		/** The txtfail. */
		public static final int txtfail = 0x7f0701a6;
		
		/** The txtins. */
		public static final int txtins = 0x7f07011f;
		
		/** The txtsuc. */
		public static final int txtsuc = 0x7f0701a4;
		
		/** The upDialogCancel. */
		public static final int upDialogCancel = 0x7f0701a9;
		
		/** The upDialogConfirm. */
		public static final int upDialogConfirm = 0x7f0701aa;
		
		/** The updateCAPKButton. */
		public static final int updateCAPKButton = 0x7f070180;
		
		/** The userID. */
		public static final int userID = 0x7f07009f;
		
		/** The verifyBack. */
		public static final int verifyBack = 0x7f0701a0;
		
		/** The verifyConfirm. */
		public static final int verifyConfirm = 0x7f0701a1;
		
		/** The verifyEmail. */
		public static final int verifyEmail = 0x7f07019f;
		
		/** The verifyMobile. */
		public static final int verifyMobile = 0x7f07019e;
		
		/** The verify_receipt. */
		public static final int verify_receipt = 0x7f07019d;
		
		/** The viewfinder_view. */
		public static final int viewfinder_view = 0x7f0700e6;
		
		/** The void_cancel. */
		public static final int void_cancel = 0x7f070093;
		
		/** The void_capture. */
		public static final int void_capture = 0x7f07007d;
		
		/** The void_confirm. */
		public static final int void_confirm = 0x7f070094;
		
		/** The void_info. */
		public static final int void_info = 0x7f07003d;
		
		/** The webview. */
		public static final int webview = 0x7f07000f;
		
		/** The wxAmount. */
		public static final int wxAmount = 0x7f0700eb;
		
		/** The wxCurrcode. */
		public static final int wxCurrcode = 0x7f0700ed;
		
		/** The wxErrMsg. */
		public static final int wxErrMsg = 0x7f0700ef;
		
		/** The wxMerchantRef. */
		public static final int wxMerchantRef = 0x7f0700e9;
		
		/** The wxPayRef. */
		public static final int wxPayRef = 0x7f0700ea;
		
		/** The wxSurcharge. */
		public static final int wxSurcharge = 0x7f0700ec;

		/** The wxTXTime. */
		public static final int wxTXTime = 0x7f0700ee;
	}

	/**
	 * The Class Drawable.
	 */
	public static final class Drawable {
		
		/** The alipay. */
		public static final int alipay = 0x7f020000;
		
		/** The alipay_hk. */
		public static final int alipay_hk = 0x7f020001;
		
		/** The ralvolix. */
		public static final int ralvolix = 0x7f020002;
		
		/** The back_repeat. */
		public static final int back_repeat = 0x7f020003;
		
		/** The banner2. */
		public static final int banner2 = 0x7f020004;
		
		/** The bg_pattern. */
		public static final int bg_pattern = 0x7f020005;
		
		/** The blank. */
		public static final int blank = 0x7f020006;
		
		/** The blue_bar. */
		public static final int blue_bar = 0x7f020007;
		
		/** The blue_rounded_corners. */
		public static final int blue_rounded_corners = 0x7f020008;
		
		/** The bottom_rounded_corners. */
		public static final int bottom_rounded_corners = 0x7f020009;
		
		/** The btn_capture. */
		public static final int btn_capture = 0x7f02000a;
		
		/** The btn_darkblue. */
		public static final int btn_darkblue = 0x7f02000b;
		
		/** The btn_lightblue. */
		public static final int btn_lightblue = 0x7f02000c;
		
		/** The btn_signature. */
		public static final int btn_signature = 0x7f02000d;
		
		/** The btn_spinner. */
		public static final int btn_spinner = 0x7f02000e;
		
		/** The btn_void. */
		public static final int btn_void = 0x7f02000f;
		
		/** The button_dropdown. */
		public static final int button_dropdown = 0x7f020010;
		
		/** The buttonborder. */
		public static final int buttonborder = 0x7f020011;
		
		/** The card. */
		public static final int card = 0x7f020012;
		
		/** The check. */
		public static final int check = 0x7f020013;
		
		/** The check2. */
		public static final int check2 = 0x7f020014;
		
		/** The checklist. */
		public static final int checklist = 0x7f020015;
		
		/** The clogo_amex. */
		public static final int clogo_amex = 0x7f020016;
		
		/** The clogo_diners. */
		public static final int clogo_diners = 0x7f020017;
		
		/** The clogo_jcb. */
		public static final int clogo_jcb = 0x7f020018;
		
		/** The clogo_mastercard. */
		public static final int clogo_mastercard = 0x7f020019;
		
		/** The clogo_visa. */
		public static final int clogo_visa = 0x7f02001a;
		
		/** The dialog_box. */
		public static final int dialog_box = 0x7f02001b;
		
		/** The dialog_rounded_corners. */
		public static final int dialog_rounded_corners = 0x7f02001c;
		
		/** The edittext_dark_left. */
		public static final int edittext_dark_left = 0x7f02001d;
		
		/** The edittext_disabled. */
		public static final int edittext_disabled = 0x7f02001e;
		
		/** The edittext_left. */
		public static final int edittext_left = 0x7f02001f;
		
		/** The edittext_right. */
		public static final int edittext_right = 0x7f020020;
		
		/** The edittext_rounded_corners. */
		public static final int edittext_rounded_corners = 0x7f020021;
		
		/** The edittextclear_rounded_corners. */
		public static final int edittextclear_rounded_corners = 0x7f020022;
		
		/** The fail. */
		public static final int fail = 0x7f020023;
		
		/** The hd_mpos. */
		public static final int hd_mpos = 0x7f020024;
		
		/** The ico_amount. */
		public static final int ico_amount = 0x7f020025;
		
		/** The ico_cardholder. */
		public static final int ico_cardholder = 0x7f020026;
		
		/** The ico_cardname. */
		public static final int ico_cardname = 0x7f020027;
		
		/** The ico_cardno. */
		public static final int ico_cardno = 0x7f020028;
		
		/** The ico_cvv. */
		public static final int ico_cvv = 0x7f020029;
		
		/** The ico_date. */
		public static final int ico_date = 0x7f02002a;
		
		/** The ico_email. */
		public static final int ico_email = 0x7f02002b;
		
		/** The ico_fail. */
		public static final int ico_fail = 0x7f02002c;
		
		/** The ico_merchantid. */
		public static final int ico_merchantid = 0x7f02002d;
		
		/** The ico_password. */
		public static final int ico_password = 0x7f02002e;
		
		/** The ico_payment. */
		public static final int ico_payment = 0x7f02002f;
		
		/** The ico_reference. */
		public static final int ico_reference = 0x7f020030;
		
		/** The ico_remark. */
		public static final int ico_remark = 0x7f020031;
		
		/** The ico_search2. */
		public static final int ico_search2 = 0x7f020032;
		
		/** The ico_sms. */
		public static final int ico_sms = 0x7f020033;
		
		/** The ico_suc. */
		public static final int ico_suc = 0x7f020034;
		
		/** The ico_userid. */
		public static final int ico_userid = 0x7f020035;
		
		/** The icopayment. */
		public static final int icopayment = 0x7f020036;
		
		/** The info_icon. */
		public static final int info_icon = 0x7f020037;
		
		/** The kingpower. */
		public static final int kingpower = 0x7f020038;
		
		/** The layout_rounded_corners. */
		public static final int layout_rounded_corners = 0x7f020039;
		
		/** The left_arrow. */
		public static final int left_arrow = 0x7f02003a;
		
		/** The list_divider. */
		public static final int list_divider = 0x7f02003b;
		
		/** The list_end. */
		public static final int list_end = 0x7f02003c;
		
		/** The list_selector. */
		public static final int list_selector = 0x7f02003d;
		
		/** The list_selectorbottom. */
		public static final int list_selectorbottom = 0x7f02003e;
		
		/** The list_selectortop. */
		public static final int list_selectortop = 0x7f02003f;
		
		/** The list_start. */
		public static final int list_start = 0x7f020040;
		
		/** The logo_paydollar. */
		public static final int logo_paydollar = 0x7f020041;
		
		/** The logo_pesopay. */
		public static final int logo_pesopay = 0x7f020042;
		
		/** The logo_siampay. */
		public static final int logo_siampay = 0x7f020043;
		
		/** The merref_rounded. */
		public static final int merref_rounded = 0x7f020044;
		
		/** The mplus_icon. */
		public static final int mplus_icon = 0x7f020045;
		
		/** The mpos3_logo. */
		public static final int mpos3_logo = 0x7f020046;
		
		/** The mpos3_logo_trans. */
		public static final int mpos3_logo_trans = 0x7f020047;
		
		/** The other. */
		public static final int other = 0x7f020048;
		
		/** The partnerlogo. */
		public static final int partnerlogo = 0x7f020049;
		
		/** The paytype_notselect. */
		public static final int paytype_notselect = 0x7f02004a;
		
		/** The paytype_select. */
		public static final int paytype_select = 0x7f02004b;
		
		/** The pb_ralvolix. */
		public static final int pb_ralvolix = 0x7f02004c;
		
		/** The print_logo. */
		public static final int print_logo = 0x7f02004d;
		
		/** The ptr_pulltorefresh_arrow. */
		public static final int ptr_pulltorefresh_arrow = 0x7f02004e;
		
		/** The qr_logo. */
		public static final int qr_logo = 0x7f02004f;
		
		/** The right_arrow. */
		public static final int right_arrow = 0x7f020050;
		
		/** The rounded_corners. */
		public static final int rounded_corners = 0x7f020051;
		
		/** The scan_logo. */
		public static final int scan_logo = 0x7f020052;
		
		/** The selector_tab. */
		public static final int selector_tab = 0x7f020053;
		
		/** The selector_tab1. */
		public static final int selector_tab1 = 0x7f020054;
		
		/** The selector_tab2. */
		public static final int selector_tab2 = 0x7f020055;
		
		/** The selector_tab3. */
		public static final int selector_tab3 = 0x7f020056;
		
		/** The selector_tab4. */
		public static final int selector_tab4 = 0x7f020057;
		
		/** The sig_icon. */
		public static final int sig_icon = 0x7f020058;
		
		/** The signature. */
		public static final int signature = 0x7f020059;
		
		/** The small_spinner. */
		public static final int small_spinner = 0x7f02005a;
		
		/** The spin_disable. */
		public static final int spin_disable = 0x7f02005b;
		
		/** The spinner. */
		public static final int spinner = 0x7f02005c;
		
		/** The spinner_arrow. */
		public static final int spinner_arrow = 0x7f02005d;
		
		/** The spinner_disabled. */
		public static final int spinner_disabled = 0x7f02005e;
		
		/** The spinner_dropdown. */
		public static final int spinner_dropdown = 0x7f02005f;
		
		/** The tab1_n. */
		public static final int tab1_n = 0x7f020060;
		
		/** The tab1_s. */
		public static final int tab1_s = 0x7f020061;
		
		/** The tab2_n. */
		public static final int tab2_n = 0x7f020062;
		
		/** The tab2_s. */
		public static final int tab2_s = 0x7f020063;
		
		/** The tab3_n. */
		public static final int tab3_n = 0x7f020064;
		
		/** The tab3_s. */
		public static final int tab3_s = 0x7f020065;
		
		/** The tab4_n. */
		public static final int tab4_n = 0x7f020066;
		
		/** The tab4_s. */
		public static final int tab4_s = 0x7f020067;
		
		/** The tab_nor2. */
		public static final int tab_nor2 = 0x7f020068;
		
		/** The tab_s. */
		public static final int tab_s = 0x7f020069;
		
		/** The togglebtn. */
		public static final int togglebtn = 0x7f02006a;
		
		/** The white_rounded_corner. */
		public static final int white_rounded_corner = 0x7f02006b;
		
		/** The wx. */
		public static final int wx = 0x7f02006c;
	}

	/**
	 * The Class Layout.
	 */
	public static final class Layout {

		/** The activity_bbmpos2. */
		public static final int activity_bbmpos2 = 0x7f030000;

		/** The activity_confirm. */
		public static final int activity_confirm = 0x7f030001;
		
		/** The activity_dialog. */
		public static final int activity_dialog = 0x7f030002;
		
		/** The activity_dynamic_qr_fail. */
		public static final int activity_dynamic_qr_fail = 0x7f030003;
		
		/** The activity_dynamic_qr_success. */
		public static final int activity_dynamic_qr_success = 0x7f030004;
		
		/** The activity_history__item. */
		public static final int activity_history__item = 0x7f030005;
		
		/** The activity_history_tab. */
		public static final int activity_history_tab = 0x7f030006;
		
		/** The activity_home. */
		public static final int activity_home = 0x7f030007;
		
		/** The activity_item. */
		public static final int activity_item = 0x7f030008;
		
		/** The activity_login3. */
		public static final int activity_login3 = 0x7f030009;
		
		/** The activity_main. */
		public static final int activity_main = 0x7f03000a;
		
		/** The activity_main2. */
		public static final int activity_main2 = 0x7f03000b;
		
		/** The activity_main_2914912. */
		public static final int activity_main_2914912 = 0x7f03000c;
		
		/** The activity_payment. */
		public static final int activity_payment = 0x7f03000d;
		
		/** The activity_payment_tab. */
		public static final int activity_payment_tab = 0x7f03000e;
		
		/** The activity_result__fail. */
		public static final int activity_result__fail = 0x7f03000f;
		
		/** The activity_result__success. */
		public static final int activity_result__success = 0x7f030010;
		
		/** The activity_scan_capture. */
		public static final int activity_scan_capture = 0x7f030011;
		
		/** The activity_scan_rs_fail. */
		public static final int activity_scan_rs_fail = 0x7f030012;
		
		/** The activity_scan_rs_success. */
		public static final int activity_scan_rs_success = 0x7f030013;
		
		/** The activity_scan_title. */
		public static final int activity_scan_title = 0x7f030014;
		
		/** The activity_setting_tab. */
		public static final int activity_setting_tab = 0x7f030015;
		
		/** The activity_setting_tab_backup. */
		public static final int activity_setting_tab_backup = 0x7f030016;
		
		/** The activity_signature. */
		public static final int activity_signature = 0x7f030017;
		
		/** The activity_submit. */
		public static final int activity_submit = 0x7f030018;
		
		/** The activity_terms. */
		public static final int activity_terms = 0x7f030019;
		
		/** The activity_test. */
		public static final int activity_test = 0x7f03001a;
		
		/** The activity_test_fail. */
		public static final int activity_test_fail = 0x7f03001b;
		
		/** The activity_void_tab. */
		public static final int activity_void_tab = 0x7f03001c;
		
		/** The alert_dialog. */
		public static final int alert_dialog = 0x7f03001d;
		
		/** The amount_dialog. */
		public static final int amount_dialog = 0x7f03001e;
		
		/** The application_dialog. */
		public static final int application_dialog = 0x7f03001f;
		
		/** The bluetoothselect. */
		public static final int bluetoothselect = 0x7f030020;
		
		/** The bonddevice_item. */
		public static final int bonddevice_item = 0x7f030021;
		
		/** The capk_activity_main. */
		public static final int capk_activity_main = 0x7f030022;
		
		/** The check_card_mode_dialog. */
		public static final int check_card_mode_dialog = 0x7f030023;
		
		/** The confirm_dialog. */
		public static final int confirm_dialog = 0x7f030024;
		
		/** The dialog_cvv. */
		public static final int dialog_cvv = 0x7f030025;
		
		/** The dialog_result. */
		public static final int dialog_result = 0x7f030026;
		
		/** The dialog_send_receipt. */
		public static final int dialog_send_receipt = 0x7f030027;
		
		/** The dialog_update. */
		public static final int dialog_update = 0x7f030028;
		
		/** The dynamic_qr. */
		public static final int dynamic_qr = 0x7f030029;
		
		/** The fragment_manual. */
		public static final int fragment_manual = 0x7f03002a;
		
		/** The fragment_paymentinfo. */
		public static final int fragment_paymentinfo = 0x7f03002b;
		
		/** The fragment_reader. */
		public static final int fragment_reader = 0x7f03002c;
		
		/** The header. */
		public static final int header = 0x7f03002d;
		
		/** The history_list. */
		public static final int history_list = 0x7f03002e;
		
		/** The icc_activity_main. */
		public static final int icc_activity_main = 0x7f03002f;
		
		/** The menu_option. */
		public static final int menu_option = 0x7f030030;
		
		/** The my_spinner_item. */
		public static final int my_spinner_item = 0x7f030031;
		
		/** The nfc_activity_main. */
		public static final int nfc_activity_main = 0x7f030032;
		
		/** The online_response_dialog. */
		public static final int online_response_dialog = 0x7f030033;
		
		/** The pin_dialog. */
		public static final int pin_dialog = 0x7f030034;
		
		/** The ptr_header. */
		public static final int ptr_header = 0x7f030035;
		
		/** The refer_process_dialog. */
		public static final int refer_process_dialog = 0x7f030036;
		
		/** The simple_spinner_dropdown_item. */
		public static final int simple_spinner_dropdown_item = 0x7f030037;
		
		/** The spinner_dropdown_layout. */
		public static final int spinner_dropdown_layout = 0x7f030038;
		
		/** The spinner_dropdown_layout_autocomplete. */
		public static final int spinner_dropdown_layout_autocomplete = 0x7f030039;
		
		/** The spinner_dropdown_layout_black. */
		public static final int spinner_dropdown_layout_black = 0x7f03003a;
		
		/** The spinner_dropdown_layout_item. */
		public static final int spinner_dropdown_layout_item = 0x7f03003b;
		
		/** The spinner_layout. */
		public static final int spinner_layout = 0x7f03003c;
		
		/** The testnumpad. */
		public static final int testnumpad = 0x7f03003d;
		
		/** The testnumpad2. */
		public static final int testnumpad2 = 0x7f03003e;
		
		/** The verify_id_dialog. */
		public static final int verify_id_dialog = 0x7f03003f;
		
		/** The void_row. */
		public static final int void_row = 0x7f030040;
	}

	/**
	 * The Class String.
	 */
	public static final class String {

		/** The ACR. */
		public static final int ACR = 0x7f050000;

		/** The IPOS. */
		public static final int IPOS = 0x7f050001;

		/** The Payment_ref_no. */
		public static final int Payment_ref_no = 0x7f050002;

		/** The Please_input. */
		public static final int Please_input = 0x7f050003;

		/** The Printer. */
		public static final int Printer = 0x7f050004;

		/** The accepted. */
		public static final int accepted = 0x7f050005;

		/** The accepted_adj. */
		public static final int accepted_adj = 0x7f050006;

		/** The accessing_or_changing_information. */
		public static final int accessing_or_changing_information = 0x7f050007;

		/** The account_doesn_t_support_mpos. */
		public static final int account_doesn_t_support_mpos = 0x7f050008;

		/** The action_settings. */
		public static final int action_settings = 0x7f050317;

		/** The action_suc. */
		public static final int action_suc = 0x7f050009;

		/** The advice_process. */
		public static final int advice_process = 0x7f05000a;

		/** The all. */
		public static final int all = 0x7f05000b;

		/** The am. */
		public static final int am = 0x7f05000c;

		/** The amount. */
		public static final int amount = 0x7f05000d;

		/** The amount_error. */
		public static final int amount_error = 0x7f05000e;

		/** The amount_ok. */
		public static final int amount_ok = 0x7f05000f;

		/** The amount_page. */
		public static final int amount_page = 0x7f050318;

		/** The apdu_failed. */
		public static final int apdu_failed = 0x7f050010;

		/** The apdu_result. */
		public static final int apdu_result = 0x7f050011;

		/** The apiID_pw_notset. */
		public static final int apiID_pw_notset = 0x7f050012;

		/** The app_name. */
		public static final int app_name = 0x7f050319;

		/** The app_version. */
		public static final int app_version = 0x7f050013;

		/** The application_blocked. */
		public static final int application_blocked = 0x7f050014;

		/** The approved. */
		public static final int approved = 0x7f050015;

		/** The approved_please_sign. */
		public static final int approved_please_sign = 0x7f050016;

		/** The are_you_sure. */
		public static final int are_you_sure = 0x7f050017;

		/** The ralvolix_may_share_information_with_. */
		public static final int ralvolix_may_share_information_with_ = 0x7f050018;

		/** The atr. */
		public static final int atr = 0x7f050019;

		/** The atr_length. */
		public static final int atr_length = 0x7f05001a;

		/** The authorising. */
		public static final int authorising = 0x7f05001b;

		/** The authorize. */
		public static final int authorize = 0x7f05001c;

		/** The authorized. */
		public static final int authorized = 0x7f05001d;

		/** The auto. */
		public static final int auto = 0x7f05001e;

		/** The auto_config. */
		public static final int auto_config = 0x7f05001f;

		/** The auto_config_completed. */
		public static final int auto_config_completed = 0x7f050020;

		/** The auto_config_error_interrupted. */
		public static final int auto_config_error_interrupted = 0x7f050021;

		/** The auto_config_error_phone_not_supported. */
		public static final int auto_config_error_phone_not_supported = 0x7f050022;

		/** The auto_configuring. */
		public static final int auto_configuring = 0x7f050023;

		/** The back. */
		public static final int back = 0x7f050024;

		/** The bad_swipe. */
		public static final int bad_swipe = 0x7f050025;

		/** The batch_data. */
		public static final int batch_data = 0x7f050026;

		/** The batch_data_detected. */
		public static final int batch_data_detected = 0x7f050027;

		/** The battery_critically_low. */
		public static final int battery_critically_low = 0x7f050028;

		/** The battery_level. */
		public static final int battery_level = 0x7f050029;

		/** The battery_low. */
		public static final int battery_low = 0x7f05002a;

		/** The battery_percentage. */
		public static final int battery_percentage = 0x7f05002b;

		/** The bbmpos_amount. */
		public static final int bbmpos_amount = 0x7f05002c;

		/** The bbmpos_approved. */
		public static final int bbmpos_approved = 0x7f05002d;

		/** The bbmpos_cancel. */
		public static final int bbmpos_cancel = 0x7f05002e;

		/** The bbmpos_cardholder_name. */
		public static final int bbmpos_cardholder_name = 0x7f05002f;

		/** The bbmpos_confirm. */
		public static final int bbmpos_confirm = 0x7f050030;

		/** The bbmpos_enter_amount. */
		public static final int bbmpos_enter_amount = 0x7f050031;

		/** The bbmpos_fail. */
		public static final int bbmpos_fail = 0x7f050032;

		/** The bbmpos_processing. */
		public static final int bbmpos_processing = 0x7f050033;

		/** The bbmpos_set_amount. */
		public static final int bbmpos_set_amount = 0x7f050034;

		/** The bbmpos_settings. */
		public static final int bbmpos_settings = 0x7f050035;

		/** The bbmpos_success. */
		public static final int bbmpos_success = 0x7f050036;

		/** The bluetooth_connect_fail. */
		public static final int bluetooth_connect_fail = 0x7f050037;

		/** The bluetooth_connect_success. */
		public static final int bluetooth_connect_success = 0x7f050038;

		/** The bluetooth_no_start. */
		public static final int bluetooth_no_start = 0x7f050039;

		/** The bluetooth_send_fail. */
		public static final int bluetooth_send_fail = 0x7f05003a;

		/** The bootloader_version. */
		public static final int bootloader_version = 0x7f05003b;

		/** The buf_overflow. */
		public static final int buf_overflow = 0x7f05003c;

		/** The bypass. */
		public static final int bypass = 0x7f05003d;

		/** The c_amount. */
		public static final int c_amount = 0x7f05003e;

		/** The c_cancel. */
		public static final int c_cancel = 0x7f05003f;

		/** The c_cardholder. */
		public static final int c_cardholder = 0x7f050040;

		/** The c_cardno. */
		public static final int c_cardno = 0x7f050041;

		/** The c_expiry. */
		public static final int c_expiry = 0x7f050042;

		/** The c_manual. */
		public static final int c_manual = 0x7f050043;

		/** The c_mer_ref. */
		public static final int c_mer_ref = 0x7f050044;

		/** The c_merchant_name. */
		public static final int c_merchant_name = 0x7f050045;

		/** The c_merchant_ref. */
		public static final int c_merchant_ref = 0x7f050046;

		/** The c_payment_method. */
		public static final int c_payment_method = 0x7f050047;

		/** The c_payment_ref. */
		public static final int c_payment_ref = 0x7f050048;

		/** The c_payment_type. */
		public static final int c_payment_type = 0x7f050049;

		/** The c_paytype. */
		public static final int c_paytype = 0x7f05004a;

		/** The c_remark. */
		public static final int c_remark = 0x7f05004b;

		/** The c_status. */
		public static final int c_status = 0x7f05004c;

		/** The call_your_bank. */
		public static final int call_your_bank = 0x7f05004d;

		/** The cancel. */
		public static final int cancel = 0x7f05004e;

		/** The cancel_check_card. */
		public static final int cancel_check_card = 0x7f05004f;

		/** The cancel_check_card_fail. */
		public static final int cancel_check_card_fail = 0x7f050050;

		/** The cancel_check_card_success. */
		public static final int cancel_check_card_success = 0x7f050051;

		/** The cancel_or_enter. */
		public static final int cancel_or_enter = 0x7f050052;

		/** The canceling_auto_config. */
		public static final int canceling_auto_config = 0x7f050053;

		/** The capk. */
		public static final int capk = 0x7f050054;

		/** The capk_failed. */
		public static final int capk_failed = 0x7f050055;

		/** The capture. */
		public static final int capture = 0x7f050056;

		/** The capture_c. */
		public static final int capture_c = 0x7f050057;

		/** The capture_transaction. */
		public static final int capture_transaction = 0x7f050058;

		/** The card_data. */
		public static final int card_data = 0x7f050059;

		/** The card_error. */
		public static final int card_error = 0x7f05005a;

		/** The card_holder. */
		public static final int card_holder = 0x7f05005b;

		/** The card_holder_name. */
		public static final int card_holder_name = 0x7f05005c;

		/** The card_holder_signature. */
		public static final int card_holder_signature = 0x7f05005d;

		/** The card_inserted. */
		public static final int card_inserted = 0x7f05005e;

		/** The card_no. */
		public static final int card_no = 0x7f05005f;

		/** The card_no_response. */
		public static final int card_no_response = 0x7f050060;

		/** The card_not_supported. */
		public static final int card_not_supported = 0x7f050061;

		/** The card_number. */
		public static final int card_number = 0x7f050062;

		/** The card_reader. */
		public static final int card_reader = 0x7f050063;

		/** The card_swiped. */
		public static final int card_swiped = 0x7f050064;

		/** The card_swiped_track2_only. */
		public static final int card_swiped_track2_only = 0x7f050065;

		/** The cardholder_certificate. */
		public static final int cardholder_certificate = 0x7f050066;

		/** The cardholder_name. */
		public static final int cardholder_name = 0x7f050067;

		/** The cashback_amount. */
		public static final int cashback_amount = 0x7f050068;

		/** The cashback_not_supported. */
		public static final int cashback_not_supported = 0x7f050069;

		/** The certificate_type. */
		public static final int certificate_type = 0x7f05006a;

		/** The charge. */
		public static final int charge = 0x7f05006b;

		/** The check_card. */
		public static final int check_card = 0x7f05006c;

		/** The check_internet. */
		public static final int check_internet = 0x7f05006d;

		/** The check_with. */
		public static final int check_with = 0x7f05006e;

		/** The checksum. */
		public static final int checksum = 0x7f05006f;

		/** The clear. */
		public static final int clear = 0x7f050070;

		/** The clear_log. */
		public static final int clear_log = 0x7f050071;

		/** The comm_error. */
		public static final int comm_error = 0x7f050072;

		/** The command_not_available. */
		public static final int command_not_available = 0x7f050073;

		/** The condition_not_satisfied. */
		public static final int condition_not_satisfied = 0x7f050074;

		/** The confirm. */
		public static final int confirm = 0x7f050075;

		/** The confirm_amount. */
		public static final int confirm_amount = 0x7f050076;

		/** The confirm_email. */
		public static final int confirm_email = 0x7f050077;

		/** The confirm_mobile_no. */
		public static final int confirm_mobile_no = 0x7f050078;

		/** The cont_limitation. */
		public static final int cont_limitation = 0x7f050079;

		/** The cont_notification. */
		public static final int cont_notification = 0x7f05007a;

		/** The cont_ownership. */
		public static final int cont_ownership = 0x7f05007b;

		/** The cont_termination. */
		public static final int cont_termination = 0x7f05007c;

		/** The contact. */
		public static final int contact = 0x7f05007d;

		/** The contact_ralvolix. */
		public static final int contact_ralvolix = 0x7f05007e;

		/** The cookies. */
		public static final int cookies = 0x7f05007f;

		/** The copyright. */
		public static final int copyright = 0x7f050080;

		/** The country_code. */
		public static final int country_code = 0x7f050081;

		/** The crc_error. */
		public static final int crc_error = 0x7f050082;

		/** The credit_card_cannot. */
		public static final int credit_card_cannot = 0x7f050083;

		/** The csn. */
		public static final int csn = 0x7f050084;

		/** The curr_device. */
		public static final int curr_device = 0x7f050085;

		/** The cvv. */
		public static final int cvv = 0x7f050086;

		/** The data_exchange. */
		public static final int data_exchange = 0x7f050087;

		/** The data_exchange_failed. */
		public static final int data_exchange_failed = 0x7f050088;

		/** The data_length. */
		public static final int data_length = 0x7f050089;

		/** The data_received. */
		public static final int data_received = 0x7f05008a;

		/** The dc_data. */
		public static final int dc_data = 0x7f05008b;

		/** The decline. */
		public static final int decline = 0x7f05008c;

		/** The declined. */
		public static final int declined = 0x7f05008d;

		/** The decode_error. */
		public static final int decode_error = 0x7f05008e;

		/** The decoding. */
		public static final int decoding = 0x7f05008f;

		/** The default_settings. */
		public static final int default_settings = 0x7f050090;

		/** The details. */
		public static final int details = 0x7f050091;

		/** The device_busy. */
		public static final int device_busy = 0x7f050092;

		/** The device_no_response. */
		public static final int device_no_response = 0x7f050093;

		/** The device_off. */
		public static final int device_off = 0x7f050094;

		/** The device_plugged. */
		public static final int device_plugged = 0x7f050095;

		/** The device_ready. */
		public static final int device_ready = 0x7f050096;

		/** The device_reset. */
		public static final int device_reset = 0x7f050097;

		/** The device_setting_version. */
		public static final int device_setting_version = 0x7f050098;

		/** The device_unplugged. */
		public static final int device_unplugged = 0x7f050099;

		/** The digit_over_back_two. */
		public static final int digit_over_back_two = 0x7f05009a;

		/** The digit_over_front_and_back. */
		public static final int digit_over_front_and_back = 0x7f05009b;

		/** The digit_over_front_ten. */
		public static final int digit_over_front_ten = 0x7f05009c;

		/** The dynamic_qr. */
		public static final int dynamic_qr = 0x7f05009d;

		/** The dynamic_qr_back. */
		public static final int dynamic_qr_back = 0x7f05009e;

		/** The dynamic_qr_check. */
		public static final int dynamic_qr_check = 0x7f05009f;

		/** The email. */
		public static final int email = 0x7f0500a0;

		/** The emv_card_balance_failed. */
		public static final int emv_card_balance_failed = 0x7f0500a1;

		/** The emv_card_balance_result. */
		public static final int emv_card_balance_result = 0x7f0500a2;

		/** The emv_card_data_failed. */
		public static final int emv_card_data_failed = 0x7f0500a3;

		/** The emv_card_data_result. */
		public static final int emv_card_data_result = 0x7f0500a4;

		/** The emv_ksn. */
		public static final int emv_ksn = 0x7f0500a5;

		/** The emv_report. */
		public static final int emv_report = 0x7f0500a6;

		/** The emv_report_list. */
		public static final int emv_report_list = 0x7f0500a7;

		/** The encrypt_data. */
		public static final int encrypt_data = 0x7f0500a8;

		/** The encrypt_data_failed. */
		public static final int encrypt_data_failed = 0x7f0500a9;

		/** The encrypted_card_data. */
		public static final int encrypted_card_data = 0x7f0500aa;

		/** The encrypted_card_data_random_number. */
		public static final int encrypted_card_data_random_number = 0x7f0500ab;

		/** The encrypted_data. */
		public static final int encrypted_data = 0x7f0500ac;

		/** The encrypted_pan. */
		public static final int encrypted_pan = 0x7f0500ad;

		/** The encrypted_pan_random_number. */
		public static final int encrypted_pan_random_number = 0x7f0500ae;

		/** The encrypted_track_1. */
		public static final int encrypted_track_1 = 0x7f0500af;

		/** The encrypted_track_2. */
		public static final int encrypted_track_2 = 0x7f0500b0;

		/** The encrypted_track_3. */
		public static final int encrypted_track_3 = 0x7f0500b1;

		/** The encrypted_tracks. */
		public static final int encrypted_tracks = 0x7f0500b2;

		/** The encrypted_working_key. */
		public static final int encrypted_working_key = 0x7f0500b3;

		/** The encrypting_data. */
		public static final int encrypting_data = 0x7f0500b4;

		/** The english. */
		public static final int english = 0x7f0500b5;

		/** The enter_amount. */
		public static final int enter_amount = 0x7f0500b6;

		/** The enter_pin. */
		public static final int enter_pin = 0x7f0500b7;

		/** The enter_ref_no. */
		public static final int enter_ref_no = 0x7f0500b8;

		/** The epb. */
		public static final int epb = 0x7f0500b9;

		/** The error. */
		public static final int error = 0x7f0500ba;

		/** The error_message. */
		public static final int error_message = 0x7f0500bb;

		/** The errorparsing. */
		public static final int errorparsing = 0x7f0500bc;

		/** The exchanging_apdu. */
		public static final int exchanging_apdu = 0x7f0500bd;

		/** The exit_app. */
		public static final int exit_app = 0x7f0500be;

		/** The expiry_date. */
		public static final int expiry_date = 0x7f0500bf;

		/** The exponent. */
		public static final int exponent = 0x7f0500c0;

		/** The fail. */
		public static final int fail = 0x7f0500c1;

		/** The fail_to_start_audio. */
		public static final int fail_to_start_audio = 0x7f0500c2;

		/** The final_message. */
		public static final int final_message = 0x7f0500c3;

		/** The find_capk. */
		public static final int find_capk = 0x7f0500c4;

		/** The firmware_version. */
		public static final int firmware_version = 0x7f0500c5;

		/** The format_id. */
		public static final int format_id = 0x7f0500c6;

		/** The from. */
		public static final int from = 0x7f0500c7;

		/** The gen_error. */
		public static final int gen_error = 0x7f0500c8;

		/** The get_capk_detail. */
		public static final int get_capk_detail = 0x7f0500c9;

		/** The get_capk_list. */
		public static final int get_capk_list = 0x7f0500ca;

		/** The get_emv_card_data. */
		public static final int get_emv_card_data = 0x7f0500cb;

		/** The get_emv_report. */
		public static final int get_emv_report = 0x7f0500cc;

		/** The get_emv_report_list. */
		public static final int get_emv_report_list = 0x7f0500cd;

		/** The get_info. */
		public static final int get_info = 0x7f0500ce;

		/** The get_ksn. */
		public static final int get_ksn = 0x7f0500cf;

		/** The getting_card_data. */
		public static final int getting_card_data = 0x7f0500d0;

		/** The getting_info. */
		public static final int getting_info = 0x7f0500d1;

		/** The getting_ksn. */
		public static final int getting_ksn = 0x7f0500d2;

		/** The hardware_version. */
		public static final int hardware_version = 0x7f0500d3;

		/** The hello_world. */
		public static final int hello_world = 0x7f0500d4;

		/** The history. */
		public static final int history = 0x7f0500d5;

		/** The hw1. */
		public static final int hw1 = 0x7f0500d6;

		/** The hw_bullet1. */
		public static final int hw_bullet1 = 0x7f0500d7;

		/** The i_agree. */
		public static final int i_agree = 0x7f0500d8;

		/** The icc_card_inserted. */
		public static final int icc_card_inserted = 0x7f0500d9;

		/** The icc_card_removed. */
		public static final int icc_card_removed = 0x7f0500da;

		/** The include_surcharge. */
		public static final int include_surcharge = 0x7f0500db;

		/** The incorrect_pin. */
		public static final int incorrect_pin = 0x7f0500dc;

		/** The index. */
		public static final int index = 0x7f0500dd;

		/** The info. */
		public static final int info = 0x7f0500de;

		/** The information_collection_and_use. */
		public static final int information_collection_and_use = 0x7f0500df;

		/** The input_apiID. */
		public static final int input_apiID = 0x7f0500e0;

		/** The input_apiPW. */
		public static final int input_apiPW = 0x7f0500e1;

		/** The input_ctyCode. */
		public static final int input_ctyCode = 0x7f0500e2;

		/** The input_invalid. */
		public static final int input_invalid = 0x7f0500e3;

		/** The input_secHash. */
		public static final int input_secHash = 0x7f0500e4;

		/** The input_settings. */
		public static final int input_settings = 0x7f0500e5;

		/** The insert. */
		public static final int insert = 0x7f0500e6;

		/** The insert_card. */
		public static final int insert_card = 0x7f0500e7;

		/** The insert_or_swipe_card. */
		public static final int insert_or_swipe_card = 0x7f0500e8;

		/** The insert_or_swipe_card_or_tap_another_card. */
		public static final int insert_or_swipe_card_or_tap_another_card = 0x7f0500e9;

		/** The insert_or_tap_card. */
		public static final int insert_or_tap_card = 0x7f0500ea;

		/** The invalid_card. */
		public static final int invalid_card = 0x7f0500eb;

		/** The invalid_date. */
		public static final int invalid_date = 0x7f0500ec;

		/** The invalid_format. */
		public static final int invalid_format = 0x7f0500ed;

		/** The invalid_icc_data. */
		public static final int invalid_icc_data = 0x7f0500ee;

		/** The invalid_login_name. */
		public static final int invalid_login_name = 0x7f0500ef;

		/** The invalid_password. */
		public static final int invalid_password = 0x7f0500f0;

		/** The ipos_apdu. */
		public static final int ipos_apdu = 0x7f0500f1;

		/** The ipos_commandill. */
		public static final int ipos_commandill = 0x7f0500f2;

		/** The ipos_init_audio. */
		public static final int ipos_init_audio = 0x7f0500f3;

		/** The ipos_loadsofail. */
		public static final int ipos_loadsofail = 0x7f0500f4;

		/** The ipos_paraerror. */
		public static final int ipos_paraerror = 0x7f0500f5;

		/** The ipos_threadill. */
		public static final int ipos_threadill = 0x7f0500f6;

		/** The ksn. */
		public static final int ksn = 0x7f0500f7;

		/** The lang. */
		public static final int lang = 0x7f0500f8;

		/** The language. */
		public static final int language = 0x7f0500f9;

		/** The last2days. */
		public static final int last2days = 0x7f0500fa;

		/** The last2weeks. */
		public static final int last2weeks = 0x7f0500fb;

		/** The last_pin_try. */
		public static final int last_pin_try = 0x7f0500fc;

		/** The limitation. */
		public static final int limitation = 0x7f0500fd;

		/** The load_log. */
		public static final int load_log = 0x7f0500fe;

		/** The loading. */
		public static final int loading = 0x7f0500ff;

		/** The location. */
		public static final int location = 0x7f050100;

		/** The logging. */
		public static final int logging = 0x7f050101;

		/** The login. */
		public static final int login = 0x7f050102;

		/** The logout. */
		public static final int logout = 0x7f050103;

		/** The mac. */
		public static final int mac = 0x7f050104;

		/** The mac_data. */
		public static final int mac_data = 0x7f050105;

		/** The mac_random_number. */
		public static final int mac_random_number = 0x7f050106;

		/** The mag_head_fail. */
		public static final int mag_head_fail = 0x7f050107;

		/** The manual. */
		public static final int manual = 0x7f050108;

		/** The masked_pan. */
		public static final int masked_pan = 0x7f050109;

		/** The merRequestAmt_error. */
		public static final int merRequestAmt_error = 0x7f05010a;

		/** The mer_ref. */
		public static final int mer_ref = 0x7f05010b;

		/** The merchant_account_id. */
		public static final int merchant_account_id = 0x7f05010c;

		/** The merchant_account_password. */
		public static final int merchant_account_password = 0x7f05010d;

		/** The merchant_api_id. */
		public static final int merchant_api_id = 0x7f05010e;

		/** The merchant_api_password. */
		public static final int merchant_api_password = 0x7f05010f;

		/** The merchant_id. */
		public static final int merchant_id = 0x7f050110;

		/** The merchant_ref. */
		public static final int merchant_ref = 0x7f050111;

		/** The merref_editview. */
		public static final int merref_editview = 0x7f050112;

		/** The message_reset_info_volume. */
		public static final int message_reset_info_volume = 0x7f050113;

		/** The message_track_data_error_checksum. */
		public static final int message_track_data_error_checksum = 0x7f050114;

		/** The message_track_data_error_corrupted. */
		public static final int message_track_data_error_corrupted = 0x7f050115;

		/** The message_track_data_error_decrypted. */
		public static final int message_track_data_error_decrypted = 0x7f050116;

		/** The missing_mandatory_data. */
		public static final int missing_mandatory_data = 0x7f050117;

		/** The mm_dd_yy. */
		public static final int mm_dd_yy = 0x7f050118;

		/** The model1. */
		public static final int model1 = 0x7f050119;

		/** The model2. */
		public static final int model2 = 0x7f05011a;

		/** The model3. */
		public static final int model3 = 0x7f05011b;

		/** The modulus. */
		public static final int modulus = 0x7f05011c;

		/** The mposHW. */
		public static final int mposHW = 0x7f05011d;

		/** The mposSW. */
		public static final int mposSW = 0x7f05011e;

		/** The multiple_cards_detected. */
		public static final int multiple_cards_detected = 0x7f05011f;

		/** The network_error. */
		public static final int network_error = 0x7f050120;

		/** The new_payment. */
		public static final int new_payment = 0x7f050121;

		/** The new_version. */
		public static final int new_version = 0x7f050122;

		/** The next. */
		public static final int next = 0x7f050123;

		/** The nfc_no_response. */
		public static final int nfc_no_response = 0x7f050124;

		/** The nfc_not_yet_power_on. */
		public static final int nfc_not_yet_power_on = 0x7f050125;

		/** The nfc_track2. */
		public static final int nfc_track2 = 0x7f050126;

		/** The no. */
		public static final int no = 0x7f050127;

		/** The noResFound. */
		public static final int noResFound = 0x7f050128;

		/** The no_card_detected. */
		public static final int no_card_detected = 0x7f050129;

		/** The no_cardreader. */
		public static final int no_cardreader = 0x7f05012a;

		/** The no_device_detected. */
		public static final int no_device_detected = 0x7f05012b;

		/** The no_emv_apps. */
		public static final int no_emv_apps = 0x7f05012c;

		/** The no_res_found. */
		public static final int no_res_found = 0x7f05012d;

		/** The none. */
		public static final int none = 0x7f05012e;

		/** The not_accepted. */
		public static final int not_accepted = 0x7f05012f;

		/** The not_set. */
		public static final int not_set = 0x7f050130;

		/** The notification. */
		public static final int notification = 0x7f050131;

		/** The of. */
		public static final int of = 0x7f050132;

		/** The off. */
		public static final int off = 0x7f050133;

		/** The ok. */
		public static final int ok = 0x7f050134;

		/** The on. */
		public static final int on = 0x7f050135;

		/** The online_process_data_detected. */
		public static final int online_process_data_detected = 0x7f050136;

		/** The online_required. */
		public static final int online_required = 0x7f050137;

		/** The optional_device. */
		public static final int optional_device = 0x7f050138;

		/** The order_ref. */
		public static final int order_ref = 0x7f050139;

		/** The otherPaymentOption. */
		public static final int otherPaymentOption = 0x7f05013a;

		/** The out_of_range. */
		public static final int out_of_range = 0x7f05013b;

		/** The overtime. */
		public static final int overtime = 0x7f05013c;

		/** The ownership_and_trade_marks. */
		public static final int ownership_and_trade_marks = 0x7f05013d;

		/** The p_error. */
		public static final int p_error = 0x7f05013e;

		/** The page. */
		public static final int page = 0x7f05013f;

		/** The pan. */
		public static final int pan = 0x7f050140;

		/** The pan_sequence_number. */
		public static final int pan_sequence_number = 0x7f050141;

		/** The parse_data_error. */
		public static final int parse_data_error = 0x7f050142;

		/** The partial_track. */
		public static final int partial_track = 0x7f050143;

		/** The partialrefunded. */
		public static final int partialrefunded = 0x7f050144;

		/** The password. */
		public static final int password = 0x7f050145;

		/** The payDollar. */
		public static final int payDollar = 0x7f050146;

		/** The paydollar. */
		public static final int paydollar = 0x7f050147;

		/** The paygate. */
		public static final int paygate = 0x7f050148;

		/** The payment. */
		public static final int payment = 0x7f050149;

		/** The payment_not_support_cal. */
		public static final int payment_not_support_cal = 0x7f05014a;

		/** The payment_page_authorize. */
		public static final int payment_page_authorize = 0x7f05014b;

		/** The payment_page_authorize_not_select. */
		public static final int payment_page_authorize_not_select = 0x7f05014c;

		/** The payment_page_sale. */
		public static final int payment_page_sale = 0x7f05014d;

		/** The payment_page_sale_not_select. */
		public static final int payment_page_sale_not_select = 0x7f05014e;

		/** The payment_ref. */
		public static final int payment_ref = 0x7f05014f;

		/** The payment_ref_no. */
		public static final int payment_ref_no = 0x7f050150;

		/** The paymethod_not_support. */
		public static final int paymethod_not_support = 0x7f050151;

		/** The paytype_not_support. */
		public static final int paytype_not_support = 0x7f050152;

		/** The pending. */
		public static final int pending = 0x7f050153;

		/** The pesopay. */
		public static final int pesopay = 0x7f050154;

		/** The pin. */
		public static final int pin = 0x7f050155;

		/** The pin_ksn. */
		public static final int pin_ksn = 0x7f050156;

		/** The pin_ok. */
		public static final int pin_ok = 0x7f050157;

		/** The please_fill. */
		public static final int please_fill = 0x7f050158;

		/** The please_input_correct_card_no. */
		public static final int please_input_correct_card_no = 0x7f050159;

		/** The please_insert_card. */
		public static final int please_insert_card = 0x7f05015a;

		/** The please_insert_or_tap_card. */
		public static final int please_insert_or_tap_card = 0x7f05015b;

		/** The please_select_app. */
		public static final int please_select_app = 0x7f05015c;

		/** The please_sign. */
		public static final int please_sign = 0x7f05015d;

		/** The please_swipe_card. */
		public static final int please_swipe_card = 0x7f05015e;

		/** The please_swipe_or_insert_card. */
		public static final int please_swipe_or_insert_card = 0x7f05015f;

		/** The please_swipe_or_insert_or_tap_card. */
		public static final int please_swipe_or_insert_or_tap_card = 0x7f050160;

		/** The please_swipe_or_tap_card. */
		public static final int please_swipe_or_tap_card = 0x7f050161;

		/** The please_tap_card. */
		public static final int please_tap_card = 0x7f050162;

		/** The please_wait. */
		public static final int please_wait = 0x7f050163;

		/** The pls_input_cvv. */
		public static final int pls_input_cvv = 0x7f050164;

		/** The pls_mobile_email. */
		public static final int pls_mobile_email = 0x7f050165;

		/** The pls_select_paygate. */
		public static final int pls_select_paygate = 0x7f050166;

		/** The pm. */
		public static final int pm = 0x7f050167;

		/** The power_off_icc. */
		public static final int power_off_icc = 0x7f050168;

		/** The power_off_icc_failed. */
		public static final int power_off_icc_failed = 0x7f050169;

		/** The power_off_icc_success. */
		public static final int power_off_icc_success = 0x7f05016a;

		/** The power_off_nfc. */
		public static final int power_off_nfc = 0x7f05016b;

		/** The power_off_nfc_failed. */
		public static final int power_off_nfc_failed = 0x7f05016c;

		/** The power_off_nfc_success. */
		public static final int power_off_nfc_success = 0x7f05016d;

		/** The power_on_icc. */
		public static final int power_on_icc = 0x7f05016e;

		/** The power_on_icc_failed. */
		public static final int power_on_icc_failed = 0x7f05016f;

		/** The power_on_icc_success. */
		public static final int power_on_icc_success = 0x7f050170;

		/** The power_on_nfc. */
		public static final int power_on_nfc = 0x7f050171;

		/** The power_on_nfc_failed. */
		public static final int power_on_nfc_failed = 0x7f050172;

		/** The power_on_nfc_success. */
		public static final int power_on_nfc_success = 0x7f050173;

		/** The powered_by. */
		public static final int powered_by = 0x7f050174;

		/** The powering_off_icc. */
		public static final int powering_off_icc = 0x7f050175;

		/** The powering_on_icc. */
		public static final int powering_on_icc = 0x7f050176;

		/** The present_one_card. */
		public static final int present_one_card = 0x7f050177;

		/** The previous. */
		public static final int previous = 0x7f050178;

		/** The pri1. */
		public static final int pri1 = 0x7f050179;

		/** The pri3. */
		public static final int pri3 = 0x7f05017a;

		/** The pri4. */
		public static final int pri4 = 0x7f05017b;

		/** The pri5. */
		public static final int pri5 = 0x7f05017c;

		/** The pri6. */
		public static final int pri6 = 0x7f05017d;

		/** The pri7. */
		public static final int pri7 = 0x7f05017e;

		/** The pri8. */
		public static final int pri8 = 0x7f05017f;

		/** The pri9. */
		public static final int pri9 = 0x7f050180;

		/** The pri_bullet1. */
		public static final int pri_bullet1 = 0x7f050181;

		/** The pri_bullet2. */
		public static final int pri_bullet2 = 0x7f050182;

		/** The print_PayStatus. */
		public static final int print_PayStatus = 0x7f050183;

		/** The print_amount. */
		public static final int print_amount = 0x7f050184;

		/** The print_cardno. */
		public static final int print_cardno = 0x7f050185;

		/** The print_merRequestAmt. */
		public static final int print_merRequestAmt = 0x7f050186;

		/** The print_merchantRef. */
		public static final int print_merchantRef = 0x7f050187;

		/** The print_note. */
		public static final int print_note = 0x7f050188;

		/** The print_operator. */
		public static final int print_operator = 0x7f050189;

		/** The print_payMethod_alipayHKOffline. */
		public static final int print_payMethod_alipayHKOffline = 0x7f05018a;

		/** The print_payMethod_alipayHKOnline. */
		public static final int print_payMethod_alipayHKOnline = 0x7f05018b;

		/** The print_payMethod_alipayOffline. */
		public static final int print_payMethod_alipayOffline = 0x7f05018c;

		/** The print_payMethod_wechatOffline. */
		public static final int print_payMethod_wechatOffline = 0x7f05018d;

		/** The print_payMethod_wechatOnline. */
		public static final int print_payMethod_wechatOnline = 0x7f05018e;

		/** The print_paymentRef. */
		public static final int print_paymentRef = 0x7f05018f;

		/** The print_paymethod. */
		public static final int print_paymethod = 0x7f050190;

		/** The print_qrno. */
		public static final int print_qrno = 0x7f050191;

		/** The print_receipt. */
		public static final int print_receipt = 0x7f050192;

		/** The print_surcharge. */
		public static final int print_surcharge = 0x7f050193;

		/** The privacy_policy. */
		public static final int privacy_policy = 0x7f050194;

		/** The processing. */
		public static final int processing = 0x7f050195;

		/** The processing_error. */
		public static final int processing_error = 0x7f050196;

		/** The product_id. */
		public static final int product_id = 0x7f050197;

		/** The prova_tech_ms22x. */
		public static final int prova_tech_ms22x = 0x7f050198;

		/** The ptr_last_updated. */
		public static final int ptr_last_updated = 0x7f050199;

		/** The ptr_pull_to_refresh. */
		public static final int ptr_pull_to_refresh = 0x7f05019a;

		/** The ptr_refreshing. */
		public static final int ptr_refreshing = 0x7f05019b;

		/** The ptr_release_to_refresh. */
		public static final int ptr_release_to_refresh = 0x7f05019c;

		/** The questions_and_contact_information. */
		public static final int questions_and_contact_information = 0x7f05019d;

		/** The random_number. */
		public static final int random_number = 0x7f05019e;

		/** The read_error. */
		public static final int read_error = 0x7f05019f;

		/** The reader_error. */
		public static final int reader_error = 0x7f0501a0;

		/** The reader_not_found. */
		public static final int reader_not_found = 0x7f0501a1;

		/** The reason1. */
		public static final int reason1 = 0x7f0501a2;

		/** The reason2. */
		public static final int reason2 = 0x7f0501a3;

		/** The receipt_data. */
		public static final int receipt_data = 0x7f0501a4;

		/** The receipt_sent. */
		public static final int receipt_sent = 0x7f0501a5;

		/** The receive_error. */
		public static final int receive_error = 0x7f0501a6;

		/** The receiving. */
		public static final int receiving = 0x7f0501a7;

		/** The refer_payment_device. */
		public static final int refer_payment_device = 0x7f0501a8;

		/** The refreshing. */
		public static final int refreshing = 0x7f0501a9;

		/** The refund. */
		public static final int refund = 0x7f0501aa;

		/** The refund_c. */
		public static final int refund_c = 0x7f0501ab;

		/** The refund_transaction. */
		public static final int refund_transaction = 0x7f0501ac;

		/** The refunded. */
		public static final int refunded = 0x7f0501ad;

		/** The rejected. */
		public static final int rejected = 0x7f0501ae;

		/** The remark. */
		public static final int remark = 0x7f0501af;

		/** The remember_me. */
		public static final int remember_me = 0x7f0501b0;

		/** The remove_card. */
		public static final int remove_card = 0x7f0501b1;

		/** The replied. */
		public static final int replied = 0x7f0501b2;

		/** The replied_connected. */
		public static final int replied_connected = 0x7f0501b3;

		/** The replied_failed. */
		public static final int replied_failed = 0x7f0501b4;

		/** The replied_success. */
		public static final int replied_success = 0x7f0501b5;

		/** The requestRefund. */
		public static final int requestRefund = 0x7f0501b6;

		/** The request_check_online_connectivity. */
		public static final int request_check_online_connectivity = 0x7f0501b7;

		/** The request_online_process. */
		public static final int request_online_process = 0x7f0501b8;

		/** The request_terminal_time. */
		public static final int request_terminal_time = 0x7f0501b9;

		/** The rescan. */
		public static final int rescan = 0x7f0501ba;

		/** The reset. */
		public static final int reset = 0x7f0501bb;

		/** The resetting. */
		public static final int resetting = 0x7f0501bc;

		/** The response. */
		public static final int response = 0x7f0501bd;

		/** The resubmit. */
		public static final int resubmit = 0x7f0501be;

		/** The retry. */
		public static final int retry = 0x7f0501bf;

		/** The reversal_data. */
		public static final int reversal_data = 0x7f0501c0;

		/** The reversal_data_detected. */
		public static final int reversal_data_detected = 0x7f0501c1;

		/** The rid. */
		public static final int rid = 0x7f0501c2;

		/** The rs_APPID_MCHID_NOT_MATCH. */
		public static final int rs_APPID_MCHID_NOT_MATCH = 0x7f0501c3;

		/** The rs_APPID_NOT_EXIST. */
		public static final int rs_APPID_NOT_EXIST = 0x7f0501c4;

		/** The rs_AUTHCODEEXPIRE. */
		public static final int rs_AUTHCODEEXPIRE = 0x7f0501c5;

		/** The rs_AUTH_CODE_ERROR. */
		public static final int rs_AUTH_CODE_ERROR = 0x7f0501c6;

		/** The rs_AUTH_CODE_INVALID. */
		public static final int rs_AUTH_CODE_INVALID = 0x7f0501c7;

		/** The rs_BANKERROR. */
		public static final int rs_BANKERROR = 0x7f0501c8;

		/** The rs_BUYER_BALANCE_NOT_ENOUGH. */
		public static final int rs_BUYER_BALANCE_NOT_ENOUGH = 0x7f0501c9;

		/** The rs_BUYER_BANKCARD_BALANCE_NOT_ENOUGH. */
		public static final int rs_BUYER_BANKCARD_BALANCE_NOT_ENOUGH = 0x7f0501ca;

		/** The rs_BUYER_ENABLE_STATUS_FORBID. */
		public static final int rs_BUYER_ENABLE_STATUS_FORBID = 0x7f0501cb;

		/** The rs_BUYER_MISMATCH. */
		public static final int rs_BUYER_MISMATCH = 0x7f0501cc;

		/** The rs_BUYER_NOT_EXIST. */
		public static final int rs_BUYER_NOT_EXIST = 0x7f0501cd;

		/** The rs_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR. */
		public static final int rs_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR = 0x7f0501ce;

		/** The rs_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR. */
		public static final int rs_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR = 0x7f0501cf;

		/** The rs_BUYER_SELLER_EQUAL. */
		public static final int rs_BUYER_SELLER_EQUAL = 0x7f0501d0;

		/** The rs_CLIENT_VERSION_NOT_MATCH. */
		public static final int rs_CLIENT_VERSION_NOT_MATCH = 0x7f0501d1;

		/** The rs_CLOSED. */
		public static final int rs_CLOSED = 0x7f0501d2;

		/** The rs_CONTEXT_INCONSISTENT. */
		public static final int rs_CONTEXT_INCONSISTENT = 0x7f0501d3;

		/** The rs_ERROR_BALANCE_PAYMENT_DISABLE. */
		public static final int rs_ERROR_BALANCE_PAYMENT_DISABLE = 0x7f0501d4;

		/** The rs_ERROR_BUYER_CERTIFY_LEVEL_LIMIT. */
		public static final int rs_ERROR_BUYER_CERTIFY_LEVEL_LIMIT = 0x7f0501d5;

		/** The rs_ERROR_SELLER_CERTIFY_LEVEL_LIMIT. */
		public static final int rs_ERROR_SELLER_CERTIFY_LEVEL_LIMIT = 0x7f0501d6;

		/** The rs_EXCHANGE_AMOUNT_OR_CURRENCY_ERROR. */
		public static final int rs_EXCHANGE_AMOUNT_OR_CURRENCY_ERROR = 0x7f0501d7;

		/** The rs_EXIST_FORBIDDEN_WORD. */
		public static final int rs_EXIST_FORBIDDEN_WORD = 0x7f0501d8;

		/** The rs_HAS_NO_PRIVILEGE. */
		public static final int rs_HAS_NO_PRIVILEGE = 0x7f0501d9;

		/** The rs_ILLEGAL_ARGUMENT. */
		public static final int rs_ILLEGAL_ARGUMENT = 0x7f0501da;

		/** The rs_ILLEGAL_EXTERFACE. */
		public static final int rs_ILLEGAL_EXTERFACE = 0x7f0501db;

		/** The rs_ILLEGAL_PARTNER. */
		public static final int rs_ILLEGAL_PARTNER = 0x7f0501dc;

		/** The rs_ILLEGAL_PARTNER_EXTERFACE. */
		public static final int rs_ILLEGAL_PARTNER_EXTERFACE = 0x7f0501dd;

		/** The rs_ILLEGAL_SIGN. */
		public static final int rs_ILLEGAL_SIGN = 0x7f0501de;

		/** The rs_ILLEGAL_SIGN_TYPE. */
		public static final int rs_ILLEGAL_SIGN_TYPE = 0x7f0501df;

		/** The rs_INVALID_PARAMETER. */
		public static final int rs_INVALID_PARAMETER = 0x7f0501e0;

		/** The rs_LACK_PARAMS. */
		public static final int rs_LACK_PARAMS = 0x7f0501e1;

		/** The rs_MCHID_NOT_EXIST. */
		public static final int rs_MCHID_NOT_EXIST = 0x7f0501e2;

		/** The rs_MOBILE_PAYMENT_SWITCH_OFF. */
		public static final int rs_MOBILE_PAYMENT_SWITCH_OFF = 0x7f0501e3;

		/** The rs_NOAUTH. */
		public static final int rs_NOAUTH = 0x7f0501e4;

		/** The rs_NOTENOUGH. */
		public static final int rs_NOTENOUGH = 0x7f0501e5;

		/** The rs_NOTPAY. */
		public static final int rs_NOTPAY = 0x7f0501e6;

		/** The rs_NOTSUPORTCARD. */
		public static final int rs_NOTSUPORTCARD = 0x7f0501e7;

		/** The rs_NOT_UTF8. */
		public static final int rs_NOT_UTF8 = 0x7f0501e8;

		/** The rs_ORDERCLOSED. */
		public static final int rs_ORDERCLOSED = 0x7f0501e9;

		/** The rs_ORDERPAID. */
		public static final int rs_ORDERPAID = 0x7f0501ea;

		/** The rs_ORDERREVERSED. */
		public static final int rs_ORDERREVERSED = 0x7f0501eb;

		/** The rs_OUT_TRADE_NO_USED. */
		public static final int rs_OUT_TRADE_NO_USED = 0x7f0501ec;

		/** The rs_PARAM_ERROR. */
		public static final int rs_PARAM_ERROR = 0x7f0501ed;

		/** The rs_PAYERROR. */
		public static final int rs_PAYERROR = 0x7f0501ee;

		/** The rs_PAYMENT_FAIL. */
		public static final int rs_PAYMENT_FAIL = 0x7f0501ef;

		/** The rs_PRODUCT_AMOUNT_LIMIT_ERROR. */
		public static final int rs_PRODUCT_AMOUNT_LIMIT_ERROR = 0x7f0501f0;

		/** The rs_REFUND. */
		public static final int rs_REFUND = 0x7f0501f1;

		/** The rs_REQUIRE_POST_METHOD. */
		public static final int rs_REQUIRE_POST_METHOD = 0x7f0501f2;

		/** The rs_REVOKED. */
		public static final int rs_REVOKED = 0x7f0501f3;

		/** The rs_SELLER_NOT_EXIST. */
		public static final int rs_SELLER_NOT_EXIST = 0x7f0501f4;

		/** The rs_SIGNERROR. */
		public static final int rs_SIGNERROR = 0x7f0501f5;

		/** The rs_SOUNDWAVE_PARSER_FAIL. */
		public static final int rs_SOUNDWAVE_PARSER_FAIL = 0x7f0501f6;

		/** The rs_SYSTEMERROR. */
		public static final int rs_SYSTEMERROR = 0x7f0501f7;

		/** The rs_SYSTEM_ERROR. */
		public static final int rs_SYSTEM_ERROR = 0x7f0501f8;

		/** The rs_Status. */
		public static final int rs_Status = 0x7f0501f9;

		/** The rs_TOTAL_FEE_EXCEED. */
		public static final int rs_TOTAL_FEE_EXCEED = 0x7f0501fa;

		/** The rs_TRADE_BUYER_NOT_MATCH. */
		public static final int rs_TRADE_BUYER_NOT_MATCH = 0x7f0501fb;

		/** The rs_TRADE_HAS_CLOSE. */
		public static final int rs_TRADE_HAS_CLOSE = 0x7f0501fc;

		/** The rs_TRADE_STATUS_ERROR. */
		public static final int rs_TRADE_STATUS_ERROR = 0x7f0501fd;

		/** The rs_TXTime. */
		public static final int rs_TXTime = 0x7f0501fe;

		/** The rs_USERPAYING. */
		public static final int rs_USERPAYING = 0x7f0501ff;

		/** The rs_USER_FACE_PAYMENT_SWITCH_OFF. */
		public static final int rs_USER_FACE_PAYMENT_SWITCH_OFF = 0x7f050200;

		/** The rs_XML_FORMAT_ERROR. */
		public static final int rs_XML_FORMAT_ERROR = 0x7f050201;

		/** The rs_amount. */
		public static final int rs_amount = 0x7f050202;

		/** The rs_aop_ACQ_ACCESS_FORBIDDEN. */
		public static final int rs_aop_ACQ_ACCESS_FORBIDDEN = 0x7f050203;

		/** The rs_aop_ACQ_BEYOND_PAY_RESTRICTION. */
		public static final int rs_aop_ACQ_BEYOND_PAY_RESTRICTION = 0x7f050204;

		/** The rs_aop_ACQ_BEYOND_PER_RECEIPT_RESTRICTION. */
		public static final int rs_aop_ACQ_BEYOND_PER_RECEIPT_RESTRICTION = 0x7f050205;

		/** The rs_aop_ACQ_BUYER_BALANCE_NOT_ENOUGH. */
		public static final int rs_aop_ACQ_BUYER_BALANCE_NOT_ENOUGH = 0x7f050206;

		/** The rs_aop_ACQ_BUYER_BANKCARD_BALANCE_NOT_ENOUGH. */
		public static final int rs_aop_ACQ_BUYER_BANKCARD_BALANCE_NOT_ENOUGH = 0x7f050207;

		/** The rs_aop_ACQ_BUYER_ENABLE_STATUS_FORBID. */
		public static final int rs_aop_ACQ_BUYER_ENABLE_STATUS_FORBID = 0x7f050208;

		/** The rs_aop_ACQ_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR. */
		public static final int rs_aop_ACQ_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR = 0x7f050209;

		/** The rs_aop_ACQ_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR. */
		public static final int rs_aop_ACQ_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR = 0x7f05020a;

		/** The rs_aop_ACQ_BUYER_SELLER_EQUAL. */
		public static final int rs_aop_ACQ_BUYER_SELLER_EQUAL = 0x7f05020b;

		/** The rs_aop_ACQ_CONTEXT_INCONSISTENT. */
		public static final int rs_aop_ACQ_CONTEXT_INCONSISTENT = 0x7f05020c;

		/** The rs_aop_ACQ_ERROR_BALANCE_PAYMENT_DISABLE. */
		public static final int rs_aop_ACQ_ERROR_BALANCE_PAYMENT_DISABLE = 0x7f05020d;

		/** The rs_aop_ACQ_ERROR_BUYER_CERTIFY_LEVEL_LIMIT. */
		public static final int rs_aop_ACQ_ERROR_BUYER_CERTIFY_LEVEL_LIMIT = 0x7f05020e;

		/** The rs_aop_ACQ_EXIST_FORBIDDEN_WORD. */
		public static final int rs_aop_ACQ_EXIST_FORBIDDEN_WORD = 0x7f05020f;

		/** The rs_aop_ACQ_INVALID_PARAMETER. */
		public static final int rs_aop_ACQ_INVALID_PARAMETER = 0x7f050210;

		/** The rs_aop_ACQ_INVALID_STORE_ID. */
		public static final int rs_aop_ACQ_INVALID_STORE_ID = 0x7f050211;

		/** The rs_aop_ACQ_MOBILE_PAYMENT_SWITCH_OFF. */
		public static final int rs_aop_ACQ_MOBILE_PAYMENT_SWITCH_OFF = 0x7f050212;

		/** The rs_aop_ACQ_NO_PAYMENT_INSTRUMENTS_AVAILABLE. */
		public static final int rs_aop_ACQ_NO_PAYMENT_INSTRUMENTS_AVAILABLE = 0x7f050213;

		/** The rs_aop_ACQ_PARTNER_ERROR. */
		public static final int rs_aop_ACQ_PARTNER_ERROR = 0x7f050214;

		/** The rs_aop_ACQ_PAYMENT_AUTH_CODE_INVALID. */
		public static final int rs_aop_ACQ_PAYMENT_AUTH_CODE_INVALID = 0x7f050215;

		/** The rs_aop_ACQ_PAYMENT_FAIL. */
		public static final int rs_aop_ACQ_PAYMENT_FAIL = 0x7f050216;

		/** The rs_aop_ACQ_PAYMENT_REQUEST_HAS_RISK. */
		public static final int rs_aop_ACQ_PAYMENT_REQUEST_HAS_RISK = 0x7f050217;

		/** The rs_aop_ACQ_PULL_MOBILE_CASHIER_FAIL. */
		public static final int rs_aop_ACQ_PULL_MOBILE_CASHIER_FAIL = 0x7f050218;

		/** The rs_aop_ACQ_SELLER_BEEN_BLOCKED. */
		public static final int rs_aop_ACQ_SELLER_BEEN_BLOCKED = 0x7f050219;

		/** The rs_aop_ACQ_SUB_MERCHANT_CREATE_FAIL. */
		public static final int rs_aop_ACQ_SUB_MERCHANT_CREATE_FAIL = 0x7f05021a;

		/** The rs_aop_ACQ_SUB_MERCHANT_TYPE_INVALID. */
		public static final int rs_aop_ACQ_SUB_MERCHANT_TYPE_INVALID = 0x7f05021b;

		/** The rs_aop_ACQ_SYSTEM_ERROR. */
		public static final int rs_aop_ACQ_SYSTEM_ERROR = 0x7f05021c;

		/** The rs_aop_ACQ_TOTAL_FEE_EXCEED. */
		public static final int rs_aop_ACQ_TOTAL_FEE_EXCEED = 0x7f05021d;

		/** The rs_aop_ACQ_TRADE_BUYER_NOT_MATCH. */
		public static final int rs_aop_ACQ_TRADE_BUYER_NOT_MATCH = 0x7f05021e;

		/** The rs_aop_ACQ_TRADE_HAS_CLOSE. */
		public static final int rs_aop_ACQ_TRADE_HAS_CLOSE = 0x7f05021f;

		/** The rs_aop_ACQ_TRADE_HAS_SUCCESS. */
		public static final int rs_aop_ACQ_TRADE_HAS_SUCCESS = 0x7f050220;

		/** The rs_aop_ACQ_USER_FACE_PAYMENT_SWITCH_OFF. */
		public static final int rs_aop_ACQ_USER_FACE_PAYMENT_SWITCH_OFF = 0x7f050221;

		/** The rs_currency. */
		public static final int rs_currency = 0x7f050222;

		/** The rs_merchant_ref. */
		public static final int rs_merchant_ref = 0x7f050223;

		/** The rs_new. */
		public static final int rs_new = 0x7f050224;

		/** The rs_payment_ref. */
		public static final int rs_payment_ref = 0x7f050225;

		/** The rs_print. */
		public static final int rs_print = 0x7f050226;

		/** The rs_send. */
		public static final int rs_send = 0x7f050227;

		/** The rs_surcharge. */
		public static final int rs_surcharge = 0x7f050228;

		/** The s_clear. */
		public static final int s_clear = 0x7f050229;

		/** The s_confirm. */
		public static final int s_confirm = 0x7f05022a;

		/** The s_next. */
		public static final int s_next = 0x7f05022b;

		/** The s_send_receipt. */
		public static final int s_send_receipt = 0x7f05022c;

		/** The sale. */
		public static final int sale = 0x7f05022d;

		/** The save. */
		public static final int save = 0x7f05022e;

		/** The scan. */
		public static final int scan = 0x7f05022f;

		/** The scan_payment_failed. */
		public static final int scan_payment_failed = 0x7f050230;

		/** The scanning_desrcription. */
		public static final int scanning_desrcription = 0x7f050231;

		/** The scanning_title. */
		public static final int scanning_title = 0x7f050232;

		/** The search. */
		public static final int search = 0x7f050233;

		/** The search_c. */
		public static final int search_c = 0x7f050234;

		/** The search_here. */
		public static final int search_here = 0x7f050235;

		/** The searching. */
		public static final int searching = 0x7f050236;

		/** The sec_code. */
		public static final int sec_code = 0x7f050237;

		/** The security. */
		public static final int security = 0x7f050238;

		/** The security_code. */
		public static final int security_code = 0x7f050239;

		/** The security_hash. */
		public static final int security_hash = 0x7f05023a;

		/** The select_account. */
		public static final int select_account = 0x7f05023b;

		/** The select_language. */
		public static final int select_language = 0x7f05023c;

		/** The select_merchant_ref. */
		public static final int select_merchant_ref = 0x7f05023d;

		/** The select_mode. */
		public static final int select_mode = 0x7f05023e;

		/** The select_model. */
		public static final int select_model = 0x7f05023f;

		/** The select_online_response. */
		public static final int select_online_response = 0x7f050240;

		/** The select_paygate. */
		public static final int select_paygate = 0x7f050241;

		/** The send_apdu. */
		public static final int send_apdu = 0x7f050242;

		/** The send_receipt. */
		public static final int send_receipt = 0x7f050243;

		/** The sending. */
		public static final int sending = 0x7f050244;

		/** The sending_apdu. */
		public static final int sending_apdu = 0x7f050245;

		/** The sending_failed. */
		public static final int sending_failed = 0x7f050246;

		/** The service_code. */
		public static final int service_code = 0x7f050247;

		/** The session_timeout. */
		public static final int session_timeout = 0x7f050248;

		/** The set_amount. */
		public static final int set_amount = 0x7f050249;

		/** The setting_config. */
		public static final int setting_config = 0x7f05024a;

		/** The settings. */
		public static final int settings = 0x7f05024b;

		/** The settings_written_to_external_storage. */
		public static final int settings_written_to_external_storage = 0x7f05024c;

		/** The sharing_of_information_with_other_parties. */
		public static final int sharing_of_information_with_other_parties = 0x7f05024d;

		/** The siampay. */
		public static final int siampay = 0x7f05024e;

		/** The signature. */
		public static final int signature = 0x7f05024f;

		/** The simp_chi. */
		public static final int simp_chi = 0x7f050250;

		/** The size. */
		public static final int size = 0x7f050251;

		/** The sms. */
		public static final int sms = 0x7f050252;

		/** The sol_APPID_MCHID_NOT_MATCH. */
		public static final int sol_APPID_MCHID_NOT_MATCH = 0x7f050253;

		/** The sol_APPID_NOT_EXIST. */
		public static final int sol_APPID_NOT_EXIST = 0x7f050254;

		/** The sol_AUTHCODEEXPIRE. */
		public static final int sol_AUTHCODEEXPIRE = 0x7f050255;

		/** The sol_AUTH_CODE_ERROR. */
		public static final int sol_AUTH_CODE_ERROR = 0x7f050256;

		/** The sol_AUTH_CODE_INVALID. */
		public static final int sol_AUTH_CODE_INVALID = 0x7f050257;

		/** The sol_BANKERROR. */
		public static final int sol_BANKERROR = 0x7f050258;

		/** The sol_BUYER_BALANCE_NOT_ENOUGH. */
		public static final int sol_BUYER_BALANCE_NOT_ENOUGH = 0x7f050259;

		/** The sol_BUYER_BANKCARD_BALANCE_NOT_ENOUGH. */
		public static final int sol_BUYER_BANKCARD_BALANCE_NOT_ENOUGH = 0x7f05025a;

		/** The sol_BUYER_ENABLE_STATUS_FORBID. */
		public static final int sol_BUYER_ENABLE_STATUS_FORBID = 0x7f05025b;

		/** The sol_BUYER_MISMATCH. */
		public static final int sol_BUYER_MISMATCH = 0x7f05025c;

		/** The sol_BUYER_NOT_EXIST. */
		public static final int sol_BUYER_NOT_EXIST = 0x7f05025d;

		/** The sol_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR. */
		public static final int sol_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR = 0x7f05025e;

		/** The sol_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR. */
		public static final int sol_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR = 0x7f05025f;

		/** The sol_BUYER_SELLER_EQUAL. */
		public static final int sol_BUYER_SELLER_EQUAL = 0x7f050260;

		/** The sol_CLIENT_VERSION_NOT_MATCH. */
		public static final int sol_CLIENT_VERSION_NOT_MATCH = 0x7f050261;

		/** The sol_CLOSED. */
		public static final int sol_CLOSED = 0x7f050262;

		/** The sol_CONTEXT_INCONSISTENT. */
		public static final int sol_CONTEXT_INCONSISTENT = 0x7f050263;

		/** The sol_ERROR_BALANCE_PAYMENT_DISABLE. */
		public static final int sol_ERROR_BALANCE_PAYMENT_DISABLE = 0x7f050264;

		/** The sol_ERROR_BUYER_CERTIFY_LEVEL_LIMIT. */
		public static final int sol_ERROR_BUYER_CERTIFY_LEVEL_LIMIT = 0x7f050265;

		/** The sol_ERROR_SELLER_CERTIFY_LEVEL_LIMIT. */
		public static final int sol_ERROR_SELLER_CERTIFY_LEVEL_LIMIT = 0x7f050266;

		/** The sol_EXCHANGE_AMOUNT_OR_CURRENCY_ERROR. */
		public static final int sol_EXCHANGE_AMOUNT_OR_CURRENCY_ERROR = 0x7f050267;

		/** The sol_EXIST_FORBIDDEN_WORD. */
		public static final int sol_EXIST_FORBIDDEN_WORD = 0x7f050268;

		/** The sol_HAS_NO_PRIVILEGE. */
		public static final int sol_HAS_NO_PRIVILEGE = 0x7f050269;

		/** The sol_ILLEGAL_ARGUMENT. */
		public static final int sol_ILLEGAL_ARGUMENT = 0x7f05026a;

		/** The sol_ILLEGAL_EXTERFACE. */
		public static final int sol_ILLEGAL_EXTERFACE = 0x7f05026b;

		/** The sol_ILLEGAL_PARTNER. */
		public static final int sol_ILLEGAL_PARTNER = 0x7f05026c;

		/** The sol_ILLEGAL_PARTNER_EXTERFACE. */
		public static final int sol_ILLEGAL_PARTNER_EXTERFACE = 0x7f05026d;

		/** The sol_ILLEGAL_SIGN. */
		public static final int sol_ILLEGAL_SIGN = 0x7f05026e;

		/** The sol_ILLEGAL_SIGN_TYPE. */
		public static final int sol_ILLEGAL_SIGN_TYPE = 0x7f05026f;

		/** The sol_INVALID_PARAMETER. */
		public static final int sol_INVALID_PARAMETER = 0x7f050270;

		/** The sol_LACK_PARAMS. */
		public static final int sol_LACK_PARAMS = 0x7f050271;

		/** The sol_MCHID_NOT_EXIST. */
		public static final int sol_MCHID_NOT_EXIST = 0x7f050272;

		/** The sol_MOBILE_PAYMENT_SWITCH_OFF. */
		public static final int sol_MOBILE_PAYMENT_SWITCH_OFF = 0x7f050273;

		/** The sol_NOAUTH. */
		public static final int sol_NOAUTH = 0x7f050274;

		/** The sol_NOTENOUGH. */
		public static final int sol_NOTENOUGH = 0x7f050275;

		/** The sol_NOTPAY. */
		public static final int sol_NOTPAY = 0x7f050276;

		/** The sol_NOTSUPORTCARD. */
		public static final int sol_NOTSUPORTCARD = 0x7f050277;

		/** The sol_NOT_UTF8. */
		public static final int sol_NOT_UTF8 = 0x7f050278;

		/** The sol_ORDERCLOSED. */
		public static final int sol_ORDERCLOSED = 0x7f050279;

		/** The sol_ORDERPAID. */
		public static final int sol_ORDERPAID = 0x7f05027a;

		/** The sol_ORDERREVERSED. */
		public static final int sol_ORDERREVERSED = 0x7f05027b;

		/** The sol_OUT_TRADE_NO_USED. */
		public static final int sol_OUT_TRADE_NO_USED = 0x7f05027c;

		/** The sol_PARAM_ERROR. */
		public static final int sol_PARAM_ERROR = 0x7f05027d;

		/** The sol_PAYERROR. */
		public static final int sol_PAYERROR = 0x7f05027e;

		/** The sol_PAYMENT_FAIL. */
		public static final int sol_PAYMENT_FAIL = 0x7f05027f;

		/** The sol_PRODUCT_AMOUNT_LIMIT_ERROR. */
		public static final int sol_PRODUCT_AMOUNT_LIMIT_ERROR = 0x7f050280;

		/** The sol_REFUND. */
		public static final int sol_REFUND = 0x7f050281;

		/** The sol_REQUIRE_POST_METHOD. */
		public static final int sol_REQUIRE_POST_METHOD = 0x7f050282;

		/** The sol_REVOKED. */
		public static final int sol_REVOKED = 0x7f050283;

		/** The sol_SELLER_NOT_EXIST. */
		public static final int sol_SELLER_NOT_EXIST = 0x7f050284;

		/** The sol_SIGNERROR. */
		public static final int sol_SIGNERROR = 0x7f050285;

		/** The sol_SOUNDWAVE_PARSER_FAIL. */
		public static final int sol_SOUNDWAVE_PARSER_FAIL = 0x7f050286;

		/** The sol_SYSTEMERROR. */
		public static final int sol_SYSTEMERROR = 0x7f050287;

		/** The sol_SYSTEM_ERROR. */
		public static final int sol_SYSTEM_ERROR = 0x7f050288;

		/** The sol_TOTAL_FEE_EXCEED. */
		public static final int sol_TOTAL_FEE_EXCEED = 0x7f050289;

		/** The sol_TRADE_BUYER_NOT_MATCH. */
		public static final int sol_TRADE_BUYER_NOT_MATCH = 0x7f05028a;

		/** The sol_TRADE_HAS_CLOSE. */
		public static final int sol_TRADE_HAS_CLOSE = 0x7f05028b;

		/** The sol_TRADE_STATUS_ERROR. */
		public static final int sol_TRADE_STATUS_ERROR = 0x7f05028c;

		/** The sol_USERPAYING. */
		public static final int sol_USERPAYING = 0x7f05028d;

		/** The sol_USER_FACE_PAYMENT_SWITCH_OFF. */
		public static final int sol_USER_FACE_PAYMENT_SWITCH_OFF = 0x7f05028e;

		/** The sol_XML_FORMAT_ERROR. */
		public static final int sol_XML_FORMAT_ERROR = 0x7f05028f;

		/** The sol_aop_ACQ_ACCESS_FORBIDDEN. */
		public static final int sol_aop_ACQ_ACCESS_FORBIDDEN = 0x7f050290;

		/** The sol_aop_ACQ_BEYOND_PAY_RESTRICTION. */
		public static final int sol_aop_ACQ_BEYOND_PAY_RESTRICTION = 0x7f050291;

		/** The sol_aop_ACQ_BEYOND_PER_RECEIPT_RESTRICTION. */
		public static final int sol_aop_ACQ_BEYOND_PER_RECEIPT_RESTRICTION = 0x7f050292;

		/** The sol_aop_ACQ_BUYER_BALANCE_NOT_ENOUGH. */
		public static final int sol_aop_ACQ_BUYER_BALANCE_NOT_ENOUGH = 0x7f050293;

		/** The sol_aop_ACQ_BUYER_BANKCARD_BALANCE_NOT_ENOUGH. */
		public static final int sol_aop_ACQ_BUYER_BANKCARD_BALANCE_NOT_ENOUGH = 0x7f050294;

		/** The sol_aop_ACQ_BUYER_ENABLE_STATUS_FORBID. */
		public static final int sol_aop_ACQ_BUYER_ENABLE_STATUS_FORBID = 0x7f050295;

		/** The sol_aop_ACQ_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR. */
		public static final int sol_aop_ACQ_BUYER_PAYMENT_AMOUNT_DAY_LIMIT_ERROR = 0x7f050296;

		/** The sol_aop_ACQ_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR. */
		public static final int sol_aop_ACQ_BUYER_PAYMENT_AMOUNT_MONTH_LIMIT_ERROR = 0x7f050297;

		/** The sol_aop_ACQ_BUYER_SELLER_EQUAL. */
		public static final int sol_aop_ACQ_BUYER_SELLER_EQUAL = 0x7f050298;

		/** The sol_aop_ACQ_CONTEXT_INCONSISTENT. */
		public static final int sol_aop_ACQ_CONTEXT_INCONSISTENT = 0x7f050299;

		/** The sol_aop_ACQ_ERROR_BALANCE_PAYMENT_DISABLE. */
		public static final int sol_aop_ACQ_ERROR_BALANCE_PAYMENT_DISABLE = 0x7f05029a;

		/** The sol_aop_ACQ_ERROR_BUYER_CERTIFY_LEVEL_LIMIT. */
		public static final int sol_aop_ACQ_ERROR_BUYER_CERTIFY_LEVEL_LIMIT = 0x7f05029b;

		/** The sol_aop_ACQ_EXIST_FORBIDDEN_WORD. */
		public static final int sol_aop_ACQ_EXIST_FORBIDDEN_WORD = 0x7f05029c;

		/** The sol_aop_ACQ_INVALID_PARAMETER. */
		public static final int sol_aop_ACQ_INVALID_PARAMETER = 0x7f05029d;

		/** The sol_aop_ACQ_INVALID_STORE_ID. */
		public static final int sol_aop_ACQ_INVALID_STORE_ID = 0x7f05029e;

		/** The sol_aop_ACQ_MOBILE_PAYMENT_SWITCH_OFF. */
		public static final int sol_aop_ACQ_MOBILE_PAYMENT_SWITCH_OFF = 0x7f05029f;

		/** The sol_aop_ACQ_NO_PAYMENT_INSTRUMENTS_AVAILABLE. */
		public static final int sol_aop_ACQ_NO_PAYMENT_INSTRUMENTS_AVAILABLE = 0x7f0502a0;

		/** The sol_aop_ACQ_PARTNER_ERROR. */
		public static final int sol_aop_ACQ_PARTNER_ERROR = 0x7f0502a1;

		/** The sol_aop_ACQ_PAYMENT_AUTH_CODE_INVALID. */
		public static final int sol_aop_ACQ_PAYMENT_AUTH_CODE_INVALID = 0x7f0502a2;

		/** The sol_aop_ACQ_PAYMENT_FAIL. */
		public static final int sol_aop_ACQ_PAYMENT_FAIL = 0x7f0502a3;

		/** The sol_aop_ACQ_PAYMENT_REQUEST_HAS_RISK. */
		public static final int sol_aop_ACQ_PAYMENT_REQUEST_HAS_RISK = 0x7f0502a4;

		/** The sol_aop_ACQ_PULL_MOBILE_CASHIER_FAIL. */
		public static final int sol_aop_ACQ_PULL_MOBILE_CASHIER_FAIL = 0x7f0502a5;

		/** The sol_aop_ACQ_SELLER_BEEN_BLOCKED. */
		public static final int sol_aop_ACQ_SELLER_BEEN_BLOCKED = 0x7f0502a6;

		/** The sol_aop_ACQ_SUB_MERCHANT_CREATE_FAIL. */
		public static final int sol_aop_ACQ_SUB_MERCHANT_CREATE_FAIL = 0x7f0502a7;

		/** The sol_aop_ACQ_SUB_MERCHANT_TYPE_INVALID. */
		public static final int sol_aop_ACQ_SUB_MERCHANT_TYPE_INVALID = 0x7f0502a8;

		/** The sol_aop_ACQ_SYSTEM_ERROR. */
		public static final int sol_aop_ACQ_SYSTEM_ERROR = 0x7f0502a9;

		/** The sol_aop_ACQ_TOTAL_FEE_EXCEED. */
		public static final int sol_aop_ACQ_TOTAL_FEE_EXCEED = 0x7f0502aa;

		/** The sol_aop_ACQ_TRADE_BUYER_NOT_MATCH. */
		public static final int sol_aop_ACQ_TRADE_BUYER_NOT_MATCH = 0x7f0502ab;

		/** The sol_aop_ACQ_TRADE_HAS_CLOSE. */
		public static final int sol_aop_ACQ_TRADE_HAS_CLOSE = 0x7f0502ac;

		/** The sol_aop_ACQ_TRADE_HAS_SUCCESS. */
		public static final int sol_aop_ACQ_TRADE_HAS_SUCCESS = 0x7f0502ad;

		/** The sol_aop_ACQ_USER_FACE_PAYMENT_SWITCH_OFF. */
		public static final int sol_aop_ACQ_USER_FACE_PAYMENT_SWITCH_OFF = 0x7f0502ae;

		/** The solution1. */
		public static final int solution1 = 0x7f0502af;

		/** The solution2. */
		public static final int solution2 = 0x7f0502b0;

		/** The start_emv. */
		public static final int start_emv = 0x7f0502b1;

		/** The start_emv_fail. */
		public static final int start_emv_fail = 0x7f0502b2;

		/** The start_emv_success. */
		public static final int start_emv_success = 0x7f0502b3;

		/** The starting. */
		public static final int starting = 0x7f0502b4;

		/** The status. */
		public static final int status = 0x7f0502b5;

		/** The stop. */
		public static final int stop = 0x7f0502b6;

		/** The success. */
		public static final int success = 0x7f0502b7;

		/** The successful. */
		public static final int successful = 0x7f0502b8;

		/** The supported_track. */
		public static final int supported_track = 0x7f0502b9;

		/** The surcharge_calculation. */
		public static final int surcharge_calculation = 0x7f0502ba;

		/** The sw1. */
		public static final int sw1 = 0x7f0502bb;

		/** The sw2. */
		public static final int sw2 = 0x7f0502bc;

		/** The sw3. */
		public static final int sw3 = 0x7f0502bd;

		/** The sw4. */
		public static final int sw4 = 0x7f0502be;

		/** The sw5. */
		public static final int sw5 = 0x7f0502bf;

		/** The sw_bullet1. */
		public static final int sw_bullet1 = 0x7f0502c0;

		/** The sw_bullet2. */
		public static final int sw_bullet2 = 0x7f0502c1;

		/** The sw_bullet3. */
		public static final int sw_bullet3 = 0x7f0502c2;

		/** The swipe. */
		public static final int swipe = 0x7f0502c3;

		/** The swipe_card. */
		public static final int swipe_card = 0x7f0502c4;

		/** The swipe_or_insert. */
		public static final int swipe_or_insert = 0x7f0502c5;

		/** The tap. */
		public static final int tap = 0x7f0502c6;

		/** The tap_card_again. */
		public static final int tap_card_again = 0x7f0502c7;

		/** The tap_card_detected. */
		public static final int tap_card_detected = 0x7f0502c8;

		/** The tap_to_retry. */
		public static final int tap_to_retry = 0x7f0502c9;

		/** The terminal_setting_version. */
		public static final int terminal_setting_version = 0x7f0502ca;

		/** The termination. */
		public static final int termination = 0x7f0502cb;

		/** The terms_intro. */
		public static final int terms_intro = 0x7f0502cc;

		/** The terms_of_use. */
		public static final int terms_of_use = 0x7f0502cd;

		/** The terms_title. */
		public static final int terms_title = 0x7f0502ce;

		/** The this_failure. */
		public static final int this_failure = 0x7f0502cf;

		/** The timer_out. */
		public static final int timer_out = 0x7f0502d0;

		/** The title_activity_bbmpos2. */
		public static final int title_activity_bbmpos2 = 0x7f0502d1;

		/** The title_activity_confirm. */
		public static final int title_activity_confirm = 0x7f05031a;

		/** The title_activity_dialog. */
		public static final int title_activity_dialog = 0x7f05031b;

		/** The title_activity_dialog_result. */
		public static final int title_activity_dialog_result = 0x7f05031c;

		/** The title_activity_dialog_send_receipt. */
		public static final int title_activity_dialog_send_receipt = 0x7f05031d;

		/** The title_activity_dialog_send_receipt__success. */
		public static final int title_activity_dialog_send_receipt__success = 0x7f05031e;

		/** The title_activity_history__item. */
		public static final int title_activity_history__item = 0x7f05031f;

		/** The title_activity_history__list. */
		public static final int title_activity_history__list = 0x7f050320;

		/** The title_activity_history_group. */
		public static final int title_activity_history_group = 0x7f050321;

		/** The title_activity_history_tab. */
		public static final int title_activity_history_tab = 0x7f050322;

		/** The title_activity_item. */
		public static final int title_activity_item = 0x7f050323;

		/** The title_activity_login. */
		public static final int title_activity_login = 0x7f050324;

		/** The title_activity_result__fail. */
		public static final int title_activity_result__fail = 0x7f050325;

		/** The title_activity_result__success. */
		public static final int title_activity_result__success = 0x7f050326;

		/** The title_activity_setting_tab. */
		public static final int title_activity_setting_tab = 0x7f050327;

		/** The title_activity_signature. */
		public static final int title_activity_signature = 0x7f050328;

		/** The title_activity_submit. */
		public static final int title_activity_submit = 0x7f050329;

		/** The title_activity_terms. */
		public static final int title_activity_terms = 0x7f0502d2;

		/** The title_activity_test_fail. */
		public static final int title_activity_test_fail = 0x7f05032a;

		/** The title_activity_update_dialog. */
		public static final int title_activity_update_dialog = 0x7f0502d3;

		/** The title_activity_void_group. */
		public static final int title_activity_void_group = 0x7f05032b;

		/** The tlv_list. */
		public static final int tlv_list = 0x7f0502d4;

		/** The to. */
		public static final int to = 0x7f0502d5;

		/** The to_rectify. */
		public static final int to_rectify = 0x7f0502d6;

		/** The top_surcharge. */
		public static final int top_surcharge = 0x7f0502d7;

		/** The track_1_length. */
		public static final int track_1_length = 0x7f0502d8;

		/** The track_1_supported. */
		public static final int track_1_supported = 0x7f0502d9;

		/** The track_2_length. */
		public static final int track_2_length = 0x7f0502da;

		/** The track_2_supported. */
		public static final int track_2_supported = 0x7f0502db;

		/** The track_3_length. */
		public static final int track_3_length = 0x7f0502dc;

		/** The track_3_supported. */
		public static final int track_3_supported = 0x7f0502dd;

		/** The track_encoding. */
		public static final int track_encoding = 0x7f0502de;

		/** The track_ksn. */
		public static final int track_ksn = 0x7f0502df;

		/** The trad_chi. */
		public static final int trad_chi = 0x7f0502e0;

		/** The transaction_app_fail. */
		public static final int transaction_app_fail = 0x7f0502e1;

		/** The transaction_approved. */
		public static final int transaction_approved = 0x7f0502e2;

		/** The transaction_cancel. */
		public static final int transaction_cancel = 0x7f0502e3;

		/** The transaction_capk_fail. */
		public static final int transaction_capk_fail = 0x7f0502e4;

		/** The transaction_card_blocked. */
		public static final int transaction_card_blocked = 0x7f0502e5;

		/** The transaction_date. */
		public static final int transaction_date = 0x7f0502e6;

		/** The transaction_declined. */
		public static final int transaction_declined = 0x7f0502e7;

		/** The transaction_device_error. */
		public static final int transaction_device_error = 0x7f0502e8;

		/** The transaction_failed. */
		public static final int transaction_failed = 0x7f0502e9;

		/** The transaction_log. */
		public static final int transaction_log = 0x7f0502ea;

		/** The transaction_not_icc. */
		public static final int transaction_not_icc = 0x7f0502eb;

		/** The transaction_result. */
		public static final int transaction_result = 0x7f0502ec;

		/** The transaction_status. */
		public static final int transaction_status = 0x7f0502ed;

		/** The transaction_terminated. */
		public static final int transaction_terminated = 0x7f0502ee;

		/** The transaction_unsuccessful. */
		public static final int transaction_unsuccessful = 0x7f0502ef;

		/** The try_again. */
		public static final int try_again = 0x7f0502f0;

		/** The try_another_interface. */
		public static final int try_another_interface = 0x7f0502f1;

		/** The type_of_payment. */
		public static final int type_of_payment = 0x7f0502f2;

		/** The uid. */
		public static final int uid = 0x7f0502f3;

		/** The unchanged. */
		public static final int unchanged = 0x7f0502f4;

		/** The unknown. */
		public static final int unknown = 0x7f0502f5;

		/** The unknown_error. */
		public static final int unknown_error = 0x7f0502f6;

		/** The update. */
		public static final int update = 0x7f0502f7;

		/** The update_available. */
		public static final int update_available = 0x7f0502f8;

		/** The update_capk. */
		public static final int update_capk = 0x7f0502f9;

		/** The update_capk_fail. */
		public static final int update_capk_fail = 0x7f0502fa;

		/** The update_capk_success. */
		public static final int update_capk_success = 0x7f0502fb;

		/** The usb. */
		public static final int usb = 0x7f0502fc;

		/** The use1. */
		public static final int use1 = 0x7f0502fd;

		/** The use2. */
		public static final int use2 = 0x7f0502fe;

		/** The use3. */
		public static final int use3 = 0x7f0502ff;

		/** The use_bullet2. */
		public static final int use_bullet2 = 0x7f050300;

		/** The use_bullet3. */
		public static final int use_bullet3 = 0x7f050301;

		/** The use_chip_reader. */
		public static final int use_chip_reader = 0x7f050302;

		/** The use_icc_card. */
		public static final int use_icc_card = 0x7f050303;

		/** The use_mag_stripe. */
		public static final int use_mag_stripe = 0x7f050304;

		/** The use_of_the_service. */
		public static final int use_of_the_service = 0x7f050305;

		/** The use_sub1. */
		public static final int use_sub1 = 0x7f050306;

		/** The use_sub2. */
		public static final int use_sub2 = 0x7f050307;

		/** The user_id. */
		public static final int user_id = 0x7f050308;

		/** The vendor_id. */
		public static final int vendor_id = 0x7f050309;

		/** The verify_id. */
		public static final int verify_id = 0x7f05030a;

		/** The void_. */
		public static final int void_ = 0x7f05030b;

		/** The void_c. */
		public static final int void_c = 0x7f05030c;

		/** The void_capture. */
		public static final int void_capture = 0x7f05030d;

		/** The void_suc. */
		public static final int void_suc = 0x7f05030e;

		/** The void_transaction. */
		public static final int void_transaction = 0x7f05030f;

		/** The voided. */
		public static final int voided = 0x7f050310;

		/** The volume_warning_not_accepted. */
		public static final int volume_warning_not_accepted = 0x7f050311;

		/** The wait. */
		public static final int wait = 0x7f050312;

		/** The welcome. */
		public static final int welcome = 0x7f050313;

		/** The yes. */
		public static final int yes = 0x7f050314;

		/** The your_payment. */
		public static final int your_payment = 0x7f050315;

		/** The zero_values. */
		public static final int zero_values = 0x7f050316;
	}

	/**
	 * The Class Style.
	 */
	public static final class Style {

		/** The ptr_header. */
		public static final int ptr_header = 0x7f08000a;
		
		/** The ptr_headerContainer. */
		public static final int ptr_headerContainer = 0x7f08000b;
		
		/** The ptr_text. */
		public static final int ptr_text = 0x7f08000e;
		
		/** The ptr_textwrapper. */
		public static final int ptr_textwrapper = 0x7f08000f;
		
		/** The ptr_last_updated. */
		public static final int ptr_last_updated = 0x7f08000c;
		
		/** The ptr_spinner. */
		public static final int ptr_spinner = 0x7f08000d;
		
		/** The ptr_arrow. */
		public static final int ptr_arrow = 0x7f080009;

		/** The app_base_theme. */
		public static final int AppBaseTheme = 0x7f080000;

		/** The transparent_theme. */
		public static final int Theme_Transparent = 0x7f080008;
		
		/** The Theme_Custom. */
		public static final int Theme_Custom = 0x7f080007;

		/** The divider. */
		public static final int Divider = 0x7f080002;
		
		/** The GalleryItem. */
		public static final int GalleryItem = 0x7f080003;
		
		/** The app_theme. */
		public static final int AppTheme = 0x7f080001;
		
		/** The GenericProgressBackground. */
		public static final int GenericProgressBackground = 0x7f080004;
		
		/** The GenericProgressIndicator. */
		public static final int GenericProgressIndicator = 0x7f080005;
		
		/** The spinner_progress_indicator_medium. */
		public static final int GenericProgressIndicatorMedium = 0x7f080006;
	}

	/**
	 * The Class Menu2.
	 */
	public static final class Menu2 { 

		/** The bbmpos2. */
		public static final int bbmpos2 = 0x7f090001;
		
		/** The home_menu. */
		public static final int home_menu = 0x7f090002;

		/** The activity_main. */
		public static final int activity_main = 0x7f090000;

		/** The main. */
		public static final int main = 0x7f090003;
	}

	/**
	 * The Class Styleable.
	 */
	public static final class Styleable {

		/** The Gallery_android_galleryItemBackground. */
		public static final int Gallery_android_galleryItemBackground = 0;

		/** The TypefacedTextView_typeface. */
		public static final int TypefacedTextView_typeface = 0;

		/** The Gallery, holding android:galleryItemBackground. */
		public static final int[] Gallery = {0x0101004c};

		/** The TypefacedTextView, holding the typeface attribute. */
		public static final int[] TypefacedTextView = {0x7f010000};
	}
}
