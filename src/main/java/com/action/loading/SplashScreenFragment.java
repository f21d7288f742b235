package com.action.loading;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;

/**
 * Start page: asks the app to initialise and closes when loading has finished.
 */
public class SplashScreenFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(getString(com.melvitix.mobile.R.string.app_name) + "\n正在加载中...");
        view.setTextColor(Color.WHITE);
        view.setTextSize(22);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#1565C0"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is null only on first creation, so a recreated page does not start
        // initialisation again.
        if (savedInstanceState == null) {
            Controller.sendNotification(activity, Constant.NOTICE_CONTROL_INIT, "", null);
        }
    }

    @Override
    public void noticeReceiver(BaseActivity baseContext, String notificationName, String bodyObject,
            ObserverCallback callback) {
        // Only NOTICE_LOADING_FINISH is handled. It closes the page and then answers the sender.
        if (Constant.NOTICE_LOADING_FINISH.equals(notificationName)) {
            // Guarded because activity can be null when the notice arrives.
            if (activity != null) {
                activity.FinishActivity();
            }
            if (callback != null) {
                // The sender still gets an empty result while the page is closing.
                callback.setResult("");
            }
        }
    }
}
