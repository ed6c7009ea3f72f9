/*
 * Wraps a SQLite helper for simple name-keyed storage. Each method opens the database, runs one
 * insert, update, query or delete on gardedor_tab, and closes the helper in finally, so no
 * connection stays open between calls. Rows are matched by name, or by content in deleteContent.
 * insert never checks for an existing name, so one name can have several rows.
 */
package com.gardedor.ren.storetools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to gardedor_tab (DBHelper): rows of (name, content, message) where name is a KEYS key.
 */
public class ControllerDB {

    private static final String TABLE = "gardedor_tab";

    private final DBHelper mHelper;

    public ControllerDB(Context context) {
        mHelper = new DBHelper(context, null, null, 1);
    }

    public void insert(String name, String content, String message) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("content", content);
        values.put("message", message);
        try {
            mHelper.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            // The helper is closed even when the insert throws; the next call opens the database
            // again.
            mHelper.close();
        }
    }

    /**
     * Sets the content of every row with this name.
     */
    public void update(String name, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        try {
            // When no row has this name, nothing is updated and no error is raised; a new name
            // needs insert.
            mHelper.getWritableDatabase().update(TABLE, values, "name=?", new String[]{name});
        } finally {
            mHelper.close();
        }
    }

    /**
     * Rows with this name in insertion order, two entries per row: content, then message (null when
     * none was stored). So get(0) is the first row's content and even indexes are the contents.
     */
    public List<String> getListContentByName(String name) {
        List<String> list = new ArrayList<>();
        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            // Rows are sorted by _id. For example two rows give [content1, message1, content2,
            // message2], and no rows give an empty list.
            Cursor cursor = db.query(TABLE, new String[]{"content", "message"}, "name=?",
                    new String[]{name}, null, null, "_id");
            try {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                    list.add(cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        } finally {
            mHelper.close();
        }
        return list;
    }

    public void delete(String name) {
        try {
            // Removes every row with this name; finding no match is not an error.
            mHelper.getWritableDatabase().delete(TABLE, "name=?", new String[]{name});
        } finally {
            mHelper.close();
        }
    }

    /**
     * Deletes the rows holding this content, whatever their name.
     */
    public void deleteContent(String content) {
        try {
            mHelper.getWritableDatabase().delete(TABLE, "content=?", new String[]{content});
        } finally {
            mHelper.close();
        }
    }
}
