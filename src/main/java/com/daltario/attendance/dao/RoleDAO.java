/*
 * Looks up role data from the roles table: one role's code by id, and the display list of role
 * names with their ids. getAllUserRoleNames also rewrites the global Constants.roleID list so
 * callers can map a chosen name back to its id.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class RoleDAO {
	private SQLiteDatabase db = null;
	private Cursor c = null;
	private SQLOpenHelper surveySqlHelper;

	public RoleDAO(Context ctx) {
		surveySqlHelper = SQLOpenHelper.getInstance(ctx);

		db = surveySqlHelper.getDatabase();

	}

	/**
	 * get role code from database for the given role id
	 * 
	 * @param grpId
	 * @return
	 */
	public String getUserGroupCode(long grpId) {
		// Stays null when no role has the given id or the query fails.
		String groupCode = null;
		db = surveySqlHelper.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select  * from roles where _id ="
					+ grpId, null);
			if (c.moveToFirst()) {
				groupCode = c
						.getString(c.getColumnIndex("code"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return groupCode;
	}

	public List<String> getAllUserRoleNames() {
		List<String> labels = new ArrayList<String>();
		// The global id list is replaced on every call so its entries line up, index for index,
		// with the returned labels.
		Constants.roleID = new ArrayList<Long>();
		Cursor cursor = null;
		// The same expression text is used in the select list and for getColumnIndex, since the
		// result column is named after it. For example, a stored name " admin " comes back as
		// "ADMIN".
		String columnName = "trim(UPPER(name))";
		db = surveySqlHelper.getReadableDatabase();
		String selectQuery = "SELECT _id,code,"+columnName+" FROM roles where code not in ('everyonerole') ORDER BY "+columnName+" ASC";

		try {
			cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					labels.add(cursor.getString(cursor
							.getColumnIndex(columnName)));

					Constants.roleID.add(cursor.getLong(cursor
							.getColumnIndex("_id")));

				} while (cursor.moveToNext());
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

		return labels;
	}

}
