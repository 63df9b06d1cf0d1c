/*
 * Holds the column names and creation statement for a lookup table of event types, where each row
 * pairs a numeric event type id with a name and a code.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class EventTypeMasterTable implements BaseColumns{

	public EventTypeMasterTable()
	{
	}



	public static final String TABLE_NAME="EventTypeTable";
	public static final String EVENT_TYPE_CODE="eventtypecode";
	public static final String EVENT_TYPE_NAME="eventtypename";
	public static final String EVENT_TYPE_ID="eventtypeid";


	/**
	 * AUTOINCREMENT makes SQLite hand out _id values that are never reused, even after the highest
	 * row is deleted; eventtypeid is a separate column with its own numeric id.
	 */
	private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final String INT_TYPE="Integer";
	private static final String TEXT_TYPE="Text";

	private final static String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+_ID+" "+ID_TYPE+","
			+EVENT_TYPE_ID+" "+INT_TYPE+","
			+EVENT_TYPE_NAME+" "+TEXT_TYPE+","
			+EVENT_TYPE_CODE+" "+TEXT_TYPE
			+");";

	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS"," EventTypeTable"+"create ");
	}

	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
