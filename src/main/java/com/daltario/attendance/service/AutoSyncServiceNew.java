/*
 * Started service that runs an auto-sync pass and then reschedules itself with AlarmManager. On
 * each start it checks connectivity. With no connection it posts an alert notification; otherwise
 * it copies the database through UpdateTables.copyDataBasePrev and runs AutoSyncHandlerNew,
 * guarded by the autosync_start flag in "autosync_running_not". Either way it then clears that
 * flag and sets a one-shot alarm that starts this service again after the configured interval.
 */
package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.daltario.attendance.ui.NotifyActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;
import com.daltario.services.CheckNetwork;

public class AutoSyncServiceNew extends Service {

	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";
	AutoSyncHandlerNew autoSyncHandler;
	NotificationManager notificationManager;
	private final static int MY_NOTIFICATION_ID = 111;
	Notification myNotification;
	private String extStorageDirectory = "";

	public AutoSyncServiceNew() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		System.out.println("Site Audit Autosync start))))))))))))))))))))))))))");
        extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        CheckNetwork chkNet=new CheckNetwork(getApplicationContext());
		  boolean availNetwork=chkNet.checkInternetConnection();
		  if(!availNetwork)
		  {
			  
			  System.out.println("No internet connection");

            myNotification = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle("Alert")
                    .setContentText("Unable to connect to internet, please check your internet connection")
                    .setTicker("Notification!")
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(R.drawable.alert)
                    .setAutoCancel(true).build();

            // The alert opens NotifyActivity. setLatestEventInfo replaces the title, text and
            // content intent that the builder set.
            PendingIntent i = PendingIntent.getActivity(AutoSyncServiceNew.this, 0, new Intent(AutoSyncServiceNew.this, NotifyActivity.class), 0);
            myNotification.setLatestEventInfo(AutoSyncServiceNew.this, "Alert", "SiteAudit can not connect to internet, Please check your internet connection!", i);
			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);

		  }
		  else
		  {
			  
        UpdateTables up = new UpdateTables(
				getApplicationContext());
		try {
			// A failed copy is only logged; the sync handler still runs.
			up.copyDataBasePrev();
		} catch (Exception e) {
			e.printStackTrace();
		}
		autoSyncHandler = new AutoSyncHandlerNew(getApplicationContext(), 0);
		try
		{
		SharedPreferences syncpref =getSharedPreferences("autosync_running_not", 0);
		
		// The handler runs only when the flag is false. The flag is set to true before execute and
		// set back to false if anything in this block throws.
		if( !syncpref.getBoolean("autosync_start", false))	{
		syncpref.edit().putBoolean("autosync_start", true).commit();
		System.out.println("Autosync true");
		autoSyncHandler.execute();
		
		}
		
		}catch (Exception e) {
			SharedPreferences syncpref =getSharedPreferences("autosync_running_not", 0);
			syncpref.edit().putBoolean("autosync_start", false).commit();
			System.out.println("autosync false");
			e.printStackTrace();
		}
		
		  }
		 
		
		 // Reached on every start, with or without a connection, so the flag is false when this
		 // method returns.
		 SharedPreferences syncpref =getSharedPreferences("autosync_running_not", 0);
		 syncpref.edit().putBoolean("autosync_start", false).commit();
		 System.out.println("autosync false");
		 // The intent names this same service with a custom action, so the alarm restarts this
		 // service.
		 Intent i = new Intent();
		 i.setClassName(getApplicationContext(),
		 "com.daltario.attendance.service.AutoSyncServiceNew");
		 i.setAction(ACTION_RESCHEDULE);

		 SharedPreferences auto_pref = getSharedPreferences(
		 Constants.SETTING_AUTO_VALUE_PREF, 0);
		 // The setting is in minutes and defaults to 10. For example, 10 gives 60 * 10 * 1000 =
		 // 600000 ms.
		 long interval = (60 * auto_pref.getInt(
		 Constants.SETTING_AUTOSYNC_TIME, 10)) * 1000;
		 // Request code 0 and flags 0 yield the same PendingIntent on every run, so the new alarm
		 // replaces any pending one instead of adding another.
		 PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, i,
		 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device. If the device is asleep, the alarm fires when
		// it next wakes.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + interval, pi);
		System.out.println("AutoStart service in Site Audit in interval min"
				+ interval);

		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}
}
