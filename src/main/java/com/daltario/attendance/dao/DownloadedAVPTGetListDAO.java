/*
 * Reads and empties DownloadedAVPTRecordsTable through this class's own SQLOpenHelper. Each method
 * opens a database handle and closes it in its finally block, so no open handle is kept between
 * calls.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AVPTGetMediaListDTO;

import java.util.ArrayList;

public class DownloadedAVPTGetListDAO {
	
	private SQLiteDatabase db = null;
	private SQLOpenHelper _dbAdapter = null;
	private Cursor c = null;
	
	/**
	 * Creates a new helper instead of using SQLOpenHelper.getInstance, so this DAO does not share
	 * the handle used by other DAOs.
	 */
	public DownloadedAVPTGetListDAO(Context contestClass) {
		_dbAdapter = new SQLOpenHelper(contestClass);		
	}


	/**
	 * this method used to get all downloaded AVPT records
	 * @return
	 */
	public ArrayList<AVPTGetMediaListDTO> getallRecords() {		
		
		ArrayList<AVPTGetMediaListDTO> avptList= new ArrayList<AVPTGetMediaListDTO>();
		
		try {
			// The database and cursor are stored in fields, so calls on one instance overwrite
			// each other's handles.
			db= _dbAdapter.getReadableDatabase();					
			
			String	selectQuery = "Select * from DownloadedAVPTRecordsTable";
			
			c = db.rawQuery(selectQuery, null);

			if (c != null) {
				if (c.moveToFirst()) {					
					do {						
						
						AVPTGetMediaListDTO avptGetMediaListDTO = new AVPTGetMediaListDTO();
						
						avptGetMediaListDTO.setFile_filename(c.getString(c
								.getColumnIndex("file_filename")));

						avptGetMediaListDTO.setFile_filesize(c.getInt(c
								.getColumnIndex("file_filesize")));

						avptGetMediaListDTO.setFile_url(c.getString(c
								.getColumnIndex("file_url")));

						avptGetMediaListDTO.setObjectid(c.getLong(c
								.getColumnIndex("objectid")));

						avptGetMediaListDTO.setObjecttype(c.getString(c
								.getColumnIndex("objecttype")));
						
						// fileType is stored as an integer and handed to the DTO as its decimal
						// string, for example 3 becomes "3".
						avptGetMediaListDTO.setContentType(String.valueOf(c.getInt(c
								.getColumnIndex("fileType"))));
						
						avptList.add(avptGetMediaListDTO);	
						
					} while (c.moveToNext());
				} 
			} 
		} catch (Exception e) {
			// If reading fails, the exception is printed and the records built so far are
			// returned.
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		
		return avptList;
	}

	/**
	 * this method used to clear the whole data from table.
	 */
	public void clearTable() {
		db = _dbAdapter.getWritableDatabase();
		try {
			// A null where clause deletes every row. A failure is printed, not thrown, and the
			// handle is closed either way.
			db.delete("DownloadedAVPTRecordsTable", null, null);
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}
			
}
