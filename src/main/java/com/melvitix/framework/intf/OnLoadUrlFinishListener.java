/*
 * Callback reporting only whether a URL load succeeded or failed.
 */
package com.melvitix.framework.intf;

public interface OnLoadUrlFinishListener {
	void onSuccess();
	void onFailure();
}
