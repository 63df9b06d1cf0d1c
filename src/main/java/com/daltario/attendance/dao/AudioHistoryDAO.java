/*
 * Records audio attachments in the SQLite table AVPTRecordTable and reads them back, tracking
 * upload state in syncFlag: 0 when inserted, 1 once updateAudioSyncType marks a row by its uuid.
 * Each public method opens a database from this class's own SQLOpenHelper, stores it in the shared
 * db field and closes it in a finally block. Read methods also store their cursor in the shared c
 * field. getAllAudioRecords loads each file's bytes from the stored path through read and drops
 * rows whose file cannot be read.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.AudioHistoryDTO;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class AudioHistoryDAO {
	private SQLiteDatabase db = null;
	private SQLOpenHelper dbHelper;
	private Cursor c = null;

	public AudioHistoryDAO(Context context) {
		// Builds a new helper here instead of calling the getInstance used by AnswersDAO.
		dbHelper = new SQLOpenHelper(context);
	}

	/**
	 * Inserts an audio record.
	 * 
	 * @param aHistory
	 *            the record to store
	 * @return the row id, or 0 if the insert failed with an exception
	 */
	public long createAudioHistory(AVPTUploadDTO aHistory) {
		// Stays 0 only when an exception is thrown. SQLiteDatabase.insert returns -1 on failure
		// without throwing, so both 0 and -1 mean no row was stored.
		long inserted = 0;
		try {
			db = this.dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("filename", aHistory.getFilename());
			// A value of 0 marks the row as not yet synced, which is the value both read queries
			// filter on.
			cv.put("syncFlag", 0);
			// The file path is kept in the imageLinkURL column, and getAllAudioRecords opens the
			// file from that path.
			cv.put("imageLinkURL", aHistory.getFilePath());
			cv.put("objectid", aHistory.getObjectid());
			cv.put("totalfilesize",
					aHistory.getTotalfilesize());
			cv.put("uuid", aHistory.getUuid());
			cv.put("timestamp", aHistory.getTimestamp());
			cv.put("filemimetype",
					aHistory.getFilemimetype());
			cv.put("objecttype", aHistory.getObjecttype());
			cv.put("deviceId", aHistory.getDeviceId());
			
			// The type is always 1 here, matching the avptType = 1 filter in
			// getUnsyncAudioRecords.
			cv.put("avptType", 1);
			cv.put("avptAuditId", aHistory.getAuditId());
			// Rows stored with question id 0 are the ones getUnsyncAudioRecords selects.
			cv.put("avptQuestionId", aHistory.getQuestionId());

			inserted = db.insert("AVPTRecordTable", null, cv);
			if (inserted > 0)
				System.out.println("audio record inserted&&&&&&&&&&&&&&&");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		System.out.println("AVPTRecordTable AudioHistoryTable inserted "
				+ inserted);
		return inserted;
	}

	/**
	 * get all unsynced audio records of a question in an audit
	 */
	public ArrayList<AudioHistoryDTO> getAllAudioRecords(long questionId,long auditId) {
		ArrayList<AudioHistoryDTO> audioHistList = new ArrayList<AudioHistoryDTO>();
		try {
			db = this.dbHelper.getReadableDatabase();
			AudioHistoryDTO audioHistDTO;
			// This query has no avptType filter, so every unsynced row of that question and audit
			// is returned, whatever its type.
			String str = "Select * from AVPTRecordTable where syncFlag =0 and avptQuestionId="
					+ questionId + " and avptAuditId=" + auditId;
			c = db.rawQuery(str, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						audioHistDTO = new AudioHistoryDTO();
						audioHistDTO.setAudio_id(c.getLong(c
								.getColumnIndex("_id")));
						audioHistDTO
								.setDisplayName(c.getString(c
										.getColumnIndex("filename")));
						audioHistDTO.setCreated_date(c.getLong(c
								.getColumnIndex("timestamp")));
						audioHistDTO
								.setFilepath(c.getString(c
										.getColumnIndex("imageLinkURL")));
						File f = new File(
								c.getString(c
										.getColumnIndex("imageLinkURL")));
						// The whole file is loaded into memory for each row. If read throws, that
						// row is skipped and the loop goes on with the next one.
						try {
							byte[] bPicData = read(f);
							audioHistDTO.setData(bPicData);
							audioHistList.add(audioHistDTO);
						} catch (Exception readEx) {
							readEx.printStackTrace();
						}

					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return audioHistList;
	}

	public ArrayList<AVPTUploadDTO> getUnsyncAudioRecords() {
		ArrayList<AVPTUploadDTO> audioHistList = new ArrayList<AVPTUploadDTO>();
		try {
			db = this.dbHelper.getReadableDatabase();
			AVPTUploadDTO audioHistDTO;
			// Selects unsynced type-1 rows that have no question attached (avptQuestionId 0). Only
			// metadata and the path are copied; file bytes are not loaded here.
			String str = "Select * from AVPTRecordTable where syncFlag = 0 and avptType =1 and avptQuestionId =0";
			c = db.rawQuery(str, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						audioHistDTO = new AVPTUploadDTO();
						audioHistDTO.setDeviceId(c.getLong(c
								.getColumnIndex("deviceId")));
						
						audioHistDTO
						.setFilemimetype(c.getString(c
								.getColumnIndex("filemimetype")));
						
						audioHistDTO
								.setFilename(c.getString(c
										.getColumnIndex("filename")));
						audioHistDTO
						.setFilePath(c.getString(c
								.getColumnIndex("imageLinkURL")));
						
						audioHistDTO
						.setObjectid(c.getString(c
								.getColumnIndex("objectid")));
						audioHistDTO
						.setObjecttype(c.getString(c
								.getColumnIndex("objecttype")));
						audioHistDTO
						.setTimestamp(c.getLong(c
								.getColumnIndex("timestamp")));
						audioHistDTO
						.setTotalfilesize(c.getLong(c
								.getColumnIndex("totalfilesize")));
						audioHistDTO.setUuid(c.getString(c
								.getColumnIndex("uuid")));

						audioHistList.add(audioHistDTO);

					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return audioHistList;
	}

	/**
	 * Reads the whole file into one array sized from file.length(). Directories and files longer
	 * than Integer.MAX_VALUE bytes are rejected before any allocation happens.
	 */
	private byte[] read(File file) {
		if (file.isDirectory()) {
			throw new RuntimeException(
					"Unsupported operation, file "
							+ file.getAbsolutePath() + " is a directory");
		}
		if (file.length() > Integer.MAX_VALUE) {
			throw new RuntimeException(
					"Unsupported operation, file "
							+ file.getAbsolutePath()
							+ " is too big");
		}
		Throwable pending = null;
		FileInputStream ios = null;
		// A missing file has length 0, so the buffer is empty, and FileInputStream then throws;
		// that exception becomes the pending one.
		byte[] buffer = new byte[(int) file.length()];
		try {
			ios = new FileInputStream(file);
			ios.read(buffer);
		} catch (Exception ex) {
			pending = new RuntimeException("Exception occured on reading file "
					+ file.getAbsolutePath(), ex);
		} finally {
			if (ios != null) {
				try {
					ios.close();
				} catch (Exception e) {
					// a read failure takes precedence over a close failure
					if (pending == null)
						pending = new RuntimeException("Exception occured on closing file"
								+ file.getAbsolutePath(), e);
				}
			}
			// The pending RuntimeException is wrapped once more, so callers receive a
			// RuntimeException whose cause is the one built above.
			if (pending != null)
				throw new RuntimeException(pending);
		}
		return buffer;
	}

	/**
	 * Deletes the single row whose _id matches, which is the id getAllAudioRecords stores as
	 * audio_id. val is 0 when no row has that id.
	 */
	public void deleteQuery(long id) {
		db = this.dbHelper.getReadableDatabase();
		try {
			int val = db.delete("AVPTRecordTable", "_id = " + id,
					null);
			System.out.println("Audio record deleted: " + val);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}

	}

	public void updateAudioSyncType(String uuid) {
		try {
			db = this.dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Setting syncFlag to 1 removes the matching rows from both syncFlag = 0 queries.
			// Every row with the given uuid is updated.
			cv.put("syncFlag", 1);

			String where = "uuid=?";
			String whereArgument[] = new String[] { String.valueOf(uuid) };
			// update returns the number of rows changed, not a row id.
			long rawid = db.update("AVPTRecordTable", cv, where,
					whereArgument);
			System.out.println("RowID: " + rawid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}

	}

}
