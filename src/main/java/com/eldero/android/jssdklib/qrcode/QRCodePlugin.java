/*
 * Opens a QR code scanning screen for JavaScript's getQRCode action and returns the scanned text.
 * On Android 6.0 and later, the camera permission is checked first, and onRequestPermissionResult
 * either goes on to the scanner or reports an error. The scanner is started with request code 1,
 * and onActivityResult passes its SCAN_RESULT extra to the inherited mCallbackContext.
 */
package com.eldero.android.jssdklib.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utilslibrary.ToastUtils;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class QRCodePlugin extends BaseCordovaPlugin {

    @Override
    protected boolean execute(String act, JSONArray data) throws JSONException {
        // With the device component flag off, the action counts as handled, but the callback gets
        // no reply.
        if (!Constant.GOT_DEVICE_PLUGIN) {
            ToastUtils.showShort("设备能力组件未被开启");
            return true;
        }
        if ("getQRCode".equals(act)) {
            getQRCode();
            return true;
        }
        return false;
    }

    // 获取二维码
    private void getQRCode() {
        // Runtime permissions start at API 23; older versions grant the camera at install, so the
        // scanner opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0及以上动态申请权限
            if (cordova.hasPermission(Manifest.permission.CAMERA)) {
                intentQRCode();
            } else {
                // Request code 1 is matched in onRequestPermissionResult.
                cordova.requestPermission(this, 1, Manifest.permission.CAMERA);
            }
        } else {
            intentQRCode();
        }
    }

    // 打开二维码
    private void intentQRCode() {
        Intent intent = new Intent(cordova.getActivity(), CaptureActivity.class);
        cordova.startActivityForResult(this, intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK replies, so a cancelled scan leaves the callback unanswered.
        if (resultCode == Activity.RESULT_OK) {
            String content = intent.getStringExtra("SCAN_RESULT");
            mCallbackContext.success(content);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty result array, which comes from an interrupted request, falls to the error
        // branch just as a denial does.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentQRCode();
        } else {
            ToastUtils.showShort("无法获取权限");
            mCallbackContext.error("无法获取权限");
        }
    }

}
