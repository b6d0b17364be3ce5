/*
 * Runs a CardReader on AcrCustomer's audio and collects every callback, whichever kind, into a
 * single list in the order they arrive. The test can then check both the order of the frames and
 * the fields each one decodes to.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ralvolix.mposplus.LooperEvents;
import com.ralvolix.mposplus.MposTestRunner;

@RunWith(MposTestRunner.class)
public class CardReaderTest {
	private final CardReader reader = new CardReader();
	private final List<Object> received = new ArrayList<Object>();

	/**
	 * Call play before start; the test waits until count callbacks have arrived.
	 */
	private List<Object> start(int count) throws InterruptedException {
		reader.setOnDataAvailableListener(new CardReader.OnDataAvailableListener() {
			public void onTrackDataAvailable(TrackData trackData) {
				received.add(trackData);
			}

			public void onResultAvailable(Result result) {
				received.add(result);
			}

			public void onStatusAvailable(Status status) {
				received.add(status);
			}

			public void onError(int errorCode) {
				received.add(errorCode);
			}
		});
		reader.start();
		LooperEvents.waitFor(() -> received.size() >= count);
		// The size is checked against count, so any callback beyond the ones expected fails the
		// test.
		assertEquals(count, received.size());
		return received;
	}

	@After
	public void stopReader() {
		// Stopping after each test keeps one reader's recording from carrying over into the next
		// test.
		reader.stop();
	}

	@Test
	public void statusAndResultFramesReachTheirCallbacks() throws Exception {
		// The status frame's fields 2, 60 and 0, of which 60 has to come back as the sleep
		// timeout; the result frame carries only its error code.
		AcrCustomer.play(AcrCustomer.frame(CardReader.MESSAGE_TYPE_STATUS, (byte) 2, (byte) 60, (byte) 0),
				AcrCustomer.frame(CardReader.MESSAGE_TYPE_RESULT, (byte) Result.ERROR_INVALID_COMMAND));
		List<Object> data = start(2);
		assertEquals(60, ((Status) data.get(0)).getSleepTimeout());
		assertEquals(Result.ERROR_INVALID_COMMAND, ((Result) data.get(1)).getErrorCode());
	}
}
