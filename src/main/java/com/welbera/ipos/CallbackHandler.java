package com.welbera.ipos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Delivers messages on the given looper as callback calls; IposController builds it on the main
 * looper, so callbacks run on the main thread.
 */
public class CallbackHandler extends Handler {
    private static final String TAG = CallbackHandler.class.getSimpleName();
    public static final int onReceive = 0;
    public static final int onTimeout = 1;
    public static final int onStopped = 2;
    public static final int onError = 3;
    public static final int onConfigured = 4;

    private IposCallBack iposCallBack;

    public CallbackHandler(Looper looper, IposCallBack iposCallBack) {
        super(looper);
        this.iposCallBack = iposCallBack;
    }

    @Override
    public void handleMessage(Message msg) {
        // Case values equal the public constants, but senders set what as bare numbers, so keep
        // both in step.
        switch (msg.what) {
            case 0:
                byte[] recData = (byte[]) msg.obj;
                int flag = msg.arg1;
                this.iposCallBack.onReceive(recData, flag);
                break;
            case 1:
                this.iposCallBack.onTimeout();
                break;
            case 2:
                this.iposCallBack.onStopped();
                break;
            case 3:
                int errorCode = msg.arg1;
                String errorInfo = msg.obj.toString();
                this.iposCallBack.onError(errorCode, errorInfo);
                break;
            case 4:
                this.iposCallBack.onConfigured();
                break;
            default:
                Log.e(TAG, "there is no the method!");
        }
        super.handleMessage(msg);
    }
}
