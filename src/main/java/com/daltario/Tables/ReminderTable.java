/*
 * Defines the schema of the reminder table as public column-name constants and one CREATE TABLE IF
 * NOT EXISTS statement built from them. OnCreate runs that statement on the database it is given
 * and writes a log line. Other code can use the same public constants as column keys when reading
 * or writing rows, so a name here must match the column it labels. OnUpgarde has an empty body, so
 * upgrades leave this table's columns as they are.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class ReminderTable implements BaseColumns {
	
	public static final String TABLE_NAME="ReminderTable";
	
	/**
	 * With AUTOINCREMENT, SQLite never reuses the id of a deleted row: after rows 1 to 5 are
	 * inserted and row 5 is deleted, the next insert gets 6, not 5.
	 */
	private static final  String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final  String INT_TYPE="Integer";
	private static final String REAL_TYPE="Real";
	private static final String TEXT_TYPE="Text";
	
	/**
	 * This value is stored in a plain Integer column with no key or unique constraint, so two
	 * local rows can hold the same value; _ID is the only column SQLite keeps unique.
	 */
	public static final String REMINDER_ID="treminderid";
	public static final String TODO_ID="todoid";
	public static final String REMINDER_FOR="reminderfor";
	/**
	 * Dates and times in this table, such as start, reminder, created and modified, are declared
	 * Integer, so whatever number callers store is kept as it is.
	 */
	public static final String START_DATE="startdate";
	public static final String REMINDER_SUBJECT="subject";
	public static final String REMINDER_DETAIL="details";
	public static final String REMINDER_CRITICALITY="criticality";
	public static final String REMINDER_PRIORITY="priority";
	public static final String REMINDER_ASSIGNEDTO_USERID="assignedtouserid";
	public static final String REMINDER_ASSIGNEDTO_ROLEID="assignedtoroleid";
	public static final String REMINDER_ASSIGNEDTO_GROUPID="assignedtousergroupid";
	public static final String REMINDER_ASSIGNED_TO="assignto";
	public static final String REMINDER_PARTYBRANCHID="partybranchid";
	public static final String REMINDER_PARTYBRANCH_NAME="partybranchname";
	public static final String REMINDER_ACTIVITYID="activityid";
	public static final String REMINDER_ACTIVITY_NAME="activityname";
	public static final String REMINDER_ASSETID="assetid";
	public static final String REMINDER_ASSET_NAME="assetname";
	
	public static final String REMINDER_TYPE="remindertype";
	public static final String REMINDER_FREQUENCY="reminderfrequency";
	public static final String REMINDER_DURATION="reminderduration";
	public static final String REMINDER_DATE="reminderdate";
	
	public static final String REMINDER_GENERTED_BY="isgeneratedbymobile";
	
	public static final String REMINDER_CREATEDON="createdon";
	public static final String REMINDER_CREATEDBY_ID="createdbyid";
	public static final String REMINDER_CREATEDBY_NAME="createdbyname";
	public static final String REMINDER_MODIFIEDON="modifiedon";
	public static final String REMINDER_MODIFIEDBY_ID="modifiedbyid";
	public static final String REMINDER_MODIFIEDBY_NAME="modifiedbyname";
	
	public static final String REMINDER_CLIENTID="clientid";
	
	/**
	 * These names are mixed case. SQLite compares column names without regard to case, so a query
	 * that uses "templateid" finds this column. Each name must still differ from every other
	 * column name here.
	 */
	public static final String REMINDER_TODO_TEMPLATEID="Templateid";
	public static final String REMINDER_TODO_STATUS="Todostatus";
	public static final String REMINDER_ASSETCODE="Assetcode";
	public static final String REMINDER_TODO_EXPIRYTIME="Expirytime";
	public static final String REMINDER_TODO_PLANDURATION="Todoplanduration";
	public static final String REMINDER_TODO_GRACETIME="Gracetime";
	public static final String REMINDER_TODO_ASSIGNEDTOCODE="Assignedtocode";
	public static final String REMINDER_TODO_PARENTTODOID="Parenttodoid";
	
	
	/**
	 * Built once when the class is loaded, by joining each name to its type in the order listed.
	 * Each column except the last ends with a comma, and the last closes the list with ");". A new
	 * column must keep that pattern. Because of IF NOT EXISTS, a table already on disk keeps its
	 * old columns when this list changes.
	 */
	private static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+
											TABLE_NAME+"("+
											_ID+" "+ID_TYPE+","+
											REMINDER_ID+" "+INT_TYPE+","+
											TODO_ID+" "+INT_TYPE+","+
											REMINDER_FOR+" "+INT_TYPE+","+
											START_DATE+" "+INT_TYPE+","+
											REMINDER_SUBJECT+" "+TEXT_TYPE+","+
											REMINDER_DETAIL+" "+TEXT_TYPE+","+
											REMINDER_CRITICALITY+" "+INT_TYPE+","+
											REMINDER_PRIORITY+" "+INT_TYPE+","+
											REMINDER_ASSIGNEDTO_USERID+" "+INT_TYPE+","+
											REMINDER_ASSIGNEDTO_ROLEID+" "+INT_TYPE+","+
											REMINDER_ASSIGNEDTO_GROUPID+" "+INT_TYPE+","+
											REMINDER_ASSIGNED_TO+" "+TEXT_TYPE+","+
											REMINDER_PARTYBRANCHID+" "+INT_TYPE+","+
											REMINDER_PARTYBRANCH_NAME+" "+TEXT_TYPE+","+
											REMINDER_ACTIVITYID+" "+INT_TYPE+","+
											REMINDER_ACTIVITY_NAME+" "+TEXT_TYPE+","+
											REMINDER_ASSETID+" "+INT_TYPE+","+
											REMINDER_ASSET_NAME+" "+TEXT_TYPE+","+
											REMINDER_TYPE+" "+INT_TYPE+","+
											REMINDER_FREQUENCY+" "+INT_TYPE+","+
											REMINDER_DURATION+" "+INT_TYPE+","+
											REMINDER_DATE+" "+INT_TYPE+","+
											REMINDER_GENERTED_BY+" "+INT_TYPE+","+
											REMINDER_CREATEDON+" "+INT_TYPE+","+
											REMINDER_CREATEDBY_ID+" "+INT_TYPE+","+
											REMINDER_CREATEDBY_NAME+" "+TEXT_TYPE+","+
											REMINDER_MODIFIEDON+" "+INT_TYPE+","+
											REMINDER_MODIFIEDBY_ID+" "+INT_TYPE+","+
											REMINDER_MODIFIEDBY_NAME+" "+TEXT_TYPE+","+
											REMINDER_CLIENTID+" "+INT_TYPE+","+
											
											REMINDER_TODO_TEMPLATEID+" "+INT_TYPE+","+
											REMINDER_TODO_STATUS+" "+INT_TYPE+","+
											REMINDER_ASSETCODE+" "+TEXT_TYPE+","+
											REMINDER_TODO_EXPIRYTIME+" "+INT_TYPE+","+
											REMINDER_TODO_PLANDURATION+" "+INT_TYPE+","+
											REMINDER_TODO_GRACETIME+" "+INT_TYPE+","+
											REMINDER_TODO_ASSIGNEDTOCODE+" "+TEXT_TYPE+","+
											REMINDER_TODO_PARENTTODOID+" "+INT_TYPE+");";
	/**
	 * Expects a database open for writing. execSQL throws SQLException if the statement fails, and
	 * a second call does nothing because of IF NOT EXISTS.
	 */
	public static void OnCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);
		// Logs at error level on the success path as well as on failure.
		Log.e("LOGS", " reminder table create ");
	}
	public static void OnUpgarde(SQLiteDatabase db,int a, int b)
	{
		
	}
	
}
