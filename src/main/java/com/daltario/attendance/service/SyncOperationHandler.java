/*
 * Starts SyncService and shows its progress in a dialog. execute passes a Messenger around this
 * handler to the service and opens a non-cancelable progress dialog of 15 steps. The service
 * reports back through arg1: 2 for a step, 0 for success, 1 for failure. The dialog is created
 * only in execute, so messages must not arrive before execute runs. Pressing back sets the shared
 * static SyncService.CANCEL flag.
 */
package com.daltario.attendance.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.widget.Toast;

import com.daltario.attendance.ui.R;

public class SyncOperationHandler extends Handler {

	Messenger messenger;
	private ProgressDialog dialog;
	private Context context;

	public SyncOperationHandler(Context context) {
		this.context = context;
	}

	public void execute() {
		Intent intent = new Intent(context, SyncService.class);
		// The flag is static and shared, so it is reset before each run; otherwise a cancel from
		// an earlier run would stop this one.
		SyncService.CANCEL = false;
		messenger = new Messenger(this);
		intent.putExtra("MESSENGER", messenger);
		context.startService(intent);
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("Synchronizing");
		dialog.setMax(15);
		dialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress));
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Toast.makeText(context, "Cancelling update", Toast.LENGTH_SHORT).show();
					dialog.setMessage("Canceling...");
					SyncService.CANCEL = true;
				}
				// Returning true consumes every key, not just back, so no key closes the dialog.
				return true;
			}

		});
		dialog.setMessage("Please Wait.....");
		dialog.show();

	}

	@Override
	public void handleMessage(Message msg) {
		Message mesg = new Message();
		// 0: finished, 2: in progress, 1: failed
		if (msg.arg1 == 0) {
			// The bar is filled to its maximum before dismissal, whatever number of steps was
			// actually reported.
			dialog.setProgress(dialog.getMax());
			dialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false).setTitle("Synchronization").setMessage("Synchronization successful!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.create();
			builder.show();
		}  else if (msg.arg1 == 2) {
			// For a progress message, msg.obj must be a String or the cast throws; each message
			// advances the bar by one step.
			dialog.setMessage((String) msg.obj);
			dialog.incrementProgressBy(1);
		}  else if (msg.arg1 == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false).setTitle("Synchronization").setMessage("Synchronization failed!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.create();
			builder.show();
			// On failure the alert is shown first and the progress dialog is then closed.
			dialog.cancel();
		}
	}
}
