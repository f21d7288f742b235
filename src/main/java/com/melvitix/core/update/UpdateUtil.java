/*
 * Checks with a server whether the app and its cached zip packages need updating, then downloads
 * the packages the server marks for update. checkAppUpdate posts a JSON request describing the
 * client and its local cache files, and stores the raw reply in the static result field. The
 * handler then calls decodeTradeData. That method verifies the reply and hands client-update
 * details to UpdateManager. Once the client check passes, checkCacheUpdate picks the zips to fetch
 * and may ask the user through dialogs or an UpdateListener. downloadZip then fetches the zips in
 * order on a background thread and reports progress back through handler messages 1, 2 and 3.
 * Later steps read the context and callBack that checkAppUpdate stores, so it must run first.
 */
package com.melvitix.core.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.framework.callback.onAlertClickListener;
import com.melvitix.framework.entity.CacheFileInfo;
import com.melvitix.framework.entity.UpDateInfo;
import com.melvitix.framework.manager.CacheManager;
import com.melvitix.framework.manager.WidgetManager;
import com.melvitix.framework.util.DeviceUtil;
import com.melvitix.framework.view.ViewUtil;
import com.squareup.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {

    private static final String KEY_COUNT = "key_count";
    /**
     * Holds the last raw server reply as a string. It is static, so every step and the final
     * onSuccess callback see the same text.
     */
    private static String result="";
    private static UpdateUtil updateUtil;
    // 0: 解析报文, 1: 下载进度, 2: 下载出错, 3: 下载完成
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created this instance, so the dialog and
            // progress views are only touched from there, even when the download thread posts the
            // message.
            switch (msg.what){
                case 0:
                    decodeTradeData();
                    break;
                case 2:
                    downloadDialog.dismiss();
                    callBack.onFaild("通讯异常，请检查网络！");
                    break;
                case 3:
                    downloadDialog.dismiss();
                    if(callBack!=null){
                        callBack.onSuccess(result);
                    }
                    break;
                case 1:
                    // The value is the zero-based file index plus that file's reported progress,
                    // so it grows across all files in the batch.
                    float count=msg.getData().getFloat(KEY_COUNT);
                    if(count<cacheSize) {
                        // With cacheSize 4 and a count of 1.5, Math.round(150) gives 150, then 150
                        // / 100f gives 1.5, then / 4 gives 0.375, then * 100 gives 37.5, shown as
                        // "37.5%".
                        float totalFloat = Math.round(count * 100) / 100f / cacheSize * 100f;
                        String tatal = totalFloat + "";
                        // Caps the label at five characters, so a value like 33.333332 is shown as
                        // "33.33".
                        if (tatal.length() > 5) {
                            tatal = tatal.substring(0, 5);
                        }
                        progressTv.setText(tatal + "%");
                        // The bar takes the integer part of the same percentage; for 1.5 of 4 that
                        // is 37.
                        progress.setProgress((int) (count / cacheSize * 100));
                    }else if(count==cacheSize){
                        // 写入缓存后由消息3结束
                        progressTv.setText("100%");
                        progress.setProgress((int) (count/cacheSize*100));
                    }
                    break;

            }
        }
    };

    private static final String TAG = "UpdateUtil";
    private Context context;
    /**
     * A single worker thread, so download batches run one after another and never overlap.
     */
    ExecutorService singleThreadExecutor= Executors.newSingleThreadExecutor();
    private CheckUpdateCallBack callBack;
    private ProgressBar progress;
    private TextView progressTv;
    private Dialog downloadDialog;
    private UpdateListener listener;
    /**
     * cacheSize is the number of zips in the current batch and is the divisor for the percentage.
     * count is the index of the zip being fetched.
     */
    private int cacheSize=0;
    private int count=0;
    /**
     * Static request state, rebuilt on each checkAppUpdate call and shared by every caller of the
     * singleton.
     */
    private static JSONObject params;
    private static String url="";
    /**
     * Creates the instance lazily on first use; later calls return the same object, so fields set
     * by one check remain in place for the next.
     */
    public static UpdateUtil getInstance(){
        if(updateUtil==null){
            updateUtil=new UpdateUtil();
        }
        return updateUtil;
    }

    /**
     * 检测版本更新，获取服务端更新列表
     * @param context
     * @param Url
     * @param callBack
     */
    public void checkAppUpdate(Context context,String Url,CheckUpdateCallBack callBack){
        // Stored before the network check because decodeTradeData, the dialogs and downloadZip all
        // read these fields later, after this method has returned.
        this.context=context;
        this.callBack=callBack;
        url=Url;
        // With no network the callback fails at once and no request is sent.
        if(!DeviceUtil.IsNetWork(context)){
            callBack.onFaild("网络未开启,请检查网络！");
            return;
        }
        Map<String, String> apkmd5Info= DeviceUtil.getAPKMD5Info(context);
        params=new JSONObject();
        try {
            params.put("ClientType","0");
            params.put("ClientVersionId", DeviceUtil.getVersionCode(context));
            params.put("ClientSignature",apkmd5Info.get("APKMD5_FLAG"));
            //获取缓存文件信息
            List<CacheFileInfo> cacheFileList= CacheManager.getInstance().getCacheFileList(context);
            JSONArray jsonArray=new JSONArray();
            for (CacheFileInfo info:cacheFileList){
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("ZipId",info.getFileName());
                jsonObject.put("ZipSize",info.getFileLenth());
                jsonObject.put("ZipSignature",info.getFileMD5());
                jsonObject.put("ZipVersionId",info.getFileVersion());
                jsonArray.put(jsonObject);
            }
            params.put("LocalZipList",jsonArray);
            //添加自定义参数
            if(Constant.updateParams!=null){
                Set<String> keySet=Constant.updateParams.keySet();
                for(String key:keySet){
                    params.put(key,Constant.updateParams.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkUtil.getInstance(context).requestPost(url, 6, params.toString(), new NetWorkUtil.ResultCallBack() {
            @Override
            public void onSuccess(Object response) {
                if(response!=null){
                    // A null reply leaves result holding whatever it had before.
                    result=response.toString();
                }
                LogUtil.d(TAG,"版本更新报文长度："+result.length());
                // Success and error both post message 0, so decoding always happens on the
                // handler's thread.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Object erro) {
                if (erro != null) {
                    LogUtil.e(TAG, erro.toString());
                }
                // An empty string makes the JSONObject parse in decodeTradeData throw, which turns
                // into the connection-failure callback.
                result="";
                handler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * 检测服务端返回缓存文件是否需要更新
     * @param zipList
     * @param callBack
     */
    public void checkCacheUpdate(JSONArray zipList, CheckUpdateCallBack callBack) {
        // Collects only the zips the server flags for update, copying their URL, id, version,
        // password and update flags.
        List<CacheFileInfo> downloadZips=new ArrayList<CacheFileInfo>();
        if(zipList!=null&&zipList.length()>0){
            for(int i=0;i<zipList.length();i++){
                try {
                    JSONObject zipInfo=zipList.getJSONObject(i);
                    //判断是否需要更新
                    if("0".equals(zipInfo.optString("ZipUpdate"))){
                        CacheFileInfo fileInfo=new CacheFileInfo();
                        fileInfo.setFileDownloadUrl(zipInfo.optString("ZipVersionURL"));
                        fileInfo.setFileName(zipInfo.optString("ZipId"));
                        fileInfo.setFileVersion(zipInfo.optString("ZipVersionId"));
                        fileInfo.setFilePassword(zipInfo.optString("ZipPassword"));
                        fileInfo.setZipUpdate(zipInfo.optString("ZipUpdate"));
                        fileInfo.setZipForceUpdate(zipInfo.optString("ZipForceUpdate"));
                        downloadZips.add(fileInfo);
                    }
                } catch (JSONException e) {
                }
            }
        }
        // With nothing to download, the parameter callback receives the full reply unchanged.
        if(downloadZips.size()==0){
            LogUtil.d(TAG,"无缓存更新！");
            callBack.onSuccess(result);
        }else{
                JSONObject response = null;
                try {
                    // The reply is parsed again to read the dialog flag and the description text
                    // shown to the user.
                    response = new JSONObject(result);
                    String ZipDiaFlag=response.optString("ZipDiaFlag");
                    String ZipDescription=response.optString("ZipDescription");
                    // Flag "00" first shows a confirm dialog, where declining reports "EXIT"
                    // through the stored callback. Any other flag goes straight to the download
                    // hint.
                    if("00".equals(ZipDiaFlag)){
                        WidgetManager.getInstance().showAlertDialog(context, "更新提示", ZipDescription, "更新", "退出", true, new onAlertClickListener() {
                            @Override
                            public void onNegative() {
                                if(UpdateUtil.this.callBack!=null){
                                    UpdateUtil.this.callBack.onFaild("EXIT");
                                }
                            }

                            @Override
                            public void onPositive() {
                                showZipDownloadHintDialog(downloadZips);
                            }
                        });
                    }else{
                        showZipDownloadHintDialog(downloadZips);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG,e.getMessage());
                    if(this.callBack!=null){
                        this.callBack.onFaild("服务器连接失败！");
                    }
                    return;
                }

        }
    }

    /**
     * 解析报文
     */
    public void decodeTradeData(){
        LogUtil.d(TAG,"解析服务器返回报文！");
        //解析服务器返回报文
        JSONObject response = null;
        try {
            response = new JSONObject(result);
        } catch (JSONException e) {
            LogUtil.e(TAG,e.getMessage());
            if(this.callBack!=null){
                this.callBack.onFaild("服务器连接失败！");
            }
            return;
        }
        String _rejCode=response.optString("_RejCode");
        //判断返回码是否成功
        if("000000".equals(_rejCode)){
            UpdateManager manager=new UpdateManager(context);
            UpDateInfo info=new UpDateInfo();
            //获取ClientUpdate
            info.setIsUpdate(response.optString("ClientUpdate"));
            //获取客户端更新提示信息
            info.setUpdateHint(response.optString("HintMessage"));
            //获取下载地址
            info.setUpdateUrl(response.optString("ClientVersionURL"));
            //获取版本名称
            info.setUpdateVersionName(response.optString("ClientVersionName"));
            //获取更新模式
            info.setUpdateMode(response.optString("ForceUpdate"));
            //获取InterpolatedFlag标签
            info.setInterpolatedFlag(response.optString("InterpolatedFlag"));
            // Tamper detection applies only when Constant.isCheckTamper is set. The failure text
            // is Constant.InterpolatedInfo when it is not empty, otherwise a default message.
            if(Constant.isCheckTamper&&"1".equals(info.getInterpolatedFlag())){
                LogUtil.e(TAG,"客户端被篡改!");
                if(this.callBack!=null){
                    if(Constant.InterpolatedInfo.equals("")){
                        this.callBack.onFaild("客户端安全信息不一致，可能已经被篡改，请重新下载客户端！");
                    }else{
                        this.callBack.onFaild(Constant.InterpolatedInfo);
                    }
                }
                return;
            }
            LogUtil.d(TAG,"检测客户端版本更新");
            //获取ZipList节点
            JSONArray jsonArray=response.optJSONArray("ZipList");
            // UpdateManager decides on the client update. Only updatePass moves on to the cache
            // check, so the zips are not considered until the client side passes.
            manager.checkUpdate(info, new UpdateManager.UpdateCallBack() {
                @Override
                public void updatePass() {
                    LogUtil.d(TAG,"版本更新检测通过，检测缓存文件下载列表！");
                    //检测缓存文件
                    checkCacheUpdate(jsonArray,callBack);
                }

                @Override
                public void UpdateFailure() {
                    if(callBack!=null){
                        callBack.onFaild("客户端更新失败！");
                    }
                }
            });
        }else{
            if(this.callBack!=null){
                this.callBack.onFaild("服务器连接失败！");
            }
        }
    }

    /**
     * 下载缓存文件
     * @param downloadZips
     */
    public void downloadZip(List<CacheFileInfo> downloadZips) {
        // Set before any progress message arrives, since the handler divides by it.
        cacheSize=downloadZips.size();
        // Not cancelable, so the user cannot dismiss it; only message 2 or 3 closes it.
        downloadDialog = new AlertDialog.Builder(context).create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        Window window = downloadDialog.getWindow();
        RelativeLayout progress_layout = new RelativeLayout(context);
        progress = ViewUtil.getProgressBar(context);

        progressTv = new TextView(context);
        RelativeLayout.LayoutParams progress_param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progress_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progress_param.setMargins(10, 0, 10, 10);
        progressTv.setLayoutParams(progress_param);
        progressTv.setText("0%");
        progressTv.setGravity(Gravity.CENTER_HORIZONTAL);

        progress_layout.addView(progress);

        window.setContentView(ViewUtil.getDownLoadView(context, "正在更新,请稍候...", progress_layout, "", null));
        // Downloads are blocking calls, so they run on the executor rather than the caller's
        // thread.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<downloadZips.size();i++){
                    // The index is recorded before each request so the progress callback can
                    // offset that file's progress by the files already done.
                    count=i;
                    // The synchronous request returns the body stream, or null after onError has
                    // already posted message 2.
                    InputStream inputStream= NetWorkUtil.getInstance(context).requestStreamSync(downloadZips.get(i).getFileDownloadUrl(),
                            4, null, new ResultStreamCallback() {
                                @Override
                                public void onResponse(InputStream response) {

                                }

                                @Override
                                public void onError(Request request, Exception e) {
                                    handler.sendEmptyMessage(2);
                                }

                                @Override
                                public void downloadProgress(float value,boolean flag) {
                                    LogUtil.d(context,"缓存文件现在进度："+value);
                                    Message message=new Message();
                                    Bundle bundle=new Bundle();
                                    // Adds the file index to the reported value. For example, a
                                    // value of 0.5 while fetching index 2 becomes 2.5.
                                    bundle.putFloat(KEY_COUNT,value+count);
                                    message.setData(bundle);
                                    message.what=1;
                                    handler.sendMessage(message);
                                }
                            });
                    // Each stream is handed to CacheManager with the zip's name, password and
                    // version before the next download starts.
                    if(inputStream!=null){
                        CacheManager.getInstance().updateWebCache(context,downloadZips.get(i).getFileName(),downloadZips.get(i).getFilePassword(),downloadZips.get(i).getFileVersion(),inputStream);
                    }else{
                        // Stopping here skips the remaining zips and never posts message 3, so the
                        // only signal the caller gets is the failure from message 2.
                        return;// 下载出错，已由消息2通知
                    }
                }
                // Reached only when every zip returned a stream, and signals completion with the
                // original reply.
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Consulted only when Constant.isShowZipHintDialog is false.
     */
    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }
    /**
     * Chooses who confirms the download: a built-in dialog, the registered listener, or nobody, in
     * which case the download starts immediately.
     */
    public void showZipDownloadHintDialog(final List<CacheFileInfo> downloadZips){
        if(Constant.isShowZipHintDialog){
            WidgetManager.getInstance().showAlertDialog(context, "更新提示", "是否更新缓存包？", "更新", "取消", true, new onAlertClickListener() {
                @Override
                public void onNegative() {
                    //清除缓存
                    CacheManager.getInstance().clearAllCache(context);
                    if(callBack!=null){
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onPositive() {
                    //下载数据包
                    downloadZip(downloadZips);
                }
            });
        }else{
            // The listener receives the pending zips and answers through the same click interface,
            // with positive starting the download.
            if(listener!=null){
                listener.checkUpdate(downloadZips, new onAlertClickListener() {
                    @Override
                    public void onNegative() {
                        if(callBack!=null){
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onPositive() {
                        //下载数据包
                        downloadZip(downloadZips);
                    }
                });
            }else{
                downloadZip(downloadZips);
            }


        }
    }
    /**
     * onSuccess receives the raw server reply. onFaild receives a user-facing message, or "EXIT"
     * when the user declines the "00" dialog.
     */
    public interface CheckUpdateCallBack {
        void onSuccess(String result);

        void onFaild(String error);
    }

    /**
     * Lets the host app replace the built-in confirmation with its own user interface for the list
     * of zips to download.
     */
    public interface UpdateListener {
        void checkUpdate(List<CacheFileInfo> downloadZips, onAlertClickListener callBack);
    }
}
