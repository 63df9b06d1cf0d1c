/*
 * Defines a site address table that stores an address id, an object id, five address lines, a zip
 * code, phone, mobile, fax, email and geocode. OnCreate runs a plain CREATE TABLE and logs the
 * call, so it must run only on a database that does not yet have this table; otherwise execSQL
 * throws SQLException.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SiteAddressesTable implements BaseColumns {

	/**
	 * The Java constant is named TableName, but the table it names in SQLite is
	 * "SiteAddressTable", so raw SQL must use that value.
	 */
	public static final String TableName = "SiteAddressTable";
	public static final String addressid = "addressid";
	public static final String objectId = "objectId";
	public static final String addressline1 = "addressline1";
	public static final String addressline2 = "addressline2";
	public static final String addressline3 = "addressline3";
	public static final String addressline4 = "addressline4";
	public static final String addressline5 = "addressline5";
	public static final String zipcode = "zipcode";
	public static final String phone = "phone";
	public static final String mobile = "mobile";
	public static final String fax = "fax";
	public static final String emailid = "emailid";
	public static final String geocode = "geocode";

	/**
	 * The column types are written as lowercase literals here instead of shared type constants.
	 * SQLite reads type names without regard to case, so "integer" and "text" give the same
	 * affinity as their uppercase forms.
	 */
	private static final String createTable = "CREATE TABLE " + TableName + " ( "
			+ _ID + " integer PRIMARY KEY, "
			+ addressid + " integer,"
			+ objectId + " integer,"
			+ addressline1 + " text,"
			+ addressline2 + " text,"
			+ addressline3 + " text,"
			+ addressline4 + " text,"
			+ addressline5 + " text,"
			+ zipcode +" integer,"
			+ phone + " text,"
			+ mobile + " text,"
			+ fax + " text,"
			+ emailid + " text,"
			+ geocode + " text"
			+ ");";

	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(createTable);
		Log.e("LOGS", "Site Address table create ");
	}

	public static void OnUpgarde(SQLiteDatabase db, int a, int b) {

	}
}
