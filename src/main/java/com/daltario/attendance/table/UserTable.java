/*
 * Defines the SQLite Users table, building its DDL from pairs of column-name and column-type
 * constants so that each column's SQL type is set in one place. OnCreate runs the DDL and prints
 * any failure instead of passing it to the caller.
 */
package com.daltario.attendance.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class UserTable implements BaseColumns
{
	public static final String TABLE_NAME = "Users";
	public static final String USER_ID = "UserId";
	public static final String USER_CODE = "UserCode";
	public static final String USER_NAME = "UserName";
	public static final String USER_PASSWORD = "UserPassword";
	public static final String PARTY_B_ID = "UserWorkPartyBranchId";
	public static final String USER_STATUS = "UserStatus";
	public static final String USER_DESIGNATION = "designation";
	public static final String SALT = "salt";
	private static final String ID_TYPE = "INTEGER PRIMARY KEY";
	private static final String USER_ID_TYPE = "INTEGER";
	private static final String USER_CODE_TYPE = "TEXT NOT NULL";
	private static final String USER_NAME_TYPE = "TEXT NOT NULL";
	private static final String USER_PASSWORD_TYPE = "TEXT";
	private static final String PARTY_B_ID_TYPE = "INTEGER";
	private static final String USER_STATUS_TYPE = "INTEGER";
	private static final String USER_DESIGNATION_TYPE = "TEXT";
	/**
	 * IF NOT EXISTS makes a repeat call a no-op. SALT reuses USER_CODE_TYPE, so it is TEXT NOT
	 * NULL, and an insert that gives no salt fails the constraint. The table name is written as
	 * the literal "Users", so it must stay equal to TABLE_NAME.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + "Users" + "(" +
			_ID+" "+ID_TYPE+","+ 
			USER_ID+" "+USER_ID_TYPE+","+ 
			USER_CODE+" "+USER_CODE_TYPE+","+ 
			USER_NAME+" "+USER_NAME_TYPE+","+ 
			USER_PASSWORD+" "+USER_PASSWORD_TYPE+","+ 
			PARTY_B_ID+" "+PARTY_B_ID_TYPE+","+ 
			USER_STATUS+" "+USER_STATUS_TYPE+","+ 
			USER_DESIGNATION+" "+USER_DESIGNATION_TYPE+","+ 
			SALT+" "+USER_CODE_TYPE+
			");";
	
	public static void OnCreate(SQLiteDatabase db) {
		System.out.println("user table create: "+CREATE_TABLE);
		// The SQLException is caught and printed, so the caller sees no error even when the table
		// was not created.
		try {
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {
			System.out.println("User Table Creation failed");
			e.printStackTrace();
		}
	}

	public static void OnUpgarde(SQLiteDatabase db, int oldV, int newV) {

	}
}
