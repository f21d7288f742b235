/*
 * Wraps an AMap location client that is built in the constructor and reports each location
 * callback to the supplied Handler as a Message, caching the latest successful fix in public
 * fields. Callers drive it with startLocation and stopLocation and release it with
 * destroyLocation, after which the client is null. A helper turns the straight-line distance
 * between two coordinates into kilometres.
 */
package com.eldero.android.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.eldero.android.utilslibrary.UtilsInit;

/*
 * 高德地图信息
 * */
public class AMapLocationUtils {
    /**
     * Receives every location result; its handleMessage is invoked directly from the listener.
     */
    private Handler mHandler;
    public double latitude;
    public double longitude;
    public String locationAddr;
    public String locationCity;
    public AMapLocationClient mLocationClient = null;
    /**
     * This separately constructed option, not the one from getDefaultOption, is what startLocation
     * applies before starting.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    public AMapLocationUtils(Handler mHandler) {
        this.mHandler = mHandler;
        initLocation();
    }

    private void initLocation() {
        //初始化client
        try {
            mLocationClient = new AMapLocationClient(UtilsInit.getApp());
            mLocationClient.setLocationOption(getDefaultOption());
            //设置定位监听
            mLocationClient.setLocationListener(locationListener);
        } catch (Throwable exception) {
            // Any Throwable from creating or configuring the client, checked or not, propagates
            // unchanged from the constructor.
            throw rethrow(exception);
        }

    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 可选，设置是否gps优先
        mOption.setGpsFirst(false);
        // 可选，设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        // 可选，设置定位间隔
        mOption.setInterval(2000);
        // 可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
        // 可选，是否单次定位
        mOption.setOnceLocation(false);
        // This only takes effect in single-shot mode, which is off above.
        mOption.setOnceLocationLatest(false);
        // 可选， 设置网络请求的协议。可选HTTP或者HTTPS
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        // 可选，设置是否使用传感器
        mOption.setSensorEnable(false);
        // 可选，设置是否开启wifi扫描
        mOption.setWifiScan(true);
        // 可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    public void startLocation() {
        mLocationClient.setLocationOption(locationOption);
        // 开始定位
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        // 停止定位
        mLocationClient.stopLocation();
    }

    /**
     * A second call does nothing because the client is already null; startLocation or stopLocation
     * after this would throw NullPointerException.
     */
    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            locationOption = null;
        }
    }

    //创建定位监听
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            if (location != null) {
                // A non-zero error code still sends what 456, but with an empty bundle, and leaves
                // the cached fields at their previous values.
                if (location.getErrorCode() == 0) {
                    //定位成功
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    locationAddr = location.getAddress();
                    locationCity = location.getCity();
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude", longitude);
                    bundle.putString("addrStr", locationAddr);
                    bundle.putString("city", locationCity);
                    bundle.putString("district", location.getDistrict());
                    bundle.putString("province", location.getProvince());
                }
                msg.what = 456;
                msg.setData(bundle);
            } else {
                // A null location sends what 123 with no data.
                msg.what = 123;
            }
            // handleMessage is called directly rather than posted, so it runs synchronously on
            // whatever thread delivers the location callback.
            mHandler.handleMessage(msg);
        }
    };

    // 求两个经纬度之间的距离/千米
    public double compusedistance(double lat1, double lng1, double lat2, double lng2) {
        DPoint start = new DPoint(lat1, lng1);
        DPoint end = new DPoint(lat2, lng2);
        // The distance in metres is divided by 1000, so 2500 metres gives 2.5.
        return (CoordinateConverter.calculateLineDistance(start, end) / 1000);

    }

    // 原样抛出受检异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is never checked, so the original Throwable is thrown
        // unwrapped. The RuntimeException return type lets callers write throw rethrow(e) and end
        // the code path for the compiler.
        throw (T) thrown;
    }
}
