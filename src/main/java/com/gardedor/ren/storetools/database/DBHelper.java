/*
 * Creates the app's local SQLite database "gardedor.db" with one table, gardedor_tab. The table
 * holds an autoincrement _id and the text columns name, content and message.
 */
package com.gardedor.ren.storetools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 名称：DBHelper
 * 描述：数据库操作DBHelper
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gardedor.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name, factory and version arguments are ignored; every instance opens gardedor.db at
        // version 1 with the default cursor factory.
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("TAG", "onCreate(");
        // SQLiteOpenHelper runs onCreate only when the database does not exist yet, so editing
        // this schema leaves installed databases unchanged.
        db.execSQL("create table gardedor_tab (_id integer primary key autoincrement, name text, content text,"
                + "message text"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a log line is written, so raising DB_VERSION would keep the existing table and its
        // data as they are.
        Log.d("TAG", "onUpgrade");
    }
}
