/*
 * Static SQLite helpers built around one open helper that the constructor stores. Every method
 * reads that helper, so a DBUtil must be constructed first. query runs raw SQL and turns each row
 * into a map from column name to a value typed by the column's storage class. execute runs
 * statements on the writable database.
 */
package com.ly.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库操作
 */
public class DBUtil {
	private static SQLiteOpenHelper helper;

	public DBUtil(SQLiteOpenHelper helper) {
		// Because the constructor assigns a static, the last DBUtil created decides the database
		// for every caller.
		DBUtil.helper = helper;
	}

	/**
	 * 查询
	 * @return 每行一个 Map（列名 -> 值）
	 */
	public static ArrayList<Map<String, Object>> query(String sql) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Object value;
					// INTEGER becomes Long and FLOAT becomes Double, so callers must cast to those
					// types. TEXT falls through to the default branch as String.
					switch (cursor.getType(i)) {
					case Cursor.FIELD_TYPE_NULL:
						value = null;
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						value = cursor.getLong(i);
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						value = cursor.getDouble(i);
						break;
					case Cursor.FIELD_TYPE_BLOB:
						value = cursor.getBlob(i);
						break;
					default:
						value = cursor.getString(i);
						break;
					}
					// If the result has duplicate column names, later values overwrite earlier
					// ones under the same key.
					map.put(cursor.getColumnName(i), value);
				}
				list.add(map);
			}
		} finally {
			// Closing in finally releases the cursor even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * 可写数据库
	 */
	public static SQLiteDatabase getwDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * 执行 SQL
	 */
	public static void execute(String sql) {
		getwDatabase().execSQL(sql);
	}
}
