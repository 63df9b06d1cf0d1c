package com.daltario.attendance.model;

/**
 * One travel expense (a row of ExpenseTracker), uploaded by Gson to TravelExpenceinsertion.
 * The s and e prefixes mark the start and the end of the trip.
 */
public class ExpenseTracker {

	private long deviceid;
	private String sLatLon;
	private String sLocationAddress;
	private long startTimeStamp;
	private String eLatLon;
	private String eLocationAddress;
	private long endTimeStamp;
	private String travelDistance;
	private String travelDuration;
	private double travlingExpense;
	private String travlingMode;
	private long userid;
	private long clientId;
	private String travelDistanceKms;
	private String travelDurationMins;
	private int sync_status;

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public String getsLatLon() {
		return sLatLon;
	}

	public void setsLatLon(String sLatLon) {
		this.sLatLon = sLatLon;
	}

	public String getsLocationAddress() {
		return sLocationAddress;
	}

	public void setsLocationAddress(String sLocationAddress) {
		this.sLocationAddress = sLocationAddress;
	}

	public long getStartTimeStamp() {
		return startTimeStamp;
	}

	public void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	public String geteLatLon() {
		return eLatLon;
	}

	public void seteLatLon(String eLatLon) {
		this.eLatLon = eLatLon;
	}

	public String geteLocationAddress() {
		return eLocationAddress;
	}

	public void seteLocationAddress(String eLocationAddress) {
		this.eLocationAddress = eLocationAddress;
	}

	public long getEndTimeStamp() {
		return endTimeStamp;
	}

	public void setEndTimeStamp(long endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}

	public String getTravelDistance() {
		return travelDistance;
	}

	public void setTravelDistance(String travelDistance) {
		this.travelDistance = travelDistance;
	}

	public String getTravelDuration() {
		return travelDuration;
	}

	public void setTravelDuration(String travelDuration) {
		this.travelDuration = travelDuration;
	}

	public double getTravlingExpense() {
		return travlingExpense;
	}

	public void setTravlingExpense(double travlingExpense) {
		this.travlingExpense = travlingExpense;
	}

	public String getTravlingMode() {
		return travlingMode;
	}

	public void setTravlingMode(String travlingMode) {
		this.travlingMode = travlingMode;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	public String getTravelDistanceKms() {
		return travelDistanceKms;
	}

	public void setTravelDistanceKms(String travelDistanceKms) {
		this.travelDistanceKms = travelDistanceKms;
	}

	public String getTravelDurationMins() {
		return travelDurationMins;
	}

	public void setTravelDurationMins(String travelDurationMins) {
		this.travelDurationMins = travelDurationMins;
	}

	public int getSync_status() {
		return sync_status;
	}
}
