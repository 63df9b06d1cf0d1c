package com.daltario.attendance.model;

/**
 * A route breach alert, uploaded by Gson to Geofencebreach.
 */
public class UploadUserBreachedAlert {

	private long alertto;
	private long breachtime;
	private long deviceid;
	private long geofenceid;
	private String geofencename;
	private double latitude;
	private double longitude;
	private String username;
	private long userid;

	public void setAlertto(long alertto) {
		this.alertto = alertto;
	}

	public void setBreachtime(long breachtime) {
		this.breachtime = breachtime;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public void setGeofenceid(long geofenceid) {
		this.geofenceid = geofenceid;
	}

	public void setGeofencename(String geofencename) {
		this.geofencename = geofencename;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}
}
