/*
 * Stores GPS distance samples in the Travel_Distance SQLite table and reads them back, using one
 * database handle from the shared SQLOpenHelper instance. insert_distance writes a sample, and it
 * may first empty the table, depending on the day of the month and a flag in SharedPreferences.
 * Readers return rows for a given time window, for the current week, for the current month, or for
 * rows whose sync flag is 0. update_entry sets sync to 1 and update_distance stores a computed
 * distance with is_cal set to 1; both match rows by timestamp, so every row sharing that timestamp
 * is changed.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.Distance_travel_DTO;

import java.util.ArrayList;
import java.util.Calendar;

public class Distabce_Travel_Dao {

	private SQLiteDatabase db;
	private SQLOpenHelper distance_sqlite_Helper;
	private Context context;

	Distance_travel_DTO distance_travel_DTO = new Distance_travel_DTO();

	/**
	 * Gets the database once from the singleton helper, and every method uses that handle. The
	 * context is kept only for the SharedPreferences lookup in insert_distance.
	 */
	public Distabce_Travel_Dao(Context context) {
		distance_sqlite_Helper = SQLOpenHelper.getInstance(context);
		db = distance_sqlite_Helper.getDatabase();
		this.context = context;

	}

	// calculated distance_value insert
	public void insert_distance(Distance_travel_DTO distance) {

		// In the "truncate_table_time" preferences, truncate_flag is 0 before any clear, 1 after
		// the table was emptied on the 22nd, and 2 after it was re-armed on the 2nd.
		SharedPreferences s_del_Pref = context.getSharedPreferences(
				"truncate_table_time", Context.MODE_PRIVATE);
		s_del_Pref.getInt("truncate_flag", 0);

		int Today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// the table is cleared once on the 22nd; the flag is re-armed on the 2nd
		if (Today == 22) {
			// A flag of 0 or 2 means no clear has happened in this cycle yet. On the 22nd, only
			// the first insert deletes the table and sets the flag to 1, so later inserts that day
			// keep their rows. The delete runs before the insert, so the new sample survives.
			if (s_del_Pref.getInt("truncate_flag", 0) == 0
					|| s_del_Pref.getInt("truncate_flag", 0) == 2) {
				db.execSQL("DELETE FROM Travel_Distance");
				s_del_Pref.edit().putInt("truncate_flag", 1).apply();
			}

		} else if (Today == 2) {

			// Only a flag of 1 moves to 2. A device that never inserted on the 22nd keeps 0, which
			// still allows the next clear.
			if (s_del_Pref.getInt("truncate_flag", 0) == 1) {

				s_del_Pref.edit().putInt("truncate_flag", 2).apply();
			}

		}
		System.out.println("TIMESTAMP "
				+ distance_travel_DTO.getTIMESTAMP() + " USER_ID "
				+ distance_travel_DTO.getUSER_ID());

		// The keys must match the Travel_Distance column names. latitude_sec and longitude_sec
		// take the values from getLatitude_des and getLongitude_des.
		ContentValues cv = new ContentValues();
		cv.put("userid", Long.valueOf(distance.getUSER_ID()));
		cv.put("distance", Long.valueOf(distance.getDISTANCE()));
		cv.put("timestamp", Long.valueOf(distance.getTIMESTAMP()));
		cv.put("client_id", distance.getCLIENT_ID());
		cv.put("latitude", Double.valueOf(distance.getLATITUDE()));
		cv.put("longitude", Double.valueOf(distance.getLONGITUDE()));
		cv.put("device_id", Long.valueOf(distance.getDEVICE_ID()));
		cv.put("sync", Integer.valueOf(distance.getSYNC()));
		cv.put("latitude_sec", Double.valueOf(distance.getLatitude_des()));
		cv.put("longitude_sec", Double.valueOf(distance.getLongitude_des()));
		cv.put("is_cal", Integer.valueOf(distance.getIscal()));
		cv.put("provider", distance.getProvider());
		cv.put("act_confident",
				Double.valueOf(distance.getActivity_confident()));
		cv.put("activity_reg", distance.getActivity_reg());

		// SQLiteDatabase.insert returns -1 on a failed insert rather than throwing, and the caller
		// gets no result back.
		db.insert("Travel_Distance", null, cv);
		System.out.println("value inserted distance = "
				+ distance.getDISTANCE());
	}

	// get calculated distance value
	public ArrayList<Distance_travel_DTO> get_distance_cal(long timestamp1,
			long timestamp2) {
		System.out
				.println("timestamp1 " + timestamp1 + " timestamp2 " + timestamp2);
		ArrayList<Distance_travel_DTO> distance_List = new ArrayList<Distance_travel_DTO>();
		String query = "Select * from Travel_Distance where "
				+ "timestamp" + " Between "
				+ timestamp1 + " and " + timestamp2+";";
		System.out.println(" query " + query);
		Cursor c = db.rawQuery(query, null);
		if (c != null && c.moveToFirst()) {
			do {

				Distance_travel_DTO distance_travel_DTO = new Distance_travel_DTO();
				distance_travel_DTO.setUSER_ID(c.getLong(c
						.getColumnIndex("userid")));
				distance_travel_DTO
						.setTIMESTAMP(c.getLong(c
								.getColumnIndex("timestamp")));
				distance_travel_DTO.setDISTANCE(c.getLong(c
						.getColumnIndex("distance")));
				distance_List.add(distance_travel_DTO);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return distance_List;
	}

	/**
	 * Returns every row with sync = 0, filling most fields but not is_cal. act_confident is read
	 * with getLong, so a fractional confidence loses its fraction.
	 */
	public ArrayList<Distance_travel_DTO> getdistance_value() {
		ArrayList<Distance_travel_DTO> dist_value_LIST = new ArrayList<Distance_travel_DTO>();
		String query = "Select * from Travel_Distance where "
				+ "sync" + "=0;";
		Cursor c = db.rawQuery(query, null);
		if (c != null && c.moveToFirst()) {
			do {
				Distance_travel_DTO distance_travel_DTO = new Distance_travel_DTO();
				distance_travel_DTO
						.setCLIENT_ID(c
								.getString(c
										.getColumnIndex("client_id")));
				distance_travel_DTO.setDEVICE_ID(c.getLong(c
						.getColumnIndex("device_id")));
				distance_travel_DTO.setDISTANCE(c.getLong(c
						.getColumnIndex("distance")));
				distance_travel_DTO.setLATITUDE(c.getDouble(c
						.getColumnIndex("latitude")));
				distance_travel_DTO.setLONGITUDE(c.getDouble(c
						.getColumnIndex("longitude")));
				distance_travel_DTO.setLongitude_des(c.getDouble(c
						.getColumnIndex("longitude_sec")));
				distance_travel_DTO
						.setLatitude_des(c.getDouble(c
								.getColumnIndex("latitude_sec")));
				distance_travel_DTO
						.setTIMESTAMP(c.getLong(c
								.getColumnIndex("timestamp")));
				distance_travel_DTO.setUSER_ID(c.getLong(c
						.getColumnIndex("userid")));
				distance_travel_DTO.setProvider(c
						.getString(c
								.getColumnIndex("provider")));
				distance_travel_DTO
						.setActivity_confident(c.getLong(c
								.getColumnIndex("act_confident")));
				distance_travel_DTO.setActivity_reg(c.getString(c
						.getColumnIndex("activity_reg")));

				dist_value_LIST.add(distance_travel_DTO);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return dist_value_LIST;
	}

	// get calculated distance_cal weekly
	public ArrayList<Distance_travel_DTO> get_distance_cal_week() {

		ArrayList<Distance_travel_DTO> distance_List = new ArrayList<Distance_travel_DTO>();

		// Timestamp
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		Calendar cc = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Turning Sunday into 8 makes Monday the
		// first day of the week.
		int a = cc.get(Calendar.DAY_OF_WEEK);
		// Sunday is counted as the last day of the week
		if (a == 1) {
			a = 8;
		}
		// The start is 00:00:01 on the first day, and the milliseconds keep their current value. A
		// row stamped in the first second of that day falls outside the window.
		cc.set(Calendar.HOUR_OF_DAY, 0);
		cc.set(Calendar.MINUTE, 0);
		cc.set(Calendar.SECOND, 1);

		cc.set(Calendar.YEAR, year);
		cc.set(Calendar.MONTH, month);
		// The start day works out to day - a + 2. For Wednesday the 10th (a = 4), it is 10 - 3 + 1
		// = 8, Monday the 8th. For Sunday the 14th (a = 8), it is 14 - 7 + 1 = 8 as well.
		int first_day_week_cal = day - (a - Calendar.SUNDAY);
		first_day_week_cal = first_day_week_cal + 1;

		// a week starting in the previous month is cut to the 1st of this month
		if (first_day_week_cal <= 0) {

			cc.set(Calendar.DAY_OF_MONTH, 1);

		} else {
			cc.set(Calendar.DAY_OF_MONTH, first_day_week_cal);

		}
		// The window runs from the start of the week to the current time.
		long t = cc.getTimeInMillis();
		System.out.println("getFirstDayOfWeek " + a + " t " + t);
		Calendar c = Calendar.getInstance();
		long t2 = c.getTimeInMillis();

		String query = "Select * from Travel_Distance where "
				+ "timestamp" + " Between " + t + " and "
				+ t2 + ";";
		System.out.println("query " + query);
		Cursor cursor = db.rawQuery(query, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {

				Distance_travel_DTO distance_travel_DTO = new Distance_travel_DTO();
				distance_travel_DTO.setUSER_ID(cursor.getLong(cursor
						.getColumnIndex("userid")));
				distance_travel_DTO
						.setTIMESTAMP(cursor.getLong(cursor
								.getColumnIndex("timestamp")));
				distance_travel_DTO.setDISTANCE(cursor.getLong(cursor
						.getColumnIndex("distance")));
				distance_List.add(distance_travel_DTO);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return distance_List;

	}

	// get calculated distance_cal monthly
	public ArrayList<Distance_travel_DTO> get_distance_cal_month() {

		ArrayList<Distance_travel_DTO> distance_List = new ArrayList<Distance_travel_DTO>();

		// Timestamp
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		cal.get(Calendar.DAY_OF_MONTH);
		Calendar cc = Calendar.getInstance();
		cc.set(Calendar.HOUR_OF_DAY, 0);
		cc.set(Calendar.MINUTE, 0);
		cc.set(Calendar.SECOND, 1);
		cc.set(Calendar.YEAR, year);
		cc.set(Calendar.MONTH, month);
		// The window runs from 00:00:01 on the 1st of the current month to the current time.
		cc.set(Calendar.DAY_OF_MONTH, 1);
		long t1 = cc.getTimeInMillis();
		Calendar c = Calendar.getInstance();
		long t2 = c.getTimeInMillis();

		String query = "Select * from Travel_Distance where "
				+ "timestamp" + " Between " + t1 + " and "
				+ t2 + ";";
		System.out.println("query " + query);
		Cursor cursor = db.rawQuery(query, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {

				Distance_travel_DTO distance_travel_DTO = new Distance_travel_DTO();
				distance_travel_DTO.setUSER_ID(cursor.getLong(cursor
						.getColumnIndex("userid")));
				distance_travel_DTO
						.setTIMESTAMP(cursor.getLong(cursor
								.getColumnIndex("timestamp")));
				distance_travel_DTO.setDISTANCE(cursor.getLong(cursor
						.getColumnIndex("distance")));
				distance_List.add(distance_travel_DTO);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return distance_List;

	}

	/**
	 * Sets sync to 1 on every row whose timestamp equals tIMESTAMP. The returned value is the
	 * number of rows affected, not a row id, and it is 0 when nothing matches.
	 */
	public int update_entry(long tIMESTAMP) {
		ContentValues values = new ContentValues();
		values.put("sync", 1);
		String where = "timestamp" + "=?";
		String[] whereArgs = { String.valueOf(tIMESTAMP) };
		int rowId = db
				.update("Travel_Distance", values, where,whereArgs);
		Log.d("Debug", " row updated Travel_Distance");

		return rowId;
	}

	/**
	 * Runs the same sync = 0 query as getdistance_value but also fills is_cal. If reading a row
	 * throws, the rows read so far are returned, and the cursor is closed in every case.
	 */
	public ArrayList<Distance_travel_DTO> getasync_data() {

		ArrayList<Distance_travel_DTO> distance_travel_list = new ArrayList<Distance_travel_DTO>();

		Cursor c = null;
		try {
			c = db.rawQuery("Select * from  "
					+ "Travel_Distance" + " where "
					+ "sync" + " =0 ", null);
			if (c != null && c.moveToFirst()) {
				do {
					Distance_travel_DTO dto = new Distance_travel_DTO();
					dto.setCLIENT_ID(c.getString(c
							.getColumnIndex("client_id")));

					dto.setDEVICE_ID(c.getLong(c
							.getColumnIndex("device_id")));

					dto.setDISTANCE(c.getLong(c
							.getColumnIndex("distance")));

					dto.setLATITUDE(c.getDouble(c
							.getColumnIndex("latitude")));

					dto.setLONGITUDE(c.getDouble(c
							.getColumnIndex("longitude")));

					dto.setLatitude_des(c.getDouble(c
							.getColumnIndex("latitude_sec")));

					dto.setLongitude_des(c.getDouble(c
							.getColumnIndex("longitude_sec")));

					dto.setProvider(c.getString(c
							.getColumnIndex("provider")));

					dto.setTIMESTAMP(c.getLong(c
							.getColumnIndex("timestamp")));

					dto.setIscal(c.getInt(c
							.getColumnIndex("is_cal")));

					dto.setUSER_ID(c.getLong(c
							.getColumnIndex("userid")));

					dto.setActivity_confident(c.getLong(c
							.getColumnIndex("act_confident")));

					dto.setActivity_reg(c.getString(c
							.getColumnIndex("activity_reg")));
					distance_travel_list.add(dto);

				} while (c.moveToNext());
			}
		}

		catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return distance_travel_list;
	}

	// update the distance
	public int update_distance(long tIMESTAMP, int dis) {

		ContentValues values = new ContentValues();
		values.put("distance", dis);
		values.put("is_cal", 1);
		String where = "timestamp" + "=?";
		String[] whereArgs = { String.valueOf(tIMESTAMP) };
		int rowId = db
				.update("Travel_Distance", values, where,
						whereArgs);
		Log.d("Debug", " row updated Travel_Distance");

		return rowId;
	}
}
