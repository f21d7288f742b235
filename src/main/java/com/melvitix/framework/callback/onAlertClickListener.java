/*
 * Listener with one method for each alert outcome, positive and negative.
 */
package com.melvitix.framework.callback;

public interface onAlertClickListener {
	public void onPositive();
	public void onNegative();
}
