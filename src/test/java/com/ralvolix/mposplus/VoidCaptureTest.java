/*
 * Drives the Void/Capture tab. pay() makes an order at the gateway, search() lists it, and open()
 * taps its row so the group shows Item. confirm() sends the action and returns the started
 * DialogResult intent, and back() returns to a freshly fetched list. The row's action follows the
 * order's state: Void for an accepted order, Capture for one paid with "H" (Authorized), and
 * Refund once gateway.settle has run. Checks read the gateway's status() and the list row, or the
 * toast that refused an amount before any request.
 */
package com.ralvolix.mposplus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Void/Capture tab: from the list to the order, its action at the gateway, DialogResult, back to the list. */
public class VoidCaptureTest extends OrdersTestBase {

    @Test
    public void voidsAnAcceptedOrder() throws Exception {
        String payRef = pay("12.50", "N", "R1");
        VoidTab tab = search(openTab(1, VoidTab.class));
        // Before settlement an accepted order offers Void.
        assertEquals("12.50 344 R1 Accepted [Void]", row(tab, payRef));
        Item item = open(tab, payRef);
        assertEquals("Confirm void", ((Button) item.findViewById(R.id.void_confirm)).getText().toString());

        // A voided order leaves the list, so row() gives null.
        tab = back(succeeded(confirm(item, null)));
        assertEquals("Voided", status(payRef));
        assertNull(row(tab, payRef));
    }

    @Test
    public void capturesAnAuthorizedOrderForLess() throws Exception {
        String payRef = pay("20.00", "H", "R2");
        VoidTab tab = search(openTab(1, VoidTab.class));
        assertEquals("20.00 344 R2 Authorized [Capture]", row(tab, payRef));

        // Capturing 15.00 of an authorized 20.00 gives Accepted_Adj; the row then shows 15.00 and
        // offers Refund.
        tab = back(succeeded(confirm(open(tab, payRef), "15.00")));
        assertEquals("Accepted_Adj", status(payRef));
        assertEquals("15.00 344 R2 Accepted (adjusted) [Refund]", row(tab, payRef));
    }

    @Test
    public void refundsPartOfASettledOrder() throws Exception {
        String payRef = pay("30.00", "N", "R3");
        gateway.settle(DEMO);
        VoidTab tab = search(openTab(1, VoidTab.class));
        assertEquals("30.00 344 R3 Accepted [Refund]", row(tab, payRef));
        Item item = open(tab, payRef);
        assertEquals("Confirm refund", ((Button) item.findViewById(R.id.void_confirm)).getText().toString());

        // Refunding 10.00 of a settled 30.00 gives PartialRefunded, and the order leaves the list.
        tab = back(succeeded(confirm(item, "10.00")));
        assertEquals("PartialRefunded", status(payRef));
        assertNull(row(tab, payRef));
    }

    @Test
    public void refusesARefundAboveTheOriginalAmount() throws Exception {
        String payRef = pay("30.00", "N", "R4");
        gateway.settle(DEMO);
        Item item = open(search(openTab(1, VoidTab.class)), payRef);
        ((TextView) item.findViewById(R.id.edtnewAmount)).setText("30.01");
        item.findViewById(R.id.void_confirm).performClick();
        // Idling the main looper runs the click's posted work, so the toast exists before it is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.amount_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Accepted", status(payRef));
    }

    @Test
    public void showsTheGatewaysRefusal() throws Exception {
        String payRef = pay("20.00", "H", "R5");
        DialogResult result = Robolectric.buildActivity(DialogResult.class,
                confirm(open(search(openTab(1, VoidTab.class)), payRef), "25.00")).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.dlgresult_fail).getVisibility());
        assertEquals("Invalid amount", ((TextView) result.findViewById(R.id.dlgtxtErrorMsg)).getText().toString());
        assertEquals("Authorized", status(payRef));
    }

    @Test
    public void checksTheRefundAmountOnEveryConfirm() throws Exception {
        String payRef = pay("30.00", "N", "R6");
        gateway.settle(DEMO);
        Item item = open(search(openTab(1, VoidTab.class)), payRef);
        // "." gets "Please set amount", and "0" passes locally but the started DialogResult
        // carries result "fail". A third confirm with 30.01 gets amount_error again, so each
        // confirm is checked anew.
        assertEquals("Please set amount", refused(item, "."));
        assertEquals("fail", confirm(item, "0").getStringExtra("result"));
        assertEquals(app.getString(R.string.amount_error), refused(item, "30.01"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Accepted", status(payRef));
    }

    @Test
    public void unreachableGatewayShowsANetworkError() throws Exception {
        VoidTab tab = openTab(1, VoidTab.class);
        // The address is changed after the tab is open, so the search reads it when it runs. Port
        // 1 on localhost has nothing listening here, so the empty view shows network_error.
        app.getSharedPreferences(AppConstants.PREFS_SETTINGS, 0).edit().putString(AppConstants.KEY_PAY_GATE, "http://127.0.0.1:1/").commit();
        assertEquals(app.getString(R.string.network_error), ((TextView) search(tab).findViewById(R.id.empty_view)).getText().toString());
    }

    /** Types the amount and confirms; the toast that refuses it (no request is sent). */
    String refused(Item item, String amount) {
        // Clearing the shadow's toasts means a confirm that shows no toast returns null, not an
        // earlier one.
        ShadowToast.reset();
        ((TextView) item.findViewById(R.id.edtnewAmount)).setText(amount);
        item.findViewById(R.id.void_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the search (today's orders by default) and waits for the list or its message. */
    static VoidTab search(VoidTab tab) throws Exception {
        tab.findViewById(R.id.btn_search).performClick();
        return shown(tab);
    }

    static VoidTab shown(VoidTab tab) throws Exception {
        ListView list = (ListView) tab.findViewById(R.id.listView1);
        // getCount includes header views, so this waits for more than one entry or for the empty
        // view, whichever the fetch leads to.
        LooperEvents.waitFor(() -> list.getCount() > 1 || tab.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        return tab;
    }

    /** The row of an order as it shows: amount, currency, merchant ref, status and action; null when not listed. */
    static String row(VoidTab tab, String payRef) {
        ListView list = (ListView) tab.findViewById(R.id.listView1);
        // Header rows are skipped, and a hidden list counts as not listed. The action is appended
        // in brackets only while its button is visible.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() && list.isShown(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            Button action = (Button) row.findViewById(R.id.btnAction);
            if (text(row, R.id.pref).equals(payRef)) {
                return text(row, R.id.amount) + " " + text(row, R.id.currCode) + " " + text(row, R.id.mref) + " "
                        + text(row, R.id.status) + (action.getVisibility() == View.VISIBLE ? " [" + action.getText() + "]" : "");
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the order's row; the group then shows Item. */
    Item open(VoidTab tab, String payRef) {
        ListView list = (ListView) tab.findViewById(R.id.listView1);
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.pref).equals(payRef)) {
                // Every row whose pref matches is clicked; the group's current child must then be
                // an Item showing that payRef.
                list.performItemClick(row, i, i);
            }
        }
        Item item = (Item) child(group());
        assertEquals(payRef, ((TextView) item.findViewById(R.id.edtPayRef)).getText().toString());
        return item;
    }

    /** Confirms the order's action, with a new amount where one is given; returns the DialogResult started. */
    Intent confirm(Item item, String amount) throws Exception {
        if (amount != null) {
            ((TextView) item.findViewById(R.id.edtnewAmount)).setText(amount);
        }
        item.findViewById(R.id.void_confirm).performClick();
        return nextStarted();
    }

    DialogResult succeeded(Intent result) {
        DialogResult dialog = Robolectric.buildActivity(DialogResult.class, result).setup().get();
        // A visible dlgresult_suc panel is the success case.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dlgresult_suc).getVisibility());
        return dialog;
    }

    /** OK on the result: back to the list, which is fetched again. */
    VoidTab back(DialogResult dialog) throws Exception {
        dialog.findViewById(R.id.dlgresult_OK).performClick();
        // Result code 1 goes back to the group, which then shows VoidTab again; shown() waits for
        // the refetch.
        returnResult(dialog, 1);
        return shown((VoidTab) child(group()));
    }
}
