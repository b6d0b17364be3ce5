/*
 * Runs an ACR31 audio-jack reader for the hosting activity, which must implement
 * AcrSubmitListener. The scan button starts the CardReader and shows a progress dialog. CardReader
 * delivers its callbacks on the main thread, so this fragment touches its views directly inside
 * them. A good swipe stops the reader, closes the dialog and hands the track data, as hex text, to
 * the activity. A CRC or track error only rewrites the dialog message, and the reader keeps
 * listening for another swipe. Pausing, or a cancel reported back from the dialog, stops the
 * reader and restores the scan label.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.obvario.acr31.CardReader;
import com.obvario.acr31.Result;
import com.obvario.acr31.Status;
import com.obvario.acr31.TrackData;
import com.welbera.ipos.util.Util;

/**
 * The ACR31 reader's screen: scan starts the reader and shows the progress dialog until a card is
 * swiped; a good swipe hands the hex of its encrypted track data to the activity, a bad one shows
 * its error and the reader waits for the next swipe.
 */
public class CardReaderFragment extends android.support.v4.app.Fragment implements CardReader.OnDataAvailableListener {

    /**
     * Tag of the progress dialog in the child fragment manager, used to find and dismiss an
     * earlier copy before showing it again.
     */
    private static final String FRAGMENT_TAG = "acrswipe";
    /**
     * Request code the progress dialog reports back with, through the target fragment set in
     * onCreateView.
     */
    private static final int REQUEST_SWIPE = 1;

    ProgressDialogFragment progressDialog = null;

    private AcrSubmitListener listener;

    private Button scanButton;
    private String scanLabel;
    private String stopLabel;

    /**
     * Created once in onCreate and reused across scans; start and stop only switch its recording
     * thread.
     */
    private CardReader reader;

    public static final CardReaderFragment newInstance(boolean manualEntry) {
        CardReaderFragment swipe = new CardReaderFragment();
        Bundle bdl = new Bundle();
        swipe.setArguments(bdl);
        return swipe;
    }

    public void resetScanButton() {
        scanButton.setEnabled(true);
        scanButton.setText(scanLabel);
    }

    /**
     * reader.stop sets the reader's thread to null, so the recording loop exits after its current
     * audio read. The button is then reset and the dialog closed. The isAdded check avoids
     * dismissing a dialog that was never shown or is already gone.
     */
    public void stopScanning() {
        reader.stop();
        resetScanButton();
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SWIPE:
                // Only a cancel stops the reader; any other result from the dialog leaves the scan
                // running.
                if (resultCode == Activity.RESULT_CANCELED) {
                    reader.stop();
                    resetScanButton();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() instanceof AcrSubmitListener) {
            listener = (AcrSubmitListener) getActivity();
        } else {
            throw new ClassCastException(activity.toString() + " must implement AcrSubmitListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag goes on the activity's window, so the screen stays on while the hosting
        // activity shows, not only during a scan.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        reader = new CardReader();
        reader.setOnDataAvailableListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reader, container, false);
        scanLabel = getString(R.string.scan);
        stopLabel = getString(R.string.stop);

        // One dialog instance is built per view and reshown on every scan; its target lets it
        // report a cancel to onActivityResult.
        progressDialog = ProgressDialogFragment.newInstance(getString(R.string.swipe_card), true);
        progressDialog.setTargetFragment(CardReaderFragment.this, REQUEST_SWIPE);

        Button manual = (Button) v.findViewById(R.id.btn_manual);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onManualRequested();
            }
        });

        scanButton = (Button) v.findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start does nothing while a recording thread is already set, so a second tap does
                // not open a second recorder.
                reader.start();
                scanButton.setText(stopLabel);

                // Dismisses a dialog still attached under the same tag, so show does not add a
                // second one.
                Fragment prev = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                if (prev != null) {
                    ((ProgressDialogFragment) prev).dismiss();
                }
                progressDialog.show(getChildFragmentManager(), FRAGMENT_TAG);
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the microphone when the screen goes to the background; the user taps scan again
        // on return.
        stopScanning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runnables the reader has already posted read the listener when they run and return on
        // null, so no callback reaches a destroyed fragment.
        reader.setOnDataAvailableListener(null);
    }

    @Override
    public void onTrackDataAvailable(TrackData trackData) {
        // Stops first, so no further swipe is decoded while the activity handles this one.
        stopScanning();
        listener.onCardDataRead(new Util().bytesToHexString(trackData.getTrackData()));
    }

    @Override
    public void onResultAvailable(Result result) {
    }

    @Override
    public void onStatusAvailable(Status status) {
    }

    @Override
    public void onError(int errorCode) {
        String error;
        // CardReader reports a failed frame CRC16 with ERROR_INVALID_CHECKSUM; every other code is
        // a track error, and all of those share one bad-swipe message.
        if (errorCode == Result.ERROR_INVALID_CHECKSUM) {
            error = getString(R.string.crc_error);
        } else {
            error = getString(R.string.bad_swipe);
        }
        // The reader is not stopped here, so the dialog just asks for another swipe.
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.updateMessage(error + "\n" + getString(R.string.rescan));
        }
    }

    public interface AcrSubmitListener {
        void onCardDataRead(String rawString);
        void onManualRequested();
    }
}
