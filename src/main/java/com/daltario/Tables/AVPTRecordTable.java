/*
 * Holds the column names for the AVPT record table, the statement that creates it, and one upgrade
 * step. OnCreate builds the full current schema, which already includes pageCount; OnUpgarde adds
 * that column only to tables made before it existed.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * AVPTRecordTable TableName: AVPTRecordTable Columns
 * _id,filename,syncFlag,imageLinkURL,objectid,createdbyid,modifiedbyid,totalfilesize,
 * uuid,objecttype,timestamp,filemimetype,deviceId,avptType,avptAuditId,avptQuestionId,pageCount
 */

public class AVPTRecordTable implements BaseColumns {

	// TableName AVPTRecordTable

	public static final String TableName = "AVPTRecordTable";

	// Column Fields of AVPTRecordTable

	public static final String NAME = "filename";

	public static final String BYTE_COUNT = "totalfilesize";

	public static final String SYNC_FLAG = "syncFlag";

	public static final String LINK_URL = "imageLinkURL";

	public static final String OBJ_TYPE_ID = "objectid";

	public static final String CREATEDBY_ID = "createdbyid";

	public static final String MODIFIEDBY_ID = "modifiedbyid";
	
	public static final String MIME_TYPE = "filemimetype";
	
	public static final String UUID = "uuid";
	
	public static final String OBJ_TYPE = "objecttype";
	
	public static final String TIMESTAMP = "timestamp";
	
	public static final String DEVICE_ID = "deviceId";
	
	public static final String AVPT_TYPE = "avptType";
	
	public static final String AVPT_AUDITID = "avptAuditId";
	
	public static final String AVPT_QUESTIONID = "avptQuestionId";
	
	public static final String AVPT_PAGE_COUNT = "pageCount";

	private static final String TEXT_TYPE = "TEXT";

	private static final String INT_TYPE = "INTEGER";

	/**
	 * INTEGER PRIMARY KEY makes _id the rowid; without AUTOINCREMENT a new row gets one more than
	 * the largest current id, so the id of a deleted last row can be handed out again.
	 */
	private static final String ID_TYPE = "INTEGER PRIMARY KEY";

	// CREATE TABLE statement for AVPTRecordTable

	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TableName
			+ "("
			+ _ID
			+ " " + ID_TYPE
			+ ","
			+ NAME
			+ " " + TEXT_TYPE
			+ ","
			+ SYNC_FLAG
			+ " " + INT_TYPE
			+ ","
			+ LINK_URL
			+ " " + TEXT_TYPE
			+ ","
			+ OBJ_TYPE_ID
			+ " " + INT_TYPE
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
			+ UUID
			+ " " + INT_TYPE
			+ ","
			+ OBJ_TYPE
			+ " " + TEXT_TYPE
			+ ","
			+ TIMESTAMP
			+ " " + INT_TYPE
			+ ","
			+ MIME_TYPE
			+ " " + TEXT_TYPE
			+ ","
			+ DEVICE_ID
			+ " " + INT_TYPE
			+ ","
			+ AVPT_TYPE
			+ " " + INT_TYPE
			+ ","
			+ AVPT_AUDITID
			+ " " + INT_TYPE
			+ ","
			+ AVPT_QUESTIONID
			+ " " + INT_TYPE
			+ ","
			+ AVPT_PAGE_COUNT
			+ " " + INT_TYPE
			+ ");";

	/**
	 * CREATE_TABLE uses IF NOT EXISTS, so calling this on a database that already has the table
	 * changes nothing, even if that table lacks newer columns. The log call writes at error level
	 * on every creation.
	 */
	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS", " AVPTRecordTable table created ");
	}

	/**
	 * Acts only on the exact pair (16, 17), which is what SQLOpenHelper passes; any other pair
	 * leaves the table untouched.
	 */
	public static void OnUpgarde(SQLiteDatabase db, int oldversion,
			int newversion) {

		if (oldversion == 16 && newversion == 17) {
			
			// Rows already in the table get NULL for pageCount. Running this on a table that
			// already has the column makes execSQL throw.
			String updatequery1 = "ALTER TABLE AVPTRecordTable ADD COLUMN "
					+ AVPT_PAGE_COUNT + " " + INT_TYPE;
			db.execSQL(updatequery1);

		}

	}
}
