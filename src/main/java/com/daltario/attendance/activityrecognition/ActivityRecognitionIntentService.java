package com.daltario.attendance.activityrecognition;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.daltario.attendance.ui.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Service that receives ActivityRecognition updates. It receives updates in the background, even if the main Activity is not visible.
 */
public class ActivityRecognitionIntentService extends IntentService {

	private SharedPreferences Activity_Prefs;

	public ActivityRecognitionIntentService() {
		super("ActivityRecognitionIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents that carry no recognition result are ignored.
		if (ActivityRecognitionResult.hasResult(intent)) {
			ActivityRecognitionResult result = ActivityRecognitionResult
					.extractResult(intent);

			DetectedActivity mostProbableActivity = result
					.getMostProbableActivity();

			// Get the confidence % (probability)
			int confidence = mostProbableActivity.getConfidence();

			System.out.println("mostProbableActivity.getType "
					+ getNameFromType(mostProbableActivity.getType()));

			String act_name = getNameFromType(mostProbableActivity.getType());
			// Only readings above 50 percent replace the stored activity, so exactly 50 is
			// dropped. TILTING is never stored whatever its confidence.
			if (confidence > 50 && !act_name.equalsIgnoreCase("TILTING")) {
				Activity_Prefs = getSharedPreferences("activity_reg_pref", Context.MODE_PRIVATE);
				Activity_Prefs.edit().putString("act_type", act_name).commit();
				// act_time is when this reading was stored, in epoch milliseconds.
				Activity_Prefs.edit().putLong("act_time", Calendar.getInstance().getTimeInMillis()).commit();
				// Confidence is written with putLong, so readers must use getLong for
				// act_confident.
				Activity_Prefs.edit().putLong("act_confident", confidence).commit();
				
				System.out.println("Activity Recognition type "+act_name);
				Log.e("Activity Recognition type ",act_name);
				
				

			} 
			// Every reading is appended here, including low-confidence and TILTING ones. The
			// SiteAudit directory is not created, and if it is absent createNewFile throws an
			// IOException.
			File activityFile = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/SiteAudit" + "/Activity.txt");

			try {
				
				activityFile.createNewFile();
				BufferedWriter buf = new BufferedWriter(new FileWriter(activityFile, true));
				// The leading "\n" plus newLine leave a blank line between entries.
				buf.append("\n" + act_name);
				buf.newLine();
				buf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Post a notification to the user. The notification prompts the user to click it to open the device's GPS settings
	 */
	private void sendNotification() {

		// Create a notification builder

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

		// Set the title, text, and icon

		builder.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.turn_on_GPS))
				.setSmallIcon(R.drawable.sps_logo)

				// Get the Intent that starts the Location settings panel

				.setContentIntent(getContentIntent());

		// Get an instance of the Notification Manager

		NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Build the notification and post it

		notifyManager.notify(0, builder.build());
	}

	/*
	 * Get a content Intent for the notification
	 * @return A PendingIntent that starts the device's Location Settings panel.
	 */
	private PendingIntent getContentIntent() {

		// Set the Intent action to open Location Settings

		Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

		// Create a PendingIntent to start an Activity

		return PendingIntent.getActivity(getApplicationContext(), 0, gpsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * STILL, UNKNOWN and TILTING count as not moving; every other type counts as moving.
	 */
	private boolean isMoving(int type) {
		switch (type) {
			case DetectedActivity.STILL:
			case DetectedActivity.UNKNOWN:
			case DetectedActivity.TILTING:
				return false;
		}
		return true;
	}

	/**
	 * Types without a case here, such as WALKING or RUNNING, map to "UNKNOWN".
	 */
	private String getNameFromType(int activityType) {
		String act_tpye = null;
		switch (activityType) {
			case DetectedActivity.IN_VEHICLE:
				act_tpye = "IN_VEHICLE";
				break;
			case DetectedActivity.ON_BICYCLE:
				act_tpye = "ON_BICYCLE";
				break;
			case DetectedActivity.ON_FOOT:
				act_tpye = "ON_FOOT";
				break;
			case DetectedActivity.TILTING:
				act_tpye = "TILTING";
				break;
			case DetectedActivity.STILL:
				act_tpye = "STILL";
				break;
			default:
				act_tpye = "UNKNOWN";
				break;
		}
		return act_tpye;
	}

	private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSSZ";
	private static final String LOG_DELIMITER = ";;";

	private SimpleDateFormat mDateFormat;

}
