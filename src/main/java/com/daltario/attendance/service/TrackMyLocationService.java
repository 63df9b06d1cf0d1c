package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.daltario.attendance.AsyncTasks.UploadGeoLocationAsynTask;
import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.dto.GeoLocationDTO;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;
import com.daltario.services.CheckNetwork;

import java.util.Calendar;
import java.util.Date;

public class TrackMyLocationService extends Service implements LocationListener {

	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";
	
	private LocationManager locationMgr;
	private GeoLocationDAO geoLocDAO;
	private long userID = -1;
	public static long userCode;
	UploadData uploadData = null;
	int status = 0;

	private String TAG = getClass().getSimpleName();
	SharedPreferences sPref = null;
	private String sendNetworkStatus = null;

	public static final String LONGITUDE = "myResponse";
	public static final String LATITUDE = "myRequest";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private void updateLocation() {
		if (locationMgr != null) {

			if ((locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {

				locationMgr.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000,
						100.0f, this);

			}

			if ((locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
				locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						1 * 60 * 1000, 10.0f, this);
			}
		} else {
			Log.i("TrackmyLocation Site Audit", "Location Manager is null");
		}

	}

	@Override
	public void onCreate() {
		Log.i(TAG, "OnDestroy");
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Intent i = new Intent();
		i.setClassName(getApplicationContext(),
				"com.daltario.attendance.service.TrackMyLocationService");
		i.setAction(ACTION_RESCHEDULE);
		 
	    PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, i, 0);
	    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    alarmManager.cancel(pi);
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		geoLocDAO = new GeoLocationDAO(getApplicationContext());
		locationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Log.i("TrackmyLocation Site Audit","OnStartCommand TrackMyLocationService in site Audit-------------------------------------------------");

		return Service.START_NOT_STICKY;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		SharedPreferences stimePref = getSharedPreferences("Dump_Time",
				Context.MODE_PRIVATE);
		 
		
		Log.i(TAG, "Provider: " + location.getProvider());
	    sendNetworkStatus = location.getProvider();
		
		SharedPreferences geoPref = getSharedPreferences(
				Constants.GEOLOCATION_PREF, Context.MODE_PRIVATE);
		geoPref.edit()
				.putString(Constants.GEO_LAT,
						location.getLatitude() + "").commit();
		geoPref.edit()
				.putString(Constants.GEO_LON,
						location.getLongitude() + "").commit();

		 SharedPreferences loc_dis_Pref =
		 getSharedPreferences("last_loc_pref",
		 Context.MODE_PRIVATE);
		 loc_dis_Pref.edit().putString("current_lat_loc_track_service",
		 String.valueOf(location.getLatitude())).commit();
		 loc_dis_Pref.edit().putString("current_lan_loc_track_service",
		 String.valueOf(location.getLongitude())).commit();
		 loc_dis_Pref.edit().putString("current_loc_track_service_accuracy",
		 String.valueOf(location.getAccuracy())).commit();
		 loc_dis_Pref.edit().putLong("current_track_lOC_TIMESTAMP",
		 Calendar.getInstance().getTimeInMillis()).commit();
		 loc_dis_Pref.edit().putString("current_track_lOC_calcspeed",
		 String.valueOf(location.getSpeed())).commit();
		 loc_dis_Pref.edit().putString("current_track_lOC_locspeed",
		 String.valueOf(location.getSpeed())).commit();
		 loc_dis_Pref.edit().putString("current_track_lOC_provider", "GPS").commit();
		
		
		SharedPreferences locPref = getSharedPreferences("LastLocation", 0);
		 
		Location targetLocation = new Location("");
		targetLocation.setLatitude(locPref.getFloat("lat", 0));
		targetLocation.setLongitude(locPref.getFloat("lon", 0));
		float distanceInMeters = targetLocation.distanceTo(location);
		
		System.out.println("distance in meter is "+distanceInMeters);
		
		
		

		sPref = getApplicationContext().getSharedPreferences(
				"authentication", MODE_PRIVATE);

		GeoLocationDTO geoDTO = new GeoLocationDTO();
		geoDTO.setUserid(sPref.getLong("user_id", -1));
		geoDTO.setLatitude(location.getLatitude());
		geoDTO.setLongitude(location.getLongitude());
		geoDTO.setAccuracy(location.getAccuracy());
		System.out.println("LocationProvider: " + location.getProvider());
		System.out.println("Location: " + location.getLatitude() + " : "
				+ location.getLongitude());

		geoDTO.setTimestamp(Calendar.getInstance().getTimeInMillis());

		sPref = null;

		sPref = getApplicationContext().getSharedPreferences(
				"telephoneInfoPref", MODE_PRIVATE);
		long deviceID = sPref.getLong("deviceIEMI", -1);
		geoDTO.setDeviceid(deviceID);

		
		geoDTO.setCalcSpeed(location.getSpeed());
		geoDTO.setDistance(0.0);
		geoDTO.setLocSpeed(location.getSpeed());
		geoDTO.setProvider("GPS");
		
		// Store at most one location every 4 minutes
		if ((Calendar.getInstance().getTimeInMillis() - stimePref.getLong("time", 0)) > 1000 * 60 * 4
				|| (stimePref.getBoolean("first", true) == true)) {

			stimePref.edit().putLong("time", Calendar.getInstance().getTimeInMillis()).commit();
			stimePref.edit().putBoolean("first", false).commit();
			
			geoLocDAO.insetValues(geoDTO);
			System.out.println("Track My location value");
			
			 SharedPreferences locationPref = getSharedPreferences("LastLocation",
					 Context.MODE_PRIVATE);
			 locationPref.edit().putFloat("lat", (float) location.getLatitude()).commit();
			 locationPref.edit().putFloat("lon",(float) location.getLongitude()).commit();
			
			CheckNetwork chkNet = new CheckNetwork(getApplicationContext());
			System.out.println("chkNet.checkInternetConnection(): "+chkNet.checkInternetConnection());
			if (chkNet.checkInternetConnection()) {
				
				sPref = getApplicationContext().getSharedPreferences("authentication", MODE_PRIVATE);
				if(sPref.getLong("user_id", -1) != -1)
				{
					UploadGeoLocationAsynTask geoLocUploadAsynTask = new UploadGeoLocationAsynTask(
							getApplicationContext(), geoDTO);
					geoLocUploadAsynTask.execute();
					
					Util.UploadLocationLog("TrackMyLocationServiceConnected|"+geoDTO.getAccuracy() + "|"+geoDTO.getLatitude()+ ","+geoDTO.getLongitude()+ "|"+Util.getFormatedDateForLoc(geoDTO.getTimestamp())+ "|"+location.getSpeed());
					Log.i(TAG, " Connection $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
				}
				
			} else {

				sPref = getApplicationContext().getSharedPreferences("authentication", MODE_PRIVATE);
				
				Util.UploadLocationLog(sPref.getLong("user_id", -1)+"|TrackMyLocationServiceNotConnected|"+geoDTO.getAccuracy() + "|"+geoDTO.getLatitude()+ ","+geoDTO.getLongitude()+ "|"+Util.getFormatedDateForLoc(geoDTO.getTimestamp())+ "|"+location.getSpeed()+"|"+location.getSpeed()+"|"+(-1)+"|"+location.getProvider());
				Log.i(TAG, "No Connection!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

			}

		}
	}

	public static String getFormatedDateForLocationLogSheet(long date) {
		Date dd = new Date(date);
		Calendar cal = Calendar.getInstance();
		cal.getTime();
		String dueDate = Util.formattedDate(dd);

		System.out.println("dueDate: " + dueDate);
		return dueDate;
	}
	
	
	
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
