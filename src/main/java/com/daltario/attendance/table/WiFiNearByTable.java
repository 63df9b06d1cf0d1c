/*
 * Defines the SQLite table of nearby Wi-Fi scan results (SSID, BSSID, signal level, frequency and
 * timestamp) and creates it from the public column constants.
 */
package com.daltario.attendance.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class WiFiNearByTable implements BaseColumns{
	public static final String TABLE_NAME = "wifinearbyresult";
	public static final String W_SSID = "ssid";
	public static final String W_BSSID = "bssid";
	public static final String W_TIMESTAMP = "timestamp";
	public static final String W_LEVEL = "level";
	public static final String W_FREQUENCY = "frequency";
	
	/**
	 * Columns appear here in a different order from the constants. There is no IF NOT EXISTS
	 * clause, so execSQL throws if the table already exists.
	 */
	private static final String createTable = "CREATE TABLE "+TABLE_NAME+" ( "
			+_ID+" integer PRIMARY KEY, "+
			W_SSID+" text"+","+
			W_BSSID+" text"+","+ 
			W_LEVEL +" integer"+","+
			W_FREQUENCY+" real"+","+
			W_TIMESTAMP+" integer);";
	
	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(createTable);
		Log.i("MobileDataCapture"," WiFiNearByTable create ");

		}

		public static void OnUpgarde(SQLiteDatabase db, int oldV, int newV) {

		}
	}
