package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gdseed.mobilereader.MobileReader;
import com.gdseed.mobilereader.MobileReader.ReaderStatus;
import com.gdseed.mobilereader.Ms22xCustomer;
import com.ralvolix.mposplus.MposTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The MS22x SDK's own parts (ReceiveCallback, TimeoutTask, UnplugListener) in an opened reader. */
@RunWith(MposTestRunner.class)
public class ReaderCallbacksTest {

    private final BlockingQueue<ReaderStatus> statuses = new LinkedBlockingQueue<>();
    private MobileReader reader;

    @Before
    public void openReader() {
        Ms22xCustomer.plugIn();
        reader = new MobileReader(RuntimeEnvironment.getApplication());
        reader.setOnDataListener(statuses::add);
        assertTrue(reader.open(true));
    }

    @After
    public void closeReader() {
        reader.close();
    }

    private void expect(ReaderStatus... expected) throws InterruptedException {
        for (ReaderStatus status : expected) {
            assertEquals(status, statuses.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void swipeDecodesIntoThePayload() throws Exception {
        Ms22xCustomer.swipe("4111111111111111", "2812", "SMITH/JOHN");
        expect(ReaderStatus.BEGIN_RECEIVE, ReaderStatus.END_RECEIVE, ReaderStatus.DECODE_OK);
        byte[] buffer = new byte[1024];
        assertEquals(129, reader.read(buffer));
        assertEquals(96, buffer[0]);
        assertEquals(64, buffer[2]);
        assertEquals(3, buffer[128]);
    }

    @Test
    public void recordingWithoutDataIsAReceiveError() throws Exception {
        short[] hum = new short[22050];
        for (int i = 0; i < hum.length; i++) {
            hum[i] = (short) (10000 * Math.sin(2 * Math.PI * 1000 * i / 44100));
        }
        Ms22xCustomer.play(hum);
        expect(ReaderStatus.BEGIN_RECEIVE, ReaderStatus.END_RECEIVE, ReaderStatus.RECEIVE_ERROR);
    }

    @Test
    public void timeoutReportsTimerOut() {
        new TimeoutTask(reader).run();
        assertEquals(ReaderStatus.TIMER_OUT, statuses.poll());
    }

    @Test
    public void unplugReportsPlugOutAndSilencesTheTimeout() {
        Ms22xCustomer.unplug();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReaderStatus.DEVICE_PLUGOUT, statuses.poll());
        assertFalse(MobileReader.isDeviceOpened(reader));
        new TimeoutTask(reader).run();
        assertNull(statuses.poll());
    }
}
