/*
 * Defines user_group_map, a join table that links users to groups. Each row holds a required
 * user_id and group_id, with foreign keys to Users._id and user_group._id. The DDL string is built
 * once in a static initializer when the class loads, and OnCreate executes it.
 */
package com.daltario.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class UserGroupMapTable implements BaseColumns {

    public static final String TABLE_NAME = "user_group_map";

    public static final String USER_ID = "user_id";
    public static final String GROUP_ID = "group_id";

    private static final String ID_TYPE = "INTEGER PRIMARY KEY";
    private static final String USER_ID_TYPE = "INTEGER NOT NULL";
    private static final String GROUP_ID_TYPE = "INTEGER NOT NULL";


    private static final String CREATE_TABLE;

    static{
        // Produces "CREATE TABLE user_group_map(_id INTEGER PRIMARY KEY,user_id INTEGER NOT
        // NULL,group_id INTEGER NOT NULL,FOREIGN KEY(user_id) REFERENCES Users(_id),FOREIGN
        // KEY(group_id) REFERENCES user_group(_id));". SQLite accepts these REFERENCES clauses
        // even if the referenced tables do not exist yet. It checks them only on connections where
        // foreign key enforcement is turned on.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(TABLE_NAME).append("(").append(_ID).append(" ").append(ID_TYPE).append(",")
                .append(USER_ID).append(" ").append(USER_ID_TYPE).append(",")
                .append(GROUP_ID).append(" ").append(GROUP_ID_TYPE).append(",")
                .append("FOREIGN KEY(").append(USER_ID).append(") REFERENCES ").append(UserTable.TABLE_NAME).append("(").append(_ID).append(")")
                .append(",")
                .append("FOREIGN KEY(").append(GROUP_ID).append(") REFERENCES ").append(UserGroupTable.TABLE_NAME).append("(").append(_ID).append(")").append(")").append(";") ;
        CREATE_TABLE = builder.toString();
    }


    public static void OnCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }

    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }



}
