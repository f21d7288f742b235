package com.soltedor.mystat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.soltedor.mystat.listener.ActivityLifecycleCallbacksAdapter;
import com.soltedor.mystat.model.CompetitorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JStatService {
    private static String t_id;
    private static long startTime;
    private static long endTime;
    public static StatDB statDB;
    private static List<CompetitorBean> competitorList;
    private static List<String> scoreBehaviours;
    private static String collectSessionId;
    private static int upload_time = 0;

    private static final int MSG_UPLOAD_BEHAVIOUR = 100;
    private static int timeStampExtra = 0;
    static long systemTimeStamp = 0;

    public static void showLog(boolean bShowLog){
        JStatHttpUtils.isShowLog = bShowLog;
    }

    public static void init(Context context,String appID,String appSecret){
        if (TextUtils.isEmpty(appID))
            return;
        if (TextUtils.isEmpty(StatAntiTheftUtils.appID)){
            StatAntiTheftUtils.appID = appID;
            StatAntiTheftUtils.appSecret = appSecret;

            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter(){
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    super.onActivityStarted(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    super.onActivityStopped(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    super.onActivitySaveInstanceState(activity, outState);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    endTime = System.currentTimeMillis();
                    if (-1 != userBehavior && userBehavior == 11 && null != t_id){
                        userBehavior = -1;
                        statDB.updateStat(t_id,(int)((endTime - startTime)/1000));
                        t_id = null;
                        startTime = 0;
                        endTime = 0;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    startTime = System.currentTimeMillis();
                }
            });

            statDB = new StatDB(application);
            statDB.onCreate(application.openOrCreateDatabase("stat_db", Context.MODE_PRIVATE, null));

            initConfig(context);
        }
    }

    private static void initConfig(Context context){
        new Thread(){
            @Override
            public void run() {
                try{
                    JSONObject parameters = StatUtils.getBaseInfo(context,StatAntiTheftUtils.appID);
                    JStatHttpUtils jStatHttpUtils = new JStatHttpUtils();
                    String configUrl = StatUtils.getUrlPrefix(StatConst.INIT_CONFIG);
                    String ret = jStatHttpUtils.httpPostJsonRequest(StatAntiTheftUtils.transform(configUrl,parameters,0),parameters,true);
                    JSONObject jsonObject = new JSONObject(ret).getJSONObject("data");

                    int crtTime = (int)(System.currentTimeMillis() / 1000);
                    int timestamp = StatJsonUtils.validIntIsNull(jsonObject,"timestamp");

                    timeStampExtra = timestamp - crtTime;
                    collectSessionId = StatJsonUtils.validStringIsNull(jsonObject,"collectSessionId");
                    upload_time = StatJsonUtils.validIntIsNull(jsonObject,"collectInterval") * 1000;

                    handler.sendEmptyMessageDelayed(MSG_UPLOAD_BEHAVIOUR,upload_time);

                    String competitorsStr = StatJsonUtils.validStringIsNull(jsonObject,"competitors");
                    if (StatJsonUtils.checkStringIsNull(competitorsStr)){
                        JSONArray jsonArray = new JSONArray(competitorsStr);
                        competitorList = new ArrayList<>();
                        JSONArray contents = new JSONArray();
                        for (int i = 0; i < jsonArray.length();i++){
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            String dgi = StatJsonUtils.validStringIsNull(jObject,"globalId");
                            String packageName = StatJsonUtils.validStringIsNull(jObject,"appUrl");
                            boolean installed = StatUtils.checkAppInstalled(context,packageName);
                            JSONObject jsonCompetitorBehaviour = new JSONObject();
                            jsonCompetitorBehaviour.put("dgi",dgi);
                            jsonCompetitorBehaviour.put("dii", installed ? 1 : 0);
                            contents.put(jsonCompetitorBehaviour);
                        }
                        if (contents.length() > 0){
                            uploadCompetitors(context,contents);
                        }
                    }

                    String scores = StatJsonUtils.validStringIsNull(jsonObject,"scoreBehaviour");
                    if (StatJsonUtils.checkStringIsNull(scores)){
                        scoreBehaviours = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(scores);
                        for (int i = 0; i < jsonArray.length();i++){
                            scoreBehaviours.add(String.valueOf(jsonArray.getInt(i)));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPLOAD_BEHAVIOUR){
                uploadBehaviors();
                handler.sendEmptyMessageDelayed(MSG_UPLOAD_BEHAVIOUR,upload_time);
            }
            super.handleMessage(msg);
        }
    };

    private static void uploadCompetitors(Context context,JSONArray contents){
        try{
            JSONObject parameters = new JSONObject();
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("da", StatAntiTheftUtils.appID);
            deviceInfo.put("di",NetTools.getInstance().getIPAddress(context));
            deviceInfo.put("dn",NetTools.getCurrentNetworkType(context));
            int crtTime = (int)(System.currentTimeMillis() / 1000);
            deviceInfo.put("dct", crtTime + timeStampExtra);
            double[] ds = LocationUtils.getInstance().getLocations(context);
            if (null != ds &&  2 == ds.length){
                deviceInfo.put("dlo",ds[0]);
                deviceInfo.put("dla",ds[1]);
            }
            deviceInfo.put("du", "");
            deviceInfo.put("dcs", collectSessionId);

            parameters.put("dd",deviceInfo);
            parameters.put("d",contents);

            String competitorsUrl = StatUtils.getUrlPrefix(StatConst.UPLOADCOMPETITORINSTALL);

            JStatHttpUtils jStatHttpUtils = new JStatHttpUtils();
            jStatHttpUtils.httpPostJsonRequest(StatAntiTheftUtils.transform(competitorsUrl,parameters,0),parameters,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean validNum(String sNum){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(sNum + "").matches();
    }

    private static int userBehavior = -1;
    public static void saveBehaviors(final Context context, final String url, final Map behaviours){
        if (TextUtils.isEmpty(StatAntiTheftUtils.appID))
            return;

        if (null == behaviours)
            return;

        if (System.currentTimeMillis() - systemTimeStamp < 1000)
            return;

        JStatHttpUtils.showLog("httpPostJsonRequest_saveBehaviors");
        systemTimeStamp = System.currentTimeMillis();
        try{
            JSONObject parameters = new JSONObject();
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("da", StatAntiTheftUtils.appID);
            deviceInfo.put("di",NetTools.getInstance().getIPAddress(context));
            deviceInfo.put("dn",NetTools.getCurrentNetworkType(context));
            int crtTime = (int)(System.currentTimeMillis() / 1000);
            deviceInfo.put("dct", crtTime + timeStampExtra);
            double[] ds = LocationUtils.getInstance().getLocations(context);
            if (null != ds &&  2 == ds.length){
                deviceInfo.put("dlo",ds[0]);
                deviceInfo.put("dla",ds[1]);
            }
            deviceInfo.put("du",url);
            deviceInfo.put("dcs", collectSessionId);
            parameters.put("dd",deviceInfo);

            JSONObject contents = new JSONObject();
            contents.put("dgi",behaviours.get("globalId"));
            if (behaviours.containsKey("userBehavior") && null != behaviours.get("userBehavior")){
                String behaviourStr = behaviours.get("userBehavior").toString();
                if (validNum(behaviourStr)){
                    userBehavior = Integer.parseInt(behaviourStr);
                }
            }

            contents.put("dub",behaviours.get("userBehavior"));
            contents.put("dat",behaviours.get("articleType"));
            contents.put("dbd",behaviours.get("readDuration"));
            contents.put("dcl",behaviours.get("articleLength"));
            contents.put("drl",behaviours.get("readLength"));
            contents.put("dsp",behaviours.get("sharePlatform"));
            contents.put("dsu",behaviours.get("shareLink"));
            contents.put("dst",behaviours.get("shareTitle"));
            parameters.put("d",contents);

            if (null != scoreBehaviours && -1 != userBehavior && scoreBehaviours.contains(String.valueOf(userBehavior))){
                new Thread(){
                    @Override
                    public void run() {
                        try{
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(parameters);
                            JSONObject newPs = new JSONObject();
                            newPs.put("d",jsonArray);
                            String behavioursUrl = StatUtils.getUrlPrefix(StatConst.UPLOADBEHAVIOR);
                            JStatHttpUtils jStatHttpUtils = new JStatHttpUtils();
                            jStatHttpUtils.httpPostJsonRequest(StatAntiTheftUtils.transform(behavioursUrl,newPs,0),newPs,false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }.start();
                return;
            }
            t_id = statDB.addStat(collectSessionId,parameters.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void uploadBehaviors(){
        try{
            JStatHttpUtils.showLog("httpPostJsonRequest_uploadBehaviors");
            JSONObject jsonData = statDB.queryStat();
            if (null != jsonData && jsonData.has("ids")){
                JSONArray jsonArray = jsonData.optJSONArray("ids");
                if (null != jsonArray && jsonArray.length() > 0){
                    JSONArray contents = jsonData.optJSONArray("contents");
                    if (null != contents){
                        JSONObject jParameters = new JSONObject();
                        jParameters.put("d",contents);
                        new Thread(){
                            @Override
                            public void run() {
                                String behavioursUrl = StatUtils.getUrlPrefix(StatConst.UPLOADBEHAVIOR);
                                JStatHttpUtils jStatHttpUtils = new JStatHttpUtils();
                                if ("200".equals(jStatHttpUtils.httpPostJsonRequest(StatAntiTheftUtils.transform(behavioursUrl,jParameters,0),jParameters,false))){
                                    statDB.deleteStat(jsonArray);
                                }
                            }
                        }.start();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Fragment fragment) {
    }

    public static void onResume(Fragment fragment) {
    }
}
