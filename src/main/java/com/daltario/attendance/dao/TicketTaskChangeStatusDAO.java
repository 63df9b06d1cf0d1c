/*
 * Keeps a local queue of ticket and task status changes in the TicketTaskChangeStatus table, using
 * the flag column as a pending marker. insertTT stores each change with flag 0, and getValues
 * returns every row whose flag is still 0. updateStatus sets flag to 1 for the row with a given
 * uuid, which drops it from later getValues results. The expected order is insert, read the
 * pending rows, then mark each row by its uuid once it has been handled. Errors are printed rather
 * than thrown, so a failed call returns 0 or an empty or partly filled list.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.TicketStatusChangedDTO;

import java.util.ArrayList;

public class TicketTaskChangeStatusDAO {
	private SQLOpenHelper _dbDbHelper;
	private SQLiteDatabase db = null;
	private Cursor cursor = null;
	
	public TicketTaskChangeStatusDAO(Context context) {
		_dbDbHelper = new SQLOpenHelper(context);
	}
	
	public long insertTT(TicketStatusChangedDTO ttStaus) {
		long inserted = 0;
		try {
			db = _dbDbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// The column names written here, including assingToGroup, must match the table schema
			// exactly, because getValues reads the same names back.
			cv.put("assingToGroup", ttStaus.getAssignedtogroupid());
			cv.put("assignToRole", ttStaus.getAssignedtoroleid());
			cv.put("assignto", ttStaus.getAssignedtouserid());
			cv.put("tCreator", ttStaus.gettCreator());
			cv.put("deviceid", ttStaus.getDeviceid());
			cv.put("lateRemark", ttStaus.getLateRemark());
			cv.put("replytext", ttStaus.getComments());
			cv.put("Status", ttStaus.getStatus());
			// Every new row starts as pending and stays that way until updateStatus is called with
			// its uuid.
			cv.put("flag", 0);
			cv.put("timest", ttStaus.getTimestamp());
			cv.put("ticketId", ttStaus.getTicketid());
			cv.put("ttodoStatus", ttStaus.getTtodoStatus());
			cv.put("userid", ttStaus.getUserid());
			cv.put("userName", ttStaus.getUserName());
			cv.put("uuid", ttStaus.getUuid());
			cv.put("val", ttStaus.getTodoType());
			// Returns the new row id, or -1 if SQLite rejects the row; inserted stays 0 if an
			// exception comes first.
			inserted = db.insert("TicketTaskChangeStatus", null, cv);

			Log.d("Debug", " row inserted TicketTaskStatus ");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return inserted;
	}
	
	public ArrayList<TicketStatusChangedDTO> getValues() {
    	ArrayList<TicketStatusChangedDTO> ttList = new ArrayList<TicketStatusChangedDTO>();
    	try {
			db = _dbDbHelper.getReadableDatabase();
			// Selects only the rows that updateStatus has not yet marked.
			String sql = "select * from TicketTaskChangeStatus where flag = 0";
			// A local cursor is declared here, so the cursor field is not assigned by this method.
			Cursor cursor = db.rawQuery(sql, null);
			int assignGroup, assignRole, assignUser, creator, 
			relyTxt, ttStatus, timestamp, ttid, val, uuid, deviceid, ltRemark, ttodoStatus, userid,
			userName;
			
			if ((cursor != null) && (cursor.moveToFirst())) {
				
				// Each column position is looked up once before the loop and reused for every row;
				// getColumnIndex gives -1 for a name the query did not return.
				assignGroup = cursor.getColumnIndex("assingToGroup");
				assignRole = cursor.getColumnIndex("assignToRole");
				assignUser = cursor.getColumnIndex("assignto");
				creator = cursor.getColumnIndex("tCreator");
				relyTxt = cursor.getColumnIndex("replytext");
				ttStatus = cursor.getColumnIndex("Status");
				timestamp = cursor.getColumnIndex("timest");
				ttid = cursor.getColumnIndex("ticketId");
				val = cursor.getColumnIndex("val");
				uuid = cursor.getColumnIndex("uuid");
				deviceid = cursor.getColumnIndex("deviceid");
				ltRemark = cursor.getColumnIndex("lateRemark");
				ttodoStatus = cursor.getColumnIndex("ttodoStatus");
				userid = cursor.getColumnIndex("userid");
				userName = cursor.getColumnIndex("userName");
				
				do{
					TicketStatusChangedDTO ticketTaskStatus = new TicketStatusChangedDTO();
					ticketTaskStatus.setAssignedtogroupid(cursor.getLong(assignGroup));
					ticketTaskStatus.setAssignedtoroleid(cursor.getLong(assignRole));
					ticketTaskStatus.setAssignedtouserid(cursor.getLong(assignUser));
					ticketTaskStatus.setComments(cursor.getString(relyTxt));
					ticketTaskStatus.setDeviceid(cursor.getLong(deviceid));
					ticketTaskStatus.setLateRemark(cursor.getString(ltRemark));
					// Status and val are read as int and ttodoStatus as text, while the other
					// numeric columns are read as long.
					ticketTaskStatus.setStatus(cursor.getInt(ttStatus));
					ticketTaskStatus.settCreator(cursor.getLong(creator));
					ticketTaskStatus.setTicketid(cursor.getLong(ttid));
					ticketTaskStatus.setTimestamp(cursor.getLong(timestamp));
					ticketTaskStatus.setTodoType(cursor.getInt(val));
					ticketTaskStatus.setTtodoStatus(cursor.getString(ttodoStatus));
					ticketTaskStatus.setUserid(cursor.getLong(userid));
					ticketTaskStatus.setUserName(cursor.getString(userName));
					ticketTaskStatus.setUuid(cursor.getString(uuid));
					
					ttList.add(ticketTaskStatus);
				}while(cursor.moveToNext());
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
			
		}
    	return ttList;
    }
	
	public void updateStatus(String uuid){
		try {
			db = _dbDbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("flag", 1);
			String where = "uuid=?";
			// For a null uuid, String.valueOf gives the text "null", so only a row whose uuid is
			// that text would match.
			String[] whereArgs = { String.valueOf(uuid) };

			// update returns the number of rows changed, so 0 means no row had this uuid and
			// nothing was marked.
			long rowid = db.update("TicketTaskChangeStatus", values, where,
					whereArgs);
			System.out.println("RowID: " + rowid);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null)
				db.close();
			
		}
	} 
}
