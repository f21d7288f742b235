/*
 * Callback that receives a single Uri result through onResult.
 */
package com.melvitix.framework.callback;

import android.net.Uri;

public interface CallBackUri {
    public void onResult(Uri rst);
}
