/*
 * Holds one distance-travel record: the distance, user, client and device ids, a timestamp, two
 * coordinate pairs, the location provider, an activity_reg label with an activity_confident value,
 * and sync and iscal ints. The accessors for the first eight fields use upper-case names such as
 * getUSER_ID and setLATITUDE, while the rest follow the field names.
 */
package com.daltario.attendance.dto;

public class Distance_travel_DTO {

	/**
	 * A long, so a caller holding a fractional distance must round or truncate it before storing.
	 */
	private long distance;
	private long userid;
	private long timestamp;
	/**
	 * A String here, while AttendanceAuditDTO and AVPTgetMediaDTO hold clientid as a long.
	 */
	private String clientid;
	private long deviceid;
	private double longitude;
	private double latitude;
	/**
	 * sync and iscal are plain ints with no range check, returned exactly as set.
	 */
	private int sync;
	private int iscal;
	/**
	 * latitude_des and longitude_des are a second coordinate pair, kept apart from latitude and
	 * longitude and with their own accessors.
	 */
	private double latitude_des;
	private double longitude_des;
	private String provider;
	private String activity_reg;
	private double activity_confident;

	/**
	 * The accessor name USER_ID differs from the field name userid, so a search for getUserid will
	 * not find it.
	 */
	public long getUSER_ID() {

		return userid;
	}

	public void setUSER_ID(long userId) {
		userid = userId;
	}

	public long getDISTANCE() {

		return distance;
	}

	public void setDISTANCE(long distance) {
		this.distance = distance;
	}

	public long getTIMESTAMP() {

		return timestamp;
	}

	public void setTIMESTAMP(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getCLIENT_ID() {

		return clientid;
	}

	public void setCLIENT_ID(String clientId) {
		clientid = clientId;
	}

	public long getDEVICE_ID() {

		return deviceid;
	}

	public void setDEVICE_ID(long deviceId) {
		deviceid = deviceId;
	}

	public double getLONGITUDE() {

		return longitude;
	}

	public void setLONGITUDE(double longitude) {
		this.longitude = longitude;
	}

	public double getLATITUDE() {

		return latitude;
	}

	public void setLATITUDE(double latitude) {
		this.latitude = latitude;
	}

	public int getSYNC() {

		return sync;
	}

	public void setSYNC(int sync) {
		this.sync = sync;
	}

	public int getIscal() {
		return iscal;
	}

	public void setIscal(int iscal) {
		this.iscal = iscal;
	}

	public double getLatitude_des() {
		return latitude_des;
	}

	public void setLatitude_des(double latitude_des) {
		this.latitude_des = latitude_des;
	}

	public double getLongitude_des() {
		return longitude_des;
	}

	public void setLongitude_des(double longitude_des) {
		this.longitude_des = longitude_des;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getActivity_reg() {
		return activity_reg;
	}

	public void setActivity_reg(String activity_reg) {
		this.activity_reg = activity_reg;
	}

	public double getActivity_confident() {
		return activity_confident;
	}

	public void setActivity_confident(double activity_confident) {
		this.activity_confident = activity_confident;
	}

}
