/*
 * Records one phone event for each intent. It takes a status text from the intent and reads the
 * stored signal strength, the current battery level, the last stored location, the user id and the
 * device id. It inserts the event through PhoneEventDAO and logs it with Util.phoneEventLog. An
 * event is stored only when the status text is non-empty.
 */
package com.daltario.attendance.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.Calendar;

public class DataEnableDisableBroadcastService extends IntentService {

	private SharedPreferences sPref;
	private PhoneEventDAO phoneEventDAO;
	private PhoneEventsDTO phoneEvent;
	private CheckNetwork chkNet;
	private int signalStr=-1;
	int level=-1;
	String status="";

	public DataEnableDisableBroadcastService() {
		super("DataEnableDisableBroadcastService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

							
		// The status text becomes the event's remark and decides whether anything is stored.
		status=intent.getExtras().getString("status");
		System.out.println("network status ************"+status);
		
						sPref=getApplicationContext().getSharedPreferences("signalInfoPref", 0);
						signalStr=sPref.getInt("signalStrength", -1);
						System.out.println("signal status "+signalStr);
						
						// A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
						// registering anything. level is -1 when the extra is absent.
						Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
						level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
						System.out.println("battery level ##########################"+level);
					
						sendValuesToDatabase();

	}

	private void sendValuesToDatabase() {

	// Signal strength is read again here; it is -1 when nothing has been stored.
	sPref=getSharedPreferences("signalInfoPref", 0);
	signalStr=sPref.getInt("signalStrength", -1);
	phoneEventDAO=new PhoneEventDAO(getApplicationContext());
	long timeSt=Calendar.getInstance().getTimeInMillis();
	phoneEvent=new PhoneEventsDTO();
	sPref=getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
	// Coordinates are stored as strings and parsed with Double.valueOf; a missing value gives 0.0.
	phoneEvent.setLat(Double.valueOf(sPref.getString(Constants.GEO_LAT, "0.0")));
	phoneEvent.setLon(Double.valueOf(sPref.getString(Constants.GEO_LON, "0.0")));
	phoneEvent.setTimestamp(timeSt);
	sPref=getApplicationContext().getSharedPreferences("authentication", 0);
	// User id and device id default to -1 when absent.
	phoneEvent.setUserid(sPref.getLong("user_id", -1));
	phoneEvent.setBatterylevel(level);
	System.out.println("SignalStrength: "+signalStr);
	phoneEvent.setSignalstrength(signalStr);
	phoneEvent.setRemark(status);
	sPref=getApplicationContext().getSharedPreferences("telephoneInfoPref", 0);
	long deviceID=sPref.getLong("deviceIEMI", -1);
	System.out.println("Device Id inserted"+deviceID);
	phoneEvent.setDeviceid(deviceID);

	// An empty remark skips both the insert and the log.
	if(phoneEvent.getRemark().length()>0){
	phoneEventDAO.insetValues(phoneEvent);
	System.out.println("ToString: "+phoneEvent.toString());
	Util.phoneEventLog(phoneEvent,this);
	
	}
	}

}
