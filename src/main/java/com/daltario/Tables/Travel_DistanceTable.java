/*
 * Declares the Travel_Distance SQLite table. Each row holds a user id, a distance, a timestamp, a
 * client id, two pairs of coordinate values, a device id, a sync value, a calculation marker, the
 * location provider, and activity recognition text with its confidence. create_table is public, so
 * other code can read the exact DDL. onCreate executes it and writes a debug log line only after
 * execSQL returns without throwing.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class Travel_DistanceTable implements BaseColumns {
    public static final String Table_NAME           = "Travel_Distance";

    public static final String USER_ID              = "userid";
    public static final String DISTANCE             = "distance";
    public static final String TIMESTAMP            = "timestamp";
    public static final String CLIENT_ID            = "client_id";
    public static final String LATITUDE             = "latitude";
    public static final String LONGITUDE            = "longitude";
    public static final String DEVICE_ID            = "device_id";
    public static final String SYNC                 = "sync";
    public static final String LONGITUDE_SEC        = "longitude_sec";
    public static final String LATITUDE_SEC         = "latitude_sec";
    public static final String IS_CAL               = "is_cal";
    public static final String PROVIDER             = "provider";
    public static final String ACTIVITY_RECOGNITION = "activity_reg";
    public static final String ACT_CONFIDE          = "act_confident";

    public static final String TEST = "test";

    /**
     * SQLite type names are case-insensitive, so "Integer" and "Text" give the same affinity as
     * "INTEGER" and "TEXT".
     */
    private static final String ID_TYPE    		    = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String REAL_TYPE  		    = "Real"; // value can be decimal
    private static final String TEXT_TYPE  		    = "Text";
    private static final String INT_TYPE   		    = "Integer";

    /**
     * The statement defines _id plus 14 columns, separated by ", ", with no comma before the
     * closing parenthesis. The latitude and longitude columns have INTEGER affinity. SQLite
     * converts a real value such as 12.0 to the integer 12, but keeps 12.5 as REAL, because that
     * value cannot be converted without loss.
     */
    public static final String create_table = "CREATE TABLE "+Table_NAME+"("
            +_ID            +" "+ ID_TYPE 	                + ", "
            +USER_ID        +" "+ INT_TYPE                  + ", "
            +DISTANCE       +" "+ INT_TYPE                  + ", "
            +TIMESTAMP      +" "+ INT_TYPE                  + ", "
            +CLIENT_ID      +" "+ TEXT_TYPE                 + ", "
            + LATITUDE      +" "+ INT_TYPE                  + ", "
            +LONGITUDE      +" "+ INT_TYPE                  + ", "
            + DEVICE_ID     +" "+ INT_TYPE                  + ", "
            + SYNC          +" "+ INT_TYPE                  + ", "
            + LONGITUDE_SEC +" "+ INT_TYPE                  + ", "
            + LATITUDE_SEC  +" "+ INT_TYPE                  + ", "
            + IS_CAL        +" "+ INT_TYPE                  + ", "
            + PROVIDER      +" "+ TEXT_TYPE                 + ", "
            + ACTIVITY_RECOGNITION+" "+TEXT_TYPE            + ", "
            + ACT_CONFIDE   +" "+ INT_TYPE                  +
            ");";

    /**
     * Static, so it can be called without an instance. If the table already exists, execSQL throws
     * before the "Table created" line under the tag "Distance Travel" is logged.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(create_table);
        Log.d("Distance Travel", "Table created");
    }

    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

    }

}
