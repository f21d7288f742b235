/*
 * Answers two script calls, getLocation and getDistance, from a single location fix. execute
 * stores the mode in type and poi, builds a fresh location helper tied to handler, and calls
 * getLocation. getLocation either starts locating or asks for coarse location permission, and
 * onRequestPermissionResult resumes on a grant. Starting also arms a 5-second timer. The handler
 * acts on whichever message comes first: the timer's timeout ends the call with an error, while
 * message 456 carries the fix, stops locating, cancels the timer and answers with the address
 * object or the distance to poi.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.AMapLocationUtils;
import com.eldero.android.utils.Constant;
import com.eldero.android.utilslibrary.ToastUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationPlugin extends BaseCordovaPlugin {
	
	private AMapLocationUtils getLocationUtil;
	
	private Timer mTimer;
	
	/**
	 * Formats the distance with at least one integer digit and exactly two decimals, so 12.3456
	 * becomes "12.35"; the handler appends "km".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");
	
	/**
	 * Holds "0" for a plain location and "1" for a distance, and is read when the fix arrives.
	 */
	private String type;
	
	private String poi;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the plugin, so the
	 * timer thread's timeout reaches the callback through it, and so does the location helper it
	 * is passed to.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// This is the timeout posted by setTimerTask when 5000 ms pass without a fix.
				case 123:
					getLocationUtil.stopLocation();
					if (mTimer != null) {
						mTimer.cancel();
					}
					mCallbackContext.error("定位超时");
					break;
				case 456:
					getLocationUtil.stopLocation();
					if (mTimer != null) {
						mTimer.cancel();
					}
					Bundle bundle = msg.getData();
					// A failed fix comes with an empty bundle.
					if (!bundle.containsKey("latitude")) {
						mCallbackContext.error("定位失败");
						break;
					}
					JSONObject jsonObject= new JSONObject();
					try {
						jsonObject.put("latitude", bundle.getDouble("latitude", 0.0));
						jsonObject.put("longitude", bundle.getDouble("longitude", 0.0));
						jsonObject.put("detailAddress", bundle.getString("addrStr", ""));
						jsonObject.put("cityName",bundle.getString("city", ""));
						jsonObject.put("region",bundle.getString("district", ""));
						PluginResult result = new PluginResult(PluginResult.Status.OK,jsonObject);
						//0为获取定位，1为获取与poi距离
						if("0".equals(type)){
							mCallbackContext.sendPluginResult(result);
						}else{
							double latitude = bundle.getDouble("latitude", 0.0);
							double longitude = bundle.getDouble("longitude", 0.0);
							// poi must hold at least two comma-separated numbers, latitude first;
							// otherwise split or parseDouble throws here and the call gets an error.
							String[] lat_lon = poi.split(",");
							double poiLatitude = Double.parseDouble(lat_lon[0]);
							double poiLongitude = Double.parseDouble(lat_lon[1]);
							// Example: poi "39.9,116.4" gives poiLatitude 39.9 and poiLongitude
							// 116.4, and these are passed ahead of the device's own coordinates.
							double distance = getLocationUtil.compusedistance(poiLatitude,poiLongitude,latitude,longitude);
							mCallbackContext.success(df.format(distance) + "km");
						}
					} catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
						mCallbackContext.error("坐标格式错误");
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected boolean execute(String action, JSONArray args) throws JSONException {
		// When the device component is off, only a toast shows, and the call returns true without
		// ever answering the script callback.
		if(!Constant.GOT_DEVICE_PLUGIN){
			ToastUtils.showShort("设备能力组件未被开启");
			return true;
		}
		// Each call replaces the helper and the timer, so only the latest request is tracked and
		// can be cancelled.
		getLocationUtil = new AMapLocationUtils(handler);
		mTimer = new Timer();
		if ("getLocation".equals(action)) {
			type = "0";
			poi = "";
			getLocation();
		}else if("getDistance".equals(action)){
			type = "1";
			poi = args.getString(0);
			getLocation();
		}
		// Any other action also returns true and gets no answer.
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getLocationUtil != null) {
			getLocationUtil.destroyLocation();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
	
	private void getLocation(){
		// Location starts and the timeout is armed only once permission is held; otherwise both
		// wait for onRequestPermissionResult.
		if (cordova.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			getLocationUtil.startLocation();
			setTimerTask();
		}else {
			cordova.requestPermission(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION);
		}
	}
	
	private void setTimerTask(){
		// The task fires once after 5000 ms and sends message 123 from the timer thread to the
		// handler.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 123;
				handler.sendMessage(msg);
			}
		},5000);
	}
	
	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
		super.onRequestPermissionResult(requestCode, permissions, grantResults);
		// Request code 1 matches the one passed in getLocation; a denial shows a toast and answers
		// the callback with an error.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			getLocationUtil.startLocation();
			setTimerTask();
		}else {
			ToastUtils.showShort("无法获取权限");
			mCallbackContext.error("无法获取权限");
		}
	}
}
