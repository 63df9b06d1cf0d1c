/*
 * Reads and writes the local SQLite tables for tickets, ticket categories and subcategories, user
 * groups, roles and users, and maps their rows into DTOs or hands back open cursors. The current
 * user id comes from the "authentication" shared preferences, and the client id from "serverpref".
 * Most methods follow the same pattern: open a database through the helper, run raw SQL or an
 * insert, update or delete, then close in a finally block. Every method catches its own
 * exceptions, prints them and returns a default value (-2, 0, null or an empty list) instead of
 * throwing. The database and cursor are kept in instance fields that every method reassigns.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.RoleDTO;
import com.daltario.attendance.dto.TicketCategoryDTO;
import com.daltario.attendance.dto.TicketDTO;
import com.daltario.attendance.dto.TicketSubCategoryDTO;
import com.daltario.attendance.dto.UserDTO;
import com.daltario.attendance.model.UserGroup;
import com.daltario.attendance.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TicketDAO {
	/**
	 * Every method overwrites this field and the cursor field below. A method that calls another
	 * method of this class does so before opening its own database, because the inner call
	 * reassigns and closes this field.
	 */
	private SQLiteDatabase db = null;
	private SQLOpenHelper _dbAdapter;
	private Cursor c = null;
	private SharedPreferences pref = null;
	private Context context;

	/**
	 * Only the helper is created here. No database is opened until a method runs.
	 */
	public TicketDAO(Context context) {
		this._dbAdapter = new SQLOpenHelper(context);
		this.context = context;
	}

	public long getRoleId(long userId) {

		// -2 is returned when the user has no role mapping or the query throws.
		long _id = -2;
		db = _dbAdapter.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select role_id from "
					+ "user_role_map" + " where "
					+ "user_id" + " =" + userId, null);
			// Only the first mapping row is read, so a user mapped to several roles yields just
			// one of them.
			if (cursor.moveToFirst())
				_id = cursor.getLong(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return _id;
	}

	public long getGroupId(long userId) {
		// Works like getRoleId, but on the group mapping table. -2 means no row was found or the
		// query failed.
		long _id = -2;
		db = _dbAdapter.getReadableDatabase();
		try {

			Cursor cursor = db.rawQuery("select  "
					+ "group_id" + " from "
					+ "user_group_map" + " where "
					+ "user_id" + " =" + userId, null);
			if (cursor.moveToFirst())
				_id = cursor.getLong(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return _id;
	}

	public String getUserGroupCode(long grpId) {
		String code = null;
		db = _dbAdapter.getReadableDatabase();
		try {

			// Selects every column and reads "code" by name. The result stays null when no group
			// has this id.
			Cursor cursor = db.rawQuery("select  * from "
					+ "user_group" + " where "
					+ "_id" + " =" + grpId, null);
			if (cursor.moveToFirst())
				code = cursor.getString(cursor
						.getColumnIndex("code"));
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return code;
	}

	public Cursor getNotificationTicketList(long lastSyncTime,
			long currentSyncTime) {
		Cursor cur = null;

		SharedPreferences pref = context.getSharedPreferences(
				"authentication", Context.MODE_PRIVATE);
		// Defaults to 0 when no user is stored, so only rows whose creator or assignee column is 0
		// can match.
		long userid = pref.getLong("user_id", 0);
		String query = null;
		try {
			db = _dbAdapter.getReadableDatabase();
			// Both time bounds are inclusive. A ticket matches when it is assigned to the user,
			// was created by the user, or is assigned to one of the user's groups or roles. The
			// bare "status" term excludes rows whose status evaluates to zero or NULL in SQLite.
			// Newest tickets come first.
			query = "select * from " + "ticket" + " where "
					+ "created" + ">= '" + lastSyncTime
					+ "' AND " + "created" + " <= '"
					+ currentSyncTime + "' AND " + "status"
					+ " AND (" + "AssignedtoUserID"
					+ " = " + userid + " or " + "creator"
					+ " = " + userid + " or "
					+ "AssignedtoUsergroupID" + " in (select " + "group_id" + " from " + "user_group_map" + " where " + "user_id" + " = " + userid + ") or "
					+ "AssignedtoRoleID" + " in (select " + "role_id" + " from " + "user_role_map" + " where " + "user_id" + " = " + userid + "))  order by "
					+ "created" + " DESC";
			System.out.println("query for schedule ticket: " + query);
			cur = db.rawQuery(query, null);
			// The cursor is left on the first row, so the caller can read from it without moving
			// it first.
			cur.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database stays open whenever a cursor was produced, because the caller reads
			// from that live cursor. It is closed here only when the query failed.
			if (db != null && cur == null)
				db.close();
		}
		return cur;
	}

	public Cursor getDownloadedTickets() {
		try {
			c = null;
			pref = context.getSharedPreferences("authentication",
					Context.MODE_PRIVATE);
			// -1 is the fallback when no user is stored.
			long userId = pref.getLong("user_id", -1L);
			// These lookups run before the database is opened below, since each one opens and
			// closes the shared db field itself.
			this.getRoleId(userId);
			long innerGroupId = this.getGroupId(userId);
			getUserGroupCode(innerGroupId);
			db = _dbAdapter.getReadableDatabase();

			System.out.println("Userid: " + userId);
			// When the flag is 1 ("by me"), the list holds tickets the user created or last
			// modified, plus those assigned to the user's groups or roles. Otherwise ("to me") it
			// holds tickets assigned directly to the user or to the user's groups or roles.
			// Example: a ticket created by user 7 and assigned to user 9 shows for user 7 only in
			// the first mode, and for user 9 only in the second.
			if (Constants.TOME_BYME == 1) {
				System.out.println("BYME: " + Constants.TOME_BYME);
				String query = "select * from " + "ticket"
						+ " where (" + "creator" + "="
						+ userId + " or " + "ModifiedbyId"
						+ "=" + userId + " or " + "AssignedtoUsergroupID"
						+ " in (select "+"group_id"+" from " + "user_group_map" + " where "+"user_id"
						+ "=" + userId + ")"+" or "
						+ "AssignedtoRoleID"
						+ " in (select "+"role_id"+" from " + "user_role_map" + " where "+"user_id"+"="+userId+")) ORDER BY "
						+ "_id" + " DESC";

				c = db.rawQuery(query, null);
				System.out.println("byme count: " + c.getCount());
			} else {
				System.out.println("TOME: " + Constants.TOME_BYME);
				String query = "select * from " + "ticket" + " where ("
						+ "AssignedtoUserID" +" = " + userId +" or "
						+ "AssignedtoUsergroupID" +" in (select "+"group_id"+" from " + "user_group_map" +" where "+"user_id"+"="+userId+")"+" or "
						+ "AssignedtoRoleID" +" in (select "+"role_id"+" from " + "user_role_map" +" where "+"user_id"+"="+userId+")) ORDER BY "
						+ "_id" + " DESC";
				c = db.rawQuery(query, null);
				System.out.println("tome count: " + c.getCount());
			}
			// Leaves the cursor on its first row. As in getNotificationTicketList, the database is
			// kept open for the caller whenever a cursor exists.
			c.moveToFirst();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && c == null)
				db.close();
		}
		return c;
	}

	public void deleteResolvedTicket() {
		try {
			db = _dbAdapter.getWritableDatabase();
			// The NOCASE LIKE pattern removes every row whose status text begins with "re" in any
			// case, which covers both "resolved" and "rejected".
			db.delete("ticket", "status"
					+ " like \'re%' COLLATE NOCASE", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	public void deleteTicket(long id) {
		try {
			db = _dbAdapter.getWritableDatabase();
			// The id is bound as a parameter rather than joined into the SQL text.
			db.delete("ticket", "_id"
					+ "=?", new String[] { Long.toString(id) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Writes the integer straight into the status column. The return value is the number of rows
	 * updated, which is 0 when no ticket has this id or the update throws.
	 */
	public long changeStatus(long id, int statusSync) {
		int a = 0;
		try {
			db = _dbAdapter.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("status", statusSync);
			a = db.update("ticket", cv, "_id"
					+ "=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return a;
	}

	public List<TicketDTO> getUnSyncTicket() {
		List<TicketDTO> list = new ArrayList<TicketDTO>();
		try {
			TicketDTO retrieve = null;
			long clientId = -1;
			db = _dbAdapter.getReadableDatabase();
			// Picks out tickets whose sync_status is 0.
			c = db.rawQuery("select * from " + "ticket"
					+ " where " + "sync_status" + "= 0", null);
			if (c.moveToFirst()) {
				// The preferences are read only when at least one row exists, and the same values
				// are then stamped on every DTO.
				pref = context.getSharedPreferences(
						"serverpref", Context.MODE_PRIVATE);
				// ClientId is stored as a string. A non-numeric value makes parseLong throw, and
				// the catch then returns the list still empty.
				clientId = Long.parseLong(pref.getString(
						"ClientId", "-1"));
				System.out.println("Clientid in getUnSyncTicket: " + clientId);

				pref = context.getSharedPreferences(
						"authentication", Context.MODE_PRIVATE);
				long userId = pref.getLong("user_id", -1);
				System.out.println("userId in getUnSyncTicket: " + userId);
				long partybranchid = pref.getLong("PartyBranchID", -1);
				System.out.println("partybranchid in getUnSyncTicket: " + partybranchid);
				// Column indexes are looked up once, before the loop, and reused for every row.
				int COLUMN_SUBJECT = c
						.getColumnIndex("subject");
				int COLUMN_TEXT = c.getColumnIndex("text");
				int COLUMN_ASSGNTO_GRP = c.getColumnIndex("AssignedtoUsergroupID");
				int COLUMN_ASSGNTO_ROLE = c.getColumnIndex("AssignedtoRoleID");
				int COLUMN_ASSGNTO_USER = c.getColumnIndex("AssignedtoUserID");
				int COLUMN_OWNER = c.getColumnIndex("owner");
				int COLUMN_TAGS = c.getColumnIndex("tag");
				int COLUMN_ID = c.getColumnIndex("_id");
				int COLUMN_UUID = c
						.getColumnIndex("uuid");
				int COLUMN_DEVICEID = c.getColumnIndex("deviceid");
				int COLUMN_TICK_CATID = c.getColumnIndex("ticketCatId");
				int COLUMN_TICK_SUBCATID = c.getColumnIndex("ticketSubCatID");

				do {
					retrieve = new TicketDTO();
					retrieve.setTicketId(c.getLong(COLUMN_ID));
					retrieve.setAssignedtoRoleID(c.getLong(COLUMN_ASSGNTO_ROLE));
					retrieve.setAssignedtoUsergroupID(c.getLong(COLUMN_ASSGNTO_GRP));
					retrieve.setAssignedtoUserID(c.getLong(COLUMN_ASSGNTO_USER));
					retrieve.setClientId(clientId);
					retrieve.setTicketOwner(c.getString(COLUMN_OWNER));
					retrieve.setPartyBranchId(partybranchid);
					retrieve.setTicketSubject(c.getString(COLUMN_SUBJECT));
					retrieve.setTags(c.getString(COLUMN_TAGS));
					retrieve.setTicketText(c.getString(COLUMN_TEXT));
					// The creator is set to the current user id taken from preferences, not to the
					// row's creator column.
					retrieve.setTicketCreator(userId);
					retrieve.setUuid(c.getString(COLUMN_UUID));
					retrieve.setDeviceid(c.getLong(COLUMN_DEVICEID));
					retrieve.setTicketcategoryid(c.getLong(COLUMN_TICK_CATID));
					retrieve.setTicketsubcategoryid(c.getLong(COLUMN_TICK_SUBCATID));

					list.add(retrieve);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return list;

	}

	public TicketDTO getTicketById(long ticketid) {
		TicketDTO retrieve = null;
		try {
			db = _dbAdapter.getReadableDatabase();
			String query = "select * from " + "ticket"
					+ " where " + "_id" + "=" + ticketid;
			System.out.println(query);
			c = db.rawQuery(query, null);

			// The method returns null when no ticket has this id. The assignment ids and device id
			// are not copied into the DTO.
			if (c.moveToFirst()) {
				retrieve = new TicketDTO();
				retrieve.setTicketOwner(c.getString(c
						.getColumnIndex("owner")));
				retrieve.setTicketCreator(c.getLong(c
						.getColumnIndex("creator")));
				retrieve.setTicketCreatedDate(c.getString(c
						.getColumnIndex("created")));
				retrieve.setTicketSubject(c.getString(c
						.getColumnIndex("subject")));
				retrieve.setTicketStatus(c.getString(c
						.getColumnIndex("status")));
				retrieve.setTicketText(c.getString(c
						.getColumnIndex("text")));
				retrieve.setTags(c.getString(c
						.getColumnIndex("tag")));
				retrieve.setUuid(c.getString(c.getColumnIndex("uuid")));
				retrieve.setTicketcategoryid(c.getLong(c.getColumnIndex("ticketCatId")));
				retrieve.setTicketsubcategoryid(c.getLong(c.getColumnIndex("ticketSubCatID")));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return retrieve;

	}

	public Cursor getTicketByIdCursor(long ticketid) {
		try {
			db = _dbAdapter.getReadableDatabase();
			String query = "select * from " + "ticket"
					+ " where " + "_id" + "=" + ticketid;
			System.out.println(query);
			c = db.rawQuery(query, null);

			// The cursor is positioned on its first row when the id exists. Callers should check
			// the cursor's count before reading from it.
			c.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return c;

	}

	public long changeTicketStatus(long ticketId, String statusDescription) {
		int a = 0;
		try {
			db = _dbAdapter.getWritableDatabase();
			// Unrecognised text maps to -1, and that value is written as the status.
			int statusId = this.getIntStatus(statusDescription);
			ContentValues cv = new ContentValues();
			cv.put("status", statusId);
			a = db.update("ticket", cv, "_id"
					+ "=" + ticketId, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return a;
	}

	/**
	 * The text is matched ignoring case: pending 0, assigned 1, inprogress 2, completed 3, closed
	 * 4, new 5, open 6, resolved 7, rejected 8, and anything else -1. Since the words are all
	 * different, at most one branch matches. A null argument throws NullPointerException.
	 */
	private int getIntStatus(String statusDescription) {
		int stausValue = -1;

		if (statusDescription.equalsIgnoreCase("PENDING"))
			stausValue = 0;
		else if (statusDescription.equalsIgnoreCase("ASSIGNED"))
			stausValue = 1;

		if (statusDescription.equalsIgnoreCase("inprogress"))
			stausValue = 2;
		else if (statusDescription.equalsIgnoreCase("completed"))
			stausValue = 3;

		if (statusDescription.equalsIgnoreCase("closed"))
			stausValue = 4;
		else if (statusDescription.equalsIgnoreCase("new"))
			stausValue = 5;

		if (statusDescription.equalsIgnoreCase("open"))
			stausValue = 6;
		else if (statusDescription.equalsIgnoreCase("resolved"))
			stausValue = 7;

		if (statusDescription.equalsIgnoreCase("rejected"))
			stausValue = 8;

		return stausValue;

	}

	public List<UserGroup> getGroups() {
		List<UserGroup> grouplist = new ArrayList<UserGroup>();
		try {
			// Without an alias, SQLite names the result column after the expression text. That is
			// why getColumnIndex looks up this same string further down. The names come back
			// trimmed and in upper case.
			String columnName = "trim(UPPER(" + "name" + "))";
			db = _dbAdapter.getReadableDatabase();

			c = db.rawQuery("select " + columnName
					+ "," + "_id" + " from "
					+ "user_group" + " ORDER BY " + columnName
					+ " ASC", null);

			if (c.moveToFirst()) {
				grouplist = new ArrayList<UserGroup>();

				int idColumn = c
						.getColumnIndex("_id");

				int nameColumn = c.getColumnIndex(columnName);

				do {

					UserGroup group = new UserGroup();

					group.setUserGroupName(c
							.getString(nameColumn));

					group.setUserGroupId(c.getLong(idColumn));

					grouplist.add(group);
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return grouplist;
	}

	public ArrayList<UserDTO> getUsers() {
		ArrayList<UserDTO> userDTOList = new ArrayList<UserDTO>();
		int COULMN_ID = -1;
		int COLUMN_USER_CODE = -1;
		int COLUMN_USER_NAME = -1;
		try {
			// Same expression-as-column-name technique as getGroups, so user names are returned
			// trimmed and in upper case.
			String columnName = "trim(UPPER(" + "UserName" + "))";
			db = _dbAdapter.getReadableDatabase();

			c = db.rawQuery("select " + "UserId" + ","
					+ "UserCode" + "," + columnName + " from "
					+ "Users" + " ORDER BY " + columnName
					+ " ASC", null);

			if (c.moveToFirst()) {
				COULMN_ID = c.getColumnIndex("UserId");
				COLUMN_USER_CODE = c
						.getColumnIndex("UserCode");

				COLUMN_USER_NAME = c.getColumnIndex(columnName);

				do {

					UserDTO userDTO = new UserDTO();

					userDTO.setUserId(c.getLong(COULMN_ID));
					userDTO.setUserCode(c.getString(COLUMN_USER_CODE));
					userDTO.setUserName(c.getString(COLUMN_USER_NAME));

					userDTOList.add(userDTO);
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return userDTOList;
	}

	public ArrayList<RoleDTO> getUserRoles() {
		ArrayList<RoleDTO> rolesList = new ArrayList<RoleDTO>();
		int COULMN_ID = -1;
		int COLUMN_ROLE_CODE = -1;
		int COLUMN_ROLE_NAME = -1;
		try {
			String columnName = "trim(UPPER(" + "name" + "))";
			db = _dbAdapter.getReadableDatabase();

			// Every role except the one whose code is 'everyonerole' is returned, sorted by its
			// trimmed, upper-cased name.
			c = db.rawQuery("select " + "_id" + ","
					+ "code" + "," + columnName
					+ " from " + "roles" + " where "
					+ "code" + " not in ('everyonerole')"
					+ " ORDER BY " + columnName + " ASC", null);

			if (c.moveToFirst()) {
				COULMN_ID = c.getColumnIndex("_id");
				COLUMN_ROLE_CODE = c
						.getColumnIndex("code");

				COLUMN_ROLE_NAME = c.getColumnIndex(columnName);

				do {

					RoleDTO rolesDTO = new RoleDTO();

					rolesDTO.setRoleid(c.getLong(COULMN_ID));
					rolesDTO.setRolecode(c.getString(COLUMN_ROLE_CODE));
					rolesDTO.setRolename(c.getString(COLUMN_ROLE_NAME));

					rolesList.add(rolesDTO);
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return rolesList;
	}

	public long createTicket(TicketDTO ticketDTO) {
		long id = 0;
		try {
			db = _dbAdapter.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("subject", ticketDTO.getTicketSubject());
			cv.put("text", ticketDTO.getTicketText());
			cv.put("AssignedtoUsergroupID",
					ticketDTO.getAssignedtoUsergroupID());
			cv.put("AssignedtoRoleID",
					ticketDTO.getAssignedtoRoleID());
			cv.put("AssignedtoUserID",
					ticketDTO.getAssignedtoUserID());
			cv.put("owner", ticketDTO.getTicketOwner());
			cv.put("tag", ticketDTO.getTags());
			// The created time is stored in epoch milliseconds, the same scale
			// getNotificationTicketList compares against.
			long millis = Calendar.getInstance().getTimeInMillis();
			cv.put("created", millis);
			// Every ticket inserted here gets type 1.
			cv.put("type", 1);
			cv.put("sync_status", ticketDTO.getSyncStatus());
			cv.put("uuid", ticketDTO.getUuid());
			// new tickets start in status "new"
			cv.put("status", 5);
			cv.put("deviceid", ticketDTO.getDeviceid());
			cv.put("ticketCatId", ticketDTO.getTicketcategoryid());
			cv.put("ticketSubCatID", ticketDTO.getTicketsubcategoryid());
			// The returned value is the new row id, or -1 when insert reports a failure. If an
			// exception is thrown before the insert runs, 0 is returned.
			id = db.insert("ticket", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return id;
		} finally {
			if (db != null)
				db.close();
		}

		return id;
	}

	public ArrayList<TicketCategoryDTO> getTicketCategory() {
		ArrayList<TicketCategoryDTO> ticCatNameList = null;
		try {
			// The list is created before the database is opened, so callers get an empty list
			// rather than null when there are no rows or the query fails.
			ticCatNameList = new ArrayList<TicketCategoryDTO>();
			db = _dbAdapter.getReadableDatabase();

				String query = "select * from " + "TicketCategory" +
						" ORDER BY " + "categoryname" + " ASC";
				System.out.println(query);
				c = db.rawQuery(query, null);

				if (c.moveToFirst()) {
					do {
						TicketCategoryDTO tictCatgory = new TicketCategoryDTO();
						tictCatgory.setTicketcategoryid(c.getLong(c
								.getColumnIndex("ticketcategoryid")));
						tictCatgory.setCategoryname(c.getString(c
								.getColumnIndex("categoryname")));
						tictCatgory.setCategoryshortname(c.getString(c
								.getColumnIndex("categoryshortname")));
						tictCatgory.setCreatedbyid(c.getLong(c
								.getColumnIndex("createdbyid")));
						tictCatgory.setCreatedon(c.getLong(c
								.getColumnIndex("createdon")));
						tictCatgory.setModifiedbyid(c.getLong(c
								.getColumnIndex("modifiedbyid")));
						tictCatgory.setModifiedon(c.getLong(c
								.getColumnIndex("modifiedon")));
						tictCatgory.setCategorycode(c.getString(c
								.getColumnIndex("categorycode")));
						tictCatgory.setClientid(c.getLong(c
								.getColumnIndex("clientid")));

						ticCatNameList.add(tictCatgory);
					} while (c.moveToNext());
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return ticCatNameList;
	}

	public ArrayList<TicketSubCategoryDTO> getTicketSubCategory(long tCatId) {
		ArrayList<TicketSubCategoryDTO> ticSubCatNameList = new ArrayList<TicketSubCategoryDTO>();
		try {
			db = _dbAdapter.getReadableDatabase();
			// Only the subcategories of the given category are returned, sorted by name. The
			// result is an empty list when the category has none.
			String query = "select * from " + "TicketSubCategory" +
					" Where " + "ticketcategoryid" +
					" = " + tCatId + " ORDER BY " + "ticketsubcategoryname" +
					" ASC";
			System.out.println(query);
			c = db.rawQuery(query, null);

			if (c.moveToFirst()) {
				do {
					TicketSubCategoryDTO tictSubCatgory = new TicketSubCategoryDTO();
					tictSubCatgory.setTicketsubcategoryid(c.getLong(c
							.getColumnIndex("ticketsubcategoryid")));
					tictSubCatgory.setTicketcategoryid(c.getLong(c
							.getColumnIndex("ticketcategoryid")));
					tictSubCatgory.setTicketsubcategoryname(c.getString(c
							.getColumnIndex("ticketsubcategoryname")));
					tictSubCatgory.setTicketsubcategoryshortname(c.getString(c
							.getColumnIndex("ticketsubcategoryshortname")));
					tictSubCatgory.setCreatedbyid(c.getLong(c
							.getColumnIndex("createdbyid")));
					tictSubCatgory.setCreatedon(c.getLong(c
							.getColumnIndex("createdon")));
					tictSubCatgory.setModifiedbyid(c.getLong(c
							.getColumnIndex("modifiedbyid")));
					tictSubCatgory.setModifiedon(c.getLong(c
							.getColumnIndex("modifiedon")));
					tictSubCatgory.setTicketsubcategorycode(c.getString(c
							.getColumnIndex("ticketsubcategorycode")));

					ticSubCatNameList.add(tictSubCatgory);
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			if (c != null)
				c.close();
		}
		return ticSubCatNameList;
	}

	public String getTicketCatName(long tCatId) {
		String catName = null;
		db = _dbAdapter.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select " + "categoryname" +
					" from " + "TicketCategory" + " where " + "ticketcategoryid" +
					" =" + tCatId, null);
			// The name stays null when no category has this id or the query throws.
			if (cursor.moveToFirst())
				catName = cursor.getString(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return catName;
	}

	public String getTicketSubCatName(long tSubCatId) {
		String catName = null;
		db = _dbAdapter.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select " + "ticketsubcategoryname" +
					" from " + "TicketSubCategory" + " where " + "ticketsubcategoryid" +
					" =" + tSubCatId, null);
			// The name stays null when no subcategory has this id or the query throws.
			if (cursor.moveToFirst())
				catName = cursor.getString(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return catName;
	}
}
