/*
 * Opens the app's SQLite database through one shared helper and defines its single table, message,
 * whose columns mirror MessageBean's fields. The first getInstance call binds the helper to the
 * application context, so later calls with any context return that same object.
 */
package com.example.didihelp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（单例）：推送消息表 message
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "didihelp.db";
	private static final int VERSION = 1;
	private static DbHelper mInstance;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DbHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderId INTEGER, type INTEGER,"
				+ " lat TEXT, lng TEXT, title TEXT, time TEXT, role TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored message and rebuilds the table empty.
		db.execSQL("DROP TABLE IF EXISTS message");
		onCreate(db);
	}
}
