/*
 * Holds the schema of the task_history SQLite table. Its column names are public constants, and a
 * static OnCreate executes the CREATE TABLE string assembled from them; the class keeps no
 * instance state.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TaskHistoryTable implements BaseColumns
{
    public static final String TABLE_NAME="task_history";
    public static final String TASK_HISTORY_ID="task_id";
    public static final String TASK_HISTORY_REPLY="reply";
    public static final String TASK_HISTORY_CREATEDBY="createdbyid";
    public static final String TASK_HISTORY_CREATED_DATE="created_date";
    public static final String TASK_HISTORY_MODIFIEDBY="modifiedbyid";
    public static final String TASK_HISTORY_MODIFIED_DATE="modified_date";

    private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String INT_TYPE="INTEGER";
    private static final String TEXT_TYPE="TEXT";

    /**
     * Dates and user ids are stored as INTEGER and the reply as TEXT. Plain CREATE TABLE raises an
     * error if the table already exists, so OnCreate must run only once per database.
     */
    private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+TaskHistoryTable._ID+" "+ID_TYPE+","+TASK_HISTORY_ID+" "+INT_TYPE+","+TASK_HISTORY_REPLY+" "+TEXT_TYPE+","+
            TASK_HISTORY_CREATEDBY+" "+INT_TYPE+","+TASK_HISTORY_CREATED_DATE+" "+INT_TYPE+","+
            TASK_HISTORY_MODIFIEDBY+" "+INT_TYPE+","+TASK_HISTORY_MODIFIED_DATE+" "+INT_TYPE+");";

    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Leaves the table unchanged whatever the old and new versions are.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

    }
}
