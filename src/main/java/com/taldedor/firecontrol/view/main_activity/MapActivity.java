/*
 * Shows contact people as markers on a Baidu map, either one person passed in the intent or
 * everyone fetched from the server. initView asks for coarse location permission, reads the
 * session token and sid, and picks a path from the "type" extra. Both paths build marker options
 * into the shared overlayOptionsList, hand them to an OverlayManager that draws them and fits the
 * view to them, and route marker taps to showDia. showDia reads the person back out of the
 * marker's extra Bundle and shows their details in a bottom dialog.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.AllLinkmanBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.util.ToastUtils;
import com.calrira.helper.UserHelper;
import com.calrira.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapActivity extends BaseActivity {
    @BindView(R.id.mv_mapView)
    MapView mapView;
    /**
     * Taken from mapView in initView, so every map call below depends on initView running first.
     */
    private BaiduMap baiduMap;
    /**
     * 0 means show the single person from the "emlist" extra; any other value loads everyone from
     * the server.
     */
    private int type;
    private AllLinkmanBean.Emlist emlist;
    private List<AllLinkmanBean.Emlist> list;
    /**
     * Only infoDialog is ever assigned, in showDia; neither popup is shown.
     */
    private PopupWindow addDialog, infoDialog;
    private String token, sid;
    private EditText etName, etLongitude, etLatitude;
    /**
     * Written by MyLocationListener with the latest device fix; the marker methods use their own
     * local coordinates instead.
     */
    private double latitude, longitude;
    private OverlayManager overlayManager;
    /**
     * Shared by both marker paths and only ever added to, so each call to loadPeople or
     * loadOnePeople keeps the earlier markers in the set it draws.
     */
    private List<OverlayOptions> overlayOptionsList = new ArrayList<>();

    @Override
    public void initView() {
        // Runtime permission checks apply from Android 6.0 (API 23); older versions grant
        // permissions at install time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // permissions is a field initializer, so it already holds the coarse location
            // permission when initView runs.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) !=
                    PackageManager.PERMISSION_GRANTED) {
                //进行权限请求
                ActivityCompat.requestPermissions(this,
                        permissions,
                        PERMISSION_REQUEST_CODE);
            }
        }
        token = UserHelper.getToken(this);
        sid = UserHelper.getSid(this);
        baiduMap = mapView.getMap();
        layout = findViewById(R.id.ll_layout);
        initTitleBar("人员定位");
        Intent intent = getIntent();
        // A missing extra defaults to 0, which selects the single-person path.
        type = intent.getIntExtra("type", 0);

        if (type == 0) {
            // Cast from a Serializable extra; the sender must put an AllLinkmanBean.Emlist under
            // this key.
            emlist = (AllLinkmanBean.Emlist) intent.getSerializableExtra("emlist");
            loadOnePeople(emlist);
        } else {
            getPeopleList();
        }
    }

    public void getPeopleList() {
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks below can touch views and the map.
        Http.getRetrofit().create(HttpService.class)
                .getAllLinkman(UserHelper.getToken(), UserHelper.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllLinkmanBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure only shows the generic error toast; no
                        // markers are added.
                        String message = App.context.getResources().getString(R.string.error_msg);
                        ToastUtils.showLongToast(MapActivity.this, message);
                    }

                    @Override
                    public void onNext(AllLinkmanBean allFireStationBean) {
                        // Code 0 counts as success; any other code shows the same error toast as a
                        // failed request.
                        if (allFireStationBean.getCode() == 0) {
                            // Flattens each group's emlist into one list: for example, groups
                            // holding 2 and 3 people give 5 markers.
                            list = new ArrayList<>();
                            List<AllLinkmanBean.Data> data = allFireStationBean.getData();
                            for (int i = 0; i < data.size(); i++) {
                                List<AllLinkmanBean.Emlist> emlist = data.get(i).getEmlist();
                                for (int j = 0; j < emlist.size(); j++) {
                                    list.add(emlist.get(j));
                                }
                            }
                            loadPeople(list);
                        } else {
                            String message = App.context.getResources().getString(R.string.error_msg);
                            ToastUtils.showLongToast(MapActivity.this, message);
                        }
                    }
                });
    }

    //定位
    private void startLocation() {
        // Asks for a fix every 5000 ms with address details; each result goes to
        // MyLocationListener.
        LocationClient locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setScanSpan(5000);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    private static final int PERMISSION_REQUEST_CODE = 100;
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
    //申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // shouldShowRequestPermissionRationale on the Activity exists only from API 23, hence the
        // same version check as in initView.
        if (requestCode == PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                // False after a denial usually means the user chose not to be asked again, so the
                // app can only point to system settings; otherwise it asks again.
                if (!showRequestPermission) {
                    Toast toast = Toast.makeText(this,"请到设置界面手动开启定位权限", Toast.LENGTH_LONG);
                    toast.show();

                } else {
                    //进行权限请求
                    ActivityCompat.requestPermissions(this,
                            permissions,
                            PERMISSION_REQUEST_CODE);
                }
            }
        }

    }

    private void loadPeople(List<AllLinkmanBean.Emlist> list) {
        LatLng latLng;
        BitmapDescriptor bitmapDescriptor;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AllLinkmanBean.Emlist info : list) {
            float latitude = info.getLatitude();
            float longitude = info.getLongitude();
            // A stored (0, 0) is treated as no position, and the default location is used instead.
            if (0 == latitude && 0 == longitude) {
                String defaultLatitudeLocation = UserHelper.getDefaultLatitudeLocation(this);
                String defaultLongitudeLocation = UserHelper.getDefaultLongitudeLocation(this);
                // The defaults are stored as strings and parsed here; a value that is not a float
                // makes parseFloat throw.
                latitude = Float.parseFloat(defaultLatitudeLocation);
                longitude = Float.parseFloat(defaultLongitudeLocation);
            }
            latLng = new LatLng(latitude, longitude);
            // Each marker gets its own bitmap drawn from a freshly inflated icon layout.
            View selectView = inflater.inflate(R.layout.layout_my_icon, null);
            bitmapDescriptor = BitmapDescriptorFactory
                    .fromView(selectView);
            Bundle bundle = new Bundle();
            // The "info" key must match the one showDia reads when the marker is tapped.
            bundle.putSerializable("info", info);
            OverlayOptions overlayOptions = new MarkerOptions().position(latLng).extraInfo(bundle).icon(bitmapDescriptor);
            overlayOptionsList.add(overlayOptions);
        }
        // The manager pulls its markers through getOverlayOptions, so it draws everything in
        // overlayOptionsList, not only the people passed to this call.
        overlayManager = new OverlayManager(baiduMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return overlayOptionsList;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                showDia(extraInfo);
                // Returning true consumes the tap, so the map does no further handling of it.
                return true;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                // Polyline taps are not consumed.
                return false;
            }
        };
        baiduMap.setOnMarkerClickListener(overlayManager);
        // zoomToSpan runs now and again once the map reports it has loaded, so the view is fitted
        // to the markers after loading completes.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.e("huidiao", "走到了。。。。");
                overlayManager.zoomToSpan();
            }
        });
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }


    /**
     * Only stores the latest coordinates in the activity's latitude and longitude fields and logs
     * the fix with its address.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //获取定位结果
            String address = bdLocation.getAddrStr();    //获取详细地址信息
            String street = bdLocation.getStreet();    //获取街道信息

            latitude = bdLocation.getLatitude();    //获取纬度信息
            longitude = bdLocation.getLongitude();    //获取经度信息
            Log.e("info", "latitude:"+latitude+"     longitude:"+longitude+"     addr:"+address+"     street:"+street);
        }
    }

    /**
     * Builds a single marker the same way loadPeople builds each one, including the (0, 0)
     * fallback to the stored default location.
     */
    private void loadOnePeople(final AllLinkmanBean.Emlist info) {
        LatLng latLng;
        BitmapDescriptor bitmapDescriptor;
        LayoutInflater inflater = LayoutInflater.from(this);
        float latitude = info.getLatitude();
        float longitude = info.getLongitude();

        if (0 == latitude && 0 == longitude) {
            String defaultLatitudeLocation = UserHelper.getDefaultLatitudeLocation(this);
            String defaultLongitudeLocation = UserHelper.getDefaultLongitudeLocation(this);
            latitude = Float.parseFloat(defaultLatitudeLocation);
            longitude = Float.parseFloat(defaultLongitudeLocation);
        }

        latLng = new LatLng(latitude, longitude);
        View selectView = inflater.inflate(R.layout.layout_my_icon, null);
        bitmapDescriptor = BitmapDescriptorFactory
                .fromView(selectView);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        OverlayOptions overlayOptions = new MarkerOptions().position(latLng).extraInfo(bundle).icon(bitmapDescriptor);
        overlayOptionsList.add(overlayOptions);
        // Replaces any earlier manager reference, but because it reads the shared list it draws
        // every marker added so far.
        overlayManager = new OverlayManager(baiduMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return overlayOptionsList;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                showDia(extraInfo);
                return true;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        };
        baiduMap.setOnMarkerClickListener(overlayManager);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.e("huidiao", "走到了。。。。");
                overlayManager.zoomToSpan();
            }
        });
        overlayManager.addToMap();
        overlayManager.zoomToSpan();

    }

    AlertDialog dialog;
    LinearLayout layout;

    /**
     * Shows the tapped person's name, post, phone, state and coordinates in a full-width dialog of
     * 220 dp anchored to the bottom of the screen.
     */
    private void showDia(Bundle bundle) {
        infoDialog = new PopupWindow(-1, -2);
        infoDialog.setOutsideTouchable(true);
        dialog =new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_people_location_info, null);
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));

        Window window = dialog.getWindow();

        // The content view is set after show(), because showing an AlertDialog installs its own
        // default content, which would otherwise replace this view.
        dialog.show();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 220));

        // A marker with no extra Bundle still opens the dialog, but with the layout's default
        // text.
        if (bundle != null) {
            AllLinkmanBean.Emlist info = (AllLinkmanBean.Emlist) bundle.getSerializable("info");
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_post = view.findViewById(R.id.tv_post);

            TextView tv_phone = view.findViewById(R.id.tv_phone);
            TextView tv_user_state = view.findViewById(R.id.tv_user_state);
            TextView tv_lng = view.findViewById(R.id.tv_lng);
            TextView tv_lat = view.findViewById(R.id.tv_lat);

            tv_name.setText(info.getName());
            tv_post.setText(info.getPost());
            tv_phone.setText(info.getPhone());
            tv_user_state.setText(info.getUser_state());
            // Concatenating with "" turns the float into text for setText.
            tv_lng.setText(info.getLongitude() + "");
            tv_lat.setText(info.getLatitude() + "");

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData() {

    }
}
