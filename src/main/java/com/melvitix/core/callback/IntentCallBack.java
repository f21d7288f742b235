/*
 * Callback handed to startAcForResult to receive the Intent that comes back.
 */
package com.melvitix.core.callback;

import android.content.Intent;

public interface IntentCallBack {
    void onIntent(Intent intent);
}
