/*
 * Reads and updates the task table in the app's SQLite database on behalf of the user whose id is
 * stored under "user_id" in the "authentication" preferences, with lookups in the user, group and
 * role tables. The constructor resolves that user's first group, its code and first role once, and
 * the list readers filter by these ids and by the shared Constants.listType switch. Each method
 * stores the connection it opens in the shared db field, builds its SQL by string concatenation
 * and closes the connection in finally. The readers that return a Cursor close it only when no
 * cursor was produced. Most failures are printed and swallowed, so callers get a default value
 * such as null, -2, 0 or an empty list.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.model.Task;
import com.daltario.attendance.util.Constants;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskDAO {

	/**
	 * Process-wide helper from SQLOpenHelper.getInstance; every method asks it for a fresh
	 * readable or writable connection.
	 */
	private SQLOpenHelper surveySqlHelper;
	private Context context;
	/**
	 * Shared by all methods and overwritten by each call, so it holds whichever connection was
	 * opened last.
	 */
	private SQLiteDatabase db;
	private SharedPreferences pref;
	/**
	 * -2 marks "not loaded"; the constructor replaces it with the stored id, or 0 when none is
	 * stored.
	 */
	private long userId = -2;
	/**
	 * Scratch calendar reused by isTaskExpired, so concurrent calls on one instance would
	 * overwrite each other's value.
	 */
	private Calendar c;
	private long groupId = -2;
	private String userGroupCode = null;
	private String userRoleCode = null;
	private long roleId = -2;

	/**
	 * Runs three lookups in a row, each opening and closing the database, so building this object
	 * costs several queries and needs the user-group and role tables to exist.
	 */
	public TaskDAO(Context context) {
		this.context = context;
		surveySqlHelper = SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
		pref = context.getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		userId = pref.getLong("user_id", 0);
		// Only the first matching mapping row is kept, so a user in several groups is matched on
		// one group by getTaskByStatus.
		groupId = getGroupId(userId);
		userGroupCode = getUserGroupCode(groupId);
		roleId = getRoleId(userId);
	}

	public boolean changeStatus(int task_id, String status) {
		return false;
	}

	/**
	 * Deletes every task row with no filter, and any exception is printed instead of thrown.
	 */
	public void clearTable() {
		db = surveySqlHelper.getWritableDatabase();
		try {
			db.delete("task", null, null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns tasks planned between the two times, both ends included, newest first, and excludes
	 * status codes 3 and 4. A task matches if the user created it, or it is assigned to the user,
	 * to a group they map to, or to a role they hold.
	 */
	public Cursor getNotificationTaskList(long lastSyncTime, long currentSyncTime) {
		Cursor cursor = null;
		// Re-reads the user id from preferences instead of the field, so it reflects the value
		// stored at call time.
		long userid = context.getSharedPreferences("authentication",
				Context.MODE_PRIVATE).getLong("user_id", 0);
		try {
			db = surveySqlHelper.getReadableDatabase();
			String query = "select * from task where plan_date>= '" + lastSyncTime
					+ "' AND plan_date <= '" + currentSyncTime
					+ "' AND status not in (3,4)"
					+ " AND (assignedtouserid = " + userid
					+ " or createdbyid = " + userid
					+ " or assignedtogroupid in ("
					+ "select group_id from user_group_map where user_id = " + userid + ")"
					+ " or assignedtoroleid in ("
					+ "select role_id from user_role_map where user_id = " + userid + "))"
					+ "  order by plan_date DESC";
			System.out.println("query for schedule task: " + query);
			cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection stays open when a cursor exists, because closing it would leave the
			// returned cursor unreadable; the caller must close both.
			if (db != null && cursor == null)
				db.close();
		}
		return cursor;
	}

	/**
	 * Loads one task by primary key into a TaskDTO, or returns null if no row matches or the query
	 * fails.
	 */
	public TaskDTO getTask(long _id) {
		db = surveySqlHelper.getReadableDatabase();
		TaskDTO task = null;
		try {
			String sqlQuery = "Select * from task where _id = " + _id;
			Cursor cursor = db.rawQuery(sqlQuery, null);
			if (cursor.moveToFirst()) {
				task = new TaskDTO();
				task.setTaskId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				task.setTaskStatus(cursor.getInt(cursor
						.getColumnIndex("status")));
				task.setTaskName(cursor.getString(cursor
						.getColumnIndex("name")));
				task.setTaskDetails(cursor.getString(cursor
						.getColumnIndex("detail")));
				task.setTaskPlanDate(cursor.getString(cursor
						.getColumnIndex("plan_date")));
				task.setAssetId(cursor.getInt(cursor
						.getColumnIndex("asset_id")));
				task.setTaskTaskDate(cursor.getString(cursor
						.getColumnIndex("task_date")));
				task.setTaskPriority(cursor.getInt(cursor
						.getColumnIndex("priority")));
				task.setAssigntoName(cursor.getString(cursor
						.getColumnIndex("assignedtoname")));
				task.setAssigntoCode(cursor.getString(cursor
						.getColumnIndex("assignedtocode")));
				task.setAssigntoUserID(cursor.getLong(cursor
						.getColumnIndex("assignedtouserid")));
				task.setUserGroupId(cursor.getLong(cursor
						.getColumnIndex("assignedtogroupid")));
				task.setAssigntoRoleID(cursor.getLong(cursor
						.getColumnIndex("assignedtoroleid")));
			}
			cursor.close();
		} catch (Exception er) {
			er.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return task;
	}

	/**
	 * Lists the subtasks whose ParenttodoId equals the given id. With listType 0 these are the
	 * tasks assigned to the user, and with listType 1 the tasks the user created, newest plan date
	 * first.
	 */
	public ArrayList<TaskDTO> getChildTasks(long parentTodoId) {
		db = surveySqlHelper.getReadableDatabase();
		ArrayList<TaskDTO> childList = new ArrayList<TaskDTO>();
		try {

			String sqll = null;

			System.out.println("Constants.listType: " + Constants.listType);
			// Only 0 and 1 are handled; any other listType leaves sqll null.
			if (Constants.listType == 0)
				sqll = "select * from task where assignedtouserid =" + userId
						+ " and ParenttodoId = " + parentTodoId
						+ " order by plan_date DESC";
			else if (Constants.listType == 1)
				sqll = "select * from task where createdbyid =" + userId
						+ " and ParenttodoId = " + parentTodoId
						+ " order by plan_date DESC";

			System.out.println("TaskDAO for child query: " + sqll);
			Cursor c = db.rawQuery(sqll, null);
			if (c.moveToFirst()) {
				do {
					TaskDTO taskDTO = new TaskDTO();
					taskDTO.setTaskId(c.getLong(c
							.getColumnIndex("_id")));
					taskDTO.setTaskName(c.getString(c
							.getColumnIndex("name")));
					taskDTO.setTaskDetails(c.getString(c
							.getColumnIndex("detail")));
					taskDTO.setTaskStatus(c.getInt(c
							.getColumnIndex("status")));
					taskDTO.setTaskPlanDate(c.getString(c
							.getColumnIndex("plan_date")));
					taskDTO.setAssetId(c.getLong(c
							.getColumnIndex("asset_id")));
					taskDTO.setAssetCode(c.getString(c
							.getColumnIndex("asset_code")));
					taskDTO.setActivityId(c.getLong(c
							.getColumnIndex("activity_id")));
					taskDTO.setExpiryTime(c.getInt(c
							.getColumnIndex("expirytime")));
					taskDTO.setTaskPlanDuration(c.getInt(c
							.getColumnIndex("plan_dur")));

					taskDTO.setUserGroupId(c.getLong(c
							.getColumnIndex("assignedtogroupid")));
					taskDTO.setCreatedbyId(c.getLong(c
							.getColumnIndex("createdbyid")));

					taskDTO.setGraceTime(c.getInt(c.getColumnIndex("gracetime")));

					taskDTO.setParenttodoId(c.getLong(c
							.getColumnIndex("ParenttodoId")));

					childList.add(taskDTO);
				} while (c.moveToNext());
				c.close();
			} else {
				c.close();
				return childList;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return childList;
	}

	/**
	 * Same mapping and listType rule as getChildTasks, but it picks the top-level tasks, which are
	 * marked by ParenttodoId = -1.
	 */
	public ArrayList<TaskDTO> getParentTasks() {
		db = surveySqlHelper.getReadableDatabase();
		ArrayList<TaskDTO> parentList = new ArrayList<TaskDTO>();
		try {

			String sqll = null;

			System.out.println("Constants.listType: " + Constants.listType);
			if (Constants.listType == 0)
				sqll = "select * from task where assignedtouserid =" + userId
						+ " and ParenttodoId = -1 "
						+ " order by plan_date DESC";
			else if (Constants.listType == 1)
				sqll = "select * from task where createdbyid =" + userId
						+ " and ParenttodoId = -1 "
						+ " order by plan_date DESC";

			System.out.println("TaskDAO for parent query: " + sqll);
			Cursor c = db.rawQuery(sqll, null);
			if (c.moveToFirst()) {
				do {
					TaskDTO taskDTO = new TaskDTO();
					taskDTO.setTaskId(c.getLong(c
							.getColumnIndex("_id")));
					taskDTO.setTaskName(c.getString(c
							.getColumnIndex("name")));
					taskDTO.setTaskDetails(c.getString(c
							.getColumnIndex("detail")));
					taskDTO.setTaskStatus(c.getInt(c
							.getColumnIndex("status")));
					taskDTO.setTaskPlanDate(c.getString(c
							.getColumnIndex("plan_date")));
					taskDTO.setAssetId(c.getLong(c
							.getColumnIndex("asset_id")));
					taskDTO.setAssetCode(c.getString(c
							.getColumnIndex("asset_code")));
					taskDTO.setActivityId(c.getLong(c
							.getColumnIndex("activity_id")));
					taskDTO.setExpiryTime(c.getInt(c
							.getColumnIndex("expirytime")));
					taskDTO.setTaskPlanDuration(c.getInt(c
							.getColumnIndex("plan_dur")));

					taskDTO.setUserGroupId(c.getLong(c
							.getColumnIndex("assignedtogroupid")));
					taskDTO.setCreatedbyId(c.getLong(c
							.getColumnIndex("createdbyid")));

					taskDTO.setGraceTime(c.getInt(c.getColumnIndex("gracetime")));

					taskDTO.setParenttodoId(c.getLong(c
							.getColumnIndex("ParenttodoId")));

					parentList.add(taskDTO);
				} while (c.moveToNext());
				c.close();
			} else {
				c.close();
				return parentList;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return parentList;
	}

	/**
	 * With listType 0 it matches tasks assigned to the user directly or through any mapped group
	 * or role; with listType 1 it matches tasks the user created. Rows are ordered oldest plan
	 * date first and the cursor is left on its first row.
	 */
	public Cursor getTaskList() {
		Cursor c = null;
		db = surveySqlHelper.getReadableDatabase();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);

		try {

			String sqll = null;

			System.out.println("Constants.listType: " + Constants.listType);
			if (Constants.listType == 0)
				sqll = "select * from task where "
						+ "( assignedtouserid =" + userId
						+ " or assignedtogroupid in ("
						+ "select group_id from user_group_map where user_id = " + userId + ")"

						+ " or assignedtoroleid in ("
						+ "select role_id from user_role_map where user_id = " + userId + "))"
						+ " order by plan_date ASC";
			else if (Constants.listType == 1)
				sqll = "select * from task where "
						+ "( createdbyid =" + userId + ")"
						+ " order by plan_date ASC";

			System.out.println("TaskDAO query: " + sqll);
			c = db.rawQuery(sqll, null);
			c.moveToFirst();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && c == null)
				db.close();
		}
		return c;
	}

	/**
	 * Returns only the name and plan date of every task, unfiltered. An exception after the list
	 * is created yields whatever rows were read so far.
	 */
	public ArrayList<Task> getTTime() {
		ArrayList<Task> tasks = null;

		db = surveySqlHelper.getReadableDatabase();
		try {
			tasks = new ArrayList<Task>();
			String sqlQuery = "select name, plan_date from task;";
			Cursor cursor = db.rawQuery(sqlQuery, null);
			if (cursor.moveToFirst()) {
				do {
					Task task = new Task();
					task.setTaskName(cursor.getString(cursor
							.getColumnIndex("name")));
					task.setPlanDate(cursor.getString(cursor
							.getColumnIndex("plan_date")));

					tasks.add(task);
				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

		} finally {
			if (db != null)
				db.close();
		}
		return tasks;
	}

	/**
	 * The rows are read by position, so the cursor indices below must follow the order of the
	 * columns array.
	 */
	public ArrayList<Task> getTaskByStatus(int status) {
		db = surveySqlHelper.getReadableDatabase();
		String[] columns = new String[] { "a._id", "a.name",
				"a.detail", "a.status",
				"a.plan_date", "a.asset_id",
				"a.plan_dur", "a.asset_code",
				"a.activity_id", "a.assignedtogroupid" };
		ArrayList<Task> tasks = null;
		try {
			tasks = new ArrayList<Task>();
			String selection = columns[5] + "=" + columns[10] + " AND "
					+ columns[8] + "=" + columns[11] + " AND " + columns[3]
					+ "=" + status + " AND (" + columns[12] + "=" + userId
					+ " OR " + columns[13] + "=" + groupId + ")";
			Cursor cursor = db.query("task", columns, selection,
					null, null, null, null);
			if (cursor.moveToFirst())
				do {
					Task task = new Task();
					task.set_id(cursor.getInt(0));
					task.setTaskName(cursor.getString(1));
					task.setTaskDetails(cursor.getString(2));
					task.setStatus(cursor.getInt(3));
					task.setPlanDate(cursor.getString(4));
					task.setAssetId(cursor.getInt(5));
					task.setAssetCode(cursor.getString(7));
					task.setActivityId(cursor.getInt(8));
					task.setCloseTime(cursor.getInt(9));
					task.setDuration(cursor.getInt(6));
					System.out.println(isTaskExpired(task));
					tasks.add(task);
				} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return tasks;
	}

	/**
	 * Parses the plan date and adds the close time and duration, both in minutes, then compares
	 * the result with the current time. For example, a plan of 10:00 with a close time of 15 and a
	 * duration of 30 gives a deadline of 10:45, so a check at 10:50 returns true.
	 */
	public boolean isTaskExpired(Task task) {
		c = Util.getParseDate(task.getPlanDate());
		c.add(Calendar.MINUTE, task.getCloseTime());
		c.add(Calendar.MINUTE, task.getDuration());

		return c.before(Calendar.getInstance());
	}

	/**
	 * Looks up the assignee's code and name and returns them joined as "code~name". The first id
	 * that is not -1 is used, checked in the order user, group, role. If no lookup matches, both
	 * halves become the text "null", for example "null~null".
	 */
	private String getAssignToCode(long assignToUser, long assignToGroup,
			long assingToRole) {
		Cursor c;
		String aCode = null;
		String aName = null;
		db = surveySqlHelper.getReadableDatabase();
		try {

			if (assignToUser != -1) {
				c = db.rawQuery(
						"select * from Users where _id =" + assignToUser, null);
				if (c.moveToFirst()) {
					aCode = c.getString(c
							.getColumnIndex("UserCode"));
					aName = c.getString(c
							.getColumnIndex("UserName"));

				}
			} else if (assignToGroup != -1) {
				c = db.rawQuery(
						"select * from user_group where _id =" + assignToGroup, null);
				if (c.moveToFirst()) {
					aCode = c.getString(c.getColumnIndex("code"));
					aName = c.getString(c.getColumnIndex("name"));

				}
			} else if (assingToRole != -1) {
				c = db.rawQuery(
						"select * from roles where _id =" + assingToRole, null);
				if (c.moveToFirst()) {
					aCode = c.getString(c.getColumnIndex("code"));
					aName = c.getString(c.getColumnIndex("name"));

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return aCode + "~" + aName;
	}

	/**
	 * Sets TaskWorkFlowStatus on the row with this _id and returns the number of rows updated,
	 * which is 0 if none matched or the update failed.
	 */
	public long changeWorkFlow(long taskId, int statusSync) {

		long inserted = 0L;
		try {
			db = surveySqlHelper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("TaskWorkFlowStatus", statusSync);
			int update = db.update("task", cv, "_id=" + taskId, null);
			inserted = update;
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();

		}

		return inserted;
	}

	/**
	 * Returns the TaskWorkFlowStatus of the row found; if several rows match, the loop keeps the
	 * last one. It returns 0 when no row matches or the query fails.
	 */
	public int getWorkFlowStatus(long taskId) {
		int workFlowStatus = 0;

		db = surveySqlHelper.getReadableDatabase();
		try {

			String sqlQuery = "select TaskWorkFlowStatus from task where taskid=" + taskId;

			Cursor cursor = db.rawQuery(sqlQuery, null);

			if (cursor.moveToFirst()) {
				do {

					workFlowStatus = cursor.getInt(cursor
							.getColumnIndex("TaskWorkFlowStatus"));
				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

		} finally {
			if (db != null)
				db.close();
		}
		return workFlowStatus;
	}

	/**
	 * Sets a new status and reassigns the task: it stores all three assignee ids as given, plus
	 * the code and name resolved for the highest-priority id.
	 */
	public boolean changeStatus(long task_id, int status, long assignToUser,
			long assignToGroup, long assingToRole) {
		// Runs before the writable connection is opened, because getAssignToCode opens and closes
		// db itself.
		String[] assignValues = getAssignToCode(assignToUser, assignToGroup,
				assingToRole).split("~");

		System.out.println("assignToUser: " + assignToUser);
		System.out.println("assignToGroup: " + assignToGroup);
		System.out.println("assingToRole: " + assingToRole);
		System.out.println("assignValues[0]: " + assignValues[0]);
		System.out.println("assignValues[1]: " + assignValues[1]);

		db = surveySqlHelper.getWritableDatabase();
		try {
			System.out.println("task_id: " + task_id);
			ContentValues args = new ContentValues();

			args.put("status", status);
			args.put("assignedtocode", assignValues[0]);
			args.put("assignedtoname", assignValues[1]);
			args.put("assignedtouserid", assignToUser);
			args.put("assignedtogroupid", assignToGroup);
			args.put("assignedtoroleid", assingToRole);

			// Returns false after an update that completes normally, whether or not a row matched,
			// and true only if the update throws.
			int i = db.update("task", args, "_id=" + task_id, null);
			if (i > 0)
				System.out.println("Status changed successfully");
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return true;
		} finally {
			if (db != null)
				db.close();
		}
		return false;

	}

	public List<Task> getTaskListByUserName(String userName) {
		return null;
	}

	/**
	 * Returns the group_id of the first mapping row for the user, or -2 when there is none or the
	 * query fails.
	 */
	public long getGroupId(long userId) {
		Cursor c = null;
		long groupId = -2;
		db = surveySqlHelper.getReadableDatabase();

		try {
			c = db.rawQuery("select  group_id from user_group_map where user_id ="
					+ userId, null);

			if (c.moveToFirst())
				groupId = c.getLong(0);
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return groupId;
	}

	/**
	 * Returns the code of the group with this _id, or null if no such group exists.
	 */
	public String getUserGroupCode(long grpId) {
		Cursor c = null;
		String groupCode = null;
		db = surveySqlHelper.getReadableDatabase();

		try {
			c = db.rawQuery("select  * from user_group where _id =" + grpId, null);

			if (c.moveToFirst())
				groupCode = c.getString(c.getColumnIndex("code"));
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return groupCode;
	}

	/**
	 * Same pattern as getGroupId but reads user_role_map; -2 means no role was found.
	 */
	public long getRoleId(long userId) {
		Cursor c = null;
		long groupId = -2;
		db = surveySqlHelper.getReadableDatabase();

		try {
			c = db.rawQuery("select role_id from user_role_map where user_id ="
					+ userId, null);

			if (c.moveToFirst())
				groupId = c.getLong(0);
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return groupId;
	}

	/**
	 * Both ends of the range are included, newest first. Like the other cursor-returning readers,
	 * this method leaves the database open.
	 */
	public Cursor getScheduleTaskList(long currentTime, long scheduleTime) {
		// Unlike the other readers it has no try block, so a query error propagates to the caller.
		db = surveySqlHelper.getReadableDatabase();
		String query = "select * from task where plan_date>= '" + currentTime
				+ "' AND plan_date <= '" + scheduleTime + "' order by plan_date DESC";
		System.out.println("query for schedule task: " + query);
		Cursor cursor = db.rawQuery(query, null);
		// getCount runs the query fully before the cursor is handed back.
		System.out.println("cursor length  " + cursor.getCount());
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Deletes tasks planned before the start of the current day, but only those whose expirytime
	 * is not 0.
	 */
	public int deleteYesterdayTask() {
		int val = -1;
		long yesDay = date();
		try {
			db = surveySqlHelper.getWritableDatabase();
			// plan_date is compared with a millisecond value, so the stored plan dates must be in
			// epoch milliseconds for this to match.
			String whereClause = "plan_date<" + yesDay + " AND expirytime!=0";
			db.delete("task", whereClause, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return val;
	}

	// Start of the current day in milliseconds
	public long date() {
		Date date = new Date();

		// Calendar.getInstance uses the device's default time zone, so the result is local
		// midnight. For example, at 14:30 it returns the value for 00:00 of the same local day.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		long date_ms = cal.getTimeInMillis();
		return date_ms;
	}

}
