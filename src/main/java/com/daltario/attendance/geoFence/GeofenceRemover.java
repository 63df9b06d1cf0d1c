package com.daltario.attendance.geoFence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Removes geofences through the Location Services GeofencingClient. The outcome is sent as a local
 * broadcast, GeofenceUtils.ACTION_GEOFENCES_DELETED or ACTION_GEOFENCES_ERROR, with a message in
 * GeofenceUtils.EXTRA_GEOFENCE_STATUS.
 */
public class GeofenceRemover {

	private final Context mContext;

	// True from a request until its outcome arrives
	private boolean mInProgress = false;

	public GeofenceRemover(Context context) {
		mContext = context;
	}

	/**
	 * Removes every geofence registered with this PendingIntent.
	 *
	 * @throws UnsupportedOperationException while an earlier removal has no outcome yet
	 */
	public void removeGeofencesByIntent(PendingIntent requestIntent) throws UnsupportedOperationException {
		if (mInProgress) {
			throw new UnsupportedOperationException();
		}
		mInProgress = true;
		LocationServices.getGeofencingClient(mContext)
				.removeGeofences(requestIntent)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						mInProgress = false;
						Intent broadcastIntent = new Intent();
						if (task.isSuccessful()) {
							String msg = "Geofences removed";
							Log.d("Geofence Detection", msg);
							broadcastIntent.setAction(GeofenceUtils.ACTION_GEOFENCES_DELETED)
									.putExtra(GeofenceUtils.EXTRA_GEOFENCE_STATUS, msg);
						} else {
							String msg = "Removing geofences failed: " + task.getException();
							Log.e("Geofence Detection", msg);
							broadcastIntent.setAction(GeofenceUtils.ACTION_GEOFENCES_ERROR)
									.putExtra(GeofenceUtils.EXTRA_GEOFENCE_STATUS, msg);
						}
						broadcastIntent.addCategory(GeofenceUtils.CATEGORY_LOCATION_SERVICES);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
					}
				});
	}
}
