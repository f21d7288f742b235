package com.eldero.android.utilslibrary;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A readable file for a picker or camera Uri: file:// gives its path; content:// is copied
     * into the cache under its display name.
     */
    public static File getFileFromUri(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = null;
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // When the provider gives no display name, the last path segment is used instead.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(activity.getCacheDir(), "uri_files");
        dir.mkdirs();
        // getName keeps only the last part of the name, so the copy lands directly in uri_files. A
        // second file with the same name overwrites the first.
        File out = new File(dir, new File(name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Returns null when the provider gives no stream or the copy throws.
            return in != null && copy(in, out) ? out : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        File dest = new File(destPath);
        // Missing parent folders are created before the copy.
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath)) {
            return copy(in, dest);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long getFileLength(File file) {
        // Returns -1 for null, a folder, or a missing file.
        return file == null || !file.isFile() ? -1 : file.length();
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // The copy returns true whenever it finishes; failures come out as IOException instead.
        return true;
    }
}
