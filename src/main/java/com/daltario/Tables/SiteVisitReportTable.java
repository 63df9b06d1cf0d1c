/*
 * Defines the site visit report table, which stores template, audit, party and task ids, sync
 * status, a timestamp, actual and possible scores, a Real latitude and longitude, observation
 * text, a location note, a priority and a UUID. OnCreate creates the table with every column.
 * OnUpgarde adds other_location and alert_priority to tables built before the versions that
 * introduced them.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class SiteVisitReportTable  implements BaseColumns {
	public static final String TABLE_NAME="SiteVisitReportTable";
	
	private static final  String ID_TYPE="INTEGER PRIMARY KEY AUTOINCREMENT";
	private static final  String INT_TYPE="Integer";
	private static final String REAL_TYPE="Real";
	private static final String TEXT_TYPE="Text";
	
	
	public static final String TEMPLATE_ID="TemplateId";
	/**
	 * The constant is named after audit detail, but the column it names is TemplateFormId, which
	 * is the name queries must use.
	 */
	public static final String AUDIT_DETIAL_ID="TemplateFormId";
	public static final String AUDIT_ID="AuditId";
	public static final String OU_ID="OUID";
	public static final String SYNC_FLAG="syncStatus";
	public static final String PARTY_ID="PartyId";
	public static final String TIMESTAMP="timestamp";
	public static final String ACTUAL_SCORE="AScore";
	public static final String POSSIBLE="PScore";
	public static final String PARTY_BRANCH_ID="PartyBranchId";
	public static final String AUDITEE_NAME="AuditeeName";
	public static final String TASK_ID="TaskID";
	public static final String AUDITOR_ID="AuditorId";
	/**
	 * Latitude and longitude use Real affinity, so fractional coordinates such as 12.97 are kept
	 * as floating-point numbers and not rounded.
	 */
	public static final String LATITUDE="latitude";
	public static final String LONGITUDE="longitude";
	public static final String DEVICE_ID="deviceId";
	public static final String USER_ID="userid";
	public static final String CLIENT_ID="ClientId";
	public static final String CLIENT_OBSERVATION="clientobservation";
	public static final String OBSERVATION="auditorobservation";
		public static final String OTHER="other_location";
                public static final String PRIORITY="alert_priority";
	public static final String UUID="uuid";

	
	/**
	 * OBSERVATION comes before CLIENT_OBSERVATION here, which is the reverse of the order in which
	 * they are declared. Code that reads columns by position must follow this order.
	 */
	private static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
	+_ID+" "+ID_TYPE+","
	+TEMPLATE_ID+" "+INT_TYPE+","
	+AUDIT_DETIAL_ID+" "+INT_TYPE+","
	+AUDIT_ID+" "+INT_TYPE+","
	+OU_ID+" "+INT_TYPE+","
	+SYNC_FLAG+" "+INT_TYPE+","
	+PARTY_ID+" "+INT_TYPE+","
	+TIMESTAMP+" "+INT_TYPE+","
	+ACTUAL_SCORE+" "+INT_TYPE+","
	+POSSIBLE+" "+INT_TYPE+","
	+PARTY_BRANCH_ID+" "+INT_TYPE+","
	+AUDITEE_NAME+" "+TEXT_TYPE+","
	+TASK_ID+" "+INT_TYPE+","
	+AUDITOR_ID+" "+INT_TYPE+","
	+LATITUDE+" "+REAL_TYPE+","
	+LONGITUDE+" "+REAL_TYPE+","
	+DEVICE_ID+" "+INT_TYPE+","
	+USER_ID+" "+INT_TYPE+","
	+CLIENT_ID+" "+INT_TYPE+","
	+OBSERVATION+" "+TEXT_TYPE+","
	+CLIENT_OBSERVATION+" "+TEXT_TYPE+","
	+OTHER+" "+TEXT_TYPE+","
                +PRIORITY+" "+INT_TYPE+","
	+UUID+" "+TEXT_TYPE+""
	+");";
	public static void OnCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE);
		Log.e("LOGS", "SiteVisitReportTable table create ");
	}

/**
 * Each column is added when the upgrade crosses the version that introduced it, so an upgrade
 * spanning several versions adds every missing column.
 */
public static void OnUpgarde(SQLiteDatabase db,int oldV, int newV)
{
	// For example, upgrading from 13 to 18 runs both blocks, upgrading from 15 to 18 runs only the
	// alert_priority block, and upgrading from 18 to 19 runs neither.
	if(oldV < 14 && newV >= 14)
	{
		System.out.println("SiteVisitReportTable  upgrading");
		// The column name is written as a literal here and must stay equal to the OTHER constant,
		// or reads through that constant would not find the added column.
		db.execSQL("ALTER TABLE SiteVisitReportTable ADD COLUMN other_location Text");
	}
	if(oldV < 18 && newV >= 18)
	{
		System.out.println("SiteVisitReportTable  upgrading");
		// The column name is written as a literal here and must stay equal to PRIORITY, for the
		// same reason as the other_location literal above.
		db.execSQL("ALTER TABLE SiteVisitReportTable ADD COLUMN alert_priority Integer");
	}
}
}
