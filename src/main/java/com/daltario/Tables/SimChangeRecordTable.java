/*
 * Defines a table that stores ticket-style fields alongside old and current subscriber ids, SIM
 * numbers, network provider names and a Wi-Fi MAC address, with all of the SIM and network fields
 * kept as TEXT. OnCreate builds it with a plain CREATE TABLE and logs the call. Calling OnCreate
 * when the table already exists therefore throws SQLException. The public constants are the column
 * names that other code can use to read and write rows.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SimChangeRecordTable implements BaseColumns{


	public static final String TABLE_NAME="SimChangeRecordTable";

	/**
	 * AUTOINCREMENT makes SQLite hand out ids that only go up, even after rows are deleted, and it
	 * records the highest id so far in the sqlite_sequence table.
	 */
	private static final  String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final  String INT_TYPE="INTEGER";
	private static final String TEXT_TYPE="TEXT";

	/**
	 * The ticket id is stored as TEXT here, while _ID is the integer row key. Matching a ticket by
	 * this column compares strings, so "7" and "07" are different values.
	 */
	public static final String TICKET_ID="ticket_id";
	public static final String TICKET_SUBJECT="subject";
	public static final String TICKET_TEXT="text";
	public static final String TICKET_OWNER="owner";
	public static final String TICKET_CREATOR="creator";
	/**
	 * The created date is a TEXT column, while ModifiedOn is declared INTEGER. Sorting by the
	 * created date therefore compares strings, not numbers.
	 */
	public static final String TICKET_CREATED_DATE="created";
	public static final String TICKET_STATUS="status";
	public static final String TICKET_TYPE="type";
	public static final String TICKET_TAG="tag";
	/**
	 * Several of these names are mixed case. SQLite matches column names without regard to case,
	 * so "modifiedon" in a query still finds ModifiedOn.
	 */
	public static final String TICKET_ASSIGNTO_CODE="AssignedtoCode";
	public static final String TICKET_MODIFIEDON="ModifiedOn";
	public static final String TICKET_MODIFIEDBY_ID="ModifiedbyId";
	public static final String TICKET_ASSIGNTO_USERGROUP_ID="AssignedtoUsergroupID";
	public static final String TICKET_ASSIGNTO_ROLE_ID="AssignedtoRoleID";
	public static final String TICKET_ASSIGNTO_USER_ID="AssignedtoUserID";
	public static final String TICKET_CRITICALITY="Criticality";
	public static final String TICKET_PRIORITY="Priority";
	public static final String TICKET_UUID="uuid";
	public static final String TICKET_CAT_ID="ticketCatId";
	public static final String TICKET_SUB_CAT_ID="ticketSubCatID";
	public static final String TICKET_SYNC_STATUS="sync_status";
	public static final String TICKET_DEVICEID="deviceid";
	public static final String TICKET_CLIENT_ID="clientID";
	public static final String TICKET_PARTYBRANCH_ID="partybranchID";
	public static final String TICKET_USER_ID="userID";
	/**
	 * The subscriber ids and SIM numbers are TEXT, so SQLite keeps each value exactly as given,
	 * including leading zeros and any digits beyond the range of a 64-bit integer.
	 */
	public static final String OLD_SUBSCRIBER_ID="oldSubscriberIdNumber";
	public static final String CURRENT_SUBSCRIBER_ID="currentSubscriberIdNumber";
	public static final String OLD_SIM_NUMBER="oldSimNumber";
	public static final String CURRENT_SIM_NUMBER="currentSimNumber";
	public static final String OLD_NP_NAME="oldNetworkProviderName";
	public static final String CURRENT_NP_NAME="currentNetworkProviderName";
	public static final String WIFI_MAC_ADDRESS="wifiMacAddress";


	/**
	 * The last column, WIFI_MAC_ADDRESS, is followed by an empty string instead of a comma so that
	 * ");" closes the list. A column appended after it needs that comma restored.
	 */
	private static final String CREATE_TABLE="CREATE TABLE "+
	TABLE_NAME+"("+
	_ID+" "+ID_TYPE+","+
	TICKET_ID+" "+TEXT_TYPE+","+
	TICKET_SUBJECT+" "+TEXT_TYPE+","+
	TICKET_TEXT+" "+TEXT_TYPE+","+
	TICKET_OWNER+" "+TEXT_TYPE+","+
	TICKET_CREATOR+" "+INT_TYPE+","+
	TICKET_CREATED_DATE+" "+TEXT_TYPE+","+
	TICKET_STATUS+" "+TEXT_TYPE+","+
	TICKET_TYPE+" "+INT_TYPE+","+
	TICKET_TAG+" "+TEXT_TYPE+","+
	TICKET_ASSIGNTO_CODE+" "+TEXT_TYPE+","+
	TICKET_MODIFIEDON+" "+INT_TYPE+","+
	TICKET_MODIFIEDBY_ID+" "+INT_TYPE+","+
	TICKET_ASSIGNTO_USERGROUP_ID+" "+INT_TYPE+","+
	TICKET_ASSIGNTO_ROLE_ID+" "+INT_TYPE+","+
	TICKET_ASSIGNTO_USER_ID+" "+INT_TYPE+","+
	TICKET_CRITICALITY+" "+INT_TYPE+","+
	TICKET_PRIORITY+" "+INT_TYPE+","+
	TICKET_UUID+" "+TEXT_TYPE+","+
	TICKET_CAT_ID+" "+INT_TYPE+","+
	TICKET_SUB_CAT_ID+" "+INT_TYPE+","+
	TICKET_SYNC_STATUS+" "+INT_TYPE+","+
	TICKET_DEVICEID+" "+INT_TYPE+","+
	TICKET_CLIENT_ID+" "+INT_TYPE+","+
	TICKET_PARTYBRANCH_ID+" "+INT_TYPE+","+
	TICKET_USER_ID+" "+INT_TYPE+","+
	OLD_SUBSCRIBER_ID+" "+TEXT_TYPE+","+
	CURRENT_SUBSCRIBER_ID+" "+TEXT_TYPE+","+
	OLD_SIM_NUMBER+" "+TEXT_TYPE+","+
	CURRENT_SIM_NUMBER+" "+TEXT_TYPE+","+
	OLD_NP_NAME+" "+TEXT_TYPE+","+
	CURRENT_NP_NAME+" "+TEXT_TYPE+","+
	WIFI_MAC_ADDRESS+" "+TEXT_TYPE+""+
	");";

	public static void OnCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);

			Log.e("LOGS", " SimChangeRecordTable table created ");
	}
	public static void OnUpgarde(SQLiteDatabase db,int a, int b)
	{

	}
}
