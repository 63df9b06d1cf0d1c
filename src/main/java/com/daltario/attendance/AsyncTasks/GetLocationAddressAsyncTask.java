/*
 * Turns a latitude and longitude saved as strings in a preference file into one comma-joined
 * address line using Android's Geocoder. A progress dialog is shown while the lookup runs in the
 * background. The result, together with the caller's type value, goes to the
 * IGetLocationAddressAsyn delegate.
 */
package com.daltario.attendance.AsyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.daltario.attendance.Interface.IGetLocationAddressAsyn;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetLocationAddressAsyncTask extends AsyncTask<Void, Integer, String> {
	Context context;
	/**
	 * An opaque value handed back unchanged to the delegate, letting a caller tell its requests
	 * apart.
	 */
	private int type;
	ProgressDialog mProgressDialog;
	IGetLocationAddressAsyn iGetLocation;
	public GetLocationAddressAsyncTask(Context context,int type,IGetLocationAddressAsyn IGetLocationAddressAsyn) {
		this.context = context;
		this.type=type;
		this.iGetLocation = IGetLocationAddressAsyn;
	}
	@Override
	protected void onPreExecute () {
		super.onPreExecute();

		mProgressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.please_wait));
	}

	@Override
	protected String doInBackground (Void...params){
		SharedPreferences pref = context.getSharedPreferences(Constants.GEOLOCATION_PREF, Context.MODE_PRIVATE);
		List<Address> addList = null;
		Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
		try {
			// Coordinates are stored as strings and parsed, defaulting to "0.0"; at most one
			// result is requested, and an IOException leaves addList null.
			addList = gcd.getFromLocation(Double.valueOf(pref.getString(Constants.GEO_LAT,"0.0")), Double.valueOf(pref.getString(Constants.GEO_LON,"0.0")), 1);

		} catch (IOException e) {
			e.printStackTrace();
		}

		String returnAddressLine = null;
		if (addList != null && addList.size() > 0) {
			Address returnAddress = addList.get(0);
			// Builds the line from the first match, e.g. "Line1,Town,Country,12345."; a part that
			// is null shows up as the text "null".
			returnAddressLine = returnAddress.getAddressLine(0) + ",";
			returnAddressLine += returnAddress.getLocality() + ",";
			returnAddressLine += returnAddress.getCountryName() + ",";
			returnAddressLine += returnAddress.getPostalCode() + ".";
		}
		return returnAddressLine;
	}

	@Override
	protected void onPostExecute (String s){
		super.onPostExecute(s);
		mProgressDialog.cancel();
		// The flag is always true, so a null address (no match or lookup failure) must be detected
		// by checking s.
		iGetLocation.asyncComplete(true, s, type);

	}
}
