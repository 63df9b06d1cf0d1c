/*
 * Defines the task SQLite table through column-name constants and builds the current full schema
 * in a static OnCreate. OnUpgarde patches existing databases by adding one column for each of two
 * exact version transitions. Fresh installs therefore get TEMPLATEID and TaskWorkFlowStatus
 * straight from CREATE_TABLE, while upgraded databases gain them through ALTER TABLE.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TaskTable implements BaseColumns {


    public static final String TABLE_NAME="task";
    public static final String TASK_ID="taskid";
    public static final String TASK_NAME="name";
    public static final String TASK_DETAIL="detail";
    public static final String ACTIVITY_ID="activity_id";
    public static final String ASSET_ID="asset_id";
    public static final String ASSET_CODE="asset_code";
    public static final String TASK_PLAN_DATE="plan_date";
    public static final String TASK_PLAN_DUR="plan_dur";
    public static final String TASK_GROUP_ID="taskgpid";
    public static final String PARTY_BRANCH_ID="party_branch_id";
    public static final String TASK_PRIORITY="priority";
    public static final String TASK_DATE="task_date";
    public static final String TASK_STATUS="status";
    public static final String TASK_ASSIGNTO_GROUP_ID="assignedtogroupid";
    public static final String TASK_ASSIGNTO_NAME="assignedtoname";
    public static final String TASK_ASSIGNTO_CODE="assignedtocode";
    public static final String TASK_ASSIGNTO_ROLE_ID="assignedtoroleid";
    public static final String TASK_ASSIGNTO_USER_ID="assignedtouserid";
    public static final String TASK_CREATED_ON="createdon";
    public static final String TASK_CREATEDBY_ID="createdbyid";
    public static final String TASK_MODIFIED_ON="modifiedon";
    public static final String TASK_MODIFIDEBY_ID="modifiedbyid";
    public static final String TASK_EXPIRY_TIME="expirytime";
    public static final String TASK_GRACE_TIME="gracetime";
    public static final String TASK_PARENTTODO_ID="ParenttodoId";
    public static final String TASK_TEMPLATE_ID="TEMPLATEID";
    public static final String TASK_WORKFLOW_STATUS="TaskWorkFlowStatus";



    /**
     * Without AUTOINCREMENT, INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid. An _id
     * given on insert is stored as is, and when none is given SQLite picks one above the current
     * largest value, which can reuse ids of deleted top rows.
     */
    private static final String ID_TYPE="INTEGER PRIMARY KEY";
    private static final String INT_TYPE="INTEGER";
    private static final String INT_NOT_NULL_TYPE="INTEGER NOT NULL";
    private static final String TEXT_TYPE="TEXT";

    /**
     * activity_id and asset_id are INTEGER NOT NULL, so SQLite rejects an insert that omits either
     * or sets it to null; every other column accepts null. taskid is a separate INTEGER column
     * from _id, and plan_date and task_date are TEXT.
     */
    private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+TaskTable._ID+" "+ID_TYPE+","+TASK_ID+" "+INT_TYPE+","+TASK_NAME+" "+TEXT_TYPE+","+
            TASK_DETAIL+" "+TEXT_TYPE+","+ACTIVITY_ID+" "+INT_NOT_NULL_TYPE+","+ASSET_ID+" "+INT_NOT_NULL_TYPE+","+ASSET_CODE+" "+TEXT_TYPE+","+TASK_PLAN_DATE+" "+TEXT_TYPE+","+TASK_PLAN_DUR+" "+INT_TYPE+","+
            TASK_ASSIGNTO_GROUP_ID+" "+INT_TYPE+","+PARTY_BRANCH_ID+" "+INT_TYPE+","+
            TASK_PRIORITY+" "+INT_TYPE+","+TASK_DATE+" "+TEXT_TYPE+","+TASK_STATUS+" "+INT_TYPE+","+TASK_ASSIGNTO_CODE+" "+TEXT_TYPE+","+
            TASK_ASSIGNTO_ROLE_ID+" "+INT_TYPE+","+TASK_ASSIGNTO_USER_ID+" "+INT_TYPE+","+TASK_ASSIGNTO_NAME+" "+TEXT_TYPE+","+
            TASK_CREATEDBY_ID+" "+INT_TYPE+","+TASK_CREATED_ON+" "+INT_TYPE+","+
            TASK_MODIFIDEBY_ID+" "+INT_TYPE+","+TASK_MODIFIED_ON+" "+INT_TYPE+","+TASK_EXPIRY_TIME+" "+INT_TYPE+","+TASK_GRACE_TIME+" "+INT_TYPE+","+
            TASK_PARENTTODO_ID+" "+INT_TYPE+","+TASK_TEMPLATE_ID+" "+INT_TYPE+ ","+TASK_WORKFLOW_STATUS+" "+INT_TYPE+");";

    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }
    /**
     * Compares exact pairs, not ranges. Old 1 to new 14 adds TEMPLATEID and old 23 to new 24 adds
     * TaskWorkFlowStatus. Any other pair, such as 13 to 14 or 1 to 24, leaves the table unchanged.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase,int oldversion,int newversion)
    {
        if(oldversion==1&&newversion==14)
        {
            System.out.println("TaskTable  upgrading");
            // ADD COLUMN leaves rows that already exist with null in TEMPLATEID.
            sqLiteDatabase.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TASK_TEMPLATE_ID+" "+INT_TYPE);
        }
        else if(oldversion == 23 && newversion == 24)
        {
            // Rows that already exist get null in TaskWorkFlowStatus until they are written again.
            sqLiteDatabase.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+TASK_WORKFLOW_STATUS+" "+INT_TYPE);
        }
    }
}
