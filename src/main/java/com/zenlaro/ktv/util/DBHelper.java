/*
 * Creates the single userinfo table with four text columns, and on any version upgrade drops the
 * table and recreates it.
 */
package com.zenlaro.ktv.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存登录用户的数据库，MyApp 按列序号读取 userinfo
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or constraint, so nothing stops duplicate rows.
		db.execSQL("create table userinfo (user_id text, user_name text, user_phone text, user_password text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade therefore discards every stored user row.
		db.execSQL("drop table if exists userinfo");
		onCreate(db);
	}
}
