/*
 * Hosts the transaction history screens as child activities of a tab, starting with HistoryTab.
 * AppConstants.historyDepth tells the back handler whether a child screen sits above HistoryTab.
 * At depth 0 the user is asked to confirm exiting the app; otherwise the top child is popped and
 * the depth lowered. Results for request code 1 are handed to the current child.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class HistoryGroup extends TabGroupActivity {
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 1 with RESULT_OK is forwarded, and the current child must be a
		// History_Item for the cast to succeed.
		case (1):
			if (resultCode == Activity.RESULT_OK) {
				History_Item currentActivity = (History_Item) getLocalActivityManager()
						.getCurrentActivity();
				currentActivity.onActivityResult(requestCode, resultCode, data);
			}
		default:
			break;
		}
	}

	/* onBackPressed Event Handler */
	@Override
	public void onBackPressed() {
		if (AppConstants.historyDepth == 0) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this).setIcon(
					android.R.drawable.ic_dialog_alert).setTitle(
					getString(R.string.exit_app)); // double check for exit
			adb.setMessage(getString(R.string.are_you_sure));

			// Listener of Yes
			adb.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The result goes to the hosting activity when there is one, otherwise
							// to this group; the process is then killed.
							if (getParent() == null) {
								setResult(Activity.RESULT_OK);
							} else {
								getParent().setResult(Activity.RESULT_OK);
							}
							android.os.Process.killProcess(android.os.Process
									.myPid());
							finish();
						}
					});

			// Listener of No
			adb.setNegativeButton(getString(R.string.no), null);
			adb.show();

		} else {
			super.onBackPressed();
			AppConstants.historyDepth--;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on restore so the first child is not started a second time.
		if (savedInstanceState == null) {
			Intent myIntent = getIntent();
			Intent intent = new Intent();
			intent.setClass(HistoryGroup.this, HistoryTab.class);
			intent.putExtra("merchantId",myIntent.getStringExtra("merchantId")); //Pass merchantId to HistoryTab
			intent.putExtra("merName", myIntent.getStringExtra("merName")); 
			this.startChildActivity("HistoryTab", intent);

		}
	}
}
