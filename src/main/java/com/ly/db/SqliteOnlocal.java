/*
 * SQLiteOpenHelper for the local "KaiTong.db" at version 1. onCreate builds the history table only
 * when the file is first created, and the constructor also hands this helper to a new DBUtil.
 */
package com.ly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteOnlocal extends SQLiteOpenHelper{
	
	public SqliteOnlocal(Context context) {
		super(context, "KaiTong.db", null, 1);
		@SuppressWarnings("unused")
		DBUtil du = new DBUtil(this);
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		// SQLite ignores the 200 in VARCHAR2(200), so longer names are stored whole.
		arg0.execSQL("create table if not exists history(_id INTEGER NOT NULL PRIMARY" +
                " KEY AUTOINCREMENT," +
                "name VARCHAR2(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}

}
