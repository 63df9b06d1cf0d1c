package com.daltario.attendance.dto;

/**
 * Holder for one scanned network. Level and frequency are ints kept with no range check, and ssid
 * and bssid stay null until set.
 */
public class WiFiNetworkScanResultDTO {

	private String wnscanssid;
	private String wnscanbssid;
	private int wnscanlevel;
	private int wnscanfrequency;
	
	/**
	 * @return the wnscanssid
	 */
	public String getWnscanssid() {
		return wnscanssid;
	}
	/**
	 * @param wnscanssid the wnscanssid to set
	 */
	public void setWnscanssid(String wnscanssid) {
		this.wnscanssid = wnscanssid;
	}
	/**
	 * @return the wnscanbssid
	 */
	public String getWnscanbssid() {
		return wnscanbssid;
	}
	/**
	 * @param wnscanbssid the wnscanbssid to set
	 */
	public void setWnscanbssid(String wnscanbssid) {
		this.wnscanbssid = wnscanbssid;
	}
	/**
	 * @return the wnscanlevel
	 */
	public int getWnscanlevel() {
		return wnscanlevel;
	}
	/**
	 * @param wnscanlevel the wnscanlevel to set
	 */
	public void setWnscanlevel(int wnscanlevel) {
		this.wnscanlevel = wnscanlevel;
	}
	/**
	 * @return the wnscanfrequency
	 */
	public int getWnscanfrequency() {
		return wnscanfrequency;
	}
	/**
	 * @param wnscanfrequency the wnscanfrequency to set
	 */
	public  void setWnscanfrequency(int wnscanfrequency) {
		this.wnscanfrequency = wnscanfrequency;
	}
}
