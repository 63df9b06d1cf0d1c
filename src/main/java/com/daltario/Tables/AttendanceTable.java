/*
 * Defines the attendance table of punch records: who scanned and who was logged in, position, site
 * or branch, punch time and status, attendance type, scan code, event type, device readings such
 * as battery, signal and memory, and a sync flag. OnCreate builds the whole current schema in one
 * statement. OnUpgarde adds columns in three version steps for databases made before those columns
 * existed.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * This table is used to store attendance details 
 */
public class AttendanceTable implements BaseColumns{

	public static final String TABLE_NAME = "attendance";

	public static final String SYNCFLAG = "syncFlag";

	public static final String SCAN_USERID = "scan_userid";

	public static final String LATITUDE = "latitude";

	public static final String LONGITUDE = "longitude";

	public static final String UUID = "uuid";

	public static final String PARTY_BRANCH_ID = "party_branch_id";

	public static final String LOCATION_ID = "location_id";

	public static final String OTHER_SITE_NAME = "other_site_name";

	public static final String PUNCH_TIMESTAMP = "punch_timestamp";

	public static final String LOGIN_USERID = "login_userid";

	public static final String PUNCH_STATUS = "punch_status";

	public static final String FORDAY_TIMESTAMP = "timestamp";

	public static final String DEVICEID= "deviceid";

	public static final String CLIENT_ID="client_id";
	
	public static final String ATTENDANCE_TYPE = "attendanceType";
	
	public static final String SCAN_CODE = "scanCode";
	
	
	public static final String EVENT_TYPE_NAME = "eventtypename";
	
	public static final String BATTERY_LEVEL = "batterylevel";
	
	public static final String SIGNAL_STRENGTH = "signalstrength";
	
	public static final String AVAILABEL_INTERNAL_MEMORY= "availableinternalmemory"; 
	
	public static final String AVAILABLE_EXTERNAL_MEMORY = "availableexternalmemory";
	
	public static final String BANDWIDTH_SIGNAL = "bandwidthsignal";
	
	
	/**
	 * These two constants are used only by the upgrade statements; createTable spells its types
	 * out inline.
	 */
	private static final String INT_TYPE = "integer";

	private static final String TEXT_TYPE = "text";

	/**
	 * Has no IF NOT EXISTS, so executing it when the table already exists makes execSQL throw; it
	 * relies on running only from the helper's onCreate on a new database.
	 */
	private static final String createTable="CREATE TABLE "+TABLE_NAME
	
			+" ( "+_ID+" integer PRIMARY KEY, "+

			SCAN_USERID+" text,"+

			LATITUDE+" real,"+

			LONGITUDE+" real,"+

			FORDAY_TIMESTAMP+" integer,"+
			
			DEVICEID+" integer,"+

			UUID+" text,"+

			LOGIN_USERID+" integer,"+
			
			CLIENT_ID+" integer,"+

			PARTY_BRANCH_ID+" integer,"+

			PUNCH_TIMESTAMP+" integer,"+

			PUNCH_STATUS+" integer,"+

			LOCATION_ID+" integer,"+

			OTHER_SITE_NAME+" text,"+

			ATTENDANCE_TYPE + " integer," +

			SCAN_CODE + " text,"+
			
			EVENT_TYPE_NAME + " text,"+

			BATTERY_LEVEL+ " text,"+
			
			SIGNAL_STRENGTH + " text,"+
			
			AVAILABLE_EXTERNAL_MEMORY + " text," +
			
			AVAILABEL_INTERNAL_MEMORY + " text," +
			
			BANDWIDTH_SIGNAL + " text," +
			
			
			SYNCFLAG+" integer"+");";

	public static void OnCreate(SQLiteDatabase db){
		db.execSQL(createTable);
		Log.i("Attendance", " AttendanceTable create ");	
	}

	/**
	 * Each block runs when the range from oldversion to newversion crosses its version, so one
	 * call can run several blocks in order. Example: (19, 20) runs only the second block, (22, 23)
	 * only the third, and (13, 24) would run all three.
	 */
	public static void OnUpgarde(SQLiteDatabase db, int oldversion,
			int newversion) {

		if(oldversion<14&&newversion>=14){ 
			System.out.println("AttendanceTable  upgrading");
			// Existing rows get NULL in each added column. Adding a column the table already has
			// makes execSQL throw, so a table built by createTable must not pass through these
			// steps.
			String updatequery1="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+ OTHER_SITE_NAME +" "+ TEXT_TYPE;
			db.execSQL(updatequery1);

		}
		
		if(oldversion<20&&newversion>=20){ 
			System.out.println("AttendanceTable  upgrading");
			String updatequery2="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+ ATTENDANCE_TYPE +" "+ INT_TYPE;
			db.execSQL(updatequery2);
			String updatequery3="ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+ SCAN_CODE +" "+ TEXT_TYPE;
			db.execSQL(updatequery3);

		}
		if(oldversion<23&&newversion>=23){ 
			
			// Column names are written out literally here but match the constants above.
			String updatequery5 = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+"eventtypename text";
			db.execSQL(updatequery5);
			
			String updatequery6 = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+"batterylevel integer";
			db.execSQL(updatequery6);
			
			String updatequery7 = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+"signalstrength integer";
			db.execSQL(updatequery7);
			
			String updatequery8 = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+"availableinternalmemory integer";
			db.execSQL(updatequery8);
			
			String updatequery9 = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+"availableexternalmemory integer";
			db.execSQL(updatequery9);
			
			String updatequery10 = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+"bandwidthsignal integer";
			db.execSQL(updatequery10);
			
			
		}

	}

}
