package com.melvitix.core.interf;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;

/**
 * Receives every notification sent through Controller.sendNotification.
 */
public interface ControlObserver {
    /**
     * body and callback are whatever the sender passed to sendNotification.
     */
    void execute(BaseActivity baseContext, String command, String body, ObserverCallback callback);
}
