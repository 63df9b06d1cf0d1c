/*
 * Stores travel-expense rows in the ExpenseTracker table and reads them back as ExpenseTracker
 * objects. insertValues writes one row whose flag column takes the object's sync status.
 * getUnSyncExpense returns the rows with flag 0, and update_ExpenseRecord sets flag to 1 for rows
 * matching a start timestamp, so an updated row leaves the unsynced list. Three more readers
 * filter rows by start_timestamp against the current date, week or month. Every method reassigns
 * the shared db field, and the readers also share the cursor field and close both in finally, so
 * one instance should not serve overlapping calls.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.model.ExpenseTracker;

import java.util.ArrayList;

public class ExpenseTrackerDAO
{
	/**
	 * Reassigned at the start of every method except the constructor. The four read methods close
	 * it in finally, while insertValues, update_ExpenseRecord and deleteAllValues leave it open.
	 */
	private SQLiteDatabase db;
	/**
	 * Used only by the four read methods, each of which closes it and sets it back to null before
	 * returning.
	 */
	private Cursor cursor;
	private SQLOpenHelper surveySqlHelper;

	public ExpenseTrackerDAO(Context context) 
	{
		// Takes the shared helper instance. The database obtained here is held in db, and
		// insertValues and deleteAllValues fetch a writable database into db before use.
		surveySqlHelper = SQLOpenHelper.getInstance(context);

		db = surveySqlHelper.getDatabase();
	}

	/**
	 * Copies each getter into its column, one row per call. flag receives the sync status, and
	 * getUnSyncExpense later picks up a row only while that value is 0.
	 */
	public void insertValues(ExpenseTracker expenseTracker) 
	{
		ContentValues cv = new ContentValues();
		cv.put("deviceID", expenseTracker.getDeviceid());
		cv.put("end_LatLon", expenseTracker.geteLatLon());
		cv.put("end_locationAddress",
				expenseTracker.geteLocationAddress());
		cv.put("end_timestamp",
				expenseTracker.getEndTimeStamp());
		cv.put("end_expense",
				expenseTracker.getTravlingExpense());
		cv.put("start_LatLon", expenseTracker.getsLatLon());
		cv.put("start_locationAddress",
				expenseTracker.getsLocationAddress());
		cv.put("start_timestamp",
				expenseTracker.getStartTimeStamp());
		cv.put("start_Mode",
				expenseTracker.getTravlingMode());
		cv.put("flag",
				expenseTracker.getSync_status());
		cv.put("userID", expenseTracker.getUserid());
		cv.put("Distance",
				expenseTracker.getTravelDistance());
		cv.put("Duration",
				expenseTracker.getTravelDuration());
		cv.put("Distance_Km",
				expenseTracker.getTravelDistanceKms());
		cv.put("Duration_Min",
				expenseTracker.getTravelDurationMins());

		// inserting row
		db = surveySqlHelper.getWritableDatabase();
		db.insert("ExpenseTracker", null, cv);
		System.out.println("inserted Expense value");
	}

	/**
	 * Builds one ExpenseTracker per row with flag 0, in cursor order. An empty table gives an
	 * empty list. If any column read throws, the stack trace is printed and the rows added so far
	 * are returned.
	 */
	public ArrayList<ExpenseTracker> getUnSyncExpense() 
	{
		ArrayList<ExpenseTracker> expenseList = new ArrayList<ExpenseTracker>();
		try 
		{
			db = surveySqlHelper.getReadableDatabase();
			String sql = "Select * from ExpenseTracker where flag = 0";
			cursor = db.rawQuery(sql, null);
			// moveToFirst returns false on an empty result, so the do-while body never runs
			// without a current row.
			if (cursor != null && cursor.moveToFirst()) 
			{
				do 
				{
					ExpenseTracker expenseTracker = new ExpenseTracker();
					
					expenseTracker.setDeviceid(cursor.getLong(cursor
							.getColumnIndex("deviceID")));
					expenseTracker.seteLatLon(cursor.getString(cursor
							.getColumnIndex("end_LatLon")));
					expenseTracker
							.seteLocationAddress(cursor.getString(cursor
									.getColumnIndex("end_locationAddress")));
					expenseTracker
							.setEndTimeStamp(cursor.getLong(cursor
									.getColumnIndex("end_timestamp")));
					expenseTracker
							.setsLatLon(cursor.getString(cursor
									.getColumnIndex("start_LatLon")));
					expenseTracker
							.setsLocationAddress(cursor.getString(cursor
									.getColumnIndex("start_locationAddress")));
					expenseTracker.setStartTimeStamp(cursor.getLong(cursor
							.getColumnIndex("start_timestamp")));
					expenseTracker.setTravelDistance(cursor.getString(cursor
							.getColumnIndex("Distance")));
					expenseTracker.setTravelDuration(cursor.getString(cursor
							.getColumnIndex("Duration")));
					expenseTracker.setTravlingExpense(cursor.getDouble(cursor
							.getColumnIndex("end_expense")));
					expenseTracker
							.setTravlingMode(cursor.getString(cursor
									.getColumnIndex("start_Mode")));
					expenseTracker.setUserid(cursor.getLong(cursor
							.getColumnIndex("userID")));
					// Of the four readers, only this one fills userid and clientId.
					expenseTracker.setClientId(cursor.getLong(cursor
							.getColumnIndex("clientId")));
					expenseTracker.setTravelDistanceKms(cursor
							.getString(cursor
									.getColumnIndex("Distance_Km")));
					expenseTracker.setTravelDurationMins(cursor
							.getString(cursor
									.getColumnIndex("Duration_Min")));

					expenseList.add(expenseTracker);
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			// The cursor is closed first, then the database it was read from.
			if (cursor != null) 
			{
				cursor.close();
			}
			if (db != null) 
			{
				db.close();
			}
			// Clearing the shared field means the next reader starts without a closed cursor left
			// in it.
			cursor = null;
		}

		return expenseList;
	}

	/**
	 * Sets flag to 1 on every row whose start_timestamp equals the argument and returns how many
	 * rows changed. Matching uses start_timestamp alone, so two rows with the same start time are
	 * both marked. If the update throws, 0 is returned.
	 */
	public int update_ExpenseRecord(long startTimeStamp, long userId) 
	{
		int rowEffected = 0; 
		try
		{
			db = surveySqlHelper.getReadableDatabase();
			ContentValues cv = new ContentValues();
			int syncStatus = 1;
			cv.put("flag", syncStatus);
			// The timestamp is written into the WHERE text as a numeric literal, for example
			// start_timestamp=1500, and no bind arguments are passed.
			rowEffected = db
					.update("ExpenseTracker",
							cv, "start_timestamp" + "="
									+ startTimeStamp, null);
			System.out.println("rowEffected: " + rowEffected);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return rowEffected;
	}

	/**
	 * Fills the same fields as getUnSyncExpense except userid and clientId, which keep whatever
	 * values a new ExpenseTracker has.
	 */
	public ArrayList<ExpenseTracker> getDailyExpense() 
	{
		ArrayList<ExpenseTracker> expenseList = new ArrayList<ExpenseTracker>();
		try 
		{
			db = surveySqlHelper.getReadableDatabase();
			// SQLite's DATE('now') yields the current UTC date as text, and the query compares
			// start_timestamp against that text.
			String sql = "Select * from ExpenseTracker"
					+ " where start_timestamp <= DATE('now')";
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) 
			{
				do
				{
					ExpenseTracker expenseTracker = new ExpenseTracker();
					expenseTracker.setDeviceid(cursor.getLong(cursor
							.getColumnIndex("deviceID")));
					expenseTracker.seteLatLon(cursor.getString(cursor
							.getColumnIndex("end_LatLon")));
					expenseTracker
							.seteLocationAddress(cursor.getString(cursor
									.getColumnIndex("end_locationAddress")));
					expenseTracker
							.setEndTimeStamp(cursor.getLong(cursor
									.getColumnIndex("end_timestamp")));
					expenseTracker
							.setsLatLon(cursor.getString(cursor
									.getColumnIndex("start_LatLon")));
					expenseTracker
							.setsLocationAddress(cursor.getString(cursor
									.getColumnIndex("start_locationAddress")));
					expenseTracker.setStartTimeStamp(cursor.getLong(cursor
							.getColumnIndex("start_timestamp")));
					expenseTracker.setTravelDistance(cursor.getString(cursor
							.getColumnIndex("Distance")));
					expenseTracker.setTravelDuration(cursor.getString(cursor
							.getColumnIndex("Duration")));
					expenseTracker.setTravlingExpense(cursor.getDouble(cursor
							.getColumnIndex("end_expense")));
					expenseTracker
							.setTravlingMode(cursor.getString(cursor
									.getColumnIndex("start_Mode")));

					expenseTracker.setTravelDistanceKms(cursor.getString(cursor
							.getColumnIndex("Distance_Km")));
					expenseTracker.setTravelDurationMins(cursor.getString(cursor
							.getColumnIndex("Duration_Min")));

					expenseList.add(expenseTracker);
				} while (cursor.moveToNext());
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			cursor = null;
		}

		return expenseList;
	}

	/**
	 * Same row mapping as getDailyExpense. Only the cutoff date in the WHERE clause differs.
	 */
	public ArrayList<ExpenseTracker> getWeeklyExpense() 
	{
		ArrayList<ExpenseTracker> expenseList = new ArrayList<ExpenseTracker>();
		try 
		{
			db = surveySqlHelper.getReadableDatabase();
			// SQLite's 'weekday 0' moves forward to the next Sunday, or stays put if today is
			// Sunday, and '-7 days' then steps back a week. On a Wednesday this lands on the
			// Sunday three days earlier, and on a Sunday it lands a full week back.
			String sql = "Select * from ExpenseTracker"
					+ " where start_timestamp <= DATE('now', 'weekday 0', '-7 days');";

			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) 
			{
				do 
				{
					ExpenseTracker expenseTracker = new ExpenseTracker();
					expenseTracker.setDeviceid(cursor.getLong(cursor
							.getColumnIndex("deviceID")));
					expenseTracker.seteLatLon(cursor.getString(cursor
							.getColumnIndex("end_LatLon")));
					expenseTracker
							.seteLocationAddress(cursor.getString(cursor
									.getColumnIndex("end_locationAddress")));
					expenseTracker
							.setEndTimeStamp(cursor.getLong(cursor
									.getColumnIndex("end_timestamp")));
					expenseTracker
							.setsLatLon(cursor.getString(cursor
									.getColumnIndex("start_LatLon")));
					expenseTracker
							.setsLocationAddress(cursor.getString(cursor
									.getColumnIndex("start_locationAddress")));
					expenseTracker.setStartTimeStamp(cursor.getLong(cursor
							.getColumnIndex("start_timestamp")));
					expenseTracker.setTravelDistance(cursor.getString(cursor
							.getColumnIndex("Distance")));
					expenseTracker.setTravelDuration(cursor.getString(cursor
							.getColumnIndex("Duration")));
					expenseTracker.setTravlingExpense(cursor.getDouble(cursor
							.getColumnIndex("end_expense")));
					expenseTracker
							.setTravlingMode(cursor.getString(cursor
									.getColumnIndex("start_Mode")));
					expenseTracker.setTravelDistanceKms(cursor.getString(cursor
							.getColumnIndex("Distance_Km")));
					expenseTracker.setTravelDurationMins(cursor.getString(cursor
							.getColumnIndex("Duration_Min")));

					expenseList.add(expenseTracker);
				} while (cursor.moveToNext());
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			if (db != null) 
			{
				db.close();
			}
			cursor = null;
		}

		return expenseList;
	}

	/**
	 * Same row mapping as getDailyExpense, but rows are chosen by calendar month.
	 */
	public ArrayList<ExpenseTracker> getMonthlyExpense()
	{
		ArrayList<ExpenseTracker> expenseList = new ArrayList<ExpenseTracker>();
		try 
		{
			db = surveySqlHelper.getReadableDatabase();
			String sql = "Select * from ExpenseTracker"
					+ " where strftime('%m', datetime(start_timestamp/1000,'unixepoch'))=strftime('%m',DATE('now'))";
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) 
			{
				do 
				{
					ExpenseTracker expenseTracker = new ExpenseTracker();
					expenseTracker.setDeviceid(cursor.getLong(cursor
							.getColumnIndex("deviceID")));
					expenseTracker.seteLatLon(cursor.getString(cursor
							.getColumnIndex("end_LatLon")));
					expenseTracker
							.seteLocationAddress(cursor.getString(cursor
									.getColumnIndex("end_locationAddress")));
					expenseTracker
							.setEndTimeStamp(cursor.getLong(cursor
									.getColumnIndex("end_timestamp")));
					expenseTracker
							.setsLatLon(cursor.getString(cursor
									.getColumnIndex("start_LatLon")));
					expenseTracker
							.setsLocationAddress(cursor.getString(cursor
									.getColumnIndex("start_locationAddress")));
					expenseTracker.setStartTimeStamp(cursor.getLong(cursor
							.getColumnIndex("start_timestamp")));
					expenseTracker.setTravelDistance(cursor.getString(cursor
							.getColumnIndex("Distance")));
					expenseTracker.setTravelDuration(cursor.getString(cursor
							.getColumnIndex("Duration")));
					expenseTracker.setTravlingExpense(cursor.getDouble(cursor
							.getColumnIndex("end_expense")));
					expenseTracker
							.setTravlingMode(cursor.getString(cursor
									.getColumnIndex("start_Mode")));
					expenseTracker.setTravelDistanceKms(cursor.getString(cursor
							.getColumnIndex("Distance_Km")));
					expenseTracker.setTravelDurationMins(cursor.getString(cursor
							.getColumnIndex("Duration_Min")));
					expenseList.add(expenseTracker);
				} while (cursor.moveToNext());
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			if (db != null) 
			{
				db.close();
			}
			cursor = null;
		}

		return expenseList;
	}

	/**
	 * Removes every row, whether or not its flag marks it as synced. The database is left open.
	 */
	public void deleteAllValues()
	{
		db = surveySqlHelper.getWritableDatabase();
		db.execSQL("delete FROM ExpenseTracker");
	}
}
