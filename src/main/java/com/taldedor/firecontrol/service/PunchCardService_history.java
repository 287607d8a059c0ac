/*
 * Each start command that carries an SSID fetches a sign.json settings file and tests whether the
 * stored position lies inside a latitude/longitude rectangle and the SSID matches. When both hold,
 * it posts an attendance record. The position comes from the "lan"/"lat" preferences written by
 * the location listener. Results are only logged; the user gets no feedback.
 */
package com.taldedor.firecontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.PunchCardBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.SpUtils;
import com.calrira.helper.UserHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchCardService_history extends Service {
    public PunchCardService_history() {
    }

    public static final String TAG = "PunchCardService";

    public static PunchCardService punchCardService;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //打卡sign.json文件请求
    private void getSign(final String ssid) {
        // The file is fetched by full URL: the HTTP base URL plus a fixed relative path.
        Http.getHttpService().
                getPunchCardInfo(Http.getBaseUrl() + "APIFiles/phone/sign.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PunchCardBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(PunchCardBean punchCardBean) {
                        if (punchCardBean.getCode() == 0) {
                            // The two corners define the rectangle; a non-numeric value here
                            // throws inside onNext.
                            double lan1 = Double.parseDouble(punchCardBean.getData().getLan1());
                            double lat1 = Double.parseDouble(punchCardBean.getData().getLat1());
                            double lan2 = Double.parseDouble(punchCardBean.getData().getLan2());
                            double lat2 = Double.parseDouble(punchCardBean.getData().getLat2());
                            double mLan = Double.parseDouble((String) SpUtils.get("lan", "0"));
                            double mLat = Double.parseDouble((String) SpUtils.get("lat", "0"));
                            // Bounds are strict: longitude must lie between lan1 and lan2 and
                            // latitude below lat1 and above lat2, so corner 1 is the north-west
                            // one. With lan1=114.46, lan2=114.47, lat1=38.03, lat2=38.02, the
                            // point (114.465, 38.025) passes, and the "0" defaults fail.
                            boolean x = mLan > lan1 && mLan < lan2 &&
                                    mLat < lat1 && mLat > lat2;
                            // The SSID is compared exactly as received in the intent extra.
                            boolean s = ssid.equals(punchCardBean.getData().getSsid());

                            // When either test fails nothing happens, and nothing is logged.
                            if (s && x) {
                                punchCard();
                            }
                        } else {
                            Log.e("error", punchCardBean.getMsg());
                        }
                    }
                });
    }

    //打卡
    private void punchCard() {
        // Same attendance request as the punch-card service, with the same token, sid and "1"
        // argument.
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
                    }

                    @Override
                    public void onNext(BaseHttpResult httpResult) {
                        // Code and message are only logged; no toast is shown either way.
                        Log.e("code", httpResult.getCode() + httpResult.getMsg());
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            final String ssid = intent.getStringExtra("ssid");
            intent.getStringExtra("macAddress");
            // A null intent or a missing "ssid" extra throws here and is caught, so no check runs.
            if (!ssid.equals("unknown ssid")) {
                getSign(ssid);
            }
        } catch (Exception e) {
            return super.onStartCommand(intent, flags, startId);
        }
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

    private double getDistance() {
        LatLng latLng = new LatLng(39971802, 116347927);
        LatLng latLng1 = new LatLng(39892131, 116498555);
        double distance = DistanceUtil.getDistance(latLng, latLng1);

        return distance;
    }
}
