package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.Tables.Site_Visited_Table;
import com.daltario.attendance.dto.Site_Visit_DTO;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Site check-ins and check-outs in table Site_Visited. A visit is found again by its check-in
 * timestamp.
 */
public class Site_Visit_DAO {

	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db;

	public Site_Visit_DAO(Context context) {
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Stores a check-in. Returns the new row id, or -1 when the insert fails.
	 */
	public long insert_site_Visited(Site_Visit_DTO visit) {
		ContentValues cv = new ContentValues();
		cv.put(Site_Visited_Table.PARTYBRANCHNAME, visit.getPartybranchname());
		cv.put(Site_Visited_Table.PARTYBRANCHID, visit.getPartbranchid());
		cv.put(Site_Visited_Table.INCHARGEID, visit.getInchargeid());
		cv.put(Site_Visited_Table.TIMESTAMP, visit.getTimestamp());
		cv.put(Site_Visited_Table.CHECK_IN_STATUS, visit.getSite_chech_in());
		cv.put(Site_Visited_Table.CHECK_OUT_TIMESTAMP, visit.getChkOutTimestamp());
		return db.insert(Site_Visited_Table.TABLENAME, null, cv);
	}

	/**
	 * Sets the check-out time of the visit checked in at checkInTimestamp. Returns the number of
	 * rows changed.
	 */
	public int update_site_visited(long checkOutTimestamp, long checkInTimestamp) {
		ContentValues cv = new ContentValues();
		cv.put(Site_Visited_Table.CHECK_OUT_TIMESTAMP, checkOutTimestamp);
		return db.update(Site_Visited_Table.TABLENAME, cv, Site_Visited_Table.TIMESTAMP + " = ?",
				new String[] { String.valueOf(checkInTimestamp) });
	}

	/**
	 * The visits checked in since midnight today (device time), oldest first.
	 */
	public ArrayList<Site_Visit_DTO> getsite_visited_Name() {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);

		ArrayList<Site_Visit_DTO> visits = new ArrayList<Site_Visit_DTO>();
		Cursor c = db.rawQuery("select * from " + Site_Visited_Table.TABLENAME + " where "
				+ Site_Visited_Table.TIMESTAMP + " >= ? order by " + Site_Visited_Table.TIMESTAMP,
				new String[] { String.valueOf(midnight.getTimeInMillis()) });
		if (c.moveToFirst()) {
			do {
				Site_Visit_DTO visit = new Site_Visit_DTO();
				visit.setPartybranchname(c.getString(c.getColumnIndex(Site_Visited_Table.PARTYBRANCHNAME)));
				visit.setPartbranchid(c.getLong(c.getColumnIndex(Site_Visited_Table.PARTYBRANCHID)));
				visit.setInchargeid(c.getLong(c.getColumnIndex(Site_Visited_Table.INCHARGEID)));
				visit.setTimestamp(c.getLong(c.getColumnIndex(Site_Visited_Table.TIMESTAMP)));
				visit.setSite_chech_in(c.getInt(c.getColumnIndex(Site_Visited_Table.CHECK_IN_STATUS)));
				visit.setChkOutTimestamp(c.getLong(c.getColumnIndex(Site_Visited_Table.CHECK_OUT_TIMESTAMP)));
				visits.add(visit);
			} while (c.moveToNext());
		}
		c.close();
		return visits;
	}
}
