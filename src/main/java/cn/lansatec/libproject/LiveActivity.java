package cn.lansatec.libproject;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.live.CwLiveContract;
import cn.lansatec.libproject.live.CwLivePresenter;
import cn.lansatec.ui.CwLiveFragment;

/**
 * 活体检测页：页面类取自配置（默认CwLiveFragment），并在页面创建视图之前为它接上Presenter
 */
public class LiveActivity extends FragmentActivity {

    private CwBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cw_live);
        // Read from Builder, not the Intent, so startLiveActivty must have run in this process
        // first.
        CwLiveConfig config = Builder.getCwLiveConfig();
        Class fragmentClass = config.getFragmentClass() != null ? config.getFragmentClass() : CwLiveFragment.class;
        try {
            // The class needs a public no-argument constructor, must extend CwBaseFragment and
            // implement CwLiveContract.View, or the casts fail.
            fragment = (CwBaseFragment) fragmentClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        new CwLivePresenter(this, config, (CwLiveContract.View) fragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.cwFragmentLayout, fragment).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fragment.onActivityRestart();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the page closes only if the fragment closes it.
        fragment.onBackPressed();
    }
}
