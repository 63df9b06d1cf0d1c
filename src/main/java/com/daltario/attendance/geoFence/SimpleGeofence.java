package com.daltario.attendance.geoFence;

import com.google.android.gms.location.Geofence;

/**
 * A circular geofence as plain values, which SimpleGeofenceStore keeps in preferences and
 * toGeofence turns into a Location Services Geofence.
 */
public class SimpleGeofence {

	private final String mId;
	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private long mExpirationDuration;
	private int mTransitionType;

	/**
	 * @param expiration milliseconds until the geofence expires, or Geofence.NEVER_EXPIRE (-1)
	 * @param transition Geofence.GEOFENCE_TRANSITION_ENTER and/or _EXIT, e.g. 3 for both
	 */
	public SimpleGeofence(String geofenceId, double latitude, double longitude, float radius,
			long expiration, int transition) {
		this.mId = geofenceId;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mRadius = radius;
		this.mExpirationDuration = expiration;
		this.mTransitionType = transition;
	}

	public String getId() {
		return mId;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public long getExpirationDuration() {
		return mExpirationDuration;
	}

	public int getTransitionType() {
		return mTransitionType;
	}

	public Geofence toGeofence() {
		return new Geofence.Builder()
				.setRequestId(getId())
				.setTransitionTypes(mTransitionType)
				.setCircularRegion(getLatitude(), getLongitude(), getRadius())
				.setExpirationDuration(mExpirationDuration)
				.build();
	}
}
