/*
 * Loads plugin classes by name through reflection and gives each new instance its host, either a
 * web view or an activity. With an activity, a short name gets the default plugin package in
 * front, while a fully qualified name is used unchanged. A class is created only if it implements
 * PluginInterface. A missing class, a failed constructor or an error in initialize is logged and
 * yields null, and a class that is not a plugin also yields null, without a log line.
 */
package com.melvitix.framework.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.intf.PluginInterface;
import com.melvitix.framework.web.CSIIWebView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class PluginUtil {

	private static PluginUtil pluginUtil;
	private static final String TAG = "WebBridge-PluginManager";
	private String PackageName = "com.melvitix.framework.plugins";
	
	/**
	 * 获取单例对象
	 * @return
	 */
	public static PluginUtil getInstance(){
		// The shared instance is created on the first call and returned on every later one.
		if(pluginUtil == null){
			pluginUtil = new PluginUtil();
		}
		return pluginUtil;
	}	
	
	/**
	 * 读取插件配置信息
	 * @param activity
	 */
	private void initPluginList(Activity activity){
		String pName = activity.getPackageName();
		Resources resources = activity.getResources();
		int id = resources.getIdentifier("config", "xml", pName);
		if(id == 0){
			WebLog.d("plugin", "config.xml missing!");
		} else {
			XmlResourceParser xml = resources.getXml(id);
			int eventType = -1;
			String key;
			String value;
			// Walks the pull-parser events of the res/xml/config resource and reads the name and
			// value attributes of each plugin tag.
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					String strNode = xml.getName();
					if ("plugin".equals(strNode)) {
						key = xml.getAttributeValue(null, "name");
						value = xml.getAttributeValue(null, "value");
					}
				}
				try {
					eventType = xml.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 判断类是否是CSII插件
	 * @param claz
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private boolean isCSIIPlugin(Class claz) {
		if(claz!=null){
			return PluginInterface.class.isAssignableFrom(claz);
		}else{
			return false;
		}
	}

	/**
	 * 插件类创建
	 * @param webView
	 * @param className
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private PluginInterface pluginNewInstance(CSIIWebView webView,String className){
		try{
			Class klass = Class.forName(className);
			if(isCSIIPlugin(klass)){//判断是否是CSII插件类
				// newInstance needs an accessible no-argument constructor; without one the
				// exception is caught below and null is returned.
				PluginInterface instance = (PluginInterface) klass.newInstance();
				instance.initialize(webView);
				return instance;
			}
		}catch(Exception e){
			WebLog.e(TAG, "Exception:"+e.getMessage());
		}
		return null;
	}
	
	/**
	 * 根据className获取枢纽层实际路径
	 * @param className
	 * @return
	 */
	public String getClassName(String className){
		// Example: "Camera" becomes "com.melvitix.framework.plugins.Camera".
		return PackageName + "." + className;
	}
	
	/**
	 * 插件类创建
	 * @param webView
	 * @param className
	 * @return
	 */
	public PluginInterface getPluginInstance(CSIIWebView webView,String className){
		// Unlike the activity overload, this one uses the name exactly as given and adds no
		// default package.
		return pluginNewInstance(webView, className);
	}
	
	/**
	 * 插件类创建
	 * @param activity
	 * @param className
	 * @return
	 */
	public PluginInterface getPluginInstance(Activity activity,String className){
		// Any dot counts as a qualified name, so "a.b.Cam" is loaded as written while "Cam" gets
		// the default package.
		if(!className.contains(".")){// 类名无包名时，补全默认插件包名
			return pluginNewInstance(activity, getClassName(className));
		}else{// 否则按完整类名创建
			return pluginNewInstance(activity, className);
		}
	}
	
	/**
	 * 插件类创建
	 * @param activity
	 * @param className
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private PluginInterface pluginNewInstance(Activity activity, String className){
		LogUtil.d("WebBridge-PluginManager", "packageName:"+className);
		try {
			Class klass = Class.forName(className);
			if(isCSIIPlugin(klass)){//判断是否是CSII插件类
				PluginInterface instance = (PluginInterface) klass.newInstance();
				instance.initialize(activity);
				return instance;
			}
		} catch (Exception e) {
			WebLog.e(TAG, "Exception:" + e.getMessage());
		}
		return null;
	}
}
