/*
 * Handles the player's noisy-audio-stream notification as a device unplug.
 */
package unnamed;

import com.gdseed.mobilereader.MobileReader;
import com.gdseed.mobilereader.MobileReaderPlayer;

/**
 * 拔出设备检测的callback
 */
public class UnplugListener implements MobileReaderPlayer.onNoisyAudioStreamListener{
  final MobileReader reader;
  public UnplugListener(MobileReader reader) {
    this.reader = reader;
  }

  @Override
  public void onReceiver() {
    if(MobileReader.getCallback(reader) != null){
      // The opened flag is cleared before DEVICE_PLUGOUT is sent, and both steps are skipped when
      // no callback is set.
      MobileReader.setDeviceOpened(reader, false);
      MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.DEVICE_PLUGOUT);
    }

  }
}
