package com.qualenex.directbank;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualenex.directbank.ui.NetworkClient;

import app.activity.ActivityManager2;

import java.util.Map;

/**
 * Base of the bank screens. Each screen is registered with ActivityManager2, so the page params handed to
 * openPageWithData are the current params of the screen it opens.
 */
public class BaseFragmentActivity extends AppCompatActivity {
    protected Activity activity = this;
    /** Key of the password cipher, set by requestTimeStamp. */
    protected String pwdKey;
    protected NetworkClient httpClient = new NetworkClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so ActivityManager2 knows each screen only
        // while it lives.
        ActivityManager2.add(this);
        requestTimeStamp();
    }

    @Override
    protected void onDestroy() {
        ActivityManager2.remove(this);
        super.onDestroy();
    }

    public void setTitleBar(String title, int flag) {
        // flag is ignored here.
        setTitle(title);
    }

    public void openPage(Class<?> cls) {
        // The current screen's params are passed on unchanged to the next screen.
        openPageWithData(cls, ActivityManager2.getCurrentParams());
    }

    public void openPageWithData(Class<?> cls, Map<String, Object> data) {
        // Params are set before startActivity so that the new screen finds them as its current
        // params.
        ActivityManager2.setNextParams(data);
        startActivity(new Intent(this, cls));
    }

    /** Takes the current time as the key of the password cipher. */
    public String requestTimeStamp() {
        // Epoch milliseconds as text; each call replaces the previous key.
        pwdKey = String.valueOf(System.currentTimeMillis());
        return pwdKey;
    }

    /** Called when every permission of a request was granted. */
    protected void handlePermissionGranted(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        handlePermissionGranted(requestCode);
    }
}
