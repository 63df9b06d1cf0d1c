package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.activityrecognition.ActivityUtils;
import com.daltario.attendance.activityrecognition.DetectionRemover;
import com.daltario.attendance.activityrecognition.DetectionRequester;
import com.daltario.attendance.dao.SiteAddressInfoDAO;
import com.daltario.attendance.dto.SiteAddressInfo;
import com.daltario.attendance.geoFence.GeofenceRemover;
import com.daltario.attendance.geoFence.GeofenceRequester;
import com.daltario.attendance.geoFence.GeofenceUtils;
import com.daltario.attendance.geoFence.SimpleGeofence;
import com.daltario.attendance.geoFence.SimpleGeofenceStore;
import com.daltario.attendance.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GeofenceSetting_Activity extends Activity {
	SharedPreferences GeoPref;
	// A receiver for geofence broadcasts
	private DashBoardActivity.GeofenceSampleReceiver mBroadcastReceiver;
	// An intent filter for the broadcast receiver
	private IntentFilter mIntentFilter;
	private SiteAddressInfoDAO siteAddressDAO;
	private ArrayList<SiteAddressInfo> siteAddressList;
	private double geoLat = 0, geoLon = 0;
	List<Geofence> mCurrentGeofences;

	private SimpleGeofence mUIGeofence1;
	// List of IDs of geofences to remove
	private List<String> mGeofenceIdsToRemove;
	// SharedPreferences
	private SimpleGeofenceStore mGeofenceStorage;
	// Add geofences handler
	private GeofenceRequester mGeofenceRequester;
	// Remove geofences handler
	private GeofenceRemover mGeofenceRemover;

	private static final String ACTION_RESCHEDULE = "service.intent.action.SERVICE_RESCHEDULE";

	// The activity recognition update request object
	private DetectionRequester mDetectionRequester;
	// The activity recognition update removal object
	private DetectionRemover mDetectionRemover;
	private GeofenceUtils.REQUEST_TYPE mRequestType;
	private GeofenceUtils.REMOVE_TYPE mRemoveType;
	private ActivityUtils.Activity_REQUEST_TYPE aRequestType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geofencesetting_activity);
        SharedPreferences geoPref = getSharedPreferences(Constants.GEOLOCATION_PREF, 0);
		// A missing stored location reads as 0.0, and the geoLat != 0 check below then skips
		// creating geofences.
		geoLat = Double.valueOf(geoPref.getString(Constants.GEO_LAT, "0.0"));
		geoLon = Double.valueOf(geoPref.getString(Constants.GEO_LON, "0.0"));
		GeoPref = getSharedPreferences("geo_fence_set_pref", 0);
		mCurrentGeofences = new ArrayList<Geofence>();
		/*
		 * Instantiate a Geofence storage area
		 */
		mGeofenceStorage = new SimpleGeofenceStore(this);
		// Instantiate a Geofence requester
		mGeofenceRequester = new GeofenceRequester(this);
		// Instantiate a Geofence remover
		mGeofenceRemover = new GeofenceRemover(this);
		/*
		 * Toggle the geofences: create them if they are not set yet and a
		 * current location is known, otherwise remove the ones already set.
		 */
		if (servicesConnected() && (!GeoPref.getBoolean("geo_fence_set_or_not", false)) && (geoLat != 0)) {
			// Creation needs Play services, the flag unset and a known latitude. Otherwise an
			// already-set flag leads to removal.
			createGeoFances();
		} else if ((GeoPref.getBoolean("geo_fence_set_or_not", false))) {
			removeGeoFance();
		}

		// The activity has no lasting screen: it toggles the geofences once in onCreate and closes
		// straight away.
		finish();
	}

	/**
	 * Check that Google Play services is available
	 */
	boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode =
				GooglePlayServicesUtil.
						isGooglePlayServicesAvailable(this);
		// If Google Play services is available
		if (resultCode == ConnectionResult.SUCCESS) {
			Log.d("Geofence Detection",
					"Google Play services is available.");
			return true;
		} else {
			Log.e("Geofence NOT Detection",
					"Google Play services is NOT available.");
			Toast.makeText(getApplicationContext(), "Google Play services is NOT available.", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	private void createGeoFances() {
		System.out.println("createGeoFances : " + Constants.isGeoFanceCreated);
		// This static flag is checked before any add request is made, so nothing is rebuilt while
		// it is true.
		if (!Constants.isGeoFanceCreated) {
			// Continue adding the geofences
			mRequestType = GeofenceUtils.REQUEST_TYPE.ADD;
			boolean isAddressAvail = getAllAddress();
			System.out.println(" Geofence list size " + mCurrentGeofences.size());
			// When no site passed the filters, no request is sent and geo_fence_set_or_not stays
			// false, so the next launch tries again.
			if (mCurrentGeofences.size() > 0) {
				if (isAddressAvail) {
					try {
						/*
						 * Add the geofences to the Location Services client
						 */
						mGeofenceRequester.addGeofences((List<Geofence>) mCurrentGeofences);
					} catch (UnsupportedOperationException e) {
						// Notify user that previous request hasn't finished.
						Toast.makeText(this, R.string.add_geofences_already_requested_error,
								Toast.LENGTH_LONG).show();
					}
					// The flag is set after the add attempt, including when the request was
					// rejected as already pending.
					GeoPref.edit().putBoolean("geo_fence_set_or_not", true).commit();
				} else {
					Toast.makeText(getApplicationContext(), "Data not availabel", Toast.LENGTH_LONG).show();
				}
			}


		} else {
			System.out.println("already geoFance available");
		}

	}

	private boolean getAllAddress() {
		siteAddressDAO = new SiteAddressInfoDAO(getApplicationContext());
		siteAddressList = siteAddressDAO.getAllSiteData();
		System.out.println("siteAddressList.size(): " + siteAddressList.size());
		// Constants.map is replaced with an empty map on every call.
		Constants.map = new HashMap<Integer, Long>();
		Map<String, Long> geofence_map = new HashMap<String, Long>();
		int counter = 0;
		if ((siteAddressList != null) && (siteAddressList.size() > 0)) {
			for (int i = 0; i < siteAddressList.size(); i++) {
				String goecode = siteAddressList.get(i).getGeocode();
				// A geocode must be "lat,lon". The literal string "null" and empty values are
				// skipped before it is split.
				if (!goecode.equals("null") && !goecode.equals("") && calculate_Distance(siteAddressList.get(i).getGeocode())) {
					counter++;
					String[] loc = siteAddressList.get(i).getGeocode().split(",");
					/*
					 * Place a geofence on the site address
					 */
					SimpleGeofence mUIGeofence1 = new SimpleGeofence(
							"" + i,
							Double.valueOf(loc[0]),
							Double.valueOf(loc[1]),
							Float.valueOf("150"),
							Geofence.NEVER_EXPIRE,
							Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT
					);
					// Store this flat version in SharedPreferences
					mGeofenceStorage.setGeofence("" + i, mUIGeofence1);
					// Geofence ids are the list index, not a running count. Skipped rows leave
					// gaps, so ids may be "0", "3", "7".
					System.out.println("id " + i + " siteparty branch " + siteAddressList.get(i).getAddressid());
					// This id-to-address-id mapping is saved as JSON and stands in for the skipped
					// geofence ids, which have no entry.
					geofence_map.put(String.valueOf(i), siteAddressList.get(i).getAddressid());
					mCurrentGeofences.add(mUIGeofence1.toGeofence());
				}
                // The loop stops once 98 geofences have been added, even if more sites qualify.
                if(counter==98)
                {
                    break;
                }
			}
			// The map is saved even when it is empty, which overwrites any earlier mapping.
			saveMap(geofence_map);
			System.out.println("counter geofence set " + counter);
			return true;
		} else {
			Toast.makeText(getApplicationContext(), "Data not availabel", Toast.LENGTH_LONG).show();
			return false;
		}

	}

	private void saveMap(Map<String, Long> inputMap) {
		SharedPreferences pSharedPref = getSharedPreferences("MyVariables", 0);
		if (pSharedPref != null) {
			JSONObject jsonObject = new JSONObject(inputMap);
			String jsonString = jsonObject.toString();
			SharedPreferences.Editor editor = pSharedPref.edit();
			// The old value is removed and committed first, then the new JSON string is written in
			// a second commit.
			editor.remove("My_map").commit();
			editor.putString("My_map", jsonString);
			editor.commit();
		}
	}

	public boolean calculate_Distance(String geocode) {
		boolean result = false;
		String[] databaseLatLon = geocode.split(",");
		Location locationA = new Location("point A");
		locationA.setLatitude(geoLat);
		locationA.setLongitude(geoLon);
		Location locationB = new Location("point B");
		locationB.setLatitude(Double.valueOf(databaseLatLon[0]));
		locationB.setLongitude(Double.valueOf(databaseLatLon[1]));
		// A site is skipped only when both its latitude and longitude are exactly 0.0.
		if ((!(locationB.getLatitude() == 0.0)) || !(locationB.getLongitude() == 0.0)) {
			double distance = locationA.distanceTo(locationB);
			System.out.println("distance: " + distance);
			// distanceTo returns metres, so only sites within 10 km of the stored location
			// qualify.
			if (distance < 10000) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	private void removeGeoFance() {
		System.out.println("removeGeoFance: " + Constants.isGeoFanceCreated);
		if (Constants.isGeoFanceCreated) {
			/*
			 * Record the removal as remove by Intent.
			 */
			mRemoveType = GeofenceUtils.REMOVE_TYPE.INTENT;
			// Try to make a removal request
			try {
			/*
			 * Remove the geofences represented by the currently active PendingIntent.
			 */
				mGeofenceRemover.removeGeofencesByIntent(mGeofenceRequester.getRequestPendingIntent());
			} catch (UnsupportedOperationException e) {
				// Notify user that previous request hasn't finished.
				Toast.makeText(this, R.string.remove_geofences_already_requested_error,
						Toast.LENGTH_LONG).show();
			}
			// The flag is cleared in both branches, so the next launch of this activity goes back
			// to creating geofences.
			GeoPref.edit().putBoolean("geo_fence_set_or_not", false).commit();
		} else {
			System.out.println("no geoFance available");
			GeoPref.edit().putBoolean("geo_fence_set_or_not", false).commit();
		}
	}

	/**
	 * Start activity recognition updates.
	 */
	public void onStartUpdates() {
		// If Google Play services is available
		if (servicesConnected()) {
			// Set the request type to ADD
			aRequestType = ActivityUtils.Activity_REQUEST_TYPE.ADD;

			mDetectionRequester.requestUpdates();
		}
	}

	/**
	 * Stop activity recognition updates.
	 */
	public void onStopUpdates() {
		// If Google Play services is available
		if (servicesConnected()) {
			// Set the request type to REMOVE
			aRequestType = ActivityUtils.Activity_REQUEST_TYPE.REMOVE;

			mDetectionRemover.removeUpdates(
					mDetectionRequester.getRequestPendingIntent());
		}
	}
}
