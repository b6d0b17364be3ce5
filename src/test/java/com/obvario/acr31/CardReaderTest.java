package com.obvario.acr31;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import android.os.Looper;

import com.ralvolix.mposplus.MposTestRunner;

@RunWith(MposTestRunner.class)
public class CardReaderTest {
	private final CardReader reader = new CardReader();
	private final List<Object> received = new ArrayList<Object>();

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
		for (int i = 0; i < 1000 && received.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, received.size());
		return received;
	}

	@After
	public void stopReader() {
		reader.stop();
	}

	@Test
	public void swipeGivesTheEncryptedTrackText() throws Exception {
		AcrCustomer.swipe("4111111111111111", "2812", "DOE/JOHN");
		TrackData trackData = (TrackData) start(1).get(0);

		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("ACR31-AES128-KEY".getBytes(StandardCharsets.US_ASCII), "AES"),
				new IvParameterSpec(new byte[16]));
		String text = new String(cipher.doFinal(trackData.getTrackData()), StandardCharsets.US_ASCII);
		assertEquals("%B4111111111111111^DOE/JOHN^2812101?;4111111111111111=2812101?", text.replace("\0", ""));
	}

	@Test
	public void badCrcAndTrackErrorGiveErrors() throws Exception {
		AcrCustomer.play(AcrCustomer.badCrc(AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0)),
				AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0x80 | TrackData.TRACK_ERROR_LRC));
		assertEquals(List.of(Result.ERROR_INVALID_CHECKSUM, 0x80 | TrackData.TRACK_ERROR_LRC), start(2));
	}

	@Test
	public void statusAndResultFramesReachTheirCallbacks() throws Exception {
		AcrCustomer.play(AcrCustomer.frame(CardReader.MESSAGE_TYPE_STATUS, (byte) 2, (byte) 60, (byte) 0),
				AcrCustomer.frame(CardReader.MESSAGE_TYPE_RESULT, (byte) Result.ERROR_INVALID_COMMAND));
		List<Object> data = start(2);
		assertEquals(60, ((Status) data.get(0)).getSleepTimeout());
		assertEquals(Result.ERROR_INVALID_COMMAND, ((Result) data.get(1)).getErrorCode());
	}
}
