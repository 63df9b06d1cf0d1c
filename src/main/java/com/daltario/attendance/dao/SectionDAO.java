/*
 * Reads section definitions from SectionMasterTable and per-audit section results from
 * SectionDetailsTable, using the database handle shared through SQLOpenHelper. Each query
 * concatenates numeric ids into its SQL, walks the cursor from the first row, copies columns into
 * DTOs and closes the cursor before returning. An empty result gives an empty list, or 0 from the
 * count.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.dto.SectionDetailsDTO;
import com.daltario.attendance.model.SectionData;

import java.util.ArrayList;

public class SectionDAO {

	private SQLiteDatabase db;

	private SQLOpenHelper surveySqlHelper;

	public SectionDAO(Context context) {
		surveySqlHelper =  SQLOpenHelper.getInstance(context);

		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Returns the sections whose PageId equals templateid, with their _id as section id, name and
	 * type; column indexes are looked up again for every row.
	 */
	public ArrayList<SectionDTO> getSectionListFromTemplateId(long templateid) {

		ArrayList<SectionDTO> sectionList = new ArrayList<SectionDTO>();
		String selectQuery = "Select * from SectionMasterTable where PageId = "
				+ templateid + ";";

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null) {
			if (c.moveToFirst()) {

				do {
					SectionDTO sectionDto = new SectionDTO();

					sectionDto.setSectionId(c.getLong(c.getColumnIndex("_id")));
					sectionDto.setSectionName(c.getString(c
							.getColumnIndex("SectionName")));
					sectionDto.setSectionType(c.getInt(c
							.getColumnIndex("SectionType")));

					sectionList.add(sectionDto);

				} while (c.moveToNext());

			}

			c.close();
		}

		return sectionList;
	}

	/**
	 * Runs the same PageId query as getSectionListFromTemplateId but builds SectionData from _id
	 * and SectionName, passing 0 for both remaining constructor arguments.
	 */
	public ArrayList<SectionData> getSectionListFromTemplateId1(long templateid) {

		ArrayList<SectionData> sectionList = new ArrayList<SectionData>();
		String selectQuery = "Select * from SectionMasterTable where PageId = "
				+ templateid + ";";

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null) {
			if (c.moveToFirst()) {

				do {
					SectionData sectionDto = new SectionData();

					sectionDto = new SectionData(c.getLong(c
							.getColumnIndex("_id")), c.getString(c
							.getColumnIndex("SectionName")), 0, 0);

					sectionList.add(sectionDto);

				} while (c.moveToNext());

			}

			c.close();
		}

		return sectionList;
	}

	/**
	 * Returns the stored results for one audit and page, matching both AuditID and PageId; the
	 * column indexes are resolved once before the loop.
	 */
	public ArrayList<SectionDetailsDTO> getSectionDetails(long id, long pageid) {

		ArrayList<SectionDetailsDTO> sList = new ArrayList<SectionDetailsDTO>();
		String str = "Select * from SectionDetailsTable where AuditID = " + id
				+ " AND PageId = " + pageid + ";";

		Cursor c = db.rawQuery(str, null);

		if (c != null) {

			if (c.moveToFirst()) {

				int scid = c.getColumnIndex("SectionId");
				int userid = c.getColumnIndex("UserId");
				int statuc = c.getColumnIndex("Status");
				int ascore = c.getColumnIndex("ActualScore");
				int pscore = c.getColumnIndex("PossibleScore");
				int tid = c.getColumnIndex("AuditID");
				int pid = c.getColumnIndex("PageId");
				do {

					SectionDetailsDTO sec = new SectionDetailsDTO();
					sec.setSectionId(c.getLong(scid));
					sec.setUserId(c.getLong(userid));
					sec.setStatus(c.getInt(statuc));
					sec.setActualScore(c.getInt(ascore));
					sec.setPossibleScore(c.getInt(pscore));
					sec.setAuditId(c.getLong(tid));
					sec.setPageId(c.getLong(pid));
					sList.add(sec);

				} while (c.moveToNext());

			}

			c.close();
		}

		return sList;
	}

		/**
		 * Counts every SectionMasterTable row through the cursor's getCount; the count is only
		 * read when moveToFirst succeeds, so an empty table yields 0.
		 */
		public int getToalSections() {

		int total = 0;
		String str = "Select * from SectionMasterTable ;";

		Cursor c = db.rawQuery(str, null);

		if (c != null) {

			if (c.moveToFirst()) {

				total=c.getCount();
				

			}

			c.close();
		}

		return total;
	}
	
}
