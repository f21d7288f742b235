/*
 * Writes a JavaScript log request through WebLog under one tag: Debug logs the entity params'
 * string form at debug level, Error at error level, and neither answers a callback.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * <p>Title: CPLog.java</p>
 * <p>Description: 日志打印</p>
 */
public class CPLog extends CSIIPlugin {

    public final static String TAG = "WebBridge-CPLog";
     public void Debug(PluginEntity entity){
        WebLog.d(TAG, entity.getParams().toString());
    }

    public void Error(PluginEntity entity){
        WebLog.e(TAG, entity.getParams().toString());
    }
}
