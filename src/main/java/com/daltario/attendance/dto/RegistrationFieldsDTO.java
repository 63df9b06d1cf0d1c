/*
 * Gathers what a device reports when it registers: device model, type and id numbers, mobile and
 * sim numbers, location, registration time, network provider and signal values, the wn* fields
 * with ssid, bssid and mac address, and lists of scan results and installed applications. Each
 * accessor reads or writes its field as is, without checks or conversion, so numbers left unset
 * read 0 and strings and lists read null.
 */
package com.daltario.attendance.dto;

import java.util.ArrayList;

public class RegistrationFieldsDTO {

	private long deviceIMIE;
	private String deviceModelNo;
	private String deviceType;
	private long mobileNo;
	/**
	 * lat and lon are doubles without range checks, and an unset pair reads 0.0, 0.0, which is
	 * also a valid coordinate, so a missing location cannot be told apart from one at that point.
	 */
	private double lat;
	private double lon;
	private long registrationTimestamp;
	private long simcardIDno;
	private String ssid;
	private String bssid;
	/**
	 * wnID and wnIP are longs while wnsstate is a String and wnstate an int; the two state fields
	 * are separate, and setting one leaves the other unchanged.
	 */
	private long wnID;
	private long wnIP;
	private String macadress;
	private String wnsstate;
	private int wnlinkspeed;
	private int wnrsssi;
	private int wnstate;
	/**
	 * Both lists are stored and returned by reference, so a caller that changes the list it passed
	 * in, or the one it gets back, changes what this object holds.
	 */
	private ArrayList<WiFiNetworkScanResultDTO> wnscanResult;
	private ArrayList<InstalledApplications> installApps;

	/**
	 * The network provider and signal fields are set independently of the wn* fields, and nothing
	 * here ties the two groups together.
	 */
	private String networkProviderName;
	private int networkSignalStrength;
	private int networkSignalNoise;

	public String getNetworkProviderName() {
		return networkProviderName;
	}

	public void setNetworkProviderName(String networkProviderName) {
		this.networkProviderName = networkProviderName;
	}

	public int getNetworkSignalStrength() {
		return networkSignalStrength;
	}

	public void setNetworkSignalStrength(int networkSignalStrength) {
		this.networkSignalStrength = networkSignalStrength;
	}

	public int getNetworkSignalNoise() {
		return networkSignalNoise;
	}

	public void setNetworkSignalNoise(int networkSignalNoise) {
		this.networkSignalNoise = networkSignalNoise;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;

	}

	public String getDeviceModelNo() {
		return deviceModelNo;
	}

	public void setDeviceModelNo(String deviceModelNo) {
		this.deviceModelNo = deviceModelNo;
	}

	public long getDeviceIMIE() {
		return deviceIMIE;
	}

	public void setDeviceIMIE(long deviceIMIE) {
		this.deviceIMIE = deviceIMIE;
	}

	public long getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(long mobileNo) {
		this.mobileNo = mobileNo;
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

	public long getRegistrationTimestamp() {

		return registrationTimestamp;
	}

	public void setRegistrationTimestamp(long registrationTimestamp) {
		this.registrationTimestamp = registrationTimestamp;
	}

	public long getSimcardIDno() {
		return simcardIDno;
	}

	public void setSimcardIDno(long simcardIDno) {
		this.simcardIDno = simcardIDno;
	}

	public long getWnID() {
		return wnID;
	}

	public void setWnID(long wnID) {
		this.wnID = wnID;
	}

	public long getWnIP() {
		return wnIP;
	}

	public void setWnIP(long wnIP) {
		this.wnIP = wnIP;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getMacadress() {
		return macadress;
	}

	public void setMacadress(String macadress) {
		this.macadress = macadress;
	}

	public String getWnsstate() {
		return wnsstate;
	}

	public void setWnsstate(String wnsstate) {
		this.wnsstate = wnsstate;
	}

	public int getWnlinkspeed() {
		return wnlinkspeed;
	}

	public void setWnlinkspeed(int wnlinkspeed) {
		this.wnlinkspeed = wnlinkspeed;
	}

	public int getWnrsssi() {
		return wnrsssi;
	}

	public void setWnrsssi(int wnrsssi) {
		this.wnrsssi = wnrsssi;
	}

	public int getWnstate() {
		return wnstate;
	}

	public void setWnstate(int wnstate) {
		this.wnstate = wnstate;
	}

	public ArrayList<WiFiNetworkScanResultDTO> getWnscanResult() {
		return wnscanResult;
	}

	public void setWnscanResult(ArrayList<WiFiNetworkScanResultDTO> wnscanResult) {
		this.wnscanResult = wnscanResult;
	}

	public ArrayList<InstalledApplications> getInstallApps() {
		return installApps;
	}

	public void setInstallApps(ArrayList<InstalledApplications> installApps) {
		this.installApps = installApps;
	}

}
