/*
 * Defines a SQLite table that records downloaded files by name, URL, size and file type, together
 * with the object id and object type each file belongs to, and creates it through OnCreate.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class DownloadedAVPTRecordsTable implements BaseColumns {

	public static final String TableName="DownloadedAVPTRecordsTable";
	public static final String NAME = "file_filename";
	public static final String LINK_URL = "file_url";
	public static final String FILE_SIZE = "file_filesize";
	public static final String OBJECT_ID = "objectid";
	public static final String OBJECT_TYPE = "objecttype";
	public static final String FILE_TYPE = "fileType";

	private static final String ID_TYPE="INTEGER PRIMARY KEY";
	private static final String INT_TYPE="INTEGER";
	private static final String TEXT_TYPE="TEXT";
	/**
	 * IF NOT EXISTS turns this statement into a no-op when the table is already there, so OnCreate
	 * can run again on the same database without failing.
	 */
	private final static String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TableName+"("+_ID+" "+ID_TYPE+","

			+NAME+" "+TEXT_TYPE+","
			+LINK_URL+" "+TEXT_TYPE+","
			+FILE_SIZE+" "+INT_TYPE+","
			+OBJECT_ID+" "+INT_TYPE+","
			+OBJECT_TYPE+" "+TEXT_TYPE+","
			+FILE_TYPE+" "+INT_TYPE+");";

	public static void OnCreate(SQLiteDatabase db){
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS"," DownloadedAVPTRecordsTable table created ");

	}



	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
