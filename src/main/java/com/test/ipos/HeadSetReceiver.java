/*
 * Reacts to headset plug broadcasts by running IposManager's model-specific startup check on plug
 * and undoing those settings on unplug. Each broadcast builds a new IposManager with the callback
 * given at construction, so the check's MSG_END and any errors reach that callback.
 */
package com.test.ipos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadSetReceiver extends BroadcastReceiver {

    public static final int MODE_IDLE = 0;
    public static final int MODE_RECORD = 2;
    public static final int MODE_PLAY = 3;
    private static final String logTag = HeadSetReceiver.class.getSimpleName();
    public static boolean enabled = true;
    byte[] readBuffer = new byte[512];
    char[] charBuffer = new char[1024];
    private IposManager ipos;
    private CommCallback callback;

    public HeadSetReceiver(CommCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Building a manager also starts its background library load and clears the shared busy
        // flag.
        ipos = new IposManager(context, callback);
        //耳机插拔的处理
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state extra defaults to 0 and is handled as an unplug.
            int state = intent.getIntExtra("state", 0);
            if (state == 1) {
                //耳机插入
                ipos.startupCheck();
            } else {
                //耳机拔出
                ipos.applyDeviceSettings();
            }
        }
    }
}
