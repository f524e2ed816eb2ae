/*
 * SQLite helper for a local account database at version 1. onCreate creates the user table, and
 * excuteSql runs any single statement on a writable connection.
 */
package com.elnorix.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号数据库，表user(name, pwd, time)
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "elnorix.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so a second row with the same name is rejected unless the
        // statement replaces the existing row.
        db.execSQL("create table if not exists user(name text primary key, pwd text, time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void excuteSql(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql);
        } finally {
            // The connection is closed even when execSQL throws, and the SQLException still
            // reaches the caller.
            db.close();
        }
    }
}
