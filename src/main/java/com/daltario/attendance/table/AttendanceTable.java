/*
 * Defines the SQLite schema for attendance punch records. Code that reads and writes rows uses the
 * public column constants, and OnCreate builds the table from those same constants, so renaming
 * one changes both the DDL and every query that uses it.
 */
package com.daltario.attendance.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class AttendanceTable implements BaseColumns {
	public static final String TABLE_NAME = "attendance";
	public static final String SCAN_USERID = "scan_userid";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE="longitude";
	/**
	 * The constant is named FORDAY_TIMESTAMP, but the column it names is called timestamp.
	 */
	public static final String FORDAY_TIMESTAMP="timestamp";
	public static final String DEVICEID = "deviceid";
	public static final String UUID = "uuid";
	public static final String LOGIN_USERID="login_userid";
	public static final String CLIENT_ID="client_id";
	public static final String PARTY_BRANCH_ID="party_branch_id";
	public static final String PUNCH_TIMESTAMP="punch_timestamp";
	public static final String PUNCH_STATUS="punch_status";
	public static final String LOCATION_ID="location_id";
	public static final String SYNCFLAG="syncFlag";
	/**
	 * There is no IF NOT EXISTS clause, so execSQL throws if the table already exists. _ID comes
	 * from BaseColumns and is the integer primary key.
	 */
	private static final String createTable = "CREATE TABLE "+TABLE_NAME+" ( "
			+_ID+" integer PRIMARY KEY, "+
			SCAN_USERID+" text"+","+
			LATITUDE+" real"+","+
			LONGITUDE+" real"+","+
			FORDAY_TIMESTAMP+" integer"+","+
			DEVICEID +" integer"+","+
			UUID+" text"+","+
			LOGIN_USERID+" integer"+","+
			CLIENT_ID+" integer"+","+
			PARTY_BRANCH_ID+" integer"+","+
			PUNCH_TIMESTAMP +" integer"+","+
			PUNCH_STATUS +" integer"+","+
			LOCATION_ID +" integer"+","+
			SYNCFLAG +" integer);";
	
	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(createTable);
		Log.i("Attendance"," AttendanceTable create ");

		}

		/**
		 * Takes no action for any pair of versions, so the table keeps its existing columns.
		 */
		public static void OnUpgarde(SQLiteDatabase db, int oldV, int newV) {

		}
	}
