/*
 * Describes a SQLite table for trips. Each row holds a start and an end point (timestamp,
 * coordinates and address), a travel mode, an expense amount, distance and duration figures, user,
 * device and client ids, and a sync flag. OnCreate builds the table from the column constants, and
 * OnUpgarde changes nothing.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class ExpenseTrackerTable implements BaseColumns{

	public static final String TABLE_NAME = "ExpenseTracker";
	// Columns
	public static final String S_TIMESTAMP = "start_timestamp";
	/**
	 * Latitude and longitude share one TEXT column, so writers and readers must agree on how the
	 * pair is joined into a single string and split apart again.
	 */
	public static final String S_LAT_LON = "start_LatLon";
	public static final String S_TRAVEL_MODE = "start_Mode";
	public static final String S_LOCATION_ADDRESS = "start_locationAddress";	
	
	public static final String E_TIMESTAMP = "end_timestamp";
	public static final String E_LAT_LON = "end_LatLon";
	public static final String E_TRAVEL_EXPENSE = "end_expense";
	public static final String E_LOCATION_ADDRESS = "end_locationAddress";
	
		
	public static final String SYNC_FLAG = "flag";
	public static final String USER_ID = "userID";
	
	public static final String DEVICE_ID = "deviceID";
	
	/**
	 * Distance, duration and their km and minute variants are all TEXT. ORDER BY on them therefore
	 * compares strings, so "10" sorts before "9" unless the query casts them.
	 */
	public static final String DISTANCE = "Distance";
	public static final String DURATION = "Duration";
	public static final String DISTANCE_KM = "Distance_Km";
	public static final String DURATION_MIN = "Duration_Min";
	public static final String CLIENT_ID = "clientId";
	
	
	private static final String ID_TYPE = "INTEGER PRIMARY KEY";
	private static final String TEXT_TYPE = "TEXT";
	private static final String INT_TYPE = "INTEGER";
	private static final String REAL_TYPE = "REAL";

	/**
	 * The statement has no IF NOT EXISTS, so running it on a database that already has
	 * ExpenseTracker makes execSQL throw.
	 */
	private final static String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME	+"("
			+ _ID 				+" "+ ID_TYPE 		+","
			+ S_TIMESTAMP		+" "+ INT_TYPE		+","
			+ S_LAT_LON			+" "+ TEXT_TYPE		+","
			+ S_TRAVEL_MODE		+" "+ TEXT_TYPE		+","
			+ S_LOCATION_ADDRESS+" "+ TEXT_TYPE		+","
			+ E_TIMESTAMP		+" "+ INT_TYPE		+","
			+ E_LAT_LON			+" "+ TEXT_TYPE		+","
			+ E_TRAVEL_EXPENSE	+" "+ REAL_TYPE		+","
			+ E_LOCATION_ADDRESS+" "+ TEXT_TYPE		+","
			+ SYNC_FLAG			+" "+ INT_TYPE		+","
			+ USER_ID			+" "+ INT_TYPE		+","
			+ DEVICE_ID			+" "+ INT_TYPE		+","
			+ DISTANCE			+" "+ TEXT_TYPE		+","
			+ DURATION			+" "+ TEXT_TYPE		+","
			+ DISTANCE_KM		+" "+ TEXT_TYPE		+","
			+ DURATION_MIN		+" "+ TEXT_TYPE		+","
			+ CLIENT_ID			+" "+ INT_TYPE
			+");";
	


	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		Log.i("ExpenseTrackerTable"," ExpenseTrackerTable create ");
	}
	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
