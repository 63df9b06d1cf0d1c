/*
 * Stores attendance punches in the local SQLite table "attendance" and reads them back, using the
 * database handle shared through SQLOpenHelper.getInstance. Three insert methods map three DTO
 * kinds onto the same table, and three read methods return rows with syncFlag=0, filtered on
 * attendanceType 0, 1 or 2: type 0 becomes ScanUserInfoDTO, 1 becomes SelfieAttendanceInfoDTO and
 * 2 becomes AttendanceAuditDTO. updateAttendanceRec sets syncFlag to 1 for a uuid, so those
 * unsynced queries stop returning that row. The Users lookups and getAttendanceRecordsList return
 * open cursors positioned at their first row, and the caller must check and close them.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.AttendanceAuditDTO;
import com.daltario.attendance.dto.ScanUserInfoDTO;
import com.daltario.attendance.dto.SelfieAttendanceInfoDTO;
import com.daltario.attendance.util.Util;

import java.util.ArrayList;

public class ScanUserInfoDAO {
	/**
	 * Handle obtained from the shared helper in the constructor; every method in this class runs
	 * its SQL on it, and nothing here closes it.
	 */
	private SQLiteDatabase db;

	private SQLOpenHelper surveySqlHelper;

	/**
	 * Kept only so getunsyncUserInfo can pass it to Util.punchEventLog for each row it reads.
	 */
	private Context context;

	public ScanUserInfoDAO(Context context) {
		surveySqlHelper =  SQLOpenHelper.getInstance(context);
		db = surveySqlHelper.getDatabase();
		this.context = context;
	}

	/**
	 * Writes one scan-type punch row; scan_userid and other_site_name are filled only by this
	 * insert method. The attendanceType written is whatever the DTO carries, and getunsyncUserInfo
	 * only returns rows where that value is 0.
	 */
	public void insetValues(ScanUserInfoDTO scanuserInfo) {
		ContentValues cv = new ContentValues();
		cv.put("deviceid", scanuserInfo.getDeviceid());
		cv.put("latitude", scanuserInfo.getLatitude());
		cv.put("longitude", scanuserInfo.getLongitude());
		cv.put("login_userid", scanuserInfo.getLoginuserid());
		cv.put("scan_userid", scanuserInfo.getScanuserid());
		cv.put("client_id", scanuserInfo.getClientid());
		cv.put("syncFlag", scanuserInfo.getSyncFlag());
		// The "timestamp" column holds the DTO's for-day timestamp, while punch_timestamp holds
		// the punch time itself; the read methods keep the two apart the same way.
		cv.put("timestamp", scanuserInfo.getFordaytimestamp());
		cv.put("uuid", scanuserInfo.getUuid());
		cv.put("party_branch_id", scanuserInfo.getPartybranchid());
		cv.put("punch_timestamp", scanuserInfo.getPunchtimestamp());
		cv.put("punch_status", scanuserInfo.getPunchstatus());
		cv.put("location_id", scanuserInfo.getLocationid());
		cv.put("other_site_name", scanuserInfo.getOtherlocation());
		cv.put("attendanceType", scanuserInfo.getAttendanceType());
		cv.put("scanCode", scanuserInfo.getUsercode());
		cv.put("eventtypename", scanuserInfo.getEventtypename());

		cv.put("batterylevel", scanuserInfo.getBatterylevel());
		cv.put("signalstrength", scanuserInfo.getSignalstrength());
		cv.put("availableinternalmemory",
				scanuserInfo.getAvailableinternalmemory());
		cv.put("availableexternalmemory",
				scanuserInfo.getAvailableexternalmemory());
		cv.put("bandwidthsignal", scanuserInfo.getBandwidthsignal());
		db.insert("attendance", null, cv);

	}

	/**
	 * Writes a selfie punch row into the same table: login_userid comes from getUserID, and
	 * scan_userid and other_site_name are left out. getunsyncSelfieInfo only finds it again if
	 * attendanceType is 1.
	 */
	public void insetValues1(SelfieAttendanceInfoDTO scanuserInfo) {
		ContentValues cv = new ContentValues();
		cv.put("deviceid", scanuserInfo.getDeviceid());
		cv.put("latitude", scanuserInfo.getLatitude());
		cv.put("longitude", scanuserInfo.getLongitude());
		cv.put("login_userid", scanuserInfo.getUserID());
		cv.put("client_id", scanuserInfo.getClientid());
		cv.put("syncFlag", scanuserInfo.getSyncFlag());
		cv.put("timestamp", scanuserInfo.getFordaytimestamp());
		cv.put("uuid", scanuserInfo.getUuid());
		cv.put("party_branch_id", scanuserInfo.getPartybranchid());
		cv.put("punch_timestamp", scanuserInfo.getPunchtimestamp());
		cv.put("punch_status", scanuserInfo.getPunchstatus());
		cv.put("location_id", scanuserInfo.getLocationid());
		cv.put("attendanceType", scanuserInfo.getAttendanceType());

		cv.put("eventtypename", scanuserInfo.getEventtypename());
		cv.put("batterylevel", scanuserInfo.getBatterylevel());
		cv.put("signalstrength", scanuserInfo.getSignalstrength());
		cv.put("availableinternalmemory",
				scanuserInfo.getAvailableinternalmemory());
		cv.put("availableexternalmemory",
				scanuserInfo.getAvailableexternalmemory());
		cv.put("bandwidthsignal", scanuserInfo.getBandwidthsignal());

		cv.put("scanCode", scanuserInfo.getUsercode());
		db.insert("attendance", null, cv);

	}

	/**
	 * Writes an audit row: the audit date-time is stored in punch_timestamp and the audit status
	 * in punch_status, reusing the punch columns. No "timestamp" column is written, which is why
	 * getunsyncAttendanceAuditInfo does not read one.
	 */
	public void insetValues2(AttendanceAuditDTO scanuserInfo) {
		ContentValues cv = new ContentValues();
		cv.put("deviceid", scanuserInfo.getDeviceid());
		cv.put("latitude", scanuserInfo.getLatitude());
		cv.put("longitude", scanuserInfo.getLongitude());
		cv.put("login_userid", scanuserInfo.getLoginuserid());
		cv.put("client_id", scanuserInfo.getClientid());
		cv.put("syncFlag", scanuserInfo.getSyncFlag());
		cv.put("uuid", scanuserInfo.getUuid());
		cv.put("party_branch_id", scanuserInfo.getPartybranchid());
		cv.put("punch_timestamp", scanuserInfo.getAttendancedatetime());
		cv.put("punch_status", scanuserInfo.getAttendancestatus());
		cv.put("location_id", scanuserInfo.getLocationid());
		cv.put("attendanceType", scanuserInfo.getAttendanceType());

		cv.put("eventtypename", scanuserInfo.getEventtypename());

		cv.put("batterylevel", scanuserInfo.getBatterylevel());
		cv.put("signalstrength", scanuserInfo.getSignalstrength());
		cv.put("availableinternalmemory",
				scanuserInfo.getAvailableinternalmemory());
		cv.put("availableexternalmemory",
				scanuserInfo.getAvailableexternalmemory());
		cv.put("bandwidthsignal", scanuserInfo.getBandwidthsignal());

		cv.put("scanCode", scanuserInfo.getScancode());
		db.insert("attendance", null, cv);

	}

	/**
	 * Deletes from the geolocationInfo table, not from attendance, matching on _id with the id
	 * concatenated into the clause; returns how many rows were removed, 0 when none matched.
	 */
	public int deleteValue(long id) {
		return db.delete("geolocationInfo", "_id=" + id, null);
	}

	/**
	 * Collects unsynced scan punches (attendanceType=0). Any exception is printed and the list
	 * built so far is returned, so a failure gives a partial or empty list rather than an error.
	 */
	public ArrayList<ScanUserInfoDTO> getunsyncUserInfo() {

		ArrayList<ScanUserInfoDTO> scanuserInfoList = new ArrayList<ScanUserInfoDTO>();
		String selectQuery = "Select * from attendance where syncFlag=0 and attendanceType=0";
		try {
			Cursor c = db.rawQuery(selectQuery, null);
			if (c != null) {
				// moveToFirst returns false on an empty result, which skips the column lookups and
				// the loop and leaves the list empty.
				if (c.moveToFirst()) {
					// Column indexes are resolved once from the first row's cursor and reused for
					// every row, since they do not change while iterating.
					int uid = c.getColumnIndex("scan_userid");
					int lat = c.getColumnIndex("latitude");
					int lon = c.getColumnIndex("longitude");
					int fordaytimestmp = c.getColumnIndex("timestamp");
					int devId = c.getColumnIndex("deviceid");
					int loginuid = c.getColumnIndex("login_userid");
					int uuid = c.getColumnIndex("uuid");
					int clientid = c.getColumnIndex("client_id");
					int pbranchid = c.getColumnIndex("party_branch_id");
					int ptimestamp = c.getColumnIndex("punch_timestamp");
					int pstatus = c.getColumnIndex("punch_status");
					int locid = c.getColumnIndex("location_id");

					int attendanceType = c.getColumnIndex("attendanceType");

					int scanCode = c.getColumnIndex("scanCode");

					int otherLocCol = c.getColumnIndex("other_site_name");

					int eventType = c.getColumnIndex("eventtypename");
					int batteryLevel = c.getColumnIndex("batterylevel");
					int signalStrength = c.getColumnIndex("signalstrength");
					int availInternalMem = c
							.getColumnIndex("availableinternalmemory");
					int availExternalMem = c
							.getColumnIndex("availableexternalmemory");
					int bandwidthSignal = c.getColumnIndex("bandwidthsignal");

					do {
						ScanUserInfoDTO scanUserInfoDTO = new ScanUserInfoDTO();
						scanUserInfoDTO.setScanuserid(c.getLong(uid));
						scanUserInfoDTO.setLatitude(c.getDouble(lat));
						scanUserInfoDTO.setLongitude(c.getDouble(lon));
						scanUserInfoDTO
								.setFordaytimestamp(c.getLong(fordaytimestmp));
						scanUserInfoDTO.setDeviceid(c.getLong(devId));
						scanUserInfoDTO.setLoginuserid(c.getLong(loginuid));
						scanUserInfoDTO.setUuid(c.getString(uuid));
						scanUserInfoDTO.setClientid(c.getLong(clientid));
						scanUserInfoDTO.setPartybranchid(c.getLong(pbranchid));
						scanUserInfoDTO.setPunchstatus(c.getInt(pstatus));
						scanUserInfoDTO.setLocationid(c.getLong(locid));
						scanUserInfoDTO.setPunchtimestamp(c.getLong(ptimestamp));

						scanUserInfoDTO.setOtherlocation(c.getString(otherLocCol));
						scanUserInfoDTO.setAttendanceType(c
								.getInt(attendanceType));
						scanUserInfoDTO.setUsercode(c.getString(scanCode));

						scanUserInfoDTO.setEventtypename(c.getString(eventType));
						scanUserInfoDTO
								.setBatterylevel(c.getLong(batteryLevel));
						scanUserInfoDTO.setSignalstrength(c
								.getLong(signalStrength));
						scanUserInfoDTO
								.setAvailableinternalmemory(c
										.getLong(availInternalMem));
						scanUserInfoDTO
								.setAvailableexternalmemory(c
										.getLong(availExternalMem));
						scanUserInfoDTO.setBandwidthsignal(c
								.getLong(bandwidthSignal));

						scanuserInfoList.add(scanUserInfoDTO);

						// Each row is handed to Util.punchEventLog as it is read, so a call to
						// this method logs every pending scan punch again.
						Util.punchEventLog(scanUserInfoDTO, context);

					} while (c.moveToNext());

				}
				c.close();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return scanuserInfoList;

	}

	/**
	 * Collects unsynced selfie punches (attendanceType=1) the same way as getunsyncUserInfo, but
	 * without the per-row event log and without reading scan_userid or other_site_name; exceptions
	 * are printed and the list gathered so far is returned.
	 */
	public ArrayList<SelfieAttendanceInfoDTO> getunsyncSelfieInfo() {

		ArrayList<SelfieAttendanceInfoDTO> scanuserInfoList = new ArrayList<SelfieAttendanceInfoDTO>();
		String selectQuery = "Select * from attendance where syncFlag=0 and attendanceType=1";
		try {
			Cursor c = db.rawQuery(selectQuery, null);
			if (c != null) {
				if (c.moveToFirst()) {

					int lat = c.getColumnIndex("latitude");
					int lon = c.getColumnIndex("longitude");
					int fordaytimestmp = c.getColumnIndex("timestamp");
					int devId = c.getColumnIndex("deviceid");
					int loginuid = c.getColumnIndex("login_userid");
					int uuid = c.getColumnIndex("uuid");
					int clientid = c.getColumnIndex("client_id");
					int pbranchid = c.getColumnIndex("party_branch_id");
					int ptimestamp = c.getColumnIndex("punch_timestamp");
					int pstatus = c.getColumnIndex("punch_status");
					int locid = c.getColumnIndex("location_id");
					int attendanceType = c.getColumnIndex("attendanceType");

					int eventType = c.getColumnIndex("eventtypename");
					int batteryLevel = c.getColumnIndex("batterylevel");
					int signalStrength = c.getColumnIndex("signalstrength");
					int availInternalMem = c
							.getColumnIndex("availableinternalmemory");
					int availExternalMem = c
							.getColumnIndex("availableexternalmemory");
					int bandwidthSignal = c.getColumnIndex("bandwidthsignal");

					int scanCode = c.getColumnIndex("scanCode");

					do {
						SelfieAttendanceInfoDTO scanUserInfoDTO = new SelfieAttendanceInfoDTO();

						scanUserInfoDTO.setLatitude(c.getDouble(lat));
						scanUserInfoDTO.setLongitude(c.getDouble(lon));
						scanUserInfoDTO
								.setFordaytimestamp(c.getLong(fordaytimestmp));
						scanUserInfoDTO.setDeviceid(c.getLong(devId));
						// login_userid fills both the user id and the login user id of the selfie
						// DTO, mirroring insetValues1, which writes getUserID into that column.
						scanUserInfoDTO.setUserID(c.getLong(loginuid));
						scanUserInfoDTO.setLoginuserid(c.getLong(loginuid));

						scanUserInfoDTO.setUsercode(c.getString(scanCode));
						scanUserInfoDTO.setUuid(c.getString(uuid));
						scanUserInfoDTO.setClientid(c.getLong(clientid));
						scanUserInfoDTO.setPartybranchid(c.getLong(pbranchid));
						scanUserInfoDTO.setPunchstatus(c.getInt(pstatus));
						scanUserInfoDTO.setLocationid(c.getLong(locid));
						scanUserInfoDTO.setPunchtimestamp(c.getLong(ptimestamp));

						scanUserInfoDTO.setAttendanceType(c
								.getInt(attendanceType));
						scanUserInfoDTO.setEventtypename(c.getString(eventType));

						scanUserInfoDTO
								.setBatterylevel(c.getLong(batteryLevel));
						scanUserInfoDTO.setSignalstrength(c
								.getLong(signalStrength));
						scanUserInfoDTO
								.setAvailableinternalmemory(c
										.getLong(availInternalMem));
						scanUserInfoDTO
								.setAvailableexternalmemory(c
										.getLong(availExternalMem));
						scanUserInfoDTO.setBandwidthsignal(c
								.getLong(bandwidthSignal));

						scanuserInfoList.add(scanUserInfoDTO);

					} while (c.moveToNext());

				}
				c.close();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return scanuserInfoList;

	}

	/**
	 * Collects unsynced audit rows (attendanceType=2), reading punch_timestamp and punch_status
	 * back into the audit date-time and status fields, the reverse of insetValues2.
	 */
	public ArrayList<AttendanceAuditDTO> getunsyncAttendanceAuditInfo() {

		ArrayList<AttendanceAuditDTO> scanuserInfoList = new ArrayList<AttendanceAuditDTO>();
		String selectQuery = "Select * from attendance where syncFlag=0 and attendanceType=2";
		try {
			Cursor c = db.rawQuery(selectQuery, null);
			if (c != null) {
				if (c.moveToFirst()) {

					int lat = c.getColumnIndex("latitude");
					int lon = c.getColumnIndex("longitude");
					int fordaytimestmp = c.getColumnIndex("timestamp");
					int devId = c.getColumnIndex("deviceid");
					int loginuid = c.getColumnIndex("login_userid");
					int uuid = c.getColumnIndex("uuid");
					int clientid = c.getColumnIndex("client_id");
					int pbranchid = c.getColumnIndex("party_branch_id");
					int ptimestamp = c.getColumnIndex("punch_timestamp");
					int pstatus = c.getColumnIndex("punch_status");
					int locid = c.getColumnIndex("location_id");
					int attendanceType = c.getColumnIndex("attendanceType");

					int eventType = c.getColumnIndex("eventtypename");
					int batteryLevel = c.getColumnIndex("batterylevel");
					int signalStrength = c.getColumnIndex("signalstrength");
					int availInternalMem = c
							.getColumnIndex("availableinternalmemory");
					int availExternalMem = c
							.getColumnIndex("availableexternalmemory");
					int bandwidthSignal = c.getColumnIndex("bandwidthsignal");

					int scanCode = c.getColumnIndex("scanCode");

					do {
						AttendanceAuditDTO scanUserInfoDTO = new AttendanceAuditDTO();

						scanUserInfoDTO.setLatitude(c.getDouble(lat));
						scanUserInfoDTO.setLongitude(c.getDouble(lon));

						scanUserInfoDTO.setDeviceid(c.getLong(devId));
						scanUserInfoDTO.setLoginuserid(c.getLong(loginuid));
						scanUserInfoDTO.setLoginuserid(c.getLong(loginuid));

						scanUserInfoDTO.setScancode(c.getString(scanCode));
						scanUserInfoDTO.setUuid(c.getString(uuid));
						scanUserInfoDTO.setClientid(c.getLong(clientid));
						scanUserInfoDTO.setPartybranchid(c.getLong(pbranchid));
						scanUserInfoDTO.setAttendancestatus(c.getInt(pstatus));
						scanUserInfoDTO.setLocationid(c.getLong(locid));
						scanUserInfoDTO
								.setAttendancedatetime(c.getLong(ptimestamp));

						scanUserInfoDTO.setAttendanceType(c
								.getInt(attendanceType));
						scanUserInfoDTO.setEventtypename(c.getString(eventType));

						scanUserInfoDTO
								.setBatterylevel(c.getLong(batteryLevel));
						scanUserInfoDTO.setSignalstrength(c
								.getLong(signalStrength));
						scanUserInfoDTO
								.setAvailableinternalmemory(c
										.getLong(availInternalMem));
						scanUserInfoDTO
								.setAvailableexternalmemory(c
										.getLong(availExternalMem));
						scanUserInfoDTO.setBandwidthsignal(c
								.getLong(bandwidthSignal));

						scanuserInfoList.add(scanUserInfoDTO);

					} while (c.moveToNext());

				}
				c.close();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return scanuserInfoList;

	}

	/**
	 * Marks every row with this uuid as synced; uuid must be non-null because trim is called on
	 * it. db.update returns the number of rows changed rather than a row id, so 0 means no row
	 * matched, e.g. after surrounding spaces were trimmed.
	 */
	public long updateAttendanceRec(String uuid) {
		ContentValues values = new ContentValues();
		values.put("syncFlag", 1);
		String where = "uuid=?";
		String[] whereArgs = { String.valueOf(uuid.trim()) };
		long rowId = db.update("attendance", values, where, whereArgs);

		Log.d("Debug", " row updated attendance " + rowId + " uuid " + uuid);

		return rowId;
	}

	/**
	 * Looks up Users by UserCode with the value bound as a parameter. The cursor comes back
	 * already moved to its first row; when no user matches it is empty and moveToFirst has
	 * returned false, so callers must check before reading and must close it.
	 */
	public Cursor getUserName(String result) {
		System.out.println("Result: " + result);

		String selectQuery = "Select * from Users where UserCode=?";

		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(result) });

		if (c != null)
			c.moveToFirst();

		return c;
	}
	
	
	/**
	 * Same as getUserName but matches the UserId column, with the id passed and bound as a string.
	 */
	public Cursor getUserNameByID(String result) {
		
		
		System.out.println("Result: " + result);

		String selectQuery = "Select * from Users where UserId=?";

		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(result) });

		if (c != null)
			c.moveToFirst();

		return c;
	}
	
	/**
	 * Returns attendance rows whose punch_status equals either value, regardless of syncFlag or
	 * attendanceType; e.g. val1=1, val2=2 builds "... where punch_status = 1 or punch_status = 2".
	 * The cursor stays open for the caller to close.
	 */
	public Cursor getAttendanceRecordsList(int val1, int val2)
	{
		String sql="select * from attendance where punch_status = "+val1 +" or punch_status = "+val2;
		
		 Cursor c = db.rawQuery(sql, null);

			if (c != null)
				c.moveToFirst();

			return c;
	}

}
