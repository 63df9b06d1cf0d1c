/*
 * Defines the Task_status_change SQLite table, whose rows record a task's status change, reply
 * text, assignment ids, device id and a sync value. The public create_table string is executed by
 * the static onCreate. onUpgrade is an instance method, so calling it needs an object of this
 * class.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class TaskStatus_Change_Table implements BaseColumns
{
    public static final String Table_NAME="Task_status_change";
    public static final String TASK_ID="task_id";
    public static final String ASSIGN_USER_ID="assign_userid";
    public static final String ASSIGN_GP_ID="assign_gp_id";
    public static final String ASSIGN_ROLE_ID="assign_role_id";
    public static final String STATUS="task_status";
    public static final String TIMESTAMP="timestamp";
    public static final String REPLY_TEXT="reply_text";
    public static final String TASK_UUID="task_uuid";
    public static final String DEVICE_ID="device_id";
    public static final String SYNC="sync";


    private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String TEXT_TYPE="Text";
    private static final String REAL_TYPE="Real";
    private static final String INT_TYPE="Integer";

    /**
     * This DDL string is public, unlike those of the other table classes, so outside code can read
     * it. The table name is a literal and must be kept equal to Table_NAME by hand. Only
     * reply_text and task_uuid are TEXT; the rest besides _id are INTEGER.
     */
    public static final String create_table="CREATE TABLE Task_status_change("+TaskStatus_Change_Table._ID+" "+ID_TYPE+", "+
                                                                                TASK_ID+" "+INT_TYPE+", "+ASSIGN_USER_ID+" "+INT_TYPE+", "+
                                                                                ASSIGN_GP_ID+" "+INT_TYPE+", "+ASSIGN_ROLE_ID+" "+INT_TYPE+", "+
                                                                                STATUS+" "+INT_TYPE+", "+TIMESTAMP+" "+INT_TYPE+", "+
                                                                                REPLY_TEXT+" "+TEXT_TYPE+", "+TASK_UUID+" "+TEXT_TYPE+", "+
                                                                                DEVICE_ID+" "+INT_TYPE+", "+SYNC+" "+INT_TYPE+");";


    /**
     * Throws if Task_status_change already exists, because the statement has no IF NOT EXISTS.
     */
    public static void onCreate(SQLiteDatabase db)
    {
        db.execSQL(create_table);
        Log.d("TaskStatus_Change_Table Travel", "Table created");
    }
    /**
     * Not static, so unlike onCreate it cannot be called through the class name; it makes no
     * schema change.
     */
    public void onUpgrade(SQLiteDatabase db,int olversion,int newversion)
    {

    }
}
