/*
 * Builds a cursor over task rows for the user stored under "user_id" in the "authentication"
 * preferences, choosing one SQL query from the constructor's status and the static
 * Constants.listType read at load time. The constructor's lookups each open the database into the
 * shared db field and close it again. loadInBackground then reopens db for writing, runs the query
 * and keeps the database open when it returns a cursor. isTaskExpired stands apart and only does
 * date arithmetic on a Task.
 */
package com.daltario.attendance.cursorloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.adapter.SimpleCursorLoader;
import com.daltario.attendance.model.Task;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.Calendar;

public final class TaskCursorLoader extends SimpleCursorLoader {

	private SQLOpenHelper dbHelper;
	private SQLiteDatabase db;
	private SharedPreferences pref;
	private long userId = 0,groupId=0,roleId=-1;
	public static final int idColumn = 0;
	/**
	 * -1 selects tasks of any status; 0, 1 and 2 are fetched together and 3 on its own.
	 */
	private int status = -1;
	private String userGroupCode= null;

	public TaskCursorLoader(Context ctx,int status) {
		super(ctx);
		dbHelper = new SQLOpenHelper(ctx);
		pref = ctx.getSharedPreferences("authentication", 0);

		userId = pref.getLong("user_id", 0);
		// The group id must be looked up first because the group code lookup uses it as its key.
		groupId = getGroupId(userId);
		userGroupCode = getUserGroupCode(groupId);
		roleId = getRoleId(userId);
		
		this.status = status;
	}

	@Override
	public Cursor loadInBackground() {
		
		Cursor c = null;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		db = dbHelper.getWritableDatabase();
		try
		{
			String sqll = null;
			
			System.out.println("Constants.listType: "+Constants.listType);
			System.out.println("Status for task: "+status);
			
			// Any other non-negative status, and any status below -1, leaves sqll null.
			if(status > -1)
			{
				// listType 0 lists tasks assigned to the user directly, through a group in
				// user_group_map or through a role in user_role_map; in this branch every other
				// value lists tasks the user created.
				if(Constants.listType == 0)
				{
					if(status == 0 || status == 1 || status == 2)
					{
						sqll = "select * from task where ( status=0 or status=1 or status=2 ) and ( assignedtouserid ="+userId+" or assignedtogroupid in (select group_id from user_group_map where user_id = "+userId+") or assignedtoroleid in (select role_id from user_role_map where user_id = "+userId+"))order by plan_date ASC";
					}
					else if(status == 3)
					{
						sqll = "select * from task where ( status=3 ) and ( assignedtouserid ="+userId+"  or assignedtogroupid in (select group_id from user_group_map where user_id = "+userId+") or assignedtoroleid in (select role_id from user_role_map where user_id = "+userId+"))order by plan_date ASC";
					}
					
				}else // Assign By ME
				{
					if(status == 0 || status == 1 || status == 2)
					{
						sqll = "select * from task where ( status=0 or status=1 or status=2 ) and ( createdbyid ="+userId+") order by plan_date ASC";
					}
					else if(status == 3)
					{
						sqll = "select * from task where ( status=3 ) and ( createdbyid ="+userId+") order by plan_date ASC";
					}
				}
				
				System.out.println("TaskCursorLoader query with status: "+sqll);
				
			}
			else if(status == -1)
			{
				// Unlike the status branch, only listType 1 reaches the created-by query here;
				// other values leave sqll null.
				if(Constants.listType == 0)
				{
					sqll = "select * from task where ( assignedtouserid ="+userId+" or assignedtogroupid in (select group_id from user_group_map where user_id = "+userId+") or assignedtoroleid in (select role_id from user_role_map where user_id = "+userId+"))order by plan_date ASC";
				}
				else if(Constants.listType == 1)//AssignByMe
				{
					sqll = "select * from task where ( createdbyid ="+userId+") order by plan_date ASC";
				}
			
				System.out.println("TaskCursorLoader query: "+sqll);
			}
			
			c = db.rawQuery(sqll, null);		
			c.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed only when no cursor was produced, because a returned cursor
			// still reads from it.
			if (db != null && c == null)
				db.close();
		}
		return c;
	}

	/**
	 * Returns group_id of the first user_group_map row for the user, or -1 when there is none;
	 * further groups are ignored.
	 */
	private long getGroupId(long userId)
	{
		long groupId = -1;
		db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try {

			c = db.rawQuery("select  group_id from user_group_map where user_id =" + userId, null);
			if (c.moveToFirst()){
				groupId = c.getLong(0);
			}


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				c.close();
			}
		}
		return groupId;
	}

	/**
	 * Reads the code column of the user_group row with this _id, giving null when none matches, as
	 * for the -1 from getGroupId.
	 */
	public String getUserGroupCode(long grpId)
	{
		String groupCode = null;
		db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try {

			c = db.rawQuery("select  * from user_group where _id =" + grpId, null);
			if (c.moveToFirst()){
				groupCode = c.getString(c.getColumnIndex("code"));
			}


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				c.close();
			}
		}
		return groupCode;
	}

	/**
	 * Same pattern as getGroupId over user_role_map: first role_id found, or -1.
	 */
	public long getRoleId(long userId)
	{
		long groupId = -1;
		db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try {

			c = db.rawQuery("select role_id from user_role_map where user_id =" + userId, null);
			if (c.moveToFirst()){
				groupId = c.getLong(0);
			}


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return groupId;
	}


	// This method checks if given task has been expired
	public boolean isTaskExpired(Task task) 
	{
		// Deadline is plan date plus close time plus duration in minutes: a 10:00 plan with close
		// time 30 and duration 60 expires at 11:30, so at 11:31 this returns true.
		Calendar plnanDate = Util.getParseDate(task.getPlanDate());
		plnanDate.add(Calendar.MINUTE, task.getCloseTime());
		plnanDate.add(Calendar.MINUTE, task.getDuration());
		
		Calendar now = Calendar.getInstance();
		
		if(plnanDate.before(now)) return true;
		else return false;
	}
	
	
}
