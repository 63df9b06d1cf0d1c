package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.Tables.SiteVisitReportTable;
import com.daltario.attendance.dto.SiteVisitReportDTO;

import java.util.ArrayList;

/**
 * Submitted site visit reports in SiteVisitReportTable, one row per AuditId. syncStatus is 0
 * until the report is uploaded, then 1.
 */
public class SiteVisitReportDAO {

	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;

	public SiteVisitReportDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Upsert keyed on AuditId. After an insert it returns the new row id, after an update the
	 * number of rows changed, and -1 when the insert fails.
	 */
	public long insertorUpdateAnswer(SiteVisitReportDTO r) {
		ContentValues cv = new ContentValues();
		cv.put(SiteVisitReportTable.TEMPLATE_ID, r.getTemplateId());
		cv.put(SiteVisitReportTable.AUDIT_ID, r.getAuditId());
		cv.put(SiteVisitReportTable.OU_ID, r.getOUID());
		cv.put(SiteVisitReportTable.SYNC_FLAG, r.getSyncStatus());
		cv.put(SiteVisitReportTable.PARTY_ID, r.getPartyId());
		cv.put(SiteVisitReportTable.TIMESTAMP, r.getTimestamp());
		cv.put(SiteVisitReportTable.ACTUAL_SCORE, r.getAScore());
		cv.put(SiteVisitReportTable.POSSIBLE, r.getPScore());
		cv.put(SiteVisitReportTable.PARTY_BRANCH_ID, r.getPartyBranchId());
		cv.put(SiteVisitReportTable.AUDITEE_NAME, r.getAuditeeName());
		cv.put(SiteVisitReportTable.TASK_ID, r.getTaskID());
		cv.put(SiteVisitReportTable.AUDITOR_ID, r.getAuditorId());
		cv.put(SiteVisitReportTable.LATITUDE, r.getLatitude());
		cv.put(SiteVisitReportTable.LONGITUDE, r.getLongitude());
		cv.put(SiteVisitReportTable.DEVICE_ID, r.getDeviceId());
		cv.put(SiteVisitReportTable.CLIENT_ID, r.getClientId());
		cv.put(SiteVisitReportTable.OBSERVATION, r.getAuditorobservation());
		cv.put(SiteVisitReportTable.CLIENT_OBSERVATION, r.getClientobservation());
		cv.put(SiteVisitReportTable.OTHER, r.getOtherlocation());
		cv.put(SiteVisitReportTable.PRIORITY, r.getPriority());
		cv.put(SiteVisitReportTable.UUID, r.getUuid());

		String[] whereArgs = { String.valueOf(r.getAuditId()) };
		Cursor c = db.rawQuery("select _id from " + SiteVisitReportTable.TABLE_NAME + " where "
				+ SiteVisitReportTable.AUDIT_ID + " = ?", whereArgs);
		boolean exists = c.moveToFirst();
		c.close();
		if (exists) {
			return db.update(SiteVisitReportTable.TABLE_NAME, cv,
					SiteVisitReportTable.AUDIT_ID + " = ?", whereArgs);
		}
		return db.insert(SiteVisitReportTable.TABLE_NAME, null, cv);
	}

	/**
	 * The reports not yet uploaded (syncStatus 0), in the order they were stored.
	 */
	public ArrayList<SiteVisitReportDTO> getUnsyncRecords() {
		ArrayList<SiteVisitReportDTO> reports = new ArrayList<SiteVisitReportDTO>();
		Cursor c = db.rawQuery("select * from " + SiteVisitReportTable.TABLE_NAME + " where "
				+ SiteVisitReportTable.SYNC_FLAG + " = ? order by _id", new String[] { "0" });
		if (c.moveToFirst()) {
			do {
				SiteVisitReportDTO r = new SiteVisitReportDTO();
				r.setTemplateId(c.getLong(c.getColumnIndex(SiteVisitReportTable.TEMPLATE_ID)));
				r.setAuditId(c.getLong(c.getColumnIndex(SiteVisitReportTable.AUDIT_ID)));
				r.setOUID(c.getLong(c.getColumnIndex(SiteVisitReportTable.OU_ID)));
				r.setSyncStatus(c.getInt(c.getColumnIndex(SiteVisitReportTable.SYNC_FLAG)));
				r.setPartyId(c.getLong(c.getColumnIndex(SiteVisitReportTable.PARTY_ID)));
				r.setTimestamp(c.getLong(c.getColumnIndex(SiteVisitReportTable.TIMESTAMP)));
				r.setAScore(c.getInt(c.getColumnIndex(SiteVisitReportTable.ACTUAL_SCORE)));
				r.setPScore(c.getInt(c.getColumnIndex(SiteVisitReportTable.POSSIBLE)));
				r.setPartyBranchId(c.getLong(c.getColumnIndex(SiteVisitReportTable.PARTY_BRANCH_ID)));
				r.setAuditeeName(c.getString(c.getColumnIndex(SiteVisitReportTable.AUDITEE_NAME)));
				r.setTaskID(c.getLong(c.getColumnIndex(SiteVisitReportTable.TASK_ID)));
				r.setAuditorId(c.getLong(c.getColumnIndex(SiteVisitReportTable.AUDITOR_ID)));
				r.setLatitude(c.getDouble(c.getColumnIndex(SiteVisitReportTable.LATITUDE)));
				r.setLongitude(c.getDouble(c.getColumnIndex(SiteVisitReportTable.LONGITUDE)));
				r.setDeviceId(c.getLong(c.getColumnIndex(SiteVisitReportTable.DEVICE_ID)));
				r.setClientId(c.getLong(c.getColumnIndex(SiteVisitReportTable.CLIENT_ID)));
				r.setAuditorobservation(c.getString(c.getColumnIndex(SiteVisitReportTable.OBSERVATION)));
				r.setClientobservation(c.getString(c.getColumnIndex(SiteVisitReportTable.CLIENT_OBSERVATION)));
				r.setOtherlocation(c.getString(c.getColumnIndex(SiteVisitReportTable.OTHER)));
				r.setPriority(c.getInt(c.getColumnIndex(SiteVisitReportTable.PRIORITY)));
				r.setUuid(c.getString(c.getColumnIndex(SiteVisitReportTable.UUID)));
				reports.add(r);
			} while (c.moveToNext());
		}
		c.close();
		return reports;
	}

	/**
	 * Marks the report of one audit as uploaded (syncStatus 1). Returns the number of rows changed.
	 */
	public int updateSiteVisitReportRec(long auditId) {
		ContentValues cv = new ContentValues();
		cv.put(SiteVisitReportTable.SYNC_FLAG, 1);
		return db.update(SiteVisitReportTable.TABLE_NAME, cv, SiteVisitReportTable.AUDIT_ID + " = ?",
				new String[] { String.valueOf(auditId) });
	}
}
