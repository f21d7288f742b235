/*
 * Callback that receives a single String result through onResult.
 */
package com.melvitix.framework.callback;

public interface CallBackString {
	public void onResult(String rst);
}
