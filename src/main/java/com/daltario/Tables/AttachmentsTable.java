/*
 * Defines the attachments table: file name, size, MIME type, link, sync flag, the id and type of
 * the object a file belongs to, creator and modifier ids, timestamp, device id and a site party
 * branch id. OnCreate builds it with IF NOT EXISTS, and OnUpgarde makes no change for any version
 * pair.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class AttachmentsTable implements BaseColumns {

	// Table name
	public static final String TableName = "AttachmentsTable";

	// Column fields

	public static final String IMAGE_NAME = "filename";

	public static final String BYTE_COUNT = "totalfilesize";

	public static final String SYNC_FLAG = "syncFlag";

	public static final String IMAGE_LINK_URL = "imageLinkURL";

	/**
	 * Declared TEXT in this table, while the AVPT record table declares the same column name
	 * INTEGER, so values are stored and compared under different affinities in the two tables.
	 */
	public static final String OBJ_TYPE_ID = "objectid";

	public static final String CREATEDBY_ID = "createdbyid";

	public static final String MODIFIEDBY_ID = "modifiedbyid";
	
	public static final String MIME_TYPE = "filemimetype";
	
	public static final String IMAGE_UUID = "uuid";
	
	public static final String OBJ_TYPE = "objecttype";
	
	
	
	public static final String IMG_TIMESTAMP = "timestamp";
	
	public static final String DEVICE_ID = "deviceId";
	
	public static final String SITE_PARTY_BRANCH_ID = "sitepartybranchId";
	
	private static final String TEXT_TYPE = "TEXT";
	
	private static final String INT_TYPE = "INTEGER";
	
	/**
	 * Without AUTOINCREMENT a new row takes one more than the largest current _id, so the id of a
	 * deleted last row can come back.
	 */
	private static final String ID_TYPE = "INTEGER PRIMARY KEY";

	// CREATE TABLE statement

	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TableName
			+ "("
			+ _ID
			+ " " + ID_TYPE
			+ ","
			+ IMAGE_NAME
			+ " " + TEXT_TYPE
			+ ","
			+ SYNC_FLAG
			+ " " + INT_TYPE
			+ ","
			+ IMAGE_LINK_URL
			+ " " + TEXT_TYPE
			+ ","
			+ OBJ_TYPE_ID
			+ " " + TEXT_TYPE
			+ ","
			+ CREATEDBY_ID
			+ " " + INT_TYPE
			+ ","
			+ MODIFIEDBY_ID
			+ " " + INT_TYPE
			+ ","
			+ BYTE_COUNT
			+ " " + INT_TYPE
			+ ","
			+ IMAGE_UUID
			+ " " + INT_TYPE
			+ ","
			+ OBJ_TYPE
			+ " " + TEXT_TYPE
			+ ","
			+ IMG_TIMESTAMP
			+ " " + INT_TYPE
			+ ","
			+ MIME_TYPE
			+ " " + TEXT_TYPE
			+ ","
			+ DEVICE_ID
			+ " " + INT_TYPE
			+ ","
			+ SITE_PARTY_BRANCH_ID
			+ " " + INT_TYPE+")"+";"; 

	public static void OnCreate(SQLiteDatabase db)
	 {
		 // Logs at error level on every creation.
		 db.execSQL(CREATE_TABLE);
		 Log.e("LOGS"," AttachmentsTable table created ");
	 }

	public static void OnUpgarde(SQLiteDatabase db, int oldversion,
			int newversion) {
		
	}
}
