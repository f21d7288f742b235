/*
 * Receives pull-down and pull-up refresh gestures, each passing the PullToRefreshBase view that
 * fired it.
 */
package com.melvitix.framework.intf;

import android.view.View;

import com.melvitix.framework.pullrefresh.PullToRefreshBase;

public interface OnRefreshListener<V extends View> {

	public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

	public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
}
