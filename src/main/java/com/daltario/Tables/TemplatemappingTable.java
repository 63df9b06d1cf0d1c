/*
 * Defines the templatemapping SQLite table, which links a party-branch type code and name to a
 * template id. Its static OnCreate creates the table only if it does not already exist.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class TemplatemappingTable implements BaseColumns
{
    public static final String TABLE_NAME="templatemapping";
    public static final String PARTYBRANCHTYPECODE="partybranchtypecode";
    public static final String PARTYBRANCHTYPENAME="partybranchtypename";
    public static final String TEMPLATEID="templateid";

    private static final String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String INT_TYPE="Integer";
    private static final String TEXT_TYPE="Text";

    /**
     * IF NOT EXISTS lets OnCreate run again without error. AUTOINCREMENT keeps _id values of
     * deleted rows from being given out again.
     */
    private static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+TemplatemappingTable._ID+" "+ID_TYPE+","+PARTYBRANCHTYPECODE+" "+TEXT_TYPE+","+PARTYBRANCHTYPENAME+" "+TEXT_TYPE+","+TEMPLATEID+" "+INT_TYPE+");";


    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {

        sqLiteDatabase.execSQL(CREATE_TABLE);
        Log.e("LOGS"," template mapping table created ");
    }

    /**
     * Performs no migration for any version pair.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion)
    {

    }
}
