/*
 * Callbacks through which command replies, errors, cancellation and completion reach the caller.
 */
package com.test.ipos;

public interface CommCallback {
	void onCleanup();

	void onError(int code, String msg);

	void onData(byte[] data, int flag);

	void onCancel();
	
	void onComplete();
}
