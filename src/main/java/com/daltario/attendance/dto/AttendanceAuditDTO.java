/*
 * Holds one attendance record: the logged-in user and the scanned user, the scan code, client,
 * party branch and location ids, time, status, type and event name. It also holds a snapshot of
 * the device: battery, signal and bandwidth readings, free internal and external memory, position
 * and device id. Every field has a getter and setter that store and return the value unchanged
 * with no checks, so fields never set read as 0, 0.0 or null.
 */
package com.daltario.attendance.dto;

public class AttendanceAuditDTO {
	/**
	 * The uuid is a String, while every other id here is a long.
	 */
	private String uuid;
	private long clientid;
	private long partybranchid;
	/**
	 * Stored as a long and returned unchanged; this class does no time conversion.
	 */
	private long attendancedatetime;
	private int attendancestatus;
	private long locationid;
	/**
	 * An int with no range check; whatever value is set is returned as is.
	 */
	private int syncFlag;
	private String scancode;
	/**
	 * loginuserid and scanuserid are separate fields with their own accessors, so the two can hold
	 * different users.
	 */
	private long loginuserid;
	private long scanuserid;
	private int attendanceType;
	private String eventtypename;
	/**
	 * Battery, signal, memory and bandwidth readings are all longs, and this class enforces no
	 * unit or range on them.
	 */
	private long batterylevel;
	private long signalstrength;
	/**
	 * Latitude and longitude default to 0.0 when unset, which is also a valid coordinate, so an
	 * unset position cannot be told apart from one at 0,0.
	 */
	private double latitude;
	private double longitude;
	private long deviceid;
	private long availableexternalmemory;
	private long availableinternalmemory;
	private long bandwidthsignal;

	public long getScanuserid() {
		return scanuserid;
	}

	public void setScanuserid(long scanuserid) {
		this.scanuserid = scanuserid;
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

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public long getClientid() {
		return clientid;
	}

	public void setClientid(long clientid) {
		this.clientid = clientid;
	}

	public long getPartybranchid() {
		return partybranchid;
	}

	public void setPartybranchid(long partybranchid) {
		this.partybranchid = partybranchid;
	}

	public long getAttendancedatetime() {
		return attendancedatetime;
	}

	public void setAttendancedatetime(long attendancedatetime) {
		this.attendancedatetime = attendancedatetime;
	}

	public int getAttendancestatus() {
		return attendancestatus;
	}

	public void setAttendancestatus(int attendancestatus) {
		this.attendancestatus = attendancestatus;
	}

	public long getLocationid() {
		return locationid;
	}

	public void setLocationid(long locationid) {
		this.locationid = locationid;
	}

	public int getSyncFlag() {
		return syncFlag;
	}

	public void setSyncFlag(int syncFlag) {
		this.syncFlag = syncFlag;
	}

	public String getScancode() {
		return scancode;
	}

	public void setScancode(String scancode) {
		this.scancode = scancode;
	}

	public long getLoginuserid() {
		return loginuserid;
	}

	public void setLoginuserid(long loginuserid) {
		this.loginuserid = loginuserid;
	}

	public int getAttendanceType() {
		return attendanceType;
	}

	public void setAttendanceType(int attendanceType) {
		this.attendanceType = attendanceType;
	}

	public String getEventtypename() {
		return eventtypename;
	}

	public void setEventtypename(String eventtypename) {
		this.eventtypename = eventtypename;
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

	public long getAvailableexternalmemory() {
		return availableexternalmemory;
	}

	public void setAvailableexternalmemory(long availableexternalmemory) {
		this.availableexternalmemory = availableexternalmemory;
	}

	public long getAvailableinternalmemory() {
		return availableinternalmemory;
	}

	public void setAvailableinternalmemory(long availableinternalmemory) {
		this.availableinternalmemory = availableinternalmemory;
	}

	public long getBandwidthsignal() {
		return bandwidthsignal;
	}

	public void setBandwidthsignal(long bandwidthsignal) {
		this.bandwidthsignal = bandwidthsignal;
	}

}
