/*
 * Stores and reads captured media records in AVPTRecordTable. A file starts with syncFlag 0 when
 * insertVideoRecord writes it. The three read methods return only rows with syncFlag 0, filtered
 * by avptType and by the question, audit or object ids. updateVideoSyncType then sets syncFlag to
 * 1, which drops the row from every later read. The cursor, the attachment list and the current
 * DTO are instance fields that each call replaces.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.VideoHistoryDTO;

import java.util.ArrayList;

public class VideoHistoryDAO {

	private SQLOpenHelper _dbAdapter;
	private SQLiteDatabase db = null;
	private Cursor c = null;
	ArrayList<AVPTUploadDTO> videoAttachList = new ArrayList<AVPTUploadDTO>();
	private AVPTUploadDTO avptDTO = null;
	
	
	/**
	 * 
	 * Parameterized constructor of VideoHistoryDAO
	 * 
	 */
	public VideoHistoryDAO(Context _context) {
		// This helper is a new instance, not the shared one from getInstance that the other DAOs
		// use.
		_dbAdapter = new SQLOpenHelper(_context);
	}

	
	/**
	 * 
	 * Insert the captured Video Details into DB
	 * 
	 */
	public long insertVideoRecord(VideoHistoryDTO videoDto) {
		// The result stays 0 if an exception is thrown before the insert. Otherwise it is the
		// value db.insert returns, which Android sets to -1 when the insert fails.
		long row_id = 0;
		try {

			db = _dbAdapter.getWritableDatabase();
			ContentValues cv = new ContentValues();
			System.out.println("name " + videoDto.getVideoFileName());
			System.out.println(" path " + videoDto.getVideoFilePath());
			cv.put("filename", videoDto.getVideoFileName());
			cv.put("syncFlag", videoDto.getSync_flag());
			// The file path is stored in the imageLinkURL column, and the read methods take it
			// back from there.
			cv.put("imageLinkURL", videoDto.getVideoFilePath());
			cv.put("modifiedbyid", videoDto.getModifiedbyid());
			cv.put("objectid", videoDto.getObjectid());
			cv.put("totalfilesize", videoDto.getTotalfilesize());
			cv.put("uuid", videoDto.getUuid());
			cv.put("timestamp", videoDto.getTimestamp());
			cv.put("filemimetype", videoDto.getFilemimetype());
			cv.put("objecttype", videoDto.getObjecttype());
			cv.put("deviceId", videoDto.getDeviceId());
			cv.put("avptType", videoDto.getAvptType());
			// The audit and question ids go into avptAuditId and avptQuestionId, which the read
			// queries filter on.
			cv.put("avptAuditId", videoDto.getAuditId());
			cv.put("avptQuestionId", videoDto.getQuestionid());
			row_id = db.insert("AVPTRecordTable", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return row_id;
	}

	
	/**
	 * 
	 * Get all the Video Details from DB
	 * 
	 */
	public ArrayList<VideoHistoryDTO> getAllVideoRecords(long questionId,
			long auditId, String videoUUID) {

		ArrayList<VideoHistoryDTO> videoList = new ArrayList<VideoHistoryDTO>();

		try {
			db = _dbAdapter.getReadableDatabase();
			// Returns only unsynced type 2 rows for one question and audit. The two ids are
			// numbers written straight into the SQL, while objectid is bound as a parameter.
			String sql = "select * from AVPTRecordTable where syncFlag =0 and avptType =2 and avptQuestionId="
					+ questionId + " and avptAuditId=" + auditId
					+ " and objectid=?";
			System.out.println("Video List SQL: " + sql);
			// String.valueOf turns a null UUID into the text "null", which then matches only an
			// objectid stored as that text.
			c = db.rawQuery(sql, new String[] { String.valueOf(videoUUID) });
			if (c != null && c.moveToFirst()) {
				do {
					// The arguments must keep the order of the VideoHistoryDTO constructor's
					// parameters. The audit and question ids are read back as int.
					VideoHistoryDTO imgDTO = new VideoHistoryDTO(c.
							getString(c.getColumnIndex("imageLinkURL")),
							c.getString(c.getColumnIndex("filename")),
							c.getString(c.getColumnIndex("uuid")), c.
							getInt(c.getColumnIndex("syncFlag")), c.
							getString(c.getColumnIndex("objectid")),
							c.getLong(c.getColumnIndex("totalfilesize")),
							c.getLong(c.getColumnIndex("timestamp")),
							c.getString(c.getColumnIndex("objecttype")),
							c.getString(c.getColumnIndex("filemimetype")),
							c.getLong(c.getColumnIndex("deviceId")),
							c.getInt(c.getColumnIndex("avptType")),
							c.getInt(c.getColumnIndex("avptAuditId")),
							c.getInt(c.getColumnIndex("avptQuestionId")));

					System.out.println(" file path dao "
							+ c.getString(c.getColumnIndex("imageLinkURL")));
					videoList.add(imgDTO);
				} while (c.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}

		return videoList;
	}

	
	/**
	 * 
	 * Get all the Video Details from DB
	 * 
	 */
	public ArrayList<AVPTUploadDTO> getAllVideoAttached() {

		videoAttachList = new ArrayList<AVPTUploadDTO>();

		try {
			db = _dbAdapter.getReadableDatabase();
			// Type 2 rows with avptQuestionId 0 are the unsynced videos that belong to no
			// question.
			String sql = "Select * from AVPTRecordTable where syncFlag =0 and avptType =2 and avptQuestionId=0";
			c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				do {
					avptDTO = new AVPTUploadDTO();
					avptDTO.setFilename(c.getString(c.
							getColumnIndex("filename")));
					avptDTO.setFilePath(c.
							getString(c.getColumnIndex("imageLinkURL")));
					// deviceId is read as text and parsed. A null or non-numeric value throws, the
					// loop ends in the catch, and only the earlier rows are returned.
					avptDTO.setDeviceId(Long.valueOf(c.getString(c.getColumnIndex("deviceId"))));
					avptDTO.setFilemimetype(c.getString(c.
							getColumnIndex("filemimetype")));
					avptDTO.setObjectid(c.getString(c.
							getColumnIndex("objectid")));
					avptDTO.setObjecttype(c.getString(c.
							getColumnIndex("objecttype")));
					avptDTO.setTotalfilesize(c.getLong(c.
							getColumnIndex("totalfilesize")));
					avptDTO.setTimestamp(c.getLong(c.
							getColumnIndex("timestamp")));
					avptDTO.setUuid(c.getString(c.getColumnIndex("uuid")));
					videoAttachList.add(avptDTO);
				} while (c.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			// Clearing the field keeps a closed cursor from being left on the instance.
			c = null;
		}

		return videoAttachList;
	}

	
	
	/**
	 * 
	 * Get the Video attached for ticket
	 * 
	 */
	public ArrayList<AVPTUploadDTO> getVideoAttachedForTicket(String uuid) {

		videoAttachList = new ArrayList<AVPTUploadDTO>();

		try {
			db = _dbAdapter.getReadableDatabase();
			// Same mapping as getAllVideoAttached, but for unsynced type 4 rows whose objectid
			// equals the given uuid.
			String sql = "Select * from AVPTRecordTable where syncFlag =0 and avptType =4 and objectid = ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(uuid) });
			if (c != null && c.moveToFirst()) {
				do {
					avptDTO = new AVPTUploadDTO();
					avptDTO.setFilename(c.getString(c.
							getColumnIndex("filename")));
					avptDTO.setFilePath(c.
							getString(c.getColumnIndex("imageLinkURL")));
					// A null or non-numeric deviceId throws here, and the list stops at the rows
					// before it.
					avptDTO.setDeviceId(Long.valueOf(c.getString(c.getColumnIndex("deviceId"))));
					avptDTO.setFilemimetype(c.getString(c.
							getColumnIndex("filemimetype")));
					avptDTO.setObjectid(c.getString
							(c.getColumnIndex("objectid")));
					avptDTO.setObjecttype(c.getString(c.
							getColumnIndex("objecttype")));
					avptDTO.setTotalfilesize(c.getLong(c.
							getColumnIndex("totalfilesize")));
					avptDTO.setTimestamp(c.getLong(c.
							getColumnIndex("timestamp")));
					avptDTO.setUuid(c.getString(c.getColumnIndex("uuid")));
					videoAttachList.add(avptDTO);
				} while (c.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
			c = null;
		}

		return videoAttachList;
	}

	
	/**
	 * 
	 * Update the Sync Type upon successful uploading
	 * 
	 */
	public void updateVideoSyncType(String uuid) {
		try {
			db = _dbAdapter.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Setting syncFlag to 1 removes the record from all three read queries. Every row with
			// this uuid is changed.
			values.put("syncFlag", 1);
			String strFilter = "uuid=?";
			String[] whereArgs = { String.valueOf(uuid) };
			long rowid = db.update("AVPTRecordTable", values, strFilter,
					whereArgs);
			// update returns the number of rows changed, not a row id.
			System.out.println("RowID: " + rowid);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	
	/**
	 * 
	 * Delete the captured Video from DB
	 * 
	 */
	public void deletedVideoFile(String uuid) {
		// This method has no try block, so an exception from opening the database or deleting
		// reaches the caller.
		db = _dbAdapter.getWritableDatabase();
		String strFilter = "uuid=?";
		String[] whereArgs = { String.valueOf(uuid) };
		// Deletes every row with this uuid and prints how many were removed.
		long rowid = db.delete("AVPTRecordTable", strFilter, whereArgs);
		System.out.println("video deleted rowid: " + rowid);
	}

}
