/*
 * Loads user group names from user_group as trimmed, upper-cased, sorted labels. It also refills
 * the shared Constants.userGroupCodeID list so that each label's position gives that group's _id.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class UsersGroupDAO {

	private SQLOpenHelper surveySqlHelper;
	private SQLiteDatabase db = null;
	
	/**
	 * 
	 * Constructor of UsersGroupDAO
	 * 
	 */
	public UsersGroupDAO(Context _context) {
		surveySqlHelper = SQLOpenHelper.getInstance(_context);
	}

	
	/**
	 * 
	 * Get List of User Group Names from UserGroup table
	 * 
	 */
	public List<String> getAllUserGroupNames() {
		List<String> labels = new ArrayList<String>();

		Cursor cursor = null;
		String selectQuery = "SELECT trim(UPPER(name)),_id FROM user_group "
				+ "ORDER BY trim(UPPER(name)) ASC";
		// The list is replaced on each call and grows in step with labels, so index i of both
		// lists refers to the same group.
		Constants.userGroupCodeID = new ArrayList<Long>();
		
		db = surveySqlHelper.getReadableDatabase();
		try {

			cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					// The result column has no alias, so it is found under its expression text.
					labels.add(cursor.getString(cursor.
							getColumnIndex("trim(UPPER(name))")));
					Constants.userGroupCodeID.add(cursor.
							getLong(cursor.getColumnIndex("_id")));
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return labels;
	}
}
