/*
 * Shows the reader layout without driving any hardware: the manual button forwards to the hosting
 * activity through ManualSwipeListener, and the scan button opens the AbstractMessage activity.
 * Attaching fails unless the hosting activity implements that listener.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

public class ManualSwipeFragment extends android.support.v4.app.Fragment {
	  private static final String LOG_TAG = "MintReader";
	  private Button scanButton;
	  private SampleApplication application;
	  private static final int REQUEST_SWIPE = 1;
	  ProgressDialogFragment progressDialog = null;
	  private ManualSwipeListener listener;

	    /**
	     * Returns a new fragment with an empty arguments Bundle.
	     */
	    static final ManualSwipeFragment newInstance(Boolean manualEntry) {
	        ManualSwipeFragment swipe = new ManualSwipeFragment();
	        Bundle bdl = new Bundle();
	        swipe.setArguments(bdl);
	        return swipe;
	    }

	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (requestCode) {
	            case REQUEST_SWIPE:

	                break;
	        }
	    }

	    /**
	     * Throws ClassCastException unless the hosting activity implements ManualSwipeListener, so
	     * listener is set before any button can be pressed.
	     */
	    @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        if(getActivity() instanceof ManualSwipeListener){
	            listener = (ManualSwipeListener) getActivity();
	        }else{
	            throw new ClassCastException(activity.toString() + " must implement ManualSwipeListener");
	        }
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Keeps the activity window's screen on from the moment this fragment is created.
	        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	  View v = inflater.inflate(R.layout.fragment_reader, container, false);
	          String scanLabel = getString(R.string.scan);
	          String stopLabel = getString(R.string.stop);
	          progressDialog = ProgressDialogFragment.newInstance(getString(R.string.swipe_card), true);
	          // The dialog is targeted at this fragment under REQUEST_SWIPE, so any result it
	          // sends comes to onActivityResult.
	          progressDialog.setTargetFragment(ManualSwipeFragment.this, REQUEST_SWIPE);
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
	            	  // Starts the AbstractMessage activity from the hosting activity's context
	            	  // instead of reading a card here.
	            	  Intent intent = new Intent(getActivity(), AbstractMessage.class);
	            	  startActivity(intent);
	              }
	          });
	          return v;
	    }
	 
	 /**
	  * Contract for the hosting activity; onManualRequested fires from the manual button.
	  */
	 public interface ManualSwipeListener {
	        void onManualSwipeResult(String data);
	        void onManualRequested();
	    }
}
