/*
 * Describes the TaskLogTracker SQLite table, which holds per-ticket log rows with comments,
 * status, assignment ids, device and user ids, and a sync flag. Callers use the public constants
 * to name columns, and the static OnCreate runs the assembled CREATE TABLE once when the database
 * is created.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class TaskLogTrackerTable implements BaseColumns {

    public static final String TABLE_NAME="TaskLogTracker";
    public static final String COMMENTS="comments";
    public static final String TIMESTAMP="timestamp";
    public static final String UUID="uuid";
    public static final String STATUS="status";
    /**
     * The Java constant name differs from the stored column name "ticketid", so queries should go
     * through this constant rather than a hand-typed name.
     */
    public static final String T_ID="ticketid";
    public static final String LATE_REMARK="lateRemark";
    public static final String FIELD_VALUE="FieldValue";
    public static final String ASSIGNED_USER="assignedtouserid";
    public static final String SYNC_FLAG="flag";
    public static final String USER_ID="userID";
    public static final String DEVICE_ID="deviceID";
    public static final String ASSIGNED_ROLE="assignedtoroleid";
    public static final String ASSIGNED_GROUP="assignedtogroupid";
    public static final String WORK_STATUS="workstatus";

    private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String TEXT_TYPE="TEXT";
    private static final String REAL_TYPE="REAL";
    private static final String INT_TYPE="INTEGER";

    /**
     * Only comments, uuid and lateRemark are TEXT; every other column apart from _id is INTEGER,
     * including FieldValue, the flag and the device id. Plain CREATE TABLE fails if the table
     * already exists.
     */
    private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+TaskLogTrackerTable._ID+" "+ID_TYPE+","+COMMENTS+" "+TEXT_TYPE+","+
            TIMESTAMP+" "+INT_TYPE+","+UUID+" "+TEXT_TYPE+","+STATUS+" "+INT_TYPE+","+T_ID+" "+INT_TYPE+","+LATE_REMARK+" "+TEXT_TYPE+","+FIELD_VALUE+" "+INT_TYPE+","+ASSIGNED_USER+" "+INT_TYPE+","+
            SYNC_FLAG+" "+INT_TYPE+","+USER_ID+" "+INT_TYPE+","+DEVICE_ID+" "+INT_TYPE+","+ASSIGNED_ROLE+" "+INT_TYPE+","+ASSIGNED_GROUP+" "+INT_TYPE+","+WORK_STATUS+" "+INT_TYPE+");";

    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(CREATE_TABLE);
        Log.i("TaskLogTrackerTable"," TaskLogTrackerTable create ");

    }

    /**
     * Does nothing for any version pair, so the table keeps the columns it was created with.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion)
    {

    }
}
