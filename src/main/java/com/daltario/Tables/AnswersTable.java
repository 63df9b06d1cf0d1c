/*
 * Defines the answers table: one row per recorded answer, keyed by section, page, user, audit,
 * count, section-question mapping and question ids. Each row also holds score, answer, feedback
 * and remarks, plus text columns for audio, video, image and file references. OnCreate builds it,
 * and OnUpgarde changes nothing for any version pair.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class AnswersTable implements BaseColumns {

	
	public static final String TABLE_NAME = "AnswersTable";

	public static final String QUESTION_ID = "Questionid";

	public static final String SECTION_ID = "SectionId";
	
	public static final String SCORE = "Score";
	
	public static final String FEEDBACK = "Feedback";
	
	public static final String COMBO_VALUES = "ComboValues";
	
	/**
	 * The answer column is declared Integer, so text that looks like a number is stored as an
	 * integer and other text is kept as text.
	 */
	public static final String QUEST_ANSWER = "answer";
	
	public static final String REMARKS = "Remarks";
	
	public static final String USER_ID = "userid";
	
	public static final String AUDIT_ID = "auditid";
	
	public static final String AUDIT_COUNT = "count";
	
	public static final String AUDIO_AVPT = "audio";
	
	public static final String VIDEO_AVPT = "video";
	
	public static final String IMAGE_AVPT = "image";
	
	public static final String FILE_AVPT = "file";
	
	public static final String PAGE_ID = "PageId";
	
	public static final String SECTION_QUESTION_MAP_ID = "SectionQuestionMapId";
	
	public static final String UUID_AVPT = "uuid_avpt";
	
	/**
	 * SQLite reads type names without regard to case, so these mixed-case names give the same
	 * affinities as the upper-case ones in the other table classes.
	 */
	private static final String TEXT_TYPE = "Text";
	private static final String INT_TYPE = "Integer";
	/**
	 * AUTOINCREMENT keeps _id values rising, so ids of deleted rows are never reused.
	 */
	private static final String ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final String REAL_TYPE = "Real";
	
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME
			
			+"("+ _ID +" "+ ID_TYPE	+","+ SECTION_ID +" "+ INT_TYPE	+","+ PAGE_ID +" "+ INT_TYPE +","+ USER_ID +" "+ INT_TYPE +","+ AUDIT_ID +" "+ INT_TYPE +","
			
			+ AUDIT_COUNT +" "+ INT_TYPE +","+ SECTION_QUESTION_MAP_ID +" "+ INT_TYPE +","+ QUESTION_ID +" "+ INT_TYPE +","+ SCORE +" "+ INT_TYPE +","
			
			+ FEEDBACK +" "+ TEXT_TYPE +","+  COMBO_VALUES +" "+ TEXT_TYPE +","+  QUEST_ANSWER +" "+ INT_TYPE +","+ REMARKS +" "+ TEXT_TYPE +","+ AUDIO_AVPT +" "+ TEXT_TYPE +","+
			
			VIDEO_AVPT +" "+ TEXT_TYPE +","+IMAGE_AVPT +" "+ TEXT_TYPE +","+FILE_AVPT +" "+ TEXT_TYPE +","+UUID_AVPT +" "+ TEXT_TYPE +");";
	
	
	 /**
	  * CREATE_TABLE uses IF NOT EXISTS, so running this again on an existing table raises no
	  * error.
	  */
	 public static void OnCreate(SQLiteDatabase db)
	 {
		 db.execSQL(CREATE_TABLE);
		 Log.e("LOGS"," answers table create ");
	 }



public static void OnUpgarde(SQLiteDatabase db, int oldv, int newv) {
	
	
		
	}
}
