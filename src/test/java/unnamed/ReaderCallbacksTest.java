/*
 * Runs TimeoutTask directly against a MobileReader opened before each test and checks the status
 * it reports: TIMER_OUT while the reader is open, nothing once an unplug has closed it.
 */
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

/** The MS22x SDK's TimeoutTask in an opened reader, and after UnplugListener closed it. */
@RunWith(MposTestRunner.class)
public class ReaderCallbacksTest {

    /**
     * poll() returns null at once when the queue is empty, which the last check relies on.
     */
    private final BlockingQueue<ReaderStatus> statuses = new LinkedBlockingQueue<>();
    private MobileReader reader;

    @Before
    public void openReader() {
        // open() returns false unless a wired headset is on, so the reader is plugged in first.
        Ms22xCustomer.plugIn();
        reader = new MobileReader(RuntimeEnvironment.getApplication());
        reader.setOnDataListener(statuses::add);
        assertTrue(reader.open(true));
    }

    @After
    public void closeReader() {
        reader.close();
    }

    @Test
    public void timeoutReportsTimerOut() {
        // open() schedules its own TimeoutTask only after 20000 ms, so the test runs one itself;
        // run() must add TIMER_OUT before returning, since poll() does not wait.
        new TimeoutTask(reader).run();
        assertEquals(ReaderStatus.TIMER_OUT, statuses.poll());

        // once the reader is unplugged the timeout is silent
        Ms22xCustomer.unplug();
        // Idling the main looper delivers pending broadcasts, so the unplug handling has run
        // before the queue is polled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReaderStatus.DEVICE_PLUGOUT, statuses.poll());
        assertFalse(MobileReader.isDeviceOpened(reader));
        new TimeoutTask(reader).run();
        assertNull(statuses.poll());
    }
}
