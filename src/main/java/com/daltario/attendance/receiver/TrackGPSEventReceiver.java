/*
 * Records a GPS on/off phone event each time a providers-changed broadcast arrives. Other actions
 * are ignored. The event is built from values saved in shared preferences (signal strength,
 * latitude/longitude, user id, device id) plus the battery level from the sticky battery
 * broadcast. It is stored through PhoneEventDAO and passed to Util.phoneEventLog. The GPS state is
 * also saved as GPS_Status in telephoneInfoPref.
 */
package com.daltario.attendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.Calendar;

public class TrackGPSEventReceiver extends BroadcastReceiver
{
	private SharedPreferences sPref;

	private CheckNetwork chkNet;
	private PhoneEventsDTO phoneEvent;
	private PhoneEventDAO phoneEventDAO;
	private int signalStr = -1;
	private int bLeval= -1;
	private String eventMessage = null;

	@Override
	public void onReceive(final Context context, Intent intent)
	{

		if(intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION))
		{

			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);	    	
			// The broadcast fires for any provider change, so an event is written even when only
			// another provider changed and the GPS state did not.
			final boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			System.out.println("statusOfGPS: "+statusOfGPS);

			phoneEventDAO = new PhoneEventDAO(context);
			long timeSt = Calendar.getInstance().getTimeInMillis();
			sPref = context.getSharedPreferences("signalInfoPref", Context.MODE_PRIVATE);
	    	// -1 is stored when no signal strength has been saved.
	    	signalStr = sPref.getInt("signalStrength", -1);
	    	phoneEvent = new PhoneEventsDTO();
	    	SharedPreferences geoPref = context.getSharedPreferences(Constants.GEOLOCATION_PREF,Context.MODE_PRIVATE);
	    	// Coordinates are stored as strings; the "0.0" defaults give 0.0 latitude and
	    	// longitude when nothing is saved.
	    	phoneEvent.setLat(Double.valueOf(geoPref.getString(Constants.GEO_LAT,"0.0")));
	    	phoneEvent.setLon(Double.valueOf((geoPref.getString(Constants.GEO_LON,"0.0"))));
	    	phoneEvent.setTimestamp(timeSt);
	    	sPref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
	        phoneEvent.setUserid(sPref.getLong("user_id",-1));
	        
		    // With a null receiver this registers nothing and only returns the last sticky battery
		    // broadcast.
		    Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		    // EXTRA_LEVEL is the raw level, not scaled by EXTRA_SCALE, so it is a percentage only
		    // when the scale is 100.
		    bLeval=batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		    System.out.println("battery level ##########################" +bLeval);

			sPref = context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
			phoneEvent.setDeviceid(sPref.getLong("deviceIEMI", -1));
			phoneEvent.setBatterylevel(bLeval);
			System.out.println("SignalStrength: "+signalStr+" bLeval "+bLeval);
			phoneEvent.setSignalstrength(signalStr);

			// The two branches differ only in the remark text and the GPS_Status flag; the rest of
			// the record is identical.
			if(statusOfGPS)
			{
				
				sPref = context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
				sPref.edit().putBoolean("GPS_Status", true).commit();
				
				phoneEvent.setRemark("GPS switched on");
				phoneEventDAO.insetValues(phoneEvent);
				
			} else{
				sPref = context.getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
				phoneEvent.setRemark("GPS switched off");
				sPref.edit().putBoolean("GPS_Status", false).commit();
				phoneEventDAO.insetValues(phoneEvent);
			}
			System.out.println("ToString: "+phoneEvent.toString());
			// Called after the insert, with the same DTO instance that was just stored.
			Util.phoneEventLog(phoneEvent,context);
		}
	}

	
}
