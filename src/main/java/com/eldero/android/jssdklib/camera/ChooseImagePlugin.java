/*
 * Lets a web page pick or capture images, or record a video, and then returns the images as Base64
 * or uploads the files and returns the server's paths. For the image actions, execute first stores
 * the size limit and the reply type in fields. It then, on the UI thread, shows a choice sheet or
 * goes straight to the camera. Each choice checks runtime permissions, and a granted permission
 * result resumes the same launch. onActivityResult re-encodes images as JPEG into filelist and
 * mBitmaps, and encoded or upload then sends one reply through mCallbackContext. These fields, and
 * the static mTmpFile, belong to the plugin rather than to a call, so a new call overwrites the
 * state of any pending one.
 */
package com.eldero.android.jssdklib.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.httputils.FileUploadService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.utilslibrary.BitmapUtils;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.IntentUtils;
import com.eldero.android.utilslibrary.NetworkUtils;
import com.eldero.android.utilslibrary.ToastUtils;
import com.eldero.android.widget.audioRecoder.AudioTimeUtils;
import com.eldero.android.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.widget.choose_image.utils.FileUtils;
import com.eldero.android.widget.dialog.JmBottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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

public class ChooseImagePlugin extends BaseCordovaPlugin {


    /**
     * These are the request codes for startActivityForResult.
     */
    public static int IMAGE_CODE = 1;

    public static int CAPTURE_CODE = 2;

    public static int TAKE_VIDEO_CODE = 3;

    /**
     * Set by intentCamera before the camera starts and read back under CAPTURE_CODE; being static,
     * it is shared by all instances.
     */
    public static File mTmpFile;

    /**
     * Decoded bitmaps kept for the Base64 reply; the upload path sends filelist instead.
     */
    private ArrayList<Bitmap> mBitmaps;

    /**
     * Files sent by uploadImg, rebuilt on each activity result.
     */
    private ArrayList<File> filelist;

    /**
     * Size limit in KB for a re-encoded image; above it, the image is written again at lower
     * quality. It persists across calls, so a call without a size keeps the last one given.
     */
    private Double filesize = 500d;

    /**
     * "1" asks for Base64 images instead of an upload. It also persists across calls, and video
     * results ignore it.
     */
    private String type;


    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        // When media is disabled, the page gets only a toast and no reply, yet the action is still
        // reported as handled.
        if (!Constant.GOT_MEDIA_PLUGIN) {
            ToastUtils.showShort("媒体资源组件未被开启");
            return true;
        }
        if ("chooseImage".equals(action)) {
            // Argument 0 is the size limit in KB as text; a non-numeric value makes Double.valueOf
            // throw NumberFormatException out of execute.
            String imgsize = args.optString(0,"");
            type = args.optString(1,"");
            if(imgsize != null && !"".equals(imgsize)){
                filesize = Double.valueOf(imgsize);
            }
            // Dialogs and activity launches must run on the UI thread, so the work is posted there
            // and execute returns at once; the reply comes later.
            cordova.getActivity().runOnUiThread(this::chooseImage);
            return true;
        } else if ("chooseVideoAndPic".equals(action)) {
            cordova.getActivity().runOnUiThread(this::chooseVideoAndPic);
            return true;
        } else if ("takingPictures".equals(action)) {
            String imgsize = args.optString(0,"");
            type = args.optString(1,"");
            if(imgsize != null && !"".equals(imgsize)){
                filesize = Double.valueOf(imgsize);
            }
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takingPicture();
                }
            });
            return true;
        }
        // Any other action name is reported as not handled.
        return false;
    }

    private void takingPicture() {
        // Before API 23, permissions are granted at install, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cordova.hasPermission(Manifest.permission.CAMERA) && cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                intentCamera();
            }
            else {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Permission request code 1 maps back to intentCamera in
                // onRequestPermissionResult; these codes are numbered apart from IMAGE_CODE and
                // the other activity request codes.
                cordova.requestPermissions(this, 1, permissions);
            }
        } else {
            intentCamera();
        }
    }

    private void chooseAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                intentSelectImg();
            } else {
                // Code 2 resumes with intentSelectImg once granted.
                cordova.requestPermission(this, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            intentSelectImg();
        }
    }

    private void takeVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cordova.hasPermission(Manifest.permission.CAMERA)) {
                intentVideo();
            } else {
                // Code 3 resumes with intentVideo; recording checks only the camera permission
                // here.
                cordova.requestPermission(this, 3, Manifest.permission.CAMERA);
            }
        } else {
            intentVideo();
        }

    }


    private void chooseImage() {
        new JmBottomSheetDialog.Builder(cordova.getActivity())
                .addItems(new String[]{
                        "拍照",
                        "从相册中获取"
                })
                .setItemClickListener((dialog, position) -> {
                    // Positions follow the item order above: 0 opens the camera, 1 the album.
                    switch (position) {
                        case 0:
                            takingPicture();
                            break;
                        case 1:
                            chooseAlbum();
                            break;

                    }
                }).create().show();
    }

    private void chooseVideoAndPic() {
        new JmBottomSheetDialog.Builder(cordova.getActivity())
                .addItems(new String[]{
                        "拍摄",
                        "拍照",
                        "从相册中获取"
                })
                .setItemClickListener((dialog, position) -> {
                    // Positions follow the items: 0 records video, 1 takes a photo, 2 opens the
                    // album.
                    switch (position) {
                        case 0:
                            takeVideo();
                            break;
                        case 1:
                            takingPicture();
                            break;
                        case 2:
                            chooseAlbum();
                            break;
                    }
                }).create().show();
    }


    // 调用摄像头拍摄
    public void intentCamera() {
        try {
            mTmpFile = FileUtils.createTmpFile(cordova.getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera starts only when the target file exists; otherwise the user gets the
        // image-not-exist message.
        if (mTmpFile != null && mTmpFile.exists()) {
            cordova.startActivityForResult(this, IntentUtils.getCameraIntent(mTmpFile), CAPTURE_CODE);
        }else{
            ToastUtils.showShort(R.string.mis_error_image_not_exist);
            Toast.makeText(cordova.getActivity(), R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    // 从相册中选择图片
    public void intentSelectImg() {
        final Intent intent = new Intent(cordova.getActivity(), MultiImageSelectorActivity.class);
        // The selector returns up to six paths under "select_result".
        intent.putExtra("max_select_count", 6);
        cordova.startActivityForResult(this, intent, IMAGE_CODE);
    }

    // 摄像录制视频
    public void intentVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置视频的质量
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011);//控制文件大小
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//限定了录像时长,单位为秒
        cordova.startActivityForResult(this, intent, TAKE_VIDEO_CODE);
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including backing out, is answered as a success whose
        // result is "cancel".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_CODE) {
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                filelist = new ArrayList<>();
                mBitmaps = new ArrayList<>();
                // Failures are caught per path, so one unreadable image is skipped and the rest
                // still go on.
                for (String localPath : mSelectPath) {
                    try {
                        File orignal = new File(localPath);
                        Bitmap readBitmap = BitmapUtils.getBitmap(localPath, 480, 800);
                        mBitmaps.add(readBitmap);
                        String timestamp = AudioTimeUtils.getTimestamp();
                        // The copy is named by a timestamp plus the text after the last dot, so
                        // "a.b.png" keeps "png"; a name with no dot keeps its whole name, since
                        // lastIndexOf returns -1 and substring then starts at 0.
                        String destPath = Constant.JSSDK_UPLOADFOLDER + timestamp + "." + orignal.getName().substring(orignal.getName().lastIndexOf(".") + 1);
                        boolean isCopyFile = com.eldero.android.utilslibrary.FileUtils.copyFile(orignal.getAbsolutePath(), destPath);
                        if (isCopyFile) {
                            File outputImage = new File(destPath);
                            FileOutputStream fileOutputStream = new FileOutputStream(outputImage);
                            // The copy is then overwritten with the bitmap as JPEG at quality 40.
                            readBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                            long size = com.eldero.android.utilslibrary.FileUtils.getFileLength(outputImage);
                            // Size is counted in whole KB by integer division: with the default
                            // 500, 512,999 bytes gives 500 and is kept, while 513,024 bytes gives
                            // 501 and is rewritten once at quality 30. Nothing checks the size
                            // after that second pass.
                            if ((size / 1024) > filesize) {
                                fileOutputStream.close();
                                // Reopening truncates the file, so the quality-30 data replaces
                                // the first encoding rather than appending to it.
                                fileOutputStream = new FileOutputStream(outputImage);
                                readBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
                            }
                            filelist.add(outputImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Type "1" sends mBitmaps as Base64 and leaves the copies on disk; anything else
                // uploads filelist.
                if ("1".equals(type)) {
                    encoded();
                } else {
                    upload();
                }
            } else if (requestCode == CAPTURE_CODE) {
                if (mTmpFile != null) {
                    filelist = new ArrayList<>();
                    mBitmaps = new ArrayList<>();
                    try {
                        Bitmap readBitmap = BitmapUtils.getBitmap(mTmpFile.getAbsolutePath(), 480, 800);
                        mBitmaps.add(readBitmap);
                        // The captured photo is re-encoded in place, overwriting mTmpFile under
                        // the same 40-then-30 rule.
                        FileOutputStream fileOutputStream = new FileOutputStream(mTmpFile);
                        readBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                        long size = com.eldero.android.utilslibrary.FileUtils.getFileLength(mTmpFile);
                        if ((size / 1024) > filesize) {
                            fileOutputStream.close();
                            fileOutputStream = new FileOutputStream(mTmpFile);
                            readBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Added even when re-encoding threw, so the capture as written by the camera
                    // is still sent.
                    filelist.add(mTmpFile);
                    if ("1".equals(type)) {
                        encoded();
                    } else {
                        upload();
                    }
                }
            } else if (requestCode == TAKE_VIDEO_CODE) {
                filelist = new ArrayList<>();
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    // The recording is uploaded whatever type was set, because type applies only
                    // to images.
                    File file = com.eldero.android.utilslibrary.FileUtils.getFileFromUri(cordova.getActivity(), videoUri);
                    filelist.add(file);
                    upload();
                }
            }
        } else {
            JSONObject finalObject = new JSONObject();
            try {
                finalObject.put("result", "cancel");
                finalObject.put("message", "用户已取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cancellation goes through success, not error, so the page tells it apart by the
            // result field.
            mCallbackContext.success(finalObject);
        }
    }

    private void encoded() {
        JSONArray array = new JSONArray();
        for (Bitmap bitmap : mBitmaps) {
            byte[] bytes = BitmapUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG);
            // NO_WRAP keeps each Base64 string free of line breaks.
            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            array.put(base64);
        }
        JSONObject finalObject = new JSONObject();
        try {
            finalObject.put("result", "true");
            // Uses the same keys as the upload reply, with empty video and audio paths, so the
            // page can read both replies one way.
            finalObject.put("picPath", array);
            finalObject.put("videoPath", "");
            finalObject.put("audioPath", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallbackContext.success(finalObject);
    }

    private void upload() {
        String nettype = NetworkUtils.getNetworkType();
        // When offline, upload shows a toast and answers the page with an error.
        if ("none".equals(nettype)) {
            ToastUtils.showShort("网络连接异常！");
            mCallbackContext.error("网络连接异常！");
            return;
        }
        uploadImg();
    }


    private void uploadImg() {
        long time = System.currentTimeMillis();
        String mobilephonecode = "YOUR_MOBILE_CODE";
        String cpucode = "YOUR_SIGN_KEY";
        // Same signing scheme as ElderoJSSDK.checkAppValid: the MD5 of the millisecond time plus
        // cpucode, with the time sent alongside.
        String sign = EncryptUtils.encryptMD5ToString(time + cpucode);
        FileUploadService service = RetrofitWrapper.intance.cerate(FileUploadService.class);
        // 表单字段名中带入文件名，图片为picfile、picfile1...，视频为videofile
        Map<String, RequestBody> map = new HashMap<>();
        // A file counts as video only by an "mp4" or "3gp" ending. The index i counts every file,
        // so images are numbered by their position in the list.
        for (int i = 0; filelist != null && i < filelist.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), filelist.get(i));
            String fileName = filelist.get(i).getName().toLowerCase();
            if (!fileName.endsWith("mp4") && !fileName.endsWith("3gp")) {
                if (i == 0) {
                    // The key closes the name quote itself, so a part header written as name="key"
                    // reads name="picfile"; filename="a.jpg". For the files a.jpg and b.jpg, the
                    // field names become picfile and picfile1.
                    map.put("picfile\"; filename=\"" + filelist.get(i).getName(), requestBody);
                } else {
                    map.put("picfile" + i + "\"; filename=\"" + filelist.get(i).getName(), requestBody);
                }
            } else {
                map.put("videofile\"; filename=\"" + filelist.get(i).getName(), requestBody);
            }
        }
        service.upload(Constant.JSSDK_FILEUP, mobilephonecode, time + "", sign, map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String result = response.body();
                        if (result == null || "".equals(result)) {
                            ToastUtils.showShort("图片保存到云端失败！");
                            mCallbackContext.error("图片保存到云端失败！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String picresult = jsonObject.optString("result", "false");
                            String picjsonArray = jsonObject.optString("picjsonArray", "");
                            String videojson = jsonObject.optString("videojson", "");
                            // A "true" result converts picjsonArray and clears the upload folder
                            // before replying with the paths.
                            if ("true".equals(picresult)) {
                                JSONArray jsonArray = ElderoJSSDKUtil.jsontojsonarray(picjsonArray);
                                // Runs only after the server confirms the upload, so copies from a
                                // failed upload stay on disk until a later successful one clears
                                // the folder.
                                deleteFile();

                                JSONObject finalObject = new JSONObject();
                                finalObject.put("result", "true");
                                finalObject.put("picPath", jsonArray);
                                finalObject.put("videoPath", videojson);
                                finalObject.put("audioPath", "");
                                mCallbackContext.success(finalObject);
                            }
                            // A missing result defaults to "false" and so reports the failure.
                            if ("false".equals(picresult)) {
                                ToastUtils.showShort("图片保存到云端失败！");
                                mCallbackContext.error("图片保存到云端失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mCallbackContext.error("图片保存到云端失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.showShort("图片保存到云端失败！");
                        mCallbackContext.error("图片保存到云端失败！");
                    }
                });

    }

    private void deleteFile() {
        // Clears every file in the upload folder, not only the ones from this call. Each file is
        // renamed to its path plus the current milliseconds and deleted only when the rename
        // succeeds. listFiles returns null when the folder is absent or unreadable, which ends the
        // method here.
        File file = new File(Constant.JSSDK_UPLOADFOLDER);
        File[] files = file.listFiles();
        if (files == null || files.length == 0) return;
        for (File mfile : files) {
            File to = new File(mfile.getAbsolutePath() + System.currentTimeMillis());
            if (mfile.renameTo(to)) {
                to.delete();
            }
        }
    }


    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; for request 1, that is the camera permission,
        // listed first. Every other outcome, denial or a cancelled request included, shows the
        // refusal toast and answers the page with an error.
        int granted = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        if (requestCode == 1 && granted == PackageManager.PERMISSION_GRANTED) {
            intentCamera();
        } else if (requestCode == 2 && granted == PackageManager.PERMISSION_GRANTED) {
            intentSelectImg();
        } else if (requestCode == 3 && granted == PackageManager.PERMISSION_GRANTED) {
            intentVideo();
        } else {
            ToastUtils.showShort("您已拒绝权限，无法使用组件");
            mCallbackContext.error("您已拒绝权限，无法使用组件");
        }
    }

}
