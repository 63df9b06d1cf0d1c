/*
 * Describes the tickets_history SQLite table. Each row links a reply text to a ticket id and
 * carries creator and modifier ids, creation and modification dates, and a uuid. The class only
 * holds column names and the DDL. OnCreate executes that DDL on the database it is given.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TicketsHistoryTable implements BaseColumns{
    public static final String TABLE_NAME = "tickets_history";

    public static final String TICKET_HISTORY_ID = "ticket_id";
    public static final String TICKET_HISTORY_REPLY = "reply";
    public static final String TICKET_HISTORY_CREATEDBY = "createdbyid";
    public static final String TICKET_HISTORY_CREATED_DATE = "created_date";
    public static final String TICKET_HISTORY_MODIFIEDBY = "modifiedbyid";
    public static final String TICKET_HISTORY_MODIFIED_DATE = "modified_date";
    public static final String TICKET_HISTORY_UUID = "uuid";


    private static final String ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String INT_TYPE = "INTEGER";
    private static final String TEXT_TYPE = "TEXT";
    /**
     * The assembled text starts "CREATE TABLE tickets_history(_id INTEGER PRIMARY KEY
     * AUTOINCREMENT,ticket_id INTEGER,reply TEXT," and ends "uuid TEXT);". The date columns are
     * INTEGER, so dates should be stored as numbers.
     */
    private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id "+ID_TYPE+","+
            TICKET_HISTORY_ID+" "+INT_TYPE+","+
            TICKET_HISTORY_REPLY+" "+TEXT_TYPE+","+
            TICKET_HISTORY_CREATEDBY+" "+INT_TYPE+","+
            TICKET_HISTORY_CREATED_DATE+" "+INT_TYPE+","+
            TICKET_HISTORY_MODIFIEDBY+" "+INT_TYPE+","+
            TICKET_HISTORY_MODIFIED_DATE+" "+INT_TYPE+","+
            TICKET_HISTORY_UUID+" "+TEXT_TYPE+");";


    /**
     * Plain CREATE TABLE makes execSQL throw if tickets_history already exists, so this suits only
     * a database that does not have the table yet.
     */
    public static void OnCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }

    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }

}
