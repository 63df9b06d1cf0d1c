/*
 * Shows a due-task or reminder alert, or records a phone event, depending on the integer "Allow"
 * extra read in onCreate. With 0 it shows a dialog, plays the alarm sound and/or vibration chosen
 * in settings, and on the done button stops them and opens the task or reminder screen. With 1 it
 * stamps the time at creation and records the event when the activity stops or back is pressed.
 * With 2 it records at once and finishes. sendValuesToDatabase builds a PhoneEventsDTO from the
 * battery level, stored location, signal strength, user id and device id gathered in onCreate, and
 * eventRecorded stops a second insert from the several paths that call it.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dao.SiteInfoDAO;
import com.daltario.attendance.dao.TaskDAO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.dto.ReminderDTO;
import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.Calendar;

public class DialogActivity extends Activity implements
		android.view.View.OnClickListener {

	private Button okButton;

	private String eventMessge = null;

	/**
	 * Holds the "EventName" extra split on '~': index 0 is shown as the name and index 1 as the
	 * time.
	 */
	private String[] eventMsg = null;

	private TextView dialog_battery, dialog_event_name, dialog_event_header,
			dialog_event_time, dialog_lat, dialog_lon, dialog_signal;

	/**
	 * Stays -1 only until onCreate reads the battery broadcast.
	 */
	private int batteryLevel = -1;

	private SharedPreferences sPref;

	private int signalStrength = -1;

	private long timeSt;

	/**
	 * Mode from the "Allow" extra: 0 dialog with alert, 1 record on stop or back, 2 record and
	 * finish.
	 */
	private int isAllowed = -1;

	private String activityName = null;

	private ReminderDTO reminderDTO = null;

	private Ringtone r;

	Vibrator vibrator;

	/**
	 * Alert setting: 0 sound and vibrate, 1 sound only, 2 vibrate only; any other value plays
	 * both.
	 */
	private int alertType = -1;

	Intent getVal;

	// Keeps the battery level taken from battery broadcasts
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent i) {
			// A broadcast without "level" reads as 0.
			int level = i.getIntExtra("level", 0);
			batteryLevel = level;
			getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the sticky battery broadcast is returned at once; later changes reach mBatInfoReceiver
		batteryLevel = registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra("level", 0);
		getVal = getIntent();
		// A missing "Allow" extra gives 0, so the dialog mode is the default.
		isAllowed = getVal.getIntExtra("Allow", 0);
		if (isAllowed == 1) {
			// In mode 1 the event time is when the activity was created, not when it is stopped.
			timeSt = Calendar.getInstance().getTimeInMillis();
		}

		activityName = getVal.getStringExtra("Activity");
		sPref = getSharedPreferences("signalInfoPref", 0);
		signalStrength = sPref.getInt("signalStrength", -1);

		sPref = getSharedPreferences("authentication", Context.MODE_PRIVATE);
		userId = sPref.getLong("user_id", -1);

		sPref = getApplicationContext().getSharedPreferences(
				"telephoneInfoPref", Context.MODE_PRIVATE);
		// -1 when no device id has been stored.
		deviceID = sPref.getLong("deviceIEMI", -1);
		phoneEventDAO = new PhoneEventDAO(getApplicationContext());

		if (isAllowed == 0) {
			// Must run before setContentView, or the window feature cannot be applied.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			System.out.println("eventMessage: "
					+ getVal.getStringExtra("EventName"));
			eventMessge = getVal.getStringExtra("EventName");
			// The extra needs at least one '~' here, since index 1 is read below; "Call
			// client~10:30" gives name "Call client" and time "10:30".
			eventMsg = eventMessge.split("~");
			setContentView(R.layout.dialog_activity_view);
			
			siteInfoDAO = new SiteInfoDAO(this);
			
			
			// Must precede setAlertType, which switches on the alertType read here.
			getAlertType();

			timeSt = Calendar.getInstance().getTimeInMillis();

			okButton = (Button) findViewById(R.id.done_button);
			okButton.setOnClickListener(this);

			dialog_battery = (TextView) findViewById(R.id.dialog_battery);
			dialog_event_name = (TextView) findViewById(R.id.dialog_event_name);
			dialog_event_header = (TextView) findViewById(R.id.dialog_event_header);

			dialog_event_time = (TextView) findViewById(R.id.dialog_event_time);
			dialog_lat = (TextView) findViewById(R.id.dialog_lat);
			dialog_lon = (TextView) findViewById(R.id.dialog_lon);
			dialog_signal = (TextView) findViewById(R.id.dialog_signal);
			setAlertType();
			// Any activity name other than "Task", compared ignoring case, is treated as a
			// reminder.
			if (activityName.equalsIgnoreCase("Task")) {
				dialog_event_header.setText("Task due: ");
			} else {
				dialog_event_header.setText("Reminder: ");
			}
			dialog_event_name.setText(eventMsg[0]);
			dialog_event_time.setText(eventMsg[1]);

			dialog_signal.setText(String.valueOf(signalStrength));
		} else if(isAllowed == 2) {
			// Mode 2 stamps the time, stores the event and closes without showing any view.
			timeSt = Calendar.getInstance().getTimeInMillis();
			sendValuesToDatabase();
			finish();			
		}
		
	}

	/**
	 * Starts the alert only in dialog mode; play methods fill r and vibrator, which the stop code
	 * later uses.
	 */
	private void setAlertType() {
		if (isAllowed == 0) {
			switch (alertType) {
			case 0:
				playSoundAndVibrate();
				break;
			case 1:
				playSound();
				break;
			case 2:
				playVibrate();
				break;
			default:
				playSoundAndVibrate();
				break;
			}
		}
	}

	private void playSound() {
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		r = RingtoneManager.getRingtone(this, notification);
		r.play();
	}

	private void playSoundAndVibrate() {
		playSound();
		playVibrate();
	}

	private void playVibrate() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Starts at once, vibrates 500 ms, pauses 500 ms, and repeat index 0 loops this until
		// cancel is called.
		long[] pattern = { 0, 500, 500 };
		vibrator.vibrate(pattern, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();		
	}

	private void getAlertType() {
		sPref = getSharedPreferences(Constants.SETTING_AUTO_VALUE_PREF,
				Context.MODE_PRIVATE);
		// Falls back to 0, sound and vibration, when no alert type has been saved.
		alertType = sPref.getInt(Constants.SETTING_ALERT_TYPE, 0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Mode 1 records on stop; if back was pressed first, eventRecorded turns this second call
		// into a no-op.
		if (isAllowed == 1) {
			sendValuesToDatabase();
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
		// Stops whatever setAlertType started for the same alertType, so sound or vibration does
		// not outlive the dialog.
		if (isAllowed == 0) {
			switch (alertType) {
			case 0:
				vibrator.cancel();
				r.stop();
				break;
			case 1:
				r.stop();
				break;
			case 2:
				vibrator.cancel();
				break;

			default:
				break;
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In dialog mode the alert is stopped before opening the detail screen; in every mode the
		// dialog then closes.
		case R.id.done_button:
			if (isAllowed == 0) {
				switch (alertType) {
				case 0:
					vibrator.cancel();
					r.stop();
					break;
				case 1:
					r.stop();
					break;
				case 2:
					vibrator.cancel();
					break;

				default:
					break;
				}
				if (activityName.equalsIgnoreCase("Task")) {
					// The Task or Reminder object must have been put into the intent extras as a
					// serializable under that key.
					task = (TaskDTO) getIntent().getExtras().getSerializable(
							"Task");
					gotoTaskDetails();
				} else {
					reminderDTO = (ReminderDTO) getIntent().getExtras()
							.getSerializable("Reminder");
					gotoReminderDetails();
				}
			}
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 * Opens the reminder screen with the reminder passed through, using request code 0.
	 */
	private void gotoReminderDetails() {
		Intent reminderIntent = new Intent(this, ReminderActivity.class);
		reminderIntent.putExtra("Reminder", reminderDTO);
		startActivityForResult(reminderIntent, 0);
	}

	private void gotoTaskDetails() {
		// Statuses 0 to 2 open the task; 3 and 4 only show a completed or expired message; other
		// values do nothing.
		switch (task.getTaskStatus()) {
		case 0:
		case 1:
		case 2:
			// A template id of -1 or 0 opens the general task detail; any other id opens the site
			// visit report for that template.
			if (task.getTemplateid() == -1 || task.getTemplateid() == 0) {
				Intent i = new Intent(this, GeneralTaskDetailActivity.class);
				i.putExtra("Task", task);
				startActivity(i);
			} else {
				
				System.out.println("task.getPartyBranchId(): "+task.getPartyBranchId());
				// The site name is looked up from the party branch id, and the OU id is then
				// looked up from that name.
				String ss = siteInfoDAO.getsiteName(task.getPartyBranchId());
				long selectedOUID = siteInfoDAO.getOUId(ss);
				System.out.println("SS: "+ss);

				SharedPreferences assiignPREF = getSharedPreferences(
						"guard_tour_like_task_pref", Context.MODE_PRIVATE);
				// Stores the task id, assignee and a from-report flag for the site report screen
				// to read.
				assiignPREF.edit()
				.putLong("task_gaurdtour_id",task.getTaskId())
				.commit();
				assiignPREF.edit()
				.putLong("assign_to_gaurdtour", task.getAssigntoUserID())
				.commit();
				assiignPREF.edit()
				.putBoolean("from_task_report", true)
				.commit();
				// A task not yet started gets a new audit id, as the task list writes it for its report.
				if (new TaskDAO(this).getWorkFlowStatus(task.getTaskId()) == -1) {
					// One timestamp serves as both the new audit id and the site check-in time, so
					// the two values match.
					long aduitid = Calendar.getInstance().getTimeInMillis();
					getSharedPreferences("auditpref", Context.MODE_PRIVATE).edit().putLong("audit_id_from_task", aduitid).commit();
					getSharedPreferences("audit_pref_for_sitereport_task", Context.MODE_PRIVATE).edit().putInt("audit_from_sitereP_task", 2).commit();
					getSharedPreferences("taskSiteCheckInOutPref", Context.MODE_PRIVATE).edit().putLong("site_chk_in_time", aduitid).commit();
				}
				Intent i = new Intent(this,SiteVisitReportActivity_SlideMenu.class);
				i.putExtra("SiteName", ss);
				i.putExtra("partyBranchId", task.getPartyBranchId());
				i.putExtra("OUID", selectedOUID);
				i.putExtra("TemplateID", task.getTemplateid());
				// Passes 2 as the report source, the same value stored under
				// "audit_from_sitereP_task" above.
				i.putExtra("site_report_from", 2);
				startActivity(i);
			}
			break;
		case 3:
			Toast.makeText(this, "Task has completed", Toast.LENGTH_LONG)
					.show();
			break;
		case 4:
			Toast.makeText(this, "Task has expired", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

	}

	private TaskDTO task;
	private long userId;
	private long deviceID;

	private PhoneEventDAO phoneEventDAO;

	private PhoneEventsDTO phoneEvent;

	/**
	 * Set on the first call of sendValuesToDatabase so the event is inserted once per activity.
	 */
	private boolean eventRecorded;

	SiteInfoDAO siteInfoDAO;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back in mode 1 records the event; in dialog mode it stops the alert as the done button
		// does.
		if (isAllowed == 1) {
			sendValuesToDatabase();
		} else if (isAllowed == 0) {
			switch (alertType) {
			case 0:
				vibrator.cancel();
				r.stop();
				break;
			case 1:
				r.stop();
				break;
			case 2:
				vibrator.cancel();
				break;

			default:
				break;
			}
		}
	}

	private void sendValuesToDatabase() {
		if (eventRecorded) {
			return;
		}
		eventRecorded = true;
		// The remark is the raw "EventName" extra, including any '~' separator.
		eventMessge = getVal.getStringExtra("EventName");

		phoneEvent = new PhoneEventsDTO();
		phoneEvent.setBatterylevel(batteryLevel);

		SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
		// Location is stored as strings; with nothing saved, the "0.0" default parses to 0.0.
		phoneEvent.setLat(Double.valueOf(geoPref.getString(Constants.GEO_LAT,
				"0.0")));
		phoneEvent.setLon(Double.valueOf(geoPref.getString(Constants.GEO_LON,
				"0.0")));
		phoneEvent.setRemark(eventMessge);
		System.out.println("eventMessge: " + eventMessge);
		phoneEvent.setSignalstrength(signalStrength);
		System.out.println("Signal: " + signalStrength);

		// timeSt was set in onCreate, so the recorded time is not the time of this call.
		phoneEvent.setTimestamp(timeSt);

		phoneEvent.setUserid(userId);
		System.out.println("UserId: " + userId);

		phoneEvent.setDeviceid(deviceID);
		// The same DTO is inserted through the DAO and then passed to Util.phoneEventLog.
		phoneEventDAO.insetValues(phoneEvent);
		System.out.println("ToString: " + phoneEvent.toString());
		Util.phoneEventLog(phoneEvent, this);
	}

}
