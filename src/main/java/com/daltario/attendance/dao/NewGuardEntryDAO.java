/*
 * Saves personal-detail entries (name, date of birth, contact, height, weight and similar) into
 * NewGuardEntry and tracks whether each has been synced. insetValues writes one row, and
 * getunsyncEntry returns the rows whose sync is 0. changeStatus sets the sync column for rows
 * whose timestamp equals the given id, so the timestamp is the key that links a read row back to
 * its update. Every method takes a fresh handle from the helper and closes it in finally, and
 * exceptions are printed rather than thrown.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.NewGuardEntryDTO;

import java.util.ArrayList;

/**
 * Data Access Object for performing operations on NewGuardEntry table
 */
public class NewGuardEntryDAO {

	/**
	 * Overwritten at the start of each method with a new handle, which that method then closes.
	 */
	private SQLiteDatabase db;
	private SQLOpenHelper surveySqlHelper;

	public NewGuardEntryDAO(Context context) {

		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Purpose: Inserts values to the NewGuardEntry table
	 * 
	 * @param : newEvent
	 *            : NewGuardeEntryDTO
	 */
	public void insetValues(NewGuardEntryDTO newEvent) {
		try {
			db = surveySqlHelper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("client_id", newEvent.getClientID());
			cv.put("device_id", newEvent.getDeviceID());
			// Latitude and longitude are always stored as 0; no location is taken from the DTO.
			cv.put("latitude", 0);
			cv.put("longitude", 0);
			// A sync value of 0 makes this entry appear in getunsyncEntry.
			cv.put("sync", newEvent.getSyncStatus());
			cv.put("timestamp", newEvent.getTimestamp());
			cv.put("Address", newEvent.getUserAddress());
			cv.put("ContactNo", newEvent.getUserContactNo());
			cv.put("DOB", newEvent.getUserDOB());
			cv.put("FirstName", newEvent.getUserFirstName());
			cv.put("Gender", newEvent.getUserGender());
			cv.put("Height", newEvent.getUserHeight());
			cv.put("userid", newEvent.getUserID());
			cv.put("LastName", newEvent.getUserLastName());
			cv.put("title", newEvent.getUserTitle());
			cv.put("Weight", newEvent.getUserWeight());

			db.insert("NewGuardEntry", null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Purpose: update the sync status based on condition
	 * 
	 * @param : id
	 *            : long
	 * @param : statusSync
	 *            : int
	 */
	public long changeStatus(long id, int statusSync) {
		// This stays 0 on an exception; otherwise it is the number of rows whose timestamp
		// matched.
		long temp = 0;

		try {
			db = surveySqlHelper.getWritableDatabase();
			ContentValues v = new ContentValues();
			v.put("sync", statusSync);
			// The id is compared with timestamp, so changeStatus(1700, 1) sets sync to 1 on the
			// rows with timestamp 1700.
			temp = db.update("NewGuardEntry", v, "timestamp=" + id, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return temp;
	}

	/**
	 * Purpose: returns list of unsync new enteries from database
	 * 
	 * @return : eventLogList : ArrayList<NewGuardEntryDTO>
	 */
	public ArrayList<NewGuardEntryDTO> getunsyncEntry() {

		ArrayList<NewGuardEntryDTO> eventLogList = new ArrayList<NewGuardEntryDTO>();
		try {
			db = surveySqlHelper.getReadableDatabase();
			String query = "Select * from NewGuardEntry where sync =0 ";
			Cursor c = db.rawQuery(query, null);
			if (c != null) {
				if (c.moveToFirst()) {

					// Column indices are looked up once before the loop because they are the same
					// for every row.
					int uid = c.getColumnIndex("userid");
					int latitude = c.getColumnIndex("latitude");
					int longitude = c.getColumnIndex("longitude");
					int timestmp = c.getColumnIndex("timestamp");
					int deviceid = c.getColumnIndex("device_id");
					int clientId = c.getColumnIndex("client_id");

					int uAddress = c.getColumnIndex("Address");
					int uContact = c.getColumnIndex("ContactNo");
					int uDOB = c.getColumnIndex("DOB");
					int uFname = c.getColumnIndex("FirstName");
					int uLname = c.getColumnIndex("LastName");
					int uGender = c.getColumnIndex("Gender");
					int uHeight = c.getColumnIndex("Height");
					int uWeight = c.getColumnIndex("Weight");
					int uTitle = c.getColumnIndex("title");

					do {
						NewGuardEntryDTO event = new NewGuardEntryDTO();
						event.setClientID(c.getLong(clientId));
						event.setDeviceID(c.getLong(deviceid));
						event.setUserAddress(c.getString(uAddress));
						event.setUserContactNo(c.getString(uContact));
						event.setUserDOB(c.getString(uDOB));
						event.setUserFirstName(c.getString(uFname));
						event.setUserGender(c.getString(uGender));
						event.setUserHeight(c.getString(uHeight));
						event.setUserID(c.getLong(uid));
						event.setUserLastName(c.getString(uLname));
						event.setUserTitle(c.getString(uTitle));
						event.setUserWeight(c.getString(uWeight));
						// The timestamp is carried on the DTO so the caller can pass it back to
						// changeStatus after a successful sync.
						event.setTimestamp(c.getLong(timestmp));
						eventLogList.add(event);
					} while (c.moveToNext());
				}
				c.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return eventLogList;
	}
}
