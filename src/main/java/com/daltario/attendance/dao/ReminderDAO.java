package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.ReminderDTO;

public class ReminderDAO {

	private SQLiteDatabase db;
	private SQLOpenHelper sqlopenHelper;

	public ReminderDAO(Context ctx) {
		sqlopenHelper = SQLOpenHelper.getInstance(ctx);
		db = sqlopenHelper.getDatabase();
	}

	/**
	 * Changes status of reminder in database; returns false only if an
	 * error occurs
	 * 
	 * @param treminderid
	 * @param isgeneretedByMobile
	 * @return
	 */
	public boolean changeStatus(long treminderid, int isgeneretedByMobile) {
		try {
			db = sqlopenHelper.getWritableDatabase();
			ContentValues args = new ContentValues();
			args.put("isgeneratedbymobile", isgeneretedByMobile);

			// where clause condition
			int i = db.update("ReminderTable", args, "_id="
					+ treminderid, null);
			// A zero-row update only logs a message, and the method still returns true.
			if (i > 0) {
				System.out.println("Status changed successfully");
			} else {
				System.out.println("Status Not changed successfully "
						+ treminderid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return true;
	}

	/*
	 * Get reminder details by reminder id
	 */
	public ReminderDTO getReminderDetailsById(long _id) {
		// Stays null when no row matches or when the query fails, so callers must handle null.
		ReminderDTO reminder = null;
		Cursor cursor = null;

		try {

			db = sqlopenHelper.getReadableDatabase();

			cursor = db.rawQuery("Select * from ReminderTable where treminderid="
					+ _id, null);
			// Only the first matching row is mapped.
			if (cursor.moveToFirst()) {
				reminder = new ReminderDTO();
				reminder.setTreminderid(cursor.getLong(cursor
						.getColumnIndex("_id")));
				reminder.setActivityid(cursor.getLong(cursor
						.getColumnIndex("activityid")));
				reminder.setActivityname(cursor.getString(cursor
						.getColumnIndex("activityname")));
				reminder.setAssetid(cursor.getLong(cursor
						.getColumnIndex("assetid")));
				reminder.setAssetname(cursor.getString(cursor
						.getColumnIndex("assetname")));
				reminder.setAssignedtoroleid(cursor.getLong(cursor
						.getColumnIndex("assignedtoroleid")));
				reminder.setAssignedtousergroupid(cursor.getLong(cursor
						.getColumnIndex("assignedtousergroupid")));
				reminder.setAssignedtouserid(cursor.getLong(cursor
						.getColumnIndex("assignedtouserid")));
				reminder.setAssignto(cursor.getString(cursor
						.getColumnIndex("assignto")));
				reminder.setClientid(cursor.getLong(cursor
						.getColumnIndex("clientid")));
				reminder.setCreatedbyid(cursor.getLong(cursor
						.getColumnIndex("createdbyid")));
				reminder.setCreatedbyname(cursor.getString(cursor
						.getColumnIndex("createdbyname")));
				reminder.setCreatedon(cursor.getLong(cursor
						.getColumnIndex("createdon")));
				reminder.setCriticality(cursor.getInt(cursor
						.getColumnIndex("criticality")));
				reminder.setDetails(cursor.getString(cursor
						.getColumnIndex("details")));
				reminder.setIsgeneratedbymobile(cursor.getInt(cursor
						.getColumnIndex("isgeneratedbymobile")));
				reminder.setModifiedbyid(cursor.getLong(cursor
						.getColumnIndex("modifiedbyid")));
				reminder.setModifiedbyname(cursor.getString(cursor
						.getColumnIndex("modifiedbyname")));
				reminder.setModifiedon(cursor.getLong(cursor
						.getColumnIndex("modifiedon")));
				reminder.setPartybranchid(cursor.getLong(cursor
						.getColumnIndex("partybranchid")));
				reminder.setPartybranchname(cursor.getString(cursor
						.getColumnIndex("partybranchname")));
				reminder.setPriority(cursor.getInt(cursor
						.getColumnIndex("priority")));
				reminder.setReminderdate(cursor.getLong(cursor
						.getColumnIndex("reminderdate")));
				// Column names and setter names differ here: reminderduration feeds the before
				// value and reminderfrequency feeds the in value.
				reminder.setReminderbefore(cursor.getInt(cursor
						.getColumnIndex("reminderduration")));
				reminder.setReminderfor(cursor.getInt(cursor
						.getColumnIndex("reminderfor")));
				reminder.setReminderin(cursor.getInt(cursor
						.getColumnIndex("reminderfrequency")));
				reminder.setRemindertype(cursor.getInt(cursor
						.getColumnIndex("remindertype")));
				reminder.setStartdate(cursor.getLong(cursor
						.getColumnIndex("startdate")));
				reminder.setSubject(cursor.getString(cursor
						.getColumnIndex("subject")));

				reminder.setTodoid(cursor.getLong(cursor
						.getColumnIndex("todoid")));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return reminder;
	}

	/*
	 * get all scheduler reminders
	 */
	public Cursor getScheduleReminder(long startDay, long startTDay) {
		// The returned cursor is owned by the caller, who must close it, and it is null if the
		// query threw.
		Cursor c = null;
		db = sqlopenHelper.getReadableDatabase();
		try {
			// Both bounds are inclusive, only reminders with isgeneratedbymobile 0 are returned,
			// and the latest reminder date comes first. For example, bounds 100 and 200 return
			// dates 200, 150 and 100 in that order.
			String fetchreminderScheduler = "select * from ReminderTable where reminderdate>= '"
					+ startDay + "' AND reminderdate <= '" + startTDay
					+ "' AND isgeneratedbymobile = 0 order by reminderdate DESC";
			System.out.println("query for schedule reminder: "
					+ fetchreminderScheduler);
			c = db.rawQuery(fetchreminderScheduler, null);
			// Moving to the first row up front lets a caller read the latest reminder directly.
			// For an empty result there is no current row, and the ignored return value does not
			// signal this.
			c.moveToFirst();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return c;

	}

	/**
	 * Check whether a reminder not generated by mobile exists for the given
	 * todo id
	 * 
	 * @param todoId
	 * @return true if such a reminder exists, otherwise false
	 */
	public boolean isTODO_ID_AvailableInReminder(long todoId) {
		// Uses a readable handle from the helper and leaves it open.
		boolean isPresent = false;
		db = sqlopenHelper.getReadableDatabase();
		String str = "Select * from ReminderTable where todoid=" + todoId
				+ " AND isgeneratedbymobile = 0";

		Cursor c = db.rawQuery(str, null);

		if (c != null) {
			// A single matching row is enough, and the count of matches is not used.
			if (c.moveToFirst()) {

				isPresent = true;
			}
			c.close();
		}

		return isPresent;
	}
}
