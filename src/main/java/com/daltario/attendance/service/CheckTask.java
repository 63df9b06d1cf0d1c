/*
 * Schedules ten alarms, each starting TaskCheckNotify with a sample task name and its index as
 * extras, spaced one minute apart.
 */
package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.daltario.attendance.model.Task;

import java.util.ArrayList;
import java.util.Random;

public class CheckTask extends Service{
	
	private final static int MY_NOTIFICATION_ID =2;
	NotificationManager notificationManager;
	Notification myNotification;
	Random random=new Random();
	int count=0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result=0;
		ArrayList<Task> tasks=new ArrayList<Task>();
		System.out.println("#######################################");
		//create sample tasklist.
		for (int i = 0; i <10; i++)
		{
			// Sample names are "task" followed by i*1000, from task0 up to task9000.
			Task task=new Task();
			task.setTaskName("task"+i*1000);
			tasks.add(task);
		}
		for (int i = 0; i < tasks.size(); i++) {
			// Used as the request code so that each PendingIntent is distinct; differing extras
			// alone do not make PendingIntents differ.
			int randomValue=random.nextInt();
			System.out.println("random "+random.nextInt());
			Intent ii=new Intent();
			ii.setClassName(getApplicationContext(), "com.daltario.attendance.service.TaskCheckNotify");
			ii.putExtra("taskname", tasks.get(i).getTaskName());
			ii.putExtra("id", i);
			System.out.println("taskname "+tasks.get(i).getTaskName());
			// count is a field that persists across starts. A first start schedules delays of
			// 60000 to 600000 ms; a second start continues from count, beginning at 660000.
			long interval = 60000 + count ;
			PendingIntent	pI=PendingIntent.getService(getBaseContext(), randomValue, ii,0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// ELAPSED_REALTIME_WAKEUP wakes the device when each alarm fires.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + interval,pI);
			count=count+60000;
		}
		// START_NOT_STICKY means the service is not recreated after it has been killed.
		result=Service.START_NOT_STICKY;
		return result;
	}

}
