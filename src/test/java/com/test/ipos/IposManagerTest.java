/*
 * Runs IposManager under Robolectric with a CommCallback that turns each callback into a line of
 * text in a LooperEvents queue, which every test reads in order through events.next(). setUp
 * clears the ipos.card system property and waits until the manager's comm is set. The tests treat
 * READ_CARD as finding no card, so it either times out or waits until cancelled, while
 * GET_CHALLENGE gets a reply.
 */
package com.test.ipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvolix.mposplus.LooperEvents;
import com.ralvolix.mposplus.MposTestRunner;
import com.welbera.ipos.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(MposTestRunner.class)
public class IposManagerTest {
    private static final byte[] GET_CHALLENGE = {0, (byte) 0x84, 0, 0, 4};
    private static final byte[] READ_CARD = {(byte) 0xFF, (byte) 0xFF, 0, 0, 0};

    private final LooperEvents events = new LooperEvents();
    /**
     * Events read as "data <HEX> <flag>", "error <code>", or the bare name of the callback.
     */
    private final CommCallback callback = new CommCallback() {
        public void onCleanup() { events.add("cleanup"); }
        public void onError(int code, String msg) { events.add("error " + code); }
        public void onData(byte[] data, int flag) {
            events.add("data " + new Util().bytesToHexString(data) + " " + flag);
        }
        public void onCancel() { events.add("cancel"); }
        public void onComplete() { events.add("complete"); }
    };
    private final Context context = RuntimeEnvironment.getApplication();
    private IposManager manager;

    @Before
    public void setUp() throws InterruptedException {
        System.clearProperty("ipos.card");
        manager = new IposManager(context, callback);
        LooperEvents.waitFor(() -> manager.comm != null); // the library loads on the manager's own thread
    }

    @Test
    public void replyReachesCallbackWithItsFlag() throws InterruptedException {
        // The third argument is a flag that comes back unchanged with the reply.
        manager.sendWithTimeout(GET_CHALLENGE, 2, 7);
        String reply = events.next();
        // Eight uppercase hex digits, then 9000, then the flag 7, all in one data event.
        assertTrue(reply, reply.matches("data [0-9A-F]{8}9000 7"));
    }

    @Test
    public void emptyCommandAndNegativeTimeoutAreRefused() throws InterruptedException {
        manager.sendAsync(new byte[0], 1);
        assertEquals("error " + IposManager.ERR_EMPTY_DATA, events.next());
        // A timeout of -1 is refused, while a timeout of 0 on a read is accepted and ends in
        // cleanup.
        manager.sendWithTimeout(READ_CARD, -1, 1);
        assertEquals("error " + IposManager.ERR_PARAMETER, events.next());
    }

    @Test
    public void cardReadWithoutCardTimesOutOrIsCancelledAndKeepsManagerBusy()
            throws InterruptedException {
        manager.sendWithTimeout(READ_CARD, 0, 1);
        assertEquals("cleanup", events.next()); // no card within the timeout
        manager.sendWithTimeout(READ_CARD, 30, 1);
        // Sent while the 30-timeout read still waits; cancelCommand then ends that read with a
        // single cancel event.
        manager.sendAsync(GET_CHALLENGE, 1);
        assertEquals("error " + IposManager.ERR_THREAD_BUSY, events.next());
        manager.cancelCommand();
        assertEquals("cancel", events.next());
    }

    @Test
    public void commandRefusedWhileAnotherManagerReadsLeavesTheManagerFree() throws InterruptedException {
        manager.sendWithTimeout(READ_CARD, 30, 1); // no card: the reader waits
        // JniCommunicate.busy is static, so it shows that the first manager holds the reader
        // before the second one sends.
        LooperEvents.waitFor(() -> JniCommunicate.busy);
        IposManager second = new IposManager(context, callback);
        second.sendAsync(GET_CHALLENGE, 1);
        assertEquals("error " + IposManager.ERR_COMMAND_ILLEGAL, events.next());
        // Sending again still gives ERR_COMMAND_ILLEGAL, not ERR_THREAD_BUSY, so the first refusal
        // left the second manager idle.
        second.sendAsync(GET_CHALLENGE, 1);
        assertEquals("error " + IposManager.ERR_COMMAND_ILLEGAL, events.next());
        manager.cancelCommand();
        assertEquals("cancel", events.next());
    }

    @Test
    public void headsetPlugRunsStartupCheckAndUnplugRevertsRate() throws InterruptedException {
        manager.registerHeadset(callback);
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertEquals("complete", events.next());
        assertEquals(4400, JniCommunicate.GetCommRate());
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // The unplug has no callback event to wait on, so idling the main looper runs the receiver
        // before the rate is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2200, JniCommunicate.GetCommRate());
        manager.unregisterHeadset();
    }
}
