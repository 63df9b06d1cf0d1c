package com.daltario.attendance.dto;

/**
 * One location fix (a row of geolocationInfo), uploaded by Gson to GeoLocationInsertion5.0.
 * geoId is the local row _id.
 */
public class GeoLocationDTO {

	private long userid;
	private double latitude;
	private double longitude;
	private double accuracy;
	private long timestamp;
	private long deviceid;
	private long geoId;
	private double calcSpeed;
	private double distance;
	private String provider;
	private double locSpeed;
	private String mode;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public long getGeoId() {
		return geoId;
	}

	public void setGeoId(long geoId) {
		this.geoId = geoId;
	}

	public double getCalcSpeed() {
		return calcSpeed;
	}

	public void setCalcSpeed(double calcSpeed) {
		this.calcSpeed = calcSpeed;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public double getLocSpeed() {
		return locSpeed;
	}

	public void setLocSpeed(double locSpeed) {
		this.locSpeed = locSpeed;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
