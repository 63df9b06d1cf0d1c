/*
 * Defines the Users SQLite table, which holds a user's id, code, name, password, work party branch
 * id, status, designation, criteria config id and salt. The DDL is built once in a static
 * initializer. Unlike the other tables, it uses CREATE TABLE IF NOT EXISTS, so calling OnCreate
 * again on a database that already has Users does nothing. OnCreate also catches SQLException and
 * only prints it, so the caller carries on even when creation fails.
 */
package com.daltario.Tables;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class UserTable implements BaseColumns {

    public static final String TABLE_NAME = "Users";

    public static final String USER_ID = "UserId";
    public static final String USER_CODE = "UserCode";
    public static final String USER_NAME = "UserName";
    public static final String USER_PASSWORD = "UserPassword";
    public static final String PARTY_B_ID = "UserWorkPartyBranchId";
    public static final String USER_STATUS = "UserStatus";
    public static final String USER_DESIGNATION = "designation";
    public static final String USER_CRITERIA_CONFIG_ID = "usercriteriaconfigid";
    public static final String SALT = "salt";


    /**
     * _id is the SQLite row key. UserId is a separate, ordinary INTEGER column with no uniqueness
     * constraint, so the two values can differ and UserId can repeat.
     */
    private static final String ID_TYPE = "INTEGER PRIMARY KEY";
    private static final String USER_ID_TYPE = "INTEGER";
    private static final String USER_CODE_TYPE = "TEXT NOT NULL";
    private static final String USER_NAME_TYPE = "TEXT NOT NULL";
    private static final String USER_PASSWORD_TYPE = "TEXT";
    private static final String PARTY_B_ID_TYPE = "INTEGER";
    private static final String USER_STATUS_TYPE = "INTEGER";
    private static final String USER_CRITERIA_CONFIG_TYPE = "INTEGER";
    private static final String USER_DESIGNATION_TYPE = "TEXT";

    private static final String CREATE_TABLE;

    static{
        StringBuilder builder = new StringBuilder();

        // The salt column reuses USER_CODE_TYPE, so it is created as "salt TEXT NOT NULL", and
        // inserting a user without a salt fails. UserCode and UserName are also NOT NULL. The
        // password, status, designation and both id columns accept null.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
                .append("(").append(_ID).append(" ").append(ID_TYPE).append(",")//id
                .append(USER_ID).append(" ").append(USER_ID_TYPE).append(",")//userid
                .append(USER_CODE).append(" ").append(USER_CODE_TYPE).append(",")//usercode
                .append(USER_NAME).append(" ").append(USER_NAME_TYPE).append(",")//username
                .append(USER_PASSWORD).append(" ").append(USER_PASSWORD_TYPE).append(",")//userpassword
                .append(PARTY_B_ID).append(" ").append(PARTY_B_ID_TYPE).append(",")//partybid
                .append(USER_STATUS).append(" ").append(USER_STATUS_TYPE).append(",")//userstatus
                .append(USER_DESIGNATION).append(" ").append(USER_DESIGNATION_TYPE).append(",")//userDesignation
                .append(USER_CRITERIA_CONFIG_ID).append(" ").append(USER_CRITERIA_CONFIG_TYPE).append(",")//usercriteriaconfigid
                .append(SALT).append(" ").append(USER_CODE_TYPE)
                .append(")").append(";");
        CREATE_TABLE = builder.toString();

    }

    /**
     * Prints the full DDL to standard output before running it, which helps when checking the
     * statement against a failing insert.
     */
    public static void OnCreate(SQLiteDatabase db){
        System.out.println("user table create: " + CREATE_TABLE);
        // A failure here shows up only as printed text and a stack trace. The method returns
        // normally, so calling code cannot tell whether the table exists.
        try {
            db.execSQL(CREATE_TABLE);
        }catch(SQLException e){
            System.out.println("User Table Creation failed");
            e.printStackTrace();
        }
    }

    public static void OnUpgarde(SQLiteDatabase db,int oldversion,int newversion){

    }
}
