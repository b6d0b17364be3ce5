/*
 * An Activity that registers as an IposCallBack but leaves all five callbacks empty, so
 * configuration, received data, errors, stops and timeouts are ignored.
 */
package com.ralvolix.mposplus;

import android.app.Activity;

import com.welbera.ipos.IposCallBack;

public class Test extends Activity implements IposCallBack {
	

	@Override
	public void onConfigured() {
		
	}

	@Override
	public void onError(int errorCode, String message) {
		
	}

	@Override
	public void onReceive(byte[] data, int len) {
		
	}

	@Override
	public void onStopped() {
		
	}

	@Override
	public void onTimeout() {
		
	}

}
