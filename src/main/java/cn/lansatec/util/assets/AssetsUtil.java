package cn.lansatec.util.assets;

import android.content.Context;

import cn.lansatec.util.LoggerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {

    /**
     * 把 assets 下的 assetDir 目录复制到 destDir + assetDir
     */
    public static void copyAsset(Context context, String assetDir, String destDir) {
        try {
            String[] names = context.getAssets().list(assetDir);
            // An asset file lists no children, so a null or empty list is treated as a single file
            // to copy.
            if (names == null || names.length == 0) {
                copyFile(context, assetDir, new File(destDir, assetDir));
                return;
            }
            for (String name : names) {
                // Each child keeps its full relative path, so destDir mirrors the asset tree.
                copyAsset(context, assetDir + "/" + name, destDir);
            }
        } catch (IOException e) {
            // An error is logged and ends only this entry. Siblings copied by the caller's loop
            // still go ahead.
            LoggerUtil.e("AssetsUtil.copyAsset: " + assetDir + " " + e);
        }
    }

    private static void copyFile(Context context, String asset, File dest) throws IOException {
        // Parent directories are created first. An existing file at dest is overwritten.
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
