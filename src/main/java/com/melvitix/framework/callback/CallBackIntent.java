/*
 * Callback that receives a single Intent result through onResult.
 */
package com.melvitix.framework.callback;

import android.content.Intent;

public interface CallBackIntent {
	public void onResult(Intent rst);
}
