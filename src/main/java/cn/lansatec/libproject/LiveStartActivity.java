package cn.lansatec.libproject;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.ui.CwLiveStartFragment;

/**
 * 活体入口页：配置了准备页面时显示准备页，否则直接进入检测页
 */
public class LiveStartActivity extends FragmentActivity {

    private CwBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the Builder config, which must be set before this page starts.
        if (!Builder.getCwLiveConfig().isShowReadyPage()) {
            startActivity(new Intent(this, LiveActivity.class));
            // Finished so that back from the detection page does not return here; the return skips
            // the layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_cw_live);
        fragment = new CwLiveStartFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.cwFragmentLayout, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        fragment.onBackPressed();
    }
}
