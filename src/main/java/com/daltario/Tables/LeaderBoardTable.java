/*
 * Keeps the schema of a local leaderboard table with one row per employee: rank, identity, client
 * and designation, visit and hour figures, GPS-off count, site counts and a score. OnCreate
 * creates the table with all sixteen data columns. OnUpgarde adds the two site-count columns to a
 * table coming from version 23.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class LeaderBoardTable implements BaseColumns{

	public static final String TABLE_NAME = "LeaderBoardTable";
	// Columns
	public static final String LEADERBOARD_RANK = "Ranking";
	public static final String LEADERBOARD_EMP_ID = "Employeeid";
	public static final String LEADERBOARD_USER_CODE = "Usercode";
	public static final String LEADERBOARD_USER_NAME = "Username";
	public static final String LEADERBOARD_SITE_VISITED = "sites_visited";
	public static final String LEADERBOARD_TOTAL_HRS = "Total_hrs";
	public static final String LEADERBOARD_HRS_AVERAGE = "Avg_time_spent_at_site";
	public static final String LEADERBOARD_HRS_AT_SITE = "Hrs_at_site";
	public static final String LEADERBOARD_TOTAL_TRAVEL_HRS = "Total_Travel_hrs";
	public static final String LEADERBOARD_HRS_IN_SPS = "Hrs_in_sps_ho";
	public static final String LEADERBOARD_CLIENT_NAME = "Client_Name";
	public static final String LEADERBOARD_DESIGNATION = "designation";
	public static final String LEADERBOARD_TIMES_GPS_OFF = "TimesGPSOff";
	public static final String LEADERBOARD_TOTAL_NO_SITES_ASSIGNED = "TNoSitesAssigned";
	public static final String LEADERBOARD_UNIQUE_SITES_VISITED = "UniqSitesVisited";
	public static final String LEADERBOARD_SCORE = "Ranking_Score";
	
	private static final String ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final String TEXT_TYPE="Text";
	private static final String INT_TYPE="Integer";
	private static final String REAL_TYPE="Real";

	/**
	 * IF NOT EXISTS lets OnCreate run on a database that already has the table without an error,
	 * but it adds no missing columns to that existing table.
	 */
	private final static String CREATE_TABLE=   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+_ID+" "+ID_TYPE+","
			+LEADERBOARD_RANK+" "+TEXT_TYPE+","
			+LEADERBOARD_EMP_ID+" "+INT_TYPE+","
			+LEADERBOARD_USER_CODE+" "+TEXT_TYPE+","
			+LEADERBOARD_USER_NAME+" "+TEXT_TYPE+","
			+LEADERBOARD_SITE_VISITED+" "+TEXT_TYPE+","
			+LEADERBOARD_TOTAL_HRS+" "+TEXT_TYPE+","
			+LEADERBOARD_HRS_AVERAGE+" "+TEXT_TYPE+","
			+LEADERBOARD_HRS_AT_SITE+" "+TEXT_TYPE+","
			+LEADERBOARD_TOTAL_TRAVEL_HRS+" "+TEXT_TYPE+","
			+LEADERBOARD_HRS_IN_SPS+" "+TEXT_TYPE+","
			+LEADERBOARD_CLIENT_NAME+" "+TEXT_TYPE+","
			+LEADERBOARD_DESIGNATION+" "+TEXT_TYPE+","
			+LEADERBOARD_TIMES_GPS_OFF+" "+TEXT_TYPE+","
			+LEADERBOARD_TOTAL_NO_SITES_ASSIGNED+" "+TEXT_TYPE+","
			+LEADERBOARD_UNIQUE_SITES_VISITED+" "+TEXT_TYPE+","
			+LEADERBOARD_SCORE+" "+TEXT_TYPE
			+");";

	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS"," LeaderBoard table create ");
	}

	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This runs only for an upgrade from 23 to 24 or later. A database coming from an older version
		// gets neither column here.
		if(oldVersion==23 && newVersion>=24){
			// ADD COLUMN appends each column at the end of the table with NULL in every existing
			// row. SQLite rejects it when the column already exists, so this step relies on the
			// version 23 table lacking both columns.
			db.execSQL("ALTER TABLE "+LeaderBoardTable.TABLE_NAME+" ADD COLUMN "
					+LeaderBoardTable.LEADERBOARD_TOTAL_NO_SITES_ASSIGNED+" "+LeaderBoardTable.TEXT_TYPE);
			db.execSQL("ALTER TABLE "+LeaderBoardTable.TABLE_NAME+" ADD COLUMN "
					+LeaderBoardTable.LEADERBOARD_UNIQUE_SITES_VISITED+" "+LeaderBoardTable.TEXT_TYPE);
		}
	}

}
