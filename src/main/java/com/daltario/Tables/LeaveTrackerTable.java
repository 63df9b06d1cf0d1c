/*
 * Describes the LeaveTracker table of leave entries: a date range, leave type and remark, who
 * created and last modified each entry and when, plus user, device and client ids and a sync flag.
 * OnCreate runs the creation statement, and OnUpgarde does nothing.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class LeaveTrackerTable implements BaseColumns{

	public static final String TABLE_NAME = "LeaveTracker";
	// Columns

	public static final String FROM_DATE = "fromDate";
	public static final String LEAVE_TYPE = "leaveType";
	public static final String CREATED_BY = "createdByID";
	public static final String REMARKS = "remark";
	public static final String CREATED_ON_TIMESTAMP = "createdOnTime";
	public static final String TO_DATE = "toDate";
	public static final String MODIFIED_BY = "modifiedByID";
	public static final String MODIFIED_ON_TIMESTAMP = "modifiedOnTime";

	public static final String SYNC_FLAG = "syncFlag";
	public static final String USER_ID = "userID";
	public static final String DEVICE_ID = "deviceID";
	public static final String CLIENT_ID = "clientId";

	private static final String ID_TYPE = "INTEGER PRIMARY KEY";
	private static final String TEXT_TYPE = "TEXT";
	private static final String INT_TYPE = "INTEGER";
	private static final String REAL_TYPE = "REAL";

	/**
	 * The statement has no IF NOT EXISTS, so executing it against a database that already holds
	 * LeaveTracker makes execSQL throw; it belongs only in first-time creation.
	 */
	private final static String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME	+"("
			+ _ID 							+" "+ ID_TYPE 		+","
			+ FROM_DATE							+" "+ INT_TYPE		+","
			+ LEAVE_TYPE						+" "+ TEXT_TYPE		+","
			+ CREATED_BY+" "+ INT_TYPE		+","
			+ REMARKS+" "+ TEXT_TYPE		+","
			+ CREATED_ON_TIMESTAMP						+" "+ INT_TYPE	+","
			+ TO_DATE							+" "+ INT_TYPE	+","
			+ MODIFIED_BY	+" "+ INT_TYPE		+","
			+ MODIFIED_ON_TIMESTAMP+" "+ INT_TYPE		+","
			+ SYNC_FLAG			+" "+ INT_TYPE	+","
			+ USER_ID+" "+ INT_TYPE	+","
			+ DEVICE_ID		+" "+ INT_TYPE	+","
			+ CLIENT_ID		+" "+ INT_TYPE
			+");";


	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		Log.i("LeaveTracker"," LeaveTrackerTable create ");
	}
	
	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
