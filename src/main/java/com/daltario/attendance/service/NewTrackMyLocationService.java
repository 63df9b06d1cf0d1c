package com.daltario.attendance.service;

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

import com.daltario.attendance.dao.GeoLocationDAO;
import com.daltario.attendance.dto.GeoLocationDTO;
import com.daltario.attendance.util.Constants;

import java.util.Calendar;

/**
 * Location trail. Started by the dashboard, login and boot, it listens to the network and GPS
 * providers and stores a fix in geolocationInfo at most every 4 minutes. The rows stay there
 * (syncFlag 0) until the manual sync's location stage uploads and deletes them.
 */
public class NewTrackMyLocationService extends Service implements LocationListener {

	private LocationManager locationMgr;
	private GeoLocationDAO geoLocDAO;

	private String TAG = getClass().getSimpleName();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		geoLocDAO = new GeoLocationDAO(getApplicationContext());
		locationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Log.i(TAG, "OnStartCommand NewTrackMyLocationService");
		// Registering the same listener again replaces its earlier request, so repeated starts
		// keep one registration per provider.
		updateLocation();
		return Service.START_STICKY;
	}

	private void updateLocation() {
		if (locationMgr != null) {

			if (locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationMgr.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000,
						100.0f, this);
			}

			if (locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						1 * 60 * 1000, 10.0f, this);
			}
		} else {
			Log.i(TAG, "Location Manager is null");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationMgr != null) {
			locationMgr.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// "first" is set back to true at boot, so the first fix after a reboot is always kept.
		SharedPreferences stimePref = getSharedPreferences("Dump_Time",
				Context.MODE_PRIVATE);

		SharedPreferences geoPref = getSharedPreferences(
				Constants.GEOLOCATION_PREF, Context.MODE_PRIVATE);
		geoPref.edit()
				.putString(Constants.GEO_LAT, location.getLatitude() + "")
				.putString(Constants.GEO_LON, location.getLongitude() + "")
				.commit();

		long now = Calendar.getInstance().getTimeInMillis();

		// Store at most one location every 4 minutes
		if ((now - stimePref.getLong("time", 0)) > 1000 * 60 * 4
				|| stimePref.getBoolean("first", true)) {

			stimePref.edit().putLong("time", now).putBoolean("first", false).commit();

			SharedPreferences sPref = getApplicationContext().getSharedPreferences(
					"authentication", MODE_PRIVATE);

			GeoLocationDTO geoDTO = new GeoLocationDTO();
			geoDTO.setUserid(sPref.getLong("user_id", -1));
			geoDTO.setLatitude(location.getLatitude());
			geoDTO.setLongitude(location.getLongitude());
			geoDTO.setAccuracy(location.getAccuracy());
			geoDTO.setTimestamp(now);

			sPref = getApplicationContext().getSharedPreferences(
					"telephoneInfoPref", MODE_PRIVATE);
			geoDTO.setDeviceid(sPref.getLong("deviceIEMI", -1));

			geoDTO.setCalcSpeed(location.getSpeed());
			geoDTO.setDistance(0.0);
			geoDTO.setLocSpeed(location.getSpeed());
			geoDTO.setProvider(location.getProvider());

			geoLocDAO.insetValues(geoDTO);
			Log.i(TAG, "Location stored: " + location.getLatitude() + " : "
					+ location.getLongitude());
		}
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
