/*
 * Guard checks that run before a plugin method: each returns a boolean and, when the check fails,
 * logs an error line through WebLog under the caller's tag.
 */
package com.melvitix.framework.util;

import android.app.Activity;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;

/**
 * 实体类为空验证工具类
 */
public class PluginParamsVerify {
	/**
	 * 判断实体类型是否是ActivityInterface接口
	 * @param TAG
	 * @param activity
	 * @return
	 */
	public static boolean isActivityInterface(String TAG,Activity activity){
		// The activity must be non-null, because getClass is called on it; any class that extends
		// or implements ActivityInterface passes.
		if(ActivityInterface.class.isAssignableFrom(activity.getClass())){
			// ActivityInterface接口实现
			
		}else{
			log(TAG, "ActivityInterface接口转换失败，activity未实现ActivityInterface接口！");
			return false;
		}
		return true;
	}
	/**
	 * 判断实体类是否为空
	 * @param TAG
	 * @param entity
	 * @return
	 */
	public static boolean isEntityNULL(String TAG,PluginEntity entity){
		if(entity==null){
			log(TAG, "entity为空，无法执行插件方法！");
			return true;
		}
		// The check fails only when both are null; either a web view or an activity is enough to
		// go on.
		if(entity.getWebView()==null&&entity.getActivity()==null){
			log(TAG, "entity-webview和activity对象为空，无法执行插件方法！");
			return true;
		}
		return false;
	}
	
	/**
	 * 输出异常
	 * @param TAG
	 * @param msg
	 */
	private static void log(String TAG,String msg){
		WebLog.e(TAG, "Exception:"+msg);
	}
}
