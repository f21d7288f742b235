package com.action.auth;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page: posts the user's id and password to UserLogin.do; on success the app is logged in and
 * the page returns to its caller.
 */
public class LoginFragment extends BaseFragment {
    /**
     * Appended to Constant.Ip to form the request URL.
     */
    public static final String Trade_Login = "UserLogin.do";
    EditText userId;
    EditText password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView title = new TextView(inflater.getContext());
        title.setText("登录");
        title.setTextSize(22);
        userId = new EditText(inflater.getContext());
        userId.setHint("用户名");
        password = new EditText(inflater.getContext());
        password.setHint("密码");
        // The password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button submit = new Button(inflater.getContext());
        submit.setText("登录");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        layout.addView(title);
        layout.addView(userId);
        layout.addView(password);
        layout.addView(submit);
        return layout;
    }

    /**
     * Both fields are sent as typed, even when empty.
     */
    void login() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("LoginId", userId.getText().toString());
        params.put("Password", password.getText().toString());
        // The mask dialog is hidden in every callback path. A new path has to hide it too.
        activity.showMaskDialog();
        NetWorkUtil.getInstance(activity).requestPost(Constant.Ip + Trade_Login, this, params,
                new NetWorkUtil.ResultCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        activity.hideMaskDialog();
                        try {
                            // String.valueOf turns a null response into "null", which fails to
                            // parse and ends in the JSONException branch.
                            if (activity.checkResponse(new JSONObject(String.valueOf(object)))) {
                                // The flag is set before the notification goes out, so a receiver
                                // reading Constant.isLogin already sees true.
                                Constant.isLogin = true;
                                Controller.sendNotification(activity, Constant.NOTICE_GLOBAL_LOGIN, "", null);
                                // The result is handed back before the activity finishes.
                                forResult("");
                                activity.FinishActivity();
                            }
                        } catch (JSONException e) {
                            AlertUtil.ShowHintDialog(activity, "登录失败！", null);
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        activity.hideMaskDialog();
                        AlertUtil.ShowHintDialog(activity, "网络异常，请检查网络！", null);
                    }
                });
    }

    /**
     * This page does not react to any notification.
     */
    @Override
    public void noticeReceiver(BaseActivity baseContext, String notificationName, String bodyObject,
            ObserverCallback callback) {
    }
}
