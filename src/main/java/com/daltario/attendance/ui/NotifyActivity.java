/*
 * Opens a warning dialog about a missing data connection as soon as the activity is created, and
 * closes the activity when OK is tapped.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class NotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showAlert();
	}

	void showAlert() {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);

		alertBox.setTitle("No internet connected !");
		alertBox.setIcon(R.drawable.alert);

		// Back presses and outside taps cannot dismiss the dialog, so OK is the only way to reach
		// finish().
		alertBox.setCancelable(false);

		alertBox.setMessage("Please, check your data connection.");

		// OK closes the dialog and the activity
		alertBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		});
		// Creating and showing alert
		alertBox.create();
		alertBox.show();

	}

}
