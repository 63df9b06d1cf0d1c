/*
 * Records task status changes in the Task_status_change table for later pickup.
 * insert_task_status_change writes one row with the caller's sync value, get_unsyncTask returns
 * rows whose sync is 0, and deleteValue removes rows by task id once they are handled. All three
 * methods use the single database handle obtained in the constructor from a new SQLOpenHelper, and
 * none of them closes it.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.Task_Status_Change_DTO;

import java.util.ArrayList;

public class Task_status_chane_DAO {

	private SQLOpenHelper task_sqlite_helper;
	private SQLiteDatabase db;

	Task_Status_Change_DTO task_status_DTO = new Task_Status_Change_DTO();

	public Task_status_chane_DAO(Context context) {
		task_sqlite_helper = new SQLOpenHelper(context);
		db = task_sqlite_helper.getDatabase();
	}

	/**
	 * The sync column is copied from the DTO, so the row appears in get_unsyncTask only if the
	 * caller set sync to 0. Insert errors are not reported, because the returned row id is
	 * ignored.
	 */
	public void insert_task_status_change(Task_Status_Change_DTO task_status_DTO) {
		ContentValues cv = new ContentValues();
		cv.put("task_id", task_status_DTO.getTask_id());
		cv.put("assign_userid", task_status_DTO.getTask_assign_id());
		cv.put("assign_gp_id", task_status_DTO.getTask_gp_id());
		cv.put("assign_role_id", task_status_DTO.getTask_role_id());
		cv.put("reply_text", task_status_DTO.getReply_text());
		cv.put("timestamp", task_status_DTO.getTimestamp());
		cv.put("task_status", task_status_DTO.getStatus());
		cv.put("device_id", task_status_DTO.getDevice_id());
		cv.put("sync", task_status_DTO.getSync());
		cv.put("task_uuid", task_status_DTO.getTask_uuid());
		db.insert("Task_status_change", null, cv);
		System.out.println("task status change inserted  = " + task_status_DTO.getTask_id());

	}

	/**
	 * Reads each pending row into a new DTO and closes the cursor after the loop. An empty list
	 * means no row has sync 0.
	 */
	public ArrayList<Task_Status_Change_DTO> get_unsyncTask() {
		ArrayList<Task_Status_Change_DTO> task_status_List = new ArrayList<Task_Status_Change_DTO>();
		String query = "SELECT * FROM Task_status_change WHERE sync=0;";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Task_Status_Change_DTO task_status_DTO = new Task_Status_Change_DTO();
				task_status_DTO.setTask_id(cursor.getLong(cursor.getColumnIndex("task_id")));
				task_status_DTO.setTask_assign_id(cursor.getLong(cursor.getColumnIndex("assign_userid")));
				task_status_DTO.setTask_role_id(cursor.getLong(cursor.getColumnIndex("assign_role_id")));
				task_status_DTO.setTask_gp_id(cursor.getLong(cursor.getColumnIndex("assign_gp_id")));
				task_status_DTO.setReply_text(cursor.getString(cursor.getColumnIndex("reply_text")));
				task_status_DTO.setStatus(cursor.getInt(cursor.getColumnIndex("task_status")));
				task_status_DTO.setTask_uuid(cursor.getString(cursor.getColumnIndex("task_uuid")));
				task_status_DTO.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
				task_status_DTO.setDevice_id(cursor.getLong(cursor.getColumnIndex("device_id")));
				task_status_DTO.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));

				task_status_List.add(task_status_DTO);
			} while (cursor.moveToNext());
		}
		if (cursor != null) cursor.close();
		System.out.println("task_status_List " + task_status_List.size());

		return task_status_List;

	}

	/**
	 * Deletes every row whose task_id equals the argument and returns that count, or -1 if the
	 * delete threw.
	 */
	public int deleteValue(long timest) {
		int val = -1;
		try {
			val = db.delete("Task_status_change", "task_id=" + timest, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

}
