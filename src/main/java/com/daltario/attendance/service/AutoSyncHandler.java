/*
 * Drives a sync run from the UI side: execute starts AutoSyncService with a Messenger wrapping
 * this handler and shows a progress dialog. The service reports back through messages whose arg1
 * selects the case: 2 is one step with its text in obj, 0 is success and 1 is failure. The static
 * AutoSyncService.CANCEL flag carries the user's back-press cancel to the service. After the first
 * successful sync, confirming the alert marks the login preferences as synced and stores a login
 * record with punch status 0.
 */
package com.daltario.attendance.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.widget.Toast;

import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;

import java.util.Calendar;
import java.util.UUID;

public class AutoSyncHandler extends Handler {

	private Context context;
	private ProgressDialog dialog;
	private SharedPreferences pref;
	private ScanUserInfoDAO scanUInfoDAO;

	public AutoSyncHandler(Context ctx, int value) {
		this.context = ctx;
		sValue = value;
	}

	int sValue;

	public void execute() {
		// The DAO is created here and used later by insertLoginValueIntoDatabase, so execute must
		// run before a success message is handled.
		scanUInfoDAO = new ScanUserInfoDAO(context);
		Intent intent = new Intent(context, AutoSyncService.class);
		// CANCEL is reset before the service starts, so a cancel from an earlier run does not stop
		// this one.
		AutoSyncService.CANCEL = false;
		// Messages sent to this Messenger are delivered to handleMessage on the looper thread this
		// handler was created on.
		Messenger messenger = new Messenger(this);
		intent.putExtra("MESSENGER", messenger);
		context.startService(intent);
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("Synchronizing");
		// The bar fills after 19 step messages, and success sets it to 19 however many steps
		// arrived.
		dialog.setMax(19);
		dialog.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.progress));
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true for every key consumes them all, so back never closes the dialog.
				// Back only shows the cancelling text and raises CANCEL for the service to read.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Toast.makeText(context, "Cancelling update",
							Toast.LENGTH_SHORT).show();
					AutoSyncHandler.this.dialog.setMessage("Canceling...");
					AutoSyncService.CANCEL = true;
				}
				return true;
			}
		});
		dialog.setMessage("Please Wait.....");
		dialog.show();

	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {

		// The dialog is created in execute, so a message arriving before execute would hit a null
		// dialog.
		if (msg.arg1 == 0) {
			dialog.setProgress(19);
			dialog.dismiss();

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false)
					.setTitle("Synchronization")
					.setMessage("Synchronization successful!")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// Preferences and the login record are updated only after the
									// user taps OK on the success alert.
									updateLoginPref();
								}
							});
			builder.create();
			builder.show();

		} else if (msg.arg1 == 2) {
			dialog.setMessage((String) msg.obj);
			dialog.incrementProgressBy(1);

		} else if (msg.arg1 == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false)
					.setTitle("Synchronization")
					.setMessage("Synchronization failed!")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			builder.create();
			builder.show();
			// On failure the progress dialog is cancelled, and no preferences or records change.
			dialog.cancel();
		}
	}

	private void updateLoginPref() {
		pref = context.getSharedPreferences("loginpref", 0);
		boolean status = pref.getBoolean("sync", false);
		// Only the first successful sync, when sync is still false, sets logink and sync, inserts
		// the login record and stores sync_time. Later successes change nothing, so sync_time
		// keeps the first sync's time.
		if (!status) {
			SharedPreferences.Editor pedit = pref.edit();
			pedit.putBoolean("logink", true);
			pedit.putBoolean("sync", true);
			pedit.commit();
			insertLoginValueIntoDatabase(0);
			// Update lastSyncTime
			SharedPreferences sPref = context.getSharedPreferences("syncpref",
					0);
			SharedPreferences.Editor edit = sPref.edit();
			edit.putLong("sync_time", Calendar.getInstance().getTimeInMillis());
			edit.commit();
			System.out.println("Dashboard manually sync val was false");
		} else {
			System.out.println("Dashboard manually sync val is true");

		}
	}

	/**
	 * 
	 * @param loginVal
	 *            punch status to store
	 */
	private void insertLoginValueIntoDatabase(int loginVal) {
		ScanUserInfoDTO scanInfo = new ScanUserInfoDTO();
		long fordaytimeSt = Calendar.getInstance().getTimeInMillis();
		// UUID used to uniquely identify the record
		UUID uuid = UUID.randomUUID();
		String randomString = uuid.toString();
		pref = context.getSharedPreferences("serverpref", 0);
		String clientId = pref.getString("ClientId", "");
		pref = context.getSharedPreferences("telephoneInfoPref", 0);
		long deviceid = pref.getLong("deviceIEMI", -1);
		// pref ends on the authentication file, and the user id and PartyBranchID reads below
		// depend on that. Moving this reassignment would read them from the wrong file.
		pref = context.getSharedPreferences("authentication", 0);

		System.out.println("In DashBoard partybranchid: "
				+ Constants.workPartyBranchId);

		// An unset ClientId defaults to an empty string, and Long.valueOf then throws
		// NumberFormatException before the record is inserted.
		scanInfo.setClientid(Long.valueOf(clientId));
		scanInfo.setDeviceid(deviceid);
		scanInfo.setFordaytimestamp(fordaytimeSt);

		SharedPreferences geoPref = context.getSharedPreferences(
				Constants.GEOLOCATION_PREF, 0);
		scanInfo.setLatitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LAT, "0.0")));
		scanInfo.setLongitude(Double.valueOf(geoPref.getString(
				Constants.GEO_LON, "0.0")));

		scanInfo.setLocationid(-1L);
		scanInfo.setLoginuserid(pref.getLong("user_id", -1));
		scanInfo.setPartybranchid(pref.getLong("PartyBranchID", -1));

		scanInfo.setPunchstatus(loginVal);
		scanInfo.setPunchtimestamp(-1L);

		scanInfo.setScanuserid(-1L);
		scanInfo.setUuid(randomString);
		scanInfo.setSyncFlag(0);
		scanUInfoDAO.insetValues(scanInfo);
	}
}
