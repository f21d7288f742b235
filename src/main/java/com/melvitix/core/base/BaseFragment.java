/*
 * Forwards navigation (start, back, finish) to an enclosing BaseListFragment parent and results to
 * its BaseActivity host. onAttach captures both references and registers with Controller, and
 * onDetach unregisters, so noticeReceiver only gets notifications while attached.
 */
package com.melvitix.core.base;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.interf.ControlObserver;

/**
 * 基本Fragment，用于加载Fragment和Activity之间的桥梁
 * 
 */
public abstract class BaseFragment extends Fragment {

	public BaseActivity activity;
	private BaseListFragment baseListFragment;

	/**
	 * These navigation calls do nothing when the parent is not a BaseListFragment, since
	 * baseListFragment then stays null.
	 */
	public void backToFragment(BaseFragment fragment) {
		if (baseListFragment != null) {
			baseListFragment.backToFragment(fragment);
		}
	}
	
	public void finishFragment() {
		if (baseListFragment != null) {
			baseListFragment.finishFragment();
		}
	}

	public void forResult(String back) {
		Intent intent = new Intent();
		intent.putExtra("key_act_result", back);
		// activity stays null if the host is not a BaseActivity, in which case this call throws
		// NullPointerException.
		activity.forResult(intent);
	}

	/**
	 * Returns an empty string when no arguments are set, but null when arguments exist without
	 * key_fragment_params.
	 */
	public String getParams() {
		if (this.getArguments() != null) {
			return getArguments().getString("key_fragment_params");
		}
		return "";
	}

	public abstract void noticeReceiver(BaseActivity baseContext,
			String notificationName, String bodyObject, ObserverCallback callback);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BaseActivity) {
			this.activity = (BaseActivity) activity;
		}
		if (getParentFragment() instanceof BaseListFragment) {
			baseListFragment = (BaseListFragment) getParentFragment();
		}
		Controller.registerObserver(observer);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Controller.unregisterObserver(observer);
	}

	/**
	 * Not a framework override; back finishes the fragment and consumes the key, while any other
	 * key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishFragment();
			return true;
		}
		return false;
	}

	ControlObserver observer = new ControlObserver() {

		@Override
		public void execute(BaseActivity baseContext, String notificationName,
				String bodyObject, ObserverCallback callback) {
			noticeReceiver(baseContext, notificationName, bodyObject, callback);
		}
	};

	public void startFragment(BaseFragment fragment, boolean isFinish) {
		if (baseListFragment != null) {
			baseListFragment.startFragment(fragment, isFinish);
		}
	}
}
