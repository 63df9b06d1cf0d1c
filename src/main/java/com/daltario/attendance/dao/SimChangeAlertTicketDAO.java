/*
 * Records SIM-change tickets in SimChangeRecordTable and tracks whether each one has been sent.
 * Unlike the other DAOs, it builds its own SQLOpenHelper and opens and closes a database inside
 * every call. The instance fields db and c are reassigned by each method. createTicket stores a
 * ticket with sync_status 0, getUnSyncTicket reads back those rows, and changeStatus then sets
 * sync_status for the rows matching a current subscriber id.
 */
package com.daltario.attendance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltario.DatabaseHelper.SQLOpenHelper;
import com.daltario.attendance.dto.SimChangedTicketDTO;

import java.util.ArrayList;

public class SimChangeAlertTicketDAO {

	private SQLiteDatabase db = null;
	private Cursor c = null;
	private SQLOpenHelper _dbAdapter = null;

	private Context context = null;
	private SharedPreferences pref = null;

	public SimChangeAlertTicketDAO(Context ctx) {
		_dbAdapter = new SQLOpenHelper(ctx);
		context = ctx;
	}

	/**
	 * Matches wifiId against the currentSubscriberIdNumber column and returns the number of rows
	 * changed, or 0 if an exception is caught. Two tickets with the same subscriber id give 2.
	 */
	public long changeStatus(String wifiId, int statusSync) {
		long inserted = 0;
		try {
			db = _dbAdapter.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("sync_status", statusSync);
			int update = db.update("SimChangeRecordTable", cv,
					"currentSubscriberIdNumber=?", new String[] { wifiId });
			inserted = update;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

		}
		return inserted;
	}

	/**
	 * Returns every ticket whose sync_status is 0, or an empty list when there are none. If an
	 * exception occurs, the tickets already added stay in the list.
	 */
	public ArrayList<SimChangedTicketDTO> getUnSyncTicket() {

		ArrayList<SimChangedTicketDTO> list = new ArrayList<SimChangedTicketDTO>();
		try {
			db = _dbAdapter.getReadableDatabase();
			c = db.rawQuery(
					"select * from SimChangeRecordTable where sync_status= 0",
					null);
			if (c.moveToFirst()) {
				int subCol = c.getColumnIndex("subject");
				int textCol = c.getColumnIndex("text");
				int ownerCol = c.getColumnIndex("owner");
				int tagCol = c.getColumnIndex("tag");
				int uuidfld = c.getColumnIndex("uuid");
				int deviceid = c.getColumnIndex("deviceid");
				int ModifiedbyId = c.getColumnIndex("ModifiedbyId");
				int ModifiedOn = c.getColumnIndex("ModifiedOn");
				int creator = c.getColumnIndex("creator");

				int oldNPCol = c.getColumnIndex("oldNetworkProviderName");
				int curNPCol = c.getColumnIndex("currentNetworkProviderName");
				int oldSimNumCol = c.getColumnIndex("oldSimNumber");
				int curSimNumCol = c.getColumnIndex("currentSimNumber");
				int oldSubIdCol = c.getColumnIndex("oldSubscriberIdNumber");
				int curSubIdCol = c.getColumnIndex("currentSubscriberIdNumber");
				int wifiMacCol = c.getColumnIndex("wifiMacAddress");
				int ticketClientCol = c.getColumnIndex("clientID");
				int ticketPartyBranchCol = c.getColumnIndex("partybranchID");
				int userIDCoulumn = c.getColumnIndex("userID");

				do {
					SimChangedTicketDTO sCT = new SimChangedTicketDTO();
					sCT.setClientId(c.getLong(ticketClientCol));
					// Creator is read as a long, while owner is read as a string, matching how
					// createTicket writes them.
					sCT.setTicketCreator(c.getLong(creator));
					sCT.setTicketOwner(c.getString(ownerCol));
					sCT.setPartyBranchId(c.getLong(ticketPartyBranchCol));
					sCT.setTicketSubject(c.getString(subCol));
					sCT.setTags(c.getString(tagCol));
					sCT.setTicketText(c.getString(textCol));
					sCT.setUuid(c.getString(uuidfld));
					sCT.setDeviceid(c.getLong(deviceid));

					sCT.setOldNetworkProviderName(c.getString(oldNPCol));
					sCT.setCurrentNetworkProviderName(c.getString(curNPCol));
					sCT.setOldSimNumber(c.getString(oldSimNumCol));
					sCT.setCurrentSimNumber(c.getString(curSimNumCol));
					sCT.setOldSubscriberIdNumber(c.getString(oldSubIdCol));
					sCT.setCurrentSubscriberIdNumber(c.getString(curSubIdCol));
					sCT.setWifiMacAddress(c.getString(wifiMacCol));

					sCT.setModifiedbyId(c.getLong(ModifiedbyId));
					sCT.setModifiedOn(c.getLong(ModifiedOn));
					list.add(sCT);
				} while (c.moveToNext());
			}// end of if outer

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

	
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, or 0 if an
	 * exception is caught.
	 */
	public long createTicket(SimChangedTicketDTO Ticket) {
		long inserted = 0;
		try {
			db = _dbAdapter.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("clientID", Ticket.getClientId());
			cv.put("ModifiedbyId", Ticket.getModifiedbyId());
			cv.put("creator", Ticket.getTicketCreator());
			cv.put("owner", Ticket.getTicketOwner());
			cv.put("partybranchID", Ticket.getPartyBranchId());
			cv.put("subject", Ticket.getTicketSubject());
			cv.put("text", Ticket.getTicketText());
			cv.put("tag", Ticket.getTags());

			cv.put("deviceid", Ticket.getDeviceid());
			cv.put("ModifiedOn", Ticket.getModifiedOn());
			cv.put("uuid", Ticket.getUuid());
			// Starting at 0 is what makes the ticket appear in getUnSyncTicket until changeStatus
			// stores a different value.
			cv.put("sync_status", 0);
			cv.put("oldNetworkProviderName",
					Ticket.getOldNetworkProviderName());
			cv.put("oldSimNumber", Ticket.getOldSimNumber());
			cv.put("oldSubscriberIdNumber", Ticket.getOldSubscriberIdNumber());

			cv.put("currentNetworkProviderName",
					Ticket.getCurrentNetworkProviderName());
			cv.put("currentSimNumber", Ticket.getCurrentSimNumber());
			cv.put("currentSubscriberIdNumber",
					Ticket.getCurrentSubscriberIdNumber());
			cv.put("wifiMacAddress", Ticket.getWifiMacAddress());

			inserted = db.insert("SimChangeRecordTable", null, cv);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return inserted;
	}
}
