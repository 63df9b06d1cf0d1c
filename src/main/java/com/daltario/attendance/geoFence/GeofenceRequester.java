package com.daltario.attendance.geoFence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Adds geofences through the Location Services GeofencingClient. The outcome is sent as a local
 * broadcast, GeofenceUtils.ACTION_GEOFENCES_ADDED or ACTION_GEOFENCES_ERROR, with a message in
 * GeofenceUtils.EXTRA_GEOFENCE_STATUS. Transitions are reported to getRequestPendingIntent().
 */
public class GeofenceRequester {

	private final Context mContext;

	// True from a request until its outcome arrives
	private boolean mInProgress = false;

	public GeofenceRequester(Context context) {
		mContext = context;
	}

	/**
	 * @throws UnsupportedOperationException while an earlier request has no outcome yet
	 */
	public void addGeofences(final List<Geofence> geofences) throws UnsupportedOperationException {
		if (mInProgress) {
			throw new UnsupportedOperationException();
		}
		mInProgress = true;
		GeofencingRequest request = new GeofencingRequest.Builder().addGeofences(geofences).build();
		LocationServices.getGeofencingClient(mContext)
				.addGeofences(request, getRequestPendingIntent())
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						mInProgress = false;
						GeofenceUtils.broadcastOutcome(mContext, task, GeofenceUtils.ACTION_GEOFENCES_ADDED,
								"Geofences added: " + geofences.size(), "Adding geofences failed: ");
					}
				});
	}

	/**
	 * The PendingIntent Location Services fires on a transition: a broadcast of
	 * GeofenceUtils.ACTION_GEOFENCE_TRANSITION to this app. Equal on every call, so another
	 * requester's intent removes the geofences this one added.
	 */
	public PendingIntent getRequestPendingIntent() {
		Intent intent = new Intent(GeofenceUtils.ACTION_GEOFENCE_TRANSITION);
		intent.setPackage(mContext.getPackageName());
		// Mutable, because Location Services adds the transition details to it.
		return PendingIntent.getBroadcast(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}
}
