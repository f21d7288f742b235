package com.melvitix.framework.web;

import android.app.Dialog;
import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.permission.ContextWrap;
import com.melvitix.framework.permission.PermissionManager;

/**
 * 插件容器Activity：结果回调、权限申请与遮罩对话框。
 */
public abstract class CSIIActivity extends FragmentActivity implements ActivityInterface {

    /**
     * This maps request codes to pending callbacks. Each entry is removed when its result arrives.
     */
    private final SparseArray<CallBackIntent> resultCallbacks = new SparseArray<CallBackIntent>();
    private int nextRequestCode = 0x100;
    private Dialog maskDialog;

    @Override
    public void startActivityForResult(Intent intent, CallBackIntent callback) {
        // FragmentActivity accepts only the lower 16 bits of a request code. After 0xffff the
        // codes wrap to 0, and a code still pending then has its callback replaced.
        int requestCode = nextRequestCode++ & 0xffff;
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
        CallBackIntent callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // Each callback runs at most once. Results whose code has no callback are ignored
            // here.
            resultCallbacks.remove(requestCode);
            callback.onResult(data);
        }
    }

    @Override
    public void setActivityResultCallback(Intent intent) {
        setResult(RESULT_OK, intent);
    }

    @Override
    public void checkPermission(String[] permissions, PermissionManager.AsynMethodListener listener, Object... objects) {
        PermissionManager.getInstance().checkPermission(ContextWrap.of(this), permissions, listener, objects);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().handlePermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void setMaskDialog(Dialog dialog) {
        this.maskDialog = dialog;
    }

    @Override
    public void showMaskDialog() {
        // Showing a dialog on a finishing activity fails, so it is skipped then.
        if (maskDialog != null && !maskDialog.isShowing() && !isFinishing()) {
            maskDialog.show();
        }
    }

    @Override
    public void hideMaskDialog() {
        if (maskDialog != null && maskDialog.isShowing()) {
            maskDialog.dismiss();
        }
    }

    @Override
    public CSIIActivity getActivity() {
        return this;
    }
}
