/*
 * Holds one nearby WiFi reading with its time stamp, in a mutable bean whose setters store values
 * unchanged and whose getters return them.
 */
package com.daltario.attendance.dto;

public class WifiNearbyResultDTO {

	private String wifiSSID;
	private String wifiBSSID;
	private int wifiLevel;
	private int wifiFrequency;
	/**
	 * A long with no unit fixed here; it stays 0 until setTimeStamp is called.
	 */
	private long timeStamp;
	
	public String getWifiSSID() {
		return wifiSSID;
	}
	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;
	}
	public String getWifiBSSID() {
		return wifiBSSID;
	}
	public void setWifiBSSID(String wifiBSSID) {
		this.wifiBSSID = wifiBSSID;
	}
	public int getWifiLevel() {
		return wifiLevel;
	}
	public void setWifiLevel(int wifiLevel) {
		this.wifiLevel = wifiLevel;
	}
	public int getWifiFrequency() {
		return wifiFrequency;
	}
	public void setWifiFrequency(int wifiFrequency) {
		this.wifiFrequency = wifiFrequency;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	
}
