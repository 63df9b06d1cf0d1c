/*
 * Runs an hourly check that reminds the user about an unsent site report or a missing checkout.
 * Each start may set a one-shot wakeup alarm that starts this service again one hour later, so the
 * check repeats only while a branch keeps setting the alarm. onDestroy cancels that alarm with an
 * identical PendingIntent.
 */
package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.daltario.attendance.ui.Submit_Report_Alert;

import java.util.Calendar;

public class Site_Report_Done_Check_Service extends Service {
	/**
	 * One hour in milliseconds (3,600,000). It serves as both the alarm delay and the quiet window
	 * after the stored check time.
	 */
	private long alarmDuration = 60 * 60 * 1000;
	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences rep_Pref = getSharedPreferences("site_rep_done_pref", Context.MODE_PRIVATE);
		SharedPreferences siteInfoReportPref = getSharedPreferences("siteInfoReportPref", Context.MODE_PRIVATE);

		Intent i = new Intent();
		i.setClassName(this.getApplicationContext(), "com.daltario.attendance.service.Site_Report_Done_Check_Service");
		i.setAction(ACTION_RESCHEDULE);
		// Request code 10001, this class and ACTION_RESCHEDULE must match onDestroy's
		// PendingIntent, or cancel will not find this alarm.
		PendingIntent pi = PendingIntent.getService(getBaseContext(), 10001, i, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Uses the stored time minus one minute. If it was stored 30 minutes ago, 31 < 60 minutes,
		// so the alarm is only re-armed. A missing key defaults to 3,600,000, which makes the
		// difference huge, so the check branch runs.
		if (Calendar.getInstance().getTimeInMillis() - (rep_Pref.getLong("site_check_timestamp", alarmDuration) - 1000 * 60) < alarmDuration) {
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + alarmDuration, pi);
			Log.i("Site_Report_Done_Check_Service", "Site_Report_Done_Check_Service start + 900000");
		} else {
			// The alert gets -1 when no report has been submitted and -2 when the report is in but
			// checkout is not; a missing checkout key counts as done.
			if (!siteInfoReportPref.getBoolean("siteReportSubmittedSuccessful", false)) {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + alarmDuration, pi);
				Intent i_alert = new Intent(this, Submit_Report_Alert.class);
				i_alert.putExtra("same_site", -1);
				i_alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i_alert);
			} else if (!siteInfoReportPref.getBoolean("siteCheckoutDone", true)) {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + alarmDuration, pi);
				Intent i_alert = new Intent(this, Submit_Report_Alert.class);
				i_alert.putExtra("same_site", -2);
				i_alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i_alert);
			}

		}

		// Not sticky: if the process is killed the system does not restart the service; restarts
		// come only from the alarm.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Intent i = new Intent();
		i.setClassName(this.getApplicationContext(), "com.daltario.attendance.service.Site_Report_Done_Check_Service");
		i.setAction(ACTION_RESCHEDULE);
		PendingIntent pi = PendingIntent.getService(getBaseContext(), 10001, i, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pi);
		System.out.println("alert service destroy ");
		super.onDestroy();
	}

}
