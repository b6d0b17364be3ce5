/*
 * Drives a card read through a MobileReader. onCreate builds the reader, whose status callback
 * rebroadcasts each ReaderStatus as its ordinal over a local broadcast. ReaderStatusReceiver turns
 * those broadcasts into progress-dialog updates, error handling with automatic retries and the
 * final result. The scan button opens the reader and shows the dialog; on DECODE_OK the receiver
 * reads into buffer, checks its first byte and track count, and passes the buffer Base64- and
 * URL-encoded to the hosting activity. stopScanning and the lifecycle methods close the reader and
 * start or stop the status service and receiver, so a paused fragment keeps listening while a
 * stopped one does not.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.gdseed.mobilereader.MobileReader;
import com.gdseed.mobilereader.MobileReader.ReaderStatus;

import java.net.URLEncoder;

public class MobileReaderFragment extends android.support.v4.app.Fragment {

    private static final String FRAGMENT_TAG = "provaswipe";

    /**
     * Used both for the status service intent and for the local broadcasts the receiver listens
     * for.
     */
    private static final String ACTION_READER_STATUS = "com.gdseed.mobilereader.CALL_STATE";

    ProgressDialogFragment progressDialog = null;

    private ReaderSubmitListener listener;

    private Button scanButton;
    private String scanLabel;
    private String stopLabel;

    /**
     * Passed to every reader.open call.
     */
    private boolean autoOpen = true;
    private static final int REQUEST_SWIPE = 1;
    /**
     * Filled by reader.read on DECODE_OK; the whole 1024 bytes are encoded for the listener,
     * whatever count read returned.
     */
    byte [] buffer = new byte[1024];
    
    private MobileReader reader;
    /**
     * Non-null exactly while registered with LocalBroadcastManager.
     */
    private ReaderStatusReceiver receiver;
    
    public static final MobileReaderFragment newInstance(Boolean manualEntry) {
        MobileReaderFragment swipe = new MobileReaderFragment();
        Bundle bdl = new Bundle();
        swipe.setArguments(bdl);
        return swipe;
    }
    
	/**
	 * The null check keeps the receiver from being registered twice when onResume follows onCreate
	 * or a pause.
	 */
	private void startStatusService() {
		getActivity().startService(new Intent(ACTION_READER_STATUS).setPackage(getActivity().getPackageName()));
		if (receiver == null) {
			receiver = new ReaderStatusReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_READER_STATUS);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * Unregisters and clears the receiver so a later startStatusService registers a fresh one.
	 */
	private void stopStatusService() {
		getActivity().stopService(new Intent(ACTION_READER_STATUS).setPackage(getActivity().getPackageName()));
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	public void resetScanButton(){
        scanButton.setEnabled(true);
        scanButton.setText(scanLabel);
    }

    /**
     * Reasons 0 and 1 close the reader, stop the status service and receiver and reset the button,
     * 0 also detaching the status callback; reason 2 only closes and resets; any value, unlisted
     * ones too, then dismisses the dialog if it is added.
     */
    public void stopScanning(int reason) {
        switch (reason) {
            case 0:
                reader.setOnDataListener(null);
                reader.close();
                stopStatusService();
                resetScanButton();
                break;
            case 1:
                reader.close();
                stopStatusService();
                resetScanButton();
                break;
            case 2:
                reader.close();
                resetScanButton();
                break;
        }
        if(progressDialog!=null && progressDialog.isAdded()){
            progressDialog.dismiss();
        }
    }
    
    /**
     * Turns on the library's debug output; afterwards every status change is rebroadcast locally
     * as its ordinal under "ReaderStatus", which onReceive maps back through
     * ReaderStatus.values().
     */
    protected void initReader() {
    	 MobileReader.setDebugOn("Jsmith", true);
    	 reader = new MobileReader(getActivity());
    	 reader.setOnDataListener(new MobileReader.CallInterface() {
 			@Override
 			public void call(MobileReader.ReaderStatus status) {
 				Intent statusIntent = new Intent(ACTION_READER_STATUS);
 				statusIntent.putExtra("ReaderStatus", status.ordinal());
 				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(statusIntent);
 			}
 		});
    	 startStatusService();
    }

    /**
     * A cancel from the swipe dialog closes the reader and restores the scan button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SWIPE:
                if(resultCode==Activity.RESULT_CANCELED){
                	reader.close();
                	resetScanButton();
                }
                break;
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(getActivity() instanceof ReaderSubmitListener){
            listener = (ReaderSubmitListener) getActivity();
        }else{
            throw new ClassCastException(activity.toString() + " must implement ReaderSubmitListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the read can be in progress.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initReader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reader, container, false);
        scanLabel = getString(R.string.scan);
        stopLabel = getString(R.string.stop);

        progressDialog = ProgressDialogFragment.newInstance(getString(R.string.swipe_card), true);
        progressDialog.setTargetFragment(MobileReaderFragment.this, REQUEST_SWIPE);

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
            	// The result of open decides: true shows the stop label and the dialog (replacing
            	// any earlier one under FRAGMENT_TAG), false shows a no-reader toast and restores
            	// the button.
            	if (reader.open(autoOpen)) {
                    scanButton.setText(stopLabel);
                    
                    Fragment prev =  getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                    if (prev != null) {
                    	ProgressDialogFragment prevDialog = (ProgressDialogFragment) prev;
                        prevDialog.dismiss();
                    	progressDialog.show(getChildFragmentManager(), FRAGMENT_TAG);
                    } else {
                    	progressDialog.show(getChildFragmentManager(), FRAGMENT_TAG);
                    }
                }else{
                    Toast.makeText(getActivity(), getString(R.string.no_cardreader), Toast.LENGTH_SHORT).show();
                	reader.close();
                    resetScanButton();
                    scanButton.setText(scanLabel);
                }
            }
        });
        return v;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the status callback so the reader no longer broadcasts for this fragment.
        reader.setOnDataListener(null);
    }

   
    @Override
    public void onPause() {
        super.onPause();
        // Reason 2 closes the reader but keeps the status service and receiver, which onResume
        // then leaves registered.
        stopScanning(2);
        System.out.println("onpause");
    }
    
    @Override
    public void onResume() {
    	 // Restarts the service; after onStop has cleared the receiver this registers a new one.
    	 startStatusService();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reason 1 also stops the status service and unregisters the receiver.
        stopScanning(1);
    }

    private class ReaderStatusReceiver extends BroadcastReceiver {
		
    	/**
    	 * Shows msg at once and the rescan text 1000 ms later if still resumed; the reader is
    	 * closed and the scan label restored immediately, leaving the next scan to the user.
    	 */
    	private void showErrorAndRescan(final String msg){
            final Handler handler = new Handler();
            final Runnable runner = new Runnable() {
                @Override
                public void run() {
                	if (isResumed()) progressDialog.updateMessage(getString(R.string.rescan));
                }
            };

            handler.post(new Runnable() {
                @Override
                public void run() {
                	progressDialog.updateMessage(msg);
                    handler.postDelayed(runner, 1000);
                }
            });
        	
        	reader.close();
            scanButton.setText(scanLabel);
        }
    	
    	 /**
    	  * Shows msg, after 2000 ms the resetting text, and 1000 ms later a simulated scan-button
    	  * click that reopens the reader, each later step skipped once the fragment is no longer
    	  * resumed; the reader is closed at once.
    	  */
    	 private void showErrorThenReset(final String msg){
    	        final Handler handler = new Handler();
    	        final Runnable runner = new Runnable() {
    	            @Override
    	            public void run() {
    	            	handler.post(new Runnable() {
    		                @Override
    		                public void run() {
    		                	if (isResumed()) scanButton.performClick();
    		                }
    		            });
    	            }
    	        };
    	        final Runnable runner2 = new Runnable() {
    	            @Override
    	            public void run() {
    	            	if (!isResumed()) return;
    	            	progressDialog.updateMessage(getString(R.string.resetting));
    	                handler.postDelayed(runner, 1000);
    	            }
    	        };

    	        handler.post(new Runnable() {
    	            @Override
    	            public void run() {
    	            	progressDialog.updateMessage(msg);
    	                handler.postDelayed(runner2, 2000);
    	            }
    	        });
    	        reader.close();
    	    }
    	 
    	 // Counts the tracks flagged in the low three bits of byte 128.
    	 private void countTracks(byte[] aInData, int[] aOutTrackCount) {
 			
 			Log.w("TAG", "INDEX:" + 128);
 			byte ld = aInData[128];
 			int count = 0;

 			// Tests bits 0 to 2: byte 128 of 0x05 has bits 0 and 2 set and gives 2, while 0x04
 			// gives 1.
 			for (int i = 0; i < 3; i++) {
 				if ((byte) (0x01 << i & ld) != 0) {
 					count += 1;
 				}
 			}

 			if (aOutTrackCount != null) {
 				aOutTrackCount[0] = count;
 			}
 		} 
    	
    	@Override
		public void onReceive(final Context context, Intent intent) {
 			// One-element array so countTracks can hand the count back through its argument.
 			final int trackLengths[] = { 0 };
 			int errInfo = ReaderStatus.DEVICE_PLUGOUT.ordinal();
 			// A missing extra falls back to DEVICE_PLUGOUT's ordinal, so such a broadcast is
 			// handled as an unplugged reader.
 			ReaderStatus readerStatus = ReaderStatus.values()[intent.getIntExtra("ReaderStatus", errInfo)];

 			if (ReaderStatus.BEGIN_RECEIVE == readerStatus) {
 				
 				progressDialog.updateMessage(getString(R.string.receiving));

 			} else if (ReaderStatus.TIMER_OUT == readerStatus) {

 				// Closes and resets now, then showErrorThenReset retries automatically about 3 s
 				// later.
 				reader.close();
 				resetScanButton();
 				showErrorThenReset(getString(R.string.timer_out));

 			} else if (ReaderStatus.END_RECEIVE == readerStatus) {
 				
 				progressDialog.updateMessage(getString(R.string.decoding));

 			} else if (ReaderStatus.DEVICE_PLUGIN == readerStatus) {

 			} else if (ReaderStatus.DEVICE_PLUGOUT == readerStatus) {
 				// Unplugging closes the reader and dismisses the dialog without any retry.
 				reader.close();
 				if(progressDialog!=null && progressDialog.isAdded()){
                    progressDialog.dismiss();
                }
 				resetScanButton();

 			}else if (ReaderStatus.DECODE_OK == readerStatus) {
 				// A read returning less than 1 byte is shown as a reader error and retried.
 				if(reader.read(buffer)<1){
 					showErrorThenReset(getString(R.string.reader_error));
 				}else{
 					String result = new String();
 					boolean isSuccess = false;

 					// Only a first byte of 96 can succeed; every other first byte, including the
 					// 7, 8, 72, 73 and 80 cases, ends in the parse-data error below.
 					if (7 == buffer[0]) {
 						result = "Please update the lastest hardware!";
 					} else if (80 == buffer[0] || 72 == buffer[0]) {
 						result = "Please update the lastest hardware!";
 					} else if (8 == buffer[0]||73 == buffer[0]) {
 						result = "Please update the lastest hardware!";
 					} else if (96 == buffer[0]) {
 						countTracks(buffer, trackLengths);
 						result = "Success";
 						Log.w("TRACK", "trackCount[0]" + trackLengths[0] + " trackCount" + trackLengths);
 						// A count below two, e.g. 1, is a parse error that triggers the automatic
 						// retry.
 						if (trackLengths[0] < 2) {  
 							showErrorThenReset(getString(R.string.parse_data_error));
 						} else {
 							Log.w("TCOUNT<2","SUCCESS");
 							isSuccess = true;
 						}

 					} else {
 						result = "Unknown Format !!";
 					}	
	
					
					if(96 != buffer[0]){
						showErrorThenReset(getString(R.string.parse_data_error));
					} else if (isSuccess) {
						reader.close();
    	                progressDialog.dismiss();
 						// The whole buffer, not just the bytes read, is Base64-encoded and then
 						// URL-encoded before reaching the activity.
 						listener.onSwipeResult(URLEncoder.encode(Base64.encodeToString(buffer, buffer.length)));
 					}
				 }
				// After any DECODE_OK the reader is opened and closed again, leaving the scan
				// label on the button.
				if (reader.open(autoOpen)) {
					scanButton.setText(stopLabel);
				}
				reader.close();
				scanButton.setText(scanLabel);
   			} else {

 				String errorText = new String();
 				// Read errors get a specific message and, unlike timeouts, wait for the user to
 				// press scan again.
 				if (ReaderStatus.DECODE_ERROR == readerStatus) {
 					errorText = getString(R.string.decode_error);
 				} else if (ReaderStatus.RECEIVE_ERROR == readerStatus) {
 					errorText = getString(R.string.receive_error);
 				} else if (ReaderStatus.BUF_OVERFLOW == readerStatus) {
 					errorText = getString(R.string.buf_overflow);
 				}
 				showErrorAndRescan(errorText);
 			}
		}
	}

	
    /**
     * Implemented by the hosting activity: onSwipeResult receives the encoded buffer,
     * onManualRequested the manual button press.
     */
    public interface ReaderSubmitListener {
        void onSwipeResult(String data);
        void onManualRequested();
    }
}
