/*
 * Keeps password-protected zip archives of web resources in a local cache directory and serves
 * single entries from them by URL. updateWebCache writes an archive, then records its entry paths
 * in SqlFilePathUtil and its name, length, MD5, password and version in SqlFileInfoUtil.
 * getCacheFile goes back through those two tables, from URL path to archive name to password,
 * before reading the entry. initWebCache checks the stored records against the files on disk, and
 * getCacheFileList fills validInfos from it lazily. clearAllCache removes each recorded archive
 * along with its rows in both tables.
 */
package com.melvitix.framework.manager;

import android.content.Context;

import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.cache.CacheUtil;
import com.melvitix.framework.cache.SqlFileInfoUtil;
import com.melvitix.framework.cache.SqlFilePathUtil;
import com.melvitix.framework.entity.CacheFileInfo;
import com.melvitix.framework.util.MD5Util;
import com.melvitix.framework.util.WebLog;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {

    private static final String TAG = "CacheManager";
    private static CacheManager cacheManager;
    /**
     * Static lock shared by every instance; getCacheFile reads an archive only while holding it,
     * so concurrent lookups run one after another.
     */
    static final Object syn = new Object();
    /**
     * Infos for the files CacheUtil finds on disk, replaced on each initWebCache call; stored
     * versions are copied onto matching entries.
     */
    private List<CacheFileInfo> infos;
    /**
     * Stored records that passed the name, length and MD5 checks; initWebCache appends to it
     * without clearing it first.
     */
    private List<CacheFileInfo> validInfos;

    public CacheManager() {
        this.infos = new ArrayList<CacheFileInfo>();
        this.validInfos = new ArrayList<CacheFileInfo>();
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static CacheManager getInstance() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    /**
     * Works from the info table, not the directory: each listed archive is deleted if present and
     * its rows are dropped from both tables, while files on disk with no record stay.
     */
    public void clearAllCache(Context context) {

        List<CacheFileInfo> cacheFiles = SqlFileInfoUtil.getInstance(context).query();

        for (CacheFileInfo info : cacheFiles) {
            File fileTemp = new File(CacheUtil.getInstance().getCachePath(context)
                    + "/" + info.getFileName());

            if (fileTemp.exists()) {
                fileTemp.delete();
            }

            SqlFileInfoUtil.getInstance(context).delete(info.getFileName());

            SqlFilePathUtil.getInstance(context).delete(info.getFileName());
        }

    }

    /**
     * Resolves a URL to a cached entry: a URL path such as /app/index.html becomes app/index.html,
     * the path table names the zip that holds it, and the info table supplies that zip's password.
     * Returns null when the path is unmapped or the zip has no record.
     */
    public InputStream getCacheFile(Context context, String url) {
        synchronized (syn) {
            try {
                URI mUrl = new URI(url);
                String filePath = "";
                // path inside the zip is the URL path without its leading slash
                if (mUrl.getPath() != null && mUrl.getPath().length() > 0
                        && mUrl.getPath().indexOf("/") == 0) {
                    filePath = mUrl.getPath().substring(1,
                            mUrl.getPath().length());
                }
                WebLog.d(TAG, "getNativeCacheFile:filePath-----" + filePath);

                // A URL with no path leaves filePath empty, and the lookup is still made with that
                // empty path.
                String zipName = SqlFilePathUtil.getInstance(context).query(filePath);
                WebLog.d(TAG, "getNativeCacheFile:zipName:" + zipName);
                if (zipName != null && (!"".equals(zipName))) {

                    File zipFile = new File(CacheUtil.getInstance().getCachePath(context) + "/"
                            + zipName);
                    CacheFileInfo info = SqlFileInfoUtil.getInstance(context).query(zipName);
                    // An archive mapped in the path table but absent from the info table has no
                    // password to open it with, so nothing is returned.
                    if (info == null) {
                        return null;
                    }
                    return CacheUtil.getInstance().getFileOfZip(zipFile.getAbsolutePath(), info.getFilePassword(),
                            filePath);
                }
                return null;

            } catch (URISyntaxException e) {
                // A malformed URL or a failed zip read is only logged and ends in the null below.
                WebLog.e(TAG, e.getMessage());
            } catch (ZipException e) {
                WebLog.e(TAG, e.getMessage());
            }
        }
        return null;
    }

    /**
     * Validation runs only while the valid list is empty, so if every record failed, the check is
     * repeated on each call.
     */
    public List<CacheFileInfo> getCacheFileList(Context context) {
        if (validInfos == null || validInfos.size() == 0) {
            initWebCache(context);
        }
        return validInfos;
    }

    /**
     * Creates the cache directory if it is absent and lists its files. Each stored record is then
     * matched by file name, and its length and MD5 are compared with the file found on disk. A
     * record counts as right only when all three match, and only right records are added to
     * validInfos.
     */
    public void initWebCache(Context context) {
        if (!CacheUtil.getInstance().hasNativeCache(context)) {
            CacheUtil.getInstance().CreateNewCacheDir(context);
            LogUtil.d(TAG, "缓存目录不存在，文件创建：" + CacheUtil.getInstance().hasNativeCache(context));
        }

        infos = CacheUtil.getInstance().getCacheFileInfos(context);

        List<CacheFileInfo> fileInfos = SqlFileInfoUtil.getInstance(context)
                .query();
        for (CacheFileInfo fileInfo : fileInfos) {
            WebLog.d(TAG, "缓存本地信息" + "--name：" + fileInfo.getFileName()
                    + "--length:" + fileInfo.getFileLenth() + "--MD5:"
                    + fileInfo.getFileMD5());
            boolean isExists = false;
            boolean isSizeRight = false;
            boolean isMD5Right = false;
            boolean isRight = false;
            // Length and MD5 are compared as strings. The MD5 is checked only after the length
            // matches, and the stored version is copied onto the on-disk info whenever the names
            // match, even when a later check fails.
            for (int i = 0; i < infos.size(); i++) {
                if (fileInfo.getFileName().equals(infos.get(i).getFileName())) {
                    infos.get(i).setFileVersion(fileInfo.getFileVersion());
                    isExists = true;
                    if (fileInfo.getFileLenth().equals(
                            infos.get(i).getFileLenth())) {
                        isSizeRight = true;
                        if (fileInfo.getFileMD5().equals(
                                infos.get(i).getFileMD5())) {
                            isMD5Right = true;
                            isRight = true;
                        }
                    }
                }
            }

            // Each check is logged on its own; size and MD5 failures are reported only for files
            // that exist, so a missing file gives one error rather than three.
            if (!isExists) {
                WebLog.e(TAG, "缓存文件被篡改,原因：缓存文件丢失，缓存文件名：-----"
                        + fileInfo.getFileName());
            } else {
                WebLog.d(TAG, "缓存文件存在，缓存文件名：-----" + fileInfo.getFileName());
            }

            if (!isSizeRight) {
                if (isExists) {
                    WebLog.e(TAG, "缓存文件被篡改,原因：缓存文件大小不一致，缓存文件名：-----"
                            + fileInfo.getFileName());
                }
            } else {
                WebLog.d(TAG, "缓存文件大小一致，缓存文件名：-----"
                        + fileInfo.getFileName());
            }

            if (!isMD5Right) {
                if (isExists) {
                    WebLog.e(TAG, "缓存文件被篡改,原因：缓存文件MD5特征值不一致，缓存文件名：-----"
                            + fileInfo.getFileName());
                }
            } else {
                WebLog.d(TAG, "缓存文件MD5值一致，缓存文件名：-----"
                        + fileInfo.getFileName());
            }

            // Every failed record also gets a summary error and stays out of validInfos.
            if (!isRight) {
                WebLog.e(TAG,
                        "缓存文件信息不一致，文件名：------" + fileInfo.getFileName());
            } else {
                validInfos.add(fileInfo);
            }
        }

    }

    /**
     * Writes the stream into the cache directory under zipName. A name with no ".zip" anywhere
     * gets the suffix: "res" becomes "res.zip", while "res.zip.bak" is kept as it is. It then
     * reads the archive's entry paths with zipPSW and records them and a new CacheFileInfo under
     * that name.
     */
    public void updateWebCache(Context context, String zipName, String zipPSW, String version, InputStream inputStream) {
        if (!CacheUtil.getInstance().hasNativeCache(context)) {
            CacheUtil.getInstance().CreateNewCacheDir(context);
            LogUtil.d(TAG, "缓存目录不存在，文件创建：" + CacheUtil.getInstance().hasNativeCache(context));
        }

        if (!zipName.contains(".zip")) {
            zipName = zipName + ".zip";
        }

        File fileTemp = new File(CacheUtil.getInstance().getCachePath(context) + "/" + zipName);

        // The archive must be on disk before its entries are listed and its length and MD5
        // computed below.
        CacheUtil.getInstance().UpdateCacheFile(fileTemp, inputStream);
        List<String> filePathArray = new ArrayList<String>();
        // If listing the entries throws a ZipException, neither table is updated, although the
        // file has already been written.
        try {
            filePathArray = CacheUtil.getInstance().getFilePathList(fileTemp, zipPSW);

            // The entry-path mapping is written before the info record, and both use the
            // application context.
            SqlFilePathUtil.getInstance(context.getApplicationContext()).update(filePathArray, zipName);
            SqlFileInfoUtil.getInstance(context.getApplicationContext()).update(getCacheFileInfo(zipName, fileTemp, zipPSW, version), zipName);
        } catch (ZipException e) {
            WebLog.e(context, e.getMessage());
        }

    }

    /**
     * Builds the record stored for an archive: the length as a decimal string, and the MD5 from
     * MD5Util, or from CacheUtil's own MD5 routine if reading the file throws an IOException.
     */
    private CacheFileInfo getCacheFileInfo(String name, File fileTemp,
                                           String passWord, String version) {

        CacheFileInfo cacheFileInfo = new CacheFileInfo();
        cacheFileInfo.setFileName(name);
        cacheFileInfo.setFileLenth(fileTemp.length() + "");
        cacheFileInfo.setFilePassword(passWord);
        try {
            cacheFileInfo.setFileMD5(MD5Util.getFileMD5String(fileTemp));
        } catch (IOException e) {
            LogUtil.e(TAG, e.toString());
            cacheFileInfo.setFileMD5(CacheUtil.getInstance().getFileMD5(fileTemp));
        }
        cacheFileInfo.setFileVersion(version);
        // The password is masked in this log line, and the remaining fields are logged as stored.
        WebLog.d(TAG, "缓存文件基本信息" + "-name：" + cacheFileInfo.getFileName()
                + "---password:******" + "--version:" + version
                + "--length:" + cacheFileInfo.getFileLenth() + "--MD5:"
                + cacheFileInfo.getFileMD5());
        return cacheFileInfo;

    }

}
