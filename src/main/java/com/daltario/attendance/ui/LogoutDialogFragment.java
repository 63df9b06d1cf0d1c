package com.daltario.attendance.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Yes/No logout confirmation. Yes hands over to the screen's onClickLogoutOk, which logs off
 * (Util.setLogOff) and opens the login screen; No only closes the dialog.
 */
public class LogoutDialogFragment extends DialogFragment {

	private MyDialogListener listener;

	public LogoutDialogFragment() {
		super();
	}

	/**
	 * The message is kept in the arguments; the listener is the calling screen.
	 */
	public static LogoutDialogFragment newInstance(String message, MyDialogListener listener) {
		LogoutDialogFragment fr = new LogoutDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fr.setArguments(args);
		fr.listener = listener;
		return fr;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (listener == null && getActivity() instanceof MyDialogListener) {
			listener = (MyDialogListener) getActivity();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getArguments().getString("message"));
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.onClickLogoutOk();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
