/*
 * Drives a card read through an IposController. The scan button registers the headset receiver,
 * sends a fixed five-byte command and shows a progress dialog, and the controller then reports
 * back through the IposCallBack methods. Each callback wraps its payload in a Message tagged in
 * arg2 with one of the MSG_ constants and hands it to IposResultHandler. That handler updates or
 * dismisses the dialog and passes a reply that passes its check to the hosting activity as a hex
 * string. The handler and the hex converter are created on the scan click, so the callbacks rely
 * on a scan having been started. The cancelling flag, set while a user cancel winds down, keeps a
 * late configuration callback from overwriting the dialog.
 */
package com.ralvolix.mposplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.welbera.ipos.IposCallBack;
import com.welbera.ipos.IposController;
import com.welbera.ipos.util.Util;

public class IposSwipeFragment extends android.support.v4.app.Fragment implements IposCallBack {

    /**
     * Tag under which the progress dialog is shown in the child fragment manager, so an earlier
     * copy can be found and dismissed before a new one is shown.
     */
    private static final String SWIPE_TAG = "iposSwipe";

	/**
	 * Built in onCreateView; the message handler, the cancel path and the delayed cleanup all
	 * write to this one dialog.
	 */
	ProgressDialogFragment progressDialog = null;

    private IposSwipeListener listener;

    private Button scanButton;
    private String scanLabel;
    private String stopLabel;
    private static final int REQUEST_PROGRESS = 2;
    byte [] buffer = new byte[1024];
    
    /**
     * Created in onCreate with this fragment as its callback target.
     */
    IposController iposController;
    
	  /**
	   * Compared with the resultCode in onActivityResult, and also used as the stop reason that
	   * only clears queued messages.
	   */
	  private static final int RESULT_CANCELED = 0;
	  /**
	   * Message kinds go in Message.arg2, leaving obj and arg1 free for the payload.
	   */
	  private static final int MSG_RECEIVE = 10;
    private static final int MSG_ERROR = 11;
    private static final int MSG_TIMEOUT = 12;
    private static final int MSG_STOPPED = 13;
    private static final int MSG_CONFIGURED = 14;
    private static final int STOP_REASON_STOP = 1;
    
    /**
     * Null until the scan button is first pressed; every callback posts through it.
     */
    private IposResultHandler handler;
    
    
    public int scanMode;
    /**
     * Shared across instances and recreated on each scan click; handleMessage uses it to turn
     * received bytes into hex.
     */
    static Util cardUtil;
    /**
     * True from a user cancel until the 6000 ms cleanup runs; onConfigured posts nothing while it
     * is set.
     */
    Boolean cancelling=false;

    /**
     * Returns a new fragment with an empty arguments Bundle.
     */
    public static final IposSwipeFragment newInstance(Boolean manualEntry) {
        IposSwipeFragment swipe = new IposSwipeFragment();
        Bundle bdl = new Bundle();
        swipe.setArguments(bdl);
        return swipe;
    }
    
    /**
     * Maps six known controller error codes, compared ignoring case, to localized text; any other
     * code comes back unchanged, e.g. "apdu_error" becomes the ipos_apdu string while "XYZ" stays
     * "XYZ".
     */
    public String translateError(String error) {
		if (error.equalsIgnoreCase("INIT_AUDIO_FAIL")) {
			error = getString(R.string.ipos_init_audio);
		} else if (error.equalsIgnoreCase("THREAD_ILLEGAL_OPERATION")) {
			error = getString(R.string.ipos_threadill);
		} else if (error.equalsIgnoreCase("APDU_ERROR")) {
			error = getString(R.string.ipos_apdu);
		} else if (error.equalsIgnoreCase("PARAMETER_ERROR")) {
			error = getString(R.string.ipos_paraerror);
		} else if (error.equalsIgnoreCase("COMMAND_ILLEGAL_OPERATION")) {
			error = getString(R.string.ipos_commandill);
		} else if (error.equalsIgnoreCase("LOAD_SO_FAIL")) {
			error = getString(R.string.ipos_loadsofail);
		}

		return error;
	}
    
    
	/**
	 * Drops every queued message and runnable on handler; an exception here, as when no scan has
	 * created the handler yet, is ignored.
	 */
	public void clearPendingMessages() {
		try {
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {

		}
	}
  
	/**
	 * Reason 1 also unregisters the headset receiver, ignoring an IllegalArgumentException or
	 * NullPointerException from that call; reason 0 and any other value, such as the 2 passed from
	 * onPause, only clear pending messages.
	 */
	public void stopScanning(int reason) {
		switch (reason) {
  
		case RESULT_CANCELED:
			clearPendingMessages();
			break;

		case STOP_REASON_STOP:
			try {
				iposController.removeHeadSetReceiver();
			} catch (IllegalArgumentException | NullPointerException e) {
			}
			clearPendingMessages();
			break;
		default:
			clearPendingMessages();
			break;
		}
	}
	
	/**
	 * Same unregistration as stopScanning(STOP_REASON_STOP), without touching the message queue.
	 */
	public void unregisterHeadset() {
		try {
			iposController.removeHeadSetReceiver();
		} catch (IllegalArgumentException | NullPointerException e) {
		}
	}
	
	/**
	 * Re-enables the scan button and restores its scan label; needs the view to have been created.
	 */
	public void resetScanButton(){
        scanButton.setEnabled(true);
        scanButton.setText(scanLabel);
    }

    protected void createController() {
        iposController  = new IposController(getActivity(), this);
    }
    
    /**
     * On a cancel from the progress dialog the flag is raised before stopping, so a configuration
     * callback arriving meanwhile is ignored; the dialog shows a cancelling message for 6000 ms,
     * then is dismissed and the flag cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PROGRESS:
                if(resultCode==RESULT_CANCELED){
                	System.out.println("ipos result cancelled");
                	resetScanButton();
                    cancelling = true;
                    progressDialog.updateMessage("Cancelling ...");
                    stopScanning(STOP_REASON_STOP);
                    
                    // A separate Handler on the calling thread runs the delayed cleanup, so it
                    // survives the clearing of the result handler's queue that stopScanning has
                    // just done.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                    	  // the user may have left the screen meanwhile; the dialog is gone when it returns
                    	  progressDialog.dismissAllowingStateLoss();
                    	  if (isAdded()) progressDialog.dismissFragment(getChildFragmentManager());
                          cancelling = false;
                      }
                    }, 6000);
                }
                break;
        }
    }
    
    /**
     * Fails fast with ClassCastException unless the hosting activity implements IposSwipeListener,
     * which receives results and manual-entry requests.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(getActivity() instanceof IposSwipeListener){
            listener = (IposSwipeListener) getActivity();
        }else{
            throw new ClassCastException(activity.toString() + " must implement IposSwipeListener");
        }
    }

    /**
     * Tells the dialog the device is ready through MSG_CONFIGURED, unless a cancel is in progress.
     */
    @Override
    public void onConfigured() {
        if(!cancelling){
			Message msg = handler.obtainMessage();
            msg.obj = getString(R.string.device_ready);
            msg.arg2 = MSG_CONFIGURED;
            handler.sendMessage(msg);	
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the activity window shows this fragment, for the length of a
        // read.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        createController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reader, container, false);
        scanLabel = getString(R.string.scan);
        stopLabel = getString(R.string.stop);

        Button manual = (Button) v.findViewById(R.id.btn_manual);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	listener.onManualRequested();
            }
        });
        
        progressDialog = ProgressDialogFragment.newInstance(getString(R.string.please_wait), false);
        // Targets this fragment with REQUEST_PROGRESS so a cancel in the dialog arrives in
        // onActivityResult.
        progressDialog.setTargetFragment(IposSwipeFragment.this, REQUEST_PROGRESS);

        scanButton = (Button) v.findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The hex converter and handler are created before sendCmd because the
            	// controller's replies are posted through them.
            	iposController.addHeadSetReceiver(IposSwipeFragment.this);
            	cardUtil = new Util();
   			 	handler = new IposResultHandler(getActivity());
   			 	scanMode = 1;
   			 	byte[] msg = {
   						(byte) 0xFF, // Class
   						(byte) 0xFF, // INS
   						(byte) 0x00, // P1
   						(byte) 0x00, // P2
   						(byte) 0x00 // Le
   				};

   				// Sends the fixed command with the arguments 10 and 1 as passed to the controller.
   				iposController.sendCmd(msg, 10, 1);
   				
   				// The dialog is shown only while the fragment is visible; any earlier dialog under
   				// SWIPE_TAG is dismissed first so just one is on screen.
   				if(isVisible()){
            	Fragment prev =  getChildFragmentManager().findFragmentByTag(SWIPE_TAG);
                if (prev != null) {
                    ProgressDialogFragment prevDialog = (ProgressDialogFragment) prev;
                    prevDialog.dismiss();
                    progressDialog.show(getChildFragmentManager(), SWIPE_TAG);
                } else {
                	progressDialog.show(getChildFragmentManager(), SWIPE_TAG);
                }
   				}
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("ondestroy");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    	// The error text is translated before queuing and the raw code travels in arg1.
    	Message msg = handler.obtainMessage();
		msg.obj = translateError(errorMessage);
		msg.arg1 = errorCode;
		msg.arg2 = MSG_ERROR;
		handler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reason 2 takes stopScanning's default branch, clearing queued messages but leaving the
        // headset receiver registered.
        stopScanning(2);
        System.out.println("onpause");
    }

    @Override
    public void onReceive(byte[] data, int len) {
    	// The raw bytes and their length travel in obj and arg1; handleMessage converts obj to
    	// hex.
    	Message msg = handler.obtainMessage();
        msg.obj = data;
        msg.arg1 = len;
        msg.arg2 = MSG_RECEIVE;
        handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onstop");
        // Leaving the screen unregisters the headset receiver and drops queued messages.
        stopScanning(STOP_REASON_STOP);
    }

    @Override
    public void onStopped() {
    	Message msg = handler.obtainMessage();
        // obj carries a string resource id here, not text.
        msg.obj = R.string.stop;
        msg.arg2 = MSG_STOPPED;
        handler.sendMessage(msg);
    }

    @Override
    public void onTimeout() {
    	Message msg = handler.obtainMessage();
        msg.obj = getString(R.string.overtime);
        msg.arg2 = MSG_TIMEOUT;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the looper of the thread that created it, which is the thread handling the scan
     * click, and turns each MSG_ message into a dialog update or a result for the listener.
     */
    @SuppressLint("HandlerLeak")
	public class IposResultHandler extends Handler {
 	   
		Context myContext;
	    IposResultHandler(Context c) {
	        myContext = c;
	    }
	    
	    /**
	     * Shows msg, after 2000 ms the resetting text (only while the fragment is added), and 1000
	     * ms later dismisses the dialog, so the message stays about 3 s in all; stopScanning runs
	     * at once, before any of these posted steps.
	     */
	    private void showMessageAndReset(String msg){
            final Handler handler = new Handler();
            final Runnable runner = new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismissAllowingStateLoss(); // also when the user has left the screen
                }
            };
            final Runnable runner2 = new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) progressDialog.updateMessage(getString(R.string.resetting));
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
            stopScanning(STOP_REASON_STOP);
        }
	 	
	    @Override
	    public void handleMessage(Message msg) {
	  	 
	    	switch (msg.arg2) {
	   		case MSG_RECEIVE:
	   			String str = null;  
	   			byte[] buffer = (byte[]) msg.obj;
	   			str = cardUtil.bytesToHexString((byte[]) msg.obj);
	   			// The first byte as two hex characters decides the outcome: bytes 0x12 0x34 give a
	   			// string starting "12", which passes and the full hex string goes to the listener,
	   			// while a reply starting "00" or "40" is shown as a parse error.
	   			String statusWord = str.substring(0, 2);
	   			
	   			if (!statusWord.equals("00") && !statusWord.equals("40")) {
					if (progressDialog != null && progressDialog.isAdded()) {
						progressDialog.dismiss();
					}
					listener.onIposSwipeResult(str);
				} else {
					if (progressDialog != null && progressDialog.isAdded()) {
						showMessageAndReset(getString(R.string.parse_data_error));
					}
	   			}
	 			break;
	 		case MSG_ERROR:
	  
				// The error text is prefixed with p_error and followed by the resetting text.
				if (progressDialog != null && progressDialog.isAdded()) {
					showMessageAndReset(getString(R.string.p_error) + msg.obj + "\n "
							+ getString(R.string.resetting));
				}
				break;
	 		case MSG_TIMEOUT:
	  
				if (progressDialog != null && progressDialog.isAdded()) {
					showMessageAndReset(msg.obj + "");
				}
				break;
	 
			case MSG_STOPPED:
				if (progressDialog != null && progressDialog.isAdded()) {
				}
				break;
 
			case MSG_CONFIGURED:
            // The ready text replaces the dialog message without closing the dialog.
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.updateMessage(msg.obj.toString() + "");
            }
            break;
		}
	  }
	 }

    /**
     * Implemented by the hosting activity: onIposSwipeResult gets the hex reply, onManualRequested
     * the manual button press.
     */
    public interface IposSwipeListener{
    	void onIposSwipeResult(String data);
        void onManualRequested();
    }
}
