/*
 * Checks that the language picked in Settings shows on Home's four tab labels and on the Payment
 * tab's three buttons. shown() builds a new Home on tab 0 every time it is called. The text it
 * reads is therefore that of a Home created after the choice was made.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;

import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The language chosen in Settings, as Home's tabs and the Payment tab show it. */
public class LanguageTest extends MerchantSession {

    /** Home's tab labels, then the Payment tab's Sale, Authorize and Clear buttons. */
    private List<String> shown() {
        Home home = home(0);
        TabWidget tabs = home.getTabWidget();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
        }
        // The Payment tab is found by its "Payment" id in Home's LocalActivityManager.
        PaymentTab payment = (PaymentTab) home.getLocalActivityManager().getActivity("Payment");
        for (int id : new int[] { R.id.buttonSales, R.id.buttonAuthorize, R.id.buttonCLEAR }) {
            texts.add(((TextView) payment.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void chineseChosenInSettingsShowsOnHomeAndPaymentTab() {
        // List item 1 gives the traditional Chinese labels and item 2 the simplified ones. Each
        // list has seven strings: four tabs, then three buttons.
        choose(settings(), R.id.item2, 1);
        assertEquals(Arrays.asList("付款", "撤銷/請款", "記錄", "設定", "銷售", "預授權", "清除"), shown());
        choose(settings(), R.id.item2, 2);
        assertEquals(Arrays.asList("付款", "撤销/请款", "记录", "设置", "消费", "预授权", "清除"), shown());
    }
}
