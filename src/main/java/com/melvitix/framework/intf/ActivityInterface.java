/*
 * Declares what a host activity offers framework code: launching activities with a result
 * callback, permission checks that report through an async listener, showing or hiding a mask
 * dialog, and access to the CSIIActivity.
 */
package com.melvitix.framework.intf;

import android.content.Intent;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.permission.PermissionManager;
import com.melvitix.framework.web.CSIIActivity;

public interface ActivityInterface {

	public void startActivityForResult(Intent intent, CallBackIntent callback);

	public void setActivityResultCallback(Intent intent);

	public void checkPermission(String[] permissions,
			PermissionManager.AsynMethodListener listener, Object... objects);

	public void showMaskDialog();

	public void hideMaskDialog();

	public CSIIActivity getActivity();

}
