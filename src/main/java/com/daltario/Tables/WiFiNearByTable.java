/*
 * Defines the wifinearbyresult SQLite table for nearby WiFi scan results. Each row stores an SSID,
 * a BSSID, a signal level, a frequency and a timestamp. OnCreate executes the DDL and then logs an
 * info line under the tag "MobileDataCapture".
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class WiFiNearByTable implements BaseColumns {

    public static final String TABLE_NAME =  "wifinearbyresult";
    public static final String W_SSID =  "ssid";
    public static final String W_BSSID =  "bssid";
    public static final String W_LEVEL =  "level";
    public static final String W_FREQUENCY =  "frequency";
    public static final String W_TIMESTAMP =  "timestamp";

    /**
     * The lowercase type names are equivalent to their uppercase forms. frequency gets REAL
     * affinity, so fractional values are kept, while level and timestamp are INTEGER.
     */
    private static final String createTable = "CREATE TABLE "+TABLE_NAME+" ( "+_ID+ " integer PRIMARY KEY, "+
            W_SSID + " text,"+
            W_BSSID + " text,"+
            W_LEVEL + " integer,"+
            W_FREQUENCY + " real,"+
            W_TIMESTAMP + " integer);";

    public static void OnCreate(SQLiteDatabase db){
        db.execSQL(createTable);
        Log.i("MobileDataCapture"," WiFiNearByTable create ");
    }
    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }
}
