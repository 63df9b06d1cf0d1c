/*
 * Builds one attendance record from values saved in shared preferences and from the current
 * battery level, then writes it through ScanUserInfoDAO. addPunchEntry first gathers client, user,
 * device, location and signal values into the instance fields. It then picks the DTO and the DAO
 * insert method by the type argument. getEventType turns the status code into the event name
 * stored with each record.
 */
package com.daltario.attendance.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.daltario.attendance.dao.ScanUserInfoDAO;
import com.daltario.attendance.dto.AttendanceAuditDTO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.dto.SelfieAttendanceInfoDTO;

import java.util.Calendar;

public class PunchStatusEntry {

	Context context;
	long punchTimestamp;
	long forTheDayTimestamp;
	long clientId;
	long userId;
	String userCode;
	long deviceId;
	double latitude,longitude;
	ScanUserInfoDTO scanInfo;
	SelfieAttendanceInfoDTO selfieAttendanceinfo;
	ScanUserInfoDAO scanuInfoDAO;
	SharedPreferences sPref;

	int signalStrength,batteryLevel;

	AttendanceAuditDTO attendanceAuditDTO;
	/**
	 * The DAO is created once here and reused by every addPunchEntry call on this instance.
	 */
	public PunchStatusEntry(Context context) {
		this.context=context;
		scanuInfoDAO= new ScanUserInfoDAO(context);
	}

	
	/**
	 * type 0 writes a ScanUserInfoDTO, 1 a SelfieAttendanceInfoDTO and 2 an AttendanceAuditDTO.
	 * Any other type still reads the preferences and the battery level but writes nothing. The
	 * fields are overwritten on each call.
	 */
	public void addPunchEntry(int status,long siteCode,String siteName,String guID, long scanUserid, String scan, int type){
		//Entry for punch status

		punchTimestamp=Calendar.getInstance().getTimeInMillis();
		
		//Get value to insert in location
		sPref=context.getSharedPreferences("serverpref", Context.MODE_PRIVATE);
		// Long.valueOf("") throws NumberFormatException, so this fails unless ClientId has already
		// been saved in "serverpref".
		clientId=Long.valueOf(sPref.getString("ClientId", ""));

		sPref=context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
		// Missing values fall back to 0 for the day timestamp and -1 for the user id and device
		// id.
		forTheDayTimestamp=sPref.getLong("fordaytimestamp", 0);
		userId=sPref.getLong("user_id", -1);

		userCode = sPref.getString("User_Code", "");


		sPref=context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
		deviceId=sPref.getLong("deviceIEMI", -1);


		sPref=context.getSharedPreferences(Constants.GEOLOCATION_PREF, Context.MODE_PRIVATE);
		// With no saved location, both coordinates parse from "0.0" and the record holds 0,0.
		latitude=Double.valueOf(sPref.getString(Constants.GEO_LAT, "0.0"));
		longitude=Double.valueOf(sPref.getString(Constants.GEO_LON, "0.0"));
		
		sPref=context.getSharedPreferences("signalInfoPref", Context.MODE_PRIVATE);
		signalStrength=sPref.getInt("signalStrength", -1);
		
		// Registering with a null receiver only returns the current sticky battery intent and
		// registers nothing. EXTRA_LEVEL is the raw level, and -1 is stored if the extra is
		// absent.
		Intent batteryStatus=this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		batteryLevel=batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
		
		// The branches differ only in a few fields. Type 0 also stores scanUserid and siteName.
		// Type 1 stores userId as both UserID and Loginuserid. Type 2 stores no day timestamp and
		// puts scan into scancode.
		if (type == 0) {
			//For attendance log req
			scanInfo=new ScanUserInfoDTO();
			scanInfo.setClientid(clientId);
			scanInfo.setDeviceid(deviceId);
			scanInfo.setFordaytimestamp(forTheDayTimestamp);
			scanInfo.setLatitude(latitude);
			scanInfo.setLongitude(longitude);
			scanInfo.setLocationid(-1);
			scanInfo.setLoginuserid(userId);
			scanInfo.setPartybranchid(siteCode);
			scanInfo.setPunchstatus(status);
			scanInfo.setPunchtimestamp(punchTimestamp);
			scanInfo.setUuid(guID);
			// The location id and the memory and bandwidth fields are set to -1 because this
			// method measures none of them. Sync flag 0 is the starting value for a new record.
			scanInfo.setSyncFlag(0);
			scanInfo.setScanuserid(scanUserid);
			scanInfo.setUsercode(scan);
			scanInfo.setAttendanceType(type);
			scanInfo.setEventtypename(getEventType(status));
			scanInfo.setBatterylevel(batteryLevel);
			scanInfo.setSignalstrength(signalStrength);
			scanInfo.setAvailableinternalmemory(-1);
			scanInfo.setAvailableexternalmemory(-1);
			scanInfo.setBandwidthsignal(-1);
			scanInfo.setOtherlocation(siteName);
			scanuInfoDAO.insetValues(scanInfo);
		}else if (type == 1) {

			//For self attendance log req
			selfieAttendanceinfo=new SelfieAttendanceInfoDTO();
			selfieAttendanceinfo.setClientid(clientId);
			selfieAttendanceinfo.setDeviceid(deviceId);
			selfieAttendanceinfo.setFordaytimestamp(forTheDayTimestamp);
			selfieAttendanceinfo.setLatitude(latitude);
			selfieAttendanceinfo.setLongitude(longitude);
			selfieAttendanceinfo.setLocationid(-1);
			selfieAttendanceinfo.setUserID(userId);
			selfieAttendanceinfo.setPartybranchid(siteCode);
			selfieAttendanceinfo.setPunchstatus(status);
			selfieAttendanceinfo.setPunchtimestamp(punchTimestamp);
			selfieAttendanceinfo.setUuid(guID);
			selfieAttendanceinfo.setSyncFlag(0);
			selfieAttendanceinfo.setAttendanceType(type);
			selfieAttendanceinfo.setEventtypename(getEventType(status));
			selfieAttendanceinfo.setBatterylevel(batteryLevel);
			selfieAttendanceinfo.setSignalstrength(signalStrength);
			selfieAttendanceinfo.setAvailableinternalmemory(-1);
			selfieAttendanceinfo.setAvailableexternalmemory(-1);
			selfieAttendanceinfo.setBandwidthsignal(-1);
			selfieAttendanceinfo.setUsercode(scan);
			selfieAttendanceinfo.setLoginuserid(userId);
			scanuInfoDAO.insetValues1(selfieAttendanceinfo);
		}else if (type == 2) {

			attendanceAuditDTO=new AttendanceAuditDTO();
			attendanceAuditDTO.setClientid(clientId);
			attendanceAuditDTO.setDeviceid(deviceId);
			attendanceAuditDTO.setLatitude(latitude);
			attendanceAuditDTO.setLongitude(longitude);
			attendanceAuditDTO.setLocationid(-1);
			attendanceAuditDTO.setLoginuserid(userId);
			attendanceAuditDTO.setPartybranchid(siteCode);
			attendanceAuditDTO.setAttendancestatus(status);
			attendanceAuditDTO.setAttendancedatetime(punchTimestamp);
			attendanceAuditDTO.setUuid(guID);
			attendanceAuditDTO.setSyncFlag(0);
			attendanceAuditDTO.setAttendanceType(type);
			attendanceAuditDTO.setEventtypename(getEventType(status));
			attendanceAuditDTO.setBatterylevel(batteryLevel);
			attendanceAuditDTO.setSignalstrength(signalStrength);
			attendanceAuditDTO.setAvailableinternalmemory(-1);
			attendanceAuditDTO.setAvailableexternalmemory(-1);
			attendanceAuditDTO.setBandwidthsignal(-1);
			attendanceAuditDTO.setScancode(scan);
			scanuInfoDAO.insetValues2(attendanceAuditDTO);
		}
		
	}

	/**
	 * Maps status codes 0 to 7 to fixed names; for example, status 4 gives "Site Check In". Any
	 * other code gives an empty string.
	 */
	private String getEventType(int eventtype){
		String eventName="";
		switch (eventtype) {
		case 0:
			eventName="Login";
			break;
		case 1:
			eventName="Logout";
			break;
			
		case 2:
			eventName="Attendance In";
			break;
			
		case 3:
			eventName="Attendance Out";
			break;
			
		case 4:
			eventName="Site Check In";
			break;
			
		case 5:
			eventName="Site Check Out";
			break;
			
		case 6:
		eventName="Verify";
		break;
		
		case 7:
			eventName="Employee Attendance";
			break;
			
		}
		return eventName;
	}
}
