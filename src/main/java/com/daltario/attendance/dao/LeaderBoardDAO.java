/*
 * Reads and clears the leader board rows kept in LeaderBoardTable. getLeaderBoardValues maps every
 * row into a LeaderBoardDTO, and deleteValue removes all rows. Each method takes a fresh handle
 * from the helper, replacing the one stored by the constructor, and closes it in finally. Errors
 * are printed and yield an empty or partial list, or -1.
 */
package com.daltario.attendance.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.LeaderBoardDTO;

import java.util.ArrayList;

public class LeaderBoardDAO {

	private SQLOpenHelper sqlopenHelper;
	private SQLiteDatabase db;

	public LeaderBoardDAO(Context context) {

		sqlopenHelper = SQLOpenHelper.getInstance(context);
		db = sqlopenHelper.getDatabase();
	}

	// method for getting leader board data
	public ArrayList<LeaderBoardDTO> getLeaderBoardValues() {
		ArrayList<LeaderBoardDTO> leaderBoardList = new ArrayList<LeaderBoardDTO>();
		Cursor cursor = null;
		try {
			// The handle is assigned to the field here so that the finally block closes this one.
			db = sqlopenHelper.getReadableDatabase();
			String query = "Select * from LeaderBoardTable";
			cursor = db.rawQuery(query, null);
			// An empty table skips the loop and returns an empty list.
			if (cursor.moveToFirst()) {
				do {
					LeaderBoardDTO leader = new LeaderBoardDTO();
					leader.setAvg_time_spent_at_site(cursor.getString(cursor
							.getColumnIndex("Avg_time_spent_at_site")));
					leader.setEmployeeid(cursor.getLong(cursor
							.getColumnIndex("Employeeid")));
					leader.setHrs_at_site(cursor.getString(cursor
							.getColumnIndex("Hrs_at_site")));
					leader.setHrs_in_sps_ho(cursor.getString(cursor
							.getColumnIndex("Hrs_in_sps_ho")));
					leader.setRanking(cursor.getString(cursor
							.getColumnIndex("Ranking")));
					leader.setRanking_Score(cursor.getString(cursor
							.getColumnIndex("Ranking_Score")));
					leader.setSites_visited(cursor.getString(cursor
							.getColumnIndex("sites_visited")));
					leader.setTot_hrs(cursor.getString(cursor
							.getColumnIndex("Total_hrs")));
					leader.setTot_Travel_hrs(cursor.getString(cursor
							.getColumnIndex("Total_Travel_hrs")));
					leader.setUsercode(cursor.getString(cursor
							.getColumnIndex("Usercode")));
					leader.setUsername(cursor.getString(cursor
							.getColumnIndex("Username")));
					leader.setHrs_in_sps_ho(cursor.getString(cursor
							.getColumnIndex("Hrs_in_sps_ho")));
					leader.setDesignation(cursor.getString(cursor
							.getColumnIndex("designation")));
					// The TimesGPSOff column feeds the times_gps_off value.
					leader.setTimes_gps_off(cursor.getString(cursor
							.getColumnIndex("TimesGPSOff")));
					leaderBoardList.add(leader);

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
		return leaderBoardList;

	}

	// Deleting value
	public int deleteValue() {
		// This stays -1 only when the delete throws; otherwise it holds whatever delete returned.
		int val = -1;
		try {
			db = sqlopenHelper.getWritableDatabase();
			val = db.delete("LeaderBoardTable", null, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return val;
	}

}
