package com.daltario.attendance.dto;

/**
 * One phone event (a row of PhoneEventTable), uploaded by Gson to EventlogInsertion3.0.
 */
public class PhoneEventsDTO {

	private long userid;
	private double lat;
	private double lon;
	private String remark;
	private String eventType;
	private long timestamp;
	private long batterylevel;
	private long signalstrength;
	private long deviceid;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getBatterylevel() {
		return batterylevel;
	}

	public void setBatterylevel(long batterylevel) {
		this.batterylevel = batterylevel;
	}

	public long getSignalstrength() {
		return signalstrength;
	}

	public void setSignalstrength(long signalstrength) {
		this.signalstrength = signalstrength;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}
}
