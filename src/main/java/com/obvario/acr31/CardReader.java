package com.obvario.acr31;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * This class reads the ACR31 through the audio jack. A thread records the audio, BitDecoder
 * turns the samples into bytes, FrameReader cuts them into frames, and each frame whose CRC16
 * holds is parsed and handed to the listener on the main thread.
 */
public class CardReader {
	/**
	 * The sample rate in Hz.
	 */
	public static final int SAMPLE_RATE = 44100;

	/**
	 * The message type of a track data frame.
	 */
	public static final int MESSAGE_TYPE_TRACK_DATA = 0x50;

	/**
	 * The message type of a status frame.
	 */
	public static final int MESSAGE_TYPE_STATUS = 0x80;

	/**
	 * The message type of a result (acknowledgement) frame.
	 */
	public static final int MESSAGE_TYPE_RESULT = 0x82;

	/**
	 * The listener of the data that the reader sends.
	 */
	public interface OnDataAvailableListener {
		/**
		 * Called when error-free track data is available.
		 * 
		 * @param trackData
		 *            the track data.
		 */
		void onTrackDataAvailable(TrackData trackData);

		/**
		 * Called when a result is available.
		 * 
		 * @param result
		 *            the result.
		 */
		void onResultAvailable(Result result);

		/**
		 * Called when the status is available.
		 * 
		 * @param status
		 *            the status.
		 */
		void onStatusAvailable(Status status);

		/**
		 * Called when a frame is bad.
		 * 
		 * @param errorCode
		 *            Result.ERROR_INVALID_CHECKSUM if the CRC16 of the frame fails, else the
		 *            track error code of the track data (track 1 first), with bit 0x80 set.
		 */
		void onError(int errorCode);
	}

	/**
	 * The handler of the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The listener.
	 */
	private volatile OnDataAvailableListener listener;

	/**
	 * The recording thread. null if the reader is stopped.
	 */
	private volatile Thread recordThread;

	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            the listener.
	 */
	public void setOnDataAvailableListener(OnDataAvailableListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts reading the audio on a new thread.
	 */
	public void start() {
		if (recordThread == null) {
			recordThread = new Thread(new Runnable() {
				@Override
				public void run() {
					record();
				}
			}, "CardReader");
			recordThread.start();
		}
	}

	/**
	 * Stops reading the audio. The recording thread ends after its current read.
	 */
	public void stop() {
		recordThread = null;
	}

	/**
	 * Records the audio until the reader is stopped.
	 */
	private void record() {
		BitDecoder bitDecoder = new BitDecoder();
		FrameReader frameReader = new FrameReader();
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		short[] buffer = new short[bufferSize / 2];

		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.startRecording();
			while (recordThread == Thread.currentThread()) {
				int count = audioRecord.read(buffer, 0, buffer.length);
				for (int i = 0; i < count; i++) {
					// A positive sample is a 1 bit.
					Integer b = bitDecoder.decodeBit(buffer[i] > 0 ? 1 : 0);
					byte[] frame = (b == null) ? null : frameReader.feed(b);
					if (frame != null) {
						processFrame(frame);
					}
				}
			}
			audioRecord.stop();
		}
		audioRecord.release();
	}

	/**
	 * Checks the CRC16 of a frame and hands its data to the listener.
	 * 
	 * @param frame
	 *            the frame: '#', the length (2 bytes, high byte first), the message type, the
	 *            fields and the CRC16 of all the preceding bytes (2 bytes, high byte first).
	 */
	private void processFrame(final byte[] frame) {
		CRC16 crc = new CRC16();
		crc.update(frame, 0, frame.length - 2);
		int checksum = ((frame[frame.length - 2] & 0xFF) << 8)
				| (frame[frame.length - 1] & 0xFF);
		if (crc.getValue() != checksum) {
			post(Result.ERROR_INVALID_CHECKSUM, null);
			return;
		}

		switch (frame[3] & 0xFF) {
		case MESSAGE_TYPE_TRACK_DATA:
			TrackData trackData = new TrackData(frame);
			if (trackData.getTrack1ErrorCode() != TrackData.TRACK_ERROR_SUCCESS) {
				post(trackData.getTrack1ErrorCode(), null);
			} else if (trackData.getTrack2ErrorCode() != TrackData.TRACK_ERROR_SUCCESS) {
				post(trackData.getTrack2ErrorCode(), null);
			} else {
				post(0, trackData);
			}
			break;

		case MESSAGE_TYPE_STATUS:
			post(0, new Status(frame));
			break;

		case MESSAGE_TYPE_RESULT:
			post(0, new Result(frame));
			break;
		}
	}

	/**
	 * Hands an error or data to the listener on the main thread.
	 * 
	 * @param errorCode
	 *            the error code, used when data is null.
	 * @param data
	 *            the TrackData, Status or Result.
	 */
	private void post(final int errorCode, final Object data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnDataAvailableListener l = listener;
				if (l == null) {
					return;
				}
				if (data instanceof TrackData) {
					l.onTrackDataAvailable((TrackData) data);
				} else if (data instanceof Status) {
					l.onStatusAvailable((Status) data);
				} else if (data instanceof Result) {
					l.onResultAvailable((Result) data);
				} else {
					l.onError(errorCode);
				}
			}
		});
	}
}
