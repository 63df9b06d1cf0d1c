package com.daltario.attendance.activityrecognition;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Asks the Location Services ActivityRecognitionClient for activity updates every
 * ActivityUtils.DETECTION_INTERVAL_MILLISECONDS, delivered to ActivityRecognitionIntentService.
 */
public class DetectionRequester {

	private final Context mContext;

	public DetectionRequester(Context context) {
		mContext = context;
	}

	public void requestUpdates() {
		ActivityRecognition.getClient(mContext)
				.requestActivityUpdates(ActivityUtils.DETECTION_INTERVAL_MILLISECONDS, getRequestPendingIntent())
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.e(ActivityUtils.APPTAG, "Activity updates not requested: " + e);
					}
				});
	}

	/**
	 * The PendingIntent that starts ActivityRecognitionIntentService with each result. Equal on
	 * every call, so DetectionRemover can stop the updates with it.
	 */
	public PendingIntent getRequestPendingIntent() {
		Intent intent = new Intent(mContext, ActivityRecognitionIntentService.class);
		// Mutable, because Location Services adds the result to it.
		return PendingIntent.getService(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}
}
