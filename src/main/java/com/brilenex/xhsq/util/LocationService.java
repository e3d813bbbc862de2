/*
 * Gets one device location through the Baidu LocationClient and publishes it. The constructor
 * builds the client, registers the listener and applies the options; startLocation then starts the
 * client and asks for a fix. Each result becomes a LocationModel, with a fixed default place used
 * when the fix type is not GPS, network or offline. The model is saved to shared preferences under
 * "key_location" and, if a user is logged in, its coordinates are uploaded. unregister detaches
 * the listener and stops the client.
 */
package com.brilenex.xhsq.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brilenex.xhsq.data.UserInfoManager;
import com.brilenex.xhsq.data.bean.LocationModel;
import com.brilenex.xhsq.data.net.ProtocolBill;
import com.brivabex.pbengineertool.model.sp.SPUtil;

public class LocationService {
    private LocationClient mLocationClient = null;
    /**
     * Kept in a field so that unregister removes the same listener object that the constructor
     * registered.
     */
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Held as passed in and used for saving the result; the client itself is built on the
     * application context.
     */
    private Context mContext;

    public LocationService(Context mContext) {
        this.mContext = mContext;
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
    }

    public void startLocation() {
        mLocationClient.start();
        //启动定位
        mLocationClient.requestLocation();
    }

    //声明定位回调监听器
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only these three location types count as a real fix; any other type falls through to
            // the default place.
            int locType = location.getLocType();
            LocationModel locationModel = new LocationModel();
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation || locType == BDLocation.TypeOffLineLocation) {
                locationModel.setLatitude(location.getLatitude());
                locationModel.setLongitude(location.getLongitude());
                locationModel.setProvince(location.getProvince());
                locationModel.setCity(location.getCity());
                locationModel.setArea(location.getDistrict());
            } else {
                //定位失败时使用默认位置
                locationModel.setLatitude(30.3);
                locationModel.setLongitude(120.2);
                locationModel.setProvince("浙江省");
                locationModel.setCity("杭州市");
                locationModel.setArea("上城区");
            }
            // Saved in both branches, so after a failed fix "key_location" holds the default place
            // rather than an older result.
            SPUtil.saveObjectToShare(mContext, "key_location", locationModel);

            //已登录时上传地理位置
            if(UserInfoManager.getInstance().getNowUser() != null)
                ProtocolBill.getInstance().uploadLocation(locationModel.getLongitude() + "", locationModel.getLatitude() + "")
                                        .subscribe(o -> {}, throwable -> {});

        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(0);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        option.setOpenGps(false);
        //可选，设置是否使用gps

        option.setLocationNotify(false);
        //可选，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(false);
        //可选，设置是否需要位置语义化结果

        option.setIsNeedLocationPoiList(false);
        //可选，设置是否需要POI结果

        option.setIgnoreKillProcess(false);
        //可选，设置是否在stop的时候杀死定位SDK所在的进程

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(option);
    }

    /**
     * Removes the listener and stops the client.
     */
    public void unregister() {
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
    }
}
