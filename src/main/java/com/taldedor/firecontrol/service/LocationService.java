/*
 * Runs a background location client that, once created, keeps fixing the device position and
 * passes each fix on to shared preferences, the user helper and an RxBus event. onCreate builds
 * the client, applies the options, registers the inner listener and starts it. onDestroy stops it,
 * unregisters the listener and broadcasts that the service has ended. Each fix is also tested
 * against a 100-metre circle around a fixed point, and the answer is stored as the "is_add_record"
 * flag.
 */
package com.taldedor.firecontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.bean.LocationBean;
import com.taldedor.firecontrol.util.RxBus;
import com.taldedor.firecontrol.util.SpUtils;
import com.calrira.helper.UserHelper;

public class LocationService extends Service {
    /**
     * Static, so other code can reach the running client; each onCreate replaces it with a new
     * instance.
     */
    public static LocationClient mLocationClient = null;
    private LocationService.MyLocationListener myListener;
    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(App.context);
        // The options are set before start() so that the first request already uses them.
        initLocation();
        myListener = new LocationService.MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate this service after killing it, so
        // updates stop until something starts it again.
        return START_NOT_STICKY;
    }

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
//可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(180000);
//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        option.setOpenGps(true);
//可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);
//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
//可选，是否需要位置描述信息，默认为不需要，即参数为false
//如果需要位置描述信息，请设置为true，否则设置为false

        option.setIsNeedLocationPoiList(true);
//可选，是否需要周边POI信息，默认为不需要，即参数为false
//如果需要POI信息，请设置为true，否则设置为false

        option.setIgnoreKillProcess(false);
//可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.setEnableSimulateGps(false);
//可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(option);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(myListener);
        // Sent after the client is stopped, so receivers hear of it only once updates have ended.
        sendBroadcast(new Intent("com.taldedor.location_destroy"));
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixed centre used for the 100-metre range test below.
            LatLng latLng = new LatLng(38.029137, 114.467509);//判断在不在范围内
            LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());//经纬度
            // Longitude is stored under "lan" and latitude under "lat" as strings; the punch-card
            // code reads these keys back and parses them, with "0" as the default.
            SpUtils.put("lan", bdLocation.getLongitude() + "");
            SpUtils.put("lat", bdLocation.getLatitude() + "");
            Log.e("(lat,lon)", "(" + bdLocation.getLatitude() + "," + bdLocation.getLongitude() + ")");
            //保存当前经纬度
            UserHelper.setCurrentLat(bdLocation.getLatitude() + "");
            UserHelper.setCurrentLng(bdLocation.getLongitude() + "");

            //判断范围
            boolean is_in_circle = SpatialRelationUtil.isCircleContainsPoint(latLng, 100, point);
            // Overwritten on every fix, so it reflects only the latest position.
            SpUtils.putBoolean(getApplicationContext(), "is_add_record", is_in_circle);
            // Posted after the preferences and helper are updated, so a subscriber that reads them
            // sees the new values.
            RxBus.getDefault().post(new LocationBean(0, bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude()));
        }

        /**
         * Diagnostic messages from the SDK are ignored.
         */
        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {

        }
    }
}
