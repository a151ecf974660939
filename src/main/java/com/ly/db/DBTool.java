/*
 * Reads, adds and clears rows of the history table that SqliteOnlocal creates, passing SQL text or
 * ContentValues to DBUtil.
 */
package com.ly.db;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Map;

public class DBTool {

	/**
	 * 查询
	 * @return
	 */
	public ArrayList<Map<String, Object>> SelectHistory(){
		ArrayList<Map<String, Object>> arraylist = new ArrayList<Map<String, Object>>();
		StringBuffer sql = new StringBuffer();
        sql.append("select * from ");
        sql.append("history");
        // Ordering by _id descending lists the newest entries first, because the AUTOINCREMENT key
        // grows with each insert.
        sql.append(" order by _id");
        sql.append(" desc");
        arraylist = DBUtil.query(sql.toString());
        return arraylist;
	}
	
	/**
	 * 历史记录
	 * @param name 文字内容
	 */
	public void insertquery(String name) {
		ContentValues content = new ContentValues();
		content.put("name", name);
		// _id is left out so SQLite assigns it. The ContentValues always holds the name key, so
		// the null nullColumnHack is never needed.
		DBUtil.getwDatabase().insert("history", null, content);
	}
	
	/**
     * 清空数据库表
     */
	public void DeleteHistory(){
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ");
		sql.append("history");
		DBUtil.execute(sql.toString());
	}
}
