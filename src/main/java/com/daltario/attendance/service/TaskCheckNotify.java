/*
 * Shows a notification reporting that the server could not be reached for the task named in the
 * intent. Tapping it opens TaskFragmentActivity. The intent must carry extras with "taskname" and
 * "id". The id serves as both the notification id and the PendingIntent request code, so a repeat
 * with the same id replaces the earlier alert.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.TaskFragmentActivity;

import java.util.Random;

public class TaskCheckNotify extends IntentService {
	private static final int MY_NOTIFICATION_ID = 2;
	NotificationManager notificationManager;
	Notification myNotification;

	public TaskCheckNotify() {
		super("TaskCheckNotify");

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Random rand = new Random();
		long[] ls = new long[8];
		ls[0] = 1000;
		ls[1] = 1000;
		ls[2] = 1000;
		ls[3] = 1000;
		ls[4] = 1000;
		ls[5] = 1000;
		ls[6] = 1000;
		ls[7] = 1000;
		// getInt yields 0 when "id" is absent, so every such intent shares notification slot 0.
		Bundle bndl = intent.getExtras();
		String name=bndl.getString("taskname");
		int id=bndl.getInt("id");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&7"+name);
				myNotification = new NotificationCompat.Builder(getApplicationContext())
						.setContentTitle("Alert !")
						.setContentText("Unable to connect to server")
						.setTicker("Notification!")
						.setWhen(
								System.currentTimeMillis())
						.setDefaults(Notification.DEFAULT_SOUND)
						.setSmallIcon(R.drawable.alert)

						.setAutoCancel(true).build();
				Intent myIntent = new Intent(this, TaskFragmentActivity.class);

				PendingIntent pendingIntent = PendingIntent.getActivity(this,
						id, myIntent, 0);
				// This call replaces the title and text set on the builder; the task name is
				// appended to "Task" with no space.
				myNotification.setLatestEventInfo(this,"Task"+ name,
						"Click here to see the message", pendingIntent);
				notificationManager.notify(id, myNotification);
		}
}
