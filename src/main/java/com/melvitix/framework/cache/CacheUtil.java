/*
 * Manages a local cache of zip packages in the app's external files directory and serves resources
 * out of them. getNativeCacheFile turns a URL path into a zip entry: the path table gives the zip
 * name, the info table gives its password, and ZipUtil opens that entry in the zip under the cache
 * path. CachePath is filled as a side effect of resolving the cache directory and reused
 * afterwards; the shared instance comes from getInstance. Other methods copy streams into cache
 * files, list and hash the zips, and write a path-to-zip listing file.
 */
package com.melvitix.framework.cache;

import android.content.Context;

import com.melvitix.framework.entity.CacheFileInfo;
import com.melvitix.framework.util.WebLog;
import com.melvitix.secure.crypto.MD5Util;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class CacheUtil {
	/** 缓存路径--进入该类，主要用于区分路径--目前还有2个：手机路径（默认），SD卡路径 */
	public static final int CACHEPATH_PHONE = 0;
	public static final int CACHEPATH_SDCARD = 1;
	private static final String TAG = "WebBridge-CacheUtil";
	/**
	 * Static lock for getNativeCacheFile, so resource lookups from any instance run one at a time.
	 */
	final static Object syn = new Object();
	private String CachePath = "";
	/** 拦截的url缓存路径*/
	public static final String CacheDirName = "NativeCache";
	public static CacheUtil cacheUtil;

	/**
	 * Resolving the directory also stores its absolute path in CachePath, which getCachePath
	 * relies on.
	 */
	private File getCacheDirOfPhone(Context context) {
		File file = context.getExternalFilesDir(CacheDirName);

		CachePath = file.getAbsolutePath();

		return file;
	}

	/**
	 * Lazily creates one shared instance on first call.
	 */
	public static CacheUtil getInstance() {
		if (cacheUtil == null) {
			cacheUtil = new CacheUtil();
		}
		return cacheUtil;
	}

	/**
	 * 手机路径下的缓存目录是否存在
	 */
	private boolean hasCacheOfPhone(Context context) {
		File file = getCacheDirOfPhone(context);

		if (!file.exists()) {
			return false;
		} else {
			return true;
		}
	}

	/** 创建拦截url的新缓存文件目录 */
	public void CreateNewCacheDir(Context context) {
		// mkdirs creates missing parent directories too, and returns false without error when the
		// directory already exists.
		File file = getInstance().getCacheDir(context);
		if (file != null) {
			file.mkdirs();
		}
	}

	/** 删除旧的缓存目录 */
	public void DeleteCacheDir(Context context) {

		File file = getInstance().getCacheDir(context);
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Lists only direct children of Path, not subfolders, keeping files whose path ends with
	 * Extension, compared case-sensitively: with ".zip", a.zip matches but a.ZIP does not.
	 */
	public List<File> GetFiles(String Path, String Extension) { // 搜索目录，扩展名
		List<File> lstFile = new ArrayList<File>();
		File[] files = new File(Path).listFiles();

		// listFiles returns null when Path is not a readable directory: no files then.
		if (files == null) {
			return lstFile;
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				WebLog.d(TAG, "GetFiles---" + f.getAbsolutePath());
				if (f.getPath()
						.substring(f.getPath().length() - Extension.length())
						.equals(Extension)) // 判断扩展名
					lstFile.add(f);
			}
		}

		return lstFile;

	}

	/**
	 * 版本有更新的时候，及时更新本地文件
	 * 
	 * @param f
	 * @param inputStream
	 * @return
	 */
	public boolean UpdateCacheFile(File f, InputStream inputStream) {
		// Deleting first forces copyFileToCache to write, since it leaves existing files
		// untouched.
		if (f.exists()) {
			f.delete();
		}

		return copyFileToCache(f, inputStream);
	}

	public boolean copyFileToCache(String file, InputStream inputStream) {
		return copyFileToCache(new File(file), inputStream);
	}

	/**
	 * 创建JSON文件
	 * 
	 * @param filePaths
	 *            需要加到json的路径信息
	 * @param strPath
	 *            所在路径
	 * @param fileName
	 *            json名称
	 */
	public void createJsonFile(List<String> filePaths, String strPath,
			String fileName) {
		WebLog.d(TAG, "createJsonFile---zipFileName:" + fileName);
		try {
			// 换行符
			String changLine = System.getProperty("line.separator");

			// 写入流
			StringBuffer stringBuffer = new StringBuffer();
			// For fileName "res.zip" the listing goes to strPath/res.json, one line per path such
			// as "js/a.js | res"; an existing file is overwritten.
			String jsonName = fileName;
			if (fileName.contains(".zip")) {
				jsonName = fileName.replace(".zip", "");
			}
			String file = jsonName + ".json";
			String fullPath = strPath + "/" + file;
			// 创建FileWriter对象，用来写入字符流
			FileWriter fw = new FileWriter(fullPath, false);
			for (int i = 0; i < filePaths.size(); i++) {
				stringBuffer.append(filePaths.get(i) + " | " + jsonName);
				stringBuffer.append(changLine);
			}
			// 将键值对写入json
			WebLog.d(TAG, "createJsonFile----将资源路径与zip包名的键值对写入.json文件！");
			fw.write(stringBuffer.toString());
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public File getCacheDir(Context context) {
		return getCacheDirOfPhone(context);

	}

	// 获取 file 目录下的 .zip文件信息
	public List<CacheFileInfo> getCacheFileInfos(Context context) {
		// Each zip is described by name, length as a decimal string and MD5; if MD5Util throws
		// IOException, getFileMD5 is tried instead, which returns null on failure.
		List<File> files = GetFiles(getInstance().getCachePath(context), ".zip");
		List<CacheFileInfo> infos = new ArrayList<CacheFileInfo>();
		CacheFileInfo info = null;
		for (int i = 0; i < files.size(); i++) {
			info = new CacheFileInfo();
			info.setFileName(files.get(i).getName());
			info.setFileLenth(files.get(i).length() + "");
			try {
				info.setFileMD5(MD5Util.getFileMD5String(files.get(i)));
			} catch (IOException e) {
				info.setFileMD5(getInstance().getFileMD5(files.get(i)));
			}
			infos.add(info);
		}

		return infos;
	}

	/**
	 * CachePath is filled on first use by resolving the cache directory.
	 */
	public String getCachePath(Context context) {

		if (CachePath == null || "".equals(CachePath))
			getCacheDir(context);

		return CachePath;
	}

	/**
	 * Reads the file in 1 KB chunks into an MD5 digest and returns it as the base-16 string of the
	 * positive BigInteger; returns null for a non-file or any read error.
	 */
	public String getFileMD5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);
	}

	/**
	 * 根据Zip文件，文件地址，该zip的password，以获取该zip包指定路径的文件
	 * 
	 * @param zipPath
	 * @param password
	 * @param path
	 * @return
	 */
	public InputStream getFileOfZip(String zipPath, String password,
			String path) throws ZipException {
		return ZipUtil.zipPassword(zipPath, password, path);
	}

	/**
	 * 根据Zip文件，在该Zip包里的password，获取该zip包下面所有文件和文件夹的路径
	 * 
	 * @param zipFile
	 * @param password
	 * @return
	 */
	public List<String> getFilePathList(File zipFile, String password) throws ZipException {
		return ZipUtil.getFilePathList(zipFile, password);
	}

	/** 根据url接口获取资源输入流 */
	public InputStream getNativeCacheFile(Context _context, String url) {
		synchronized (syn) {
			try {
				URI urlUri = new URI(url);
				String filePath = "";
				if (urlUri.getPath() != null && urlUri.getPath().length() > 0
						&& urlUri.getPath().indexOf("/") == 0) {
					filePath = urlUri.getPath().substring(1,
							urlUri.getPath().length());
				}
				WebLog.d(TAG, "getNativeCacheFile:filePath-----" + filePath);

				String zipName = SqlFilePathUtil.getInstance(_context).query(
						filePath);
				WebLog.d(TAG, "getNativeCacheFile:zipName:" + zipName);
				// No zip lists this path, so nothing is cached for it.
				if (zipName == null || "".equals(zipName)) {
					return null;
				} else {
					CacheFileInfo fileInfo = SqlFileInfoUtil.getInstance(
							_context).query(zipName);
					if (fileInfo == null)
						return null;
					else {
						// The entry is read from cachePath/zipName using the password stored for
						// that zip, under the same path as in the URL.
						InputStream inputStream = getInstance().getFileOfZip(
								getInstance().getCachePath(_context) + "/"
										+ zipName, fileInfo.getFilePassword(),
								filePath);
						return inputStream;
					}
				}
			} catch (URISyntaxException e) {
				WebLog.e(TAG, e.getMessage());
			} catch (ZipException e) {
				WebLog.e(TAG, e.getMessage());
			}

			// Malformed URLs and zip errors are logged and yield null, as does any failed lookup,
			// so callers treat null as not cached.
			return null;
		}
	}

	/** 判断缓存目录是否存在 */
	public boolean hasCache(Context context) {
		return hasCacheOfPhone(context);

	}

	/** 判断本地缓存文件 */
	public boolean hasNativeCache(Context _context) {
		return getInstance().hasCache(_context);
	}

	/**
	 * 将文件输入流复制到指定位置
	 * 
	 * @param file
	 * @param inputStream
	 */
	public boolean copyFileToCache(File file, InputStream inputStream) {
		// Writes only when the file does not exist yet: an existing file is left as is and true is
		// returned. The input stream is not closed here; the caller keeps it.
		try {
			WebLog.d(TAG, "文件是否存在：" + file.exists() + "---"
					+ file.getAbsolutePath());
			if (!file.exists()) {
				file.createNewFile();

				try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {

					final int BUFFER_SIZE = 1024;
					int length = -1;

					byte[] tmpByte = new byte[BUFFER_SIZE];

					while ((length = inputStream.read(tmpByte)) != -1) {
						fileOutputStream.write(tmpByte, 0, length);
						fileOutputStream.flush();
					}
				}
				WebLog.d(TAG, "文件复制成功！");
			}
		} catch (Exception e) {
			WebLog.e(TAG, e.getMessage());
			// No partial file is kept, so a later copy writes it anew.
			file.delete();
			return false;
		}
		return true;
	}
}
