/*
 * Changes each row of the Settings tab through the MerchantSession helpers, then checks the value
 * where the app reads it. Home and PaymentActivity show the reader model, and PaymentTab shows the
 * reference mode and the surcharge switch. BluetoothSelect covers the printer, and the settings
 * preferences and CredentialDb hold the city code and API id. Where a row hands control to another
 * activity, the test builds that activity from the shadow's next started intent and carries on
 * there.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvolix.mposplus.Printer.BluetoothSelect;

import gateway.PayGateway;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Each row of the Settings tab, changed there and seen where the app reads it. */
public class SettingsTest extends MerchantSession {

    /**
     * Home hosts each tab as a local activity under its label, and "Payment" gives the live
     * PaymentTab, so changes made in Settings can be seen on it.
     */
    private PaymentTab paymentTab() {
        return (PaymentTab) home(0).getLocalActivityManager().getActivity("Payment");
    }

    @Test
    public void readerModelPicksPaymentActivityFragment() {
        SettingTab tab = settings();
        // Choosing option 5 of the reader-model row restarts Home with currentTab set to 3, the
        // Settings tab's index.
        choose(tab, R.id.item1, 5);
        assertEquals(Home.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, AppConstants.currentTab);

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                cardPayment("88100001", "Demo Tea House", "344")).setup().get();
        assertTrue(payment.getSupportFragmentManager().findFragmentById(R.id.paymentFrame)
                instanceof PaymentInfoFragment);
    }

    @Test
    public void referenceModeManualUntilAutoChosen() {
        // In manual mode the merchant reference starts empty for the operator to fill; once option
        // 0 of item4 is chosen, the tab fills it itself.
        assertEquals("", ((EditText) paymentTab().findViewById(R.id.edtMerchantRef)).getText().toString());
        choose(settings(), R.id.item4, 0);
        assertNotEquals("", ((EditText) paymentTab().findViewById(R.id.edtMerchantRef)).getText().toString());
    }

    @Test
    public void surchargeSwitchShowsOrHidesItOnPaymentTab() {
        SettingTab tab = settings();
        // Each click of item12 flips the switch: the first makes p_mdr VISIBLE, the second
        // INVISIBLE rather than GONE, so its space in the layout stays.
        tab.findViewById(R.id.item12).performClick();
        assertEquals(View.VISIBLE, paymentTab().findViewById(R.id.p_mdr).getVisibility());
        tab.findViewById(R.id.item12).performClick();
        assertEquals(View.INVISIBLE, paymentTab().findViewById(R.id.p_mdr).getVisibility());
    }

    @Test
    public void printerChosenInBluetoothSelectShownInSettings() {
        // The printer is paired before BluetoothSelect builds its list, so it is row 0 of
        // deviceList.
        AppDriver.pairPrinter("00:11:22:33:AA:BB", "Counter Printer");

        SettingTab tab = settings();
        tab.findViewById(R.id.item10).performClick();
        BluetoothSelect select = Robolectric.buildActivity(BluetoothSelect.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        ListView list = (ListView) select.findViewById(R.id.deviceList);
        // Tapping the row stores the choice and returns to Home; a fresh settings() then shows the
        // printer's name in detail10.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Home.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Counter Printer", ((TextView) settings().findViewById(R.id.detail10)).getText().toString());
    }

    @Test
    public void emptyCityCodeShowsNotSet() {
        SettingTab tab = settings();
        enter(tab, R.id.item6, "852");
        assertEquals("852", ((TextView) tab.findViewById(R.id.detail6)).getText().toString());
        // An empty entry stores "" rather than removing the key, since the read with a null
        // default returns "", while detail6 shows the not_set text.
        enter(tab, R.id.item6, "");
        assertEquals(tab.getString(R.string.not_set), ((TextView) tab.findViewById(R.id.detail6)).getText().toString());
        assertEquals("", tab.getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).getString(AppConstants.KEY_CITY_CODE, null));
    }

    @Test
    public void blankApiIdKeepsTheStoredOne() throws Exception {
        SettingTab first = settings();
        enter(first, R.id.item8, "demoapi");
        assertEquals(Home.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        SettingTab tab = settings();
        // An id of only spaces is refused: Home is not restarted, and the stored row still
        // decrypts to "demoapi".
        enter(tab, R.id.item8, "   ");
        assertNull(shadowOf(tab).getNextStartedActivity());
        // The merchant row is keyed by the merchant id encrypted with a DesCipher built from the
        // merchant name, so the same cipher both finds the row and decrypts its API id.
        DesCipher cipher = new DesCipher("Demo Tea House");
        CredentialDb db = new CredentialDb(tab);
        String stored = db.queryValue(AppConstants.TABLE_MERCHANT, AppConstants.COLUMN_API_ID,
                AppConstants.WHERE_MERCHANT_ID, new String[] { cipher.encrypt("88100001") });
        db.close();
        assertEquals("demoapi", cipher.decrypt(stored));
    }

    @Test
    public void merchantWithoutRateShowsSurchargeOff() throws Exception {
        File data = File.createTempFile("merchants", ".txt");
        // The gateway's merchants file is copied with every "mdrRate=0" line made empty, and a
        // gateway is started on that copy.
        Files.write(data.toPath(), Files.readAllLines(Paths.get("stubs/gateway/merchants.txt")).stream()
                .map(line -> line.equals("mdrRate=0") ? "mdrRate=" : line).collect(Collectors.toList()));
        PayGateway noRate = PayGateway.start(0, data);
        // The gateway is stopped as soon as login has stored the merchant's settings; the tab
        // reads them later without any request.
        homeIntent = logIn(noRate.baseUrl(), "88100002", "shop", "shop5678");
        noRate.stop();
        SettingTab tab = settings();
        // With no rate stored, the surcharge row reads off.
        assertEquals(tab.getString(R.string.off), ((TextView) tab.findViewById(R.id.detail12)).getText().toString());
    }
}
