/*
 * Runs IposController under Robolectric with an IposCallBack that records each callback as text in
 * a LooperEvents queue; errors carry both a numeric code and its name. setUp clears the ipos.card
 * property and waits for the controller's jni field. The tests cover refused commands, a read that
 * waits until stopCmd, and the music-stream volume after a stop.
 */
package com.welbera.ipos;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.ralvolix.mposplus.LooperEvents;
import com.ralvolix.mposplus.MposTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(MposTestRunner.class)
public class IposControllerTest {
    private static final byte[] READ_CARD = {(byte) 0xFF, (byte) 0xFF, 0, 0, 0};
    private static final byte[] GET_CHALLENGE = {0, (byte) 0x84, 0, 0, 4};

    private final LooperEvents events = new LooperEvents();
    private final IposCallBack callback = new IposCallBack() {
        public void onConfigured() { events.add("configured"); }
        public void onError(int code, String message) { events.add("error " + code + " " + message); }
        public void onReceive(byte[] data, int flag) { events.add("receive " + data.length); }
        public void onStopped() { events.add("stopped"); }
        public void onTimeout() { events.add("timeout"); }
    };
    private IposController controller;

    @Before
    public void setUp() throws InterruptedException {
        System.clearProperty("ipos.card");
        controller = new IposController(RuntimeEnvironment.getApplication(), callback);
        LooperEvents.waitFor(() -> controller.jni != null); // the library loads on the controller's own thread
    }

    @Test
    public void emptyApduNegativeTimeoutAndBusyAreRefused() throws InterruptedException {
        controller.sendCmd(new byte[0], 1);
        assertEquals("error -401 APDU_ERROR", events.next());
        // In the three-argument form the second argument is the timeout and the third the flag.
        controller.sendCmd(READ_CARD, -1, 1);
        assertEquals("error -501 PARAMETER_ERROR", events.next());
        controller.sendCmd(READ_CARD, 30, 1); // no card: the reader waits
        // The two-argument form is refused too while the 30-timeout read waits.
        controller.sendCmd(READ_CARD, 1);
        assertEquals("error -201 THREAD_ILLEGAL_OPERATION", events.next());
        controller.stopCmd();
        assertEquals("stopped", events.next());
    }

    @Test
    public void stopWhileIdleThenCommandRestoresTheVolume() throws InterruptedException {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 4 is set before stopCmd on an idle controller; after the next command the first
        // event is stopped, and the stream reads 4 again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        controller.stopCmd();
        controller.sendCmd(GET_CHALLENGE, 1);
        assertEquals("stopped", events.next());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
