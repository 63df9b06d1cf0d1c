/*
 * Keeps one row per SSID and BSSID pair in wifinearbyresult. insertValues asks checkForPresence
 * whether the pair exists. If it does, it refreshes level, frequency and timestamp on that row; if
 * not, it inserts a new row. Every method uses the database handle fetched once in the
 * constructor, and none of them closes it.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.WifiNearbyResultDTO;

public class WifiNearbyResultDAO {

	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;

	/**
	 * 
	 * Parameterized constructor of WifiNearbyResultDAO
	 * 
	 */
	public WifiNearbyResultDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		// This one handle serves all later calls, because no method fetches it again.
		db = surveySqlHelper.getDatabase();
	}

	
	/**
	 * 
	 * Method to insert values into wifinearby table
	 * 
	 */
	public void insertValues(WifiNearbyResultDTO WifiResult) {

		ContentValues cv = new ContentValues();
		boolean pres = checkForPresence(WifiResult.getWifiSSID(),
				WifiResult.getWifiBSSID());
		// The pair counts as present if at least one row matches, and then every matching row is
		// updated.
		if (pres) {
			cv.put("level", WifiResult.getWifiLevel());
			cv.put("frequency", WifiResult.getWifiFrequency());
			cv.put("timestamp", WifiResult.getTimeStamp());
			// Only the measured values change, because ssid and bssid are the key that finds the
			// row.
			String strFilter = "ssid=? AND bssid=?";
			String[] whereArgs = { String.valueOf(WifiResult.getWifiSSID()),
					String.valueOf(WifiResult.getWifiBSSID()) };
			long rowid = db.update("wifinearbyresult", cv, strFilter, whereArgs);
			System.out.println("Updated wifi value");
		} else {
			// A new pair stores its SSID and BSSID along with the first reading.
			cv.put("ssid", WifiResult.getWifiSSID().toString());
			cv.put("bssid", WifiResult.getWifiBSSID().toString());
			cv.put("level", WifiResult.getWifiLevel());
			cv.put("frequency", WifiResult.getWifiFrequency());
			cv.put("timestamp", WifiResult.getTimeStamp());
			db.insert("wifinearbyresult", null, cv);
			System.out.println("inserted wifi value");
		}
	}

	/**
	 * 
	 * Method to check for presence of SSID in table
	 * 
	 */
	private boolean checkForPresence(String ssid, String bssid) {
		boolean present = false;
		Cursor c = null;
		String select = "Select * from wifinearbyresult where ssid = ? AND bssid = ?";
		System.out.println("selct query: " + select);
		// A null ssid or bssid is bound as the text "null", not as SQL NULL.
		c = db.rawQuery(select, new String[] { String.valueOf(ssid), String.valueOf(bssid) });
		if (c != null) {
			if (c.moveToFirst())
				present = true;
			c.close();
		}
		return present;
	}

	/**
	 * 
	 * Method to delete all values in wifinearby table
	 * 
	 */
	public void deleteAllValues() {
		// Removes every row, with no count returned.
		db.execSQL("delete FROM wifinearbyresult");
	}
}
