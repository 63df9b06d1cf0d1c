/*
 * Defines a table of pages, each with a template id, a page name and a serial number, and creates
 * it if missing through OnCreate.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class PageMasterTable implements BaseColumns {

	public static final String TABLE_NAME="PageMasterTable";
	public static final String TEMPLATE_ID="TemplateId";
	public static final String PAGE_NAME="PageName";
	public static final String SL_NO="Slno";

	private static final String ID_TYPE="INTEGER PRIMARY KEY ";
	private static final String TEXT_TYPE="Text";
	private static final String INT_TYPE="Integer";

	/**
	 * IF NOT EXISTS lets repeat calls pass without error. Nothing here makes Slno unique within a
	 * template, so page order depends on the values the inserting code writes.
	 */
	private final static String CREATE_TABLE=   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+_ID+" "+ID_TYPE+","
			+TEMPLATE_ID+" "+INT_TYPE+","
			+PAGE_NAME+" "+TEXT_TYPE+","
			+SL_NO+" "+INT_TYPE
			+");";


	public static void OnCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS"," page master table create ");
	}
	public static void OnUpgarde(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
