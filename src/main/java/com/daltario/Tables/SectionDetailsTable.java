/*
 * Defines the table of per-section records: section, user and page ids, a sync status, a status,
 * and actual and possible scores, all stored as integers. OnCreate builds the table only if it is
 * missing and logs the call. OnUpgarde has an empty body, so upgrades leave these columns as they
 * are.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SectionDetailsTable  implements BaseColumns{
	public static final String TABLE_NAME="SectionDetailsTable";
	
	public static final String SECTION_ID="SectionId";
	public static final String USER_ID="UserId";
	public static final String SYNC_STATUS="SyncStatus";
	public static final String STATUS="Status";
	public static final String ACTUAL_SCORE="ActualScore";
	public static final String POSSBLE_SCORE="PossibleScore";
	public static final String PAGE_ID="PageId";
	public static final String AUDIT_ID="AuditID";
	
	
	
	private static final  String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT ";
	private static final  String INT_TYPE="Integer";
	
	/**
	 * AUDIT_ID is placed before PAGE_ID here, which is the reverse of the order in which they are
	 * declared. Code that reads columns by name is not affected, but code that reads by column
	 * position must follow this order.
	 */
	private static final String CREATE_TABLE="create table if not exists "
			+TABLE_NAME+"("
			+_ID+" "+ID_TYPE+","
			+SECTION_ID+" "+INT_TYPE+","
			+USER_ID+" "+INT_TYPE+","
			+SYNC_STATUS+" "+INT_TYPE+","
			+STATUS+" "+INT_TYPE+","
			+ACTUAL_SCORE+" "+INT_TYPE+","
			+POSSBLE_SCORE+" "+INT_TYPE+","
			+AUDIT_ID+" "+INT_TYPE+","
			+PAGE_ID+" "+INT_TYPE+");";
	/**
	 * Because of IF NOT EXISTS, running this twice on the same database leaves the first table and
	 * its rows untouched.
	 */
	public static void OnCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS", " Section details table create ");
	}

public static void OnUpgarde(SQLiteDatabase db,int a, int b)
{
	
}
}
