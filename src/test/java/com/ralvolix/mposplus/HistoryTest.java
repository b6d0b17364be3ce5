/*
 * Tests the History tab on top of OrdersTestBase. Orders are paid first through pay();
 * HistoryTab's search then opens History_List in the tab group. Clicking a row opens History_Item,
 * and back returns to the list. search() idles the looper before clicking, then waits because
 * results arrive from background work. It stops waiting once the empty view has left its
 * please-wait text or has been hidden.
 */
package com.ralvolix.mposplus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The History tab: HistoryTab's search, History_List, History_Item and back. */
public class HistoryTest extends OrdersTestBase {

    @Test
    public void findsOrdersPaidEarlierByStatusAndOpensOne() throws Exception {
        // One order is paid with payType N and one with H. Only the H order, for 20.00, should
        // appear under Authorized.
        pay("12.50", "N", "R1");
        String payRef = pay("20.00", "H", "R2");
        HistoryTab tab = openTab(2, HistoryTab.class);
        ((Spinner) tab.findViewById(R.id.spinner2)).setSelection(2); // Authorized
        History_List list = search(tab);
        ListView rows = (ListView) list.findViewById(R.id.llist);
        assertEquals(1, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // A row reads currency, amount and status, with three spaces before the status.
        assertEquals("HKD 20.00   Authorized", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        rows.performItemClick(row, 0, 0);
        // Clicking the row puts History_Item in the group, showing the details of the order paid
        // second.
        History_Item item = (History_Item) child(group());
        assertEquals(payRef, text(item, R.id.edtPayRef));
        assertEquals("R2", text(item, R.id.edtMerRef));
        assertEquals("20.00", text(item, R.id.edtAmount));
        assertEquals("4111********1111", text(item, R.id.edtCardNo));
        assertEquals("AMY LEE", text(item, R.id.edtCardHolder));
        assertEquals("Authorized", text(item, R.id.edtStatus));

        item.onBackPressed();
        assertEquals(History_List.class, child(group()).getClass());
        // Going back from the item must leave historyDepth at 1.
        assertEquals(1, AppConstants.historyDepth);
    }

    @Test
    public void saysWhenNoOrderMatches() throws Exception {
        pay("12.50", "N", "R1");
        HistoryTab tab = openTab(2, HistoryTab.class);
        ((TextView) tab.findViewById(R.id.refno)).setText("9999999");
        History_List list = search(tab);
        assertEquals(app.getString(R.string.noResFound), text(list, R.id.empty_view));
        // With no match, the list is hidden and the empty view shows noResFound instead of
        // please_wait.
        assertEquals(View.GONE, list.findViewById(R.id.llist).getVisibility());
    }

    @Test
    public void refusesAFromDateAfterTheToDate() throws Exception {
        HistoryTab tab = openTab(2, HistoryTab.class);
        // The from date is set one day (86 400 000 ms) ahead of now, in dd/MM/yyyy.
        String tomorrow = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        ((TextView) tab.findViewById(R.id.fromdate)).setText(tomorrow);
        tab.findViewById(R.id.btnsearch).performClick();
        assertEquals(app.getString(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
        // The search is refused with a toast, and the tab stays in the group with no list opened.
        assertSame(tab, child(group()));
    }

    /** Runs the search and waits for History_List to show its rows or its message. */
    History_List search(HistoryTab tab) throws Exception {
        // Pending main-looper work runs before the click.
        shadowOf(getMainLooper()).idle();
        tab.findViewById(R.id.btnsearch).performClick();
        History_List list = (History_List) child(group());
        // Done when the empty view no longer reads please_wait or is no longer visible. This
        // covers both outcomes: rows hide the empty view, and no match replaces its text.
        LooperEvents.waitFor(() -> !text(list, R.id.empty_view).equals(app.getString(R.string.please_wait))
                || list.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE);
        return list;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
