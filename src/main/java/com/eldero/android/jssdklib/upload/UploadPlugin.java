/*
 * Lets the web layer pick any openable file and upload it as multipart data to a signed endpoint,
 * answering through the inherited mCallbackContext. The onSubmit action moves to the UI thread,
 * checks storage permission on Android 6.0 and later, and then opens a content picker. The picker
 * result arrives in onActivityResult, which resolves the URI into the file field and calls
 * uploadFile. If permission has to be asked for, onRequestPermissionResult resumes the same path.
 * A successful upload returns the server's JSON body, a cancelled picker returns a success object
 * with result "cancel", and other failures return error strings.
 */
package com.eldero.android.jssdklib.upload;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.FileUploadService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.FileUtils;
import com.eldero.android.utilslibrary.JLog;
import com.eldero.android.utilslibrary.ToastUtils;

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

public class UploadPlugin extends BaseCordovaPlugin {
    /**
     * Set from the picker result and read by uploadFile; it is never cleared, so it holds the last
     * resolved file across calls.
     */
    private File file;

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        if(!Constant.GOT_MEDIA_PLUGIN) {
            ToastUtils.showShort("媒体资源组件未被开启");
            // The toast is the only feedback here; returning false reports the action as not
            // handled.
            return false;
        }
        if ("onSubmit".equals(action)) {
            // The permission check and the picker start on the UI thread; execute returns true at
            // once and the result is delivered later through mCallbackContext.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chooseFile();
                }
            });
            return true;
        }
        return false;
    }

    private void chooseFile() {
        // Runtime permission checks apply only from Android 6.0 (API 23); earlier versions grant
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cordova.hasPermission(permission.WRITE_EXTERNAL_STORAGE)) {
                intentSelectFile();
            } else {
                // Request code 1 here is matched in onRequestPermissionResult, which is a separate
                // channel from the activity request code 1 used by intentSelectFile.
                cordova.requestPermission(this, 1, permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            intentSelectFile();
        }
    }

    private void intentSelectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Cordova routes the picker's result back to this plugin's onActivityResult with request
        // code 1.
        this.cordova.startActivityForResult(this, intent, 1);
    }

    /**
     * 此方法是从activity返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any non-OK result, for any request code, is reported as a cancellation through success,
        // not error.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Only request code 1 is handled; on a null URI the file field keeps its earlier
                // value and the upload still runs.
                Uri uri = intent.getData();
                if (uri != null) {
                    //获取文件地址
                    file = FileUtils.getFileFromUri(cordova.getActivity(), uri);
                }
                uploadFile();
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

    private void uploadFile() {
        String appid = "APP_ID_PLACEHOLDER";
        // The sign is the MD5 of timestamp, fixed salt and app id concatenated in that order, and
        // the same timestamp and app id are sent with it.
        String currentTime = System.currentTimeMillis() + "";
        String signText = currentTime + "SIGN_SALT_PLACEHOLDER" + appid;
        String sign = EncryptUtils.encryptMD5ToString(signText);
        FileUploadService service = RetrofitWrapper.intance.cerate(FileUploadService.class);
        Map<String, RequestBody> map = new HashMap<>();
        // Without an existing file the map stays empty and the request is still sent with no file
        // part.
        if (file != null && file.exists()) {
            // 创建RequestBody
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The name is lowercased only for this check, so "Photo.JPG" passes as ".jpg" while
            // "notes.txt" is rejected before any request is made.
            String fileName = file.getName().toLowerCase();
            if(!fileName.endsWith(".jpg") && !fileName.endsWith(".png") && !fileName.endsWith(".gif") && !fileName.endsWith(".mp3") && !fileName.endsWith(".mp4") && !fileName.endsWith(".3gp") &&
                    !fileName.endsWith(".doc") && !fileName.endsWith(".docx") && !fileName.endsWith(".xls") && !fileName.endsWith(".xlsx") && !fileName.endsWith(".ppt") && !fileName.endsWith(".pptx") && !fileName.endsWith(".pdf")){
                ToastUtils.showShort("不支持该类型文件上传");
                mCallbackContext.error("不支持该类型文件上传");
                return;
            }
            // The key carries the filename into the part header: for "photo.jpg" it reads file";
            // filename="photo.jpg, which, once quoted as a part name, closes the name and adds a
            // filename attribute.
            map.put("file\"; filename=\"" + file.getName(), requestFile);
        }
        service.upload(Constant.JSSDK_UPLOAD,
                appid, currentTime, sign, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JLog.v("==response==" + response.toString());
                // Retrofit gives a null body for non-2xx responses, so those are reported as an
                // upload failure here.
                String responseBody = response.body();
                if(responseBody == null)  {
                    ToastUtils.showShort("文件保存到云端失败");
                    mCallbackContext.error("文件保存到云端失败");
                    return;
                }
                try {
                    JLog.v("==body==" + responseBody);
                    // The body must be a JSON object; it is passed to JavaScript as is, and a
                    // parse failure becomes the same error message.
                    JSONObject object = new JSONObject(responseBody);
                    mCallbackContext.success(object);
                }catch (JSONException e){
                    e.printStackTrace();
                    mCallbackContext.error("文件保存到云端失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit calls this for network errors and for exceptions while building the
                // request or handling the response.
                ToastUtils.showShort("文件保存到云端失败");
                mCallbackContext.error("文件保存到云端失败");
            }
        });
    }


    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Only request code 1 with the first permission granted reopens the picker; a denial, an
        // empty result array or any other code reports an error.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentSelectFile();
        } else {
            ToastUtils.showShort("您已拒绝权限，无法使用拍摄组件");
            mCallbackContext.error("您已拒绝权限，无法使用拍摄组件");
        }
    }
}
