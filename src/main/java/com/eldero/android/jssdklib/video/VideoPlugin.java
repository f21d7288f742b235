/*
 * Lets the web layer record or pick a video and upload it, replying through the inherited
 * mCallbackContext with a fixed-shape result object. chooseVideo runs on the UI thread and shows a
 * two-item bottom sheet: recording needs camera permission on Android 6.0 and later and uses
 * TAKE_VIDEO_CODE, while picking uses VIDEO_CODE. Both results reach onActivityResult, which
 * stores the resolved file in the file field and calls uploadVideo. uploadVideo checks
 * connectivity before upload sends the multipart request, and the server's result and videojson
 * fields decide the reply.
 */
package com.eldero.android.jssdklib.video;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.FileUploadService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.FileUtils;
import com.eldero.android.utilslibrary.NetworkUtils;
import com.eldero.android.utilslibrary.ToastUtils;
import com.eldero.android.widget.dialog.JmBottomSheetDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlugin extends BaseCordovaPlugin {
    /**
     * Shared between onActivityResult and upload; it is never reset, so a null URI leaves the
     * previously chosen file in place.
     */
    private File file;
    /**
     * onActivityResult tells the picker and the camera apart by these request codes, and neither
     * equals the permission request code 1.
     */
    public static int VIDEO_CODE = 111;
    public static int TAKE_VIDEO_CODE = 222;


    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        if(!Constant.GOT_MEDIA_PLUGIN) {
            ToastUtils.showShort("媒体资源组件未被开启");
            // With the media flag off, the action is still reported as handled, but only a toast
            // is shown and the callback gets no reply.
            return true;
        }
        if ("chooseVideo".endsWith(action)) {
            // The dialog is built on the UI thread; execute returns immediately and the result
            // comes later through mCallbackContext.
            cordova.getActivity().runOnUiThread(this::chooseVideo);
            return true;
        }
        return false;
    }

    private void chooseVideo() {
        new JmBottomSheetDialog.Builder(cordova.getActivity())
                .addItems(new String[]{"拍视频", "选取视频"})
                .setItemClickListener((item, position) -> {
                    // Position follows the order of the items array: 0 records and 1 picks.
                    switch (position) {
                        case 0: {
                            takeVideo();
                            break;
                        }
                        case 1: {
                            // 选取视频
                            chooseLocalVideo();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 拍摄视频
     */
    private void takeVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 (API 23) and later the camera permission is checked at runtime; if it
            // is missing, onRequestPermissionResult with code 1 resumes by calling intentVideo.
            if (cordova.hasPermission(permission.CAMERA)) {
                // 跳转到拍摄视频页面
                intentVideo();
            } else {
                cordova.requestPermission(this, 1, permission.CAMERA);
            }
        } else {
            intentVideo();
        }
    }

    private void chooseLocalVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Limits the picker to video MIME types; wrapping it in a chooser makes the system show
        // the app list even when a default handler is set.
        intent.setType("video/*");
        intent = Intent.createChooser(intent, null);
        cordova.startActivityForResult(this, intent, VIDEO_CODE);
    }

    /**
     * 拍摄视频
     */
    private void intentVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //MediaStore.EXTRA_VIDEO_QUALITY 视频质量 0 最低质量 1最高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //MediaStore.EXTRA_SIZE_LIMIT 指定视频最大允许的尺寸 字节数
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011);
        //MediaStore.EXTRA_DURATION_LIMIT 设置最大录制的时间 秒
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        // The recorder's result returns to onActivityResult under TAKE_VIDEO_CODE.
        cordova.startActivityForResult(this, intent, TAKE_VIDEO_CODE);
    }

    /**
     * 此方法是从activity返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A non-OK result from either source is reported as a successful reply with result
        // "cancel", so JavaScript has to check that field.
        if (resultCode == Activity.RESULT_OK) {
            // Both branches do the same work, and a RESULT_OK under any other request code sends
            // no reply; a null URI skips resolving, and uploadVideo then runs with whatever file
            // the field already holds.
            if (requestCode == VIDEO_CODE) {
                Uri uri = intent.getData();
                if (uri != null) {
                    file = FileUtils.getFileFromUri(cordova.getActivity(), uri);
                }
                uploadVideo();
            } else  if (requestCode == TAKE_VIDEO_CODE) {
                Uri uri = intent.getData();
                if (uri != null) {
                    file = FileUtils.getFileFromUri(cordova.getActivity(), uri);
                }
                uploadVideo();
            }
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("result", "cancel");
                object.put("message", "用户已取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.success(object);
        }
    }

    private void uploadVideo() {
        // 先判断当前网络连接情况
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络连接异常！");
            mCallbackContext.error("网络连接异常！");
            return;
        }
        // Connectivity is only checked beforehand; a connection lost later still ends in
        // onFailure.
        upload();
    }

    private void upload() {
        // The sign is the MD5 of timestamp, fixed salt and app id in that order, and the same
        // timestamp and app id are sent with it.
        String currentTime = String.valueOf(System.currentTimeMillis());
        String signText = currentTime + "SIGN_SALT_PLACEHOLDER" + "APP_ID_PLACEHOLDER";
        String sign = EncryptUtils.encryptMD5ToString(signText);
        FileUploadService service = RetrofitWrapper.intance.cerate(FileUploadService.class);
        Map<String, RequestBody> map = new HashMap<>();
        // Without an existing file the map is empty and the request is still sent.
        if (file != null && file.exists()) {
            // 创建RequestBody
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part name is videofile, and the key embeds the original filename: for "clip.mp4"
            // it reads videofile"; filename="clip.mp4. No extension check is made here.
            map.put("videofile\"; filename=\"" + file.getName(), requestFile);
        }
        service.upload(Constant.JSSDK_FILEUP,
                "APP_ID_PLACEHOLDER", currentTime, sign, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = response.body();
                // Null covers non-2xx responses under Retrofit, and an empty successful body
                // counts as a failure too.
                if(responseBody == null||"".equals(responseBody))  {
                    ToastUtils.showShort("视频保存到云端失败！");
                    mCallbackContext.error("视频保存到云端失败！");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseBody);
                    // A missing result field defaults to "false", which reports failure; a value
                    // other than "true" or "false" matches neither branch and sends no reply.
                    String result = object.optString("result","false");
                    String videoJson = object.optString("videojson","");
                    if ("true".equals(result)) {
                        // The reply keeps the picPath/videoPath/audioPath shape with only
                        // videoPath filled: result "true" and videojson "x" give videoPath "x"
                        // with empty picPath and audioPath.
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("result", "true");
                        dataObject.put("picPath", "");
                        dataObject.put("videoPath", videoJson);
                        dataObject.put("audioPath", "");
                        mCallbackContext.success(dataObject);
                    } else if ("false".equals(result)) {
                        ToastUtils.showShort("视频保存到云端失败！");
                        mCallbackContext.error("视频保存到云端失败！");
                    }
                } catch (JSONException e) {
                    // Non-JSON bodies end here with the same failure message.
                    e.printStackTrace();
                    mCallbackContext.error("视频保存到云端失败！");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit calls this for network errors and for exceptions while building the
                // request or handling the response.
                ToastUtils.showShort("视频保存到云端失败！");
                mCallbackContext.error("视频保存到云端失败！");
            }
        });

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Only code 1 with the first permission granted reopens the camera; a denial, an empty
        // result array or another code reports an error.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentVideo();
        } else {
            ToastUtils.showShort("您已拒绝权限，无法使用拍摄组件");
            mCallbackContext.error("您已拒绝权限，无法使用拍摄组件");
        }
    }
}
