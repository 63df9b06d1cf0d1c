/*
 * Holds values that last for the process, as the Application subclass. SimChangeAlertTicket casts
 * the application context to this type to read the Wi-Fi MAC address. The values live only in
 * memory, and each stays null until its setter is called.
 */
package com.daltario.attendance.util;

import android.app.Application;

import com.daltario.attendance.model.GeoFenceMapping;

import java.util.ArrayList;

public class GlobalVariableClass extends Application 
{
	//declare the global variable
	private String wifiMacAddress;
	private ArrayList<GeoFenceMapping> geoList;

	/**
	 * @return the geoList
	 */
	public ArrayList<GeoFenceMapping> getGeoList() {
		return geoList;
	}

	/**
	 * @param geoList the geoList to set
	 */
	public void setGeoList(ArrayList<GeoFenceMapping> geoList) {
		this.geoList = geoList;
	}

	public String getWifiMacAddress() {
		return wifiMacAddress;
	}
	
	public void setWifiMacAddress(String wifiMacAddress) {
		this.wifiMacAddress = wifiMacAddress;
	}
}
