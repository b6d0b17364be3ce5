/*
 * STAND-IN for the card reader SDK's own swipe screen, which came with the reader's SDK and cannot
 * be had here. ManualSwipeFragment's Scan starts it; it only shows the swipe prompt and does no
 * reader work and returns no result. Back closes it.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AbstractMessage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setText(R.string.swipe_card);
        setContentView(prompt);
    }
}
