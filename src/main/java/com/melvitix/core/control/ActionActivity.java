/*
 * Hosts one ActionFragment in a FrameLayout built in code, with no layout file. The launching
 * Intent's extras become the fragment's arguments. Controller.displayAction puts the fragment
 * class name and params in those extras before starting this activity. Key presses go to the
 * fragment first and reach the default handling only when it declines them.
 */
package com.melvitix.core.control;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;

public class ActionActivity extends BaseActivity {
    /**
     * Fixed id for the container built in onCreate; the fragment transaction finds the container
     * by this id, so both uses must stay the same value.
     */
    private final int FragmentListContentId = 4438;
    private ActionFragment actionFg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is already finishing, no layout or fragment is set up.
        if (isFinishing()) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this.baseAt);
        frameLayout.setId(FragmentListContentId);
        setContentView(frameLayout);
        actionFg = ActionFragment.newInstance();
        Bundle bundle = getIntent().getExtras();
        actionFg.setArguments(bundle);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(FragmentListContentId, actionFg);
        // commitAllowingStateLoss lets the commit proceed even after instance state was saved, at
        // the cost that this transaction may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void noticeReceiver(BaseActivity baseAt, String command, String parms, ObserverCallback callback) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true here consumes the event, so the activity's default handling (such as
        // back) is skipped.
        if (actionFg.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
