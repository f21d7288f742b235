/*
 * Wraps one SQLite database file at version 1, reading and writing the table named by tblName. On
 * creation both cache tables are made, so either file holds the path table and the zip info table.
 */
package com.melvitix.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	private String dbName = "";
	private String tblName = "";
	private String CreateTb = "";
	/**
	 * Shared connection for Update and delete, opened on first use.
	 */
	private SQLiteDatabase db;

	public DBHelper(Context context, String name, String tblName,
			String createSql) {
		super(context, name, null, 1);
		this.dbName = name;
		this.tblName = tblName;
		this.CreateTb = createSql;
	}

	// 数据修改
	public void Update(ContentValues contentValues, String keyName,
			String keyValue) {
		if (db == null)
			db = getWritableDatabase();

		// Rows match by equality on keyName, with keyValue passed as a bound argument rather than
		// spliced into the SQL.
		db.update(tblName, contentValues, keyName + "=?",
				new String[] { keyValue });
		db.close();
	}

	public void delete(String keyName, String keyValue) {
		if (db == null)
			db = getWritableDatabase();

		db.delete(tblName, keyName + "=?",
				new String[] { keyValue });
		db.close();
	}

	/**
	 * 插入一条数据
	 */
	public void insert(ContentValues contentValues) {

		SQLiteDatabase db = getWritableDatabase();
		db.insert(tblName, null, contentValues);
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_TBL1);
		db.execSQL(CREATE_TBL2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// FilePath,ZipName
	private static String CREATE_TBL1 = "create table CacheTab01(FilePath text,ZipName text)";

	private static String CREATE_TBL2 = "create table CacheTab02(ZipName text,ZipLength text,ZipMD5 text,ZipPassword text,ZipVersion text)";

	/**
	 * Returns every row and column of the table; the cursor stays open and the caller must close
	 * it and this helper.
	 */
	public Cursor query() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(tblName, null, null, null, null, null, null);
		return cursor;
	}

	/**
	 * 批量插入数据
	 */
	public void insert(List<ContentValues> contentValues) {

		// Each row is a separate insert with no enclosing transaction.
		SQLiteDatabase db = getWritableDatabase();
		for (int i = 0; i < contentValues.size(); i++) {
			db.insert(tblName, null, contentValues.get(i));
		}
		db.close();

	}
}
