/*
 * Defines the ticket SQLite table, with subject, text, owner, status, assignment ids, priority,
 * uuid, category and subcategory ids, sync status and device id. The static OnCreate builds the
 * full schema, including both category columns. OnUpgarde adds those two columns with ALTER TABLE
 * whatever the version numbers passed to it.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TicketTable implements BaseColumns{

    public static final String TABLE_NAME="ticket";

    /**
     * Stored as TEXT, separate from the autoincrement integer _id.
     */
    public static final String TICKET_ID="ticket_id";
    public static final String TICKET_SUBJECT="subject";
    public static final String TICKET_TEXT="text";
    public static final String TICKET_OWNER="owner";
    public static final String TICKET_CREATOR="creator";
    public static final String TICKET_CREATED_DATE="created";
    public static final String TICKET_STATUS="status";
    public static final String TICKET_TYPE="type";
    public static final String TICKET_TAG="tag";
    public static final String TICKET_ASSIGNTO_CODE="AssignedtoCode";
    public static final String TICKET_ASSIGNTO_USER_ID="AssignedtoUserID";
    public static final String TICKET_ASSIGNTO_USERGROUP_ID="AssignedtoUsergroupID";
    public static final String TICKET_ASSIGNTO_ROLE_ID="AssignedtoRoleID";
    public static final String TICKET_CRITICALITY="Criticality";
    public static final String TICKET_PRIORITY="Priority";
    public static final String TICKET_MODIFIEDBY_ID="ModifiedbyId";
    public static final String TICKET_MODIFIEDON="ModifiedOn";
    public static final String TICKET_UUID="uuid";

    public static final String TICKET_CAT_ID="ticketCatId";
    public static final String TICKET_SUB_CAT_ID="ticketSubCatID";

    public static final String TICKET_SYNC_STATUS="sync_status";

    public static final String TICKET_DEVICEID="deviceid";



    private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String INT_TYPE="INTEGER";
    private static final String TEXT_TYPE="TEXT";

    /**
     * Types are mixed. created and status are TEXT, while ModifiedOn, creator and type are
     * INTEGER. AUTOINCREMENT on _id keeps ids of deleted tickets from being reused.
     */
    private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+TicketTable._ID+" "+ ID_TYPE+","+ TICKET_ID+" "+TEXT_TYPE+","+ TICKET_SUBJECT+" "+TEXT_TYPE+","+TICKET_TEXT+" "+TEXT_TYPE+","+TICKET_OWNER+" "+TEXT_TYPE+","+
            TICKET_CREATOR+" "+INT_TYPE+","+TICKET_CREATED_DATE+" "+TEXT_TYPE+","+TICKET_STATUS+" "+TEXT_TYPE+","+TICKET_TYPE+" "+INT_TYPE+","+TICKET_TAG+" "+TEXT_TYPE+","+
            TICKET_ASSIGNTO_CODE+" "+TEXT_TYPE+","+TICKET_MODIFIEDON+" "+INT_TYPE+","+TICKET_MODIFIEDBY_ID+" "+INT_TYPE+","+
            TICKET_ASSIGNTO_USERGROUP_ID+" "+INT_TYPE+","+ TICKET_ASSIGNTO_ROLE_ID+" "+INT_TYPE+","+TICKET_ASSIGNTO_USER_ID+" "+INT_TYPE+","+
            TICKET_CRITICALITY+" "+INT_TYPE+","+TICKET_PRIORITY+" "+INT_TYPE+","+
            TICKET_UUID+" "+TEXT_TYPE+","+TICKET_CAT_ID+" "+INT_TYPE+","+TICKET_SUB_CAT_ID+" "+INT_TYPE+","+
            TICKET_SYNC_STATUS+" "+INT_TYPE+","+TICKET_DEVICEID+" "+INT_TYPE+");";

    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }
    /**
     * Never reads oldVersion or newVersion, so both statements run on every call. It expects a
     * ticket table that has neither column yet, since SQLite rejects ADD COLUMN for a name already
     * in the table and throws.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion)
    {

        //add 2 columns in ticket table

        sqLiteDatabase.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TICKET_CAT_ID+" "+INT_TYPE);
        // Runs only if the first ALTER succeeded. Rows already present get null in both new
        // columns.
        sqLiteDatabase.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TICKET_SUB_CAT_ID+" "+INT_TYPE);


    }

}
