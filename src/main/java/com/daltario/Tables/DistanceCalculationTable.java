/*
 * Defines the schema of a SQLite table of timestamped location fixes, each with accuracy,
 * provider, a distance value and a sync flag. Callers read the public column-name constants and
 * call OnCreate once on a new database; OnUpgarde leaves the table unchanged.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class DistanceCalculationTable implements BaseColumns{
	public static final String TABLE_NAME = "DistanceCalculationTable";
	// Columns
	public static final String USER_ID = "userid";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String TIMESTAMP = "timestamp";
	public static final String DEVICEID = "deviceid";
	public static final String ACCURACY = "accuracy";
	public static final String CALCULATED_DISTANCE = "distance";
	public static final String LOCATION_PROVIDER = "provider";
	public static final String SYNCFLAG = "syncFlag";

	/**
	 * _ID comes from BaseColumns; declared as integer PRIMARY KEY it becomes SQLite's rowid alias,
	 * so an insert that omits it gets the next rowid.
	 */
	private static final String createTable =  "CREATE TABLE "+TABLE_NAME
			+" ( "
			+_ID+" integer PRIMARY KEY, "
			+USER_ID+" integer,"
			+LATITUDE+" real,"
			+LONGITUDE+" real,"
			+TIMESTAMP+" integer,"
			+DEVICEID+" integer,"
			+ACCURACY+" real,"
			+CALCULATED_DISTANCE+" real,"
			+LOCATION_PROVIDER+" text,"
			+SYNCFLAG+" integer"
			+");";

	/**
	 * The statement has no IF NOT EXISTS, so calling this on a database that already holds the
	 * table makes execSQL throw.
	 */
	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(createTable);
		Log.i("SiteSurvey"," DistanceCalculationTable create ");
	}
	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
