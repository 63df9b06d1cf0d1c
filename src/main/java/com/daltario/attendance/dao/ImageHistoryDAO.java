/*
 * Records captured files in AVPTRecordTable. insetValues adds a row with the syncFlag given by the
 * caller and a page count. The query methods return rows of avptType 3 that still have syncFlag 0,
 * filtered by question, audit, page or object id, and map nine columns into AVPTUploadDTO objects.
 * updateImageSyncType sets syncFlag to 1 by uuid, which drops those rows from every query, and
 * deletedImageFile removes them. The db handle, the cursor and the result list are instance fields
 * that each call replaces.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.ImagesHistoryDTO;

import java.util.ArrayList;

public class ImageHistoryDAO
{
	
	private SQLOpenHelper _dbHelper;
	private SQLiteDatabase db;
	/**
	 * Each query method replaces this with a new list before it runs the query, so a list handed
	 * out earlier is not changed by later calls. If opening the database throws first, the method
	 * returns the previous list, or null on the first call.
	 */
	private ArrayList<AVPTUploadDTO> imgList = null;
	private Cursor c = null;
	
	public ImageHistoryDAO(Context context)
	{
		// A new helper is made for each DAO, whereas GeoLocationDAO takes its helper from
		// getInstance.
		_dbHelper = new SQLOpenHelper(context);
	}

	/**
	 * Returns the id of the new row, or -1 if anything threw. pagecount is stored in pageCount,
	 * the column that getImageData matches on.
	 */
	public long insetValues(ImagesHistoryDTO imagList, int pagecount) 
	{
		long _val = -1;
		try 
		{
			db = _dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("filename", imagList.getFilename());
			// The flag comes from the DTO rather than being forced to 0, and a row shows up in the
			// query methods only if this value is 0.
			cv.put("syncFlag", imagList.getSync_flag());// syncflag
			cv.put("createdbyid", imagList.getCreatedbyid());
			// The file path goes into imageLinkURL and is read back as FilePath by the query
			// methods and by getfile_Name.
			cv.put("imageLinkURL", imagList.getFilePath());// image link
															// imagelinkurl
			cv.put("modifiedbyid", imagList.getModifiedbyid());// modifiedbyid
			cv.put("objectid", imagList.getObjectid());// objectid
			cv.put("totalfilesize", imagList.getTotalfilesize());// totalfilesize
			cv.put("uuid", imagList.getUuid());// uuid
			cv.put("timestamp", imagList.getTimestamp());// timestamp
			cv.put("filemimetype", imagList.getFileMIMEtype());// filemimetype
			cv.put("objecttype", imagList.getObjecttype());// objecttype
			cv.put("deviceId", imagList.getDeviceId());// deviceid
			cv.put("avptType", imagList.getAvptType());
			cv.put("avptAuditId", imagList.getAuditId()); // audit Id
			cv.put("avptQuestionId", imagList.getQuestionId());// Question id
			cv.put("pageCount", pagecount);// page Count
			System.out.println("ImageValues inserted");
			_val = db.insert("AVPTRecordTable", null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		} finally 
		{
			if (db != null)
				db.close();
		}

		return _val;
	}

	
	/**
	 * Selects the unsynced type 3 rows stored with question id 0. Only nine columns are copied, so
	 * syncFlag, the audit id, the question id and the page count are not carried into the DTOs.
	 */
	public ArrayList<AVPTUploadDTO> getUnsyncImageData() 
	{
		try 
		{
			db = _dbHelper.getReadableDatabase();
			imgList = new ArrayList<AVPTUploadDTO>();

			String sql = "select * from AVPTRecordTable where syncFlag =0 and avptType =3 and avptQuestionId=0";
			c = db.rawQuery(sql, null);
			if (c != null)
			{
				if (c.moveToFirst()) {
					do {
						AVPTUploadDTO imgDTO = new AVPTUploadDTO();
						imgDTO.setFilename(c.getString(c.getColumnIndex("filename")));
						imgDTO.setFilemimetype(c.getString(c.getColumnIndex("filemimetype")));
						imgDTO.setObjectid(c.getString(c.getColumnIndex("objectid")));
						imgDTO.setObjecttype(c.getString(c.getColumnIndex("objecttype")));
						imgDTO.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
						imgDTO.setTotalfilesize(c.getLong(c.getColumnIndex("totalfilesize")));
						imgDTO.setUuid(c.getString(c.getColumnIndex("uuid")));
						imgDTO.setFilePath(c.getString(c.getColumnIndex("imageLinkURL")));
						imgDTO.setDeviceId(c.getLong(c.getColumnIndex("deviceId")));
						imgList.add(imgDTO);
					} while (c.moveToNext());
				}
			}

		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally
		{
			if (db != null)
				db.close();
			
			if(c!=null)
				c.close();
		}

		return imgList;
	}

	
	/**
	 * Narrows the rows to one question, audit, page and objectid. The three numbers are joined in
	 * as numeric literals, while uuid is bound as a parameter and compared with objectid. For
	 * example, 12, 5 and 2 give avptQuestionId=12 and avptAuditId=5 and pageCount=2 and
	 * objectid=?.
	 */
	public ArrayList<AVPTUploadDTO> getImageData(long questionID, long auditId, int pagecount,String uuid)
	{
		try
		{
			db = _dbHelper.getReadableDatabase();
			imgList = new ArrayList<AVPTUploadDTO>();

			String sql = "select * from AVPTRecordTable where syncFlag =0 and avptType =3 and avptQuestionId="
					+ questionID
					+ " and avptAuditId="
					+ auditId
					+ " and pageCount="
					+ pagecount
					+ " and objectid=?";

			c = db.rawQuery(sql, new String[] { uuid });
			if (c != null) {
				if (c.moveToFirst())
				{
					do
					{
						AVPTUploadDTO imgDTO = new AVPTUploadDTO();
						imgDTO.setFilename(c.getString(c.getColumnIndex("filename")));
						imgDTO.setFilemimetype(c.getString(c.getColumnIndex("filemimetype")));
						imgDTO.setObjectid(c.getString(c.getColumnIndex("objectid")));
						imgDTO.setObjecttype(c.getString(c.getColumnIndex("objecttype")));
						imgDTO.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
						imgDTO.setTotalfilesize(c.getLong(c.getColumnIndex("totalfilesize")));
						imgDTO.setUuid(c.getString(c.getColumnIndex("uuid")));
						imgDTO.setFilePath(c.getString(c.getColumnIndex("imageLinkURL")));
						imgDTO.setDeviceId(c.getLong(c.getColumnIndex("deviceId")));
						imgList.add(imgDTO);
					} while (c.moveToNext());
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally 
		{
			if (db != null)
				db.close();
			if(c!=null)
				c.close();
		}

		return imgList;
	}
	
	/**
	 * Sets syncFlag to 1 on every row with this uuid, so those rows leave every query method but
	 * stay in the table.
	 */
	public void updateImageSyncType(String uuid) 
	{
		try
		{
			db = _dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("syncFlag", 1);
			String where = new String("uuid" + "=?");
			// When uuid is null, String.valueOf returns the text null, so only rows whose uuid
			// holds that literal text would be updated.
			String[] whereArgs = { String.valueOf(uuid) };
			// update returns the count of changed rows, which is what gets printed here, not a row
			// id.
			long rowId = db.update("AVPTRecordTable", values, where, whereArgs);
			System.out.println("RowID: " + rowId);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * Opens a readable connection on the db field. Returns imageLinkURL from the
	 * first matching row, or null when no row matches or the query throws.
	 */
	public String getfile_Name(String uuid)

	{
		String filename = null;

		try

		{
			String query = "Select imageLinkURL from AVPTRecordTable where uuid=?";
			System.out.println("query "+query);
			db = _dbHelper.getReadableDatabase();
			Cursor c = db.rawQuery(query, new String[] { uuid });
			// When several rows share the uuid, only the first row's value is returned.
			if (c.moveToFirst())
			{

				filename = c.getString(c.getColumnIndex("imageLinkURL"));
			}
			c.close();
			System.out.println("filename: "+filename);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return filename;

	}
	
	/**
	 * Uses the same mapping as getUnsyncImageData, but filters on objectid instead of question id
	 * 0, so rows of any question that belong to the object are returned.
	 */
	public ArrayList<AVPTUploadDTO> getImageDataForTicket(String objectUuid) 
	{
		try 
		{
			db = _dbHelper.getReadableDatabase();
			imgList = new ArrayList<AVPTUploadDTO>();

			String sql = "select * from AVPTRecordTable where syncFlag =0 and avptType =3 and objectid = ?";
			c = db.rawQuery(sql, new String[] { objectUuid });
			if (c != null)
			{
				if (c.moveToFirst()) {
					do {
						AVPTUploadDTO imgDTO = new AVPTUploadDTO();
						imgDTO.setFilename(c.getString(c.getColumnIndex("filename")));
						imgDTO.setFilemimetype(c.getString(c.getColumnIndex("filemimetype")));
						imgDTO.setObjectid(c.getString(c.getColumnIndex("objectid")));
						imgDTO.setObjecttype(c.getString(c.getColumnIndex("objecttype")));
						imgDTO.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
						imgDTO.setTotalfilesize(c.getLong(c.getColumnIndex("totalfilesize")));
						imgDTO.setUuid(c.getString(c.getColumnIndex("uuid")));
						imgDTO.setFilePath(c.getString(c.getColumnIndex("imageLinkURL")));
						imgDTO.setDeviceId(c.getLong(c.getColumnIndex("deviceId")));
						imgList.add(imgDTO);
					} while (c.moveToNext());
				}
			}

		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally
		{
			if (db != null)
				db.close();
			
			if(c!=null)
				c.close();
		}

		return imgList;
	}
	
	/**
	 * Deletes every row with this uuid. This method has no try block, so a failure to open the
	 * database or to delete reaches the caller. It changes only the table and does nothing to any
	 * file on disk.
	 */
	public void deletedImageFile(String uuid) {

		db = _dbHelper.getWritableDatabase();
		String where = new String("uuid" + "=?");
		String[] whereArgs = { String.valueOf(uuid) };
		long rowId = db.delete("AVPTRecordTable", where, whereArgs);
		System.out.println("image deleted rowid: " + rowId);
		db.close();
		
	}
}
