/*
 * Defines the UserGeoFence SQLite table. Each row joins a user-to-geofence assignment with the
 * master geofence it refers to. The first group of columns holds the user, client, start and end
 * times, device, and the assignment's audit fields and active flag. The second group holds the
 * master geofence id, code, name, a points string, the alert target user, group and role, the
 * alert text, the active flag and audit fields, and a user-versus-geofence id. onCreate executes
 * the public create_table statement and logs at debug level once it succeeds.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class UserGeoFenceTable implements BaseColumns {

    public static final String USER_ID = "userid";
    public static final String CLIENT_ID = "client_id";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";

    public static final String DEVICE_ID = "device_id";

    public static final String CREATEDBY_ID = "createdBy";
    public static final String CREATEDON_TIME = "createdOn";
    public static final String MODIFIEDBY_ID = "modifiedBy";
    public static final String MODIFIEDON_TIME = "modifiedOn";
    public static final String USER_ISACTIVE = "userIsActive";
    public static final String USER_GEOFENCE_ID = "userGeoFenceID";

    public static final String MASTER_GEOFENCE_ID = "mastergeofenceid";
    public static final String MASTER_GEOFENCE_CODE = "mastergeofencecode";
    public static final String MASTER_GEOFENCE_NAME = "mastergeofencename";
    public static final String MASTER_GEOFENCE_POINTS = "mastergeofence";
    public static final String MASTER_GEOFENCE_ALERT_TO_USERID = "masteralerttouserid";
    public static final String MASTER_GEOFENCE_ALERT_TO_GROUPID = "masteralerttousergroupid";
    public static final String MASTER_GEOFENCE_ALERT_TO_ROLEID = "masteralerttoroleid";
    public static final String MASTER_GEOFENCE_ALERT_TEXT = "masteralerttext";
    public static final String MASTER_GEOFENCE_ISACTIVE = "masterisactive";
    public static final String MASTER_GEOFENCE_CREATEDON = "mastercreatedon";
    public static final String MASTER_GEOFENCE_CREATEDBY = "mastercreatedbyid";
    public static final String MASTER_GEOFENCE_MODIFIEDON = "mastermodifiedon";
    public static final String MASTER_GEOFENCE_MODIFIEDBY = "mastermodifiedbyid";

    public static final String MASTER_GEOFENCE_USER_VS_GEOFENCE_ID = "uservsgeofenceid";

    private static final String INT_TYPE = "Integer";
    /**
     * Without AUTOINCREMENT, _id is an alias for SQLite's rowid. When a row is inserted with a
     * null _id, SQLite picks a value one above the current largest, so ids freed by deleting the
     * top rows can be handed out again.
     */
    private static final String ID_TYPE = "INTEGER PRIMARY KEY";
    private static final String REAL_TYPE = "Real";
    private static final String TEXT_TYPE = "Text";

    public static final String Table_NAME = "UserGeoFence";

    /**
     * The blank lines and the "master geofence" comment inside the concatenation add nothing to
     * the string. The result begins "CREATE TABLE UserGeoFence(_id INTEGER PRIMARY KEY, userid
     * Integer, client_id Integer," and ends "uservsgeofenceid Integer);". The geofence points go
     * in a single Text column, so the whole point list has to be stored as one string. client_id
     * is Integer here, while Travel_Distance declares a column with the same name as Text.
     */
    public static final String create_table = "CREATE TABLE "+Table_NAME+"("
            +_ID+" "+ ID_TYPE +", "
            +USER_ID+" "+INT_TYPE+", "
            +CLIENT_ID+" "+INT_TYPE+", "
            +START_TIME+" "+INT_TYPE+", "
            +END_TIME+" "+INT_TYPE+", "
            +DEVICE_ID+" "+INT_TYPE+", "

            +CREATEDBY_ID+" "+INT_TYPE+", "
            + CREATEDON_TIME+" "+INT_TYPE+", "
            +MODIFIEDBY_ID+" "+INT_TYPE+", "
            + MODIFIEDON_TIME+" "+INT_TYPE+", "
            + USER_ISACTIVE+" "+INT_TYPE+", "
            + USER_GEOFENCE_ID+" "+INT_TYPE+", "

            //master geofence
            + MASTER_GEOFENCE_ID +" "+INT_TYPE+", "
            +MASTER_GEOFENCE_CODE+" "+TEXT_TYPE+", "
            +MASTER_GEOFENCE_NAME+" "+TEXT_TYPE+", "
            +MASTER_GEOFENCE_POINTS+" "+TEXT_TYPE+", "
            +MASTER_GEOFENCE_ALERT_TO_USERID+" "+INT_TYPE+", "

            +MASTER_GEOFENCE_ALERT_TO_GROUPID+" "+INT_TYPE+", "
            +MASTER_GEOFENCE_ALERT_TO_ROLEID+" "+INT_TYPE+", "
            +MASTER_GEOFENCE_ALERT_TEXT+" "+TEXT_TYPE+", "
            +MASTER_GEOFENCE_ISACTIVE+" "+INT_TYPE+", "
            +MASTER_GEOFENCE_CREATEDON+" "+INT_TYPE+", "

            +MASTER_GEOFENCE_CREATEDBY+" "+INT_TYPE+", "
            +MASTER_GEOFENCE_MODIFIEDON+" "+INT_TYPE+", "
            +MASTER_GEOFENCE_MODIFIEDBY+" "+INT_TYPE+", "

            +MASTER_GEOFENCE_USER_VS_GEOFENCE_ID+" "+INT_TYPE+");";

    /**
     * Plain CREATE TABLE makes execSQL throw if UserGeoFence already exists. In that case the
     * "Table created" debug line is not written.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(create_table);
        Log.d("UserGeoFence", "Table created");
    }

    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

    }


}
