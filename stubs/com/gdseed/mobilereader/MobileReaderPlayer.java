package com.gdseed.mobilereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Stand-in for the MS22x reader SDK's audio output side (com.gdseed.mobilereader), written from
 * its callers, not the vendor's code. It plays nothing; while the reader is open it tells the
 * onNoisyAudioStreamListener when audio becomes noisy, that is, when the reader leaves the jack.
 */
public class MobileReaderPlayer {

    public interface onNoisyAudioStreamListener {
        void onReceiver();
    }

    private final Context context;
    private final BroadcastReceiver noisyReceiver;

    MobileReaderPlayer(Context context, final onNoisyAudioStreamListener listener) {
        this.context = context;
        noisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onReceiver();
            }
        };
    }

    void start() {
        context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    void stop() {
        context.unregisterReceiver(noisyReceiver);
    }
}
