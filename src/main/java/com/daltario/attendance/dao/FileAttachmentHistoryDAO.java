/*
 * Keeps a local record of attached files in AVPTRecordTable and reads back the ones not yet
 * uploaded as AVPTUploadDTO objects. insertFileAttachmentRecord stores a row with syncFlag 0. The
 * three readers select syncFlag 0 rows of avptType 4, each narrowed by a different column.
 * updateFileSyncType sets syncFlag to 1 by uuid so the file drops out of those reads, and
 * deletedFile removes the row. The list, DTO, cursor and database are instance fields reassigned
 * on each call, so one instance should not serve overlapping calls.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.FileAttachmentHistoryDTO;

import java.util.ArrayList;

public class FileAttachmentHistoryDAO {


	private SQLOpenHelper _dbHelper;
	private SQLiteDatabase db;
	private Cursor c = null;
	/**
	 * Each reader replaces this with a new list before filling it. A list returned by an earlier
	 * call therefore keeps its contents when a later call runs.
	 */
	ArrayList<AVPTUploadDTO> fileAttachList = new ArrayList<AVPTUploadDTO>();
	private  AVPTUploadDTO fileAttachDTO = null;

	public FileAttachmentHistoryDAO(Context context) {

		// Builds its own helper from the context instead of calling getInstance.
		_dbHelper= new SQLOpenHelper(context);
	}

	/**
	 * Returns the new row id. It returns -1 when insert reports failure or when any step throws.
	 * syncFlag is always stored as 0, so a new row is visible to the readers until
	 * updateFileSyncType runs.
	 */
	public long insertFileAttachmentRecord(FileAttachmentHistoryDTO file) {
		long inserted = -1;
		try {
			db = _dbHelper.getWritableDatabase();

			ContentValues cv = new ContentValues();

			cv.put("filename", file.getFileName());
			cv.put("imageLinkURL", file.getFilePath());
			cv.put("deviceId", file.getDeviceId());
			cv.put("filemimetype",file.getFilemimetype());
			cv.put("objectid", file.getObjectid());
			cv.put("objecttype", file.getObjecttype());
			cv.put("totalfilesize", file.getTotalfilesize());
			cv.put("timestamp", file.getTimestamp());
			cv.put("uuid", file.getUuid());
			cv.put("syncFlag", 0);
			
			cv.put("avptType", file.getAvptType());
			cv.put("avptAuditId", file.getAuditId());
			cv.put("avptQuestionId", file.getQuestionId());

			inserted = db.insert("AVPTRecordTable",
					null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if (db != null) {
				db.close();
			}

		}
		return inserted;

	}
	/**
	 * Returns unsynced type-4 attachments whose avptQuestionId is 0.
	 */
	public ArrayList<AVPTUploadDTO> getAllFileAttached(int val)
	{
		fileAttachList = new ArrayList<AVPTUploadDTO>();
		try
		{
			db = _dbHelper.getReadableDatabase();
			String sql = "Select * from AVPTRecordTable where syncFlag =0"
					+ " and avptType =4"
					+ " and avptQuestionId=0";
			c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst())
			{
				do
				{
					fileAttachDTO = new AVPTUploadDTO();
					fileAttachDTO.setFilename(c.getString(c
							.getColumnIndex("filename")));
					fileAttachDTO.setFilePath(c.getString(c
							.getColumnIndex("imageLinkURL")));
					// deviceId is read as text and parsed. A null or non-numeric value makes
					// Long.valueOf throw, and the catch then returns only the rows added before
					// that row.
					fileAttachDTO.setDeviceId(Long.valueOf(c.getString(c
							.getColumnIndex("deviceId"))));
					fileAttachDTO.setFilemimetype(c.getString(c
							.getColumnIndex("filemimetype")));
					fileAttachDTO.setObjectid(c.getString(c
							.getColumnIndex("objectid")));
					fileAttachDTO.setObjecttype(c.getString(c
							.getColumnIndex("objecttype")));
					fileAttachDTO.setTotalfilesize(c.getLong(c
							.getColumnIndex("totalfilesize")));
					fileAttachDTO.setTimestamp(c.getLong(c
							.getColumnIndex("timestamp")));
					fileAttachDTO.setUuid(c.getString(c
							.getColumnIndex("uuid")));

					fileAttachList.add(fileAttachDTO);
				} while (c.moveToNext());
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			// The database is closed before the cursor that was read from it, and the cursor field
			// is then cleared.
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			c = null;
		}
		return fileAttachList;
	}

	/**
	 * Narrows the unsynced type-4 rows to one question and one audit. Both ids are appended to the
	 * SQL as numeric literals.
	 */
	public ArrayList<AVPTUploadDTO> get_AVPT_FileAttached(long questionId,long auditId)
	{
		fileAttachList = new ArrayList<AVPTUploadDTO>();
		try
		{
			db = _dbHelper.getReadableDatabase();
			String sql = "Select * from AVPTRecordTable where syncFlag =0"
					+ " and avptType =4"
					+ " and avptQuestionId="+questionId
					+ " and avptAuditId="+auditId;
			c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst())
			{
				do
				{
					fileAttachDTO = new AVPTUploadDTO();
					fileAttachDTO.setFilename(c.getString(c
							.getColumnIndex("filename")));
					fileAttachDTO.setFilePath(c.getString(c
							.getColumnIndex("imageLinkURL")));
					fileAttachDTO.setDeviceId(Long.valueOf(c.getString(c
							.getColumnIndex("deviceId"))));
					fileAttachDTO.setFilemimetype(c.getString(c
							.getColumnIndex("filemimetype")));
					fileAttachDTO.setObjectid(c.getString(c
							.getColumnIndex("objectid")));
					fileAttachDTO.setObjecttype(c.getString(c
							.getColumnIndex("objecttype")));
					fileAttachDTO.setTotalfilesize(c.getLong(c
							.getColumnIndex("totalfilesize")));
					fileAttachDTO.setTimestamp(c.getLong(c
							.getColumnIndex("timestamp")));
					fileAttachDTO.setUuid(c.getString(c
							.getColumnIndex("uuid")));

					fileAttachList.add(fileAttachDTO);
				} while (c.moveToNext());
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			c = null;
		}
		return fileAttachList;
	}

	/**
	 * Matches objectid against the uuid argument through a bound parameter. String.valueOf turns a
	 * null argument into the text "null", which then matches only rows holding that text.
	 */
	public ArrayList<AVPTUploadDTO> getFileAttachedForTicket(String uuid)
	{
		fileAttachList = new ArrayList<AVPTUploadDTO>();
		try 
		{
			db = _dbHelper.getReadableDatabase();
			String sql = "Select * from AVPTRecordTable"
					+ " where syncFlag =0" + " and "
					+ "avptType =4 and objectid = ?";
			c = db.rawQuery(sql, new String[]{String.valueOf(uuid)});
			if (c != null && c.moveToFirst()) 
			{
				do
				{
					fileAttachDTO = new AVPTUploadDTO();
					fileAttachDTO.setFilename(c.getString(c
							.getColumnIndex("filename")));
					fileAttachDTO.setFilePath(c.getString(c
							.getColumnIndex("imageLinkURL")));
					fileAttachDTO.setDeviceId(Long.valueOf(c.getString(c
							.getColumnIndex("deviceId"))));
					fileAttachDTO.setFilemimetype(c.getString(c
							.getColumnIndex("filemimetype")));
					fileAttachDTO.setObjectid(c.getString(c
							.getColumnIndex("objectid")));
					fileAttachDTO.setObjecttype(c.getString(c
							.getColumnIndex("objecttype")));
					fileAttachDTO.setTotalfilesize(c.getLong(c
							.getColumnIndex("totalfilesize")));
					fileAttachDTO.setTimestamp(c.getLong(c
							.getColumnIndex("timestamp")));
					fileAttachDTO.setUuid(c.getString(c
							.getColumnIndex("uuid")));
					fileAttachList.add(fileAttachDTO);
				} while (c.moveToNext());
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			c = null;
		}
		return fileAttachList;
	}

	/**
	 * Marks every row with this uuid as synced, which removes it from all three readers. Failures
	 * are printed and not reported to the caller.
	 */
	public void updateFileSyncType(String uuid) 
	{
		try 
		{
			db = _dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("syncFlag",
					1);

			String where = "uuid" + "=?";
			String[] whereArgs = {String.valueOf(uuid)};
			long rowId = db.update(
					"AVPTRecordTable", values,
					where, whereArgs);
			System.out.println("RowID: "+rowId);

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Deletes the rows with this uuid and prints the count. The database is left open, and
	 * exceptions reach the caller.
	 */
	public void deletedFile(String uuid)
	{
		db = _dbHelper.getWritableDatabase();
		String where = "uuid" + "=?";
		String[] whereArgs = {String.valueOf(uuid)};
		long rowId = db.delete(
				"AVPTRecordTable", where,
				whereArgs);
		System.out.println("deleted rowid: "+rowId);
	}
}
