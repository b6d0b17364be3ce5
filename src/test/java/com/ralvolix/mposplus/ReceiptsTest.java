/*
 * Checks the receipts the result screens produce: each test builds Success_scan, Success,
 * Dynamic_qr_success or DialogSendReceipt straight from extras, clicks print or send, and reads
 * the captured printout, the toast, the dialog message or the receipts the gateway recorded.
 * Printing needs a paired printer stored in Settings first; sending by email needs an order at the
 * gateway whose PayRef the result screen carries, and the API credentials entered.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvolix.mposplus.Scanner.Success_scan;

import gateway.PayGateway;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Receipts printed on the Bluetooth printer and sent through the gateway from the result screens. */
public class ReceiptsTest extends MerchantSession {
    /**
     * The same address is both paired and stored in Settings, so the stored choice names a paired
     * device.
     */
    private static final String PRINTER = "00:11:22:33:AA:BB";

    /** A paired printer, chosen as Settings' printer row stores it. */
    private void choosePrinter() {
        AppDriver.pairPrinter(PRINTER, "Counter Printer");
        // Mode 0 is MODE_PRIVATE; commit() stores the choice synchronously, so it is in place
        // before the test goes on.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit()
                .putString(AppConstants.KEY_DEVICE_ADDRESS, PRINTER)
                .putString(AppConstants.KEY_DEVICE_NAME, "Counter Printer").commit();
    }

    /** The extras PaymentTab.returnSuccessResult hands Success_scan after a WeChat payment. */
    private Intent walletResult(String payRef) {
        // Amount 102.55 is MerRequestAmt 100.0 plus Surcharge 2.55, the same figures pay() posts,
        // and operatorId is what the wallet receipt prints as Operator.
        return new Intent().putExtra("successCode", "0").putExtra("merRef", "R0001").putExtra("payRef", payRef)
                .putExtra("Amount", "102.55").putExtra("MerRequestAmt", "100.0").putExtra("Surcharge", "2.55")
                .putExtra("CurrCode", "344").putExtra("txTime", "2024-05-02 10:11:12.0").putExtra("errmsg", "")
                .putExtra("merchantId", "88100001").putExtra("merName", "Demo Tea House").putExtra("payType", "N")
                .putExtra("payMethod", "WECHATOFFL").putExtra("operatorId", "OPTOKEN-88100001")
                .putExtra("cardNo", "134567890123456789").putExtra(AppConstants.HIDE_SURCHARGE, "F");
    }

    @Test
    public void walletReceiptPrinted() throws Exception {
        choosePrinter();
        Success_scan success = Robolectric.buildActivity(Success_scan.class, walletResult("PR0001")).setup().get();
        success.findViewById(R.id.btnPrint).performClick();
        // The expected receipt shows currency 344 as HK$ and WECHATOFFL as WeChat Pay, masks the
        // 18-digit code number to its first six and last four digits with eight stars between,
        // and, with HIDE_SURCHARGE "F", includes the Surcharge and Requested amount lines.
        assertEquals("\u001B@Demo Tea House\nOperator: OPTOKEN-88100001\nReceipt\n"
                + "--------------------------------\n"
                + "Amount: HK$ 102.55\nSurcharge: HK$ 2.55\nRequested amount: HK$ 100.0\n"
                + "Payment method: WeChat Pay\nStatus: Accepted\nQR code no.: 134567********6789\n"
                + "Merchant ref.: R0001\nPayment ref.: PR0001\n"
                + "--------------------------------\nThank you.\n\n\n\n", AppDriver.printout());
    }

    @Test
    public void cardReceiptPrinted() throws Exception {
        choosePrinter();
        // the extras Submit hands on for a card sale, which Signature and Home forward to Success
        Success success = Robolectric.buildActivity(Success.class, new Intent()
                .putExtra("merName", "Demo Tea House").putExtra("merchantId", "88100001").putExtra("Amount", "50.00")
                .putExtra("Surcharge", "0").putExtra("CurrCode", "344").putExtra("payMethod", "Master")
                .putExtra("cardNo", "555555******4444").putExtra("cardHolder", "ANN LEE")
                .putExtra("txTime", "2024-05-02 10:11:12.0").putExtra("payRef", "PR0002")
                .putExtra("merRef", "R0002").putExtra("payType", "N")).setup().get();
        success.findViewById(R.id.btnPrint).performClick();
        String receipt = AppDriver.printout();
        // With no operatorId extra, the Operator line carries the merchant id; the receipt is the
        // assertion message, so a failure prints it.
        assertTrue(receipt, receipt.contains("Operator: 88100001\nReceipt\n"));
        // Only these lines are checked: Master prints as MasterCard, the already masked card
        // number is printed unchanged, and with Surcharge "0" no Surcharge line sits between
        // Amount and Payment method.
        assertTrue(receipt, receipt.contains("\nAmount: HK$ 50.00\nPayment method: MasterCard\nStatus: Accepted\n"
                + "Card no.: 555555******4444\nMerchant ref.: R0002\nPayment ref.: PR0002\n"));
    }

    @Test
    public void printingWithNoPrinterChosenTellsTheUser() {
        // choosePrinter is not called, so no printer address is in Settings.
        Dynamic_qr_success success = Robolectric.buildActivity(Dynamic_qr_success.class, walletResult("PR0003")
                .putExtra("status", "Accepted")).setup().get();
        success.findViewById(R.id.btnPrint).performClick();
        assertEquals(success.getString(R.string.printer_not_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptSentByEmail() throws Exception {
        // The order must exist at the gateway first: its PayRef goes into the result screen's
        // extras and comes back in the recorded receipt.
        String payRef = pay(gateway);
        enterApiCredentials();

        Success_scan success = Robolectric.buildActivity(Success_scan.class, walletResult(payRef)).setup().get();
        success.findViewById(R.id.btnSend).performClick();
        // The send button starts DialogSendReceipt, built here from that started Intent with the
        // extras Success_scan put in it.
        DialogSendReceipt dialog = Robolectric.buildActivity(DialogSendReceipt.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        ((EditText) dialog.findViewById(R.id.receiptEmail)).setText("ann@example.com");
        dialog.findViewById(R.id.btnSendReceipt).performClick();
        TextView message = (TextView) dialog.findViewById(R.id.receiptMessage);
        // The message shows please_wait while sending; the test waits until it changes to the
        // outcome.
        LooperEvents.waitFor(() -> !message.getText().toString().equals(dialog.getString(R.string.please_wait)));
        assertEquals("Receipt sent to ann@example.com", message.getText().toString());
        List<Map<String, String>> receipts = gateway.receipts();
        // Exactly one receipt reaches the gateway, for the paid order and the typed address.
        assertEquals(1, receipts.size());
        assertEquals(payRef, receipts.get(0).get("payRef"));
        assertEquals("ann@example.com", receipts.get(0).get("email"));
    }

    @Test
    public void emptyOrMalformedAddressRefused() {
        // payGate is set to the test gateway's base URL, so a send that got past the checks would
        // reach it.
        DialogSendReceipt dialog = Robolectric.buildActivity(DialogSendReceipt.class, new Intent()
                .putExtra("merchantId", "88100001").putExtra("payRef", "PR0004")
                .putExtra("payGate", gateway.baseUrl()).putExtra("merName", "Demo Tea House")).setup().get();
        TextView message = (TextView) dialog.findViewById(R.id.receiptMessage);
        dialog.findViewById(R.id.btnSendReceipt).performClick();
        assertEquals(dialog.getString(R.string.receipt_no_address), message.getText().toString());
        ((EditText) dialog.findViewById(R.id.receiptEmail)).setText("ann@example");
        dialog.findViewById(R.id.btnSendReceipt).performClick();
        assertEquals(dialog.getString(R.string.receipt_invalid_email), message.getText().toString());
        ((EditText) dialog.findViewById(R.id.receiptEmail)).setText("");
        ((EditText) dialog.findViewById(R.id.receiptMobile)).setText("91234567");
        dialog.findViewById(R.id.btnSendReceipt).performClick();
        assertEquals(dialog.getString(R.string.receipt_invalid_mobile), message.getText().toString());
        // None of the three refusals reached the gateway, so the dialog checks the fields before
        // sending.
        assertTrue(gateway.receipts().isEmpty());
    }

    /** A WeChat payment made at the gateway, as the wallet task posts it; its PayRef. */
    private static String pay(PayGateway gateway) throws Exception {
        // Posts the WeChat order as a form to the gateway's payment path: 102.55 is 100.00 plus
        // the 2.55 surcharge, matching walletResult.
        HttpURLConnection con = (HttpURLConnection) new URL(gateway.baseUrl() + "payment").openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(("merchantId=88100001&currCode=344&amount=102.55&merRequestAmt=100.00&surcharge=2.55"
                    + "&orderRef=R0001&payType=N&pMethod=WECHATOFFL&cardNo=134567890123456789"
                    + "&operatorId=OPTOKEN-88100001").getBytes("UTF-8"));
        }
        // getInputStream sends the request and waits for the reply, which is read whole as UTF-8
        // and parsed as a query string holding the order's reference under PayRef.
        String reply = new String(con.getInputStream().readAllBytes(), "UTF-8");
        return UrlParams.parseQueryString(reply).get("PayRef");
    }
}
