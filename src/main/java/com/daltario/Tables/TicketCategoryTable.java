/*
 * Defines the TicketCategory SQLite table: category id, name, short name, code, client id and
 * created/modified user ids and times. Callers use the public column constants, and the static
 * OnCreate executes the assembled DDL once for a new database.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TicketCategoryTable implements BaseColumns {

    public static final String TABLE_NAME="TicketCategory";
    /**
     * Stored as its own INTEGER column, distinct from _id, which BaseColumns supplies as the
     * INTEGER PRIMARY KEY.
     */
    public static final String TICKET_CATEGORY_ID="ticketcategoryid";
    public static final String TICKET_CATEGORY_NAME="categoryname";
    public static final String TICKET_CATEGORY_SHORT_NAME="categoryshortname";
    public static final String TICKET_CATEGORY_CREATEDBY_ID="createdbyid";
    public static final String TICKET_CATEGORY_CREATEDON_TIME="createdon";
    public static final String TICKET_CATEGORY_MODIFIEDBY_ID="modifiedbyid";
    public static final String TICKET_CATEGORY_MODIFIEDON_TIME="modifiedon";
    public static final String TICKET_CATEGORY_CLIENT_ID="clientid";
    public static final String TICKET_CATEGORY_CODE="categorycode";


    private static final String ID_TYPE="INTEGER PRIMARY KEY";
    private static final String INT_TYPE="INTEGER";
    private static final String TEXT_TYPE="TEXT";

    /**
     * Name, short name and code are TEXT; ids and the createdon/modifiedon times are INTEGER.
     * Plain CREATE TABLE throws if TicketCategory already exists.
     */
    private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+TicketCategoryTable._ID+" "+ID_TYPE+","+TICKET_CATEGORY_ID+" "+INT_TYPE+","+
            TICKET_CATEGORY_NAME+" "+TEXT_TYPE+","+TICKET_CATEGORY_SHORT_NAME+" "+TEXT_TYPE+","+TICKET_CATEGORY_CREATEDBY_ID+" "+INT_TYPE+","+
            TICKET_CATEGORY_CREATEDON_TIME+" "+INT_TYPE+","+TICKET_CATEGORY_MODIFIEDBY_ID+" "+INT_TYPE+","+TICKET_CATEGORY_MODIFIEDON_TIME+" "+INT_TYPE+","+
            TICKET_CATEGORY_CLIENT_ID+" "+INT_TYPE+","+TICKET_CATEGORY_CODE+" "+TEXT_TYPE+");";

    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }
    /**
     * Makes no schema change, whatever the old and new versions are.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion)
    {

    }



}
