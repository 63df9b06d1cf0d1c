/*
 * Defines the TemplateMasterTable SQLite table, which holds template code, name, version, type,
 * header and footer parameter-set ids, status and an applicable-for value per client. A static
 * OnCreate creates it only if it is absent, and OnUpgarde adds the status column for one specific
 * version jump.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class TemplateMasterTable implements BaseColumns {

    public static final String TABLE_NAME="TemplateMasterTable";
    public static final String CLIENT_ID="ClientId";
    public static final String TEMPLATE_CODE="TemplateCode";
    public static final String TEMPLATE_NAME="TemplateName";
    public static final String TEMPLATE_VERSION="TemplateVersion";
    public static final String TEMPLATE_TYPE="TemplateType";
    public static final String HEADER_PARAMETER_SET_ID="HeaderParameterSetId";
    public static final String FOOTER_PARAMETER_SET_ID="FooterParameterSetId";
    public static final String APPLICABLE_FOR="ApplicableFor";
    public static final String STATUS="status";


    private static final String ID_TYPE="INTEGER PRIMARY KEY";
    private static final String INT_TYPE="Integer";
    private static final String TEXT_TYPE="Text";

    /**
     * IF NOT EXISTS makes a repeated OnCreate call a no-op instead of an error. _id is INTEGER
     * PRIMARY KEY without AUTOINCREMENT, so ids supplied by the caller are stored unchanged.
     */
    private static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+TemplateMasterTable._ID+" "+ID_TYPE+","+
            CLIENT_ID+" "+INT_TYPE+","+TEMPLATE_CODE+" "+TEXT_TYPE+","+TEMPLATE_NAME+" "+TEXT_TYPE+","+TEMPLATE_VERSION+" "+TEXT_TYPE+","+TEMPLATE_TYPE+" "+TEXT_TYPE+","+HEADER_PARAMETER_SET_ID+" "+INT_TYPE+","+FOOTER_PARAMETER_SET_ID+" "+INT_TYPE+","+STATUS+" "+INT_TYPE+","+APPLICABLE_FOR+" "+INT_TYPE+");";


    public static void OnCreate(SQLiteDatabase sqLiteDatabase)
    {

        sqLiteDatabase.execSQL(CREATE_TABLE);

        Log.e("LOGS", " template master question table create ");
    }
    /**
     * Reacts only to the exact pair old 1, new 14, adding status with null for rows already
     * present. A pair such as 2 to 14 changes nothing.
     */
    public static void OnUpgarde(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion)
    {
        if(oldVersion==1&&newVersion==14)
        {
            System.out.println("TemplateMasterTable  upgrading");
            sqLiteDatabase.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+STATUS+" "+INT_TYPE);
        }
    }

}
