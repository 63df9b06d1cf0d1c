/*
 * Keeps per-section score rows in SectionDetailsTable, with each row identified by the pair of
 * section id and audit id. The constructor takes the shared database handle from
 * SQLOpenHelper.getInstance once, and every method runs against it. The two upsert methods build
 * identical ContentValues and call isSectionAlreadyExists first to choose between update and
 * insert. The read methods run raw selects and copy each cursor row into a SectionDetailsDTO.
 * getSectionDetailsForId and getSectionDetails return only rows whose SyncStatus is 0, while
 * getUnsyncSections filters on audit id alone.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.SectionDetailsDTO;

import java.util.ArrayList;

public class SectionDetailsDAO {

	private SQLOpenHelper surveySqlHelper;
	/**
	 * Taken from the helper rather than opened here, so no method in this class closes it.
	 */
	private SQLiteDatabase db;

	/**
	 * Column-name constants used both as ContentValues keys and inside the where clauses, so
	 * renaming a column means changing only the constant.
	 */
	public static final String ACTUAL_SCORE = "ActualScore";
	public static final String POSSBLE_SCORE = "PossibleScore";
	public static final String AUDIT_ID = "AuditID";
	public static final String PAGE_ID = "PageId";
	public static final String SYNC_STATUS = "SyncStatus";

	public SectionDetailsDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Returns the new row id when it inserts, the number of rows changed when it updates (the int
	 * from db.update widened to long), or -1 if an exception is caught. For example, an existing
	 * row for section 5 and audit 9 is updated and 1 comes back.
	 */
	public long insertorUpdateSectionDetails(SectionDetailsDTO s) {
		long rowValue = -1;
		try {
			System.out.println("1" + s.getSectionId());
			System.out.println("1" + s.getUserId());
			System.out.println("1" + s.getStatus());
			System.out.println("1" + s.getSyncStatus());
			System.out.println("1" + s.getAuditId());
			System.out.println("1" + s.getPageId());
			System.out.println("1" + s.getActualScore());
			System.out.println("1" + s.getPossibleScore());
			ContentValues values = new ContentValues();

			values.put("SectionId", s.getSectionId());
			values.put("UserId", s.getUserId());
			values.put("Status", s.getStatus());
			values.put(SYNC_STATUS, s.getSyncStatus());
			values.put(AUDIT_ID, s.getAuditId());
			values.put(PAGE_ID, s.getPageId());
			values.put(ACTUAL_SCORE, s.getActualScore());
			values.put(POSSBLE_SCORE, s.getPossibleScore());

			// The existence check uses the same section and audit pair as the where clause below,
			// so the update only touches the rows the check found.
			if (isSectionAlreadyExists(s.getSectionId(), s.getAuditId())) {
				String where = "SectionId" + "=? AND " + AUDIT_ID
						+ "=?";
				// Ids are passed as bound string arguments here, whereas the existence check
				// concatenates them into its SQL text.
				String[] whereArgs = { String.valueOf(s.getSectionId()),
						String.valueOf(s.getAuditId()) };
				rowValue = db.update("SectionDetailsTable",
						values, where, whereArgs);
				Log.d("Debug", " row updated SectionDetails  sid "
						+ s.getSectionId() + " s.status " + s.getStatus());

			} else {
				rowValue = db.insert("SectionDetailsTable", null,
						values);
				Log.d("Debug", " row inserted SectionDetails " + rowValue
						+ " sid " + s.getSectionId() + " tid " + s.getPageId() +"   Auditid"+s.getAuditId());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rowValue;
	}

	/**
	 * Writes the same eight columns as insertorUpdateSectionDetails, with the branches in the
	 * opposite order and without the stdout tracing of each field. Its return value has the same
	 * meaning: row id, rows changed, or -1.
	 */
	public long insertorUpdateSectionDetails1(SectionDetailsDTO s) {
		long rowValue = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("SectionId", s.getSectionId());
			values.put("UserId", s.getUserId());
			values.put("Status", s.getStatus());
			values.put(SYNC_STATUS, s.getSyncStatus());
			values.put(AUDIT_ID, s.getAuditId());
			values.put(PAGE_ID, s.getPageId());
			values.put(ACTUAL_SCORE, s.getActualScore());
			values.put(POSSBLE_SCORE, s.getPossibleScore());

			if (isSectionAlreadyExists(s.getSectionId(), s.getAuditId()) == false) {
				rowValue = db.insert("SectionDetailsTable", null,
						values);
				Log.d("Debug", " row inserted SectionDetailsTable " + rowValue
						+ " sid " + s.getSectionId() + " tid " + s.getPageId()+"  Auditid"+s.getAuditId());
			} else {
				String where = "SectionId" + "=? AND " + AUDIT_ID
						+ "=?";
				String[] whereArgs = { String.valueOf(s.getSectionId()),
						String.valueOf(s.getAuditId()) };
				rowValue = db.update("SectionDetailsTable",
						values, where, whereArgs);
				Log.d("Debug", " row updated SectionDetails  sid "
						+ s.getSectionId() + " s.auditid " + s.getAuditId());
				// Printed on every update path, after the update has already run.
				System.out
						.println("Sorry we r not able to add this to sectiondetails table");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rowValue;
	}

	/**
	 * True when the query yields at least one row. With id 12 and aId 3 the SQL becomes "Select *
	 * from SectionDetailsTable where Sectionid = 12 AND AuditID= 3;". The spelling Sectionid still
	 * matches SectionId because SQLite column names are case-insensitive.
	 */
	public boolean isSectionAlreadyExists(long id, long aId) {
		boolean isPresent = false;
		String str = "Select * from SectionDetailsTable where "
				+ "Sectionid" + " = " + id + " AND " + AUDIT_ID
				+ "= " + aId + ";";
		Cursor c = db.rawQuery(str, null);
		if ((c != null) && (c.moveToFirst())) {
			isPresent = true;
		}
		// The cursor is closed whether or not a row was found.
		if (c != null) {
			c.close();
		}
		return isPresent;
	}

	/**
	 * Same existence test as isSectionAlreadyExists, but on the audit id alone, so any section
	 * under that audit makes it true.
	 */
	public boolean isAuditIdAvailable(long aId) {
		boolean isPresent = false;
		String str = "Select * from SectionDetailsTable where " + AUDIT_ID
				+ "= " + aId + ";";
		Cursor c = db.rawQuery(str, null);
		if ((c != null) && (c.moveToFirst())) {
			isPresent = true;
		}
		if (c != null) {
			c.close();
		}
		return isPresent;
	}

	/**
	 * Returns every row for the audit with no SyncStatus condition, and an empty list when there
	 * are none. Status and SyncStatus are not copied into the DTOs.
	 */
	public ArrayList<SectionDetailsDTO> getUnsyncSections(long auditId) {
		ArrayList<SectionDetailsDTO> secDetailList = new ArrayList<SectionDetailsDTO>();

		String str = "select * from SectionDetailsTable where " + AUDIT_ID
				+ " = " + auditId;
		System.out.println("getUnsyncSections: " + str);

		Cursor c = db.rawQuery(str, null);
		if ((c != null) && (c.moveToFirst())) {
			// Column indexes are looked up once on the first row and reused for every row in the
			// loop.
			int secId = c.getColumnIndex("SectionId");
			int userId = c.getColumnIndex("UserId");
			int audtId = c.getColumnIndex(AUDIT_ID);
			int pageId = c.getColumnIndex(PAGE_ID);
			int aScore = c.getColumnIndex(ACTUAL_SCORE);
			int pScore = c.getColumnIndex(POSSBLE_SCORE);

			do {
				SectionDetailsDTO secDetilDTO = new SectionDetailsDTO();
				secDetilDTO.setAuditId(c.getLong(audtId));
				secDetilDTO.setPageId(c.getLong(pageId));
				secDetilDTO.setSectionId(c.getLong(secId));
				secDetilDTO.setUserId(c.getLong(userId));
				secDetilDTO.setActualScore(c.getInt(aScore));
				secDetilDTO.setPossibleScore(c.getInt(pScore));
				secDetailList.add(secDetilDTO);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return secDetailList;
	}

	/**
	 * Selects rows for this section id across all audits, keeping only those with SyncStatus 0.
	 * The result is an empty list when nothing matches.
	 */
	public ArrayList<SectionDetailsDTO> getSectionDetailsForId(long sid) {

		ArrayList<SectionDetailsDTO> sList = new ArrayList<SectionDetailsDTO>();

		String str = "Select * from SectionDetailsTable where "
				+ "SectionId" + " = " + sid + " AND " + SYNC_STATUS
				+ " = " + 0 + ";";

		Cursor c = db.rawQuery(str, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int scid = c.getColumnIndex("SectionId");
				int userid = c.getColumnIndex("UserId");
				int statuc = c.getColumnIndex("Status");
				int ascore = c.getColumnIndex(ACTUAL_SCORE);
				int pscore = c.getColumnIndex(POSSBLE_SCORE);

				int tid = c.getColumnIndex(AUDIT_ID);
				int pid = c.getColumnIndex(PAGE_ID);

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
	 * Narrows to one audit and one page, again keeping only SyncStatus 0 rows. For example, id 7
	 * with pageid 2 returns the pending sections of page 2 in audit 7.
	 */
	public ArrayList<SectionDetailsDTO> getSectionDetails(long id, long pageid) {

		ArrayList<SectionDetailsDTO> sList = new ArrayList<SectionDetailsDTO>();

		String str = "Select * from SectionDetailsTable where "
				+ AUDIT_ID  + " = " + id + " AND "
				+ PAGE_ID + " = " + pageid + " AND " + SYNC_STATUS
				+ " = " + 0 + ";";

		Cursor c = db.rawQuery(str, null);
		if (c != null) {
			if (c.moveToFirst()) {
				int scid = c.getColumnIndex("SectionId");
				int userid = c.getColumnIndex("UserId");
				int statuc = c.getColumnIndex("Status");
				int ascore = c.getColumnIndex(ACTUAL_SCORE);
				int pscore = c.getColumnIndex(POSSBLE_SCORE);

				int tid = c.getColumnIndex(AUDIT_ID);
				int pid = c.getColumnIndex(PAGE_ID);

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

}
