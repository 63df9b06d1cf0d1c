/*
 * Defines the MQuestion table of question definitions: text, question type, data type and size, an
 * LOVType id, tooltip, tags, combo values, feedback, and optional, remark, scored, follow-up and
 * AVPT flags. OnCreate prints and then runs the creation statement, and OnUpgarde adds the
 * IsScored column.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class QuestionsTable implements BaseColumns {


	public static final String TABLE_NAME = "MQuestion";
	public static final String QUESTION = "Question";
	public static final String QUESTION_TYPE = "QuestionType";
	public static final String DATA_TYPE = "DataType";
	public static final String DATA_SIZE = "DataSize";
	public static final String LOV_TYPE_ID = "LOVType";
	public static final String IS_OPTIONAL = "IsOptional";
	public static final String TOOLTIP = "ToolTip";
	public static final String TAGS = "Tag";
	public static final String COMBO_VALUES = "ComboValues";
	public static final String FEEDBACK = "feedback";
	public static final String IS_REMARK = "IsRemarks";
	public static final String IS_SCORED = "IsScored";
	public static final String IS_FOLLOWUP = "IsFollowUp";
	public static final String IS_AVPT = "IsAVPT";

	private static final String ID_TYPE = "INTEGER PRIMARY KEY ";
	private static final String TEXT_TYPE = "Text";
	private static final String INT_TYPE = "Integer";
	private static final String REAL_TYPE = "Real";

	private final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + _ID + " " + ID_TYPE + "," + QUESTION + " "
			+ TEXT_TYPE + "," + QUESTION_TYPE + " " + INT_TYPE + ","
			+ DATA_TYPE + " " + INT_TYPE + "," + DATA_SIZE + " " + REAL_TYPE
			+ "," + LOV_TYPE_ID + " " + INT_TYPE + "," + IS_OPTIONAL + " "
			+ INT_TYPE + "," + TOOLTIP + " " + TEXT_TYPE + "," + TAGS + " "
			+ TEXT_TYPE + "," + COMBO_VALUES + " " + TEXT_TYPE + "," + FEEDBACK +" "+ TEXT_TYPE + ","
			+ IS_REMARK +" "+ INT_TYPE + "," + IS_SCORED +" "+ INT_TYPE + "," +IS_FOLLOWUP +" " + INT_TYPE+ "," +
			IS_AVPT +" " + INT_TYPE + ");";







	public static void OnCreate(SQLiteDatabase db) {
		// The full SQL is printed to standard output before it runs, so a failing statement can be
		// checked against the printed text.
		System.out.println("MQuestion create Table: "+CREATE_TABLE);
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS", " questions master table create ");
	}

	public static void OnUpgarde(SQLiteDatabase db, int oldVersion,
								 int newVersion) {

		// This ALTER runs on every upgrade, whatever the version numbers. SQLite rejects ADD
		// COLUMN for a column that already exists, so it succeeds only on an MQuestion table that
		// lacks IsScored; a table made by OnCreate already has that column.
		db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
				+ IS_SCORED + " " + INT_TYPE);

	}

}
