/*
 * Defines a small SQLite table whose integer columns store, per user id, two modification
 * timestamps, a task offset, a ticket offset and an updated timestamp. OnCreate executes the
 * composed CREATE TABLE statement once. A second call on the same database throws, because the
 * statement has no IF NOT EXISTS.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TicketTaskOffsetTable implements BaseColumns{

    public static final String USERID = "userid";
    public static final String MODIFIEDON_TIMESTAMP = "modifiedon";
    public static final String MODIFIEDON_TICKET_TIMESTAMP = "modifiedonTicket";
    public static final String TASK_OFFSET = "taskoffset";
    public static final String TICKET_OFFSET = "ticketoffset";
    public static final String UPDATED_TIMESTAMP = "updatedTimestamp";


    public static final String TABLE_NAME = "TicketTaskOffset";
    private static final String ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String INT_TYPE = "INTEGER";

    /**
     * All six data columns use INTEGER affinity, so timestamps and offsets should be written as
     * numbers such as a long, not as formatted strings.
     */
    private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id "+ID_TYPE+","+
            USERID +" "+INT_TYPE +","+
            MODIFIEDON_TIMESTAMP +" "+INT_TYPE+","+
            MODIFIEDON_TICKET_TIMESTAMP +" "+INT_TYPE+","+
            TASK_OFFSET+" "+INT_TYPE+","+
            TICKET_OFFSET+" "+INT_TYPE+","+
            UPDATED_TIMESTAMP+" "+INT_TYPE+");";

    public static void OnCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }

    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }
}
