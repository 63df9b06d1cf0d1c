/*
 * Watches the device location against route polygons during a daily work slot and alerts the user
 * on leaving or re-entering the route. Each start command reloads the geofence mappings from the
 * application object and turns the first mapping's start and end minutes into today's timestamps.
 * It then registers for network and GPS updates and sets an alarm that restarts the service a
 * minute later. Location callbacks run the polygon test only while the time recorded at the latest
 * start lies inside the slot. Whether the user was last off the route is kept in a shared
 * preference, so it survives restarts.
 */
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
import android.os.SystemClock;
import android.util.Log;

import com.daltario.attendance.model.GeoFenceMapping;
import com.daltario.attendance.model.Point;
import com.daltario.attendance.model.Polygon;
import com.daltario.attendance.util.GlobalVariableClass;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserRoutBreachService extends Service implements LocationListener {
	/**
	 * Today's slot bounds in epoch milliseconds, recomputed on each start command; both are -1
	 * until the first one.
	 */
	private long                   workSlotStartTimestamp       = -1;
	private long                   workSlotEndTimestamp         = -1;
	private int                    startTime;
	private int                    endTime;
	private boolean                isActive                     = true;
	/**
	 * Wall-clock time of the latest onStartCommand, not of the location fix, so it advances only
	 * when the alarm restarts the service about every minute.
	 */
	private long                   currentTimestamp             = -1;
	private static final String    ACTION_RESCHEDULE            = "service.intent.action.SERVICE_RESCHEDULE";
	/**
	 * Built from geoMap in the same order, so index i in both lists refers to the same geofence,
	 * which showAlertForUser relies on.
	 */
	ArrayList<Polygon>             polygonList                  = null;
	ArrayList<GeoFenceMapping>     geoMap                       = null;
	private LocationManager        locationMgr;
	SharedPreferences              sPref;
	SharedPreferences              fenceBreachPref;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Registers this service for network and GPS location updates
	 */
	private void updateLocation() {
		if (locationMgr != null) {
			if (locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// Network fixes come at most every 300000 ms (5 min) and GPS fixes every 60000 ms
				// (1 min), each with a 100 m minimum distance. Requesting again for the same
				// listener and provider replaces the earlier request, so repeated starts do not
				// stack registrations.
				locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 100, UserRoutBreachService.this);
			}
			if (locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, UserRoutBreachService.this);
			}
		} else {
			Log.i("TrackmyLocation Site Audit", "Location Manager is null");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		fenceBreachPref = getSharedPreferences("geoFenceBreachPref", MODE_PRIVATE);
		currentTimestamp = System.currentTimeMillis();
		GlobalVariableClass appState = ((GlobalVariableClass) getApplicationContext());
		polygonList = new ArrayList<Polygon>();

		geoMap = appState.getGeoList();
		if (geoMap != null && geoMap.size() > 0) {
			// The slot comes from the first mapping only. If the list is null or empty, startTime
			// and endTime keep their previous values, which are 0 on a fresh instance. Both bounds
			// then become today's midnight, and the slot test passes only at that exact
			// millisecond.
			startTime = geoMap.get(0).getStartTime();
			endTime = geoMap.get(0).getEndTime();
			System.out.println("geoMap.size(): " + geoMap.size());
			for (int i = 0; i < geoMap.size(); i++) {
				polygonList.add(i, geoMap.get(i).getPolygon());
				System.out.println("geoMapName: " + geoMap.get(i).getGeoFenceName());
			}
		}
		workSlotStartTimestamp = prepareWorkSlotTime(startTime);
		workSlotEndTimestamp = prepareWorkSlotTime(endTime);
		locationMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		updateLocation();
		// reschedule this service after 1 min
		Intent reScheduleIntent = new Intent();
		reScheduleIntent.setClassName(getApplicationContext(), "com.daltario.attendance.service.UserRoutBreachService");
		reScheduleIntent.setAction(ACTION_RESCHEDULE);
		// Request code 0 and the same explicit intent yield the same PendingIntent each time, and
		// AlarmManager.set replaces an alarm already scheduled for it, so only one restart is
		// pending.
		PendingIntent pendingIntent = PendingIntent.getService(getBaseContext(), 0, reScheduleIntent, 0);
		AlarmManager alarmMngr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		int tiems = 1 * 60000;
		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, so the restart fires
		// 60000 ms later even while the device sleeps.
		alarmMngr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + tiems, pendingIntent);

		// START_STICKY asks the system to recreate the service after it is killed, in addition to
		// the alarm chain.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationMgr != null) {
			// Unregisters the listener from both providers so no callbacks arrive after
			// destruction.
			locationMgr.removeUpdates(UserRoutBreachService.this);
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// isActive starts true and the timestamps come from the latest start command, so a null
		// fix or a start outside the slot skips the polygon test.
		if (location!= null && isActive && currentTimestamp >= workSlotStartTimestamp && currentTimestamp <= workSlotEndTimestamp) {
			checkPointIntersect(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	private boolean checkActiveUserAndGeoFence() {
		return false;
	}

	private long prepareWorkSlotTime(int mints) {
		// Splits minutes since midnight: 570 gives 9 hours and 30 minutes, so the result is today
		// at 09:30:00.000. Values of 1440 or more roll into the next day because Calendar is
		// lenient by default, so 1500 becomes 01:00 tomorrow.
		int hours = mints / 60; // since/ both are ints, you get an int
		int minuts = mints % 60;
		System.out.println("Hours: " + hours);
		System.out.println("Mints: " + minuts);
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(systemDate);
		calendar.set(Calendar.HOUR_OF_DAY, hours); // set hour
		calendar.set(Calendar.MINUTE, minuts); // set minute
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long tstamp = calendar.getTimeInMillis();
		System.out.println("Time: " + Util.getFormatedDate(tstamp));
		return tstamp;

	}

	private void showAlertForUser(int tempGeoFenceId, Location location, String message) {
		Intent alertIntent = new Intent();
		alertIntent.setClassName("com.daltario.attendance.ui", "com.daltario.attendance.ui.AlertDialogActivity");
		// tempGeoFenceId is a list index, not a fence id; the fence name is appended to the
		// message, as in "You have breached the route " followed by the name.
		alertIntent.putExtra("Message", message + geoMap.get(tempGeoFenceId).getGeoFenceName());
		alertIntent.putExtra("GeoFenceID", geoMap.get(tempGeoFenceId).getGeoFenceId());
		alertIntent.putExtra("GeoFenceName", geoMap.get(tempGeoFenceId).getGeoFenceName());
		alertIntent.putExtra("GeoFenceLat", location.getLatitude());
		alertIntent.putExtra("GeoFenceLon", location.getLongitude());
		alertIntent.putExtra("GeoFenceAlertTo", geoMap.get(tempGeoFenceId).getGeoFenceAlertToUserId());
		alertIntent.putExtra("Allow", 0);
		// A new-task flag is needed to start an activity from a Service context.
		alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(alertIntent);
	}

	/**
	 * Checks the location against each route polygon and alerts the user on entering or breaching a route
	 * 
	 * @param location
	 */
	private void checkPointIntersect(Location location) {
		if (polygonList != null && polygonList.size() > 0) {
			// The route is made of all the polygons: inside one of them, the user is on it.
			boolean onRoute = false;
			for (Polygon p : polygonList) {
				// Latitude goes in as the first coordinate and longitude as the second, both
				// narrowed to float.
				onRoute |= p.contains(new Point((float) location.getLatitude(), (float) location.getLongitude()));
			}
			for (int i = 0; i < polygonList.size(); i++) {

				Polygon pContainer = polygonList.get(i);
				if (pContainer.contains(new Point((float) location.getLatitude(), (float) location.getLongitude()))) {
					// A true flag means the last recorded fix was off the route. One flag is
					// shared by all polygons.
					if (fenceBreachPref.getBoolean("IsUserINorOUT", false)) { // out
						fenceBreachPref.edit().putBoolean("IsUserINorOUT", false).commit();
						String mesage = "You have entered the route ";
						// The flag is cleared before the alert, so when several polygons contain
						// the point only the first of them in list order raises an entered alert,
						// and the rest fall through to the IN log.
						showAlertForUser(i, location, mesage);
					} else { // IN
						System.out.println("In-------------------------------------------------------------------------");
						Util.RouteLog("\n IN " + location.getLatitude() + ":" + location.getLongitude() + "\n");
					}
				} else if (!onRoute) {
					// This alerts on every fix off the route, whatever the previous state.
					fenceBreachPref.edit().putBoolean("IsUserINorOUT", true).commit();
					// Reached only when no polygon contains the point, and then once for every
					// polygon. Three fences therefore raise three breach alerts per fix, each
					// naming a different fence, while a point inside some other polygon produces
					// nothing for this index.
					String mesage = "You have breached the route ";
					showAlertForUser(i, location, mesage);
					System.out.println("Out------------------------------------------------------------------------");
					Util.RouteLog("\n OUT " + location.getLatitude() + ":" + location.getLongitude() + "\n");
				}
			}
		}
	}
}
