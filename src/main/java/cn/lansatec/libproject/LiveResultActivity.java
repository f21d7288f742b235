package cn.lansatec.libproject;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.ui.CwLiveResultFragment;

/**
 * 活体结果页，结果码以 "result_code" 交给结果页面
 */
public class LiveResultActivity extends FragmentActivity {

    private static final String RESULT_CODE = "result_code";
    private CwBaseFragment fragment;

    public static void start2LiveFrontResultActivity(FragmentActivity activity, int code, boolean frontHack) {
        Intent intent = new Intent(activity, LiveResultActivity.class);
        intent.putExtra(RESULT_CODE, code);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cw_live);
        Bundle args = new Bundle();
        // A missing extra gives 0; passing it as fragment arguments lets the fragment read it.
        args.putInt(RESULT_CODE, getIntent().getIntExtra(RESULT_CODE, 0));
        fragment = new CwLiveResultFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.cwFragmentLayout, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super is not called; the fragment's handler decides whether the page closes.
        fragment.onBackPressed();
    }
}
