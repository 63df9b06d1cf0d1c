/*
 * Reads and updates AVPTRecordTable through one database handle taken from the SQLOpenHelper
 * singleton at construction and reused by every method. Rows with syncFlag 0 are gathered into
 * AVPTUploadDTO objects by getUnsync_AVPT_Data, and updateImageSyncType later sets syncFlag to 1
 * for a uuid. The counter methods count one audit's rows by avptType (1 to 4) and syncFlag,
 * deleteAVPT removes an audit's rows, and the isAVPT overloads and getfile_Name_Path answer single
 * lookups.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AVPTUploadDTO;

import java.util.ArrayList;

public class AVPT_DAO {

	private SQLiteDatabase db;
	private SQLOpenHelper avpt_sqlhelper;
	/**
	 * Replaced with a fresh list on every getUnsync_AVPT_Data call, so a list handed out earlier
	 * is not cleared by later calls.
	 */
	private ArrayList<AVPTUploadDTO> medialist = null;
	private Cursor c = null;

	public AVPT_DAO(Context ctx) {
		avpt_sqlhelper = SQLOpenHelper.getInstance(ctx);
		db = avpt_sqlhelper.getDatabase();
	}

	/**
	 * This method reads all unsynced records from SQLite and returns them in an
	 * ArrayList
	 * 
	 * @return list of unsynced records
	 */
	public ArrayList<AVPTUploadDTO> getUnsync_AVPT_Data() {
		// Returns an empty list, not null, when no row has syncFlag 0.
		medialist = new ArrayList<AVPTUploadDTO>();
		String sql = "select * from AVPTRecordTable where syncFlag =0 ";
		c = db.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					AVPTUploadDTO imgUplodDTO = new AVPTUploadDTO();
					imgUplodDTO.setFilename(c.getString(c
							.getColumnIndex("filename")));
					imgUplodDTO.setFilemimetype(c.getString(c
							.getColumnIndex("filemimetype")));
					imgUplodDTO.setObjectid(c.getString(c
							.getColumnIndex("objectid")));
					imgUplodDTO.setObjecttype(c.getString(c
							.getColumnIndex("objecttype")));
					imgUplodDTO.setTimestamp(c.getLong(c
							.getColumnIndex("timestamp")));
					imgUplodDTO.setTotalfilesize(c.getLong(c
							.getColumnIndex("totalfilesize")));
					imgUplodDTO.setUuid(c.getString(c.getColumnIndex("uuid")));
					// The DTO's file path comes from the imageLinkURL column, the same column
					// getfile_Name_Path reads.
					imgUplodDTO.setFilePath(c.getString(c
							.getColumnIndex("imageLinkURL")));

					imgUplodDTO.setDeviceId(c.getLong(c
							.getColumnIndex("deviceId")));

					imgUplodDTO.setAuditId(c.getLong(c
							.getColumnIndex("avptAuditId")));
					System.out.println(" file mime type "
							+ c.getString(c.getColumnIndex("filemimetype")));
					System.out.println(" byte count +"
							+ c.getLong(c.getColumnIndex("totalfilesize")));
					medialist.add(imgUplodDTO);
				} while (c.moveToNext());
			}

		}

		return medialist;
	}

	/**
	 * This method deletes the Audit record from SQLite DB
	 * 
	 * @param auditID
	 */
	public void deleteAVPT(long auditID) {
		try {
			// Removes every row whose avptAuditId matches; val is the number removed, 0 when none
			// match, and errors are printed rather than thrown.
			int val = db.delete("AVPTRecordTable", "avptAuditId = " + auditID, null);
			System.out.println("record deleted: "+val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UPDATE SYNC FLAG WHEN IMAGE WILL BE UPLOADED SUCCESSFULLY
	 * 
	 * @param uuid
	 */
	public void updateImageSyncType(String uuid) {
		ContentValues values = new ContentValues();
		values.put("syncFlag", 1);
		String where = "uuid=?";
		// uuid is bound as an argument; a null uuid becomes the text "null" through String.valueOf
		// and matches no row unless one holds that text.
		String whereArgs[] = { String.valueOf(uuid) };
		// val is the number of rows changed.
		long val = db.update("AVPTRecordTable", values, where, whereArgs);
		System.out.println("RowID: "+val);
	}

	/**
	 * Returns imageLinkURL of the first row with this uuid, or null when none matches or the query
	 * fails.
	 */
	public String getfile_Name_Path(String uuid) {
		String filename = null;
		try {
			String query = "Select imageLinkURL from AVPTRecordTable where uuid=?";

			System.out.println("query "+query);
			
			Cursor c = db.rawQuery(query, new String[] { String.valueOf(uuid) });
			if (c.moveToFirst()) {
				filename = c.getString(c.getColumnIndex("imageLinkURL"));
			}
			
			System.out.println("filename: "+filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filename;
	}

	/**
	 * Yields 1 when at least one row has this objectid and 0 otherwise; it never exceeds 1 because
	 * only the first row is checked.
	 */
	public int isAVPT(String obj_ID) {
		String query = "SELECT avptQuestionId FROM AVPTRecordTable WHERE objectid =?";
		
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(obj_ID) });
		
		int value = 0;
		if (null != c && c.moveToFirst())
		{
			value +=1;
		}
		
		return value;
		
	}
	
	/**
	 * Same 1-or-0 answer keyed on avptAuditId instead of objectid.
	 */
	public int isAVPT(long auditId) {
		String query = "SELECT avptQuestionId FROM AVPTRecordTable WHERE avptAuditId = "+auditId;
		
		Cursor c = db.rawQuery(query, null);
		
		int value = 0;
		if (null != c && c.moveToFirst())
		{
			value +=1;
		}
		
		return value;
	}
	
	
	/**
	 * Counters share one pattern: getCount over the audit's rows with a given avptType and
	 * syncFlag, 1 for success and 0 for failure. For audit 7 with three type-1 rows, two of them
	 * synced, this returns 2 and getAudioFailedCount returns 1.
	 */
	public int getAudioSuccessCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=1 AND syncFlag=1";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	public int getAudioFailedCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=1 AND syncFlag=0";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	
	
	/**
	 * Type 2 rows, split into success and failed by syncFlag as above.
	 */
	public int getVideoSuccessCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=2 AND syncFlag=1";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	public int getVideoFailedCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=2 AND syncFlag=0";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	
	
	/**
	 * Type 3 rows, counted the same way.
	 */
	public int getPictureSuccessCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=3 AND syncFlag=1";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	public int getPictureFailedCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=3 AND syncFlag=0";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	
	
	/**
	 * Type 4 rows; success plus failed equals all of the audit's type-4 rows only when syncFlag
	 * holds just 0 or 1.
	 */
	public int getFileSuccessCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=4 AND syncFlag=1";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	public int getFileFailedCount(long auditID)
	{
		int cnt=0;
		String countQuery = "SELECT  * FROM AVPTRecordTable where avptAuditId = "+auditID+" AND avptType=4 AND syncFlag=0";
        Cursor cursor = db.rawQuery(countQuery, null);
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
	}
	
	
}
