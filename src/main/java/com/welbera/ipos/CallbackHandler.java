/*
 * Delivers results from worker threads to an IposCallBack on the thread of the looper it is built
 * with; IposController builds it on the main looper, so the callbacks run there. Each message's
 * what picks one of five callback methods, and arg1 and obj carry the payload for the two
 * callbacks that take arguments.
 */
package com.welbera.ipos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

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
        // IposController sets what to these same constants.
        switch (msg.what) {
            case onReceive:
                // Receive messages carry in obj the response bytes, already cut to their real
                // length by SendCmdThread, and in arg1 the flag the caller passed to sendCmd.
                byte[] recData = (byte[]) msg.obj;
                int flag = msg.arg1;
                this.iposCallBack.onReceive(recData, flag);
                break;
            case onTimeout:
                this.iposCallBack.onTimeout();
                break;
            case onStopped:
                this.iposCallBack.onStopped();
                break;
            case onError:
                int errorCode = msg.arg1;
                // obj must be non-null here; sendErrorMessage stores the error constant's name as
                // a String.
                String errorInfo = msg.obj.toString();
                this.iposCallBack.onError(errorCode, errorInfo);
                break;
            case onConfigured:
                this.iposCallBack.onConfigured();
                break;
            default:
                Log.e(TAG, "there is no the method!");
        }
        super.handleMessage(msg);
    }
}
