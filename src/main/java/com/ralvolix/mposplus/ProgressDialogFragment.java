/*
 * Builds a full-screen, title-less ProgressDialog from a message and a cancelable flag stored as
 * fragment arguments. Both branches add a cancel button that reports Activity.RESULT_CANCELED to
 * the target fragment's onActivityResult, with the target's request code and the activity's
 * intent. A target fragment must therefore be set before the button is pressed, or
 * getTargetFragment returns null. updateMessage changes the text while the dialog is showing.
 */
package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ProgressDialogFragment extends DialogFragment {

	private static final String MSG_KEY = "dialog_msg";
	private static final String CANCELABLE_KEY = "dialog_cancelable";

	public ProgressDialogFragment() {
		super();
	}

	/**
	 * Use this factory, because onCreateDialog reads both values from the arguments.
	 */
	public static ProgressDialogFragment newInstance(final String msg, final boolean cancelable) {
		final ProgressDialogFragment f = new ProgressDialogFragment();
		final Bundle args = new Bundle();
		args.putString(MSG_KEY, msg);
		args.putBoolean(CANCELABLE_KEY, cancelable);
		f.setArguments(args);
		return f;
	}

	/**
	 * The removal is committed, and commit runs asynchronously rather than at once.
	 */
	public void dismissFragment(final FragmentManager fm) {
		final FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		ft.commit();
	}

	public void updateMessage(final String newMessage) {
		final ProgressDialog dialog = (ProgressDialog) getDialog();

		// getDialog is null before onCreateDialog runs or after the dialog is gone, and then the
		// call does nothing.
		if (dialog != null) {
			dialog.setMessage(newMessage);
		}
	}

	/* (non-Javadoc)
	 * @see DialogFragment#onCreateDialog(Bundle)
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final String message = getArguments().getString(MSG_KEY);
		final boolean cancelable = getArguments().getBoolean(CANCELABLE_KEY);

		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		progressDialog.setMessage(message);
		// Only touches outside the dialog are blocked from dismissing it.
		progressDialog.setCanceledOnTouchOutside(false);

		// When cancelable is false, the button's own View listener is replaced once the dialog
		// shows. Getting the button only works after show, hence the OnShowListener. Pressing it
		// then notifies the target but skips the dialog's automatic dismiss, so the dialog stays
		// open until it is removed. When cancelable is true, the neutral button uses a
		// DialogInterface listener, so the dialog closes after notifying.
		if (!cancelable) {
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// no-op
				}
			});

			progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(final DialogInterface dialog) {
					final Button cancelButton = progressDialog.getButton(Dialog.BUTTON_NEGATIVE);

					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
						}
					});
				}
			});

		} else {
			progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
				}
			});
		}

		progressDialog.show();
		return progressDialog;
	}

}
