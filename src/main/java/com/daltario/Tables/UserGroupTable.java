/*
 * Defines the user_group SQLite table, which stores a group's integer _id together with a required
 * text code and name. The DDL is assembled in a static block when the class loads, and OnCreate
 * executes it. user_group_map points its group_id foreign key at this table's _id.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class UserGroupTable implements BaseColumns {

    public static final String TABLE_NAME = "user_group";

    public static final String GROUP_CODE = "code";
    public static final String GROUP_NAME = "name";

    private static final String ID_TYPE = "INTEGER PRIMARY KEY";

    private static final String GROUP_CODE_TYPE = "TEXT NOT NULL";
    private static final String GROUP_NAME_TYPE = "TEXT NOT NULL";

    private static final String CREATE_TABLE;

    static {
        StringBuilder builder = new StringBuilder();
        // Produces "CREATE TABLE user_group(_id INTEGER PRIMARY KEY,code TEXT NOT NULL,name TEXT
        // NOT NULL);". Inserting a row with a null code or name fails with a NOT NULL constraint
        // error.
        builder.append("CREATE TABLE ").append(TABLE_NAME).append("(").append(_ID).append(" ").append(ID_TYPE).append(",")
                .append(GROUP_CODE).append(" ").append(GROUP_CODE_TYPE).append(",")
                .append(GROUP_NAME).append(" ").append(GROUP_NAME_TYPE).append(")").append(";");
        CREATE_TABLE = builder.toString();
    }

    public static void OnCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }

    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }


}
