/*
 * Defines the Site_Visited SQLite table. Public constants give callers the column names for their
 * queries, and a static onCreate runs the DDL built from them when the schema is first made.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class Site_Visited_Table implements BaseColumns {

    public  static final String TABLENAME="Site_Visited";
    public static final String PARTYBRANCHNAME="partybranchname";
    public static final String PARTYBRANCHID="partybranchid";
    public static final String INCHARGEID="inchargeid";
    public static final String TIMESTAMP="timestamp";
    public static final String CHECK_IN_STATUS="check_in";
    public static final String CHECK_OUT_TIMESTAMP="checkouttimestamp";

    private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String TEXT_TYPE="Text";
    private static final String REAL_TYPE="Real";
    private static final String INT_TYPE="Integer";


    /**
     * The table name is written out literally here instead of using TABLENAME, so renaming the
     * table means changing both. _ID comes from BaseColumns, and AUTOINCREMENT stops SQLite from
     * reusing the ids of deleted rows.
     */
    private static final String  CREATETABLE="CREATE TABLE Site_Visited"+"("+Site_Visited_Table._ID+" "+ID_TYPE+","+PARTYBRANCHNAME+" "+TEXT_TYPE+","+PARTYBRANCHID +" "+INT_TYPE+","+
            INCHARGEID+" "+INT_TYPE+","+TIMESTAMP+" "+INT_TYPE+","+CHECK_IN_STATUS+" "+INT_TYPE+","+CHECK_OUT_TIMESTAMP+" "+INT_TYPE+");";


    public static void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATETABLE);
        Log.d("Site_Visited_Table Travel", "Table created");
    }

    /**
     * Makes no change to the table for any version pair.
     */
    public static void onUpgrade(SQLiteDatabase db,int olversion,int newversion)
    {

    }



}
