/*
 * Returns the phone identifier from PhoneUtils to the script's getUUID call. From Android 6.0 (M)
 * on, phone-state access is a runtime permission, so the code first checks READ_PHONE_STATE. If
 * the permission is missing, it requests it and answers later in onRequestPermissionResult; older
 * versions answer at once.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utilslibrary.PhoneUtils;
import com.eldero.android.utilslibrary.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UUIDPlugin extends BaseCordovaPlugin {
	
	@Override
	protected boolean execute(String action, JSONArray args) {
		// When the device component is off, a toast shows and the call reports itself handled
		// without ever answering the script.
		if(!Constant.GOT_DEVICE_PLUGIN){
			ToastUtils.showShort("设备能力组件未被开启");
			return true;
		}
		if ("getUUID".equals(action)) {
			getPhoneIMEI();
			return true;
		}
		// Returning false reports to Cordova that this plugin does not handle the action.
		return false;
	}
	
	private void getPhoneIMEI(){
		//依据手机系统版本，判断是否需要获取权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if (cordova.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
				mCallbackContext.success(PhoneUtils.getPhoneIMEI());
			}else {
				// Request code 1 is matched in onRequestPermissionResult, which sends either the
				// identifier or an error.
				cordova.requestPermission(this, 1, Manifest.permission.READ_PHONE_STATE);
			}
		}else{
			mCallbackContext.success(PhoneUtils.getPhoneIMEI());
		}
	}
	
	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
		super.onRequestPermissionResult(requestCode, permissions, grantResults);
		// On a grant the value is returned here because the original call ended after requesting
		// permission; a denial answers it with an error.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mCallbackContext.success(PhoneUtils.getPhoneIMEI());
		}else {
			ToastUtils.showShort("无法获取权限");
			mCallbackContext.error("无法获取权限");
		}
	}
}
