/*
 * Callback that receives a single Bitmap result through onResult.
 */
package com.melvitix.framework.callback;

import android.graphics.Bitmap;

public interface CallBackBitmap {
	public void onResult(Bitmap rst);
}
