/*
 * Shows the entry screen of the liveness flow. Its start button opens the live detection activity
 * and finishes the current one, and pressing back tells the front callback that the user cancelled
 * from this screen with the value 0.
 */
package cn.lansatec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.callback.NoDoubleClickListener;

public class CwLiveStartFragment extends CwBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cw_live_start, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.cw_start_live_button).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                // The live activity is started before this activity finishes, so only the
                // detection screen is left on the stack.
                startActivity(new Intent(activity, LiveActivity.class));
                activity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
            Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(0);
        }
    }
}
