/*
 * Turns system broadcasts for airplane mode, shutdown, boot completion and low battery into a
 * short event text, then starts an activity that carries that text. Shutdown and boot texts go to
 * TrackPhoneevent_Boot_Completed with Allow set to 1, and that activity saves the event as soon as
 * it opens. Every other non-empty text goes to DialogActivity with Allow set to 2.
 * sendValuesToDatabase gathers signal, battery, user, device, time and location into a
 * PhoneEventsDTO, then stores and logs it.
 */
package com.daltario.attendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.provider.Settings;

import com.daltario.attendance.dao.PhoneEventDAO;
import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.Calendar;

public class TrackPhoneEventReceiver extends BroadcastReceiver {
	PhoneEventsDTO phoneEvent;
	private PhoneEventDAO phoneEventDAO;

	private long userId;
	private long deviceID;
	Context context;
	private String eventMessge="";
	private long timeSt;

	  private int batteryLevel = -1;
	    private int signalStrength = -1;
	    

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isEnabled =false;
		this.context=context;


			// The airplane-mode state is read back from the system setting, not from the
			// broadcast. A value of 1 means on, and a missing setting counts as off.
			if (intent.getAction().equals("android.intent.action.AIRPLANE_MODE")) {
				isEnabled = Settings.System.getInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;
				if(isEnabled)
				{
				eventMessge ="Airplane mode switched on";
				}
				else
				{
				eventMessge="Airplane mode switched off";
				}

			}  


			else
				if(intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN"))
				{

				eventMessge= "Phone switched off";

				}

				else
					if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED") )
					{

					eventMessge="Phone switched on";
					System.out.println("Phone switched on $$$$$$$$$$$$$$$$$$$$4");

					}
				else if(intent.getAction().equals(Intent.ACTION_BATTERY_LOW) )
				{

					eventMessge="Battery Low";

				}

		// Power on/off events are recorded directly; all others are shown in a dialog
		if(!eventMessge.equalsIgnoreCase("Phone switched off") && !eventMessge.equalsIgnoreCase("Phone switched on"))
		{	
		
			System.out.println("event message "+eventMessge);
		// An action that matches none of the four branches leaves eventMessge unchanged. On a new
		// instance it is still the empty string, so no dialog is started.
		if(eventMessge.length()>0)
		{
			
		Intent i=new Intent();
		i.setClassName("com.daltario.attendance.ui", "com.daltario.attendance.ui.DialogActivity");
		i.putExtra("EventName", eventMessge);
		i.putExtra("Allow", 2);
		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity, and
		// without it startActivity throws.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(i);
		}

		
		}
		
		
		else
		{
			System.out.println("event message "+eventMessge);
			Intent i=new Intent();
			// The component is given as the app package plus the full class name, so the activity
			// class may sit in the receiver package.
			i.setClassName("com.daltario.attendance.ui", "com.daltario.attendance.receiver.TrackPhoneevent_Boot_Completed");
			i.putExtra("EventName", eventMessge);
			i.putExtra("Allow", 1);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(i);
		}
		

		
	
	}

	private void sendValuesToDatabase(){
		
		SharedPreferences signalPref=context.getSharedPreferences("signalInfoPref", 0);
		signalStrength = signalPref.getInt("signalStrength", -1);
		
		// Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast only returns
		// its last Intent. The level is therefore read once, without listening for later changes,
		// and a missing extra gives -1.
		Intent batteryStatus = context.registerReceiver(null,
		new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		batteryLevel

		= batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		
		
		System.out.println("battery level ##########################"+batteryLevel);
		
		
		SharedPreferences sPref=context.getSharedPreferences("authentication", 0);
		// Missing preferences leave the user and device ids at -1.
		userId=sPref.getLong("user_id", -1);
		
		 sPref=context.getSharedPreferences("telephoneInfoPref", 0);
		  deviceID=sPref.getLong("deviceIEMI", -1);
		
		  timeSt=Calendar.getInstance().getTimeInMillis();
		  
		  phoneEventDAO=new PhoneEventDAO(context);
			phoneEvent=new PhoneEventsDTO();
		  
		  SharedPreferences geoPref=context.getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
			// Coordinates are stored as strings and parsed here. An unset value becomes 0.0, while
			// a stored string that is not a number makes Double.valueOf throw
			// NumberFormatException.
			phoneEvent.setLat(Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0")));
			phoneEvent.setLon(Double.valueOf(geoPref.getString(Constants.GEO_LON, "0.0")));	
		   phoneEvent.setBatterylevel(batteryLevel);
		   phoneEvent.setRemark(eventMessge);
		   phoneEvent.setSignalstrength(signalStrength);
		   System.out.println("Signal: "+signalStrength);
		   phoneEvent.setTimestamp(timeSt);
		   phoneEvent.setUserid(userId);
		   System.out.println("UserId: "+userId);
		   phoneEvent.setDeviceid(deviceID);
		   System.out.println("deviceID: "+deviceID);

		   // The same DTO is written through PhoneEventDAO and then passed to Util.phoneEventLog.
		   phoneEventDAO.insetValues(phoneEvent);
		   System.out.println("ToString: "+phoneEvent.toString());
		   Util.phoneEventLog(phoneEvent,context);
	}
}
