package com.welbera.ipos;

/**
 * Callbacks of the iPOS reader, delivered on the main thread by CallbackHandler.
 */
public interface IposCallBack {
	void onConfigured();

	void onError(int errorCode, String message);

	void onReceive(byte[] data, int len);

	void onStopped();

	void onTimeout();
}
