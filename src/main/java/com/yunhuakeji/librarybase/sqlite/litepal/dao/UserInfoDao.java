/*
 * Keeps the current user's staff code in a one-table SQLite file. Each call opens the database,
 * creates the table if needed and closes it again, so the state lives only in the file, not in the
 * fresh instances that getInstance returns.
 */
package com.yunhuakeji.librarybase.sqlite.litepal.dao;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;

public class UserInfoDao {
    public static class UserInfo {
        private final String staffCode;

        public UserInfo(String staffCode) {
            this.staffCode = staffCode;
        }

        public String getStaffCode() {
            return staffCode;
        }
    }

    public static UserInfoDao getInstance() {
        return new UserInfoDao();
    }

    private SQLiteDatabase open() {
        // Mode 0 is Context.MODE_PRIVATE.
        SQLiteDatabase db = Utils.getApp().openOrCreateDatabase("user.db", 0, null);
        // Runs on every open so that a read made before any save still finds the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS user (staff_code TEXT)");
        return db;
    }

    public void save(UserInfo user) {
        try (SQLiteDatabase db = open()) {
            // Clears every row first, so the table holds at most one user and the latest save
            // wins.
            db.delete("user", null, null);
            db.execSQL("INSERT INTO user VALUES (?)", new Object[]{user.getStaffCode()});
        }
    }

    public UserInfo getUserInfo() {
        try (SQLiteDatabase db = open()) {
            // stringForQuery returns the first column of the first row and throws
            // SQLiteDoneException when the table is empty, that is, before any save.
            return new UserInfo(DatabaseUtils.stringForQuery(db, "SELECT staff_code FROM user", null));
        }
    }
}
