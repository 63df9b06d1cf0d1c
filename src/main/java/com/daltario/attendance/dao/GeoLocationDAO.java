/*
 * Stores location fixes in the geolocationInfo table and reads back the rows still waiting to be
 * sent. The constructor takes the shared helper from getInstance. Each method then opens its own
 * readable or writable handle into the db field and closes it in finally. insetValues always
 * writes syncFlag 0. The three read methods return rows with syncFlag 0 and differ only in the
 * provider filter. Nothing in this class sets syncFlag to another value, so a row leaves those
 * reads only when deleteValue removes it by _id.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.GeoLocationDTO;

import java.util.ArrayList;

public class GeoLocationDAO 
{
	
	
	/**
	 * Obtained through getInstance, so every GeoLocationDAO built from a context works with the
	 * same helper object; all methods open their handles from it.
	 */
	private SQLOpenHelper surveySqlHelper;
	/**
	 * Each method assigns a fresh handle here before using it and closes it in finally, so the
	 * handle taken in the constructor is replaced on the first call.
	 */
	private SQLiteDatabase db;

	public GeoLocationDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}
	/**
	 * Copies each DTO getter into the column of the same name and inserts one row. Exceptions are
	 * printed and swallowed, and the row id from insert (-1 when SQLite rejects the row) is
	 * dropped, so the caller never learns whether the row was stored.
	 */
	public void insetValues(GeoLocationDTO geoLocat)
	{
		try {
			db = surveySqlHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("userid", geoLocat.getUserid());
			cv.put("latitude",geoLocat.getLatitude());
			cv.put("longitude", geoLocat.getLongitude());
			cv.put("accuracy", geoLocat.getAccuracy());
			cv.put("timestamp", geoLocat.getTimestamp());
			cv.put("deviceid", geoLocat.getDeviceid());
			// The stored value is always 0 whatever the DTO holds, which puts every new row into
			// the results of all three read methods, subject to their provider filters.
			cv.put("syncFlag", 0);
			cv.put("distance", geoLocat.getDistance());
			cv.put("calcSpeed", geoLocat.getCalcSpeed());
			cv.put("provider", geoLocat.getProvider());
			cv.put("locSpeed", geoLocat.getLocSpeed());
			cv.put("mode", geoLocat.getMode());
			Log.i("SiteAudit", "SiteAudit geolocation values inserted "+geoLocat.getLatitude()+" distance "+geoLocat.getDistance());
			db.insert("geolocationInfo", null, cv);
			
			
		
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally 
		{
			    if (db != null)
				db.close();
		}
	
	}
	
	/**
	 * Removes the row whose _id equals id and returns the number of rows deleted: 1 on a match and
	 * 0 when none matches. It returns -1 when opening the database or deleting throws, because val
	 * keeps its initial value. Since id is a long, the text joined into the where clause can only
	 * be digits and an optional minus sign.
	 */
	public int deleteValue(long id) 
	{
		int val=-1;
		try 
		{
			db = surveySqlHelper.getWritableDatabase();
			
			val = db.delete("geolocationInfo", "_id=" + id, null);
		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();

		}
		
		System.out.println("delete location value");
		
		return val;
	}
	
	/**
	 * Returns every unsynced row whatever its provider. The list is empty, never null, when no row
	 * matches or the query throws. The column indexes are looked up once before the loop, because
	 * every row of the cursor has the same layout.
	 */
	public ArrayList<GeoLocationDTO> getunsyncGeoLocation() 
	{
		ArrayList<GeoLocationDTO> geolocationinfo = new ArrayList<GeoLocationDTO>();
		GeoLocationDTO geoLocation;
		Cursor c = null;
		db = surveySqlHelper.getReadableDatabase();

		try
		{
			// There is no ORDER BY, so the list comes back in whatever order SQLite scans the
			// table.
			c = db.rawQuery("Select * from  geolocationInfo where syncFlag=0 ", null);
				if (c != null) 
				{
					if (c.moveToFirst()) 
					{
						int uid = c.getColumnIndex("userid");
						int lat = c.getColumnIndex("latitude");
						int lon = c.getColumnIndex("longitude");
						int acc = c.getColumnIndex("accuracy");
						int timestmp = c.getColumnIndex("timestamp");
						int devId = c.getColumnIndex("deviceid");
						int geoId = c.getColumnIndex("_id");
						int geoCDist = c.getColumnIndex("distance");
						int geoCSpeed = c.getColumnIndex("calcSpeed");
						int geoProvider = c.getColumnIndex("provider");
						int geoSpeed = c.getColumnIndex("locSpeed");
						do 
						{

							Log.i("SiteSurvey","From Database I got this values:");
							Log.i("SiteSurvey",c.getLong(uid) + "--"+ c.getDouble(lat) + "--"+ c.getDouble(lon));
							geoLocation = new GeoLocationDTO();
							geoLocation.setUserid(c.getLong(uid));
							geoLocation.setLatitude(c.getDouble(lat));
							geoLocation.setLongitude(c.getDouble(lon));
							geoLocation.setAccuracy(c.getDouble(acc));
							geoLocation.setTimestamp(c.getLong(timestmp));
							geoLocation.setDeviceid(c.getLong(devId));
							geoLocation.setGeoId(c.getLong(geoId));
							geoLocation.setCalcSpeed(c.getDouble(geoCSpeed));
							geoLocation.setDistance(c.getDouble(geoCDist));
							geoLocation.setProvider(c.getString(geoProvider));
							geoLocation.setLocSpeed(c.getDouble(geoSpeed));
							// The index of mode is looked up again on each row rather than with
							// the others, which gives the same value every time.
							geoLocation.setMode(c.getString(c.getColumnIndex("mode")));
							geolocationinfo.add(geoLocation);
						} 
						while (c.moveToNext());
					}
					
					
					c.close();
				}
			} 
		catch (Exception e)
		{
				e.printStackTrace();
		} 
		finally 
		{
				// This runs after the cursor was closed in the try block, or after an exception
				// that skipped that close.
				if (db != null)
					db.close();
		}
		return geolocationinfo;
	}
	
	/**
	 * Builds the same DTOs as getunsyncGeoLocation, but only from rows whose provider is exactly
	 * Google. SQLite's default comparison is case-sensitive, so a row stored as google is left
	 * out.
	 */
	public ArrayList<GeoLocationDTO> getunsyncGOOGLEPLAYSERVICEGeoLocation() 
	{
		ArrayList<GeoLocationDTO> geolocationinfo = new ArrayList<GeoLocationDTO>();
		GeoLocationDTO geoLocation;
		Cursor c = null;
		db = surveySqlHelper.getReadableDatabase();

		try
		{
			c = db.rawQuery("Select * from  geolocationInfo where syncFlag=0 and provider = 'Google' ", null);
				if (c != null) 
				{
					if (c.moveToFirst()) 
					{
						int uid = c.getColumnIndex("userid");
						int lat = c.getColumnIndex("latitude");
						int lon = c.getColumnIndex("longitude");
						int acc = c.getColumnIndex("accuracy");
						int timestmp = c.getColumnIndex("timestamp");
						int devId = c.getColumnIndex("deviceid");
						int geoId = c.getColumnIndex("_id");
						int geoCDist = c.getColumnIndex("distance");
						int geoCSpeed = c.getColumnIndex("calcSpeed");
						int geoProvider = c.getColumnIndex("provider");
						int geoSpeed = c.getColumnIndex("locSpeed");
						do 
						{

							Log.i("SiteSurvey","From Database I got this values:");
							Log.i("SiteSurvey",c.getLong(uid) + "--"+ c.getDouble(lat) + "--"+ c.getDouble(lon));
							geoLocation = new GeoLocationDTO();
							geoLocation.setUserid(c.getLong(uid));
							geoLocation.setLatitude(c.getDouble(lat));
							geoLocation.setLongitude(c.getDouble(lon));
							geoLocation.setAccuracy(c.getDouble(acc));
							geoLocation.setTimestamp(c.getLong(timestmp));
							geoLocation.setDeviceid(c.getLong(devId));
							geoLocation.setGeoId(c.getLong(geoId));
							geoLocation.setCalcSpeed(c.getDouble(geoCSpeed));
							geoLocation.setDistance(c.getDouble(geoCDist));
							geoLocation.setProvider(c.getString(geoProvider));
							geoLocation.setLocSpeed(c.getDouble(geoSpeed));
							geoLocation.setMode(c.getString(c.getColumnIndex("mode")));
							geolocationinfo.add(geoLocation);
						} 
						while (c.moveToNext());
					}
					
					
					c.close();
				}
			} 
		catch (Exception e)
		{
				e.printStackTrace();
		} 
		finally 
		{
				if (db != null)
					db.close();
		}
		return geolocationinfo;
	}
	
	/**
	 * Works like the Google variant but keeps only rows whose provider is exactly Gps. Together
	 * with the Google query it covers just these two spellings, while getunsyncGeoLocation returns
	 * rows of any provider.
	 */
	public ArrayList<GeoLocationDTO> getunsyncLOCATIONGPSPROVIDERGeoLocation() 
	{
		ArrayList<GeoLocationDTO> geolocationinfo = new ArrayList<GeoLocationDTO>();
		GeoLocationDTO geoLocation;
		Cursor c = null;
		db = surveySqlHelper.getReadableDatabase();

		try
		{
			c = db.rawQuery("Select * from  geolocationInfo where syncFlag=0 and provider = 'Gps' ", null);
				if (c != null) 
				{
					if (c.moveToFirst()) 
					{
						int uid = c.getColumnIndex("userid");
						int lat = c.getColumnIndex("latitude");
						int lon = c.getColumnIndex("longitude");
						int acc = c.getColumnIndex("accuracy");
						int timestmp = c.getColumnIndex("timestamp");
						int devId = c.getColumnIndex("deviceid");
						int geoId = c.getColumnIndex("_id");
						int geoCDist = c.getColumnIndex("distance");
						int geoCSpeed = c.getColumnIndex("calcSpeed");
						int geoProvider = c.getColumnIndex("provider");
						int geoSpeed = c.getColumnIndex("locSpeed");
						do 
						{

							Log.i("SiteSurvey","From Database I got this values:");
							Log.i("SiteSurvey",c.getLong(uid) + "--"+ c.getDouble(lat) + "--"+ c.getDouble(lon));
							geoLocation = new GeoLocationDTO();
							geoLocation.setUserid(c.getLong(uid));
							geoLocation.setLatitude(c.getDouble(lat));
							geoLocation.setLongitude(c.getDouble(lon));
							geoLocation.setAccuracy(c.getDouble(acc));
							geoLocation.setTimestamp(c.getLong(timestmp));
							geoLocation.setDeviceid(c.getLong(devId));
							geoLocation.setGeoId(c.getLong(geoId));
							geoLocation.setCalcSpeed(c.getDouble(geoCSpeed));
							geoLocation.setDistance(c.getDouble(geoCDist));
							geoLocation.setProvider(c.getString(geoProvider));
							geoLocation.setLocSpeed(c.getDouble(geoSpeed));
							geoLocation.setMode(c.getString(c.getColumnIndex("mode")));
							geolocationinfo.add(geoLocation);
						} 
						while (c.moveToNext());
					}
					
					
					c.close();
				}
			} 
		catch (Exception e)
		{
				e.printStackTrace();
		} 
		finally 
		{
				if (db != null)
					db.close();
		}
		return geolocationinfo;
	}
}
