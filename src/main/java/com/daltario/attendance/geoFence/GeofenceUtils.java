package com.daltario.attendance.geoFence;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Constants for the geofence classes: the request kinds the screens record, the broadcast actions,
 * category and extra that DashBoardActivity.GeofenceSampleReceiver listens for (sent through
 * LocalBroadcastManager), and the preference file and keys of SimpleGeofenceStore.
 */
public final class GeofenceUtils {

	private GeofenceUtils() {
	}

	// The kind of add request in progress
	public enum REQUEST_TYPE {
		ADD
	}

	// The kind of removal in progress
	public enum REMOVE_TYPE {
		INTENT
	}

	/*
	 * Broadcast actions, category and extra. DashBoardActivity compares them as literals, so the
	 * values must stay as they are.
	 */
	public static final String ACTION_GEOFENCES_ADDED = "com.daltario.attendance.geoFance.ACTION_GEOFENCES_ADDED";

	public static final String ACTION_GEOFENCES_DELETED = "com.daltario.attendance.geoFance.ACTION_GEOFENCES_DELETED";

	public static final String ACTION_GEOFENCES_ERROR = "com.daltario.attendance.geoFance.ACTION_GEOFENCES_ERROR";

	public static final String ACTION_GEOFENCE_TRANSITION = "com.daltario.attendance.geoFance.ACTION_GEOFENCE_TRANSITION";

	public static final String CATEGORY_LOCATION_SERVICES = "com.daltario.attendance.geoFance.CATEGORY_LOCATION_SERVICES";

	public static final String EXTRA_GEOFENCE_STATUS = "com.daltario.attendance.geoFance.EXTRA_GEOFENCE_STATUS";

	/*
	 * SimpleGeofenceStore: one preference file, one key per field, each prefixed with the geofence
	 * id, e.g. "KEY_3_LATITUDE".
	 */
	public static final String SHARED_PREFERENCES = "com.daltario.attendance.geoFance.SHARED_PREFERENCES";

	public static final String KEY_PREFIX = "KEY";

	public static final String KEY_LATITUDE = "LATITUDE";

	public static final String KEY_LONGITUDE = "LONGITUDE";

	public static final String KEY_RADIUS = "RADIUS";

	public static final String KEY_EXPIRATION_DURATION = "EXPIRATION_DURATION";

	public static final String KEY_TRANSITION_TYPE = "TRANSITION_TYPE";

	/**
	 * Sends the outcome of an add or remove request as a local broadcast: okAction with okMessage,
	 * or ACTION_GEOFENCES_ERROR with failPrefix and the failure, in EXTRA_GEOFENCE_STATUS.
	 */
	static void broadcastOutcome(Context context, Task<Void> task, String okAction, String okMessage,
			String failPrefix) {
		Intent broadcastIntent = new Intent();
		if (task.isSuccessful()) {
			Log.d("Geofence Detection", okMessage);
			broadcastIntent.setAction(okAction).putExtra(EXTRA_GEOFENCE_STATUS, okMessage);
		} else {
			String msg = failPrefix + task.getException();
			Log.e("Geofence Detection", msg);
			broadcastIntent.setAction(ACTION_GEOFENCES_ERROR).putExtra(EXTRA_GEOFENCE_STATUS, msg);
		}
		broadcastIntent.addCategory(CATEGORY_LOCATION_SERVICES);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
	}
}
