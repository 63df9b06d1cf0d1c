package com.daltario.attendance.geoFence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps SimpleGeofence values in a private preference file, keyed by geofence id. Latitude and
 * longitude are stored as the raw bits of the double, so they come back exactly.
 */
public class SimpleGeofenceStore {

	private final SharedPreferences mPrefs;

	public SimpleGeofenceStore(Context context) {
		mPrefs = context.getSharedPreferences(GeofenceUtils.SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the geofence stored under this id, or null if none is.
	 */
	public SimpleGeofence getGeofence(String id) {
		if (!mPrefs.contains(getGeofenceFieldKey(id, GeofenceUtils.KEY_LATITUDE))) {
			return null;
		}
		double lat = Double.longBitsToDouble(mPrefs.getLong(getGeofenceFieldKey(id, GeofenceUtils.KEY_LATITUDE), 0));
		double lng = Double.longBitsToDouble(mPrefs.getLong(getGeofenceFieldKey(id, GeofenceUtils.KEY_LONGITUDE), 0));
		float radius = mPrefs.getFloat(getGeofenceFieldKey(id, GeofenceUtils.KEY_RADIUS), 0f);
		long expirationDuration = mPrefs.getLong(getGeofenceFieldKey(id, GeofenceUtils.KEY_EXPIRATION_DURATION), 0);
		int transitionType = mPrefs.getInt(getGeofenceFieldKey(id, GeofenceUtils.KEY_TRANSITION_TYPE), 0);
		return new SimpleGeofence(id, lat, lng, radius, expirationDuration, transitionType);
	}

	/**
	 * Stores the geofence under this id, replacing any stored before.
	 */
	public void setGeofence(String id, SimpleGeofence geofence) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(getGeofenceFieldKey(id, GeofenceUtils.KEY_LATITUDE),
				Double.doubleToRawLongBits(geofence.getLatitude()));
		editor.putLong(getGeofenceFieldKey(id, GeofenceUtils.KEY_LONGITUDE),
				Double.doubleToRawLongBits(geofence.getLongitude()));
		editor.putFloat(getGeofenceFieldKey(id, GeofenceUtils.KEY_RADIUS), geofence.getRadius());
		editor.putLong(getGeofenceFieldKey(id, GeofenceUtils.KEY_EXPIRATION_DURATION),
				geofence.getExpirationDuration());
		editor.putInt(getGeofenceFieldKey(id, GeofenceUtils.KEY_TRANSITION_TYPE), geofence.getTransitionType());
		editor.commit();
	}

	private String getGeofenceFieldKey(String id, String fieldName) {
		return GeofenceUtils.KEY_PREFIX + "_" + id + "_" + fieldName;
	}
}
