package com.melvitix.core.interf;

/**
 * Implemented by the screen that hosts a CSIIWebView: the page drives its title bar through CPUIRefresh.
 */
public interface UIInterface {

	void ShowBackButton();

	void HideBackButton();

	void SetTitle(String title);
}
