/*
 * Resets autosync, login-dependent startup and timing state whenever a broadcast reaches this
 * receiver. The intent's action is never checked, so every broadcast routed here runs the same
 * sequence. The stored login flag picks the branch: logged in starts three services and opens the
 * dashboard, otherwise the server URL screen opens. After either branch the dump-time flags are
 * set to true and the activity timestamp is zeroed.
 */
package com.daltario.attendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.daltario.attendance.dto.PhoneEventsDTO;
import com.daltario.attendance.service.AutoSyncServiceNew;
import com.daltario.attendance.service.NEW_Track_Distance_cal_Service;
import com.daltario.attendance.service.NewTrackMyLocationService;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.ServerURLActivity;
import com.daltario.services.MyPhoneStateListener;

/**
 * 
 * Start The Service After Phone completed reboot
 *
 */
public class BootStartUpReciever extends BroadcastReceiver {
	TelephonyManager Tel;
	MyPhoneStateListener MyListener;
	PhoneEventsDTO phoneEvent;
	@Override
	public void onReceive(Context context, Intent intent)
	{


		SharedPreferences syncpref=context.getSharedPreferences("autosync_running_not", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the flag is false before any service below starts.
		syncpref.edit().putBoolean("autosync_start",false).commit();
		System.out.println("autosync false");


		SharedPreferences sPref = context.getSharedPreferences("loginpref", Context.MODE_PRIVATE);
		// A missing key defaults to false, so a device with no saved login takes the
		// ServerURLActivity branch.
		boolean isUserLogin = sPref.getBoolean("logink", false);

		if(isUserLogin){
			Intent service = new Intent(context, NEW_Track_Distance_cal_Service.class);
			context.startService(service);

			Intent geofence_service = new Intent(context,NewTrackMyLocationService.class);
			context.startService(geofence_service);


			Intent AutoSync = new Intent(context, AutoSyncServiceNew.class);
			context.startService(AutoSync);

			Intent App = new Intent(context,DashBoardActivity.class);
			// Starting an activity from a receiver's non-Activity context requires
			// FLAG_ACTIVITY_NEW_TASK.
			App.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(App);

		}else{
			Intent App = new Intent(context,ServerURLActivity.class);
			App.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(App);
		}

		
		//******* dump times **********
		
		SharedPreferences sTimePref = context.getSharedPreferences("Dump_Time", Context.MODE_PRIVATE);
		// Each flag is written by its own edit and commit, so the two writes are separate disk
		// commits.
		sTimePref.edit().putBoolean("first", true).commit();
		sTimePref.edit().putBoolean("google_first", true).commit();
		
		//******* dump times **********
		
		SharedPreferences Activity_Prefs=context.getSharedPreferences("activity_reg_pref",Context.MODE_PRIVATE);
		// Zeroing act_time leaves the stored activity time at 0 until other code writes it again.
		Activity_Prefs.edit().putLong("act_time", 0).commit();
		
		//*********************************

		

	}

	
	
	
	
}
