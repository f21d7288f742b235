package com.eldero.android.utilslibrary;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class IntentUtils {

    /** Camera intent that writes its picture into the file, through the app's FileProvider. */
    public static Intent getCameraIntent(File file) {
        // The authority is the package name plus ".fileprovider". The file must lie under a path
        // the provider declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(UtilsInit.getApp(), UtilsInit.getApp().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write the picture into the Uri and read it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
