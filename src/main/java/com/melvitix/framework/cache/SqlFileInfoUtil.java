/*
 * Stores one row per cached zip in the CacheTab02 table of cache02.db: name, length, MD5, password
 * and version, all as text. Passwords are stored encrypted with DESUtils and decrypted on every
 * read. Each operation opens a fresh DBHelper over the Context last passed to getInstance.
 */
package com.melvitix.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melvitix.framework.entity.CacheFileInfo;
import com.melvitix.framework.util.DESUtils;
import com.melvitix.framework.util.WebLog;

import java.util.ArrayList;
import java.util.List;

public class SqlFileInfoUtil {
	private DBHelper helper = null;
	public static final String DB_KEY_ZIPNAME = "ZipName";
	public static final String DB_KEY_ZIPLENGTH = "ZipLength";
	public static final String DB_KEY_ZIPMD5 = "ZipMD5";
	public static final String DB_KEY_ZIPPassword = "ZipPassword";
	public static final String DB_KEY_ZIPVERSION = "ZipVersion";
	private static final String DB_NAME = "cache02.db";
	private static final String TBL_NAME = "CacheTab02";
	private static final String TAG = "WebBridge-SqlFileInfoUtil";

	private static SqlFileInfoUtil util;
	private static Context context;

	private static String CREATE_TBL = "create table " + TBL_NAME + "("
			+ DB_KEY_ZIPLENGTH + " text," + DB_KEY_ZIPNAME + " text,"
			+ DB_KEY_ZIPMD5 + " text," + DB_KEY_ZIPPassword + " text,"
			+ DB_KEY_ZIPVERSION + " text)";

	/**
	 * Each call swaps the shared Context, so the latest caller's Context is used by all later
	 * database work.
	 */
	public static SqlFileInfoUtil getInstance(Context _context) {
		context = _context;
		if (util == null)
			util = new SqlFileInfoUtil();
		return util;
	}

	/**
	 * Yields an empty string when the column is absent from the cursor.
	 */
	private String getString(Cursor cursor, String keyName) {
		String value = "";
		if (cursor.getColumnIndex(keyName) != -1)
			value = cursor.getString(cursor.getColumnIndex(keyName));

		return value;
	}

	/**
	 * Removes every row whose ZipName equals keyvalue.
	 */
	public void delete(String keyvalue) {
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);
		helper.delete(DB_KEY_ZIPNAME, keyvalue);
	}

	public ContentValues getFileValues(CacheFileInfo fileInfo) {
		ContentValues contentValues = new ContentValues();
		// Values are copied as given, so update encrypts the password before calling insert.
		contentValues.put(DB_KEY_ZIPLENGTH, fileInfo.getFileLenth());
		contentValues.put(DB_KEY_ZIPNAME, fileInfo.getFileName());
		contentValues.put(DB_KEY_ZIPMD5, fileInfo.getFileMD5());
		contentValues.put(DB_KEY_ZIPPassword, fileInfo.getFilePassword());
		contentValues.put(DB_KEY_ZIPVERSION, fileInfo.getFileVersion());
		return contentValues;
	}

	public void insert(CacheFileInfo fileInfo) {
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);
		helper.insert(getFileValues(fileInfo));
		helper.close();
	}

	/**
	 * Scans every row and compares names in Java; when several rows share the name, the last one
	 * wins. Returns null if no row matches.
	 */
	public synchronized CacheFileInfo query(String keyvalue) {
		CacheFileInfo fileInfo = null;

		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);

		Cursor cursor = helper.query();
		while (cursor.moveToNext()) {

			String FileLength = getString(cursor, DB_KEY_ZIPLENGTH);
			String FileMD5 = getString(cursor, DB_KEY_ZIPMD5);
			String FileName = getString(cursor, DB_KEY_ZIPNAME);
			String FilePassword = getString(cursor, DB_KEY_ZIPPassword);
			String FileVersion = getString(cursor, DB_KEY_ZIPVERSION);
			WebLog.d(TAG, "query--" + "文件名：" + keyvalue + "--数据：" + "FileLength:"
					+ FileLength + "---" + "FileMD5:" + FileMD5 + "---"
					+ "FileName:" + FileName + "---" + "FileVersion:" + FileVersion);
			if (keyvalue.equals(FileName)) {
				fileInfo = new CacheFileInfo();
				fileInfo.setFileLenth(FileLength);
				fileInfo.setFileMD5(FileMD5);
				fileInfo.setFileName(FileName);
				// Stored passwords are encrypted, so the caller receives plain text.
				String password = DESUtils.decrypt(FilePassword);
				WebLog.d(TAG, "query--" + "查找到数据-" + "FileLength:" + FileLength
						+ "---" + "FileMD5:" + FileMD5 + "---" + "FileName:"
						+ FileName + "---" + "FileVersion:" + FileVersion);
				fileInfo.setFilePassword(password);
				fileInfo.setFileVersion(FileVersion);
			}
		}
		cursor.close();
		helper.close();

		return fileInfo;
	}

	/**
	 * Replaces the record: existing rows for fileName are deleted, then fileInfo is inserted. The
	 * password is encrypted into fileInfo itself, so the caller's object holds the encrypted value
	 * afterwards.
	 */
	public void update(CacheFileInfo fileInfo, String fileName) {
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);
		
		// Rows are deleted by fileName, while the inserted row takes its name from fileInfo.
		CacheFileInfo file = query(fileName);
		if (file != null) {
			delete(fileName);
		}

		fileInfo.setFilePassword(DESUtils.encrypt(fileInfo.getFilePassword()));
		insert(fileInfo);
	}

	/**
	 * Returns every stored zip in table order with passwords decrypted; an empty list when the
	 * table is empty.
	 */
	public synchronized List<CacheFileInfo> query() {
		List<CacheFileInfo> infos = new ArrayList<CacheFileInfo>();
		CacheFileInfo fileInfo = null;
		helper = new DBHelper(context, DB_NAME, TBL_NAME, CREATE_TBL);

		Cursor cursor = helper.query();
		while (cursor.moveToNext()) {
			fileInfo = new CacheFileInfo();
			String FileLength = getString(cursor, DB_KEY_ZIPLENGTH);
			String FileMD5 = getString(cursor, DB_KEY_ZIPMD5);
			String FileName = getString(cursor, DB_KEY_ZIPNAME);
			String FilePassword = getString(cursor, DB_KEY_ZIPPassword);
			String FileVersion = getString(cursor, DB_KEY_ZIPVERSION);

			fileInfo.setFileLenth(FileLength);
			fileInfo.setFileMD5(FileMD5);
			fileInfo.setFileName(FileName);
			fileInfo.setFilePassword(DESUtils.decrypt(FilePassword));
			fileInfo.setFileVersion(FileVersion);
			infos.add(fileInfo);
		}
		cursor.close();
		helper.close();

		return infos;
	}
}
