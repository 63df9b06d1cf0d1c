/*
 * Defines the TicketSubCategory SQLite table, holding subcategory id, name, short name, code,
 * created/modified ids and times, and the ticketcategoryid of its parent category. The static
 * OnCreate runs the CREATE TABLE string once when the database is first built.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TicketSubCategoryTable implements BaseColumns {

    public static final String TABLE_NAME="TicketSubCategory";
    public static final String TICKET_SUB_CATEGORY_ID="ticketsubcategoryid";
    /**
     * Uses the same column name as in TicketCategory, so the two tables can be joined on it. The
     * DDL declares no foreign key, so SQLite does not check that the category exists.
     */
    public static final String TICKET_CATEGORY_ID="ticketcategoryid";
    public static final String TICKET_SUB_CATEGORY_NAME="ticketsubcategoryname";
    public static final String TICKET_SUB_CATEGORY_SHORT_NAME="ticketsubcategoryshortname";
    public static final String TICKET_SUB_CATEGORY_CREATEDBY_ID="createdbyid";
    public static final String TICKET_SUB_CATEGORY_CREATEDON_TIME="createdon";
    public static final String TICKET_SUB_CATEGORY_MODIFIEDBY_ID="modifiedbyid";
    public static final String TICKET_SUB_CATEGORY_MODIFIEDON_TIME="modifiedon";
    public static final String TICKET_SUB_CATEGORY_CODE="ticketsubcategorycode";


    private static final String ID_TYPE="INTEGER PRIMARY KEY";
    private static final String INT_TYPE="INTEGER";
    private static final String TEXT_TYPE="TEXT";

    /**
     * _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases rowid. Names and code are
     * TEXT and all ids and times are INTEGER. The statement fails if the table is already there.
     */
    private static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+TicketSubCategoryTable._ID+" "+ID_TYPE+","+TICKET_SUB_CATEGORY_ID+" "+INT_TYPE+","+
            TICKET_CATEGORY_ID+" "+INT_TYPE+","+TICKET_SUB_CATEGORY_NAME+" "+TEXT_TYPE+","+
            TICKET_SUB_CATEGORY_SHORT_NAME+" "+TEXT_TYPE+","+TICKET_SUB_CATEGORY_CREATEDBY_ID+" "+INT_TYPE+","+TICKET_SUB_CATEGORY_CREATEDON_TIME+" "+INT_TYPE+","+
            TICKET_SUB_CATEGORY_MODIFIEDBY_ID+" "+INT_TYPE+","+TICKET_SUB_CATEGORY_MODIFIEDON_TIME+" "+INT_TYPE+","+TICKET_SUB_CATEGORY_CODE+" "+TEXT_TYPE+");";

    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }
    /**
     * Leaves the table unchanged for every version pair.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion)
    {

    }




}
