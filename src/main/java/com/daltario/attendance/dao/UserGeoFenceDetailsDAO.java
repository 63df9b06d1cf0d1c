/*
 * Reads the active user geofences from the local UserGeoFence table into DTOs, and can empty that
 * table. Both methods take the database from the shared SQLOpenHelper instance and close it in
 * finally. Each method replaces the db field before using it, so the handle stored by the
 * constructor is not what the queries run on.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.UserGeoFenceDetailsDTO;

import java.util.ArrayList;

public class UserGeoFenceDetailsDAO {

	private SQLOpenHelper sqlopenHelper;
	private SQLiteDatabase db;
	/**
	 * 
	 * Constructor of UserGeoFenceDetailsDAO
	 * 
	 */
	public UserGeoFenceDetailsDAO(Context context) {
		// getInstance hands back the helper shared by the other DAOs here, so they all work on one
		// database.
		sqlopenHelper = SQLOpenHelper.getInstance(context);
		db = sqlopenHelper.getDatabase();
	}

	/**
	 * 
	 * Method to get GeoFence values from DATABASE
	 * 
	 */
	public ArrayList<UserGeoFenceDetailsDTO> getGeoFenceValues() {
		ArrayList<UserGeoFenceDetailsDTO> GeoFenceList = new ArrayList<UserGeoFenceDetailsDTO>();
		UserGeoFenceDetailsDTO GeoFenceValue = null;
		Cursor c = null;
		try {
			db = sqlopenHelper.getReadableDatabase();
			// Only rows whose master flag and user flag are both 1 are returned. If no row
			// matches, the list comes back empty.
			c = db.rawQuery("Select * from UserGeoFence where masterisactive = 1 AND userIsActive = 1",
					null);
			if (c != null && c.moveToFirst()) {
				do {
					GeoFenceValue = new UserGeoFenceDetailsDTO();
					GeoFenceValue.setMastergeofence((c.getString(c
							.getColumnIndex("mastergeofence"))));
					GeoFenceValue.setMastergeofencename((c.getString(c
							.getColumnIndex("mastergeofencename"))));
					// The DTO's geofence id is filled from the mastergeofenceid column.
					GeoFenceValue.setGeofenceid(c.getLong(c
							.getColumnIndex("mastergeofenceid")));
					GeoFenceValue.setMasterisactive(c.getInt(c
							.getColumnIndex("masterisactive")));
					// isactive takes userIsActive, which the query has already limited to 1.
					GeoFenceValue.setIsactive(c.getInt(c
							.getColumnIndex("userIsActive")));
					GeoFenceValue.setMasteralerttouserid(c.getLong(c
							.getColumnIndex("masteralerttouserid")));
					GeoFenceValue.setMasteralerttoroleid(c.getLong(c
							.getColumnIndex("masteralerttoroleid")));
					GeoFenceValue.setMasteralerttousergroupid(c.
							getLong(c.getColumnIndex("masteralerttousergroupid")));
					// The start and end times are read as plain ints.
					GeoFenceValue.setStarttime(c.
							getInt(c.getColumnIndex("startTime")));
					GeoFenceValue.setEndtime(c.
							getInt(c.getColumnIndex("endTime")));

					GeoFenceList.add(GeoFenceValue);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// A failure in the middle of the loop is only printed. The rows added before it are
			// still returned.
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return GeoFenceList;

	}

	/**
	 * 
	 * Method to delete all values from table
	 * 
	 */
	public int deleteValue() {
		// The result stays -1 only when getting the database or the delete throws.
		int val = -1;
		try {
			db = sqlopenHelper.getWritableDatabase();
			// A null where clause removes every row of UserGeoFence.
			val = db.delete("UserGeoFence", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return val;
	}
}
