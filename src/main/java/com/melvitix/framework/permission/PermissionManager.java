/*
 * Runs a caller's action behind Android runtime permissions. checkPermission gathers the
 * permissions not yet granted and either runs the listener at once or stores its MethodParams
 * under a fresh request code and asks the fragment or activity for the permissions.
 * handlePermissionsResult must later be given that same code: it looks the entry up in methods and
 * calls onDenied or executeMethod. One lazily created instance carries the code counter and the
 * map between the two calls.
 */
package com.melvitix.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionManager {
    private static PermissionManager pManager;
    /**
     * Incremented before each request that reaches the runtime check, so the first code used is
     * 116 and each pending request has its own key in methods.
     */
    public int requestCode = 115;

    public HashMap<Integer,MethodParams> methods=new HashMap<Integer,MethodParams>();

    public static PermissionManager getInstance() {
        if (pManager == null) {
            pManager = new PermissionManager();
        }
        return pManager;
    }

    public void checkPermission(ContextWrap contextWrap, String[] permissions, AsynMethodListener listener,Object... objects) {
        // Below API 23 permissions are granted at install time, so the listener runs at once and
        // no request code is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.executeMethod(objects);
            return;
        }
        requestCode++;
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Only denied permissions are collected, so ones already granted are not asked again.
            if (ContextCompat.checkSelfPermission(contextWrap.getActivity(),permission) == PackageManager.PERMISSION_DENIED) {
                mPermissionList.add(permission);
            }
            // This check is separate from the denied check, so the hint toast can appear for any
            // permission in the list.
            if (ActivityCompat.shouldShowRequestPermissionRationale(contextWrap.getActivity(), permission)) {
                Toast.makeText(contextWrap.getActivity(), "Need " + permission + " permission.", Toast.LENGTH_SHORT).show();
            }
        }
        if (mPermissionList.size() > 0) {
            MethodParams methodParams = new MethodParams();
            methodParams.setListener(listener);
            methodParams.setObjects(objects);
            // Stored before the request is sent, so the result handler can find the listener by
            // code.
            methods.put(requestCode, methodParams);
            // A fragment, when set, makes the request itself, so the result goes to the fragment's
            // callback instead of the activity's.
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), requestCode);
            } else {
                ActivityCompat.requestPermissions(contextWrap.getActivity(), mPermissionList.toArray(new String[mPermissionList.size()]), requestCode);
            }
        } else {
            listener.executeMethod(objects);
        }
    }

    public void handlePermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        // permissions and grantResults are parallel arrays: index i of one matches index i of the
        // other.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // Empty results mean the request was cancelled, e.g. the dialog was dismissed.
        if(deniedPermissions.size()>0 || grantResults.length == 0){
            // The code must be one that checkPermission stored; on cancellation the denied list
            // passed on is empty.
            MethodParams methodParams=methods.get(requestCode);
            if(methodParams.getListener()!=null)
                methodParams.getListener().onDenied(deniedPermissions);
        }else{
            MethodParams methodParams=methods.get(requestCode);
            if(methodParams.getListener()!=null) {
                methodParams.getListener().executeMethod(methodParams.getObjects());
            }
        }
    }

    /**
     * executeMethod receives the varargs given to checkPermission; onDenied receives the
     * permissions the user refused.
     */
    public interface AsynMethodListener {
        void executeMethod(Object... objects);
        void onDenied(ArrayList<String> deniedPermissions);
    }
}
