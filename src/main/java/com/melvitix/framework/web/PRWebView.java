/*
 * Hosts a CSIIWebView inside the pull-to-refresh base. It supplies the web view as the refreshable
 * content, a rotating header, and the scroll tests that decide when a pull down or pull up may
 * start.
 */
package com.melvitix.framework.web;

import android.content.Context;
import android.util.AttributeSet;

import com.melvitix.framework.intf.OnRefreshListener;
import com.melvitix.framework.pullrefresh.LoadingLayout;
import com.melvitix.framework.pullrefresh.PullToRefreshBase;
import com.melvitix.framework.pullrefresh.RotateLoadingLayout;

public class PRWebView extends PullToRefreshBase<CSIIWebView> {

    public PRWebView(Context context) {
        this(context, null);
    }

    public PRWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public PRWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected CSIIWebView createRefreshableView(Context context,
                                                AttributeSet attrs) {

        // attrs are ignored, and the context must be an Activity because CSIIWebView casts it.
        CSIIWebView webView = new CSIIWebView(context);
        return webView;
    }

    @Override
    public CSIIWebView getRefreshableView() {
        return super.getRefreshableView();
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A pull down may begin only when the page is scrolled to its very top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Content height is in page units, so it is scaled to pixels: content 1000 at scale 1.5 is
        // 1500, and in a view 800 high, pull up is ready once scrollY reaches 700.
        float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RotateLoadingLayout(context);
    }

	/* BEGIN 下拉刷新及下拉加载=====================*/

    @Override
    public void setOnRefreshListener(OnRefreshListener<CSIIWebView> refreshListener) {
        super.setOnRefreshListener(refreshListener);
    }

}
