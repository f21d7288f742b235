package com.melvitix.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home key receiver held by ActionControl; the code never registers it.
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {
    /**
     * Does nothing, so any broadcast delivered here is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
