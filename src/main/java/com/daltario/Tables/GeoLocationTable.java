/*
 * Defines the geolocationInfo table of location fixes, each with accuracy, calculated and reported
 * speed, distance, provider, mode and a sync flag, and builds or patches its schema. OnCreate
 * creates the full table for a new database, including mode. OnUpgarde adds only the mode column,
 * and only for one specific version jump.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class GeoLocationTable implements BaseColumns{
	public static final String TABLE_NAME = "geolocationInfo";
	// Columns
	public static final String USER_ID = "userid";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String TIMESTAMP = "timestamp";
	public static final String DEVICEID = "deviceid";
	public static final String ACCURACY = "accuracy";
	public static final String CALCULATED_SPEED = "calcSpeed";
	public static final String LOCATION_SPEED = "locSpeed";
	public static final String CALCULATED_DISTANCE = "distance";
	public static final String LOCATION_PROVIDER = "provider";
	public static final String SYNCFLAG = "syncFlag";
	public static final String MODE = "mode";

	private static final String createTable =  "CREATE TABLE "+TABLE_NAME
			+" ( "
			+_ID+" integer PRIMARY KEY, "
			+USER_ID+" integer,"
			+LATITUDE+" real,"
			+LONGITUDE+" real,"
			+TIMESTAMP+" integer,"
			+DEVICEID+" integer,"
			+ACCURACY+" real,"
			+CALCULATED_SPEED+" real,"
			+LOCATION_SPEED+" real,"
			+CALCULATED_DISTANCE+" real,"
			+LOCATION_PROVIDER+" text,"
			+MODE+" text,"
			+SYNCFLAG+" integer"
			+");";

	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(createTable);
		Log.i("SiteSurvey"," geolocation table create ");
	}
	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The check matches only the exact pair 1 and 14. An upgrade from 1 to 15, or from 2 to
		// 14, skips it, and the table keeps the columns it already had.
		if(oldVersion==1 && (newVersion==14)){
			System.out.println("GeoLocationTable  upgrading");
			String add_column="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+MODE+" "+"text";
			db.execSQL(add_column);
		}
	}
}
