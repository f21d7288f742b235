package com.eldero.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldero.android.utils.http.HttpUtils;
import com.eldero.android.utils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;

/**
 * Face checks for the JSSDK: the app's liveness check (cn.lansatec), then the server's face
 * compare. The outcome goes out as the local broadcast "action.broadcast.live": isFaceComparePass
 * (10 = pass), faceCompareSessionId and faceCompareTipMsg (the caller's tag), plus resultCode
 * (1 pass, 2 fail) for the liveness screen. Also the server's token check.
 */
public class LansaTec {

    /**
     * The face-compare code for a match. Every other code counts as a fail.
     */
    public static final int PASS = 10;
    /** Name of the liveness licence (none is shipped). */
    public static String LICENCE = "";

    private static LansaTec instance;

    /**
     * One listener serves all isInvalid calls. Each answer goes to whichever listener is set when
     * it arrives.
     */
    public JsRealListener jsListener;

    /**
     * Created on first use, one per process. synchronized makes concurrent first calls get the
     * same instance.
     */
    public static synchronized LansaTec getInstance() {
        if (instance == null) {
            instance = new LansaTec();
        }
        return instance;
    }

    /** Face check of the logged-in user (the token's owner). */
    public void setData(Activity activity, String token, String userType) {
        // The tag is empty, so faceCompareTipMsg is "" on this path.
        live(activity, "", new String[]{"token", token, "userType", userType});
    }

    /** Face check against a name and ID card number; the tag comes back in faceCompareTipMsg. */
    public void setRealAuth(Activity activity, String name, String cardId, String phone, String tag) {
        live(activity, tag, new String[]{"name", name, "cardId", cardId, "phone", phone});
    }

    /** Asks the server whether the token is still valid; the answer goes to jsListener later. */
    public void isInvalid(String token, String type) {
        // A null token or type is sent as an empty field.
        HttpUtils.post(Constant.JSSDK_HTTP_URL + "lansatec/checktoken").upForms("token", token).upForms("type", type)
                .execute(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        String msg;
                        try {
                            // Unreadable JSON gives "" instead of failing, so the listener always
                            // hears back.
                            msg = new JSONObject(response).optString("msg", "");
                        } catch (JSONException e) {
                            msg = "";
                        }
                        answer(msg);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the listener gets the HTTP body or the I/O error message in
                        // place of msg.
                        answer(msg);
                    }
                });
    }

    private void answer(String result) {
        if (jsListener != null) {
            jsListener.realResult(result);
        }
    }

    private void live(Activity activity, String tag, String[] who) {
        // The application context keeps the callbacks below from holding the activity they may
        // outlive.
        Context app = activity.getApplicationContext();
        new CwLiveConfig().licence(LICENCE).showResultPage(false).frontDetectCallback(new FrontDetectCallback() {
            @Override
            public void onLivenessSuccess(LiveInfo liveInfo) {
                // The liveness hack params go to the server as the "face" field.
                compare(app, tag, who, liveInfo.getHackParams());
            }

            @Override
            public void onLivenessFail(int errorCode) {
                // The liveness error code is broadcast in place of a compare code, with no session
                // id.
                send(app, errorCode, "", tag);
            }

            @Override
            public void onLivenessCancel(int stepIndex) {
            }
        }).startActivty(activity, LiveStartActivity.class);
    }

    /** Server face compare of the live face with the person named in who (key, value pairs). */
    void compare(Context app, String tag, String[] who, String face) {
        HttpUtils.PostBuilder post = HttpUtils.post(Constant.JSSDK_HTTP_URL + "lansatec/facecompare");
        // who is read two entries at a time, and a trailing key without a value is dropped.
        // {"token", t, "userType", u} adds token=t and userType=u.
        for (int i = 0; i + 1 < who.length; i += 2) {
            post.upForms(who[i], who[i + 1]);
        }
        post.upForms("face", face).execute(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code gives 0, which counts as a fail.
                    send(app, json.optInt("code", 0), json.optString("sessionId", ""), tag);
                } catch (JSONException e) {
                    send(app, 0, "", tag);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // code is -1 for an I/O error, else the HTTP status.
                send(app, code, "", tag);
            }
        });
    }

    private static void send(Context app, int code, String sessionId, String tag) {
        Intent intent = new Intent("action.broadcast.live");
        intent.putExtra("isFaceComparePass", code);
        intent.putExtra("faceCompareSessionId", sessionId);
        intent.putExtra("faceCompareTipMsg", tag);
        // resultCode is 1 only for PASS and 2 for every other code.
        intent.putExtra("resultCode", code == PASS ? 1 : 2);
        // A local broadcast reaches only receivers in this app's process.
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }
}
