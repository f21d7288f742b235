/*
 * Bridges six JavaScript photo actions to PhotoUtil. Each public method logs and returns early
 * when the entity's activity or activity interface is null. Otherwise it asks the activity
 * interface to check the shared storage and camera permission set. From the listener's
 * executeMethod it calls one of three PhotoUtil methods (capture, takePictureCamera or
 * takePictureStorage), passing a boolean that is true in the Crop-named methods and false in the
 * others. The string PhotoUtil reports goes straight to the entity's JavaScript callback, and the
 * constant permission list is the only state kept between calls.
 */
package com.melvitix.framework.plugins;

import android.Manifest;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.permission.PermissionManager;
import com.melvitix.framework.util.PhotoUtil;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.web.CSIIPlugin;

import java.util.ArrayList;

/**
 * <p>Title: CPImage.java</p>
 * <p>Description: 图像拍摄功能</p>
 */
public class CPImage extends CSIIPlugin {

    private static final String TAG = "CPImage";
    /**
     * Permission set requested before every capture; all six methods pass this same array, so
     * adding a permission here affects each of them.
     */
    private String[] pers = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Runs PhotoUtil.capture with the flag false; JavaScript gets its answer later, through the
     * callback, not from this method's return.
     */
    public void CapturePhoto(final PluginEntity entity) {

        final ActivityInterface actInterface = entity.getActInterface();

        // Both the activity and its interface must be present, because the permission check runs
        // on the interface and PhotoUtil receives the whole entity; if either is null the call
        // ends with only a log line.
        if(entity.getActivity() == null || entity.getActInterface() == null){

            WebLog.e(TAG, "Activity或ActivityInterface为空，流程终止！");
            return ;
        }else{

            //申请权限需要的权限
            actInterface.checkPermission(pers, new PermissionManager.AsynMethodListener() {
                // Capture begins only from executeMethod, the listener branch paired with
                // onDenied, so it waits until checkPermission invokes this branch.
                @Override
                public void executeMethod(Object... o) {

                    // The result string is forwarded unchanged, so its format is whatever
                    // PhotoUtil produces.
                    PhotoUtil.getInstance().capture(entity,false, new CallBackString() {
                        @Override
                        public void onResult(String result) {
                            //回调js方法
                            entity.getCallback().callback(result);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> list) {

                }
            });

        }

    }

    /**
     * Same flow as CapturePhoto, but through PhotoUtil.takePictureCamera with the flag false.
     */
    public void CapturePhotoCamera(final PluginEntity entity){
        final ActivityInterface actInterface = entity.getActInterface();

        if(entity.getActivity() == null || entity.getActInterface() == null){

            WebLog.e(TAG, "Activity或ActivityInterface为空，流程终止！");
            return ;
        }else{
            //申请权限需要的权限
            actInterface.checkPermission(pers, new PermissionManager.AsynMethodListener() {
                @Override
                public void executeMethod(Object... o) {
                    // The flag is false here and true in CapturePhotoCropCamera; that is the only
                    // difference between the two camera methods.
                    PhotoUtil.getInstance().takePictureCamera(entity,false, new CallBackString() {
                        @Override
                        public void onResult(String result) {
                            //回调js方法
                            entity.getCallback().callback(result);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> list) {

                }
            });
        }

    }

    /**
     * Same flow as CapturePhoto, calling capture with the flag set to true.
     */
    public void CapturePhotoCrop(final PluginEntity entity){
        final ActivityInterface actInterface = entity.getActInterface();

        if(entity.getActivity() == null || entity.getActInterface() == null){

            WebLog.e(TAG, "Activity或ActivityInterface为空，流程终止！");
            return ;
        }else{
            //申请权限需要的权限
            actInterface.checkPermission(pers, new PermissionManager.AsynMethodListener() {
                @Override
                public void executeMethod(Object... o) {
                    PhotoUtil.getInstance().capture(entity,true, new CallBackString() {
                        @Override
                        public void onResult(String result) {
                            //回调js方法
                            entity.getCallback().callback(result);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> list) {

                }
            });

        }
    }

    /**
     * Camera counterpart with the flag true: permission check, then takePictureCamera, then the
     * JavaScript callback.
     */
    public void CapturePhotoCropCamera(final PluginEntity entity){

        final ActivityInterface actInterface = entity.getActInterface();

        if(entity.getActivity() == null || entity.getActInterface() == null){

            WebLog.e(TAG, "Activity或ActivityInterface为空，流程终止！");
            return ;
        }else{
            //申请权限需要的权限
            actInterface.checkPermission(pers, new PermissionManager.AsynMethodListener() {
                @Override
                public void executeMethod(Object... o) {
                    PhotoUtil.getInstance().takePictureCamera(entity,true, new CallBackString() {
                        @Override
                        public void onResult(String result) {
                            //回调js方法
                            entity.getCallback().callback(result);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> list) {

                }
            });

        }
    }

    /**
     * Storage path with the flag true; CapturePhotoStorage and this method differ only in that
     * boolean.
     */
    public void CapturePhotoCropStorage(final PluginEntity entity){

        final ActivityInterface actInterface = entity.getActInterface();

        if(entity.getActivity() == null || entity.getActInterface() == null){

            WebLog.e(TAG, "Activity或ActivityInterface为空，流程终止！");
            return ;
        }else{
            //申请权限需要的权限
            actInterface.checkPermission(pers, new PermissionManager.AsynMethodListener() {
                @Override
                public void executeMethod(Object... o) {
                    PhotoUtil.getInstance().takePictureStorage(entity,true, new CallBackString() {
                        @Override
                        public void onResult(String result) {
                            //回调js方法
                            entity.getCallback().callback(result);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> list) {

                }
            });

        }
    }

    /**
     * Storage path with the flag false, otherwise identical to CapturePhotoCropStorage.
     */
    public void CapturePhotoStorage(final PluginEntity entity){

        final ActivityInterface actInterface = entity.getActInterface();

        if(entity.getActivity() == null || entity.getActInterface() == null){

            WebLog.e(TAG, "Activity或ActivityInterface为空，流程终止！");
            return ;
        }else{
            //申请权限需要的权限
            actInterface.checkPermission(pers, new PermissionManager.AsynMethodListener() {
                @Override
                public void executeMethod(Object... o) {
                    // As in every method here, the boolean passed to PhotoUtil is the only switch
                    // this plugin controls; the permission list and callback wiring stay the same.
                    PhotoUtil.getInstance().takePictureStorage(entity,false, new CallBackString() {
                        @Override
                        public void onResult(String result) {
                            //回调js方法
                            entity.getCallback().callback(result);
                        }
                    });
                }

                @Override
                public void onDenied(ArrayList<String> list) {

                }
            });


        }
    }
}
