/*
 * Each start command that carries Wi-Fi identifiers fetches the server's punch-card settings and
 * checks whether the given BSSID and the last stored position match a configured site. If they do,
 * it posts an attendance record. Control runs from onStartCommand to getSign (request on an IO
 * thread, result on the main thread) and then to punchCard. The position is not measured here but
 * read from the "lan"/"lat" preferences written by the location listener, so it is only as fresh
 * as the last fix. Outcomes reach the user as toasts and are written to the log.
 */
package com.taldedor.firecontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.PunchCardInfo;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.SpUtils;
import com.calrira.helper.UserHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchCardService extends Service {

    public PunchCardService() {
    }

    public static PunchCardService punchCardService;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //获取打卡配置信息
    private void getSign(final String bssid) {
        // The token and sid from UserHelper identify the user; the response is handled on the main
        // thread.
        Http.getHttpService().
                getPunchCardInfo(UserHelper.getToken(), UserHelper.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<PunchCardInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(BaseHttpResult<PunchCardInfo> baseHttpResult) {
                        if (baseHttpResult.getCode() == 0) {
                            try {
                                // A missing stored value falls back to "0", and a zero coordinate
                                // is treated as no fix in the range test below.
                                double mLan = Double.parseDouble((String) SpUtils.get("lan", "0"));
                                double mLat = Double.parseDouble((String) SpUtils.get("lat", "0"));
                                String setting = baseHttpResult.getData().setting;
                                String[] sets = null;
                                if (!TextUtils.isEmpty(setting)) {
                                    // Entries are separated by ';' and each one reads
                                    // "bssid|lat,lng", for example
                                    // "B1|38.02,114.46;B2|38.03,114.47".
                                    sets = setting.split(";");
                                }
                                // An empty or missing setting ends here without any toast.
                                if(sets == null || sets.length == 0){
                                    return;
                                }
                                boolean wifiIsOK = false, locationIsOK = false;
                                for (int j = 0; j < sets.length; j++) {
                                    // The pipe is escaped because split takes a regex, in which a
                                    // bare '|' means alternation.
                                    String[] setD = sets[j].split("\\|");
                                    if(setD != null && setD.length >= 2){
                                        String[] lanlat = setD[1].split(",");
                                        // The first number is taken as latitude, because LatLng
                                        // takes latitude first.
                                        LatLng latLng = new LatLng(Double.parseDouble(lanlat[0]), Double.parseDouble(lanlat[1]));
                                        LatLng latLng1 = new LatLng(mLat, mLan);
                                        //千米换算为米
                                        double distance = getDistance(latLng, latLng1) * 1000;
                                        // s: bssid 匹配
                                        boolean s = bssid.equals(setD[0]);
                                        // Both stored coordinates must be non-zero, so a device
                                        // with no fix yet never passes.
                                        boolean x = mLat != 0 && mLan != 0 && distance < 200; //200米内有效范围
                                        if(s){
                                            wifiIsOK = true;
                                        }
                                        if(x){
                                            locationIsOK = true;
                                        }
                                        // Only an entry that matches both Wi-Fi and position
                                        // triggers the punch; matches found in different entries
                                        // only set the flags.
                                        if (s && x) {
                                            punchCard();
                                            return;
                                        }
                                    }else{
                                        // One entry without a '|' stops the whole check, even if
                                        // later entries would match.
                                        showToast("打卡信息获取失败");
                                        return;
                                    }
                                }
                                // Reached only when no single entry matched both tests; the flags
                                // choose which messages to show.
                                if(!wifiIsOK){
                                    showToast("请连接指定WiFi");
                                }
                                if(!locationIsOK || wifiIsOK){
                                    showToast("未进入打卡区域");
                                }
                            } catch (Exception e) {
                                // Catches parse failures, such as a non-numeric coordinate or an
                                // entry with no comma (array index out of range), and reports a
                                // generic failure.
                                showToast("打卡失败！");
                            }
                        } else {
                            Log.e("error", baseHttpResult.getMsg());
                                showToast("打卡失败！");
                        }
                    }
                });
    }

    //打卡
    private void punchCard() {
        Http.getHttpService().addKQRecord(UserHelper.getToken(), UserHelper.getSid(),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                        Log.e("yawei", "打卡成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        showToast("打卡失败！");
                    }

                    @Override
                    public void onNext(BaseHttpResult httpResult) {
                        Log.e("code", httpResult.getCode() + httpResult.getMsg());
                        // A result code of 0 counts as success; any other code shows the failure
                        // toast.
                        if (httpResult.getCode() == 0) {
                            showToast("打卡成功！");
                        } else {
                            showToast("打卡失败！");
                        }
                    }
                });
    }

    private void showToast(final String message){
        // Posting to the main looper keeps the toast on the UI thread, whichever thread calls
        // this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or a missing "ssid" extra throws here and is caught below, so no check
            // is run.
            final String ssid = intent.getStringExtra("ssid");
            String bssid = intent.getStringExtra("bssid");
            if (!ssid.equals("unknown ssid")) {
                getSign(bssid);
            }
        } catch (Exception e) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Both paths return the default result from the superclass.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public double getDistance(LatLng latLng1, LatLng latLng2) {
        // π/180, which converts degrees to radians.
        double rLatLng1 = 0.01745329251994329509;
        double rLatLng2 = 0.01745329251994329509;
        double longitude1 = latLng1.longitude * rLatLng1;
        double longitude2 = latLng2.longitude * rLatLng2;
        double latitude1 = latLng1.latitude * rLatLng1;
        double latitude2 = latLng2.latitude * rLatLng2;
        // Spherical law of cosines on a sphere of radius 6371 km, giving kilometres; two points
        // 0.001° of latitude apart on one meridian give about 0.111 km.
        double distance = 6371 * Math.acos(Math.sin(latitude1) * Math.sin(latitude2) + Math.cos(latitude1) * Math.cos(latitude2) * Math.cos(longitude2 - longitude1));
        return distance;
    }
}
