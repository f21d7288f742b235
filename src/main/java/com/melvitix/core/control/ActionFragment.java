package com.melvitix.core.control;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.base.BaseListFragment;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;

/**
 * Page host inside ActionActivity: opens the page fragment named by key_fragment_classname and
 * hands it key_fragment_params.
 */
public class ActionFragment extends BaseListFragment {
    /**
     * The container is built in code, so it gets this fixed id. getContainerId returns the same
     * id.
     */
    private static final int ContentId = 4439;

    public static ActionFragment newInstance() {
        return new ActionFragment();
    }

    @Override
    protected int getContainerId() {
        return ContentId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(ContentId);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the pages, so the first page is
        // opened only on a fresh start.
        if (savedInstanceState != null || getArguments() == null) {
            return;
        }
        String className = getArguments().getString(Constant.KEY_FRAGMENT_CLASSNAME);
        BaseFragment page;
        try {
            // The class needs a public no-argument constructor. Any failure, a null or unknown
            // name included, ends the activity.
            page = (BaseFragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.e("ActionFragment", "页面不存在：" + className);
            getActivity().finish();
            return;
        }
        Bundle bundle = new Bundle();
        // Only the params string is handed on; the page gets no other argument.
        bundle.putString(Constant.KEY_FRAGMENT_PARAMS, getArguments().getString(Constant.KEY_FRAGMENT_PARAMS));
        page.setArguments(bundle);
        startFragment(page, false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment page = getTopFragment();
        // False when there is no page or the page does not handle the key.
        return page != null && page.onKeyDown(keyCode, event);
    }
}
