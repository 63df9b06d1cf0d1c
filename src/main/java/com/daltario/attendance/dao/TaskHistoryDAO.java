/*
 * Stores and reads reply history rows for tasks in the task_history table through an SQLOpenHelper
 * built from the given context. createTicketHistory inserts one row, getTaskHistoryById and
 * getReplyList read all rows for one task id, and clearTable empties the table. Each method opens
 * its own database handle and closes it in finally. The handle and cursor live in shared instance
 * fields that every call overwrites.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.TaskHistoryDTO;
import com.daltario.attendance.model.ReplyInfo;

import java.util.ArrayList;

public class TaskHistoryDAO {

	private SQLOpenHelper _dbAdapter;
	private SQLiteDatabase db = null;
	private Cursor cursor = null;

	public TaskHistoryDAO(Context _contex) {
		super();
		this._dbAdapter = new SQLOpenHelper(_contex);
	}

	/**
	 * Returns the new row id from insert, -1 when SQLite rejects the row, or 0 when an exception
	 * is thrown before the insert runs, such as when opening the database fails.
	 */
	public long createTicketHistory(TaskHistoryDTO tHistory) {
		long _id = 0;
		try {
			db = _dbAdapter.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("task_id", tHistory.getTodoid());
			cv.put("reply", tHistory.getReply());
			cv.put("createdbyid", tHistory.getCreatedbyid());
			cv.put("created_date", tHistory.getCreatedon());
			cv.put("modifiedbyid", tHistory.getModifiedbyid());
			cv.put("modified_date", tHistory.getModifiedon());

			_id = db.insert("task_history", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		System.out.println("TaskHistoryDTO created " + _id);
		return _id;
	}

	/**
	 * Builds one DTO per matching row, taking the task id from the argument rather than from the
	 * row. An empty list comes back when nothing matches or a query error is caught.
	 */
	public ArrayList<TaskHistoryDTO> getTaskHistoryById(long taskId) {
		ArrayList<TaskHistoryDTO> taskHistoryList = new ArrayList<TaskHistoryDTO>();
		try {
			db = _dbAdapter.getReadableDatabase();
			String query = "select * from task_history where task_id=" + taskId;
			System.out.println(query);
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					TaskHistoryDTO dto = new TaskHistoryDTO();
					dto.setTodoid(taskId);
					dto.setTodoreplyid(cursor.getLong(cursor.getColumnIndex("_id")));
					dto.setReply(cursor.getString(cursor.getColumnIndex("reply")));
					dto.setCreatedbyid(cursor.getLong(cursor.getColumnIndex("createdbyid")));
					dto.setCreatedon(cursor.getLong(cursor.getColumnIndex("created_date")));
					dto.setModifiedbyid(cursor.getLong(cursor.getColumnIndex("modifiedbyid")));
					dto.setModifiedon(cursor.getLong(cursor.getColumnIndex("modified_date")));
					taskHistoryList.add(dto);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (cursor != null)
				cursor.close();
		}
		return taskHistoryList;
	}

	/**
	 * Deletes every row because delete gets no where clause. An error while opening the database
	 * reaches the caller, since that call sits before the try.
	 */
	public void clearTable() {
		db = _dbAdapter.getWritableDatabase();
		try {
			db.delete("task_history", null, null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (db != null)
				db.close();			
		}
	}

	/**
	 * Reads the same rows as getTaskHistoryById, but each ReplyInfo carries only the row's _id.
	 */
	public ArrayList<ReplyInfo> getReplyList(long taskId) {
		ArrayList<ReplyInfo> replyList = new ArrayList<ReplyInfo>();
		try {
			db = _dbAdapter.getReadableDatabase();
			String query = "select * from task_history where task_id=" + taskId;
			System.out.println(query);
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					ReplyInfo dto = new ReplyInfo();
					dto.setReplyid(cursor.getLong(cursor.getColumnIndex("_id")));
					replyList.add(dto);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (cursor != null)
				cursor.close();
		}
		return replyList;
	}

}
