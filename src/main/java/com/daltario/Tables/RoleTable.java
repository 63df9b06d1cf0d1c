/*
 * Defines a roles table whose rows hold an integer key plus a code and a name. OnCreate creates it
 * with a plain CREATE TABLE, so calling it when the table already exists throws SQLException.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class RoleTable  implements BaseColumns{
	public static final String TABLE_NAME="roles";
	
	
	private static final  String ID_TYPE="INTEGER PRIMARY KEY";
	/**
	 * NOT NULL is part of this type, so an insert that omits code or name, or gives either as
	 * null, fails.
	 */
	private static final String TEXT_TYPE="TEXT NOT NULL";
	public static final String ROLE_CODE="code";
	public static final String ROLE_NAME="name";
	
	private static final String CREATE_TABLE="CREATE TABLE "+
	TABLE_NAME+"("+_ID+" "+ID_TYPE+","+
	ROLE_CODE+" "+TEXT_TYPE+","+
	ROLE_NAME+" "+TEXT_TYPE+");";
	
	public static void OnCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);
	}

public static void OnUpgarde(SQLiteDatabase db,int a, int b)
{
	
}
}
