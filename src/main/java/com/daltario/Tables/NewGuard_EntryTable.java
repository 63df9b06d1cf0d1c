/*
 * Declares the NewGuardEntry table for registering a person by title, names, gender, address,
 * contact number, birth date, height and weight. Each row is tagged with user, client and device
 * ids, a timestamp, coordinates and a sync value. The static onCreate runs the public create_table
 * statement, while onUpgrade is an instance method with an empty body.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class NewGuard_EntryTable implements BaseColumns{
	public static final String Table_NAME = "NewGuardEntry";
	public static final String USER_ID = "userid";
	public static final String TIMESTAMP = "timestamp";
	public static final String CLIENT_ID = "client_id";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String SYNC = "sync";
	public static final String DEVICE_ID = "device_id";
	
	public static final String USER_TITLE = "title";
	public static final String USER_FNAME = "FirstName";
	public static final String USER_LNAME = "LastName";
	public static final String USER_GENDER= "Gender";
	public static final String USER_ADDRESS= "Address";
	public static final String USER_CONTACT = "ContactNo";
	public static final String USER_DOB = "DOB";
	public static final String USER_HEIGHT = "Height";
	public static final String USER_WEIGHT = "Weight";
	
	
	private static final String ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final String TEXT_TYPE="Text";
	private static final String INT_TYPE="Integer";
	private static final String REAL_TYPE="Real";
	
	/**
	 * create_table is public, so other code can read the exact statement, and it has no IF NOT
	 * EXISTS, so running it twice on one database throws. Latitude and longitude get INTEGER
	 * affinity, and SQLite keeps a fractional value such as 12.97 as REAL instead of truncating
	 * it.
	 */
	public static final String create_table =  "CREATE TABLE "+Table_NAME+"("+ _ID+" "+ ID_TYPE+", "
			+ USER_ID+" "+ INT_TYPE+", "
			+TIMESTAMP+" "+ INT_TYPE+", "
			+CLIENT_ID+" "+ TEXT_TYPE+", "
			+LATITUDE+" "+ INT_TYPE+", "
			+LONGITUDE+" "+INT_TYPE+", "
			+DEVICE_ID+" "+INT_TYPE+", "
			+SYNC+" "+INT_TYPE+", "
			+USER_TITLE+" "+TEXT_TYPE+", "
			+USER_FNAME+" "+TEXT_TYPE+", "
			+USER_LNAME+" "+TEXT_TYPE+", "
			+USER_GENDER+" "+TEXT_TYPE+", "
			+USER_ADDRESS+" "+TEXT_TYPE+", "
			+USER_CONTACT+" "+TEXT_TYPE+", "
			+USER_DOB+" "+TEXT_TYPE+", "
			+USER_HEIGHT+" "+TEXT_TYPE+", "
			+USER_WEIGHT+" "+TEXT_TYPE			
			+");";
	
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(create_table);
			Log.d(Table_NAME, "Table created");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
