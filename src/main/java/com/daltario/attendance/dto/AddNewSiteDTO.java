package com.daltario.attendance.dto;

/**
 * A new site name with its position, uploaded by Gson to TgeoreadingInsertion2.0.
 */
public class AddNewSiteDTO {

	private long deviceid;
	private double latitude;
	private double longitude;
	private String siteName;
	private long timestamp;
	private long userId;

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
