/*
 * Reads and writes rows of the tickets_history table through a SQLOpenHelper, turning each row
 * into a TicketHistoryDTO or a ReplyInfo. Each method opens its own database handle, stores it in
 * the db field and closes it in a finally block, so no handle stays open between calls. Failures
 * are caught and printed, so callers get 0, an empty list or a partly filled list instead of an
 * exception. The one case that can throw is clearTable, which opens the database before its try.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.TicketHistoryDTO;
import com.daltario.attendance.model.ReplyInfo;

import java.util.ArrayList;

public class TicketHistoryDAO {

	/**
	 * Created once in the constructor; every method asks it for a fresh database handle.
	 */
	private SQLOpenHelper _dbAdapter;

	private SQLiteDatabase db = null;
	private Cursor cursor = null;

	public TicketHistoryDAO(Context context) {
		_dbAdapter = new SQLOpenHelper(context);
	}

	public long createTicketHistory(TicketHistoryDTO tHistory) {
		long inserted = 0;
		try {
			db = _dbAdapter.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("ticket_id", tHistory.getTodoid());
			cv.put("reply", tHistory.getReply());
			cv.put("createdbyid", tHistory.getCreatedbyid());
			cv.put("created_date", tHistory.getCreatedon());
			cv.put("modifiedbyid", tHistory.getModifiedbyid());
			cv.put("modified_date", tHistory.getModifiedon());
			cv.put("uuid", tHistory.getUuid());
			// insert returns the new row id, or -1 when SQLite rejects the row; if an exception
			// comes before this line, inserted stays 0.
			inserted = db.insert("tickets_history", null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (db != null)
				db.close();
		}
		System.out.println("TicketHistoryDTO created " + inserted);
		return inserted;
	}

	public ArrayList<TicketHistoryDTO> getTicketHistoryById(long ticketId) {
		ArrayList<TicketHistoryDTO> ticketHistoryList = new ArrayList<TicketHistoryDTO>();
		try {
			db = _dbAdapter.getReadableDatabase();
			// ticketId is a long, so it is written into the SQL as a bare number, for example
			// where ticket_id=42.
			String sql = "select * from " + "tickets_history" + " where " + "ticket_id" + "=" + ticketId;
			System.out.println(sql);
			cursor = db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				do {

					TicketHistoryDTO ticketHistoryDTO = new TicketHistoryDTO();
					// The ticket id is taken from the argument rather than the row; the where
					// clause makes them equal.
					ticketHistoryDTO.setTodoid(ticketId);
					ticketHistoryDTO.setTodoreplyid(cursor.getLong(cursor.getColumnIndex("_id")));
					ticketHistoryDTO.setReply(cursor.getString(cursor.getColumnIndex("reply")));
					ticketHistoryDTO.setCreatedbyid(cursor.getLong(cursor.getColumnIndex("createdbyid")));
					ticketHistoryDTO.setCreatedon(cursor.getLong(cursor.getColumnIndex("created_date")));
					ticketHistoryDTO.setModifiedbyid(cursor.getLong(cursor.getColumnIndex("modifiedbyid")));
					ticketHistoryDTO.setModifiedon(cursor.getLong(cursor.getColumnIndex("modified_date")));
					ticketHistoryDTO.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
					ticketHistoryList.add(ticketHistoryDTO);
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

		return ticketHistoryList;
	}

	public ArrayList<ReplyInfo> getReplyList(long ticketId) {
		ArrayList<ReplyInfo> replyList = new ArrayList<ReplyInfo>();
		try {
			db = _dbAdapter.getReadableDatabase();
			String sql = "select * from " + "tickets_history"
					+ " where " + "ticket_id" + "=" + ticketId;
			System.out.println(sql);
			cursor = db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				do {

					// Only the row's _id is copied into each ReplyInfo; the other selected columns
					// are ignored.
					ReplyInfo replyInfo = new ReplyInfo();
					replyInfo.setReplyid(cursor.getLong(cursor
							.getColumnIndex("_id")));
					replyList.add(replyInfo);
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

	public void clearTable() {
		// Because this call sits outside the try, a failure to open the database reaches the
		// caller, while a failure in delete is only printed.
		db = _dbAdapter.getWritableDatabase();
		try {
			// A null where clause deletes every row of the table.
			db.delete("tickets_history", null, null);
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}

	}

}
