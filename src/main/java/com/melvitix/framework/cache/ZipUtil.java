/*
 * Reads entries from password-protected zip archives through zip4j and turns streams into byte
 * arrays. zipPassword opens an archive by path, keeps the ZipFile in a shared static map for later
 * calls, applies the password and returns a stream for the matching non-directory entry. getByte
 * can then drain that stream into memory. getFilePathList lists the non-directory entry names of
 * an encrypted archive, and both readers give an empty list or null for unencrypted ones.
 */
package com.melvitix.framework.cache;

import com.melvitix.framework.util.WebLog;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZipUtil {
    public static final String TAG = "WebBridge-cache_ZipUtil";

    /**
     * Caches opened ZipFile objects by the exact path string passed to zipPassword; entries are
     * added on first use and reused later, and this class never removes them.
     */
    private static Map<String, ZipFile> zipFiles = new HashMap<String, ZipFile>();

    /**
     * InputStream转byte数组
     */
    public static byte[] getByte(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        byte[] byteData = null;
        // Bytes are copied one at a time into an in-memory buffer until read returns -1; inStream
        // itself is left open for the caller to close.
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        int ch;
        try {
            while ((ch = inStream.read()) != -1) {
                bops.write(ch);
            }
            byteData = bops.toByteArray();
            bops.close();
        } catch (IOException e1) {
            // On IOException byteData is still null, so the caller gets null, the same as for a
            // null stream.
            e1.printStackTrace();
        }

        return byteData;
    }

    /**
     * 获得加密zip包中所有非目录条目的文件名
     * @param zipfile 输入的zip文件
     * @param password zip包的密码
     * @return 文件名列表
     */
    public static List<String> getFilePathList(File zipfile, String password) throws ZipException {
        List<String> filenames = new ArrayList<String>();
        try {
            ZipFile zipFile = new ZipFile(zipfile);
            try {
                // Set before any header is read so that entry names are decoded as GBK.
                zipFile.setFileNameCharset("GBK");
                // An invalid archive is only logged; execution continues and later zip4j calls may
                // throw.
                if (!zipFile.isValidZipFile()) {
                    WebLog.e(TAG, "zipfile:----压缩文件不合法,可能被损坏.");
                }
                // Unencrypted archives skip the listing, so the result is an empty list rather
                // than their entry names.
                if (zipFile.isEncrypted()) {
                    WebLog.d(TAG, "zip输入密码");
                    zipFile.setPassword(password.toCharArray());
                    WebLog.d(TAG, "获取文件头信息");
                    List headerList = zipFile.getFileHeaders();
                    WebLog.d(TAG, "获取文件头信息完成");
                    for (Object aHeaderList : headerList) {
                        FileHeader fileHeader = (FileHeader) aHeaderList;
                        if (!fileHeader.isDirectory()) {
                            filenames.add(fileHeader.getFileName());
                        }
                    }
                    WebLog.d(TAG, "结束遍历");
                } else {
                    WebLog.e(TAG, "文件未加密");
                }
            } catch (ZipException e) {
                WebLog.e(TAG, "文件解密失败！");
                WebLog.e(TAG, "错误原因：" + e.getMessage());
                throw new ZipException("错误原因：" + e.getMessage());
            }
        } catch (Throwable t) {
            // Rethrows any failure, including the ZipException built above, unchanged.
            throw sneakyThrow(t);
        }
        return filenames;
    }

    private void setFileToZip(File inputFile) {
        try {
            ZipFile zipFile = new ZipFile(inputFile);
            zipFile.setFileNameCharset("GBK");

            if (zipFile.isEncrypted()) {
                zipFile.setPassword("111111".toCharArray());
            }

            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            zipFile.addFiles(new ArrayList<File>(), parameters);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    public static InputStream zipPassword(String zipPath, String password, String fileName) throws ZipException {
        ZipFile zipFile;
        // The cached instance is reused, but the charset and password are set again below on every
        // call, so a later call with another password replaces the earlier one.
        if (zipFiles.containsKey(zipPath) && zipFiles.get(zipPath) != null) {
            zipFile = zipFiles.get(zipPath);
        } else {
            zipFile = new ZipFile(zipPath);
            zipFiles.put(zipPath, zipFile);
        }
        try {
            zipFile.setFileNameCharset("GBK");
            if (!zipFile.isValidZipFile()) {
                WebLog.e(TAG, "zipfile:----压缩文件不合法,可能被损坏.");
            }
            if (zipFile.isEncrypted()) {
                WebLog.d(TAG, "zip输入密码");
                zipFile.setPassword(password.toCharArray());
                WebLog.d(TAG, "获取文件头信息");
                List<FileHeader> fileHeaders = zipFile.getFileHeaders();
                WebLog.d(TAG, "获取文件头信息完成");
                WebLog.d(TAG, "开始遍历----" + fileName);
                for (FileHeader fileHeader : fileHeaders) {
                    // The match is exact and case-sensitive against the full stored entry path:
                    // "index.html" does not match an entry stored as "www/index.html".
                    if (!fileHeader.isDirectory() && fileName.equals(fileHeader.getFileName())) {
                        WebLog.d(TAG, "锁定资源--文件头:----" + fileHeader.getFileName());
                        // Returns on the first match; the stream comes from the cached ZipFile,
                        // and closing it (for example after getByte) is up to the caller.
                        return zipFile.getInputStream(fileHeader);
                    }

                }
                WebLog.d(TAG, "结束遍历，未发现该资源！");

            } else {
                WebLog.e(TAG, "文件未加密");
            }
        } catch (ZipException e) {
            WebLog.e(TAG, "文件解密失败！");
            WebLog.e(TAG, "错误原因：" + e.getMessage());
        }
        return null;
    }

    public void UnZip(ZipFile zipFile, String targetFile) {
        try {
            // Extracts every entry into the targetFile directory; errors are printed, not
            // rethrown.
            zipFile.extractAll(targetFile);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
