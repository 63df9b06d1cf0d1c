/*
 * Reads and resets per-user offset and modification values kept in the TicketTaskOffset table,
 * keyed by the userid column. getValues loads a whole row into a TicketTaskOffset, while five
 * getters each select a single column and return it as a long. updateTimestamp stamps the current
 * time and sets the four other value columns to zero for one user. Each method opens a handle,
 * stores it in the db field and closes it in finally. Errors are printed, not thrown.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.model.TicketTaskOffset;

public class TicketTaskOffsetDAO {
	private SQLOpenHelper _dbDbHelper;
	private SQLiteDatabase db = null;
	private Cursor cursor = null;
	
	public TicketTaskOffsetDAO(Context context) {
		_dbDbHelper = new SQLOpenHelper(context);
	}
	
	/**
	 * Returns null when no row matches the user or when an exception occurs before the first row
	 * is read.
	 */
	public TicketTaskOffset getValues(long uid) {
    	TicketTaskOffset ticketTaskOffset = null;
    	
    	try {
			db = _dbDbHelper.getReadableDatabase();
			// uid is a long, so it is written as a bare number, for example where userid = 42.
			String sql = "select * from TicketTaskOffset where userid = " + uid;
			Cursor c = db.rawQuery(sql, null);
			int modid, ticktModid, taskoff, ticketOff, updated, uid2;

			if ((c != null) && (c.moveToFirst())) {
				modid = c.getColumnIndex("modifiedon");
				ticktModid = c.getColumnIndex("modifiedonTicket");
				uid2 = c.getColumnIndex("userid");
				taskoff = c.getColumnIndex("taskoffset");
				ticketOff = c.getColumnIndex("ticketoffset");
				updated = c.getColumnIndex("updatedTimestamp");

				// Each row replaces the previous object, so if several rows share this userid, the
				// last one the cursor returns is kept.
				do {
					ticketTaskOffset = new TicketTaskOffset();
					ticketTaskOffset.setTicketModifiedOn(c.getLong(ticktModid));
					ticketTaskOffset.setModifiedon(c.getLong(modid));
					ticketTaskOffset.setTaskoffset(c.getLong(taskoff));
					ticketTaskOffset.setTicketoffset(c.getLong(ticketOff));
					ticketTaskOffset.setUpdatedOn(c.getLong(updated));
					ticketTaskOffset.setUserid(c.getLong(uid2));
				} while (c.moveToNext());
			}
			// The cursor is closed here, before the finally block closes the database.
			if (c != null)
				c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null)
				db.close();
			
		}
    	return ticketTaskOffset;
    }

	
	public long getTaskOffset(long uid) {
		// Stays 0 when no row matches, so a missing row and a stored 0 give the same result.
		long offsetValue = 0;
		try {
			db = _dbDbHelper.getReadableDatabase();
			String sql = "select taskoffset from TicketTaskOffset where userid = " + uid;
			Cursor c = db.rawQuery(sql, null);
			int ticketOffId;

			// Only the first matching row is read; any later rows for the same userid are ignored.
			if ((c != null) && (c.moveToFirst())) {
				ticketOffId = c.getColumnIndex("taskoffset");
				offsetValue = c.getLong(ticketOffId);

			}
			if (c != null)
				c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null)
				db.close();
			
		}

		return offsetValue;
	}
	
	/**
	 * Same steps as getTaskOffset, but reads the modifiedon column and returns 0 when no row
	 * matches.
	 */
	public long getOffsetModified(long uid) {
		long offsetValue = 0;
		try {
			db = _dbDbHelper.getReadableDatabase();
			String sql = "select modifiedon from TicketTaskOffset where userid = " + uid;
			Cursor c = db.rawQuery(sql, null);
			int ticketOffId;

			if ((c != null) && (c.moveToFirst())) {
				ticketOffId = c.getColumnIndex("modifiedon");
				offsetValue = c.getLong(ticketOffId);

			}
			if (c != null)
				c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null)
				db.close();
			
		}

		return offsetValue;
	}
		

	/**
	 * Returns the value last written by updateTimestamp for this user, or 0 when no row matches.
	 */
	public long getOffsetUpdated(long uid) {
		long offsetValue = 0;
		try {
			db = _dbDbHelper.getReadableDatabase();
			String sql = "select updatedTimestamp from TicketTaskOffset where userid = " + uid;
			Cursor c = db.rawQuery(sql, null);
			int ticketOffId;

			if ((c != null) && (c.moveToFirst())) {
				ticketOffId = c.getColumnIndex("updatedTimestamp");
				offsetValue = c.getLong(ticketOffId);

			}
			if (c != null)
				c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null)
				db.close();
			
		}

		return offsetValue;
	}
	
	/**
	 * Same steps as getTaskOffset, but reads the ticketoffset column.
	 */
	public long getTicketOffset(long uid) {
		long offsetValue = 0;
		try {
			db = _dbDbHelper.getReadableDatabase();
			String sql = "select ticketoffset from TicketTaskOffset where userid = " + uid;
			Cursor c = db.rawQuery(sql, null);
			int ticketOffId;

			if ((c != null) && (c.moveToFirst())) {
				ticketOffId = c.getColumnIndex("ticketoffset");
				offsetValue = c.getLong(ticketOffId);

			}
			if (c != null)
				c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null)
				db.close();
			
		}

		return offsetValue;
	}

	
	/**
	 * Same steps as getTaskOffset, but reads the modifiedonTicket column.
	 */
	public long getTicketOffsetModified(long uid) {
		long offsetValue = 0;
		try {
			db = _dbDbHelper.getReadableDatabase();
			String sql = "select modifiedonTicket from TicketTaskOffset where userid = " + uid;
			Cursor c = db.rawQuery(sql, null);
			int ticketOffId;

			if ((c != null) && (c.moveToFirst())) {
				ticketOffId = c.getColumnIndex("modifiedonTicket");
				offsetValue = c.getLong(ticketOffId);

			}
			if (c != null)
				c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null)
				db.close();
			
		}

		return offsetValue;
	}
	
	/**
	 * Stores the current time and resets all offsets for the row whose userid matches.
	 * @param uuid the user id
	 */
	public void updateTimestamp(long uuid){
		try {
			db = _dbDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Afterwards getOffsetUpdated returns this millisecond value for the user, and the
			// other four getters return 0.
			values.put("updatedTimestamp", System.currentTimeMillis());
			values.put("ticketoffset", 0);
			values.put("taskoffset", 0);
			values.put("modifiedon", 0);
			values.put("modifiedonTicket", 0);
			String where = "userid=?";
			String[] whereArgs = { String.valueOf(uuid) };

			// If no row has this userid, update changes nothing and does not create a row, and
			// rowid, the count of changed rows, is 0.
			long rowid = db.update("TicketTaskOffset", values, where,
					whereArgs);
			System.out.println("RowID: " + rowid);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			
		}
	} 

}
