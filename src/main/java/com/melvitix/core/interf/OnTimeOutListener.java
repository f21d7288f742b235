package com.melvitix.core.interf;

import android.app.Dialog;

/**
 * Called when a loading dialog's timeout runs out.
 */
public interface OnTimeOutListener {
    void onTimeOut(Dialog dialog);
}
