/*
 * Records uncaught exceptions together with device details, app version, run time, an activity
 * lifecycle trace and a logcat dump, then uploads them to a configured URL. init installs this
 * singleton as the default uncaught-exception handler, registers lifecycle callbacks that fill the
 * activity trace, clears logcat and starts a background resend of logs saved earlier. On a crash,
 * handleException builds the JSON report and encrypts it through the native command. It stores a
 * Base64 zip copy of the plain report on disk, then posts the encrypted form on the shared
 * executor. When a server reply carries status 1000, every file in the log directory is deleted,
 * so stored reports are removed only after a successful upload.
 */
package com.cytavio.sdk.dfs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import com.cytavio.sdk.ApiNative;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * capture crash log of uncaught exceptions<br>
 * </br> run time<br>
 * </br> the track of activity created and destroyed<br>
 * </br> the logcat file<br>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * TAG
	 */
	public static final String TAG = "xdkj_CrashHandlerTest";

	/**
	 * The pool has one core thread, no practical upper bound and a SynchronousQueue, so each task
	 * is handed straight to an idle thread or runs on a new one. Extra threads die after
	 * KEEP_ALIVE_TIME seconds idle.
	 */
	private static final int CORE_POOL_SIZE = 1;
	private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
	private static final int KEEP_ALIVE_TIME = 30;

	/**
	 * native command id for encrypting log content
	 */
	private static final int CMD_VALUE_UTIL_ENC_LOG = 32791;

	/**
	 * Separator character searched for by objToMap when the native result is plain text rather
	 * than a map or JSON.
	 */
	private static final int CONTAIN_AT = 64;

	/**
	 * can not find status error<br/>
	 * 未找到状态信息<br/>
	 */
	public static final int CANNOT_FIND_STATUS_ERROR = -5200;

	/**
	 * Static and created once in init; both checkSavedLog and handleException submit to it, so
	 * init must run before any crash is handled.
	 */
	private static ThreadPoolExecutor mThreadPoolExecutor = null;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Set by init and read on crash; uncaughtException uses these captured values rather than the
	 * thread's context.
	 */
	private Context mContext;
	private String mAppId;
	private String mUploadUrl;
	// 用于格式化日期,作为日志文件名的一部分
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Filled by BackgroundCallbacks and written into the report as runTrace; entries are only
	 * added, never removed.
	 */
	private final List<String> activitysList = new ArrayList<String>();
	/**
	 * Set in init after the URL check, so it stays 0 when init returns false; the report's runTime
	 * is measured from it.
	 */
	private long mAppStartRunTime;

	// activity background hook
	private BackgroundCallbacks backgroundCallbacks;

	private static final CrashHandler INSTANCE = new CrashHandler();

	// 保证只有一个CrashHandler实例
	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns false when uploadUrl is empty, but the handler is still installed first; in that
	 * case handleException does nothing and only the previous handler runs.
	 */
	public boolean init(Context context, String appId, String uploadUrl) {
		mContext = context;
		mAppId = appId;
		mUploadUrl = uploadUrl;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Everything after this check (lifecycle hook, logcat clear, executor, resend) is skipped
		// when there is no upload URL.
		if (TextUtils.isEmpty(mUploadUrl)) {
			return false;
		}

		mAppStartRunTime = System.currentTimeMillis();

		// register activity life hook
		try {
			// The null check keeps repeated init calls from registering a second set of callbacks
			// on the Application.
			if (backgroundCallbacks == null) {
				backgroundCallbacks = new BackgroundCallbacks();
				((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(backgroundCallbacks);
			}
		} catch (Exception error) {
		}

		try {
			// Clearing logcat here means the dump in getLogcatInfo holds only lines written since
			// init.
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" });
		} catch (Exception e) {
		}

		// The executor must exist before checkSavedLog below, which submits to it immediately.
		if (mThreadPoolExecutor == null) {
			mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
					TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>());
		}

		// Resends reports left on disk by earlier crashes that were never confirmed uploaded.
		checkSavedLog(context);

		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		/**
		 * write log to local
		 */
		handleException(mContext, ex);
		// The previous handler still runs after logging so the platform's normal crash handling
		// happens. It is null if none was set before init.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 没有初始化返回false，初始化成功后总是返回true
	 *
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false
	 */
	private boolean handleException(final Context context, Throwable ex) {
		// Returns false when init never received a URL, or got an empty one.
		if (TextUtils.isEmpty(mUploadUrl)) {
			return false;
		}

		if (ex == null) {
			return false;
		}

		String crashLog = createCrashLog(context, ex);

		// Wrapped in brackets so a single report has the same JSON-array shape that checkSavedLog
		// builds from several saved reports.
		String logInfo = "[" + crashLog + "]";

		// The plain report is encrypted by the native command; objToMap turns the raw result into
		// a map with at least a "status" key.
		final Map<String, String> reqObj = getEncLogInfo(context.getApplicationContext(), mAppId, logInfo);

		// On status "0" the encrypted token is sent; otherwise the status string itself becomes
		// the upload payload.
		final String finalEncCrashLog = reqObj.get("0".equals(reqObj.get("status")) ? "token" : "status");

		/*
		 * 本地落地备案
		 */
		saveCrashInfo2File(context, android.util.Base64.encodeToString(zip(crashLog), android.util.Base64.NO_WRAP));

		// The upload runs on a pool thread, so uncaughtException does not wait for it before
		// passing the exception to the previous handler.
		mThreadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				JSONObject reqJson = new JSONObject();
				try {
					reqJson.put("params", finalEncCrashLog);
				} catch (JSONException error) {
				}

				String resStr = CrashHttpClient.postJsonData(mUploadUrl, reqJson.toString());

				if (TextUtils.isEmpty(resStr))
					return;

				try {
					JSONObject resJson = new JSONObject(resStr);
					// Any other status, an empty reply or unparsable JSON leaves the saved file
					// for the next checkSavedLog.
					if (1000 == resJson.optInt("status")) {
						/**
						 * del crash.log
						 */
						deleteDir(getCrashLogPath(context));
					}
				} catch (JSONException error) {
				}
			}
		});

		return true;
	}

	/**
	 * 获取设备相关信息
	 */
	private String createCrashLog(Context context, Throwable ex) {
		// Builds nested JSON: top level holds type, appId and crashInfo; crashInfo holds crash
		// fields, deviceInfo, appInfo and log. Any exception replaces the whole report with an
		// "createCrashLog error:" text.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			JSONStringer jb = new JSONStringer();
			jb.object();

			jb.key("type").value("0");
			jb.key("appId").value(mAppId);

			jb.key("crashInfo");
			jb.object();
			jb.key("crashType").value(ex.toString());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			ex.printStackTrace(pw);
			jb.key("crashStack").value(sw.getBuffer().toString());
			jb.key("crashTime").value(format.format(new java.util.Date()));

			jb.key("deviceInfo");
			jb.object();
			// udid is always written as an empty string.
			jb.key("udid").value("");
			jb.key("model").value(android.os.Build.MODEL);
			jb.key("brand").value(android.os.Build.BRAND);
			jb.key("os").value(android.os.Build.VERSION.RELEASE);
			jb.key("osType").value("android");
			jb.key("rom").value(android.os.Build.DISPLAY);
			jb.key("cpu").value(getCPU());
			jb.key("networkType").value(getNetworkType(mContext));
			// Free space is formatted as readable size text (for example "1.20 GB") rather than
			// raw bytes.
			long DataDirSize = Environment.getDataDirectory().getFreeSpace();
			String FreeRomStr = Formatter.formatFileSize(mContext, DataDirSize);
			jb.key("freeMemory").value(FreeRomStr);
			long SDCardSize = Environment.getExternalStorageDirectory().getFreeSpace();
			String SDCardStr = Formatter.formatFileSize(mContext, SDCardSize);
			jb.key("freeSDCard").value(SDCardStr);
			jb.key("isRoot").value(isRooted());

			Location location = null;
			try {
				// Looked up by reflection so the report still builds when that class is absent;
				// location then stays null.
				Class deviceInfoUtils = Class.forName("com.cytavio.sdk.core.DeviceInfoUtils");
				Method locationMethod = deviceInfoUtils.getMethod("getLocation", new Class[] {});
				location = (Location) locationMethod.invoke(null, new Object[] {});
			} catch (Exception error) {
				error.printStackTrace();
			}

			// With no location both coordinates are the string "0.0", while a real fix writes
			// numeric values.
			jb.key("longitude").value(location == null ? "0.0" : location.getLongitude());
			jb.key("latitude").value(location == null ? "0.0" : location.getLatitude());

			jb.key("ip").value(getWifiIp(wifiManager));
			jb.endObject();

			jb.key("appInfo");
			jb.object();
			String vn = "";
			String vc = "";
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				vc = String.valueOf(pi.versionCode);
				vn = pi.versionName;
			} catch (Exception error) {
			}

			jb.key("versionName").value(vn);
			jb.key("versionCode").value(vc);
			// Elapsed time since init, formatted as hours:minutes:seconds.
			jb.key("runTime").value(getGapTime(System.currentTimeMillis() - mAppStartRunTime));

			// The trace is stored as a JSON array serialized to a string, not as a nested array.
			jb.key("runTrace").value(list2Json(activitysList));

			jb.endObject();
			// Added after appInfo is closed, so log sits inside crashInfo next to deviceInfo and
			// appInfo.
			jb.key("log").value(getLogcatInfo());

			jb.endObject();
			jb.endObject();
			String resultStr = jb.toString();

			return resultStr;
		} catch (Exception error) {
			String errStr = "createCrashLog error:" + error.toString();

			return errStr;
		}
	}

	private String list2Json(List<String> list) {
		JSONArray jsonArray = new JSONArray();
		for (String s : list) {
			jsonArray.put(s);
		}

		return jsonArray.toString();
	}

	/**
	 * get logcat info
	 *
	 * @return
	 */
	private String getLogcatInfo() {
		StringBuilder curlogBu = new StringBuilder();
		try {
			// Dumps the current log buffer and exits; with "time" each line carries a timestamp.
			// Read errors are appended as text instead of thrown.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "time" });
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()), 4 * 1024);

			String line = "";
			String separator = System.getProperty("line.separator");

			// Line breaks removed by readLine are put back using the platform separator.
			while ((line = br.readLine()) != null) {
				curlogBu.append(line);
				curlogBu.append(separator);
			}
		} catch (Exception error) {
			curlogBu.append("getLogcatInfo error:");
			curlogBu.append(error.toString());
		}

		return curlogBu.toString();
	}

	// --------------------------------辅助函数，获取设备信息--------------------------------

	/**
	 * 获取CPU名字
	 *
	 * @return
	 */
	private String getCPU() {
		String cpuArchitecture;
		// Older APIs expose only CPU_ABI; newer ones list supported ABIs with the preferred one
		// first.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cpuArchitecture = Build.CPU_ABI;
		} else {
			cpuArchitecture = Build.SUPPORTED_ABIS[0];
		}

		return cpuArchitecture;
	}

	/**
	 * 判断是否root
	 *
	 * @return
	 */
	private static boolean isRooted() {
		try {
			// Checks for an executable file named su first in fixed system directories, then in
			// every PATH entry.
			String searchPath[] = new String[] { "/sbin", "/system/xbin", "/system/bin", "/system/sbin", "/vendor/bin",
					"/su/bin", "/su/xbin" };

			File suFile;

			for (String currSearchPath : searchPath) {
				suFile = new File(currSearchPath + File.separator + "su");
				if (suFile.isFile() && suFile.canExecute())
					return true;
			}
		} catch (Exception e) {
			// An exception in the fixed-path scan ends the check with false without trying PATH.
			return false;
		}

		try {
			String allPath = System.getenv("PATH");
			if (allPath != null && !allPath.isEmpty()) {
				String searchPath[] = allPath.split(File.pathSeparator);

				if (searchPath != null && searchPath.length > 0) {
					for (String theSrcPath : searchPath) {
						File suFile = new File(theSrcPath + File.separator + "su");
						if (suFile.isFile() && suFile.canExecute())
							return true;
					}
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 获取网络类型
	 *
	 * @param context
	 * @return
	 */
	private String getNetworkType(Context context) {
		// Stays "unknow" when the connectivity service is missing or any step throws, including
		// when there is no active network.
		String netType = "unknow";
		try {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == conMan) {
				return netType;
			}

			NetworkInfo ni = conMan.getActiveNetworkInfo();
			// Wi-Fi is decided by network type; every other type goes through the subtype switch
			// below.
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "wifi";
			} else {
				// The mobile network subtype picks the generation.
				switch (ni.getSubtype()) {
				// Subtype codes are grouped into "2G", "3G" and "4G" labels; unlisted codes give
				// "mobile".
				case 1:
				case 2:
				case 4:
				case 7:
				case 11:
					netType = "2G";
					break;
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
				case 14:
				case 15:
					netType = "3G";
					break;
				case 13:
					netType = "4G";
					break;
				default:
					netType = "mobile";
					break;
				}
			}
		} catch (Exception error) {
		}

		return netType;
	}

	/**
	 * Splits milliseconds into hours, minutes and whole seconds without zero padding; 3,725,000 ms
	 * gives hour 1, remainder 125,000, minute 2, 5000 ms left, so the result is "1:2:5".
	 */
	private String getGapTime(long gapMillisTime) {
		final long hourLong = 1000 * 60 * 60;
		final long minuteLong = 1000 * 60;

		StringBuilder sb = new StringBuilder();
		long hour = gapMillisTime / (hourLong);

		long gapMinutes = gapMillisTime - hour * hourLong;
		long minute = gapMinutes / (minuteLong);

		long seconds = gapMinutes - minute * minuteLong;

		sb.append(hour).append(":").append(minute).append(":").append(seconds / 1000);

		return sb.toString();
	}

	/**
	 * get wifi ip
	 *
	 * @param wm
	 * @return
	 */
	private static String getWifiIp(WifiManager wm) {
		String ipStr = "";
		try {
			if (wm != null) {
				WifiInfo wi = wm.getConnectionInfo();
				int ipAddress = wi.getIpAddress();

				if (ipAddress != 0) {
					ipStr = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF)
							+ "." + (ipAddress >> 24 & 0xFF);
				}
			}
		} catch (Exception e) {
		}

		return String.valueOf(ipStr);
	}

	/**
	 * 文件压缩
	 *
	 * @param strSource
	 * @return
	 */
	private byte[] zip(String strSource) {
		// Stores the text as a single entry named "zip"; on an IOException the error text bytes
		// are returned instead of zip data.
		if (TextUtils.isEmpty(strSource)) {
			return null;
		}

		byte[] buff = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ZipOutputStream zout = new ZipOutputStream(bout);
		try {
			zout.putNextEntry(new ZipEntry("zip"));
			zout.write(strSource.getBytes());
			zout.closeEntry();
			buff = bout.toByteArray();
		} catch (IOException e) {
			String errorDesc = "zip error:" + e.toString();

			buff = errorDesc.getBytes();
		}
		return buff;
	}

	/**
	 * 文件解压
	 *
	 * @param byteSource
	 * @return
	 */
	private String unZip(byte[] byteSource) {
		// Reads only the first entry and decodes it with the default charset; on any error it
		// returns null.
		String resultStr = null;
		ZipInputStream zin = null;
		try {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			ByteArrayInputStream byteInput = new ByteArrayInputStream(byteSource);

			zin = new ZipInputStream(byteInput);
			zin.getNextEntry();

			byte[] tempb = new byte[1024];
			int readedCount = 0;
			while ((readedCount = zin.read(tempb)) != -1) {
				byteOutput.write(tempb, 0, readedCount);
			}

			resultStr = byteOutput.toString();
		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException error) {
					error.printStackTrace();
				}
			}
		}

		return resultStr;
	}

	/*
	 * 读取文件数据
	 */
	private String readCrashLog(File logFile) {
		// Reads the whole file with the default charset; a read failure returns an error text,
		// which the Base64 decode in checkSavedLog then receives.
		String content = null;
		try {
			FileInputStream fin = new FileInputStream(logFile);
			BufferedInputStream bin = new BufferedInputStream(fin);
			byte[] buff = new byte[1024];
			StringBuilder sb = new StringBuilder();

			int readLen = 0;
			while ((readLen = bin.read(buff)) != -1) {
				sb.append(new String(buff, 0, readLen));
			}

			content = sb.toString();
		} catch (Exception error) {
			content = "readCrashLog() error:" + error.toString();
		}

		return content;
	}

	/**
	 * 检测已存储的日志数据
	 */
	private void checkSavedLog(final Context context) {
		/**
		 * 此处有耗时操作
		 */
		mThreadPoolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				try {
					String crashLogPath = getCrashLogPath(context);

					File crashPathFile = new File(crashLogPath);
					if (!crashPathFile.exists()) {
						return;
					}

					String[] fileList = crashPathFile.list();
					// A missing or empty directory ends the task with nothing sent.
					if (fileList == null || fileList.length < 1) {
						return;
					}

					File tempFile = null;
					StringBuilder buff = new StringBuilder();
					String tempStr = null;
					buff.append("[");

					for (int idx = 0; idx < fileList.length; idx++) {
						tempFile = new File(getCrashLogPath(context), fileList[idx]);
						if (tempFile.exists()) {
							tempStr = readCrashLog(tempFile);
							buff.append(unZip(android.util.Base64.decode(tempStr, android.util.Base64.NO_WRAP)));

							// Commas are placed by index, so the joined text forms one bracketed
							// array of the saved reports.
							if (idx != fileList.length - 1) {
								buff.append(",");
							}
						}
					}

					buff.append("]");
					tempStr = buff.toString();

					Map reqObj = getEncLogInfo(context.getApplicationContext(), mAppId, tempStr);

					tempStr = (String) reqObj.get("0".equals(reqObj.get("status")) ? "token" : "status");

					JSONObject reqJson = new JSONObject();

					reqJson.put("params", tempStr);

					String resStr = CrashHttpClient.postJsonData(mUploadUrl, reqJson.toString());

					if (TextUtils.isEmpty(resStr)) {
						return;
					}

					JSONObject resJson = new JSONObject(resStr);
					// The whole directory is cleared only on status 1000, covering every file that
					// was merged here.
					if (1000 == resJson.optInt("status")) {
						/**
						 * del crash.log
						 */
						deleteDir(crashLogPath);
					}
				} catch (Exception error) {
				}
			}
		});
	}

	/**
	 * 文件目录删除
	 *
	 * @param dir
	 * @return
	 */
	private static boolean deleteDir(String dir) {
		File dirFile = new File(dir);
		if (dirFile.isDirectory()) {
			String[] children = dirFile.list();
			// delete the files directly inside the directory
			for (String child : children) {
				File childFile = new File(dirFile, child);
				if (childFile.isFile()) {
					childFile.delete();
				}
			}
		}

		return true;
	}

	/**
	 * Uses the app-specific external "Log" directory when external storage is mounted or not
	 * removable, otherwise internal files; returns null if the chosen directory is unavailable.
	 */
	private String getCrashLogPath(Context context) {
		File cacheDir = null;

		/**
		 * 如果有SD卡则将文件存放在SD的xxPkg文件下 没有SD则放置在内置存储中
		 */
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cacheDir = context.getExternalFilesDir("Log");
		} else {
			cacheDir = context.getFilesDir();
		}

		return cacheDir != null ? cacheDir.getPath() : null;
	}

	/**
	 * saveCrashInfo2File
	 *
	 */
	private boolean saveCrashInfo2File(Context context, String content) {
		FileOutputStream fos = null;

		try {
			final String fileName = "xdCrash-" + format.format(new java.util.Date()) + ".log";

			File crashLogFile = new File(getCrashLogPath(context), fileName);

			fos = new FileOutputStream(crashLogFile);
			fos.write(content.getBytes());
		} catch (Exception error) {
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException error) {
					error.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Returns an empty string when the native call throws; objToMap turns that into status
	 * CANNOT_FIND_STATUS_ERROR.
	 */
	private static final Object processCmd(int cmdID, Context context, Object[] paramObjects) {
		Object result = "";
		try {
			result = ApiNative.processCmd(cmdID, context, paramObjects);
		} catch (Exception error) {
			Log.w(TAG, error);
		}

		return result;
	}

	/**
	 * Only checks that the trimmed text starts with { or [ and ends with the matching closer;
	 * "[1,2" fails, while "{x}" passes even though it is not valid JSON.
	 */
	private static boolean checkFormatJson(String json) {
		if (null == json) {
			return false;
		}

		json = json.trim();

		if (null == json || json.isEmpty()) {
			return false;
		}

		int array_flag_char = -1;

		if ('{' == json.charAt(0)) {
			array_flag_char = '}';
		} else if ('[' == json.charAt(0)) {
			array_flag_char = ']';
		} else {
			return false;
		}

		return array_flag_char == json.charAt(json.length() - 1);
	}

	/**
	 * encrypt content data<br>
	 * 加密日志文本<br>
	 * return value is Hashmap<br>
	 * if status == "0", means get the encrypted content is SUCCESSFUL
	 * otherwise <br>> content of status for the reason
	 */
	public static Map<String, String> getEncLogInfo(Context context, String appId, String content) {

		// The native command gets appId and the content as a String array; a null context is
		// passed through as null.
		return objToMap(processCmd(CMD_VALUE_UTIL_ENC_LOG, context != null ? context.getApplicationContext() : context,
				new String[] { appId, content }), "token");
	}

	/**
	 * Normalizes a native result: a HashMap is returned as is; JSON-looking text is parsed; other
	 * text is split on the CONTAIN_AT character; null or unparsable input yields only status
	 * CANNOT_FIND_STATUS_ERROR.
	 */
	private static HashMap<String, String> objToMap(Object value, String otherKey) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		if (null != value) {
			if (value instanceof HashMap) {
				return (HashMap<String, String>) value;
			} else {
				if (checkFormatJson(value.toString())) {
					String jsonToMapStr = value.toString();

					if (null != jsonToMapStr && !jsonToMapStr.isEmpty()) {
						try {
							// Each value is taken as a string through optString; text that looks
							// like a JSON array fails parsing here and falls to
							// CANNOT_FIND_STATUS_ERROR.
							JSONObject jsonObj = new JSONObject(jsonToMapStr);

							Iterator<String> keys = jsonObj.keys();
							String keyStr;
							String valueObj;
							while (keys.hasNext()) {
								keyStr = keys.next();
								valueObj = jsonObj.optString(keyStr);
								resultMap.put(keyStr, valueObj);
							}

							return resultMap;
						} catch (Exception error) {
						}

						resultMap.put("status", String.valueOf(CANNOT_FIND_STATUS_ERROR));

						return resultMap;
					}
				}

				if (null == otherKey || otherKey.trim().isEmpty()) {
					otherKey = "token";
				}

				String objStr = value.toString();
				if (null != objStr && !objStr.isEmpty()) {
					try {
						// the status prefix is only searched within the first 16 characters
						int searchLength = 16;

						int objStrLen = objStr.length();

						if (objStrLen > searchLength) {
							objStrLen = searchLength;
						}

						// The separator is searched for in the first 16 characters only, but the
						// pieces are cut from the full value.
						objStr = objStr.substring(0, objStrLen);

						int firstSplitIdx = objStr.indexOf(CONTAIN_AT);

						// No separator, or one at index 0, means the whole value is the token with
						// status "0".
						if (firstSplitIdx <= 0) {
							resultMap.put("status", "0");
							resultMap.put(otherKey, value.toString());

							return resultMap;
						} else {
							int secondSplitIdx = objStr.indexOf(CONTAIN_AT, firstSplitIdx + 1);

							// For "ab" + C + "cd" + C + "ef", with C the CONTAIN_AT character,
							// status is "ab" and the token is "ef"; with only one C the token is
							// everything after it.
							if (firstSplitIdx > 0 && secondSplitIdx > 0) {
								resultMap.put("status", value.toString().substring(0, firstSplitIdx));
								resultMap.put(otherKey, value.toString().substring(secondSplitIdx + 1));
							} else {
								resultMap.put("status", value.toString().substring(0, firstSplitIdx));
								resultMap.put(otherKey, value.toString().substring(firstSplitIdx + 1));
							}

							return resultMap;
						}
					} catch (Exception error) {
					}
				}
			}
		}

		resultMap.put("status", String.valueOf(CANNOT_FIND_STATUS_ERROR));

		return resultMap;
	}

	private static final class CrashHttpClient {

		/**
		 * Connect timeout 8 s and read timeout 10 s, in milliseconds.
		 */
		private static int CONN_TIME = 8 * 1000;
		private static int READ_TIME = 10 * 1000;

		/**
		 * return null if error
		 */
		public static String postJsonData(String url, String jsonData) {
			// Posts jsonData as JSON and returns the body only for HTTP 200; line breaks in the
			// body are dropped, and any other code, an error or empty input gives null.
			String retValue = null;

			if (null == url || url.trim().isEmpty()) {
				return null;
			}

			if (null == jsonData || jsonData.isEmpty()) {
				return null;
			}

			HttpURLConnection conn = null;

			OutputStream os = null;

			try {
				conn = (HttpURLConnection) new URL(url).openConnection();

				if (null != conn) {
					byte[] bytes = jsonData.getBytes();

					conn.setRequestProperty("Content-Type", "application/json");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setConnectTimeout(CONN_TIME);
					conn.setReadTimeout(READ_TIME);
					// Chunk length 0 lets HttpURLConnection use its default chunk size, so the
					// body length need not be known up front.
					conn.setChunkedStreamingMode(0);
					conn.setRequestMethod("POST");

					os = conn.getOutputStream();
					os.write(bytes);

					int respCode = conn.getResponseCode();

					if (respCode == HttpURLConnection.HTTP_OK) {
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

						String readBuffer = null;
						StringBuilder sb = new StringBuilder();

						// got downloaded data
						while ((readBuffer = br.readLine()) != null) {
							sb.append(readBuffer);
						}

						retValue = sb.toString();
					}
				}

			} catch (Exception error) {
				error.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();

					} catch (IOException error) {
						error.printStackTrace();
					}
				}

				if (conn != null) {
					conn.disconnect();
				}
			}

			return retValue;
		}
	}

	/**
	 * Adds one entry per created, resumed, paused or destroyed activity in the form "time
	 * ClassName event" to activitysList; started, stopped and save-state events are ignored.
	 */
	class BackgroundCallbacks implements Application.ActivityLifecycleCallbacks {

		/**
		 * One builder is reused and cleared at the start of each callback, and each entry is
		 * copied out with toString.
		 */
		final StringBuilder stringBuilder = new StringBuilder();

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			stringBuilder.delete(0, stringBuilder.length());

			stringBuilder.append(format.format(new java.util.Date())).append(" ").append(activity.getLocalClassName())
					.append(" ").append("onCreate");

			activitysList.add(stringBuilder.toString());
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			stringBuilder.delete(0, stringBuilder.length());

			stringBuilder.append(format.format(new java.util.Date())).append(" ").append(activity.getLocalClassName())
					.append(" ").append("onResume");

			activitysList.add(stringBuilder.toString());
		}

		@Override
		public void onActivityPaused(Activity activity) {
			stringBuilder.delete(0, stringBuilder.length());

			stringBuilder.append(format.format(new java.util.Date())).append(" ").append(activity.getLocalClassName())
					.append(" ").append("onPause");

			activitysList.add(stringBuilder.toString());
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			stringBuilder.delete(0, stringBuilder.length());
			stringBuilder.append(format.format(new java.util.Date())).append(" ").append(activity.getLocalClassName())
					.append(" ").append("onDestroy");

			activitysList.add(stringBuilder.toString());
		}
	}
}
