/*
 * Defines the site info table, which holds a party branch's name, its ids, organization unit
 * details, several person and config ids, a branch type, a status and a primary mail. OnCreate
 * creates the table with every column, while OnUpgarde adds the two newer columns to a table built
 * before version 22. The column list ends up the same either way.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SiteInfoTable implements BaseColumns {

	public static final String TableName = "SiteInfoTable";
	public static final String partybranchname = "partybranchname";
	public static final String partybranchid = "partybranchid";
	public static final String partyid = "partyid";
	public static final String ouid = "ouid";
	public static final String organizationunitname = "organizationunitname";
	public static final String inchargeid = "inchargeid";
	public static final String sbuheadid = "sbuheadid";
	public static final String usercriteriaconfigid = "usercriteriaconfigid";
        public static final String PartyBranchType = "PartyBranchType";
        public static final String Status = "status";
	public static final String primarymail = "primarymail";

         /**
          * Used only by the upgrade statements. The create statement writes "integer" directly,
          * which SQLite treats as the same type.
          */
         private static final  String INT_TYPE="Integer";


	/**
	 * PartyBranchType and Status are already in this list, so a table created here must not go
	 * through the version 22 ALTER statements, or SQLite would report duplicate columns.
	 */
	private static final String createTable = "CREATE TABLE " + TableName + " ( "
        	+ _ID + " integer PRIMARY KEY, "
        	+ partybranchname + " text,"
        	+ partybranchid + " integer,"
        	+ partyid + " integer,"
        	+ ouid + " integer,"
        	+ organizationunitname + " text,"
        	+ inchargeid +" integer,"
        	+ sbuheadid + " integer,"
        	+ usercriteriaconfigid +" integer,"
                + PartyBranchType + " integer,"
                + Status + " integer,"
        	+ primarymail + " text"
	+ ");";

	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(createTable);
		Log.e("LOGS", " Site Info table create ");
	}

	/**
	 * Any upgrade that crosses from below 22 to 22 or later adds the two columns, including a jump
	 * such as 20 to 22.
	 */
	public static void OnUpgarde(SQLiteDatabase db, int older, int newer) {
            // For example, an upgrade from 22 to 23 skips this block, because a table at 22
            // already has both columns.
            if(older < 22 && newer >= 22){
                db.execSQL("ALTER TABLE " + SiteInfoTable.TableName
                            + " ADD COLUMN " + SiteInfoTable.PartyBranchType + " " + INT_TYPE + "");

                // If this second ALTER throws, the first column has already been added. Running
                // the block again would then fail on a duplicate PartyBranchType unless the caller
                // wrapped both statements in one transaction.
                db.execSQL("ALTER TABLE " + SiteInfoTable.TableName
                            + " ADD COLUMN " + SiteInfoTable.Status + " " + INT_TYPE
                       );
            }
	}
}
