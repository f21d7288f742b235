package com.melvitix.secure.activity;

/**
 * Reports whether the app's task left the foreground.
 */
public class ActivityPrevent {
    public interface TaskStatusListener {
        /**
         * SecureManager.monitorRunningTask passes true when the app is no longer in front.
         */
        void taskStatusChanged(boolean isCurrentRunningForeground);
    }
}
