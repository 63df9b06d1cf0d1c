/*
 * Defines the SQLite table that stores location fixes with their accuracy, timestamp, device and
 * sync flag. Callers use the public column constants, and OnCreate runs the DDL built from them.
 */
package com.daltario.attendance.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class GeoLocationTable implements BaseColumns  {
	public static final String TABLE_NAME = "geolocationInfo";
	public static final String USER_ID = "userid";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE="longitude";
	public static final String ACCURACY="accuracy";
	public static final String TIMESTAMP = "timestamp";
	public static final String DEVICEID = "deviceid";
	public static final String SYNCFLAG="syncFlag";
	
	/**
	 * There is no IF NOT EXISTS clause, so this must run only once per database; otherwise execSQL
	 * throws.
	 */
	private static final String createTable = "CREATE TABLE "+TABLE_NAME+" ( "
			+_ID+" integer PRIMARY KEY, "+
			USER_ID+" integer"+","+
			LATITUDE+" real"+","+
			LONGITUDE+" real"+","+
			ACCURACY+" real"+","+
			TIMESTAMP+" integer"+","+
			DEVICEID +" integer"+","+
			SYNCFLAG +" integer);";
	
	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(createTable);
		Log.i("SiteSurvey"," geolocation table create ");

		}

		public static void OnUpgarde(SQLiteDatabase db, int oldV, int newV) {

		}
	}
