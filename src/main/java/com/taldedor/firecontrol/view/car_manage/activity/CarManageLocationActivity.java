/*
 * Shows one vehicle's live position on a Baidu map with up to three tank-level gauges, and
 * refreshes both by polling the server every 30 seconds. The car's id, name and type arrive as
 * Intent extras. initView reads them and looks up every widget; initData then sends the first
 * request and starts a Timer that repeats it. Each response reaches getLocationInfo's observer on
 * the main thread. There the GPS fix is converted to Baidu coordinates for setMapMark, and the
 * first three dataList entries fill three fixed widget slots. A token-failure code instead wipes
 * the stored login and broadcasts a return-to-login action.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageLocationAndMLBean;
import com.taldedor.firecontrol.bean.CarManageSubmitBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.ui.view.DashBoardView;
import com.taldedor.firecontrol.util.GPSUtil;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.calrira.helper.UserHelper;
import com.calrira.util.DateUtils;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车辆定位
 */

public class CarManageLocationActivity extends BaseActivity {
    /**
     * Identifier sent in every location request and passed to the settings and video screens. It
     * is read from the "CarId" extra and stays null when the screen is opened through the
     * no-argument startActivity; the request is then built with a null id.
     */
    public String carId;
    /**
     * Read from the "CarName" extra. In this class it is only forwarded to the settings screen;
     * the header text comes from carSmallType and the server's plate number instead.
     */
    public String carName;
    /**
     * Read from the "CarSmallType" extra and put before the licence plate in tvName on every
     * successful poll. Java string concatenation prints a missing value as the text "null".
     */
    public String carSmallType;

    /**
     * Tapping this label opens the live video screen for carId through onMultiClickListener.
     */
    private TextView tvVideo;
    /**
     * Baidu map view. Its onResume, onPause and onDestroy have to be forwarded from the activity's
     * own lifecycle methods, which the overrides at the end of this class do.
     */
    private MapView mapView;
    /**
     * Map controller taken from mapView in bindView. It is only assigned when the layout contains
     * R.id.bdMapView, and setMapMark uses it without a check.
     */
    private BaiduMap bmap;
    private TextView tvName;
    /**
     * Dashboard gauges for slots one to three. Through setSpeed, each receives the whole-number
     * percentage currentCapacity / capacity * 100 of the dataList entry at index 0, 1 or 2.
     */
    private DashBoardView progress1;
    private DashBoardView progress2;
    private DashBoardView progress3;
    /**
     * Titles above the gauges. They are set to the water text, or to the entry type followed by
     * the foam text, depending on the entry title.
     */
    private TextView tvProgressTitle1;
    private TextView tvProgressTitle2;
    private TextView tvProgressTitle3;
    /**
     * Current-storage labels for each slot. The value is the parsed float followed by the entry's
     * unit, so "6000" with unit "L" is shown as 6000.0L.
     */
    private TextView tvProgressCurNum1;
    private TextView tvProgressCurNum2;
    private TextView tvProgressCurNum3;
    /**
     * Image and two labels of the first small tank indicator. The image switches between the _20,
     * _40, _60, _80 and _100 water or foam drawables according to the bucket of the server's
     * proportion.
     */
    private ImageView piv1;
    private TextView ptv1;
    private TextView ptvcur1;
    /**
     * Same trio for the second slot. The third slot has no counterpart, so entry index 2 only
     * changes its bar's height and background.
     */
    private ImageView piv2;
    private TextView ptv2;
    private TextView ptvcur2;

    /**
     * Created in initData and cancelled in onDestroy. Its task runs on the Timer's own background
     * thread, not on the main thread.
     */
    private Timer timer;
    /**
     * Handle to the latest location request. getLocationInfo runs on the main thread for the first
     * call and on the Timer thread afterwards. The field is volatile so each thread sees the
     * reference the other stored last before unsubscribing it.
     */
    private volatile Subscription locationSubscription;
    /**
     * Container of the three bar slots. It is made visible the first time a response carries a
     * non-empty dataList, and nothing in this class sets it back.
     */
    private RelativeLayout relativeLayout3;
    /**
     * Bar rows for entry indices 0, 1 and 2. Each becomes visible when its index appears in
     * dataList. None is hidden again if a later poll returns fewer entries, so such a row keeps
     * the values from the earlier poll.
     */
    private LinearLayout llProgress31;
    private LinearLayout llProgress32;
    private LinearLayout llProgress33;
    /**
     * Bars whose LayoutParams height comes from the server proportion, in pixels. The height is 0
     * for a value of 0 or below and 15 for under 10, then rises by 15 per ten points to 135 for
     * under 90. From 90 up, including values over 100, it is 150. The params are cast to
     * RelativeLayout.LayoutParams, so each bar must sit directly inside a RelativeLayout.
     */
    private View viewProgress31;
    private View viewProgress32;
    private View viewProgress33;
    /**
     * Percentage labels per slot. Each shows the server proportion times 100, rounded to one
     * decimal and capped at 100.0%.
     */
    private TextView tvGuide31;
    private TextView tvGuide32;
    private TextView tvGuide33;
    /**
     * Logo images per slot, set to the water or foam background drawable depending on the entry
     * title.
     */
    private ImageView ivLogo31;
    private ImageView ivLogo32;
    private ImageView ivLogo33;
    /**
     * Title labels per slot. Water entries get "储水量". Foam entries get the fixed text "A类泡沫量" in
     * slots one and two, and "B类泡沫量" in slot three.
     */
    private TextView tvTitle31;
    private TextView tvTitle32;
    private TextView tvTitle33;
    /**
     * Second copy of the current-storage text for each slot, filled with the same string as
     * tvProgressCurNum1 to 3.
     */
    private TextView tvCunChu31;
    private TextView tvCunChu32;
    private TextView tvCunChu33;
    /**
     * Logo rows, made visible for every slot present in dataList whether or not its title matched
     * water or foam.
     */
    private LinearLayout llLogo31;
    private LinearLayout llLogo32;
    private LinearLayout llLogo33;


    /**
     * Opens the screen without extras. carId, carName and carSmallType then stay null, and the
     * periodic request is still sent with a null id.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageLocationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Entry point that packs the three values under the keys "CarId", "CarName" and
     * "CarSmallType". initIntentData reads them back with the same spellings, so renaming a key on
     * only one side yields null on the other.
     */
    public static void startActivity(Context context, String carId, String carName,  String carSmallType) {
        Intent intent = new Intent();
        intent.putExtra("CarId", carId);
        intent.putExtra("CarName", carName);
        intent.putExtra("CarSmallType", carSmallType);
        intent.setClass(context, CarManageLocationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Prepares the screen before any data is fetched. The extras are loaded first because the
     * title-bar action, the video click and every request from initData read carId.
     */
    @Override
    protected void initView() {
        initTitleBar("车辆定位");
        initIntentData();
        bindView();
    }

    /**
     * Copies the three extras into the public fields. With a null Intent the fields keep their
     * null defaults.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("CarId");
            carName = intent.getStringExtra("CarName");
            carSmallType = intent.getStringExtra("CarSmallType");
        }
    }

    /**
     * Adds the settings action, looks up every widget once and wires the video click. All later
     * updates go through these references. findViewById returns null for an id that is absent from
     * the layout, and the first setText or setVisibility on that field would then throw.
     */
    private void bindView() {
        // The action reads carId and carName when tapped, so it forwards whatever initIntentData
        // stored.
        titlebar.addAction(new TitleBar.TextAction("设置") {
            @Override
            public void performAction(View view) {
                CarManageLocationSettingActivity.startActivity(context, carId, carName);
            }
        });
        // The action text is drawn in the white colour resource, set after the action is added.
        titlebar.setActionTextColor(getResources().getColor(R.color.white));
        tvVideo = findViewById(R.id.tvVideo);
        mapView = findViewById(R.id.bdMapView);
        // bmap is only obtained when the map view exists. setMapMark and the lifecycle forwards
        // below expect both fields to be non-null.
        if (mapView != null) {
            bmap = mapView.getMap();//获得地图操作对象
        }
        tvName = findViewById(R.id.tvName);
        progress1 = findViewById(R.id.progress1);
        progress2 = findViewById(R.id.progress2);
        progress3 = findViewById(R.id.progress3);
        tvProgressTitle1 = findViewById(R.id.tvProgressTitle1);
        tvProgressTitle2 = findViewById(R.id.tvProgressTitle2);
        tvProgressTitle3 = findViewById(R.id.tvProgressTitle3);
        tvProgressCurNum1 = findViewById(R.id.tvProgressCurNum1);
        tvProgressCurNum2 = findViewById(R.id.tvProgressCurNum2);
        tvProgressCurNum3 = findViewById(R.id.tvProgressCurNum3);

        // Views of the first small indicator: the level image, its title and its current-storage
        // line.
        piv1 = findViewById(R.id.piv1);
        ptv1 = findViewById(R.id.ptv1);
        ptvcur1 = findViewById(R.id.ptvcur1);

        piv2 = findViewById(R.id.piv2);
        ptv2 = findViewById(R.id.ptv2);
        ptvcur2 = findViewById(R.id.ptvcur2);

        // Containers, bars, labels and logos for the three bar slots. The suffixes 31, 32 and 33
        // match entry indices 0, 1 and 2.
        relativeLayout3 = findViewById(R.id.relativeLayout3);
        llProgress31 = findViewById(R.id.llProgress31);
        llProgress32 = findViewById(R.id.llProgress32);
        llProgress33 = findViewById(R.id.llProgress33);
        viewProgress31 = findViewById(R.id.viewProgress31);
        viewProgress32 = findViewById(R.id.viewProgress32);
        viewProgress33 = findViewById(R.id.viewProgress33);
        tvGuide31 = findViewById(R.id.tvGuide31);
        tvGuide32 = findViewById(R.id.tvGuide32);
        tvGuide33 = findViewById(R.id.tvGuide33);
        ivLogo31 = findViewById(R.id.ivLogo31);
        ivLogo32 = findViewById(R.id.ivLogo32);
        ivLogo33 = findViewById(R.id.ivLogo33);
        tvTitle31 = findViewById(R.id.tvTitle31);
        tvTitle32 = findViewById(R.id.tvTitle32);
        tvTitle33 = findViewById(R.id.tvTitle33);
        tvCunChu31 = findViewById(R.id.tvCunChu31);
        tvCunChu32 = findViewById(R.id.tvCunChu32);
        tvCunChu33 = findViewById(R.id.tvCunChu33);
        llLogo31 = findViewById(R.id.llLogo31);
        llLogo32 = findViewById(R.id.llLogo32);
        llLogo33 = findViewById(R.id.llLogo33);

        // Only the video label gets a click listener here; the settings entry is the title-bar
        // action added above.
        tvVideo.setOnClickListener(onMultiClickListener);
    }

    /**
     * Opens EZRealPlayActivity for carId with the flag true. How repeated taps are handled is
     * decided by the OnMultiClickListener type.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            EZRealPlayActivity.startActivity(context, carId, true);
        }
    };

    /**
     * Fetches once at once, then schedules repeats, so the screen is not blank for the first 30
     * seconds. For example, a call at t = 0 sends requests at about 0, 30 and 60 seconds.
     */
    @Override
    protected void initData() {
        getLocationInfo();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. getLocationInfo sends the network work to the io
                // scheduler and the result to the main thread, so no view is touched from this
                // thread.
                getLocationInfo();
            }
        };
        // Delay and period are both 30,000 ms. Timer.schedule with a period uses fixed-delay
        // timing, so a late run pushes the following ones back rather than bunching them.
        timer.schedule(task, 30 * 1000, 30 * 1000);  // 30s
    }

    /**
     * 标记定位点
     *
     * @param lat
     * @param lng
     */
    private void setMapMark(double lat, double lng) {
        // 定义Maker坐标点
        LatLng point = new LatLng(lat, lng);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_loaction_point_red);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        bmap.addOverlay(option);

        // After the marker is added, the camera is recentred on the point at zoom level 14. Every
        // successful poll therefore moves the view back to the car and undoes any zoom or pan made
        // in between.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point);
        builder.zoom(14.0f);
        bmap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    /**
     * Sends one location request for carId and renders the reply. Any previous request is
     * unsubscribed first, so a reply still pending when the next poll starts is dropped and only
     * the newest reaches onNext. The observer runs on the Android main thread, which is why onNext
     * updates views directly.
     */
    private void getLocationInfo() {
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        // The request body wraps carId in CarManageSubmitBean. The returned Subscription is stored
        // so the next call, or onDestroy, can cancel it.
        locationSubscription = Http.getHttpService().getLocationAndML(new CarManageSubmitBean(carId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageLocationAndMLBean>>() {
                    // All handling is done in onNext; completion needs no action.
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored: no toast and no retry apart from the next timer tick.
                    // The screen keeps whatever the last successful poll drew.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageLocationAndMLBean> result) {
                        // Logs the whole response, serialized to JSON, at error level under the
                        // tag onNext on every poll.
                        Log.e("onNext", GsonUtils.toJson(result));
                        CarManageLocationAndMLBean resultBean = result.getData();
                        // Rendering needs both the OK code and a non-null data object. An OK code
                        // with null data falls through to the token check and then to the failure
                        // toast.
                        if (result.getCode() == Constants.HTTP_RESULT_OK && resultBean != null) {
                            // The header is the vehicle type followed by the plate number in
                            // full-width parentheses, and is rewritten on each successful poll.
                            tvName.setText(carSmallType + "（" + resultBean.licensePlate + "）");
                            // The marker is only moved when both coordinate strings are non-empty.
                            // Otherwise the map keeps its earlier marker and camera.
                            if (!TextUtils.isEmpty(resultBean.latitude) && !TextUtils.isEmpty(resultBean.longitude)) {
                                double latitude = 0;
                                double longitude = 0;
                                // Parses the GPS strings and converts them. If either parse
                                // throws, the catch resets both to 0, so a good latitude is never
                                // paired with a missing longitude. For example, "30.5" and "abc"
                                // put the marker at 0, 0.
                                try {
                                    latitude = Double.parseDouble(resultBean.latitude);
                                    longitude = Double.parseDouble(resultBean.longitude);
                                    // gps坐标系转换到百度的bd09坐标系
                                    double[] bdPoint = GPSUtil.gps84_To_bd09(latitude, longitude);
                                    // The conversion result is read with latitude at index 0 and
                                    // longitude at index 1. A null or shorter array keeps the
                                    // unconverted GPS values, and those are plotted as they are.
                                    if (bdPoint != null && bdPoint.length >= 2) {
                                        latitude = bdPoint[0];
                                        longitude = bdPoint[1];
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    // Both coordinates are reset together here, whichever of the
                                    // two parses failed.
                                    latitude = 0;
                                    longitude = 0;
                                }
                                //设置地图标点
                                setMapMark(latitude, longitude);
                            }

                            // Up to three tank entries are shown, by position. Index 0 fills the
                            // slot-one widgets, index 1 slot two and index 2 slot three. Entries
                            // from index 3 on pass through the loop without matching any branch. A
                            // null or empty list leaves every slot as it was.
                            List<CarManageLocationAndMLBean.DataListBean> dataList = resultBean.dataList;
                            if (dataList != null && !dataList.isEmpty()) {
                                relativeLayout3.setVisibility(View.VISIBLE);
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (i == 0) {
                                        llProgress31.setVisibility(View.VISIBLE);
                                        // Every value starts at 0, so anything that fails to parse
                                        // is treated as empty.
                                        float capacity = 0;
                                        float currentCapacity = 0;
                                        float proportion = 0;
                                        // capacity and currentCapacity arrive as strings and are
                                        // parsed here; proportion is already numeric. The
                                        // statements run in order. If currentCapacity fails to
                                        // parse, capacity keeps its value, currentCapacity stays 0
                                        // and proportion is never copied. The gauge then reads 0
                                        // and the bar collapses to height 0.
                                        try {
                                            capacity = Float.parseFloat(dataList.get(i).capacity);
                                            currentCapacity = Float.parseFloat(dataList.get(i).currentCapacity);
                                            proportion = dataList.get(i).proportion;
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        String unit = dataList.get(i).unit;
                                        String title = dataList.get(i).title;
                                        String type = dataList.get(i).type;

                                        // The title decides the kind of tank. Containing "水" is
                                        // tested first, so a title with both words counts as
                                        // water. A title with neither leaves this slot's titles
                                        // and logo unchanged, while the numbers below are still
                                        // updated.
                                        if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                            tvProgressTitle1.setText("储水量");
                                            ptv1.setText("储水量");
                                            ivLogo31.setImageResource(R.drawable.icon_water_bg);
                                            tvTitle31.setText("储水量");
                                        } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                            tvProgressTitle1.setText(type + "类泡沫量");
                                            ptv1.setText("A类泡沫量");
                                            ivLogo31.setImageResource(R.drawable.icon_paomo_bg);
                                            tvTitle31.setText("A类泡沫量");
                                        }
                                        llLogo31.setVisibility(View.VISIBLE);
                                        // currentCapacity is concatenated as a float, so "6000"
                                        // with unit "L" shows as 当前储存：6000.0L.
                                        tvCunChu31.setText("当前储存：" + currentCapacity + unit);
                                        tvProgressCurNum1.setText("当前储存：" + currentCapacity + unit);
                                        // Gauge percentage from the two capacities, with division
                                        // by zero avoided. Capacity 8000 and current 6000 give
                                        // 75.0; a capacity of 0 or below gives 0. The int cast
                                        // truncates, so 74.9 shows as 74.
                                        float showPro31 = capacity > 0 ? currentCapacity / capacity * 100 : 0;
                                        progress1.setSpeed((int) showPro31);
                                        roundHalfUp(showPro31 + "", 0);
                                        // Turns the server fraction into a percentage with one
                                        // decimal. Proportion 0.4567 becomes 456.7 after the two
                                        // multiplications; Math.round gives 457, and dividing by
                                        // 10f gives 45.7. This value, not showPro31, drives the
                                        // label and the bar, so the two can differ when the server
                                        // proportion differs from current / capacity.
                                        float showProp31 = Math.round(proportion * 100 * 10) / 10f;
                                        // The label is capped at 100.0%. Proportion 1.2 gives
                                        // 120.0, which is shown as 100.0% while the bar takes the
                                        // top bucket.
                                        if (showProp31 > 100) {
                                            tvGuide31.setText("100.0%");
                                        } else {
                                            tvGuide31.setText(showProp31 + "%");
                                        }
                                        //改变drawable大小
                                        if (showProp31 <= 0) {
                                            // At 0 or below the bar gets zero height, and neither
                                            // piv1 nor the bar background changes. piv1 keeps the
                                            // image set by an earlier poll.
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 0;
                                            viewProgress31.setLayoutParams(linearParams);
                                        } else if (showProp31 < 10) {
                                            // Ten-point bands map to heights in steps of 15
                                            // pixels: under 10 gives 15, under 20 gives 30, and so
                                            // on. The piv1 icon changes more coarsely: _20 below
                                            // 30, _40 from 30, _60 from 50, _80 from 70 and _100
                                            // from 90. The 45.7 from the example above stops at
                                            // the under-50 branch, giving height 75 and the _40
                                            // icon.
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 15;
                                            viewProgress31.setLayoutParams(linearParams);
                                            // The same title test picks the water or foam
                                            // drawables. A title matching neither still resizes
                                            // the bar but leaves its icon and background
                                            // unchanged.
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_20);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_20);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 20) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 30;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_20);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_20);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 30) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 45;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_20);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_20);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 40) {
                                            // From 30 the icon switches to the _40 drawables,
                                            // while the height keeps growing by 15 per band.
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 60;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_40);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_40);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 50) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 75;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_40);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_40);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 60) {
                                            // From 50 the icon switches to the _60 drawables.
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 90;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_60);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_60);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 70) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 105;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_60);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_60);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 80) {
                                            // From 70 the icon switches to the _80 drawables.
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 120;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_80);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_80);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp31 < 90) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 135;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_80);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_80);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else {
                                            // Every value from 90 up, including those over 100,
                                            // gets the full 150-pixel bar and the _100 icon.
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress31.getLayoutParams();
                                            linearParams.height = 150;
                                            viewProgress31.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv1.setImageResource(R.drawable.icon_water_100);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv1.setImageResource(R.drawable.icon_paomo_100);
                                                viewProgress31.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        }
                                        // ptvcur1 gets the same text as tvCunChu31 in every
                                        // bucket, including the zero-height case.
                                        ptvcur1.setText("当前储存："+currentCapacity+unit);
                                    }
                                    // Slot two repeats slot one step for step, writing to the 2
                                    // and 32 widgets. A change to thresholds, heights or icons in
                                    // one block has to be made in the other two as well.
                                    if (i == 1) {
                                        llProgress32.setVisibility(View.VISIBLE);
                                        float capacity = 0;
                                        float currentCapacity = 0;
                                        float proportion = 0;
                                        try {
                                            capacity = Float.parseFloat(dataList.get(i).capacity);
                                            currentCapacity = Float.parseFloat(dataList.get(i).currentCapacity);
                                            proportion = dataList.get(i).proportion;
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        String unit = dataList.get(i).unit;
                                        String title = dataList.get(i).title;
                                        String type = dataList.get(i).type;

                                        if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                            tvProgressTitle2.setText("储水量");
                                            ptv2.setText("储水量");
                                            ivLogo32.setImageResource(R.drawable.icon_water_bg);
                                            tvTitle32.setText("储水量");
                                        } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                            tvProgressTitle2.setText(type + "类泡沫量");
                                            ptv2.setText("A类泡沫量");
                                            ivLogo32.setImageResource(R.drawable.icon_paomo_bg);
                                            tvTitle32.setText("A类泡沫量");
                                        }
                                        llLogo32.setVisibility(View.VISIBLE);
                                        tvCunChu32.setText("当前储存："+currentCapacity + unit);
                                        tvProgressCurNum2.setText("当前储存："+currentCapacity + unit);
                                        // Same zero-guarded ratio for gauge two. Capacity 2000 and
                                        // current 500 give 25.0, so progress2 shows 25.
                                        float showPro32 = capacity > 0 ? currentCapacity / capacity * 100 : 0;
                                        progress2.setSpeed((int) showPro32);
                                        roundHalfUp(showPro32 + "", 0);
                                        // Same one-decimal conversion. Proportion 0.08 gives 8.0,
                                        // which falls in the under-10 band: a 15-pixel bar and the
                                        // _20 icon.
                                        float showProp32 = Math.round(proportion * 100 * 10) / 10f;
                                        if (showProp32 > 100) {
                                            tvGuide32.setText("100.0%");
                                        } else {
                                            tvGuide32.setText(showProp32 + "%");
                                        }
                                        // A zero or negative proportion collapses bar two and
                                        // leaves piv2's image as it was.
                                        if (showProp32 <= 0) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 0;
                                            viewProgress32.setLayoutParams(linearParams);
                                        } else if (showProp32 < 10) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 15;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_20);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_20);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 20) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 30;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_20);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_20);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 30) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 45;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_20);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_20);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 40) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 60;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_40);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_40);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 50) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 75;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_40);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_40);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 60) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 90;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_60);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_60);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 70) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 105;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_60);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_60);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 80) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 120;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_80);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_80);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp32 < 90) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 135;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_80);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_80);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress32.getLayoutParams();
                                            linearParams.height = 150;
                                            viewProgress32.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                piv2.setImageResource(R.drawable.icon_water_100);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                piv2.setImageResource(R.drawable.icon_paomo_100);
                                                viewProgress32.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        }
                                        ptvcur2.setText("当前储存："+currentCapacity+unit);
                                    }
                                    // Slot three follows the same steps but has no small indicator
                                    // image or label. Its bands only resize viewProgress33 and set
                                    // its background, and its foam title is the fixed "B类泡沫量".
                                    if (i == 2) {
                                        llProgress33.setVisibility(View.VISIBLE);
                                        float capacity = 0;
                                        float currentCapacity = 0;
                                        float proportion = 0;
                                        try {
                                            capacity = Float.parseFloat(dataList.get(i).capacity);
                                            currentCapacity = Float.parseFloat(dataList.get(i).currentCapacity);
                                            proportion = dataList.get(i).proportion;
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        String unit = dataList.get(i).unit;
                                        String title = dataList.get(i).title;
                                        String type = dataList.get(i).type;

                                        if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                            tvProgressTitle3.setText("储水量");
                                            ivLogo33.setImageResource(R.drawable.icon_water_bg);
                                            tvTitle33.setText("储水量");
                                        } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                            tvProgressTitle3.setText(type + "类泡沫量");
                                            ivLogo33.setImageResource(R.drawable.icon_paomo_bg);
                                            tvTitle33.setText("B类泡沫量");
                                        }
                                        llLogo33.setVisibility(View.VISIBLE);
                                        tvCunChu33.setText("当前储存：" + currentCapacity + unit);
                                        tvProgressCurNum3.setText("当前储存：" + currentCapacity + unit);
                                        // Same guard for gauge three. A capacity of 0 gives 0;
                                        // capacity 1000 and current 250 give 25.
                                        float showPro33 = capacity > 0 ? currentCapacity / capacity * 100 : 0;
                                        progress3.setSpeed((int) showPro33);
                                        roundHalfUp(showPro33 + "", 0);
                                        // Proportion 0.999 gives 999 after the multiplications, so
                                        // 99.9 is shown and the bar takes the top 150-pixel
                                        // branch.
                                        float showProp33 = Math.round(proportion * 100 * 10) / 10f;
                                        if (showProp33 > 100) {
                                            tvGuide33.setText("100.0%");
                                        } else {
                                            tvGuide33.setText(showProp33 + "%");
                                        }
                                        // At 0 or below bar three gets zero height and keeps its
                                        // earlier background.
                                        if (showProp33 <= 0) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 0;
                                            viewProgress33.setLayoutParams(linearParams);
                                        } else if (showProp33 < 10) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 15;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 20) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 30;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 30) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 45;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 40) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 60;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 50) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 75;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 60) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 90;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 70) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 105;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 80) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 120;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else if (showProp33 < 90) {
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 135;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        } else {
                                            // From 90 up the bar is 150 pixels, the same top
                                            // height as the other slots.
                                            RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) viewProgress33.getLayoutParams();
                                            linearParams.height = 150;
                                            viewProgress33.setLayoutParams(linearParams);
                                            if (!TextUtils.isEmpty(title) && title.contains("水")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_water_bg);
                                            } else if (!TextUtils.isEmpty(title) && title.contains("泡沫")) {
                                                viewProgress33.setBackgroundResource(R.drawable.icon_paomo_bg);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            // A token-failure code signs the user out. Every stored user field is
                            // overwritten with an empty string, the cached permissions are
                            // cleared, and seven preference flags are set to false. A broadcast
                            // with the action com.taldedor.firecontrol.tologin is then sent for
                            // whichever receiver handles the return to login.
                            UserHelper.setName("");
                            UserHelper.setRealPwd("");
                            UserHelper.setPwd("");
                            UserHelper.setImei("");
                            UserHelper.setToken("");
                            UserHelper.setSid("");
                            UserHelper.setDeptId("");
                            UserHelper.setShowPersonLocation("");
                            UserHelper.setUserPic("");
                            UserHelper.setUserState("");
                            UserHelper.setUserLogo("");
                            UserHelper.setUserPost("");
                            UserHelper.setUserSex("");
                            UserHelper.setDeptName("");
                            UserHelper.setCompanyId("");
                            // After this, any code reading the static permissionBean sees null.
                            Constants.permissionBean = null;
                            UserHelper.setUserPhone("");
                            UserHelper.setUserRealName("");
                            UserHelper.setUserPost("");
                            // Each of these keys is written as false through PrefUtils, using this
                            // activity's context.
                            PrefUtils.setPrefBoolean(context, "applyLeave", false);
                            PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                            PrefUtils.setPrefBoolean(context, "clockManager", false);
                            PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                            PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                            PrefUtils.setPrefBoolean(context, "AttendanceStatistic", false);

                            // The broadcast and the toast use App.context, the application
                            // context, so they do not depend on this activity staying in the
                            // foreground.
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Any other code, or an OK code with null data, shows a generic
                            // failure toast. The screen keeps its earlier contents.
                            showToast("数据获取失败");
                        }

                    }
                });

    }

    /**
     * Rounds a numeric string half-up to the given number of decimals using BigDecimal. "74.5"
     * with scale 0 gives 75.0, "74.49" gives 74.0, and "-2.5" gives -3.0 because ties round away
     * from zero. A null or empty string, or one DateUtils.isNum rejects, returns 0 instead of
     * throwing.
     */
    public static double roundHalfUp(String value, int scale) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else if (!DateUtils.isNum(value)) {
            return 0;
        }
        // Building from the string keeps the decimal digits as written. A float's text such as
        // "75.0" converts exactly, with none of the binary rounding noise that new
        // BigDecimal(double) would carry.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Layout inflated for this screen. It must contain every id looked up in bindView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_location_layout;
    }

    /**
     * The Baidu MapView must be told when its host resumes, pauses and is destroyed; each forward
     * here follows the matching super call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // onNext runs on the main thread, so it cannot interleave with this method. After the map,
        // timer and request are released here, no later reply reaches setMapMark on the destroyed
        // map.
        super.onDestroy();
        mapView.onDestroy();
        // The null check covers an onDestroy that runs before initData has created the timer.
        // cancel() stops future ticks, and a request that is already in flight is unsubscribed.
        if (timer != null) {
            timer.cancel();
        }
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
    }
}
