/*
 * Queues task log entries in the TaskLogTracker table and records whether each has been synced in
 * a flag column. insertValues always writes flag 0, getUnSyncTaskLog returns every row still at 0,
 * and update_taskLogRecord sets the flag to 1 for a ticket id. A caller therefore inserts, reads
 * the pending rows, and marks them once handled. The helper comes from SQLOpenHelper.getInstance,
 * and each method fetches a fresh handle into the shared db field instead of relying on the one
 * the constructor stores.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.TaskLogTrackerDTO;

import java.util.ArrayList;

public class TaskLogTrackerDAO {
	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;
	private Cursor cursor;

	public TaskLogTrackerDAO(Context context) {
		super();
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * There is no try block here, so failures propagate to the caller, and the row id returned by
	 * insert is discarded.
	 */
	public void insertValues(TaskLogTrackerDTO taskLogTracker) {
		db = surveySqlHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("deviceID", taskLogTracker.getDeviceid());
		cv.put("assignedtogroupid", taskLogTracker.getAssignedtogroupid());
		cv.put("assignedtoroleid", taskLogTracker.getAssignedtoroleid());
		cv.put("assignedtouserid", taskLogTracker.getAssignedtouserid());
		cv.put("comments", taskLogTracker.getComments());
		cv.put("FieldValue", taskLogTracker.getFieldValue());
		cv.put("lateRemark", taskLogTracker.getLateRemark());
		cv.put("status", taskLogTracker.getStatus());
		// New entries start unsynced so that getUnSyncTaskLog picks them up.
		cv.put("flag", 0);
		cv.put("ticketid", taskLogTracker.getTicketid());
		cv.put("timestamp", taskLogTracker.getTimestamp());
		cv.put("userID", taskLogTracker.getUserid());
		cv.put("uuid", taskLogTracker.getUuid());
		cv.put("workstatus", taskLogTracker.getWorkstatus());

		db.insert("TaskLogTracker", null, cv);

		System.out.println("inserted Task Log value");

	}

	/**
	 * Returns one DTO per row with flag 0, or an empty list when none are pending or a query error
	 * is caught. The cursor and database are closed afterwards, and the cursor field is reset to
	 * null.
	 */
	public ArrayList<TaskLogTrackerDTO> getUnSyncTaskLog() {
		ArrayList<TaskLogTrackerDTO> logList = new ArrayList<TaskLogTrackerDTO>();
		try {
			db = surveySqlHelper.getReadableDatabase();
			String query = "Select * from TaskLogTracker where flag = 0";

			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					TaskLogTrackerDTO taskLogTracker = new TaskLogTrackerDTO();
					taskLogTracker.setDeviceid(cursor.getLong(cursor.getColumnIndex("deviceID")));
					taskLogTracker.setUserid(cursor.getLong(cursor.getColumnIndex("userID")));
					// A stored group id of 0 or -1 both come back as -1, while any other value
					// passes through, so a stored 7 stays 7.
					if (cursor.getLong(cursor.getColumnIndex("assignedtogroupid")) == 0
							|| cursor.getLong(cursor.getColumnIndex("assignedtogroupid")) == -1)
						taskLogTracker.setAssignedtogroupid(-1);
					else
						taskLogTracker.setAssignedtogroupid(cursor.getLong(cursor.getColumnIndex("assignedtogroupid")));
					taskLogTracker.setAssignedtoroleid(cursor.getLong(cursor.getColumnIndex("assignedtoroleid")));
					taskLogTracker.setAssignedtouserid(cursor.getLong(cursor.getColumnIndex("assignedtouserid")));
					taskLogTracker.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					taskLogTracker.setFieldValue(cursor.getLong(cursor.getColumnIndex("FieldValue")));
					taskLogTracker.setLateRemark(cursor.getString(cursor.getColumnIndex("lateRemark")));
					taskLogTracker.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					taskLogTracker.setTicketid(cursor.getLong(cursor.getColumnIndex("ticketid")));
					taskLogTracker.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
					taskLogTracker.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
					taskLogTracker.setWorkstatus(cursor.getInt(cursor.getColumnIndex("workstatus")));

					System.out.println("TaskID: " + cursor.getLong(cursor.getColumnIndex("ticketid")));
					
					logList.add(taskLogTracker);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			cursor = null;
		}

		return logList;
	}

	/**
	 * Marks every row with this ticket id as synced and returns how many rows changed; 0 means no
	 * match or a caught error. The database handle is left open here.
	 */
	public int update_taskLogRecord(long taskid) {
		int rowEffected = 0;

		try {
			db = surveySqlHelper.getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("flag", 1);
			rowEffected = db.update("TaskLogTracker", cv, "ticketid=" + taskid, null);
			System.out.println("rowEffected: " + rowEffected);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowEffected;
	}

	
}
