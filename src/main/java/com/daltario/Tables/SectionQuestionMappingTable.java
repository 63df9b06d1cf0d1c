/*
 * Defines the table that maps questions to sections, holding the section and question ids, a
 * serial number, pre- and post-condition text, a validation value, a deleted flag and a Real
 * weightage. OnCreate builds the table only if it is missing. OnUpgarde brings an older table up
 * to the same column set by adding isDeleted.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SectionQuestionMappingTable  implements BaseColumns {
	public static final String TABLE_NAME="SectionQuestionMappingTable";
	
	private static final  String ID_TYPE="INTEGER PRIMARY KEY";
	private static final  String INT_TYPE="Integer";
	private static final String REAL_TYPE="Real";
	private static final String TEXT_TYPE="Text";
	
	
	
	public static final String SECTION_ID="SectionId";
	public static final String QUESTION_ID="Questionid";
	public static final String SL_NO="Slno";
	public static final String PRE_CONDITION="PreCondition";
	public static final String POST_CONDITION="PostCondition";
	public static final String VALIDATION="Validation";
	/**
	 * Declared Real, so fractional weights such as 0.5 are stored as floating-point numbers
	 * instead of being rounded to integers.
	 */
	public static final String WEIGHTAGE="Weightage";
	public static final String IS_DELETED="isDeleted";
	
	private static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
			+_ID+" "+ID_TYPE+","
			+SECTION_ID+" "+INT_TYPE+","
			+QUESTION_ID+" "+INT_TYPE+","
			+SL_NO+" "+INT_TYPE+","
		    +PRE_CONDITION+" "+TEXT_TYPE+","
		    +POST_CONDITION+" "+TEXT_TYPE+","
		    +VALIDATION+" "+INT_TYPE+","
		    +IS_DELETED+" "+INT_TYPE+","
		    +WEIGHTAGE+" "+REAL_TYPE+""
			+");";
	
public static void OnCreate(SQLiteDatabase db)
{
	db.execSQL(CREATE_TABLE);
		Log.e("LOGS", " section question table create ");
}

/**
 * Any upgrade that crosses from below 18 to 18 or later, such as 16 to 18, adds isDeleted.
 * Fresh databases already get isDeleted from CREATE_TABLE, and running
 * this ALTER on them would fail with a duplicate column error.
 */
public static void OnUpgarde(SQLiteDatabase db,int oldV, int newV)
{
	// The check compares a range, not a single version. For example, an upgrade from 17 to 19 runs
	// the ALTER, while one from 18 to 19 does not, because a table at 18 already has the column.
	if (oldV < 18 && newV >= 18) {
		System.out.println("SiteVisitReportTable  upgrading");
		// The table and column names are written here as literals, not taken from TABLE_NAME and
		// IS_DELETED, so renaming either constant needs this string changed to match.
		db.execSQL("ALTER TABLE SectionQuestionMappingTable ADD COLUMN isDeleted Integer");
	}
}
}
