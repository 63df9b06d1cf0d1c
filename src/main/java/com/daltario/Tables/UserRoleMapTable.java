/*
 * Defines the user_role_map SQLite table, which maps a user setting id and a user id to a role id,
 * with an optional client id. The DDL is built once in a static initializer, and OnCreate executes
 * it. Unlike user_group_map, this table declares no foreign keys, so SQLite does not check user_id
 * or role_id against any other table.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class UserRoleMapTable implements BaseColumns {
    public static final String TABLE_NAME = "user_role_map";

    public static final String USER_SETTING_ID = "usersetting_id";
    public static final String USER_ID = "user_id";
    public static final String ROLE_ID = "role_id";
    public static final String CLIENT_ID = "client_id";


    private static final String ID_TYPE = "INTEGER PRIMARY KEY";
    private static final String USER_ID_TYPE = "INTEGER NOT NULL";
    private static final String ROLE_ID_TYPE = "INTEGER NOT NULL";
    /**
     * client_id is the only data column without NOT NULL, so a row may leave it empty.
     */
    private static final String CLIENT_ID_TYPE = "INTEGER";

    private static final String CREATE_TABLE;

    static {
        StringBuilder builder = new StringBuilder();
        // usersetting_id reuses USER_ID_TYPE, so it is also INTEGER NOT NULL. The full text is
        // "CREATE TABLE user_role_map(_id INTEGER PRIMARY KEY,usersetting_id INTEGER NOT
        // NULL,user_id INTEGER NOT NULL,role_id INTEGER NOT NULL,client_id INTEGER);".
        builder.append("CREATE TABLE ").append(TABLE_NAME).append("(")
                .append(_ID).append(" ").append(ID_TYPE).append(",")
                .append(USER_SETTING_ID).append(" ").append(USER_ID_TYPE).append(",")
                .append(USER_ID).append(" ").append(USER_ID_TYPE).append(",")
                .append(ROLE_ID).append(" ").append(ROLE_ID_TYPE).append(",")
                .append(CLIENT_ID).append(" ").append(CLIENT_ID_TYPE).append(")").append(";");
        CREATE_TABLE = builder.toString();
    }

    public static void OnCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }

    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }

}
