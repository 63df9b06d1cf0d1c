/*
 * Reads the question ids mapped to a section from SectionQuestionMappingTable, using the shared
 * database handle from SQLOpenHelper.getInstance, and returns them as SectionQuestionMap objects.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.model.SectionQuestionMap;

import java.util.ArrayList;

public class SectionQuestionMappingDAO {

	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;

	public SectionQuestionMappingDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Returns the non-deleted mappings for the section, sorted by Slno ascending, or an empty list
	 * when none match. If reading throws, the exception is printed and the rows copied so far are
	 * still returned.
	 */
	public ArrayList<SectionQuestionMap> getSectionQuestionMappingListForSection(
			long id) {

		ArrayList<SectionQuestionMap> list = new ArrayList<SectionQuestionMap>();
		String query = "Select * from SectionQuestionMappingTable where SectionId = "
				+ id +  " AND isDeleted = 0 order by Slno ASC;";
		Log.e("Debug", "sectionquestionmap select query " + query);
		Cursor c = db.rawQuery(query, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					// The table's _id becomes the mapping id of each SectionQuestionMap.
					int smap = c.getColumnIndex("_id");
					int sectionid = c.getColumnIndex("SectionId");
					int questionid = c
							.getColumnIndex("Questionid");
					do {
						SectionQuestionMap sqmap = new SectionQuestionMap();
						sqmap.setQuestionId(c.getLong(questionid));
						sqmap.setSectionId(c.getLong(sectionid));
						sqmap.setSectionQuestionMapId(c.getLong(smap));
						list.add(sqmap);
					} while (c.moveToNext());
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
