package cn.lansatec.libproject.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 页面基类，宿主Activity把返回键和重新启动事件转交给当前页面
 */
public class CwBaseFragment extends Fragment {

    /**
     * 返回键：关闭宿主页面
     */
    public void onBackPressed() {
        // getActivity is null once detached, so back then does nothing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 宿主Activity从后台返回
     */
    public void onActivityRestart() {
    }
}
