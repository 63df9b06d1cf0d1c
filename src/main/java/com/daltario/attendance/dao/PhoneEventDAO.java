/*
 * Stores phone event records (position, timestamp, remark, battery and signal readings, device id)
 * in PhoneEventTable and reads back the ones still marked unsynced. Rows are written with syncflag
 * 0, which is what getunsyncPhoneEvent selects on, and deleteValue removes rows by their exact
 * timestamp. Every method takes a fresh handle from the shared SQLOpenHelper into the db field and
 * closes it in finally, so the handle obtained in the constructor is replaced on each call.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.PhoneEventsDTO;

import java.util.ArrayList;

public class PhoneEventDAO {
	private SQLiteDatabase db;
	private SQLOpenHelper surveySqlHelper;

	public PhoneEventDAO(Context ctx) {
		surveySqlHelper = SQLOpenHelper.getInstance(ctx);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Rows are only written when the remark is non-empty, so an empty remark is silently ignored.
	 * A null remark throws inside the try, so the error is printed and nothing is inserted.
	 */
	public void insetValues(PhoneEventsDTO phoneEvent) {
		try {
			db = surveySqlHelper.getWritableDatabase();
				if(phoneEvent.getRemark().length()>0)
				{
					ContentValues cv = new ContentValues();
					cv.put("userid", phoneEvent.getUserid());
					cv.put("latitude", phoneEvent.getLat());
					cv.put("longitude", phoneEvent.getLon());
					cv.put("timestamp", phoneEvent.getTimestamp());
					cv.put("Remarks", phoneEvent.getRemark());
					// New rows always start unsynced so they are picked up by getunsyncPhoneEvent.
					cv.put("syncflag", 0);
					cv.put("batteryLevel", phoneEvent.getBatterylevel());
					cv.put("signalStrength", phoneEvent.getSignalstrength());
					cv.put("deviceid", phoneEvent.getDeviceid());

					db.insert("PhoneEventTable", null, cv);
					System.out.println("Inserted Phone Event: "+phoneEvent.getRemark());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Delete the phone events with the given timestamp.
	 * 
	 * @param timest
	 * @return number of deleted rows, or -1 on error
	 */
	public int deleteValue(long timest) {
		int val = -1;
		try {
			db = surveySqlHelper.getWritableDatabase();
			// The timestamp is concatenated into the where clause, so every row sharing that exact
			// value is deleted, and zero is returned when none match.
			val = db.delete("PhoneEventTable", "timestamp=" + timest, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return val;
	}

	/**
	 * Get the phone events not yet synced.
	 * 
	 * @return list of unsynced phone events
	 */
	public ArrayList<PhoneEventsDTO> getunsyncPhoneEvent() {
		ArrayList<PhoneEventsDTO> phEventLogList = new ArrayList<PhoneEventsDTO>();
		try {
			db = surveySqlHelper.getReadableDatabase();
			Cursor c = db.rawQuery(
					"Select * from PhoneEventTable where syncFlag=0 ", null);
			if (c != null) {
				if (c.moveToFirst()) {
					// Column indexes are resolved once on the first row and reused for every later
					// row of the same cursor.
					int uid = c.getColumnIndex("userid");
					int lat = c.getColumnIndex("latitude");
					int lon = c.getColumnIndex("longitude");
					int remark  = c.getColumnIndex("Remarks");
					int timestmp = c.getColumnIndex("timestamp");
					int batteryLevel = c.getColumnIndex("batteryLevel");
					int signalStr = c.getColumnIndex("signalStrength");
					int deviceid = c.getColumnIndex("deviceid");
					do {
						PhoneEventsDTO phoneEvent = new PhoneEventsDTO();
						phoneEvent.setUserid(c.getLong(uid));
						phoneEvent.setLat(c.getDouble(lat));
						phoneEvent.setLon(c.getDouble(lon));
						phoneEvent.setRemark(c.getString(remark));
						phoneEvent.setEventType(c.getString(remark));
						phoneEvent.setTimestamp(c.getLong(timestmp));
						phoneEvent.setBatterylevel(c.getLong(batteryLevel));
						phoneEvent.setSignalstrength(c.getLong(signalStr));
						phoneEvent.setDeviceid(c.getLong(deviceid));
						System.out.println("I got values from database: "+c.getString(remark));
						phEventLogList.add(phoneEvent);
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
		// Any failure is only printed, so an empty list means either no unsynced rows or an error
		// partway through.
		return phEventLogList;
	}

}
