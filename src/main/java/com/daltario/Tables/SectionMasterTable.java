/*
 * Defines the section master table, which holds each section's page id, type, serial number,
 * parent section id, name, score-required flag and precondition text. OnCreate creates it only if
 * it is missing and logs the call. Here _ID is a plain INTEGER PRIMARY KEY, so the code that
 * inserts rows either supplies the id or lets SQLite choose one.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SectionMasterTable implements BaseColumns {
	public static final String TABLE_NAME="SectionMasterTable";
	
	/**
	 * Without AUTOINCREMENT, SQLite picks an id one above the current largest id, so the id of a
	 * deleted last row can be given out again.
	 */
	private static final  String ID_TYPE="INTEGER PRIMARY KEY ";
	private static final  String INT_TYPE="Integer";
	private static final String REAL_TYPE="Real";
	private static final String TEXT_TYPE="Text";
	
	
	public static final String TEMPLATE_PAGE_ID="PageId";
	public static final String SECTION_TYPE="SectionType";
	public static final String SL_NO="Slno";
	/**
	 * Holds another row's id as an integer. The table declares no foreign key, so SQLite does not
	 * check that the parent row exists.
	 */
	public static final String PARENT_SECTION_ID="ParentSectionId";
	public static final String SECTION_NAME="SectionName";
	public static final String IS_SCORE_REQUIRED="IsScoreRequired";
	public static final String PRE_CONDITION="PreCondition";
	
	
	/**
	 * PRE_CONDITION closes the column list with an empty string in place of a comma. A new column
	 * added after it needs a comma put back.
	 */
	private static final String CREATE_TABLE="create table if not exists "+TABLE_NAME+"("
	+_ID+" "+ID_TYPE+","
	+TEMPLATE_PAGE_ID+" "+INT_TYPE+","
	+SECTION_TYPE+" "+INT_TYPE+","
	+SL_NO+" "+INT_TYPE+","
	+PARENT_SECTION_ID+" "+INT_TYPE+","
	+SECTION_NAME+" "+TEXT_TYPE+","
	+IS_SCORE_REQUIRED+" "+INT_TYPE+","
	+PRE_CONDITION+" "+TEXT_TYPE+""
	+");";
	public static void OnCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS", " section master table create ");
	}

public static void OnUpgarde(SQLiteDatabase db,int a, int b)
{
	
}
}
