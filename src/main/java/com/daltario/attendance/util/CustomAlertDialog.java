package com.daltario.attendance.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.daltario.attendance.Interface.ICalenderDialogEventListeners;

import java.util.Locale;

/**
 * A date-picker dialog. The picked date goes back to the listener as "dd/MM/yyyy" text, with the
 * type the dialog was created with, so one listener can tell a From date (0) from a To date (1).
 */
public class CustomAlertDialog {

	private Context context;
	private ICalenderDialogEventListeners listener;

	public CustomAlertDialog(Context context, ICalenderDialogEventListeners listener) {
		this.context = context;
		this.listener = listener;
	}

	public void createDialog(String title, String msg, final int type) {
		final DatePicker datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setView(datePicker);
		alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String date = String.format(Locale.US, "%02d/%02d/%04d", datePicker.getDayOfMonth(),
						datePicker.getMonth() + 1, datePicker.getYear());
				dialog.dismiss();
				listener.onPoistiveClickListener(date, type);
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				listener.onNegativeClickListener(type);
			}
		});
		alert.show();
	}
}
