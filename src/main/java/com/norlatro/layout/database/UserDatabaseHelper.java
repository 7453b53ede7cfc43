/*
 * Opens the SDK's SQLite user database and creates its single User_info table the first time the
 * file is created. The file name comes from the constructor argument, and the schema version is
 * fixed at 1.
 */
package com.norlatro.layout.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "NorlaTroSDK_SY.db";
    private static final int DB_VERSION = 1;
    public static String databaseName;

    public UserDatabaseHelper(Context context, String _databaseName) {
        // A null CursorFactory means the default cursors are used. onCreate runs only when the
        // database file does not exist yet.
        super(context, _databaseName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Create User_info table - stores detailed user information
        sqLiteDatabase.execSQL("create table if not exists User_info(" +
                "id integer primary key autoincrement," +
                "account text not null," +
                "countrycode text," +
                "password text," +
                "username text," +
                "userid text," +
                "img text," +
                "email text," +
                "tel text," +
                "nikename text," +
                "token text," +
                "box_token text," +
                "access_token text," +
                "refresh_token text," +
                "last_login_time text," +
                "login_type text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
