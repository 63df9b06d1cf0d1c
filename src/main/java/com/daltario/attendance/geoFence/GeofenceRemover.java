package com.daltario.attendance.geoFence;

import android.app.PendingIntent;
import android.content.Context;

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
						GeofenceUtils.broadcastOutcome(mContext, task, GeofenceUtils.ACTION_GEOFENCES_DELETED,
								"Geofences removed", "Removing geofences failed: ");
					}
				});
	}
}
