/*
 * Defines the PhoneEventTable of device status snapshots: user and device ids, coordinates, a
 * timestamp, battery level, signal strength, remarks and a sync flag. OnCreate creates the table
 * if it is absent, and OnUpgarde leaves it untouched.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class PhoneEventTable implements BaseColumns {

	public static final String TABLE_NAME="PhoneEventTable";
	public static final String USER_ID="userid";
	public static final String LAT="latitude";
	public static final String LON="longitude";
	public static final String TIME_STAMP="timestamp";
	public static final String SYNCFLAG="syncflag";
	public static final String BATTERY_LEVEL="batteryLevel";
	public static final String SIGNAL_STRENGTH="signalStrength";
	public static final String DEVICE_ID="deviceid";
	public static final String REMARKS="Remarks";

	/**
	 * AUTOINCREMENT keeps new _id values increasing and never reused, so ordering by _id follows
	 * insertion order even after rows are deleted.
	 */
	private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final String TEXT_TYPE="Text";
	private static final String INT_TYPE="Integer";
	private static final String REAL_TYPE="Real";

	/**
	 * IF NOT EXISTS lets OnCreate run again on an existing database without error.
	 */
	private final static String CREATE_TABLE=   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+_ID+" "+ID_TYPE+","
			+USER_ID+" "+INT_TYPE+","
			+LAT+" "+REAL_TYPE+","
			+LON+" "+REAL_TYPE+","
			+TIME_STAMP+" "+INT_TYPE+","
			+SYNCFLAG+" "+INT_TYPE+","
			+BATTERY_LEVEL+" "+INT_TYPE+","
			+SIGNAL_STRENGTH+" "+INT_TYPE+","
			+DEVICE_ID+" "+INT_TYPE+","
			+REMARKS+" "+TEXT_TYPE
			+");";


	public static void OnCreate(SQLiteDatabase db) {

	db.execSQL(CREATE_TABLE);
	Log.e("LOGS"," PhoneEvent table created ");
	}
	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
