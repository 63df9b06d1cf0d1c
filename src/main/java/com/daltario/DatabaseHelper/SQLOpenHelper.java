/*
 * Gives the app one shared SQLite database: a lazily built helper and an open handle kept in
 * static fields, a schema built by calling each table class on first creation, and a chain of
 * version steps on upgrade. getDatabase is the entry point: it checks for the database file at a
 * fixed path and runs createdatabase when the file is absent. Otherwise it opens a read-write
 * handle through opendatabase, unless the static open flag says one is already open.
 * createdatabase lets the framework build the file, copies it, then calls closeDatabases, which
 * clears the static handle, helper and flag, so the handle is reopened afterwards and the next
 * getInstance call builds a new helper.
 */
package com.daltario.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.daltario.Tables.AVPTRecordTable;
import com.daltario.Tables.AnswersTable;
import com.daltario.Tables.AttachmentsTable;
import com.daltario.Tables.AttendanceTable;
import com.daltario.Tables.AudioHistoryTable;
import com.daltario.Tables.DistanceCalculationTable;
import com.daltario.Tables.DownloadedAVPTRecordsTable;
import com.daltario.Tables.EventTypeMasterTable;
import com.daltario.Tables.ExpenseTrackerTable;
import com.daltario.Tables.GeoLocationTable;
import com.daltario.Tables.LeaderBoardTable;
import com.daltario.Tables.LeaveTrackerTable;
import com.daltario.Tables.NewGuard_EntryTable;
import com.daltario.Tables.PageMasterTable;
import com.daltario.Tables.PhoneEventTable;
import com.daltario.Tables.QuestionsTable;
import com.daltario.Tables.ReminderTable;
import com.daltario.Tables.RoleTable;
import com.daltario.Tables.SectionDetailsTable;
import com.daltario.Tables.SectionMasterTable;
import com.daltario.Tables.SectionQuestionMappingTable;
import com.daltario.Tables.SimChangeRecordTable;
import com.daltario.Tables.SiteAddressesTable;
import com.daltario.Tables.SiteInfoTable;
import com.daltario.Tables.SiteVisitReportTable;
import com.daltario.Tables.Site_Visited_Table;
import com.daltario.Tables.TaskHistoryTable;
import com.daltario.Tables.TaskLogTrackerTable;
import com.daltario.Tables.TaskStatus_Change_Table;
import com.daltario.Tables.TaskTable;
import com.daltario.Tables.TemplateMasterTable;
import com.daltario.Tables.TemplatemappingTable;
import com.daltario.Tables.TicketCategoryTable;
import com.daltario.Tables.TicketSubCategoryTable;
import com.daltario.Tables.TicketTable;
import com.daltario.Tables.TicketTaskChangeStatusTable;
import com.daltario.Tables.TicketTaskOffsetTable;
import com.daltario.Tables.TicketsHistoryTable;
import com.daltario.Tables.Travel_DistanceTable;
import com.daltario.Tables.UserGeoFenceTable;
import com.daltario.Tables.UserGroupMapTable;
import com.daltario.Tables.UserGroupTable;
import com.daltario.Tables.UserRoleMapTable;
import com.daltario.Tables.UserTable;
import com.daltario.Tables.WiFiNearByTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLOpenHelper extends SQLiteOpenHelper {

	/**
	 * checkdatabase and opendatabase look for this same file name under DB_PATH.
	 */
	public static final String DB_NAME  = "siteAudit_db";
	/**
	 * Raising this makes the framework call onUpgrade on the next getReadableDatabase or
	 * getWritableDatabase call, so each increase needs a matching step there.
	 */
	public static final int DB_VER   = 24;
	
	/**
	 * Shared by every instance; set by opendatabase and cleared by closeDatabases.
	 */
	private static SQLiteDatabase objSQLiteDatabase;
	private static SQLOpenHelper objSurveySQLOpenHelper;
	
	Context context;
	/**
	 * True after opendatabase succeeds and false after closeDatabases; getDatabase skips reopening
	 * while it is true.
	 */
	private static boolean isDBOpen = false;
	
	/**
	 * Joined with DB_NAME by checkdatabase and opendatabase, so it has to name the folder where
	 * the framework creates the file.
	 */
	private String DB_PATH = "/data/data/com.daltario.attendance.ui/databases/";

	public SQLOpenHelper(Context context) 
	 {		
	        // Passes a null cursor factory, so queries use the default cursors; the framework
	        // opens nothing until a database getter is called.
	        super(context, DB_NAME, null, DB_VER);
	        this.context = context;
	    
	 }
	
	/**
	 * Builds the helper on the first call and returns that same one afterwards; the context from
	 * that first call is kept until closeDatabases clears the field.
	 */
	public static SQLOpenHelper getInstance(Context context) 
    {
		if (objSurveySQLOpenHelper == null) 
		{
			objSurveySQLOpenHelper = new SQLOpenHelper(context);
		}
    return objSurveySQLOpenHelper;
    }

	public  SQLiteDatabase getDatabase() 
	{
		// Only tests whether the file is present; a present but empty or damaged file still takes
		// the open path.
		boolean dbexist = checkdatabase();
		System.out.println("dbexist 1 "+dbexist);
		if (dbexist) 
		{
			System.out.println("Database exists isDBOpen "+isDBOpen);
			if(isDBOpen==false)
			{
				opendatabase();
			}
			
		} 
		else 
		{
			System.out.println("Database doesn't exist");
			try 
			{
				// Failures here are printed and swallowed; the null check below still tries to
				// open the file.
				createdatabase();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// Reached after createdatabase, whose closeDatabases call nulls the handle, so this
		// reopens it; if opening fails again the method returns null.
		if(objSQLiteDatabase == null)
		{
			opendatabase();
		}
		return objSQLiteDatabase;
	}

	public void createdatabase() 
	{
		// Repeats the file check, so a direct call on an existing database does nothing.
		boolean dbexist = checkdatabase();
		System.out.println("dbexist "+dbexist);
		if (dbexist) 
		{
		} 
		else 
		{
			// Asking the framework for a database creates the file and runs onCreate when it is
			// missing, so the tables exist before the copy below.
			this.getReadableDatabase();
			
				try 
				{
					copydatabase();
					
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				System.out.println("aaaaaaaaaaaaaaaaaaaaaaa");
				
			// Closes this helper and clears the static fields; getDatabase reopens the handle
			// afterwards.
			closeDatabases();
		}
	}

	/**
	 * Check if the database file exists
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private  boolean checkdatabase() 
	{

		// Stays false if the check throws, which makes the caller treat the database as missing.
		boolean checkdb = false;
		try 
		{
			String myPath = DB_PATH + DB_NAME;
			Log.i("mobiledatacapture", "chekdatabase "+myPath);
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
		} 
		catch (SQLiteException e) 
		{
			System.out.println("exception chechdatabase Database doesn't exist");
		}
		return checkdb;
	}

	/**
	 * Copy the database file from the app's databases folder to the app's own folder
	 * 
	 * @throws java.io.IOException
	 */
	private void copydatabase() throws IOException 
	{
		String openfile = "/data/data/com.daltario.attendance.ui/databases/"+DB_NAME;
		InputStream is = new FileInputStream(new File(openfile));
		try {
		
		String outfilename = "/data/data/com.daltario.attendance.ui/"+DB_NAME;
		 System.out.println("database copy: "+outfilename.toString());
		OutputStream os = new FileOutputStream(outfilename);
		try {

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of file, ending the loop, and each pass writes only the bytes
		// actually read; a 2500-byte file is written as 1024, 1024 and 452 bytes.
		while ((length = is.read(buffer)) > 0) 
		{
			os.write(buffer, 0, length);
		}

		// Close the streams
		os.flush();
		} finally {
		// The nested finally blocks close the output and then the input stream even when a read or
		// write throws; the IOException still reaches createdatabase.
		os.close();
		}
		} finally {
		is.close();
		}

	}

	/**
	 * open the database
	 */
	public  void opendatabase() 
	{
		try {
			String mypath = DB_PATH + DB_NAME;
			Log.i("mobiledatacapture", "opendatatabse dbpath "+mypath);
			// Called first so the framework creates or upgrades the file to DB_VER before the
			// direct open below; the handle it returns is not kept.
			getWritableDatabase();
			// Opens a separate handle on the same file by path; this is the one getDatabase hands
			// out.
			objSQLiteDatabase = SQLiteDatabase.openDatabase(mypath, null,
					SQLiteDatabase.OPEN_READWRITE);
			isDBOpen = true;
		} catch (Exception e) {
			// Any failure leaves the static handle and the open flag as they were.
			e.printStackTrace();
		}

	}
	
	
	 /**
	  * Closes the shared handle and the helper's own connection, then clears both static fields
	  * and the flag, so the next getInstance and getDatabase calls start afresh.
	  */
	 synchronized public void closeDatabases() {
	     
		 isDBOpen = false;
	     if(objSQLiteDatabase!=null)
	     {
	    	 objSQLiteDatabase.close();
	     }
	     if (objSurveySQLOpenHelper != null) 
		 {
	    	 objSurveySQLOpenHelper.close();
		     System.out.println("database closed");
		 }
		 
		 objSQLiteDatabase = null;
		 objSurveySQLOpenHelper = null;
	 }

	

	/**
	 * Runs only when the framework opens a file with no schema version yet; a table added here
	 * also needs a step in onUpgrade for databases that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		Log.d("Debug", " in SQLOpenHelper onCreate ");
		UserTable.OnCreate(db);
		GeoLocationTable.OnCreate(db);
		WiFiNearByTable.OnCreate(db);
		AttendanceTable.OnCreate(db);
		SiteInfoTable.OnCreate(db);
		AttachmentsTable.OnCreate(db);
		TaskTable.OnCreate(db);
		TaskHistoryTable.OnCreate(db);
		TicketsHistoryTable.OnCreate(db);
		TicketTable.OnCreate(db);
		UserGroupMapTable.OnCreate(db);
		UserGroupTable.OnCreate(db);
		RoleTable.OnCreate(db);
		
		
		
		AudioHistoryTable.OnCreate(db);
		AVPTRecordTable.OnCreate(db);
		
		DownloadedAVPTRecordsTable.OnCreate(db);
		
		PageMasterTable.OnCreate(db);
		QuestionsTable.OnCreate(db);
		TemplateMasterTable.OnCreate(db);
		SectionMasterTable.OnCreate(db);
		SectionQuestionMappingTable.OnCreate(db);
		AnswersTable.OnCreate(db);
		SectionDetailsTable.OnCreate(db);
		SiteVisitReportTable.OnCreate(db);
		
		SiteAddressesTable.OnCreate(db);
		PhoneEventTable.OnCreate(db);
		UserRoleMapTable.OnCreate(db);
		Travel_DistanceTable.onCreate(db);
		TaskStatus_Change_Table.onCreate(db);
		Site_Visited_Table.onCreate(db);
		ExpenseTrackerTable.OnCreate(db);
		LeaveTrackerTable.OnCreate(db);
		TemplatemappingTable.OnCreate(db);
		LeaderBoardTable.OnCreate(db);
		
		TicketCategoryTable.OnCreate(db);
		TicketSubCategoryTable.OnCreate(db);
		NewGuard_EntryTable.onCreate(db);
		UserGeoFenceTable.onCreate(db);
		ReminderTable.OnCreate(db);
		TicketTaskChangeStatusTable.OnCreate(db);
		TicketTaskOffsetTable.OnCreate(db);
		EventTypeMasterTable.OnCreate(db);
		SimChangeRecordTable.OnCreate(db);
		
		DistanceCalculationTable.OnCreate(db);
		
		TaskLogTrackerTable.OnCreate(db);
		
		
	}

	/**
	 * Each block applies one version step when oldVersion lies between 14 and that step's previous
	 * version and newVersion reaches the step, so the blocks chain in order. Example: oldVersion
	 * 20 and newVersion 24 run the steps to 21, 22, 23 and 24 and skip the earlier ones. An
	 * oldVersion below 14 matches no block.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	// Unlike the later blocks, this one needs oldVersion to be exactly 14, so an upgrade starting
	// at 15 does not run it.
	if(oldVersion==14&&newVersion>=16){
			
			// Table methods receive fixed version numbers, not the real ones, so each runs just
			// the branch for that step.
			Site_Visited_Table.onUpgrade(db, 14, 16);
			
		}
		
		if(oldVersion>=14&&oldVersion<=16&&newVersion>=17){
			
			AVPTRecordTable.OnUpgarde(db, 16, 17);
		}
		
		if(oldVersion>=14&&oldVersion<=17&&newVersion>=18){
			SiteVisitReportTable.OnUpgarde(db, 17, 18);
			SectionQuestionMappingTable.OnUpgarde(db, 17, 18);
			
		}
		
		if(oldVersion>=14&&oldVersion<=18&&newVersion>=19){
			TicketTable.OnUpgarde(db, 18, 19);
			
		}
		
		if(oldVersion>=14&&oldVersion<=19&&newVersion>=20){
			AttendanceTable.OnUpgarde(db, 19, 20);
			
		}
		
		if(oldVersion>=14&&oldVersion<=20&&newVersion>=21){
			QuestionsTable.OnUpgarde(db, 20, 21);
			
		}
		
		if(oldVersion>=14&&oldVersion<=21&&newVersion>=22){
			SiteInfoTable.OnUpgarde(db, 21, 22);
			
		}
		
		
                if(oldVersion>=14&&oldVersion<=22&&newVersion>=23){
			// AttendanceTable is called twice in the chain; (19, 20) selects its two-column branch
			// and (22, 23) its six-column branch.
			AttendanceTable.OnUpgarde(db, 22, 23);
			
		}
                 if(oldVersion>=14&&oldVersion<=23&&newVersion>=24){
                	 LeaderBoardTable.OnUpgarde(db, 23, 24);
                	 TaskTable.OnUpgarde(db, 23, 24);
                    }
               
		
		
	}

	
	
	
}
