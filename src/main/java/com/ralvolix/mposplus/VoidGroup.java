/*
 * A tab group that starts VoidTab as its root child and passes on the merchantId and merName
 * extras. The shared static tabDepth counts how far below the root the current child is. The back
 * key uses it to decide between an exit prompt and popping a child. Results for request code 1 go
 * to the current child.
 */
package com.ralvolix.mposplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class VoidGroup extends TabGroupActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// VoidTab is started only on a fresh creation, not when the activity is restored from
		// saved state.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			Intent i = new Intent();
			i.setClass(this, VoidTab.class);
			i.putExtra("merchantId", intent.getStringExtra("merchantId"));
			i.putExtra("merName", intent.getStringExtra("merName"));
			startChildActivity("VoidTab", i);
		}
	}

	@Override
	public void onBackPressed() {
		// The static voidFlag is cleared on every back press, before either branch runs.
		AppConstants.voidFlag = false;
		// A depth of 0 means the root VoidTab is showing, so back asks whether to exit the app
		// instead of popping a child.
		if (AppConstants.tabDepth == 0) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getString(R.string.exit_app))
					.setMessage(getString(R.string.are_you_sure))
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (getParent() == null) {
										// The result goes to the parent when this group is
										// embedded, otherwise to this activity.
										setResult(RESULT_OK);
									} else {
										getParent().setResult(RESULT_OK);
									}
									//Exit the whole app.
									android.os.Process.killProcess(android.os.Process.myPid());
									finish();
								}

							}).setNegativeButton(getString(R.string.no), null)
					.show();
		} else {
			// The depth is decremented before the parent class handles the back press for the
			// child.
			AppConstants.tabDepth--;
			super.onBackPressed();
		}
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
	 	switch(requestCode) {
	 	 case 1:
	 		 // The result is forwarded only when it is OK and a child below the root is showing.
	 		 if( resultCode == RESULT_OK && AppConstants.tabDepth != 0 ){
	 	 		
	             // The current child must be an Item, or this cast throws a ClassCastException.
	             Item currentActivity = (Item) getLocalActivityManager().getCurrentActivity();
	           currentActivity.onActivityResult(requestCode, resultCode, data);
	 	 	  }
	 	 }
	}

	
}
