package com.daltario.attendance.activityrecognition;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Stops the activity updates asked for by DetectionRequester.
 */
public class DetectionRemover {

	private final Context mContext;

	public DetectionRemover(Context context) {
		mContext = context;
	}

	public void removeUpdates(PendingIntent requestIntent) {
		ActivityRecognition.getClient(mContext)
				.removeActivityUpdates(requestIntent)
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.e(ActivityUtils.APPTAG, "Activity updates not removed: " + e);
					}
				});
	}
}
