/*
 * Reacts to headset plug broadcasts by applying or undoing the per-phone audio settings that
 * IposController holds. Each broadcast builds a fresh controller with the stored callback. An
 * intent whose state extra is 1 counts as plugged in and starts configuration; any other state, or
 * a missing extra, restores the settings.
 */
package com.welbera.ipos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HeadSetReceiver extends BroadcastReceiver {

    private IposController iposController;

    private static final String TAG = HeadSetReceiver.class.getSimpleName();

    private IposCallBack iposCallBack;
    public static boolean isPlugin = true;

    public HeadSetReceiver(IposCallBack iposCallBack) {
        this.iposCallBack = iposCallBack;
    }

    public static final int READ_DEV_INFO = 0;// 读设备信息
    public static final int GET_RAN = 2; // 获取随即数apdu
    public static final int DEV_AUTH = 3;

    byte[] outdata = new byte[512];
    char[] asci = new char[1024];

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A new controller per broadcast also clears the static isRunning flag in its constructor,
        // which affects every controller.
        iposController = new IposController(context, iposCallBack);
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            if (intent.getIntExtra("state", 0) == 1) {
                Log.e(TAG, "设备插入，进行配置");
                iposController.setConfiguration();
            } else {
                Log.e(TAG, "设备拔出，恢复配置");
                iposController.recoverConfiguration();
            }
        }
    }
}
