/*
 * Keeps one shared read-write SQLite handle for the app's survey data. getDatabase first checks
 * whether the database file exists at a fixed path. If it does, getDatabase opens it directly. If
 * not, createdatabase lets SQLiteOpenHelper build it through onCreate, copies the file and closes
 * everything, and getDatabase then opens it again. The handle, the open flag and the helper
 * singleton are static, so every caller shares them, and closeDatabases resets all three.
 */
package com.daltario.attendance.databaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.daltario.attendance.table.GeoLocationTable;
import com.daltario.attendance.table.UserTable;
import com.daltario.attendance.table.WiFiNearByTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SurveySQLOpenHelper extends SQLiteOpenHelper {

	/**
	 * Created on the first getInstance call and set back to null by closeDatabases, so the next
	 * getInstance call builds a new helper.
	 */
	private static SurveySQLOpenHelper objSurveySQLOpenHelper = null;
	private static SQLiteDatabase objSQLiteDatabase = null;
	public static final String DB_NAME = "siteAudit_db";

	/**
	 * Set true only after opendatabase returns without throwing, and cleared by closeDatabases.
	 */
	private static boolean isDBOpen = false;

	Context context;

	/**
	 * Joined with DB_NAME to give the single path that checkdatabase tests and opendatabase opens.
	 */
	private String DB_PATH = "/data/data/com.daltario.attendance.ui/databases/";

	public SurveySQLOpenHelper(Context context) {
		// Schema version 1; onUpgrade has no body, so raising this number would change no tables.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * The context is used only on the first call; later calls return the existing helper whatever
	 * context they pass.
	 */
	public static SurveySQLOpenHelper getInstance(Context context) {
		if (objSurveySQLOpenHelper == null) {
			objSurveySQLOpenHelper = new SurveySQLOpenHelper(context);
		}
		return objSurveySQLOpenHelper;
	}

	/**
	 * Example: on first run the file is missing, so createdatabase builds and then closes the
	 * database, which leaves the handle null, and the null check below reopens it. On later runs
	 * the file exists, and it is opened only when isDBOpen is false.
	 */
	public SQLiteDatabase getDatabase() {
		boolean dbexist = checkdatabase();
		if (dbexist) {
			System.out.println("Database exists isDBOpen " + isDBOpen);
			if (!isDBOpen) {
				opendatabase();
			}
		} else {
			System.out.println("Database doesn't exist");
			try {
				createdatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Needed after createdatabase, because its closeDatabases call nulls the handle; if this
		// open also fails, null is returned.
		if (objSQLiteDatabase == null) {
			opendatabase();
		}

		return objSQLiteDatabase;
	}

	public void createdatabase() {
		boolean dbexist = checkdatabase();
		if (!dbexist) {
			// Makes SQLiteOpenHelper create the database and run onCreate if needed, before
			// copydatabase reads the file.
			getReadableDatabase();

			try {
				copydatabase();

			} catch (IOException e) {
				e.printStackTrace();
			}
			// Closes both the helper's connection and the shared handle and clears the singleton,
			// so a later getDatabase must reopen.
			closeDatabases();
		}
	}

	/**
	 * Only tests that the file exists; an empty or damaged file still counts as present.
	 */
	private boolean checkdatabase() {
		boolean checkdb = false;
		try {
			String myPath = DB_PATH + DB_NAME;
			Log.i("mobiledatacapture", "chekdatabase " + myPath);
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {
			System.out
					.println("exception chechdatabase Database doesn't exist");
		}
		return checkdb;
	}

	/**
	 * Copies the internal database file to the app's own folder, 1024 bytes at a time.
	 */
	private void copydatabase() throws IOException {
		// Open the local db as the input stream
		InputStream is = new FileInputStream(new File(
				"/data/data/com.daltario.attendance.ui/databases/" + DB_NAME));
		OutputStream os = null;
		try {
			String out = "/data/data/com.daltario.attendance.ui/" + DB_NAME;
			System.out.println("database copy: " + out.toString());

			os = new FileOutputStream(out);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes actually read.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
		} finally {
			// The nested finally closes the input stream even when closing the output stream
			// throws.
			try {
				if (os != null) {
					os.close();
				}
			} finally {
				is.close();
			}
		}
	}

	public void opendatabase() {
		try {
			String mypath = DB_PATH + DB_NAME;
			Log.i("mobiledatacapture", "opendatatabse dbpath " + mypath);
			// Opened directly rather than through the helper, so onCreate does not run here; on
			// failure the exception is printed, the handle keeps its old value and isDBOpen is not
			// changed.
			objSQLiteDatabase = SQLiteDatabase.openDatabase(mypath, null,
					SQLiteDatabase.OPEN_READWRITE);

			isDBOpen = true;
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public synchronized void closeDatabases() {
		// Cleared first, so the next getDatabase call reopens even if one of the closes below
		// throws.
		isDBOpen = false;

		if (objSQLiteDatabase != null) {
			objSQLiteDatabase.close();
		}
		if (objSurveySQLOpenHelper != null) {
			objSurveySQLOpenHelper.close();
		}

		objSQLiteDatabase = null;
		objSurveySQLOpenHelper = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.d("Debug", " in SurveySQLOpenHelper onCreate ");
		UserTable.OnCreate(db);
		GeoLocationTable.OnCreate(db);
		WiFiNearByTable.OnCreate(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
