/*
 * Uses one-shot alarms to keep the geofence setup screen coming back until site geofences exist.
 * Once a geolocation is recorded, each start opens GeofenceSetting_Activity as a new task. It then
 * reschedules itself after half an hour while the "geo_fence_set_or_not" flag is false, and after
 * one minute once the flag is true. Without a fix it retries after two minutes. The helpers build
 * geofences: getAllAddress keeps site records within 1000 m of a fixed point and registers them,
 * and saveMap persists the id map. createGeoFances submits the geofences and sets the flag, and
 * removeGeoFance withdraws them.
 */
package com.daltario.attendance.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.daltario.attendance.dao.SiteAddressInfoDAO;
import com.daltario.attendance.dto.SiteAddressInfo;
import com.daltario.attendance.geoFence.GeofenceRemover;
import com.daltario.attendance.geoFence.GeofenceRequester;
import com.daltario.attendance.geoFence.GeofenceUtils;
import com.daltario.attendance.geoFence.SimpleGeofence;
import com.daltario.attendance.geoFence.SimpleGeofenceStore;
import com.daltario.attendance.ui.DashBoardActivity;
import com.daltario.attendance.ui.GeofenceSetting_Activity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GeofenceSet_Service extends Service {
	SharedPreferences GeoPref;
	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";
	private GeofenceUtils.REQUEST_TYPE mRequestType;
	private GeofenceUtils.REMOVE_TYPE mRemoveType;
	private GeofenceRequester mGeofenceRequester;
	private GeofenceRemover mGeofenceRemover;
	List<Geofence> mCurrentGeofences;
	private SimpleGeofence mUIGeofence1;
	private SimpleGeofenceStore mGeofenceStorage;
	private DashBoardActivity.GeofenceSampleReceiver mBroadcastReceiver;
	private List<String> mGeofenceIdsToRemove;
	private IntentFilter mIntentFilter;
	private ArrayList<SiteAddressInfo> siteAddressList;
	private SiteAddressInfoDAO siteAddressDAO;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		GeoPref = getSharedPreferences("geo_fence_set_pref", MODE_PRIVATE);
		SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
		if (Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0"))!= 0.0) {
			// Flag false means createGeoFances has not yet recorded a successful setup.
			if(!GeoPref.getBoolean("geo_fence_set_or_not", false)){
					Intent i= new Intent(GeofenceSet_Service.this, GeofenceSetting_Activity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(i);

						Intent ia = new Intent();
						ia.setClassName(this,"com.daltario.attendance.service.GeofenceSet_Service");
						ia.setAction(ACTION_RESCHEDULE);
						// 30 × 60 × 1000 = 1,800,000 ms, which is half an hour.
						int interval=(30 * 60 * 1000/*half Hour*/);
						PendingIntent pI = PendingIntent.getService(this, 0,ia,0);

						AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
						// ELAPSED_REALTIME counts from boot and does not wake the device. Reusing
						// an equal intent with request code 0 replaces any earlier pending
						// restart, so at most one is queued.
						alarmManager.set(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime() + interval, pI);
						System.out.println("Geofence AutoStart service "+interval);
						Util.GEOFENCELog("Geofence AutoStart service "+interval+" Geofence set or not "+GeoPref.getBoolean("geo_fence_set_or_not", false));
			}else{
				
				if(GeoPref.getBoolean("geo_fence_set_or_not", false)){
					Intent i= new Intent(GeofenceSet_Service.this, GeofenceSetting_Activity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity( i );
					
					Intent ia = new Intent();
					ia.setClassName(this,"com.daltario.attendance.service.GeofenceSet_Service");
					ia.setAction(ACTION_RESCHEDULE);
					// 60,000 ms, which is one minute between restarts once the flag is set.
					int interval=(60000);
					PendingIntent pI = PendingIntent.getService(this, 0,ia,0);

					AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					alarmManager.set(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime() + interval, pI);
					System.out.println("Geofence AutoStart service "+interval);
					Util.GEOFENCELog("Geofence AutoStart service "+interval+" Geofence set or not "+GeoPref.getBoolean("geo_fence_set_or_not", false));
				}
			}
		}else{
			
			Intent ibefore = new Intent();
			ibefore.setClassName(this,"com.daltario.attendance.service.GeofenceSet_Service");
			ibefore.setAction(ACTION_RESCHEDULE);
		   // 2 × 60 × 1000 = 120,000 ms, which is a two-minute retry while no geolocation has been
		   // stored.
		   int intervalbefore = (2 * 60 * 1000);
			PendingIntent pIbefore = PendingIntent.getService(getBaseContext(), 0, ibefore, 0);
			AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime() + intervalbefore,pIbefore);
			System.out.println("Geofence AutoStart service 2 min "+intervalbefore);
			Util.GEOFENCELog("Geofence AutoStart service "+intervalbefore+" Geofence set or not "+GeoPref.getBoolean("geo_fence_set_or_not", false));
		}
		return START_NOT_STICKY;
	}
	
	/**
	 * Returns true only when Play services reports SUCCESS. Any other result is logged and shown
	 * as a toast.
	 */
	boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// If Google Play services is available 
		if (ConnectionResult.SUCCESS == resultCode) {
			Log.d("Geofence Detection",
					"Google Play services is available.");
			return true;
			// Google Play services was not available for some reason
		} else {
			Log.e("Geofence NOT Detection",
					"Google Play services is NOT available.");
			
			Toast.makeText(getApplicationContext(), "Google Play services is NOT available.", Toast.LENGTH_SHORT).show();
			
			return false;
		}
	}
	
	private void createGeoFances(){
		boolean isAddressAvail;
		System.out.println("createGeoFances : "+Constants.isGeoFanceCreated);
		// Constants.isGeoFanceCreated is a shared static flag that keeps this from adding
		// geofences a second time.
		if(!Constants.isGeoFanceCreated){
			
			mRequestType = GeofenceUtils.REQUEST_TYPE.ADD;
			// getAllAddress fills mCurrentGeofences as a side effect, so it must run before the
			// size check.
			isAddressAvail=getAllAddress();
			System.out.println(" Geofence list size "+mCurrentGeofences.size());
			
			if(mCurrentGeofences.size()>0){
				if(isAddressAvail){
					// Send a request to add the current geofences
					try {
						
						mGeofenceRequester.addGeofences(mCurrentGeofences);
					} catch (UnsupportedOperationException e) {
		                // Notify user that previous request hasn't finished.
		                Toast.makeText(this,
		                        R.string.add_geofences_already_requested_error,Toast.LENGTH_LONG).show();
		            }
					// The flag is written after the add call whether or not the call threw. This
					// moves later starts to the one-minute branch.
					GeoPref.edit().putBoolean("geo_fence_set_or_not", true).commit();
				}else Toast.makeText(getApplicationContext(), "Data not availabel", Toast.LENGTH_LONG).show();
			}	
		}else{
			System.out.println("already geoFance available");
		}
	
	}
	
	/**
	 * Geofence ids are list indices as strings. Example: sites 0 and 3 pass the distance test, so
	 * ids "0" and "3" map to their address ids, and the method returns true even when no site
	 * passes.
	 */
	private boolean getAllAddress() {
		 siteAddressDAO = new SiteAddressInfoDAO(getApplicationContext());
		 siteAddressList = siteAddressDAO.getAllSiteData();
		 System.out.println("siteAddressList.size(): "+siteAddressList.size());
		 // Replaces the shared Constants.map with a new empty map on every call.
		 Constants.map=new HashMap<Integer, Long>();
		 Map<String, Long> geofence_map =new HashMap<String, Long>();
		int counter=0;
		 if(siteAddressList!=null&&siteAddressList.size()>0){	
				for (int i = 0; i < siteAddressList.size(); i++) {
					String goecode = siteAddressList.get(i).getGeocode();
					// Geocodes are "lat,lon" text, and "null" or empty values are skipped. Each
					// kept site gets a 150 m radius that never expires and fires on both enter and
					// exit.
					if(!goecode.equals("null")&& !goecode.equals("")){
					boolean result_Dis=calculate_Distance(siteAddressList.get(i).getGeocode());
					if(result_Dis){
						counter++;
					String[] loc=siteAddressList.get(i).getGeocode().split(",");
					SimpleGeofence mUIGeofence1 = new SimpleGeofence(
							"" + i,Double.valueOf(loc[0]) , Double.valueOf(loc[1]),
							Float.valueOf("150"),
							// Set the expiration time
							Geofence.NEVER_EXPIRE,
							Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT );
					
					// Store simple geofence
					mGeofenceStorage.setGeofence(""+i,
							mUIGeofence1);
					
					System.out.println("id "+i+" siteparty branch "+siteAddressList.get(i).getAddressid());
					geofence_map.put(String.valueOf(i), siteAddressList.get(i).getAddressid());
					mCurrentGeofences.add(mUIGeofence1.toGeofence());
					}}
		 // Stops the scan once 98 sites have been accepted.
		 if(counter==98)break;
				}
				saveMap(geofence_map);
				System.out.println("counter geofence set "+counter);
				return true;}
		else {Toast.makeText(getApplicationContext(), "Data not availabel", Toast.LENGTH_LONG).show();
			return false;}
	}

	
	/**
	 * Stores the map as JSON, for example {"0":12,"3":40}. The old entry is removed and committed
	 * before the new string is written.
	 */
	private void saveMap(Map<String,Long> inputMap){
		SharedPreferences pSharedPref = getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
		if (pSharedPref != null){
		    JSONObject jsonObject = new JSONObject(inputMap);
		    String jsonString = jsonObject.toString();
		    SharedPreferences.Editor editor = pSharedPref.edit();
		    editor.remove("My_map").commit();
		    editor.putString("My_map", jsonString);
		    editor.commit();
		}
	}
	
	
	
	/**
	 * Location.distanceTo gives the straight-line distance in metres from the point hard-coded
	 * below. Example: a geocode 500 m away returns true and one 1500 m away returns false. A
	 * geocode without a comma or with non-numeric parts throws.
	 */
	public boolean calculate_Distance(String geocode){
		String[] databaseLatLon=geocode.split(",");
		Location locationA = new Location("point A");
		locationA.setLatitude(19.2295722);
		locationA.setLongitude(72.9836328);
		

		Location locationB = new Location("point B");

		locationB.setLatitude(Double.valueOf(databaseLatLon[0]));
		locationB.setLongitude(Double.valueOf((databaseLatLon[1])));

		double distance = locationA.distanceTo(locationB);
		System.out.println("distance: "+distance);
		if(distance<1000){
			
			return true;
		}else return false;
	}
	
	/**
	 * Removal is attempted only while the shared flag says geofences exist. It targets the
	 * requester's PendingIntent, so every geofence registered with that intent is removed
	 * together.
	 */
	private void removeGeoFance(){
		if(Constants.isGeoFanceCreated){
			mRemoveType = GeofenceUtils.REMOVE_TYPE.INTENT;

			try {
				mGeofenceRemover.removeGeofencesByIntent(
						mGeofenceRequester.getRequestPendingIntent());
			} catch (UnsupportedOperationException e) {
				// Notify user that previous request hasn't finished.
				Toast.makeText(this, R.string.remove_geofences_already_requested_error,
						Toast.LENGTH_LONG).show();
			}
		}else{
			System.out.println("no geoFance available");
			Toast.makeText(getApplicationContext(), "GeoFence not availabel", Toast.LENGTH_LONG).show();
		}
	}

}
