/*
 * Turns the messages that IposManager's threads post into CommCallback calls on the looper given
 * at construction, so callbacks run on that thread rather than on the worker threads. The what
 * code picks one callback; MSG_DATA and MSG_ERROR also read arg1 and obj, which the sender fills
 * in before posting, and unknown codes are ignored.
 */
package com.test.ipos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CommandHandler extends Handler {
    private static final String logTag = CommandHandler.class.getSimpleName();
    public static final int MSG_DATA = 0;
    public static final int MSG_CLEANUP = 1;
    public static final int MSG_STOP = 2;
    public static final int MSG_ERROR = 3;
    public static final int MSG_END = 4;
    
    private CommCallback callback = null;

    public CommandHandler(Looper looper, CommCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_DATA:
            byte[] result = (byte[]) msg.obj;
            int flag = msg.arg1;
             this.callback.onData(result, flag);
            break;
        case MSG_CLEANUP:
            this.callback.onCleanup();
            break;
        case MSG_STOP:
            this.callback.onCancel();
            break;
        case MSG_ERROR:
            int error = msg.arg1;
            // obj must not be null here; every error path in IposManager passes a string, at worst
            // an empty one.
            String message = msg.obj.toString();
            this.callback.onError(error, message);
            break;
        case MSG_END:
            this.callback.onComplete();
            break;
        default:
            break;
        }
        super.handleMessage(msg);

    }

}
