package com.ralvolix.mposplus;

import android.app.Activity;
import android.os.Bundle;

/**
 * The terms of use, opened from Home's menu.
 */
public class Terms extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.terms_of_use);
		setContentView(R.layout.activity_terms);
	}
}
