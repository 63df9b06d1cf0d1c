/*
 * Looks up and clears user rows in the local Users table. authenticateUser first calls getSalt to
 * fetch the stored salt for the user code. It then encodes the given password with that salt and
 * looks for a row that matches both code and encoded password. getAllUserNames returns display
 * names and also refills the shared Constants.userCodeID list in the same order, so a position in
 * one list points to the same user in the other.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.model.User;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UsersDAO {

	private SQLOpenHelper _dbAdapter;
	private SQLiteDatabase db = null;

	public UsersDAO(Context _context) {
		_dbAdapter = SQLOpenHelper.getInstance(_context);
	}

	/**
	 * 
	 * Authenticate User
	 * 
	 */
	public User authenticateUser(String userCode, String password) {
		// Stays null when the code is unknown, the stored salt is null, the password does not
		// match, or the query throws.
		User _user = null;
		// first take salt, then encode the password with salt
		// then check with encoded password
		String salt = getSalt(userCode);
		Cursor userDetail = null;
		// Without a salt no password check runs at all.
		if (salt != null) {
			// salt.getBytes() uses the platform default charset. The encoded result must equal the
			// stored UserPassword exactly for the row to match.
			String strpassword = Util.getEncodedString(password,
					salt.getBytes());
			System.out.println("user code " + userCode);
			db = _dbAdapter.getDatabase();
			try {
				userDetail = db
						.rawQuery(
								"Select * from Users where UserCode = ? and UserPassword = ?",
								new String[] { userCode, strpassword });
				if (userDetail != null) {
					System.out.println("select user curose count "
							+ userDetail.getCount());
					// If several rows match, only the first one builds the User.
					if (userDetail.moveToFirst()) {
						_user = new User();
						// The user id comes from the _id column, while getUserName looks users up
						// by the UserId column.
						_user.setUser_Id(userDetail.getLong(userDetail
								.getColumnIndex("_id")));
						_user.setUserName((userDetail
								.getString(userDetail.
										getColumnIndex("UserName"))));
						// partBranchId is filled from UserWorkPartyBranchId.
						_user.setPartBranchId(userDetail.getLong(userDetail.
								getColumnIndex("UserWorkPartyBranchId")));
					} else {
						System.out.println("select user curose not mobve to first ");
					}
					userDetail.close();
				} else {
					System.out.println("select user cursor null ");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _user;
	}

	/**
	 * 
	 * Get Salt String
	 * 
	 */
	public String getSalt(String userCode) {
		String userSalt = null;
		Cursor userDetail = null;

		db = _dbAdapter.getDatabase();
		try {
			userDetail = db.rawQuery(
					"Select * from Users where UserCode=?",
					new String[] { userCode });
			if (userDetail != null) {
				if (userDetail.moveToFirst()) {
					// If several rows share the user code, the first row's salt is used.
					userSalt = userDetail.getString(userDetail.
							getColumnIndex("salt"));
				}
				userDetail.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return userSalt;
	}

	/**
	 * 
	 * Retrieve User Details by ID
	 * 
	 */
	public Cursor getUserName(long id) {
		System.out.println("getUserName: " + id);
		Cursor _cursor = null;
		// open db
		db = _dbAdapter.getReadableDatabase();
		try {
			// The cursor is moved to its first row so a caller can read columns straight away. It
			// stays null if the query throws.
			_cursor = db.rawQuery("Select * from Users where UserId=" + id,
					null);
			if (_cursor != null)
				_cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return _cursor;
	}

	/**
	 * 
	 * Method to get List of All User Names
	 * 
	 */
	public List<String> getAllUserNames() {
		List<String> labels = new ArrayList<String>();
		Cursor cursor = null;
		// Names are trimmed and upper-cased both for output and for sorting, so case does not
		// affect the order.
		String selectQuery = "SELECT UserId,UserCode,trim(UPPER(UserName)) FROM Users ORDER BY trim(UPPER(UserName)) ASC";
		// The list is replaced on each call and filled in step with labels, so index i of both
		// lists describes the same user. For example, labels.get(2) belongs to
		// Constants.userCodeID.get(2).
		Constants.userCodeID = new ArrayList<Long>();
		db = _dbAdapter.getReadableDatabase();
		try {

			cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					// The column has no alias, so its name is the expression text itself, and that
					// text is the lookup key here.
					labels.add(cursor.getString(cursor.
							getColumnIndex("trim(UPPER(UserName))")));
					Constants.userCodeID.add(cursor.
							getLong(cursor.getColumnIndex("UserId")));
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				cursor.close();
			}
		}
		return labels;
	}

	/**
	 * 
	 * Method to clear Table
	 * 
	 */
	public void clearTable() {
		// Removes all rows of Users. A failure is only printed, never thrown.
		db = _dbAdapter.getWritableDatabase();
		try {
			db.delete("Users", null, null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}

	}

}
