package com.eldero.android.widget.choose_image.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** An empty file for the camera to write into (cache/image/, shared through the FileProvider). */
    public static File createTmpFile(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "image");
        // mkdirs returns false when the directory already exists, so that case is tested first.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Each call makes a new file with a unique name.
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
