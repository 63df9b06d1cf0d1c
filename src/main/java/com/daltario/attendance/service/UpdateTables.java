/*
 * Loads server responses, saved as JSON text files in the app's data directory, into the local
 * SQLite database, and keeps file copies of that database so it can be recovered. updateDb opens
 * one writable connection in the shared db field, starts a single transaction and calls the table
 * loaders in a fixed order. Each loader reads its file with readFile, checks ResponseJSON.Status,
 * turns Body.Datalist into DTOs with Gson and writes them through the shared InsertHelper field.
 * If any loader throws, the transaction is rolled back and copyDataBasetointernalDB copies a saved
 * "_prev" file over the live database file. The task and ticket offsets read in the constructor
 * are raised by Tasks and Tickets and written to preferences only after every loader succeeds.
 */
package com.daltario.attendance.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dao.TicketTaskOffsetDAO;
import com.daltario.attendance.dto.EventTypeMasterDTO;
import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.dto.PageDTO;
import com.daltario.attendance.dto.ReminderDTO;
import com.daltario.attendance.dto.RoleDTO;
import com.daltario.attendance.dto.RoleMappingDTO;
import com.daltario.attendance.dto.SectionDTO;
import com.daltario.attendance.dto.SectionQuestionMappingDTO;
import com.daltario.attendance.dto.SiteAddressInfo;
import com.daltario.attendance.dto.SiteInfoDTO;
import com.daltario.attendance.dto.TaskDTO;
import com.daltario.attendance.dto.Temp_MapDTO;
import com.daltario.attendance.dto.TemplateDTO;
import com.daltario.attendance.dto.TicketCategoryDTO;
import com.daltario.attendance.dto.TicketDownloadDTO;
import com.daltario.attendance.dto.TicketSubCategoryDTO;
import com.daltario.attendance.dto.UserDTO;
import com.daltario.attendance.dto.UserGeoFenceDetailsDTO;
import com.daltario.attendance.model.TicketTaskOffset;
import com.daltario.attendance.model.User;
import com.daltario.attendance.model.UserGroup;
import com.daltario.attendance.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three upload methods, templateFormMaster and templateSectionMaster only return false here.
 * The download loaders report failure by throwing rather than through their boolean result, which
 * updateDb never reads.
 */
public class UpdateTables implements SyncInterface{
	/**
	 * Log tag used by readFile; the other log calls pass their own literal tags.
	 */
	private static final String TAG = "UpdateSyncTables";
	/**
	 * Connection shared by updateDb, every loader, insertorUpdateTaskOffsetDetails and
	 * isUserAlreadyExists. The loaders assume it is already open with a transaction running, so
	 * they work only when called from updateDb or after db has been assigned.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Reused by each loader in turn. A loader creates it for one table, fills it row by row with
	 * prepareForReplace, bind and execute, and closes it in its finally block before the next
	 * loader creates its own.
	 */
	private InsertHelper helper;
	private Gson gson = new Gson();
	/**
	 * Gson target type that every loader overwrites. It holds a list type when Datalist is an
	 * array and a single DTO type when Datalist is one object.
	 */
	private Type listType;
	/**
	 * sPref ("notificationPref") receives the newest task and ticket details and the downloaded
	 * counts. userPref ("authentication") supplies the current user_id, which defaults to -1 when
	 * none is stored.
	 */
	private SharedPreferences sPref,userPref;
	/**
	 * Running offsets. They are seeded from TicketTaskOffsetDAO in the constructor, raised by the
	 * Total of each successful task or ticket download, and written to offsetPref at the end of
	 * updateDb.
	 */
	long taskCnt = -1, ticketCnt = -1;
	private Context context;
	/**
	 * Used only in the constructor, to read the stored task and ticket offsets for the current
	 * user.
	 */
	TicketTaskOffsetDAO ticketTaskOffsetDAO;
	
	/**
	 * Reads user_id from the same preference for both lookups, so both offsets belong to one user,
	 * or to id -1 when no user is stored. Both counts start from these values, and Tasks and
	 * Tickets add to them.
	 */
	public UpdateTables(Context context) {
		this.context = context;
		sPref = context.getSharedPreferences("notificationPref", Context.MODE_PRIVATE);
		userPref = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
		ticketTaskOffsetDAO = new TicketTaskOffsetDAO(context);
		taskCnt = ticketTaskOffsetDAO.getTaskOffset(userPref.getLong("user_id", -1));
		ticketCnt = ticketTaskOffsetDAO.getTicketOffset(userPref.getLong("user_id", -1));
	}

	/**
	 * Returns true only when every loader finished without throwing; the loaders' own boolean
	 * results are not read. On failure it clears the autosync_start flag and ends the transaction
	 * without marking it successful, so SQLite rolls it back. It then tries to restore the saved
	 * database copy and returns false.
	 */
	public boolean updateDb()  {
		db = SQLOpenHelper.getInstance(context).getWritableDatabase();
		boolean success = true;
		db.beginTransaction();
		try {
			db.execSQL("PRAGMA foreign_keys=ON;");
			  // The loaders run strictly in this order inside the one transaction. The first one
			  // that throws skips every later loader and sends control to the catch block, so no
			  // table from this sync is kept.
			  userMaster();
			  userGroupMaster();
			  roleMaster();			  
			  siteInfoMaster();
			  
			  Tasks();
			  
			  Tickets();
			  
			  questionMaster();
			  formTemplateMaster();
			  formTemplatePageMaster();
			  formTemplateSectionMaster();
			  formTemplateSectionDetailsMaster();
			  SiteAddresses();
			  userRoleMapping();
			  templateMapping();
			  TicketCategory();
			  TicketSubCategory();
			  GetGeofencedetails();
			  GetReminder();
			  GetEventTypeMaster();	
			  // Offsets and timestamps are written only after every loader has returned, and each
			  // put is committed on its own. These preference writes are not part of the database
			  // transaction. offsetTask holds the built-up count: a stored task offset of 40 plus
			  // a downloaded Total of 25 saves 65.
			  SharedPreferences offsetPref = context.getSharedPreferences("offsetPref", Context.MODE_PRIVATE);
			  offsetPref.edit().putLong("offsetModifiedOn", System.currentTimeMillis()).commit();
			  offsetPref.edit().putLong("offsetModifiedOnTicket", System.currentTimeMillis()).commit();
			  offsetPref.edit().putLong("offsetTask", taskCnt).commit();
			  offsetPref.edit().putLong("offsetTicket", ticketCnt).commit();
			  offsetPref.edit().putLong("offsetUpdateOn", System.currentTimeMillis()).commit();
			  offsetPref.edit().putLong("offsetUserId", userPref.getLong("user_id", -1)).commit();
			

			// Without this call, endTransaction in the finally block would roll back every row the
			// loaders wrote.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Clears the autosync_start flag so that autosync is no longer recorded as running
			// after this failure.
			SharedPreferences syncpref = context.getSharedPreferences("autosync_running_not", Context.MODE_PRIVATE);
			syncpref.edit().putBoolean("autosync_start", false).commit();
			Log.d("UpdateTables", "Error in updateDb. Lets try to copy the saved copy to internal main db", e);
			e.printStackTrace();
			// The transaction is ended first, which rolls it back because it was never marked
			// successful. The connection is then closed before the file copy replaces the database
			// file. Setting db to null stops the finally block from ending or closing the same
			// connection a second time.
			try {
				db.endTransaction();
				db.close();
				db = null;
				copyDataBasetointernalDB();
			} catch (Exception et) {
				Log.d("UpdateTables", "Error in updateDb catch while trying to copy saved db copy to main db. THIS IS MAJOR PROB!!", e);
				et.printStackTrace();
			}
			success = false;
			e.printStackTrace();
		}finally {
		// db is null here only when the failure path has already ended and closed the connection.
		if (db != null) {
			db.endTransaction();
			db.close();
		}
	}
	
		return success;

}
	/**
	 * Writes one TicketTaskOffset row per user, in its own transaction on a newly opened
	 * connection that replaces the shared db field. For an existing user it returns the number of
	 * rows updated, normally 1. For a new user it returns the new row id, or -1 when db.insert
	 * fails. It returns 0 if an exception is thrown before either call.
	 */
	public long insertorUpdateTaskOffsetDetails(TicketTaskOffset ticketTaskOffset,int val){
		long id = 0;
		try {
			// isUserAlreadyExists queries this same db field, so the connection has to be assigned
			// before that call.
			db = new SQLOpenHelper(context).getWritableDatabase();
			db.beginTransaction();
			// The existence check runs inside the same transaction as the write that follows, so
			// both see the same table state on this connection.
			if(isUserAlreadyExists(ticketTaskOffset.getUserid())){ // Update
				ContentValues cv = new ContentValues();
				cv.put("userid", ticketTaskOffset.getUserid());
				cv.put("taskoffset", ticketTaskOffset.getTaskoffset());
				cv.put("ticketoffset", ticketTaskOffset.getTicketoffset());
				cv.put("modifiedon", ticketTaskOffset.getModifiedon());
				cv.put("modifiedonTicket", ticketTaskOffset.getTicketModifiedOn());
				cv.put("updatedTimestamp", ticketTaskOffset.getUpdatedOn());
				String where = "userid=?";
				String[] whereArgs = new String[]{String.valueOf(ticketTaskOffset.getUserid())};
				// The update and the insert fill the same six columns; the update also matches on
				// userid in its where clause.
				id = db.update("TicketTaskOffset", cv, where, whereArgs);
				
				Log.d("Debug", " row updated ");
				db.setTransactionSuccessful();
			}else { // Insert
				ContentValues cv = new ContentValues();
				cv.put("userid", ticketTaskOffset.getUserid());
				cv.put("modifiedon", ticketTaskOffset.getModifiedon());
				cv.put("modifiedonTicket", ticketTaskOffset.getTicketModifiedOn());
				cv.put("taskoffset", ticketTaskOffset.getTaskoffset());
				cv.put("ticketoffset", ticketTaskOffset.getTicketoffset());
				cv.put("updatedTimestamp", ticketTaskOffset.getUpdatedOn());
				id = db.insert("TicketTaskOffset", null, cv);
				Log.d("Debug", " row inserted");
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		
		return id;
		}
		
		/**
		 * Returns true when at least one TicketTaskOffset row has the given userid. It queries the
		 * shared db field, so it works only while that connection is open. A query error is
		 * printed and reported as false, which sends insertorUpdateTaskOffsetDetails down its
		 * insert branch.
		 */
		public boolean isUserAlreadyExists(long userId)
				{
					Cursor c = null;
					boolean isPresent = false;
					try {
						String str = "Select * from TicketTaskOffset where userid = "+userId+";";
						 c = db.rawQuery(str, null);
						if(c != null && c.moveToFirst()){
							c.close();
							isPresent = true;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) {
							c.close();
						}
					}
					return isPresent;
				}
	
	/**
	 * Reads the named file from the app's data directory as UTF-8, through a reader with an
	 * 8102-character buffer, and joins all its lines with no separator. Any failure, including a
	 * missing file, is logged and returns null. The loaders do not test for null, so what happens
	 * next depends on the receiving call; for example, json.replace in SiteAddresses throws
	 * NullPointerException.
	 */
	public String readFile(String fileName) {
		String fileN = "/data/data/com.daltario.attendance.ui/" + fileName;
		BufferedInputStream f = null;
		BufferedReader reader = null;
		try {
			// The buffer starts with one space. JSONObject's parser skips leading whitespace, so
			// that character does not change the parsed result.
			StringBuffer bf = new StringBuffer(" ");
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(fileN), "UTF-8"), 8102);
			// Line breaks are dropped while lines are joined. Between JSON tokens a break is only
			// whitespace, so the parsed structure stays the same.
			String json = reader.readLine();
			do {
				bf.append(json);
				json = reader.readLine();
			} while (json != null);
			reader.close();
			Log.d("LOGS", " readFile output fileName " + fileN);
			return bf.toString();

		} catch (Exception e) {
			Log.e(TAG, "readFile failed for " + fileN, e);
			if (f != null)
				try {
					f.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			// Returning null instead of throwing means the failure is noticed only through
			// whatever the caller then does with the result.
			return null;
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			if (f != null)
				try {
					f.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
		}
	}

	/**
	 * Copies the live database file byte for byte, 1 KB at a time, to a file of the same name in
	 * the app's data directory. The nested finally blocks close both streams even when a read or
	 * write fails, and any IOException reaches the caller.
	 */
	public void copyDataBase() throws IOException {
		System.out
				.println("/data/data/com.daltario.attendance.ui/databases/siteAudit_db");
		InputStream is = new FileInputStream(
				new File(
						"/data/data/com.daltario.attendance.ui/databases/siteAudit_db"));
		try {
			String out = "/data/data/com.daltario.attendance.ui/" + "siteAudit_db";
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}

	
	/**
	 * Makes the same byte copy as copyDataBase, but writes it to siteAudit_db_before_sync.
	 * copyDataBasetointernalDB restores only from the _prev copies, never from this file.
	 */
	public void cofydbBeforeSync() throws IOException {
		String db = "siteAudit_db_before_sync";
		System.out.println("/data/data/com.daltario.attendance.ui/databases/siteAudit_db before sync");
		InputStream is = new FileInputStream(
				new File(
						"/data/data/com.daltario.attendance.ui/databases/siteAudit_db"));
		String out = "/data/data/com.daltario.attendance.ui/" + db;
		OutputStream os = new FileOutputStream(out);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = is.read(buffer)) > 0) {
			os.write(buffer, 0, length);
		}
		os.flush();
		os.close();
		is.close();
	}
	
	/**
	 * Makes the two backup copies that copyDataBasetointernalDB restores from: siteAudit_db_prev
	 * in the app's data directory and siteAudit_db_prev in the databases directory. If the live
	 * database file is missing, nothing is copied. Any exception is caught and logged here rather
	 * than passed to the caller.
	 */
	public void copyDataBasePrev() throws IOException {
		System.out
				.println("/data/data/com.daltario.attendance.ui/siteAudit_db");
		try {
		File dir = new File("/data/data/com.daltario.attendance.ui/databases/siteAudit_db");
		// exists() is checked on the database file path itself.
		if(dir.exists()){
			System.out.println("UpdateTables.copyDataBasePrev Directory already exits.");
			InputStream is = new FileInputStream(new File("/data/data/com.daltario.attendance.ui/databases/siteAudit_db"));
			String out = "/data/data/com.daltario.attendance.ui/siteAudit_db_prev";
			// append=false truncates an existing backup, so each call leaves one current copy at
			// this path.
			OutputStream os = new FileOutputStream(out, false);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
			os.close();
			is.close();

			// Second copy of the same live file, kept in the databases directory. The restore uses
			// it when the first copy is absent.
			InputStream isext = new FileInputStream(new File("/data/data/com.daltario.attendance.ui/databases/siteAudit_db"));
			String outext = "/data/data/com.daltario.attendance.ui/databases/" + "siteAudit_db"+"_prev";
			OutputStream osext = new FileOutputStream(outext, false);
			byte[] bufferext = new byte[1024];
			int lengthext;
			while ((lengthext = isext.read(bufferext)) > 0) {
				osext.write(bufferext, 0, lengthext);
			}
			osext.flush();
			osext.close();
			isext.close();
		}else{
			System.out.println("UpdateTables.copyDataBasePrev Directory not exist. Created.");
		}
		}catch (Exception e) {
			Log.d("UpdateTables", "Error in copyDataBasePrev", e);
			e.printStackTrace();
		}
	}

	
	/**
	 * Overwrites the live database file with a saved backup. It prefers the copy in the app's data
	 * directory and falls back to the one in the databases directory. When neither exists it
	 * throws an empty Exception that its own catch only prints, so updateDb's failure path carries
	 * on and the database keeps its rolled-back contents.
	 */
	public void copyDataBasetointernalDB() {
		try {
			System.out.println("UpdateTables.copyDataBasetointernalDB copying database from /data/data/com.daltario.attendance.ui/siteAudit_db_prev to /data/data/com.daltario.attendance.ui/databases/siteAudit_db");
			File f = new File("/data/data/com.daltario.attendance.ui/siteAudit_db_prev");
			File fext = new File("/data/data/com.daltario.attendance.ui/databases/" + "siteAudit_db"+"_prev");
			if (f.exists()) {
				InputStream isnew = new FileInputStream(
						new File(
								"/data/data/com.daltario.attendance.ui/siteAudit_db_prev"));
				try {
					String outnew = "/data/data/com.daltario.attendance.ui/databases/siteAudit_db";
					OutputStream osnew = new FileOutputStream(outnew, false);
					try {
						byte[] buffernew = new byte[1024];
						int lengthnew;
						while ((lengthnew = isnew.read(buffernew)) > 0) {
							osnew.write(buffernew, 0, lengthnew);
						}
						osnew.flush();
					} finally {
						osnew.close();
					}
				} finally {
					isnew.close();
				}
			} else if(fext.exists()){
				InputStream is = new FileInputStream(fext);
				String out = "/data/data/com.daltario.attendance.ui/databases/siteAudit_db";
				OutputStream os = new FileOutputStream(out, false);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
				os.close();
				is.close();
				
			}else{
				System.out.println("No database backup found ");
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the _user response into Users. A Total above 1 means Datalist is a JSON array;
	 * otherwise Datalist is read as one object and wrapped in a one-element list. So a 200
	 * response with Total 0 still needs a Datalist object, or getJSONObject throws and the whole
	 * sync rolls back. Status 404 means there is nothing to load and returns true; any other
	 * non-200 status throws.
	 */
	@Override
	public boolean userMaster() throws Exception {
		String json = readFile("_user");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<UserDTO> users;
		if (status == 200) {
			// Total is read as a double and truncated to int, so 3.0 becomes 3.
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " User Master  status " + status + " Total "
					+ total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<UserDTO>>() {
				}.getType();
				users = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject(
						"Datalist");
				Log.e("eeef", " userMaster total = 1 ");
				listType = new TypeToken<UserDTO>() {
				}.getType();
				UserDTO d = gson.fromJson(obj.toString(), listType);
				users = new ArrayList<UserDTO>(1);
				users.add(d);
			}
			// The column indexes are looked up once per table and reused for every row.
			helper = new InsertHelper(db, "Users");
			int _idcolumn = helper.getColumnIndex("_id");
			int idColumn = helper.getColumnIndex("UserId");
			int nameColumn = helper.getColumnIndex("UserName");
			int codeColumn = helper.getColumnIndex("UserCode");
			int passswordColumn = helper.getColumnIndex("UserPassword");
			int pbidColumn = helper.getColumnIndex("UserWorkPartyBranchId");
			int designation = helper.getColumnIndex("designation");
			int salt = helper.getColumnIndex("salt");
			int configIdColumn = helper.getColumnIndex("usercriteriaconfigid");
			try {
				for (UserDTO user : users) {
					// prepareForReplace makes execute run INSERT OR REPLACE. A user whose id
					// already has a row replaces that row, and two entries with the same id in one
					// payload leave only the later one. _id and UserId both take the user id.
					helper.prepareForReplace();
					helper.bind(_idcolumn, user.getUserId());
					helper.bind(idColumn, user.getUserId());
					helper.bind(nameColumn, user.getUserName());
					helper.bind(codeColumn, user.getUserCode());
					helper.bind(passswordColumn, user.getUserPassword());
					helper.bind(pbidColumn, user.getUserWorkPartyBranchId());
					helper.bind(salt, user.getSalt());
					helper.bind(configIdColumn, user.getUsercriteriaconfigid());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else {
			// A 404 falls through to return true and leaves Users untouched.
			if(status != 404)
				throw new Exception("Status not 200");
		}
		return true;
	}

	/**
	 * Unlike the other loaders, it empties SiteInfoTable before inserting. Sites missing from the
	 * new payload are therefore removed rather than kept. The same status and Datalist handling as
	 * userMaster applies.
	 */
	@Override
	public boolean siteInfoMaster() throws Exception {
		String json = readFile("_siteInfo");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<SiteInfoDTO> sitinfoList;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " siteInfoMaster  status " + status + " Total "
					+ total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<SiteInfoDTO>>() {
				}.getType();
				sitinfoList = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject(
						"Datalist");
				Log.e("eeef", " siteInfoMaster total = 1 " + obj.toString());
				listType = new TypeToken<SiteInfoDTO>() {
				}.getType();
				SiteInfoDTO d = gson.fromJson(obj.toString(), listType);
				sitinfoList = new ArrayList<SiteInfoDTO>(1);
				sitinfoList.add(d);
			}
			// Keep a backup copy so the table can be restored if clearing it fails
			try{
				// The backup table is left in place after a successful run. On the next run this
				// CREATE fails because the table already exists, and the catch drops the old
				// backup and creates it again.
				db.execSQL("CREATE TABLE SiteInfoTable_bkup AS SELECT * FROM SiteInfoTable");
				Log.e("LOGS", " siteInfoMaster created table SiteInfoTable_bkup");
			}catch(SQLException e){
				db.execSQL( "DROP TABLE SiteInfoTable_bkup");
				try{
					db.execSQL("CREATE TABLE SiteInfoTable_bkup AS SELECT * FROM SiteInfoTable");
				}catch(SQLException espe){
					Log.e("LOGS", " siteInfoMaster EXCEPTION in creating table SiteInfoTable_bkup");
					// If the second attempt also fails, the first SQLException is the one
					// rethrown, which aborts updateDb.
					throw e;
				}
			}
			// If the delete fails, the table is dropped and rebuilt from the backup before the
			// exception is rethrown. All of these statements run in updateDb's transaction, so its
			// rollback undoes them as well.
			try{
			db.execSQL("delete from SiteInfoTable");
			Log.e("LOGS", " siteInfoMaster deleted data from table SiteInfoTable");
			}catch(SQLException e){
				Log.e("LOGS", " siteInfoMaster EXCEPTION in deleting table SiteInfoTable");
				db.execSQL( "DROP TABLE SiteInfoTable");
				Log.e("LOGS", " siteInfoMaster in EXCEPTION dropped table SiteInfoTable");
				db.execSQL("CREATE TABLE SiteInfoTable AS SELECT * FROM SiteInfoTable_bkup");
				Log.e("LOGS", " siteInfoMaster in EXCEPTION created table SiteInfoTablefrom _bkup");
				throw e;	
			}
			// _id and partybranchid both take the party branch id.
			helper = new InsertHelper(db, "SiteInfoTable");
			int id = helper.getColumnIndex("_id");
			int sitname = helper.getColumnIndex("partybranchname");
			int pbid = helper.getColumnIndex("partybranchid");
			int partyid = helper.getColumnIndex("partyid");
			int ouid = helper.getColumnIndex("ouid");
			int sbu = helper.getColumnIndex("organizationunitname");
			int email = helper.getColumnIndex("primarymail");
			int incharge = helper.getColumnIndex("inchargeid");
			int sbuhedid = helper.getColumnIndex("sbuheadid");
			int usercriteriaid = helper.getColumnIndex("usercriteriaconfigid");
			int partyBranchType = helper.getColumnIndex("PartyBranchType");
			int statusColumn = helper.getColumnIndex("status");

			try {
				for (SiteInfoDTO siteInfo : sitinfoList) {
					helper.prepareForReplace();
					helper.bind(id, siteInfo.getPartybranchid());
					helper.bind(sitname, siteInfo.getPartybranchname());
					helper.bind(pbid, siteInfo.getPartybranchid());
					helper.bind(partyid, siteInfo.getPartyid());
					helper.bind(ouid, siteInfo.getOuid());
					helper.bind(sbu, siteInfo.getOrganizationunitname());
					helper.bind(email, siteInfo.getPrimarymail());
					helper.bind(incharge, siteInfo.getInchargeid());
					helper.bind(sbuhedid, siteInfo.getSbuheadid());
					helper.bind(usercriteriaid,
							siteInfo.getUsercriteriaconfigid());
					helper.bind(partyBranchType, siteInfo.getPartybranchtype());
					helper.bind(statusColumn, siteInfo.getStatus());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else {
			if(status != 404)
				throw new Exception("Status not 200");	
		}
		return true;
	}

	/**
	 * Not implemented in this class; returns false. The same holds for templateSectionMaster.
	 */
	@Override
	public boolean templateFormMaster() throws Exception {
		return false;
	}

	@Override
	public boolean templateSectionMaster() throws Exception {
		return false;
	}

	/**
	 * Loads the _task response into the task table. It records the first task's created time and
	 * name in notificationPref and adds Total to taskCnt. On status 404 it stores a downloaded
	 * task count of 0 and returns true; any other non-200 status throws.
	 */
	@Override
	public boolean Tasks() throws Exception {
		// This is -1 when no earlier sync stored a timestamp. In that case isNewTask stays false
		// for this run.
		long prvTaskTimeStamp = sPref.getLong("taskTimeStamp", -1);
		try {
		String json = Util.replaceChar(readFile("_task"));
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
			int status = object.getInt("Status");
			ArrayList<TaskDTO> tasks;
			boolean isNewTask = false;
			if (status == 200) {
				int total = (int) object.getDouble("Total");
				Log.e("eeef", " Task  status " + status + " Total " + total);
				// Added before the payload is parsed. If parsing then throws, updateDb never saves
				// the count, so the addition has no lasting effect.
				taskCnt = taskCnt + Long.valueOf(total);
				if (total > 1) {
					JSONArray data = object.getJSONObject("Body").getJSONArray(
							"Datalist");
					listType = new TypeToken<ArrayList<TaskDTO>>() {
					}.getType();
					tasks = gson.fromJson(data.toString(), listType);
				} else {
					JSONObject obj = object.getJSONObject("Body")
							.getJSONObject("Datalist");
					Log.e("eeef",
							" asset activiy in total = 1 " + obj.toString());
					listType = new TypeToken<TaskDTO>() {
					}.getType();
					TaskDTO d = gson.fromJson(obj.toString(), listType);
					tasks = new ArrayList<TaskDTO>(1);
					tasks.add(d);
				}
				helper = new InsertHelper(db, "task");
				int idColumn = helper.getColumnIndex("_id");
				int taskidColumn = helper.getColumnIndex("taskid");
				int dateColumn = helper
						.getColumnIndex("task_date");
				int nameColumn = helper
						.getColumnIndex("name");
				int detailColumn = helper
						.getColumnIndex("detail");
				int activityColomn = helper
						.getColumnIndex("activity_id");
				int partyBranchidColum = helper
						.getColumnIndex("party_branch_id");
				int assetidColumn = helper.getColumnIndex("asset_id");
				int plandateColumn = helper
						.getColumnIndex("plan_date");
				int planDurColumn = helper
						.getColumnIndex("plan_dur");
				int groupidColum = helper
						.getColumnIndex("assignedtogroupid");
				int statusColumn = helper.getColumnIndex("status");
				int priorityColumn = helper
						.getColumnIndex("priority");
				int assetcodeColumn = helper
						.getColumnIndex("asset_code");
				int assigntocodeColumn = helper
						.getColumnIndex("assignedtocode");
				int assigntonameColumn = helper
						.getColumnIndex("assignedtoname");
				int assigntoroleidColumn = helper
						.getColumnIndex("assignedtoroleid");
				int assigntouseridColumn = helper
						.getColumnIndex("assignedtouserid");
				int createdbyidColumn = helper
						.getColumnIndex("createdbyid");
				int createdonColumn = helper
						.getColumnIndex("createdon");
				int modifiedbyidColumn = helper
						.getColumnIndex("modifiedbyid");
				int modifiedonColumn = helper
						.getColumnIndex("modifiedon");
				int expirytimeColumn = helper
						.getColumnIndex("expirytime");
				int gracetimeColumn = helper
						.getColumnIndex("gracetime");
				int parenttodoidColumn = helper
						.getColumnIndex("ParenttodoId");
				int templateid = helper
						.getColumnIndex("TEMPLATEID");
				int taskWorkFlowStatus = helper
						.getColumnIndex("TaskWorkFlowStatus");

				// isNewTask is true when the stored timestamp differs from the first task's
				// createdOn: a stored 1000 against a new 1500 gives true, and equal values give
				// false. Only element 0 is compared, so the order of the payload decides which
				// task counts as newest.
				if (prvTaskTimeStamp > 0) {
					if (Math.abs(prvTaskTimeStamp - tasks.get(0).getCreatedOn()) != 0) {
						isNewTask = true;
					} else {
						isNewTask = false;
					}
				}
				// These values are written before the rows are inserted and outside the database
				// transaction. They stay even if a later loader fails and the rows are rolled
				// back.
				SharedPreferences.Editor pedit = sPref.edit();
				pedit.putLong("taskTimeStamp", tasks.get(0).getCreatedOn());
				pedit.putBoolean("isNewTask", isNewTask);
				pedit.putString("taskName", tasks.get(0).getTaskName());
				pedit.putInt("donwloadedTaskCount", total);
				pedit.commit();
				try {
					// _id and taskid both carry the task id, so a re-downloaded task replaces its
					// earlier row.
					for (TaskDTO task : tasks) {
						helper.prepareForReplace();
						helper.bind(idColumn, task.getTaskId());
						helper.bind(taskidColumn, task.getTaskId());
						helper.bind(nameColumn, task.getTaskName());
						helper.bind(detailColumn, task.getTaskDetails());
						helper.bind(statusColumn, task.getTaskStatus());
						helper.bind(dateColumn, task.getTaskTaskDate());
						helper.bind(plandateColumn, task.getTaskPlanDate());
						helper.bind(assetidColumn, task.getAssetId());
						helper.bind(assetcodeColumn, task.getAssetCode());
						helper.bind(priorityColumn, task.getTaskPriority());
						helper.bind(activityColomn, task.getActivityId());
						helper.bind(planDurColumn, task.getTaskPlanDuration());
						helper.bind(groupidColum, task.getUserGroupId());
						helper.bind(partyBranchidColum, task.getPartyBranchId());
						helper.bind(assigntouseridColumn,
								task.getAssigntoUserID());
						helper.bind(assigntonameColumn, task.getAssigntoName());
						helper.bind(assigntoroleidColumn,
								task.getAssigntoRoleID());
						helper.bind(assigntocodeColumn, task.getAssigntoCode());
						helper.bind(createdbyidColumn, task.getCreatedbyId());
						helper.bind(createdonColumn, task.getCreatedOn());
						helper.bind(modifiedbyidColumn, task.getModifiedbyId());
						helper.bind(modifiedonColumn, task.getModifiedOn());
						helper.bind(expirytimeColumn, task.getExpiryTime());
						helper.bind(gracetimeColumn, task.getGraceTime());
						helper.bind(parenttodoidColumn, task.getParenttodoId());
						helper.bind(templateid, task.getTemplateid());
						// For TaskWorkFlowStatus, statuses 0 and 1 store -1 and status 2 stores 2.
						// Any other status binds nothing to this column for that row, and SQLite
						// stores NULL for an unbound parameter.
						if (task.getTaskStatus() == 0
								|| task.getTaskStatus() == 1) {
							helper.bind(taskWorkFlowStatus, -1);
						} else {
							if (task.getTaskStatus() == 2) {
								helper.bind(taskWorkFlowStatus, 2);
							}
						}
						long val = helper.execute();
						System.out
								.println("Task>>>>>>>>>>>" + val + " text " + task.getTaskName());
					}
				} catch (Exception v) {
					throw v;
				} finally {
					helper.close();
				}
			} else {
				// A 404 means there are no tasks and resets the downloaded count to 0; any other
				// non-200 status throws.
				if(status != 404) {
					throw new Exception("Status not 200");
				}
				SharedPreferences.Editor pedit = sPref.edit();
				pedit.putInt("donwloadedTaskCount", 0).commit();
			}
		} catch (Exception ex) {
			throw ex;
		}
		return true;
	}

	/**
	 * Writes each group to user_group and each of its members to user_group_map through a second
	 * InsertHelper. The group list comes from parseUserGroupJson, which accepts a member list
	 * given as one object or as an array. It returns false when status is 200 but Total is 0 or
	 * less, and true after inserting or on a 404; updateDb ignores this value.
	 */
	@Override
	public boolean userGroupMaster() throws Exception {
		String json = readFile("_usergroup");
		System.out.println("\n UserGroup Master Response:" + json);
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		boolean isUserGroupMasterInsertSuccessful=false;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("eeef", " UserGroupMaster  status " + status + " Total "+ total);

			// A Total of 0 or less skips all work and leaves the result false.
			if (total > 0){
				ArrayList<UserGroup> userGroupArray=parseUserGroupJson(object,total);
				// parseUserGroupJson never returns null, so this branch is taken whenever Total is
				// above 0. An empty list inserts nothing and still returns true.
				if(userGroupArray!=null)
				{
				isUserGroupMasterInsertSuccessful = true;
				helper = new InsertHelper(db, "user_group");
				int idColumn = helper.getColumnIndex("_id");
				int codeColumn = helper.getColumnIndex("code");
				int nameColumn = helper.getColumnIndex("name");
				
				InsertHelper helper2;
				helper2 = new InsertHelper(db, "user_group_map");
				int useridColumn = helper2.getColumnIndex("user_id");
				int groupidColumn = helper2.getColumnIndex("group_id");

				try {
					// Each group row is written before its member rows, and the finally block
					// closes both helpers.
					for (UserGroup g : userGroupArray) {
						helper.prepareForReplace();
						helper.bind(idColumn, g.getUserGroupId());
						helper.bind(nameColumn, g.getUserGroupName());
						helper.bind(codeColumn, g.getUserGroupCode());
						helper.execute();
						// Members come from the group's own detail list, each already tagged with
						// this group's id by getUserObjectFromJSON.
						for (User us : g.getUserGroupDetailArray()) {
							helper2.prepareForReplace();
							helper2.bind(idColumn, us.getUserGroupDetailId());
							helper2.bind(useridColumn, us.getUser_Id());
							helper2.bind(groupidColumn, us.getUserGroupId());
							helper2.execute();
						}
					}

				} catch (Exception v) {
					throw v;
				} finally {
					helper.close();
					if (helper2 != null) {
						helper2.close();
					}
				}
				}else
				{
					isUserGroupMasterInsertSuccessful=false;
				}
			}

		} else{
			if(status != 404) {
				throw new Exception("Status not 200");
			} else{
				isUserGroupMasterInsertSuccessful=true;
			}
		}

		return isUserGroupMasterInsertSuccessful;
	}

	/**
	 * With Total above 1 it walks indexes 0 to Total-1 of the Datalist array. optJSONObject
	 * returns null past the end or for entries that are not objects, and those are skipped; Total
	 * 5 with a 3-element array yields 3 groups. A JSONException is printed, and whatever was
	 * collected up to that point is returned.
	 */
	private ArrayList<UserGroup> parseUserGroupJson(JSONObject object,int total) {
		ArrayList<UserGroup> userGroupArray=new ArrayList<UserGroup>();
		 JSONArray data;
		try {
			if(total>1)
			{
				data=object.getJSONObject("Body").getJSONArray("Datalist");
			 JSONObject tmpObj;
			for(int i=0;i<total;i++){
				tmpObj=data.optJSONObject(i);
				if(tmpObj!=null)
				{
					UserGroup useGroup=getUserGroupFromJSON(tmpObj);
					if(useGroup!=null)
						userGroupArray.add(useGroup);
				}
			}
			}else
				{
				JSONObject tmpObj=object.getJSONObject("Body").getJSONObject("Datalist");
				UserGroup useGroup=getUserGroupFromJSON(tmpObj);
				if(useGroup!=null)
					userGroupArray.add(useGroup);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userGroupArray;
	}
	
	/**
	 * A missing UserGroupId becomes 0 through optLong, and a missing code or name becomes an empty
	 * string through optString. Members are read from UserGroupDetailArrays.UserGroupDetailArray,
	 * which may be one object or an array. When neither is present, the group gets an empty member
	 * list.
	 */
	private UserGroup getUserGroupFromJSON(JSONObject tmpObj)
	{
		UserGroup userGroup=new UserGroup();
		long userGroupId=tmpObj.optLong("UserGroupId");
		userGroup.setUserGroupCode(tmpObj.optString("UserGroupCode"));
		userGroup.setUserGroupName(tmpObj.optString("UserGroupName"));
		userGroup.setUserGroupId(userGroupId);
		ArrayList<User> UserGroupDetailArray=new ArrayList<User>();
		// The detail list comes either as a single object or as an array
		JSONObject obj=tmpObj.optJSONObject("UserGroupDetailArrays");
		if(obj!=null)
		{
		JSONObject jobj=obj.optJSONObject("UserGroupDetailArray");
		JSONObject userJSON;
		User objUser;
		if(jobj!=null)
		{
			 objUser=getUserObjectFromJSON(jobj,userGroupId);
			UserGroupDetailArray.add(objUser);
		}
		else
		{
			JSONArray array=obj.optJSONArray("UserGroupDetailArray");
			if(array!=null&&array.length()>0)
			{
				
				for(int j=0;j<array.length();j++)
				{
				 userJSON=array.optJSONObject(j);
				 if(userJSON!=null)
				 {
					objUser=getUserObjectFromJSON(userJSON,userGroupId);
					UserGroupDetailArray.add(objUser);
				 }else
				 {
					 // For an array entry that is not an object, it falls back to a
					 // UserGroupDetailArray object placed directly on the group. That same user is
					 // then added once for every such entry.
					 userJSON=tmpObj.optJSONObject("UserGroupDetailArray");
					 if(userJSON!=null)
					 {
						 objUser=getUserObjectFromJSON(userJSON,userGroupId);
							UserGroupDetailArray.add(objUser);
				 }
				}		
			}
		
		}
	}
		}
		userGroup.setUserGroupDetailArray(UserGroupDetailArray);
		return userGroup;
		
	}
	/**
	 * Builds a member from UserId and UserGroupDetailId, each 0 when missing. The member is tagged
	 * with the enclosing group's id, not with any group id inside the member object.
	 */
	private User getUserObjectFromJSON(JSONObject userJSON,long userGroupId)
	{
		User objUser = new User();
		objUser.setUser_Id(userJSON.optLong("UserId"));
		objUser.setUserGroupDetailId(userJSON.optLong("UserGroupDetailId"));
		objUser.setUserGroupId(userGroupId);
		return objUser;
	}
	/**
	 * Follows the same steps as Tasks for the _tickets response. It loads rows into the ticket
	 * table, stores the first ticket's created date, subject and id in notificationPref, and adds
	 * Total to ticketCnt. A 404 stores a downloaded ticket count of 0.
	 */
	@Override
	public boolean Tickets() throws Exception {
		long prvTicketTimeStamp = sPref.getLong("ticketTimeStamp", -1);
		try {
		String json = readFile("_tickets");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<TicketDownloadDTO> ticketDTO;
		boolean isNewTicket = false;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			// As in Tasks, Total is added before the payload is parsed, so a later parse failure
			// leaves nothing saved.
			ticketCnt = ticketCnt +  Long.valueOf(total);
			Log.e("LOGS", " Tickets  status " + status + " Total " + total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<TicketDownloadDTO>>() {
				}.getType();
				ticketDTO = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject(
						"Datalist");
				Log.e("eeef", " Tickets in total = 1 " + obj.toString());
				listType = new TypeToken<TicketDownloadDTO>() {
				}.getType();
				TicketDownloadDTO d = gson.fromJson(obj.toString(), listType);
				ticketDTO = new ArrayList<TicketDownloadDTO>(1);
				ticketDTO.add(d);
			}
			helper = new InsertHelper(db, "ticket");
			int idColumn = helper.getColumnIndex("_id");
			int tcreateddateColumn = helper
					.getColumnIndex("created");
			int tcreatorColumn = helper.getColumnIndex("creator");
			int townerColumn = helper.getColumnIndex("owner");
			int tstatusColumn = helper.getColumnIndex("status");
			int tsubjectColumn = helper.getColumnIndex("subject");
			int ttextColumn = helper.getColumnIndex("text");
			int ttypeColumn = helper.getColumnIndex("type");
			int ttagColumn = helper.getColumnIndex("tag");
			int tassigntocodeColumn = helper
					.getColumnIndex("AssignedtoCode");
			int tmodifiedonColumn = helper
					.getColumnIndex("ModifiedOn");
			int tmodifiedbyidColumn = helper
					.getColumnIndex("ModifiedbyId");
			int tassignusergroupidColumn = helper
					.getColumnIndex("AssignedtoUsergroupID");
			int tassigntoroleidColumn = helper
					.getColumnIndex("AssignedtoRoleID");
			int tassigntouseridColumn = helper
					.getColumnIndex("AssignedtoUserID");
			int tcriticalityColumn = helper
					.getColumnIndex("Criticality");
			int tpriorityColumn = helper.getColumnIndex("Priority");
			int tUUID = helper.getColumnIndex("uuid");
			int tcatIdColumn = helper.getColumnIndex("ticketCatId");
			int tsubCatIdColumn = helper.getColumnIndex("ticketSubCatID");
			// The first ticket's created date is converted with Long.valueOf before it is
			// compared. A stored 1700 against a new 1800 marks a new ticket; with no stored value
			// (-1) isNewTicket stays false.
			if (prvTicketTimeStamp > 0) {
				if (Math.abs(prvTicketTimeStamp - Long.valueOf(ticketDTO.get(0).getTicketCreatedDate())) != 0) {
					isNewTicket = true;
				} else {
					isNewTicket = false;
				}
			}
			SharedPreferences.Editor pedit = sPref.edit();
			pedit.putLong("ticketTimeStamp", Long.valueOf(ticketDTO.get(0).getTicketCreatedDate()));
			pedit.putBoolean("isNewTicket", isNewTicket);
			pedit.putString("ticketName", ticketDTO.get(0).getTicketSubject());
			pedit.putLong("ticketID", ticketDTO.get(0).getTicketId());
			pedit.putInt("donwloadedTicketCount", total);
			pedit.commit();
			try {
				for (TicketDownloadDTO ticket : ticketDTO) {
					helper.prepareForReplace();
					helper.bind(idColumn, ticket.getTicketId());
					helper.bind(tsubjectColumn, ticket.getTicketSubject());
					helper.bind(ttextColumn, ticket.getTicketText());
					helper.bind(tcreateddateColumn, ticket.getTicketCreatedDate());
					helper.bind(townerColumn, ticket.getTicketOwner());
					helper.bind(tstatusColumn, ticket.getTicketStatus());
					helper.bind(tcreatorColumn, ticket.getTicketCreator());
					// type is always written as 0 for downloaded tickets.
					helper.bind(ttypeColumn, 0);
					helper.bind(tassigntocodeColumn, ticket.getAssignedtoCode());
					helper.bind(tmodifiedonColumn, ticket.getModifiedOn());
					helper.bind(tmodifiedbyidColumn, ticket.getModifiedbyId());
					helper.bind(tassignusergroupidColumn,
							ticket.getAssignedtoUsergroupID());
					helper.bind(tassigntoroleidColumn,
							ticket.getAssignedtoRoleID());
					helper.bind(tassigntouseridColumn, ticket.getAssignedtoUserID());
					helper.bind(tcriticalityColumn, ticket.getCriticality());
					helper.bind(tpriorityColumn, ticket.getPriority());
					helper.bind(ttagColumn, ticket.getTags());
					helper.bind(tUUID, ticket.getUuid());
					helper.bind(tcatIdColumn, ticket.getTicketCategory());
					helper.bind(tsubCatIdColumn, ticket.getTicketSubCategory());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
			}
		} else {
			// A 404 means there are no tickets; any other non-200 status throws before the count
			// is reset.
			if(status != 404){
				throw new Exception("Status not 200");
			}
			SharedPreferences.Editor pedit = sPref.edit();
			pedit.putInt("donwloadedTicketCount", 0).commit();
		}
		} catch (Exception ex) {throw ex;}
		return true;
	}

	/**
	 * The upload methods of SyncInterface take no action in this class and return false.
	 */
	@Override
	public boolean userPhoneDataUpload() throws Exception {
		return false;
	}

	@Override
	public boolean userAttendanceUpload() throws Exception {
		return false;
	}

	@Override
	public boolean userSiteDataUpload() throws Exception {
		return false;
	}

	
	/**
	 * Loads _roles into the roles table with the same Datalist handling as the other loaders.
	 * Unlike them, it skips any status other than 200, including error statuses, and returns true
	 * without throwing.
	 */
	@Override
	public boolean roleMaster() throws Exception {
		String json = Util.replaceChar(readFile("_roles"));
		try {
			String result = Util.replaceNullChar(json);
			String res1 = Util.replaceSplChar(result);
			JSONObject ob = new JSONObject(res1);
			JSONObject object = ob.getJSONObject("ResponseJSON");
			int status = object.getInt("Status");
			ArrayList<RoleDTO> rols;
			if (status == 200) {
				int total = (int) object.getDouble("Total");
				Log.e("eeef", " RoleMaster  status " + status + " Total "
						+ total);
				if (total > 1) {
					JSONArray data = object.getJSONObject("Body").getJSONArray(
							"Datalist");
					listType = new TypeToken<ArrayList<RoleDTO>>() {
					}.getType();
					rols = gson.fromJson(data.toString(), listType);
				} else {
					JSONObject obj = object.getJSONObject("Body")
							.getJSONObject("Datalist");
					Log.e("eeef", " role in total = 1 " + obj.toString());
					listType = new TypeToken<RoleDTO>() {
					}.getType();
					RoleDTO d = gson.fromJson(obj.toString(), listType);
					rols = new ArrayList<RoleDTO>(1);
					rols.add(d);
				}
				helper = new InsertHelper(db, "roles");
				int idColumn = helper.getColumnIndex("_id");
				int nameColumn = helper.getColumnIndex("name");
				int codeColumn = helper.getColumnIndex("code");
				try {
					for (RoleDTO uom : rols) {
						helper.prepareForReplace();
						helper.bind(idColumn, uom.getRoleid());
						helper.bind(nameColumn, uom.getRolename());
						helper.bind(codeColumn, uom.getRolecode());
						helper.execute();
					}
				} catch (Exception v) {
					throw v;
				} finally {
					helper.close();
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
		return true;
	}

	/**
	 * Loads _formTemplatePage into PageMasterTable. updateDb runs it after formTemplateMaster, so
	 * template rows are written before the page rows that carry a TemplateId.
	 */
	@Override
	public boolean formTemplatePageMaster() throws Exception{
		String json = readFile("_formTemplatePage");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<PageDTO> formTemplatePage;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " questionMaster  status " + status + " Total "
					+ total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<PageDTO>>() {
				}.getType();
				formTemplatePage = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject(
						"Datalist");
				Log.e("eeef", " questionMaster in total = 1 " + obj.toString());
				listType = new TypeToken<PageDTO>() {
				}.getType();
				PageDTO d = gson.fromJson(obj.toString(), listType);
				formTemplatePage = new ArrayList<PageDTO>(1);
				formTemplatePage.add(d);
			}
			// _id is the page id, so a page sent again in a later download replaces its earlier
			// row.
			helper = new InsertHelper(db, "PageMasterTable");
			int idColumn = helper.getColumnIndex("_id");
			int templateIdColumn = helper.getColumnIndex("TemplateId");
			int pgNameColumn = helper.getColumnIndex("PageName");
			int slNoColumn = helper.getColumnIndex("Slno");
			try {
				for (PageDTO qeu : formTemplatePage) {
					helper.prepareForReplace();
					helper.bind(idColumn, qeu.getPageId());
					helper.bind(templateIdColumn, qeu.getTemplateId());
					helper.bind(pgNameColumn, qeu.getPageName());
					helper.bind(slNoColumn, qeu.getSlno());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;

	}

	/**
	 * Loads _questions into MQuestion. Status is logged before the check; otherwise it follows
	 * userMaster's pattern, tolerating 404 and throwing on other non-200 statuses.
	 */
	@Override
	public boolean questionMaster() throws Exception {
		String json = readFile("_questions");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<MQuestionDTO> questions;
		Log.e("LOGS", " questionMaster  status " + status);
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<MQuestionDTO>>() {
				}.getType();
				questions = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject(
						"Datalist");
				Log.e("eeef", " questionMaster in total = 1 " + obj.toString());
				listType = new TypeToken<MQuestionDTO>() {
				}.getType();
				MQuestionDTO d = gson.fromJson(obj.toString(), listType);
				questions = new ArrayList<MQuestionDTO>(1);
				questions.add(d);
			}
			// Rows are keyed by question id; two payload entries with the same id leave only the
			// later one.
			helper = new InsertHelper(db, "MQuestion");
			int idColumn = helper.getColumnIndex("_id");
			int questionColumn = helper.getColumnIndex("Question");
			int qtypeColumn = helper.getColumnIndex("QuestionType");
			int dataTypeColumn = helper.getColumnIndex("DataType");
			int datasizeColumn = helper.getColumnIndex("DataSize");
			int lovdColumn = helper.getColumnIndex("LOVType");
			int optionalColumn = helper.getColumnIndex("IsOptional");
			int tooltipColumn = helper.getColumnIndex("ToolTip");
			int comboColumn = helper.getColumnIndex("ComboValues");
			int tagColumn = helper.getColumnIndex("Tag");
			int remarkColumn = helper.getColumnIndex("IsRemarks");
			int isfollowupColumn = helper.getColumnIndex("IsFollowUp");
			int isavptColumn = helper.getColumnIndex("IsAVPT");
			int isScoredColumn = helper.getColumnIndex("IsScored");
			try {
				for (MQuestionDTO qeu : questions) {
					helper.prepareForReplace();
					helper.bind(idColumn, qeu.getQuestionId());
					helper.bind(questionColumn, qeu.getQuestion());
					helper.bind(qtypeColumn, qeu.getQuestionType());
					helper.bind(datasizeColumn, qeu.getDataSize());
					helper.bind(tooltipColumn, qeu.getToolTip());
					helper.bind(tagColumn, qeu.getTag());
					helper.bind(optionalColumn, qeu.getIsOptional());
					helper.bind(comboColumn, qeu.getComboValues());
					helper.bind(lovdColumn, qeu.getLovType());
					helper.bind(remarkColumn, qeu.getIsRemark());
					helper.bind(isfollowupColumn, qeu.getIsFollowup());
					helper.bind(isavptColumn, qeu.getIsAVPT());
					helper.bind(isScoredColumn, qeu.getIsscored());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}

	/**
	 * Loads _formTemplate into TemplateMasterTable, with the template id as _id. A template
	 * already stored under the same id is replaced along with its status and version.
	 */
	@Override
	public boolean formTemplateMaster() throws Exception{
		String json = readFile("_formTemplate");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<TemplateDTO> formTemplates;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " questionMaster  status " + status + " Total "
					+ total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<TemplateDTO>>() {
				}.getType();
				formTemplates = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject(
						"Datalist");
				Log.e("eeef", " questionMaster in total = 1 " + obj.toString());
				listType = new TypeToken<TemplateDTO>() {
				}.getType();
				TemplateDTO d = gson.fromJson(obj.toString(), listType);
				formTemplates = new ArrayList<TemplateDTO>(1);
				formTemplates.add(d);
			}
			helper = new InsertHelper(db, "TemplateMasterTable");
			int idColumn = helper.getColumnIndex("_id");
			int clientidColumn = helper.getColumnIndex("ClientId");
			int tCodeColumn = helper.getColumnIndex("TemplateCode");
			int applicableColumn = helper.getColumnIndex("ApplicableFor");
			int tNameColumn = helper.getColumnIndex("TemplateName");
			int tTypeColumn = helper.getColumnIndex("TemplateType");
			int tVersionColumn = helper.getColumnIndex("TemplateVersion");
			int headerIdColumn = helper.getColumnIndex("HeaderParameterSetId");
			int footerIdColumn = helper.getColumnIndex("FooterParameterSetId");
			int statusColumn = helper.getColumnIndex("status");
			try {
				for (TemplateDTO qeu : formTemplates) {
					helper.prepareForReplace();
					helper.bind(idColumn, qeu.getTemplateId());
					helper.bind(clientidColumn, qeu.getClientId());
					helper.bind(tCodeColumn, qeu.getTemplateCode());
					helper.bind(applicableColumn, qeu.getApplicableFor());
					helper.bind(tNameColumn, qeu.getTemplateName());
					helper.bind(headerIdColumn, qeu.getHeaderParameterSetId());
					helper.bind(tVersionColumn, qeu.getTemplateVersion());
					helper.bind(footerIdColumn, qeu.getFooterParameterSetId());
					helper.bind(tTypeColumn, qeu.getTemplateType());
					helper.bind(statusColumn, qeu.getStatus());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}

	/**
	 * Loads _templateSection into SectionMasterTable, keyed by section id. It stores each
	 * section's PageId, ParentSectionId, order, type and precondition as sent.
	 */
	@Override
	public boolean formTemplateSectionMaster() throws Exception {
		String json = readFile("_templateSection");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<SectionDTO> formTemplateSection;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " questionMaster  status " + status + " Total "+ total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<SectionDTO>>() {
				}.getType();
				formTemplateSection = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
				Log.e("eeef", " questionMaster in total = 1 " + obj.toString());
				listType = new TypeToken<SectionDTO>() {
				}.getType();
				SectionDTO d = gson.fromJson(obj.toString(), listType);
				formTemplateSection = new ArrayList<SectionDTO>(1);
				formTemplateSection.add(d);
			}

			helper = new InsertHelper(db, "SectionMasterTable");
			int idColumn = helper.getColumnIndex("_id");
			int templatePageIdColumn = helper.getColumnIndex("PageId");
			int parentSectionIdColumn = helper.getColumnIndex("ParentSectionId");
			int isScoreRequiredColumn = helper.getColumnIndex("IsScoreRequired");
			int preconditionColumn = helper.getColumnIndex("PreCondition");
			int sectionnameColumn = helper.getColumnIndex("SectionName");
			int slnoColumn = helper.getColumnIndex("Slno");
			int seciontypeColumn = helper.getColumnIndex("SectionType");
			try {
				for (SectionDTO sections : formTemplateSection) {
					helper.prepareForReplace();
					helper.bind(idColumn, sections.getSectionId());
					helper.bind(templatePageIdColumn, sections.getPageId());
					helper.bind(parentSectionIdColumn,sections.getParentSectionId());
					helper.bind(preconditionColumn, sections.getPreCondition());
					helper.bind(seciontypeColumn, sections.getSectionType());
					helper.bind(slnoColumn, sections.getSlno());
					helper.bind(sectionnameColumn, sections.getSectionName());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}
	
	/**
	 * Loads _formTemplateSectionDetails into SectionQuestionMappingTable, one row per section and
	 * question pair keyed by its mapping id. Each row keeps its Slno, weightage, validation,
	 * conditions and isDeleted flag.
	 */
	@Override
	public boolean formTemplateSectionDetailsMaster() throws Exception {
		String json = readFile("_formTemplateSectionDetails");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<SectionQuestionMappingDTO> secqueMaps;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " questionMaster  status " + status + " Total "
					+ total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
				listType = new TypeToken<ArrayList<SectionQuestionMappingDTO>>() {}.getType();
				secqueMaps = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
				Log.e("eeef", " questionMaster in total = 1 " + obj.toString());
				listType = new TypeToken<SectionQuestionMappingDTO>() {}.getType();
				SectionQuestionMappingDTO d = gson.fromJson(obj.toString(),listType);
				secqueMaps = new ArrayList<SectionQuestionMappingDTO>(1);
				secqueMaps.add(d);
			}
			helper = new InsertHelper(db, "SectionQuestionMappingTable");
			int idColumn = helper.getColumnIndex("_id");
			int secidColumn = helper.getColumnIndex("SectionId");
			int slnoColumn = helper.getColumnIndex("Slno");
			int qdColumn = helper.getColumnIndex("Questionid");
			int wtColumn = helper.getColumnIndex("Weightage");
			int valColumn = helper.getColumnIndex("Validation");
			int postColumn = helper.getColumnIndex("PostCondition");
			int preColumn = helper.getColumnIndex("PreCondition");
			int isDelColumn = helper.getColumnIndex("isDeleted");
			try {
				for (SectionQuestionMappingDTO sqmap : secqueMaps) {
					helper.prepareForReplace();
					helper.bind(idColumn, sqmap.getSectionQuestionMapId());
					helper.bind(secidColumn, sqmap.getSectionId());
					helper.bind(qdColumn, sqmap.getQuestionid());
					helper.bind(slnoColumn, sqmap.getSlno());
					helper.bind(wtColumn, sqmap.getWeightage());
					helper.bind(valColumn, sqmap.getValidation());
					helper.bind(postColumn, sqmap.getPostCondition());
					helper.bind(preColumn, sqmap.getPreCondition());
					helper.bind(isDelColumn, sqmap.getIsdeleted());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}	
	
	/**
	 * Loads _getAllSiteAddressInfo into SiteAddressTable. Unlike the Util-cleaned loaders, it only
	 * rewrites nil markers before parsing. It calls json.replace directly, so a null from readFile
	 * throws NullPointerException here.
	 */
	@Override
	public boolean SiteAddresses() throws Exception {
		String json = readFile("_getAllSiteAddressInfo");
		// Each {"@nil":"true"} object in the text is replaced by the quoted four-letter string
		// "null", not a JSON null, so Gson sees a string value for those fields.
		String name = "\"null\"";
		String replaceString = "{\"@nil\":\"true\"}";
		System.out.println("replaceString: " + replaceString);
		String result = json.replace(replaceString, name);
		System.out.println("New Result : " + result);
		JSONObject ob = new JSONObject(result);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<SiteAddressInfo> siteAddressList;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " SiteAddressInfoDTO  status " + status + " Total " + total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
				listType = new TypeToken<ArrayList<SiteAddressInfo>>() {}.getType();
				siteAddressList = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
				Log.e("eeef", " siteInfoMaster total = 1 " + obj.toString());
				listType = new TypeToken<SiteAddressInfo>() {}.getType();
				SiteAddressInfo d = gson.fromJson(obj.toString(), listType);
				siteAddressList = new ArrayList<SiteAddressInfo>(1);
				siteAddressList.add(d);
			}
			helper = new InsertHelper(db, "SiteAddressTable");
			int id = helper.getColumnIndex("_id");
			int sitadd1 = helper.getColumnIndex("addressline1");
			int sitadd2 = helper.getColumnIndex("addressline2");
			int sitadd3 = helper.getColumnIndex("addressline3");
			int sitadd4 = helper.getColumnIndex("addressline4");
			int sitadd5 = helper.getColumnIndex("addressline5");
			int emId = helper.getColumnIndex("emailid"); 
			int faxNo = helper.getColumnIndex("fax");
			int geocode = helper.getColumnIndex("geocode");
			int mobileNo = helper.getColumnIndex("mobile");
			int phNo = helper.getColumnIndex("phone");
			int zipcode = helper.getColumnIndex("zipcode");
			int objetId = helper.getColumnIndex("objectId");

			try {
				for (SiteAddressInfo siteAddressInfo : siteAddressList) {
					helper.prepareForReplace();
					// _id and objectId both take the address's object id.
					helper.bind(id, siteAddressInfo.getObjectid());
					helper.bind(sitadd1, siteAddressInfo.getAddressline1());
					helper.bind(sitadd2, siteAddressInfo.getAddressline2());
					helper.bind(sitadd3, siteAddressInfo.getAddressline3());
					helper.bind(sitadd4, siteAddressInfo.getAddressline4());
					helper.bind(sitadd5, siteAddressInfo.getAddressline5());
					helper.bind(emId, siteAddressInfo.getEmailid());
					helper.bind(faxNo, siteAddressInfo.getFax());
					helper.bind(geocode, siteAddressInfo.getGeocode());
					helper.bind(mobileNo, siteAddressInfo.getMobile());
					helper.bind(phNo, siteAddressInfo.getPhone());
					helper.bind(zipcode, siteAddressInfo.getZipcode());
					helper.bind(objetId, siteAddressInfo.getObjectid());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}

	/**
	 * Loads _rolesMapping into user_role_map. The user setting id is bound to usersetting_id, and
	 * this table receives no _id value.
	 */
	@Override
	public boolean userRoleMapping() throws Exception {
		String json = readFile("_rolesMapping");
		String result = Util.replaceNullChar(json);
		String res1 = Util.replaceSplChar(result);
		JSONObject ob = new JSONObject(res1);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<RoleMappingDTO> rmapDTO;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " rolemapping  status " + status + " Total " + total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
				listType = new TypeToken<ArrayList<RoleMappingDTO>>() {}.getType();
				rmapDTO = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
				listType = new TypeToken<RoleMappingDTO>() {}.getType();
				RoleMappingDTO d = gson.fromJson(obj.toString(), listType);
				rmapDTO = new ArrayList<RoleMappingDTO>(1);
				rmapDTO.add(d);
			}
			helper = new InsertHelper(db, "user_role_map");
			int idColumn = helper.getColumnIndex("usersetting_id");
			int useridColumn = helper.getColumnIndex("user_id");
			int roleidColumn = helper.getColumnIndex("role_id");
			int clientidColumn = helper.getColumnIndex("client_id");
			try {
				for (RoleMappingDTO roleType : rmapDTO) {
					helper.prepareForReplace();
					helper.bind(idColumn, roleType.getUsersettingid());
					helper.bind(useridColumn, roleType.getUserid());
					helper.bind(roleidColumn, roleType.getRoleid());
					helper.bind(clientidColumn, roleType.getClientid());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}
	
	/**
	 * Loads _formTemplateMapping into templatemapping, one row per party branch type with its
	 * template id. Here nil markers become a single-space string, not the "null" string that
	 * SiteAddresses uses.
	 */
	@Override
	public boolean templateMapping() throws Exception {
		String json = readFile("_formTemplateMapping");
		
		String name = "\" \"";
		String replaceString = "{\"@nil\":\"true\"}";
		String result = json.replace(replaceString, name);
		JSONObject ob = new JSONObject(result);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		
		int status = object.getInt("Status");
		ArrayList<Temp_MapDTO> formTemplates;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " questionMaster  status " + status + " Total "
					+ total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray(
						"Datalist");
				listType = new TypeToken<ArrayList<Temp_MapDTO>>() {
				}.getType();
				formTemplates = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject(
						"Datalist");
				Log.e("eeef", " questionMaster in total = 1 " + obj.toString());
				listType = new TypeToken<Temp_MapDTO>() {
				}.getType();
				Temp_MapDTO d = gson.fromJson(obj.toString(), listType);
				formTemplates = new ArrayList<Temp_MapDTO>(1);
				formTemplates.add(d);
			}
			helper = new InsertHelper(db, "templatemapping");
			int id = helper.getColumnIndex("_id");
			int partybranchCODE = helper.getColumnIndex("partybranchtypecode");
			int partybranchTYPEname = helper.getColumnIndex("partybranchtypename");
			int templateid = helper.getColumnIndex("templateid");
			try {
				for (Temp_MapDTO qeu : formTemplates) {
					helper.prepareForReplace();
					// _id is the party branch type id. A later entry for the same type replaces an
					// earlier one, so each type ends up with a single template id.
					helper.bind(id, qeu.getPartybranchtypeid());
					helper.bind(partybranchCODE, qeu.getPartybranchtypecode());
					helper.bind(partybranchTYPEname, qeu.getPartybranchtypename());
					helper.bind(templateid, qeu.getTemplateid());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
				helper = null;
			}
		} else{ 
			if(status != 404) {
				throw new Exception("Status not 200");
			}
		}
		return true;
	}
	
	/**
	 * Loads _ticketCategory into TicketCategory, with _id and ticketcategoryid both set to the
	 * category id. Only Util.replaceNullChar is applied before parsing. An insert error is logged
	 * twice, here and in the outer catch, and then rethrown to updateDb.
	 */
	@Override
	public boolean TicketCategory() throws Exception {
		try {
			String json = readFile("_ticketCategory");
			String result = Util.replaceNullChar(json);
			JSONObject ob = new JSONObject(result);
			JSONObject object = ob.getJSONObject("ResponseJSON");
			int status = object.getInt("Status");
			ArrayList<TicketCategoryDTO> ticketCatDTO;
			if (status == 200) {
				int total = (int) object.getDouble("Total");
				Log.e("LOGS", " Lov  status " + status + " Total " + total);
				if (total > 1) {
					JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
					listType = new TypeToken<ArrayList<TicketCategoryDTO>>() {}.getType();
					ticketCatDTO = gson.fromJson(data.toString(), listType);
				} else {
					JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
					Log.e("eeef", " TicketCategory in total = 1 " + obj.toString());
					listType = new TypeToken<TicketCategoryDTO>() {}.getType();
					TicketCategoryDTO d = gson.fromJson(obj.toString(), listType);
					ticketCatDTO = new ArrayList<TicketCategoryDTO>(1);
					ticketCatDTO.add(d);
				}
				helper = new InsertHelper(db, "TicketCategory");
				int idColumn = helper.getColumnIndex("_id");
				int tikCatIdColumn = helper.getColumnIndex("ticketcategoryid");
				int tikCatNameColumn = helper.getColumnIndex("categoryname");
				int tikCatSNameColumn = helper.getColumnIndex("categoryshortname");
				int tikCatCreatedbyColumn = helper.getColumnIndex("createdbyid");
				int tikCatCreatedOnColumn = helper.getColumnIndex("createdon");
				int tikCatModifiedByColumn = helper.getColumnIndex("modifiedbyid");
				int tikCatModifiedOnColumn = helper.getColumnIndex("modifiedon");
				int tikCatClientIdColumn = helper.getColumnIndex("clientid");
				int tikCatCodeColumn = helper.getColumnIndex("categorycode");
				try {
					for (TicketCategoryDTO lovType : ticketCatDTO) {
						helper.prepareForReplace();
						helper.bind(idColumn, lovType.getTicketcategoryid());
						helper.bind(tikCatIdColumn, lovType.getTicketcategoryid());
						helper.bind(tikCatNameColumn, lovType.getCategoryname());
						helper.bind(tikCatSNameColumn,lovType.getCategoryshortname());
						helper.bind(tikCatCreatedbyColumn,lovType.getCreatedbyid());
						helper.bind(tikCatCreatedOnColumn, lovType.getCreatedon());
						helper.bind(tikCatModifiedByColumn,lovType.getModifiedbyid());
						helper.bind(tikCatModifiedOnColumn,lovType.getModifiedon());
						helper.bind(tikCatClientIdColumn, lovType.getClientid());
						helper.bind(tikCatCodeColumn, lovType.getCategorycode());
						helper.execute();
					}
				} catch (Exception v) {
					Log.d("UpdateTables", "Error in TicketCategory", v);
					v.printStackTrace();
					throw v;
				} finally {
					helper.close();
				}
			} else{
					if(status != 404) {
					throw new Exception("Status not 200");
				}
			}
		} catch (Exception e) {
			Log.d("UpdateTables", "Error in TicketCategory", e); 
			throw e;
		}
		return true;
	}
	
	/**
	 * Follows the same flow as TicketCategory for _ticketSubCategory and stores each sub-category
	 * with its parent ticketcategoryid. updateDb runs it right after TicketCategory.
	 */
	@Override
	public boolean TicketSubCategory() throws Exception {
		try {
		String json = readFile("_ticketSubCategory");
		String result = Util.replaceNullChar(json);
		JSONObject ob = new JSONObject(result);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<TicketSubCategoryDTO> ticketSubCatDTO;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			Log.e("LOGS", " Lov  status " + status + " Total " + total);
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
				listType = new TypeToken<ArrayList<TicketSubCategoryDTO>>() {}.getType();
				ticketSubCatDTO = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
				Log.e("eeef", " TicketSubCategory in total = 1 " + obj.toString());
				listType = new TypeToken<TicketSubCategoryDTO>() {}.getType();
				TicketSubCategoryDTO d = gson.fromJson(obj.toString(), listType);
				ticketSubCatDTO = new ArrayList<TicketSubCategoryDTO>(1);
				ticketSubCatDTO.add(d);
			}
			helper = new InsertHelper(db, "TicketSubCategory");
			int idColumn = helper.getColumnIndex("_id");
			int tikSubCatIdColumn = helper.getColumnIndex("ticketsubcategoryid");
			int tikCatIdColumn = helper.getColumnIndex("ticketcategoryid");
			int tikSubCatNameColumn = helper.getColumnIndex("ticketsubcategoryname");
			int tikSubCatSNameColumn = helper.getColumnIndex("ticketsubcategoryshortname");
			int tikSubCatCreatedbyColumn = helper.getColumnIndex("createdbyid");
			int tikSubCatCreatedOnColumn = helper.getColumnIndex("createdon");
			int tikSubCatModifiedByColumn = helper.getColumnIndex("modifiedbyid");
			int tikSubCatModifiedOnColumn = helper.getColumnIndex("modifiedon");
			int tikSubCatCodeColumn = helper.getColumnIndex("ticketsubcategorycode");

			try {
				for (TicketSubCategoryDTO lovType : ticketSubCatDTO) {
					helper.prepareForReplace();
					helper.bind(idColumn, lovType.getTicketsubcategoryid());
					helper.bind(tikSubCatIdColumn, lovType.getTicketsubcategoryid());
					helper.bind(tikCatIdColumn, lovType.getTicketcategoryid());
					helper.bind(tikSubCatNameColumn, lovType.getTicketsubcategoryname());
					helper.bind(tikSubCatSNameColumn,lovType.getTicketsubcategoryshortname());
					helper.bind(tikSubCatCreatedbyColumn,lovType.getCreatedbyid());
					helper.bind(tikSubCatCreatedOnColumn, lovType.getCreatedon());
					helper.bind(tikSubCatModifiedByColumn,lovType.getModifiedbyid());
					helper.bind(tikSubCatModifiedOnColumn,lovType.getModifiedon());
					helper.bind(tikSubCatCodeColumn,lovType.getTicketsubcategorycode());
					helper.execute();
				}
			} catch (Exception v) {
				Log.d("UpdateTables", "Error in TicketSubCategory", v);
				v.printStackTrace();
				throw v;
			} finally {
				helper.close();
			}
		} else{
				if(status != 404) {
				throw new Exception("Status not 200");
			}
		}
		} catch (Exception e) {
			Log.d("UpdateTables", "Error in TicketSubCategory", e); 
			throw e;
		}
		return true;
	}
	
	/**
	 * Loads _userGeoFenceDetails into UserGeoFence. Each row combines the master geofence fields
	 * (the master* columns) with one user's start and end times, creator, modifier and active
	 * flag.
	 */
	@Override
	public boolean GetGeofencedetails() throws Exception {
		try {
			String json = readFile("_userGeoFenceDetails");
			String result = Util.replaceNullChar(json);
			JSONObject ob = new JSONObject(result);
			JSONObject object = ob.getJSONObject("ResponseJSON");
			int status = object.getInt("Status");
			ArrayList<UserGeoFenceDetailsDTO> geofenceDTO;
			if (status == 200) {
				int total = (int) object.getDouble("Total");
				Log.e("LOGS", " GetGeofencedetails  status " + status	+ " Total " + total);
				if (total > 1) {
					JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
					listType = new TypeToken<ArrayList<UserGeoFenceDetailsDTO>>() {}.getType();
					geofenceDTO = gson.fromJson(data.toString(), listType);
				} else {
					JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
					Log.e("eeef", " GetGeofencedetails in total = 1 "+ obj.toString());
					listType = new TypeToken<UserGeoFenceDetailsDTO>() {}.getType();
					UserGeoFenceDetailsDTO d = gson.fromJson(obj.toString(),listType);
					geofenceDTO = new ArrayList<UserGeoFenceDetailsDTO>(1);
					geofenceDTO.add(d);
				}
				// A single InsertHelper covers both the master and the per-user columns, because
				// both sets are stored in the same UserGeoFence row.
				helper = new InsertHelper(db, "UserGeoFence");
				int idColumn = helper.getColumnIndex("_id");
				int mAlertTextColumn = helper.getColumnIndex("masteralerttext");
				int mAlertGroupIdColumn = helper.getColumnIndex("masteralerttousergroupid");
				int mAlertRoleIdColumn = helper.getColumnIndex("masteralerttoroleid");
				int mAlertUserIdColumn = helper.getColumnIndex("masteralerttouserid");
				int mGeoCodeColumn = helper.getColumnIndex("mastergeofencecode");
				int mCreatedByIdColumn = helper.getColumnIndex("mastercreatedbyid");
				int mCreatedOnColumn = helper.getColumnIndex("mastercreatedon");
				int mGeoFenceIdColumn = helper.getColumnIndex("mastergeofenceid");
				int mGeoFenceIsActiveColumn = helper.getColumnIndex("masterisactive");
				int mModifiedByIdColumn = helper.getColumnIndex("mastermodifiedbyid");
				int mModifiedOnColumn = helper.getColumnIndex("mastermodifiedon");
				int mGeoFenceNameColumn = helper.getColumnIndex("mastergeofencename");
				int mGeoFencePointColumn = helper.getColumnIndex("mastergeofence");

				int userVsGeoFenceIdColumn = helper.getColumnIndex("uservsgeofenceid");
				int clientIdColumn = helper.getColumnIndex("client_id");
				int createdbyIdColumn = helper.getColumnIndex("createdBy");
				int createdOnColumn = helper.getColumnIndex("createdOn");
				int deviceIdColumn = helper.getColumnIndex("device_id");
				int endTimeColumn = helper.getColumnIndex("endTime");
				int modifiedByIdColumn = helper.getColumnIndex("modifiedBy");
				int modifiedOnColumn = helper.getColumnIndex("modifiedOn");
				int startTimeColumn = helper.getColumnIndex("startTime");
				int userGeoFenceIdColumn = helper.getColumnIndex("userGeoFenceID");
				int userIdColumn = helper.getColumnIndex("userid");
				int userIsActiveColumn = helper.getColumnIndex("userIsActive");
				try {
					for (UserGeoFenceDetailsDTO geoFence : geofenceDTO) {
						helper.prepareForReplace();
						// _id and userGeoFenceID both take getGeofenceid. Two entries with the
						// same geofence id therefore collapse into one row, even when their userid
						// differs.
						helper.bind(idColumn, geoFence.getGeofenceid());
						helper.bind(mAlertTextColumn,geoFence.getMasteralerttext());
						helper.bind(mAlertGroupIdColumn,geoFence.getMasteralerttousergroupid());
						helper.bind(mAlertRoleIdColumn,geoFence.getMasteralerttoroleid());
						helper.bind(mAlertUserIdColumn,geoFence.getMasteralerttouserid());
						helper.bind(mGeoCodeColumn,geoFence.getMastergeofencecode());
						helper.bind(mCreatedByIdColumn,geoFence.getMastercreatedbyid());
						helper.bind(mCreatedOnColumn,geoFence.getMastercreatedon());
						helper.bind(mGeoFenceIdColumn,geoFence.getMastergeofenceid());
						helper.bind(mGeoFenceIsActiveColumn,geoFence.getMasterisactive());
						helper.bind(mModifiedByIdColumn,geoFence.getMastermodifiedbyid());
						helper.bind(mModifiedOnColumn,geoFence.getMastermodifiedon());
						helper.bind(mGeoFenceNameColumn,geoFence.getMastergeofencename());
						helper.bind(mGeoFencePointColumn,geoFence.getMastergeofence());
						helper.bind(userVsGeoFenceIdColumn,geoFence.getUservsgeofenceid());
						helper.bind(clientIdColumn,geoFence.getClientid());
						helper.bind(createdbyIdColumn,geoFence.getCreatedbyid());
						helper.bind(createdOnColumn,geoFence.getCreatedon());
						helper.bind(endTimeColumn,geoFence.getEndtime());
						helper.bind(modifiedByIdColumn,geoFence.getModifiedbyid());
						helper.bind(modifiedOnColumn,geoFence.getModifiedon());
						helper.bind(startTimeColumn,geoFence.getStarttime());
						helper.bind(userGeoFenceIdColumn, geoFence.getGeofenceid());
						helper.bind(userIdColumn, geoFence.getUserid());
						helper.bind(userIsActiveColumn, geoFence.getIsactive());
						helper.execute();
					}
				} catch (Exception v) {
					Log.d("UpdateTables", "Error in GetGeofencedetails", v);
					v.printStackTrace();
					throw v;
				} finally {
					helper.close();
				}
			} else{
				if(status != 404) {
					throw new Exception("Status not 200");
				}
			}
		} catch (Exception e) {
			Log.d("UpdateTables", "Error in GetGeofencedetails", e); 
			throw e;
		}
		return true;
	}
	
	@Override
	public boolean GetReminder() throws Exception {
		
		String json = Util.replaceChar(readFile("_getReminder"));
		String name = "\" \"";
		String replaceString = "{\"@nil\":\"true\"}";
		String result = json.replace(replaceString, name);
		JSONObject ob = new JSONObject(result);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<ReminderDTO> reminders;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
				listType = new TypeToken<ArrayList<ReminderDTO>>() {}.getType();
				reminders = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
				Log.e("eeef", " reminder in total = 1 " + obj.toString());
				listType = new TypeToken<ReminderDTO>() {
				}.getType();
				ReminderDTO d = gson.fromJson(obj.toString(), listType);
				reminders = new ArrayList<ReminderDTO>(1);
				reminders.add(d);
			}
			helper = new InsertHelper(db, "ReminderTable");
			int idColumn = helper.getColumnIndex("_id");
			int reminderIdColumn = helper.getColumnIndex("treminderid");
			int activityNameColumn = helper.getColumnIndex("activityname");
			int activityIdColumn = helper.getColumnIndex("activityid");
			int assetNameColumn = helper.getColumnIndex("assetname");
			int assetIdColumn = helper.getColumnIndex("assetid");
			int assignToColomn = helper.getColumnIndex("assignto");
			int assignToGrpIdColum = helper.getColumnIndex("assignedtousergroupid");
			int assignToRoleIdColumn = helper.getColumnIndex("assignedtoroleid");
			int assignToUserIdColumn = helper.getColumnIndex("assignedtouserid");
			int clientIdColumn = helper.getColumnIndex("clientid");
			int createdByIdColum = helper.getColumnIndex("createdbyid");
			int createdByNameColumn = helper.getColumnIndex("createdbyname");
			int createdOnColumn = helper.getColumnIndex("createdon");
			int criticalColumn = helper.getColumnIndex("criticality");
			int reminderDateColumn = helper.getColumnIndex("reminderdate");
			int reminderDetailColumn = helper.getColumnIndex("details");
			int reminderDurationColumn = helper.getColumnIndex("reminderduration");
			int reminderForColumn = helper.getColumnIndex("reminderfor");
			int frequencyColumn = helper.getColumnIndex("reminderfrequency");
			int generatedByColumn = helper.getColumnIndex("isgeneratedbymobile");
			int modifiedByIdColumn = helper.getColumnIndex("modifiedbyid");
			int modifiedByNameColumn = helper.getColumnIndex("modifiedbyname");
			int modifiedOnColumn = helper.getColumnIndex("modifiedon");
			int partyBranchNameColumn = helper.getColumnIndex("partybranchname");
			int partyBranchIdColumn = helper.getColumnIndex("partybranchid");
			int reminderPriorityColumn = helper.getColumnIndex("priority");
			int subjectColoumn = helper.getColumnIndex("subject");
			int reminderTypeColumn = helper.getColumnIndex("remindertype");
			int reminderStartDateColumn = helper.getColumnIndex("startdate");
			int taskIdColumn = helper.getColumnIndex("todoid");
			int taskTemplateidColumn = helper.getColumnIndex("Templateid");
			int taskstatusColumn = helper.getColumnIndex("Todostatus");
			int taskAssetCodeColumn = helper.getColumnIndex("Assetcode");
			int taskExpColumn = helper.getColumnIndex("Expirytime");
			int taskPlanDurColumn = helper.getColumnIndex("Todoplanduration");
			int taskGraceTimeColumn = helper.getColumnIndex("Gracetime");
			int taskAssignToCodeColumn = helper.getColumnIndex("Assignedtocode");
			int taskParentidColumn = helper.getColumnIndex("Parenttodoid");

			try {
				for (ReminderDTO reminder : reminders) {
					helper.prepareForReplace();
					helper.bind(idColumn, reminder.getTreminderid());
					helper.bind(reminderIdColumn, reminder.getTreminderid());
					helper.bind(activityNameColumn, reminder.getActivityname());
					helper.bind(activityIdColumn, reminder.getActivityid());
					helper.bind(assetNameColumn, reminder.getAssetname());
					helper.bind(assetIdColumn, reminder.getAssetid());
					helper.bind(assignToColomn, reminder.getAssignto());
					helper.bind(assignToGrpIdColum,
							reminder.getAssignedtousergroupid());
					helper.bind(assignToRoleIdColumn,
							reminder.getAssignedtoroleid());
					helper.bind(assignToUserIdColumn,
							reminder.getAssignedtouserid());
					helper.bind(clientIdColumn, reminder.getClientid());
					helper.bind(createdByIdColum, reminder.getCreatedbyid());
					helper.bind(createdByNameColumn,
							reminder.getCreatedbyname());
					helper.bind(createdOnColumn, reminder.getCreatedon());
					helper.bind(criticalColumn, reminder.getCriticality());
					helper.bind(reminderDateColumn,
							reminder.getReminderdate());
					helper.bind(reminderDetailColumn, reminder.getDetails());
					// Column and getter names differ here: reminderduration takes getReminderin,
					// and reminderfrequency takes getReminderbefore.
					helper.bind(reminderDurationColumn,
							reminder.getReminderin());
					helper.bind(reminderForColumn, reminder.getReminderfor());
					helper.bind(frequencyColumn, reminder.getReminderbefore());
					helper.bind(generatedByColumn,
							reminder.getIsgeneratedbymobile());
					helper.bind(modifiedByIdColumn,
							reminder.getModifiedbyid());
					helper.bind(modifiedByNameColumn,
							reminder.getModifiedbyname());
					helper.bind(modifiedOnColumn, reminder.getModifiedon());
					helper.bind(partyBranchNameColumn,
							reminder.getPartybranchname());
					helper.bind(partyBranchIdColumn,
							reminder.getPartybranchid());
					helper.bind(reminderPriorityColumn, reminder.getPriority());
					helper.bind(subjectColoumn, reminder.getSubject());
					helper.bind(reminderTypeColumn,
							reminder.getRemindertype());
					helper.bind(reminderStartDateColumn, reminder.getStartdate());
					helper.bind(taskIdColumn, reminder.getTodoid());
					helper.bind(taskTemplateidColumn, reminder.getTemplateid());
					helper.bind(taskstatusColumn, reminder.getTodostatus());
					helper.bind(taskAssetCodeColumn, reminder.getAssetcode());
					helper.bind(taskExpColumn, reminder.getExpirytime());
					helper.bind(taskPlanDurColumn,
							reminder.getTodoplanduration());
					helper.bind(taskGraceTimeColumn, reminder.getGracetime());
					helper.bind(taskAssignToCodeColumn,
							reminder.getAssignedtocode());
					helper.bind(taskParentidColumn, reminder.getParenttodoid());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}


	/**
	 * The last loader updateDb calls. It loads _getEventType into EventTypeTable, handling nil
	 * markers and status the same way as GetReminder.
	 */
	@Override
	public boolean GetEventTypeMaster() throws Exception {
		
		String json = Util.replaceChar(readFile("_getEventType"));
		String name = "\" \"";
		String replaceString = "{\"@nil\":\"true\"}";
		String result = json.replace(replaceString, name);
		JSONObject ob = new JSONObject(result);
		JSONObject object = ob.getJSONObject("ResponseJSON");
		int status = object.getInt("Status");
		ArrayList<EventTypeMasterDTO> events;
		if (status == 200) {
			int total = (int) object.getDouble("Total");
			if (total > 1) {
				JSONArray data = object.getJSONObject("Body").getJSONArray("Datalist");
				listType = new TypeToken<ArrayList<EventTypeMasterDTO>>() {}.getType();
				events = gson.fromJson(data.toString(), listType);
			} else {
				JSONObject obj = object.getJSONObject("Body").getJSONObject("Datalist");
				Log.e("eeef", " reminder in total = 1 " + obj.toString());
				listType = new TypeToken<EventTypeMasterDTO>() {
				}.getType();
				EventTypeMasterDTO d = gson.fromJson(obj.toString(), listType);
				events = new ArrayList<EventTypeMasterDTO>(1);
				events.add(d);
			}
			helper = new InsertHelper(db, "EventTypeTable");
			// eventtypeid is the only id column bound; no _id value is set for this table.
			int idColumn = helper.getColumnIndex("eventtypeid");
			int eventNameColumn = helper.getColumnIndex("eventtypename");
			int eventCodeColumn = helper.getColumnIndex("eventtypecode");

			try {
				for (EventTypeMasterDTO event : events) {
					helper.prepareForReplace();
					helper.bind(idColumn, event.getEventtypeid());
					helper.bind(eventNameColumn, event.getEventtypename());
					helper.bind(eventCodeColumn, event.getEventtypecode());
					helper.execute();
				}
			} catch (Exception v) {
				throw v;
			} finally {
				helper.close();
			}
		} else {
			if(status != 404)
			throw new Exception("Status not 200");
		}
		return true;
	}
}
