/*
 * Defines the audio history table, which records downloaded audio files with their id, display
 * name, creator and modifier with their dates, file path, MIME type, size and duration. OnCreate
 * builds it, and OnUpgarde makes no change for any version pair.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Audio History Download  TableName:audio_history Columns
 * _id,audio_id,displayName,createdbyid,created_date,modifiedbyid,modified_date,
 * filePath,mimeType,fileSize,duration
 *
 */

public class AudioHistoryTable implements BaseColumns {

	//TableName audio_history
	
		public static final String TABLE_NAME  = "audio_history";

		public static final String AUDIO_ID  = "audio_id";
		
		public static final String AUDIO_DISPLY_NAME  = "displayName";
		
		public static final String AUDIO_CREATEDBY  = "createdbyid";
		
		/**
		 * The date columns are INTEGER, so dates are stored as numbers rather than text.
		 */
		public static final String AUDIO_CREATED_DATE  = "created_date";
		
		public static final String AUDIO_MODIFIEDBY  = "modifiedbyid";
		
		public static final String AUDIO_MODIFIED_DATE  = "modified_date";
		
		public static final String AUDIO_FILE_PATH  = "filePath";
		
		public static final String AUDIO_MIME_TYPE  = "mimeType";
		
		public static final String AUDIO_SIZE  = "fileSize";
		
		public static final String AUDIO_DURATION  = "duration";
		
		private static final String TEXT_TYPE 	= "TEXT";

		private static final String INT_TYPE 	= "INTEGER";
		
		/**
		 * AUTOINCREMENT keeps _id values rising, so ids of deleted rows are not reused.
		 */
		private static final String ID_TYPE 	= "INTEGER PRIMARY KEY AUTOINCREMENT";
		
		/**
		 * Has no IF NOT EXISTS, so running it when the table already exists makes execSQL throw;
		 * it relies on being called only on a new database.
		 */
		private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ _ID + " " + ID_TYPE + "," + AUDIO_ID + " " + INT_TYPE + ","
				+ AUDIO_DISPLY_NAME + " " + TEXT_TYPE + "," + AUDIO_CREATEDBY
				+ " " + INT_TYPE + "," + AUDIO_CREATED_DATE + " " + INT_TYPE + ","
				+ AUDIO_MODIFIEDBY + " " + INT_TYPE + "," + AUDIO_MODIFIED_DATE
				+ " " + INT_TYPE + "," + AUDIO_FILE_PATH + " " + TEXT_TYPE + ","
				+ AUDIO_MIME_TYPE + " " + TEXT_TYPE + "," + AUDIO_SIZE + " " + INT_TYPE
				+ "," + AUDIO_DURATION + " " + INT_TYPE + ");";
		
		public static void OnCreate(SQLiteDatabase db){
			db.execSQL(CREATE_TABLE);
		}

		public static void OnUpgarde(SQLiteDatabase db, int oldversion, int newversion) {
			
		}
}
