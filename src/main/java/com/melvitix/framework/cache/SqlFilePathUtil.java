/*
 * Maps each resource path to the name of the zip that contains it, in the CacheTab01 table of
 * cache01.db. CacheUtil looks paths up here to find which zip to open. Each operation opens a new
 * DBHelper over the Context last given to getInstance.
 */
package com.melvitix.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melvitix.framework.util.WebLog;

import java.util.ArrayList;
import java.util.List;

public class SqlFilePathUtil {
	private DBHelper helper = null;
	public static final String DB_KEY_FILEPATH = "FilePath";
	public static final String DB_KEY_ZIPNAME = "ZipName";
	private static final String DB_NAME = "cache01.db";
	private static final String TBL_NAME = "CacheTab01";
	private static final String TAG = "WebBridge-SqlFilePathUtil";

	private static SqlFilePathUtil util;
	private static Context context;

	private static String CREATE_TBL = "create table " + TBL_NAME + "("
			+ DB_KEY_FILEPATH + " text," + DB_KEY_ZIPNAME + " text)";

	public static SqlFilePathUtil getInstance(Context _context) {
		context = _context;
		if (util == null)
			util = new SqlFilePathUtil();
		return util;
	}

	/**
	 * Empty string when the column is missing.
	 */
	private String getString(Cursor cursor, String keyName) {
		String value = "";
		if (cursor.getColumnIndex(keyName) != -1)
			value = cursor.getString(cursor.getColumnIndex(keyName));

		return value;
	}

	public void delete(String keyvalue) {
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);
		helper.delete(DB_KEY_ZIPNAME, keyvalue);
	}

	/**
	 * Builds one row per path, all pointing to the same zipName: ["a.js", "b.css"] with "res.zip"
	 * gives two rows.
	 */
	public List<ContentValues> getFileValues(List<String> fileNames,
			String zipName) {
		List<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (int i = 0; i < fileNames.size(); i++) {
			ContentValues cv = new ContentValues();
			cv.put(DB_KEY_FILEPATH, fileNames.get(i));
			cv.put(DB_KEY_ZIPNAME, zipName);
			contentValues.add(cv);
		}

		return contentValues;
	}

	public void insert(List<ContentValues> values) {
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);
		helper.insert(values);
		helper.close();
	}

	/**
	 * Scans rows in table order and returns the zip name of the first row whose path equals
	 * keyvalue, or an empty string when none does.
	 */
	public synchronized String query(String keyvalue) {
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);

		Cursor cursor = helper.query();
		while (cursor.moveToNext()) {

			String FilePath = getString(cursor, DB_KEY_FILEPATH);
			String ZipName = getString(cursor, DB_KEY_ZIPNAME);
			if (keyvalue.equals(FilePath)) {
				WebLog.d(TAG, "query--" + "查找到数据-" + "FilePath:" + FilePath
						+ "---" + "ZipName:" + ZipName);
				cursor.close();
				helper.close();
				return ZipName;
			}
		}
		cursor.close();
		helper.close();

		return "";
	}

	public synchronized void update(List<String> fileNames, String zipName) {
		// Deleting by zip name first drops every old path of that zip, so paths removed from the
		// new package do not stay mapped.
		delete(zipName);

		// 插入更新后的数据
		insert(fileNames, zipName);
	}

	public void insert(List<String> fileNames, String zipName) {
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);
		helper.insert(getFileValues(fileNames, zipName));
		helper.close();
	}
}
