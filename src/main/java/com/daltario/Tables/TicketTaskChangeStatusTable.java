/*
 * Defines the SQLite schema for a table of ticket and task status changes. Public string constants
 * name each column, so other code can use them as keys for queries and ContentValues. CREATE_TABLE
 * joins those names with SQLite type names into one DDL statement. OnCreate runs that statement
 * against the given database. Because it uses plain CREATE TABLE, running it when the table
 * already exists makes execSQL throw an SQLException, which propagates to the caller.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TicketTaskChangeStatusTable implements BaseColumns {

    public static final String TTID = "ticketId";
    public static final String TIMESTAMP = "timest";
    public static final String REPLY_TEXT = "replytext";
    public static final String VAL = "val";
    public static final String ASSIGNED_TO_USER = "assignto";
    public static final String ASSIGNED_TO_GROUP = "assingToGroup";
    public static final String ASSIGNED_TO_ROLE = "assignToRole";
    public static final String CREATOR = "tCreator";
    public static final String UUID = "uuid";
    public static final String STATUS = "Status";
    public static final String SYNC_FLAG = "flag";
    public static final String USERID = "userid";
    public static final String LATE_REMARK = "lateRemark";
    public static final String USERNAME = "userName";
    public static final String TTODSTATUS = "ttodoStatus";
    public static final String DEVICEID = "deviceid";

    public static final String TABLE_NAME = "TicketTaskChangeStatus";
    /**
     * The _id column comes from BaseColumns. With AUTOINCREMENT, SQLite never reuses a row id,
     * even after the row with the highest id is deleted.
     */
    private static final String ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String INT_TYPE = "INTEGER";
    private static final String TEXT_TYPE = "TEXT";

    /**
     * Each name constant is followed by a space and its type, so TTID gives "ticketId INTEGER".
     * The columns are created in the order written here. For example, uuid, replytext, lateRemark,
     * userName and ttodoStatus get TEXT affinity, and every other column gets INTEGER.
     */
    private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id "+ID_TYPE+","+
            TTID +" "+INT_TYPE+","+
            TIMESTAMP +" "+INT_TYPE+","+
            REPLY_TEXT+" "+TEXT_TYPE+","+
            VAL +" "+INT_TYPE+","+
            ASSIGNED_TO_USER +" "+INT_TYPE+","+
            ASSIGNED_TO_GROUP +" "+INT_TYPE+","+
            ASSIGNED_TO_ROLE +" "+INT_TYPE+","+
            CREATOR+" "+INT_TYPE+","+
            UUID+" "+TEXT_TYPE+","+
            STATUS+" "+INT_TYPE+","+
            SYNC_FLAG+" "+INT_TYPE+","+
            USERID+" "+INT_TYPE+","+
            LATE_REMARK +" "+TEXT_TYPE+","+
            USERNAME +" "+TEXT_TYPE+","+
            TTODSTATUS +" "+TEXT_TYPE+","+
            DEVICEID +" "+INT_TYPE+");";

    public static void OnCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }

    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }
}
