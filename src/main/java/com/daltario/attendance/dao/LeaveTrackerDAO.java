/*
 * Keeps leave requests in the LeaveTracker table until they are synced. insertValues writes one
 * row with syncFlag taken from the model, and getUnSyncLeaves reads the rows whose syncFlag is 0.
 * update_LeaveRecord sets syncFlag to 1 for rows matching a from-date and user id, so they drop
 * out of the next unsynced read. geLeaveRecords returns all rows whatever their flag, and
 * deleteLeave removes rows by the same from-date and user key. Each method first stores a handle
 * from the helper in the shared db field; the two reading methods close it and clear the cursor
 * field in finally, while the others leave it open.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.model.LeaveTracker;

import java.util.ArrayList;

public class LeaveTrackerDAO {

	private SQLiteDatabase db;
	private SQLOpenHelper surveySqlHelper;
	/**
	 * Used only by the two reading methods, each of which sets it back to null in its finally
	 * block.
	 */
	private Cursor cursor;

	public LeaveTrackerDAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();

	}

	public void insertValues(LeaveTracker leaveTracker) {
		// This replaces the stored handle and does not close it, so it stays open after the
		// insert.
		db = surveySqlHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("deviceID", leaveTracker.getDeviceId());
		cv.put("clientId", leaveTracker.getClientId());
		cv.put("fromDate", leaveTracker.getFromDate());
		cv.put("toDate", leaveTracker.getToDate());
		cv.put("createdByID", leaveTracker.getCreatedBy());
		cv.put("createdOnTime", leaveTracker.getCreatedOn());
		cv.put("modifiedByID", leaveTracker.getModifiedBy());
		cv.put("modifiedOnTime", leaveTracker.getModifiedOn());
		cv.put("leaveType", leaveTracker.getLeaveType());
		cv.put("remark", leaveTracker.getRemark());
		// The model's sync status is stored as syncFlag, and a 0 there makes the row appear in
		// getUnSyncLeaves.
		cv.put("syncFlag", leaveTracker.getSynStatus());
		cv.put("userID", leaveTracker.getUserId());
		db.insert("LeaveTracker", null, cv);
		System.out.println("inserted leave value");
	}

	public ArrayList<LeaveTracker> getUnSyncLeaves() {
		ArrayList<LeaveTracker> leaveList = new ArrayList<LeaveTracker>();
		try {
			db = surveySqlHelper.getReadableDatabase();
			String sql = "Select * from LeaveTracker where syncFlag = 0";
			cursor = db.rawQuery(sql, null);
			// An empty result skips the loop and returns an empty list.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					LeaveTracker leaveTracker = new LeaveTracker();
					leaveTracker.setDeviceId(cursor.getLong(cursor.getColumnIndex("deviceID")));
					leaveTracker.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
					leaveTracker.setClientId(cursor.getLong(cursor.getColumnIndex("clientId")));
					leaveTracker.setCreatedBy(cursor.getLong(cursor.getColumnIndex("createdByID")));
					leaveTracker.setCreatedOn(cursor.getLong(cursor.getColumnIndex("createdOnTime")));
					leaveTracker.setFromDate(cursor.getLong(cursor.getColumnIndex("fromDate")));
					leaveTracker.setToDate(cursor.getLong(cursor.getColumnIndex("toDate")));
					leaveTracker.setLeaveType(cursor.getString(cursor.getColumnIndex("leaveType")));
					leaveTracker.setModifiedBy(cursor.getLong(cursor.getColumnIndex("modifiedByID")));
					leaveTracker.setModifiedOn(cursor.getLong(cursor.getColumnIndex("modifiedOnTime")));
					leaveTracker.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
					leaveList.add(leaveTracker);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// If mapping fails partway, the rows added before the failure are still returned.
			e.printStackTrace();
		} finally {
			// The cursor and the handle are closed after reading, and the cursor field is cleared.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			cursor = null;
		}
		return leaveList;
	}

	/**
	 * fromDate and userID together pick the rows. Both numbers are concatenated into the where
	 * clause, so 1500 and 7 give "fromDate=1500 AND userID=7". Returns the number of rows changed,
	 * which is 0 when nothing matched or an exception occurred.
	 */
	public int update_LeaveRecord(long startTimeStamp, long userId) {
		int rowEffected = 0;
		try {
			db = surveySqlHelper.getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("syncFlag", 1);
			rowEffected = db.update("LeaveTracker", cv, "fromDate=" + startTimeStamp + " AND userID=" + userId, null);
			System.out.println("rowEffected: " + rowEffected);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowEffected;
	}

	public ArrayList<LeaveTracker> geLeaveRecords() {
		ArrayList<LeaveTracker> leaveList = new ArrayList<LeaveTracker>();
		try {
			db = surveySqlHelper.getReadableDatabase();
			// There is no where clause, so synced and unsynced rows are both returned.
			String sql = "Select * from LeaveTracker";
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					LeaveTracker leaveTracker = new LeaveTracker();
					leaveTracker.setDeviceId(cursor.getLong(cursor.getColumnIndex("deviceID")));
					leaveTracker.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
					leaveTracker.setClientId(cursor.getLong(cursor.getColumnIndex("clientId")));
					leaveTracker.setCreatedBy(cursor.getLong(cursor.getColumnIndex("createdByID")));
					leaveTracker.setCreatedOn(cursor.getLong(cursor.getColumnIndex("createdOnTime")));
					leaveTracker.setFromDate(cursor.getLong(cursor.getColumnIndex("fromDate")));
					leaveTracker.setLeaveType(cursor.getString(cursor.getColumnIndex("leaveType")));
					leaveTracker.setModifiedBy(cursor.getLong(cursor.getColumnIndex("modifiedByID")));
					leaveTracker.setModifiedOn(cursor.getLong(cursor.getColumnIndex("modifiedOnTime")));
					leaveTracker.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
					leaveList.add(leaveTracker);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			cursor = null;
		}
		return leaveList;
	}

	/**
	 * Uses the same fromDate and userID key as update_LeaveRecord. The deleted count is only
	 * printed, and exceptions are printed rather than thrown.
	 */
	public void deleteLeave(long fromDate, long userId) {

		try {
			db = surveySqlHelper.getReadableDatabase();
			int val = db.delete("LeaveTracker", "fromDate = " + fromDate + " AND userID = " + userId, null);
			System.out.println("record deleted: " + val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
