/*
 * Shows a live camera stream through EZOpenSDK players and drives its playback, sound, pan-tilt
 * and voice-talk controls in a portrait and a landscape layout. initView binds the views and calls
 * initEZPlayer. That asks the server for the channel list, by car id when the IsCar extra is true
 * and otherwise by the device serial extra. The first entry's serial and channel go to
 * getVerification, and the verification code it returns starts startPlayVideo. Player events
 * arrive on MyHandler, which updates play state and UI and passes loading-progress messages on to
 * handleMessage; pan-tilt commands run on a single-thread executor, and onDestroy releases both
 * players and any captured frame.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageAddDeviceInfoSubmitBean;
import com.taldedor.firecontrol.bean.CarManageEZVerifictionBean;
import com.taldedor.firecontrol.bean.EZChannelAndSerialInfo;
import com.taldedor.firecontrol.bean.EZDeviceListBean;
import com.taldedor.firecontrol.bean.RealPlaySquareInfo;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.ui.view.loading.LoadingTextView;
import com.taldedor.firecontrol.util.ExecutorUtil;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants.EZPTZAction;
import com.videogo.openapi.EZConstants.EZPTZCommand;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.Utils;
import com.calrira.helper.UserHelper;
import com.calrira.util.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SurfaceHolder.Callback so the player is attached to the surface only while the
 * surface exists, and Handler.Callback so mHandler can be built with this activity as its
 * callback. Touch handling for the controls is done by the mOnTouchListener field, not by the
 * onTouch method of the interface.
 */
public class EZRealPlayActivity extends BaseActivity implements SurfaceHolder.Callback, Handler.Callback, View.OnTouchListener {
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    public final String TAG = getClass().getName();
    /**
     * Passed to requestPermissions in startVoiceTalk and matched again in
     * onRequestPermissionsResult, so the two must stay equal.
     */
    private static final int PERMISSION_REQUEST_CODE = 321;
    /**
     * MyHandler handles this by hiding the pan-tilt direction image. The value lies outside the
     * numeric player message codes MyHandler also switches on (102 to 134), so the case labels
     * cannot collide.
     */
    private static final int CLOSE_TIP_PIC = 1001;                    // 关闭提示图标
    /**
     * Sent with a 2000 ms delay whenever the landscape title and control bar are shown, so they
     * hide themselves. A surface tap that hides them, and the landscape switch button, remove any
     * pending copy first.
     */
    private static final int HIDE_LAND_TITLE_NAVIGATE = 1002;        // 横屏时Title和导航栏隐藏

    /**
     * Intent extra keys. CAR_ID and IS_CAR are read in initIntentData, and IS_CAR decides which
     * server lookup initEZPlayer makes.
     */
    private static final String CAR_ID = "CarId";      // 获取直连必要的参数之一,如果是车辆物联网需要车辆Id
    private static final String IS_CAR = "IsCar";      // 获取直连必要的参数之一,如果按车辆查询则传TRUE
    public final static String EZ_CAMERA_NO = "ezCameraNo";
    public final static String EZ_VERIFICATION = "ezVerification";
    public static final String POSITION_NAME = "positionName";
    /**
     * Read into deviceSerial; when IsCar is false this serial is the key sent by
     * getDeviceDetailInfoAllType.
     */
    public static final String EZ_DEVICE_SERIAL = "ezDeviceSerial";  // 获取直连必要的参数之一

    /**
     * Copied from the intent. carId is sent in the by-car lookup, and isCar chooses between the
     * two lookups.
     */
    private String carId;       // 获取直连必要的参数之一
    private boolean isCar;      // 获取直连必要的参数之一

    /**
     * The only runtime permission requested before voice talk, which is why
     * onRequestPermissionsResult inspects only index 0 of the results.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};
    private SurfaceView surfaceView;    // 播放控件

    // 获取数据
    private String liveUrl = null;                        // 预览URL或本地视频路径
    /**
     * Player for the live view and sound, and also the target of the voice-talk calls. Every
     * startPlayVideo replaces it with a new instance, and onDestroy stops and releases it.
     */
    private EZPlayer ezPlayer = null;               // 中间层播放器
    /**
     * Second player created for the same serial and channel only when no liveUrl is set.
     * openTalkPopupWindow requires it to be non-null before showing the talk window, and
     * startPlayVideo stops and releases it before building new players.
     */
    private EZPlayer ezTalk = null;               // 中间层播放器
    /**
     * Shared LocalInfo singleton holding the screen size recorded in initIntentData; both popup
     * windows compute their height from it.
     */
    private LocalInfo mLocalInfo = null;                // 本地信息内部类
    /**
     * Built with this activity as its Handler.Callback; here it schedules the delayed
     * loading-percentage update in updateLoadingProgress.
     */
    private Handler mHandler = null;
    /**
     * Receives playback and talk events from both players; it holds the activity only weakly.
     */
    private MyHandler myHandler;
    private RotateViewUtil mRecordRotateViewUtil = null;
    /**
     * Holds mSoundType, the sound toggle state. 0 means muted and any other value means on, as
     * read by setRealPlaySound and stopVoiceTalk.
     */
    private RealPlaySquareInfo mRealPlaySquareInfo = null;
    /**
     * True while the pan-tilt popup is open; set in openPtzPopupWindow and cleared in
     * closePtzPopupWindow.
     */
    private boolean mIsOnPtz = false;

    // UI控件
    private PopupWindow mDevicePopupWindow = null;                // 弹出的列表视频窗
    /**
     * Non-null only while the pan-tilt popup exists. Both its dismiss listener and
     * closePtzPopupWindow reset it, so a later open builds a fresh window.
     */
    private PopupWindow mPtzPopupWindow = null;                // 弹出的云台控制窗
    /**
     * Non-null only while the talk popup exists; its close button, its dismiss listener and
     * closeTalkPopupWindow all reset it.
     */
    private PopupWindow mTalkPopupWindow = null;                // 弹出的语音对讲窗
    /**
     * Background view of the popup's direction pad, swapped per pressed direction in
     * mOnTouchListener. It is null whenever the popup is closed, which is why every use there
     * checks it first.
     */
    private LinearLayout mPtzControlLy;
    private float mPlayScale = 1.0f;//播放时宽高比例

    /**
     * Direction indicator over the video, placed by setPtzDirectionIv and hidden by the
     * CLOSE_TIP_PIC message.
     */
    private ImageView mRealPlayPtzDirectionIv = null;
    private ImageView realplay_page_anim_iv;

    // 回放控制参数
    private SurfaceHolder surfaceHolder = null;     // 用于显示码流数据控件
    private LinearLayout llPlay = null;
    private ImageButton mRealPlayBtn = null;                // 开始和暂停按钮
    private LinearLayout llSound = null;
    private ImageButton mRealPlaySoundBtn = null;           // 音频启动和停止按钮
    /**
     * Control bar shown in landscape; it is shown and hidden together with llLandTitle and is GONE
     * in portrait.
     */
    private LinearLayout mRealPlayControlRl = null;         // 控制条（包括开始、停止、录像、声音、全屏等按钮控制条）
    /**
     * Overlay on the video that shows the loading text, the play icon or, after a stop, the
     * captured last frame as its background.
     */
    private RelativeLayout mRealPlayLoadingRl = null;       // 负责播放界面加载模块
    private ImageView mRealPlayPlayIv = null;
    /**
     * Shows the loading percentage. Its tag holds the last progress value set, which
     * updateLoadingProgress compares against to drop stale updates.
     */
    private LoadingTextView mRealPlayPlayLoading = null;    // loading图标
    private TextView mRealPlayTipTv = null;
    private LinearLayout mRealPlayPlayPrivacyLy = null;     // 负责隐私遮蔽模块
    private TextView realplay_privacy_tv;                   // 画面遮蔽文本展示
    /**
     * Set by setRealPlayLoadingUI each time playback starts.
     */
    private long mStartTime = 0;                            // 开始播放起始时间

    /**
     * Decides whether a play button tap stops or starts. It is set true when playback starts and
     * by the success message, and false on stop, on failure, or on a size message that cannot be
     * parsed.
     */
    private boolean isPlay = false;                // 开始播放标记
    /**
     * True in landscape. hengshu reads it to pick the layout, onKeyDown uses it to turn Back into
     * a return to portrait, and surface taps toggle the landscape bars only while it is set.
     */
    private boolean isLand = false;                // 横竖屏标记
    /**
     * Set when the user switches to landscape; returning to portrait does not clear it.
     */
    private boolean hasLandShow = false;                // 横屏是否打开标记
    /**
     * Decides whether the voice button starts or stops voice talk; startVoiceTalk sets it and
     * stopVoiceTalk clears it.
     */
    private boolean isTalk = false;                // 开始语音对讲标记

    /**
     * Single-thread pool for controlPTZ calls, so the network calls leave the main thread and run
     * in the order pressed, for example a START followed by its STOP.
     */
    private ThreadPoolExecutor singleThreadExecutor = null;
    /**
     * Set from the first channel entry, to the same value as deviceSerial.
     */
    private String chDeviceSerial = "";         // 设备的子序列
    /**
     * Serial used to create the players and to send pan-tilt commands. It starts as the intent
     * extra and is overwritten by the serial the lookup returns.
     */
    private String deviceSerial = "";
    private String mDeviceType;                           //设备类型
    private String mDeviceWifiName;                       //设备wifi名称
    private String mDeviceVersion;                   //设备版本
    private String mDeviceName;                           //设备名称
    /**
     * Fetched by getVerification. startPlayVideo creates no device player while this or
     * deviceSerial is empty.
     */
    private String verifyCode = "";
    /**
     * Channel number on the device, parsed from the lookup result. It defaults to 1, and ptzOption
     * sends nothing when it is 0.
     */
    private int cameraNo = 1;
    private List<EZDeviceListBean> ezDeviceList = new ArrayList<>();
    /**
     * Portrait controls and their Land counterparts. Each pair is wired to the same
     * onSingleClickListener cases, so the two layouts behave alike.
     */
    private ImageButton ibControl, ibSwitch, fullscreen_button, ibLandBack, ibControlLand, ibFenPingLand, IBtnVoiceLand, realplay_play_btnLand, realplay_sound_btnLand, ibSwitchLand, fullscreen_buttonLand, btnPtzTopLand, btnPtzLeftLand, btnPtzRightLand, btnPtzBottomLand, IBtnVoice;
    private LinearLayout llControl, llSwitch, llFullScreen, llLandTitle, llControlLand, llFenPingLand, llVoiceLand, llPlayLand, llSoundLand, llSwitchLand, llFullScreenLand, llVoice, llPtzLand;
    private LinearLayout llBind;
    private TextView tvTitleLand;
    private RelativeLayout vg_play_window;
    /**
     * Last frame captured on stop, kept so onDestroy can recycle it.
     */
    private Bitmap bmp;
    /**
     * Launches with only a car id. initIntentData then reads IsCar as false, which sends
     * initEZPlayer to the serial-based lookup.
     */
    public static void startActivity(Context context, String carId) {
        Intent intent = new Intent();
        intent.putExtra(CAR_ID, carId);
        intent.setClass(context, EZRealPlayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launches with a car id and the flag; true selects the lookup by car id.
     */
    public static void startActivity(Context context, String carId, boolean isCar) {
        Intent intent = new Intent();
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(IS_CAR, isCar);
        intent.setClass(context, EZRealPlayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launches with all three extras; the serial is the lookup key when isCar is false.
     */
    public static void startActivity(Context context, String carId, boolean isCar,String deviceSerial) {
        Intent intent = new Intent();
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(IS_CAR, isCar);
        intent.putExtra(EZ_DEVICE_SERIAL, deviceSerial);
        intent.setClass(context, EZRealPlayActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {

        return R.layout.activity_ezrealplay_layout;
    }

    @Override
    protected void initData() {

    }

    /**
     * Records the screen metrics in LocalInfo, creates the handler and helper objects, and copies
     * the launch extras. It must run before initEZPlayer, which reads isCar, carId and
     * deviceSerial.
     */
    private void initIntentData() {
        // --------------------------
        // 1. 动态判断初始化必要数据

        int wmWidth, wmHeight;
        // 获取窗口宽高
        mLocalInfo = LocalInfo.getInstance();
        // Width and height come from the default display at this moment, so they reflect the
        // orientation at launch.
        DisplayMetrics dm = new DisplayMetrics();
        EZRealPlayActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        wmWidth = dm.widthPixels;
        wmHeight = dm.heightPixels;
        mLocalInfo.setScreenWidthHeight(wmWidth, wmHeight);
        // Stores 25 dp rounded up to whole pixels as the navigation bar height; for example,
        // density 3.0 gives ceil(75.0) = 75 px.
        int navigationBarHeight = (int) Math.ceil(getResources().getDisplayMetrics().density * 25);
        mLocalInfo.setNavigationBarHeight(navigationBarHeight);
        mHandler = new Handler(this);
        mRecordRotateViewUtil = new RotateViewUtil();
        mRealPlaySquareInfo = new RealPlaySquareInfo();

        // 2. 获取Intent信息 单独启动时才需要判断
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, so missing extras leave carId and
        // deviceSerial null and isCar false.
        if (null != intent) {
            carId = intent.getStringExtra(CAR_ID);
            deviceSerial = intent.getStringExtra(EZ_DEVICE_SERIAL);
            isCar = intent.getBooleanExtra(IS_CAR, false);
        }
    }

    /**
     * The order matters here. initIntentData must come before initEZPlayer, and the lookup that
     * initEZPlayer starts replies on the main thread only after initView returns, by which time
     * tvTitleLand and the loading views it touches are bound.
     */
    @Override
    protected void initView() {
        initTitleBar("视频直连");
        // Registers this screen in the app-wide activity list before anything else happens.
        addClass();
        // 1. 数据初始化
        initIntentData();
        initEZPlayer();//初始化播放器

        // 设置当前Activity界面保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // demo处理的消息接收
        myHandler = new MyHandler(this);
        // Created before any pan-tilt touch listener is attached, because ptzOption submits its
        // work to it.
        singleThreadExecutor = ExecutorUtil.getInstance().newSingleThreadExecutor();
        // 2. UI初始化
        surfaceView = findViewById(R.id.realplay_sv);
        mRealPlayControlRl = findViewById(R.id.realplay_control_rl);
        llPtzLand = findViewById(R.id.llPtzLand);
        llPlay = findViewById(R.id.llPlay);
        mRealPlayBtn = findViewById(R.id.realplay_play_btn);
        llSound = findViewById(R.id.llSound);
        mRealPlaySoundBtn = findViewById(R.id.realplay_sound_btn);
        llVoice = findViewById(R.id.llVoice);
        IBtnVoice = findViewById(R.id.IBtnVoice);
        llControl = findViewById(R.id.llControl);
        ibControl = findViewById(R.id.ibControl);
        llSwitch = findViewById(R.id.llSwitch);
        ibSwitch = findViewById(R.id.ibSwitch);
        llFullScreen = findViewById(R.id.llFullScreen);
        fullscreen_button = findViewById(R.id.fullscreen_button);
        llLandTitle = findViewById(R.id.llLandTitle);
        ibLandBack = findViewById(R.id.ibLandBack);
        llControlLand = findViewById(R.id.llControlLand);
        ibControlLand = findViewById(R.id.ibControlLand);
        llFenPingLand = findViewById(R.id.llFenPingLand);
        ibFenPingLand = findViewById(R.id.ibFenPingLand);
        llVoiceLand = findViewById(R.id.llVoiceLand);
        IBtnVoiceLand = findViewById(R.id.IBtnVoiceLand);
        llPlayLand = findViewById(R.id.llPlayLand);
        realplay_play_btnLand = findViewById(R.id.realplay_play_btnLand);
        llSoundLand = findViewById(R.id.llSoundLand);
        realplay_sound_btnLand = findViewById(R.id.realplay_sound_btnLand);
        llSwitchLand = findViewById(R.id.llSwitchLand);
        ibSwitchLand = findViewById(R.id.ibSwitchLand);
        llFullScreenLand = findViewById(R.id.llFullScreenLand);
        fullscreen_buttonLand = findViewById(R.id.fullscreen_buttonLand);
        btnPtzTopLand = findViewById(R.id.btnPtzTopLand);
        btnPtzLeftLand = findViewById(R.id.btnPtzLeftLand);
        btnPtzRightLand = findViewById(R.id.btnPtzRightLand);
        btnPtzBottomLand = findViewById(R.id.btnPtzBottomLand);
        tvTitleLand = findViewById(R.id.tvTitleLand);
        vg_play_window = findViewById(R.id.vg_play_window);
        mRealPlayPtzDirectionIv = findViewById(R.id.realplay_ptz_direction_iv);
        // With the callback registered, surfaceCreated and surfaceDestroyed keep surfaceHolder and
        // the player in step with the surface's lifetime.
        surfaceHolder = surfaceView.getHolder();
        // 增加surfaceHolder回调
        surfaceHolder.addCallback(this);

        // Binds the loading views before the listeners below, since one of them is set on
        // mRealPlayPlayIv.
        initLoadingUI();

        // 3. 事件监听设置
        llPlay.setOnClickListener(onSingleClickListener);
        mRealPlayBtn.setOnClickListener(onSingleClickListener);
        mRealPlayPlayIv.setOnClickListener(onSingleClickListener);
        llSound.setOnClickListener(onSingleClickListener);
        mRealPlaySoundBtn.setOnClickListener(onSingleClickListener);
        IBtnVoice.setOnClickListener(onSingleClickListener);
        llControl.setOnClickListener(onSingleClickListener);
        ibControl.setOnClickListener(onSingleClickListener);
        llSwitch.setOnClickListener(onSingleClickListener);
        ibSwitch.setOnClickListener(onSingleClickListener);
        llFullScreen.setOnClickListener(onSingleClickListener);
        fullscreen_button.setOnClickListener(onSingleClickListener);
        llLandTitle.setOnClickListener(onSingleClickListener);
        ibLandBack.setOnClickListener(onSingleClickListener);
        llControlLand.setOnClickListener(onSingleClickListener);
        ibControlLand.setOnClickListener(onSingleClickListener);
        llFenPingLand.setOnClickListener(onSingleClickListener);
        ibFenPingLand.setOnClickListener(onSingleClickListener);
        llVoiceLand.setOnClickListener(onSingleClickListener);
        IBtnVoiceLand.setOnClickListener(onSingleClickListener);
        llPlayLand.setOnClickListener(onSingleClickListener);
        realplay_play_btnLand.setOnClickListener(onSingleClickListener);
        llSoundLand.setOnClickListener(onSingleClickListener);
        realplay_sound_btnLand.setOnClickListener(onSingleClickListener);
        llSwitchLand.setOnClickListener(onSingleClickListener);
        ibSwitchLand.setOnClickListener(onSingleClickListener);
        llFullScreenLand.setOnClickListener(onSingleClickListener);
        fullscreen_buttonLand.setOnClickListener(onSingleClickListener);
        // Touch listeners on the surface, the landscape direction buttons and the voice views.
        // mOnTouchListener returns false, so the click listeners on the same views still fire.
        surfaceView.setOnTouchListener(mOnTouchListener);
        btnPtzTopLand.setOnTouchListener(mOnTouchListener);
        btnPtzLeftLand.setOnTouchListener(mOnTouchListener);
        btnPtzRightLand.setOnTouchListener(mOnTouchListener);
        btnPtzBottomLand.setOnTouchListener(mOnTouchListener);
        IBtnVoice.setOnTouchListener(mOnTouchListener);
        llVoice.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Both branches end in getVerification and then startPlayVideo; only the request key differs,
     * car id or device serial.
     */
    private void initEZPlayer() {
        if(isCar) {
            getDeviceDetailInfo();
        }else{
            getDeviceDetailInfoAllType();
        }
    }

    /**
     * Clears App.EZBindActivitysSucceed and adds this activity, so the list holds only this screen
     * until onDestroy removes it. Nothing is done when the list is null.
     */
    private void addClass() {
        if (App.EZBindActivitysSucceed != null) {
            App.EZBindActivitysSucceed.clear();
            App.addSucceedClass(this);
        }
    }

    private void initLoadingUI() {
        mRealPlayLoadingRl = findViewById(R.id.realplay_loading_rl);
        mRealPlayTipTv = findViewById(R.id.realplay_tip_tv);
        mRealPlayPlayIv = findViewById(R.id.realplay_play_iv);
        mRealPlayPlayLoading = findViewById(R.id.realplay_loading);
    }

    /**
     * Maps the player's loading messages to fixed percentages: 125 gives 40, 126 gives 60 and 127
     * gives 80, and any other code is ignored. It returns false in every case and is reached from
     * MyHandler's default branch.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Skips UI updates once the activity is finishing.
        if (isFinishing()) {
            return false;
        }
        int progress;
        // 播放器加载进度消息
        switch (message.what) {
            case 125:
                progress = 40;
                updateLoadingProgress(progress);
                break;
            case 126:
                progress = 60;
                updateLoadingProgress(progress);
                break;
            case 127:
                progress = 80;
                updateLoadingProgress(progress);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Hands the new surface to an existing player, and stores it for players created later by
     * startPlayVideo.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (ezPlayer != null) {
            ezPlayer.setSurfaceHold(surfaceHolder);
        }
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * Detaches the player before the surface goes away, so it never draws to a released surface. A
     * player built before the next surfaceCreated receives null and is attached when that callback
     * runs.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (ezPlayer != null) {
            ezPlayer.setSurfaceHold(null);
        }
        this.surfaceHolder = null;
    }

    /*
     * 开始播放
     */
    private void startPlayVideo() {
        // Without a network connection only the tip text changes, and the players and play state
        // are left as they were.
        if (!NetUtils.isConnected(this)) {
            mRealPlayTipTv.setText(getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }

        // 清空播放器
        if (ezTalk != null) {
            // Any earlier players are stopped and released first, because each call builds new
            // ones.
            ezTalk.stopVoiceTalk();
            ezTalk.release();
        }
        if (ezPlayer != null) {
            ezPlayer.stopRealPlay();
            ezPlayer.release();
        }

        // An empty liveUrl means playing from the device, which needs both deviceSerial and
        // verifyCode. If either is empty, a toast is shown and the method returns after the old
        // players have already been released.
        if (TextUtils.isEmpty(liveUrl)) {
            if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(verifyCode)) {
                showToast("设备信息获取异常，请重新进入此页");
                return;
            }
            // The view player and the talk player are built for the same serial and channel, and
            // both get the same verification code.
            ezPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
            ezPlayer.setPlayVerifyCode(verifyCode);

            ezTalk = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);

            ezTalk.setHandler(myHandler);
            ezTalk.setPlayVerifyCode(verifyCode);
        } else {
            // With a URL, only the view player is rebuilt.
            ezPlayer = EZOpenSDK.getInstance().createPlayerWithUrl(liveUrl);
        }
        // Playback events go to myHandler. If the surface has not been created yet, the holder is
        // null here and surfaceCreated attaches the real one later.
        ezPlayer.setHandler(myHandler);
        ezPlayer.setSurfaceHold(surfaceHolder);
        if (ezPlayer != null) {
            setRealPlayLoadingUI();
            // isPlay becomes true as soon as playback is requested; MyHandler's success and
            // failure messages correct it once the player reports.
            ezPlayer.startRealPlay();
            isPlay = true;
        }
        // Shows 0% at once; the player's loading messages then raise it to 40, 60 and 80.
        updateLoadingProgress(0);
    }

    /**
     * 停止播放
     */
    private void stopPlayVideo() {
        // Stops the stream but keeps the player, then captures the current frame as the overlay
        // background so the last image stays on screen.
        if (null != ezPlayer) {
            ezPlayer.stopRealPlay();
            isPlay = false;
            capturePicAndShow();
        }
        setRealPlayStopUI();
    }

    /**
     * 设置播放或停止时UI界面显示
     */
    private void setRealPlayLoadingUI() {
        // Records the start time and shows the spinner, and sets both play buttons to the stop
        // image because playback is starting.
        mStartTime = System.currentTimeMillis();
        setStartloading();

        mRealPlayBtn.setBackgroundResource(R.drawable.play_stop_selector);
        realplay_play_btnLand.setBackgroundResource(R.drawable.play_stop_selector);
    }

    /**
     * Shows the play icon on the overlay and sets both play buttons back to the play image.
     */
    private void setRealPlayStopUI() {
        setStopLoading();
        mRealPlayBtn.setBackgroundResource(R.drawable.play_play_selector);
        realplay_play_btnLand.setBackgroundResource(R.drawable.play_play_selector);
    }

    /**
     * Hides the overlay so the video shows through, and keeps both buttons on the stop image.
     */
    private void setRealPlaySuccessUI() {
        setLoadingSuccess();
        mRealPlayBtn.setBackgroundResource(R.drawable.play_stop_selector);
        realplay_play_btnLand.setBackgroundResource(R.drawable.play_stop_selector);
    }


    /**
     * setStartloading, setStopLoading and setLoadingSuccess each set all four overlay views, so no
     * two states mix. Loading shows the percentage text, stopped shows the play icon, and success
     * makes the whole overlay INVISIBLE.
     */
    private void setStartloading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.VISIBLE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    public void setStopLoading() {
        mRealPlayLoadingRl.setVisibility(View.VISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.VISIBLE);
    }

    private void setLoadingSuccess() {
        mRealPlayLoadingRl.setVisibility(View.INVISIBLE);
        mRealPlayTipTv.setVisibility(View.GONE);
        mRealPlayPlayLoading.setVisibility(View.GONE);
        mRealPlayPlayIv.setVisibility(View.GONE);
    }

    /**
     * Displays the percentage, then 500 ms later adds a random 0 to 19 if no newer progress has
     * arrived; for example, 40% may become 53%. The tag check turns a stale runnable into a no-op.
     */
    private void updateLoadingProgress(final int progress) {
        mRealPlayPlayLoading.setTag(progress);
        mRealPlayPlayLoading.setText(progress + "%");
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != mRealPlayPlayLoading) {
                    Integer tag = (Integer) mRealPlayPlayLoading.getTag();
                    // tag == progress unboxes the Integer, so the comparison is by value, not by
                    // reference.
                    if (tag != null && tag == progress) {
                        Random random = new Random();
                        mRealPlayPlayLoading.setText((progress + random.nextInt(20)) + "%");
                    }
                }
            }
        }, 500);
    }

    /**
     * 停止和启动声音
     */
    private void setRealPlaySound() {
        // Applies mSoundType, which the caller has already flipped: 0 mutes and any other value
        // unmutes, and both the portrait and landscape sound buttons are updated. Nothing happens
        // without a player.
        if (ezPlayer == null) {
            return;
        }
        if (mRealPlaySquareInfo.mSoundType == 0) {
            showToast("已关闭声音");
            ezPlayer.closeSound();

            mRealPlaySoundBtn.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_off_selector);
            realplay_sound_btnLand.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_off_selector);
        } else {
            showToast("已打开声音");
            ezPlayer.openSound();
            mRealPlaySoundBtn.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_selector);
            realplay_sound_btnLand.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_selector);
        }
    }

    /**
     * 开始语音对讲
     */
    private void startVoiceTalk() {
        // On Android 6.0 and later, if RECORD_AUDIO is missing this only requests it and returns;
        // onRequestPermissionsResult repeats the start steps once the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            return;
        }
        if (ezPlayer == null) {
            Log.i(TAG, "EZTalkPlaer is null");
            return;
        }
        // Playback sound is closed while talking; stopVoiceTalk later restores it from mSoundType
        // instead of leaving it muted.
        isTalk = true;
        openTalkPopupWindow(llVoice);
        IBtnVoice.setImageResource(R.drawable.icon_yuyin_sel);
        ezPlayer.closeSound();
        mRealPlaySoundBtn.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_off_selector);
        ezPlayer.startVoiceTalk();
    }

    /**
     * 结束语音对讲
     */
    private void stopVoiceTalk() {
        // Dismisses the talk window, resets the voice button image and stops talk, then sets sound
        // and both sound buttons back to what mSoundType says.
        if (ezPlayer == null) {
            return;
        }
        if (mTalkPopupWindow != null) {
            mTalkPopupWindow.dismiss();
        }
        IBtnVoice.setImageResource(R.drawable.icon_yuyin);
        isTalk = false;
        ezPlayer.stopVoiceTalk();

        if (ezPlayer == null) {
            return;
        }
        if (mRealPlaySquareInfo.mSoundType == 0) {
            ezPlayer.closeSound();
            mRealPlaySoundBtn.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_off_selector);
            realplay_sound_btnLand.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_off_selector);
        } else {
            ezPlayer.openSound();
            mRealPlaySoundBtn.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_selector);
            realplay_sound_btnLand.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_selector);
        }
    }

    /**
     * 获取直连摄像机所必须的参数
     */
    private void getDeviceDetailInfo() {
        // Queries the channels bound to carId on an IO thread and handles the reply on the main
        // thread. Only the first entry is used: its serial, name and channel number are stored,
        // and getVerification is called. A token-failure code clears the stored login data and
        // permission flags and broadcasts the to-login action; any other failure shows the server
        // message or a generic toast.
        showLoading();
        Http.getHttpService().getChannelByCarId(new CarManageAddDeviceInfoSubmitBean("", carId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<EZChannelAndSerialInfo>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<EZChannelAndSerialInfo>> realPlayInfo) {
                        List<EZChannelAndSerialInfo> ezList = realPlayInfo.getData();
                        // A non-OK code, a null list or an empty list all go to the failure
                        // branch.
                        if (realPlayInfo.getCode() == Constants.HTTP_RESULT_OK && realPlayInfo.getData() != null && ezList != null && !ezList.isEmpty()) {
                            EZChannelAndSerialInfo ezInfo = ezList.get(0);
                            chDeviceSerial = ezInfo.getDeviceSerial();
                            mDeviceName = ezInfo.getDeviceName();
                            // The channel number arrives as a string; Integer.parseInt throws
                            // NumberFormatException on a non-numeric value.
                            cameraNo = Integer.parseInt(ezInfo.getChannelNo());
                            deviceSerial=ezInfo.getDeviceSerial();
                            tvTitleLand.setText(mDeviceName);
                            getVerification(deviceSerial);
                        } else {
                            // On token failure every stored user field is blanked and
                            // permissionBean is dropped before the to-login broadcast.
                            if (realPlayInfo != null && realPlayInfo.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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
                                Constants.permissionBean = null;
                                UserHelper.setUserPhone("");
                                UserHelper.setUserRealName("");
                                UserHelper.setUserPost("");
                                //权限管理清空
                                PrefUtils.setPrefBoolean(context, "applyLeave", false);
                                PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                                PrefUtils.setPrefBoolean(context, "clockManager", false);
                                PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                                PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                                PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                                PrefUtils.setPrefBoolean(context, "AttendanceStatistic", false);
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            } else {
                                // onCompleted hides the loading indicator too once the reply is
                                // done, so hiding it twice is harmless here.
                                cancelLoading();
                                if (!TextUtils.isEmpty(realPlayInfo.getMsg())) {
                                    showToast(realPlayInfo.getMsg());
                                } else {
                                    showToast("数据获取失败");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取直连摄像机所必须的参数
     */
    private void getDeviceDetailInfoAllType() {
        // Same flow and failure handling as getDeviceDetailInfo, but the request carries
        // deviceSerial from the intent as Submit.code. The server's first channel entry then
        // replaces the serial with its own value.
        showLoading();
        Submit submit=new Submit();
        // A missing serial extra is sent as a null code.
        submit.code=deviceSerial;
        Http.getHttpService().getChannelByCodeWithUnit(submit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<EZChannelAndSerialInfo>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<EZChannelAndSerialInfo>> realPlayInfo) {
                        List<EZChannelAndSerialInfo> ezList = realPlayInfo.getData();
                        if (realPlayInfo.getCode() == Constants.HTTP_RESULT_OK && realPlayInfo.getData() != null && ezList != null && !ezList.isEmpty()) {
                            EZChannelAndSerialInfo ezInfo = ezList.get(0);
                            chDeviceSerial = ezInfo.getDeviceSerial();
                            mDeviceName = ezInfo.getDeviceName();
                            cameraNo = Integer.parseInt(ezInfo.getChannelNo());
                            deviceSerial=ezInfo.getDeviceSerial();
                            tvTitleLand.setText(mDeviceName);
                            getVerification(deviceSerial);
                        } else {
                            if (realPlayInfo != null && realPlayInfo.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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
                                Constants.permissionBean = null;
                                UserHelper.setUserPhone("");
                                UserHelper.setUserRealName("");
                                UserHelper.setUserPost("");
                                //权限管理清空
                                PrefUtils.setPrefBoolean(context, "applyLeave", false);
                                PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                                PrefUtils.setPrefBoolean(context, "clockManager", false);
                                PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                                PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                                PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                                PrefUtils.setPrefBoolean(context, "AttendanceStatistic", false);
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            } else {
                                cancelLoading();
                                if (!TextUtils.isEmpty(realPlayInfo.getMsg())) {
                                    showToast(realPlayInfo.getMsg());
                                } else {
                                    showToast("数据获取失败");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the verification code for the serial. On success it stores verifyCode and calls
     * startPlayVideo, which is the only place playback starts without a user tap; any failure
     * leaves the screen idle with a toast.
     */
    private void getVerification(String deviceSerial) {
        Http.getHttpService().getVerification(new CarManageAddDeviceInfoSubmitBean(deviceSerial))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageEZVerifictionBean>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        showToast("数据获取失败");
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageEZVerifictionBean> carManageEZVerifictionBeanBaseHttpResult) {
                        cancelLoading();
                        CarManageEZVerifictionBean dataBean = carManageEZVerifictionBeanBaseHttpResult.getData();
                        // A null data object counts as failure even when the code is OK.
                        if (carManageEZVerifictionBeanBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && dataBean != null) {
                            verifyCode = dataBean.verification;
                            startPlayVideo();
                        } else {
                            // Same session-expiry cleanup as in the two channel lookups.
                            if (carManageEZVerifictionBeanBaseHttpResult != null && carManageEZVerifictionBeanBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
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
                                Constants.permissionBean = null;
                                UserHelper.setUserPhone("");
                                UserHelper.setUserRealName("");
                                UserHelper.setUserPost("");
                                //权限管理清空
                                PrefUtils.setPrefBoolean(context, "applyLeave", false);
                                PrefUtils.setPrefBoolean(context, "addFixRecord", false);
                                PrefUtils.setPrefBoolean(context, "clockManager", false);
                                PrefUtils.setPrefBoolean(context, "dispatchCar", false);
                                PrefUtils.setPrefBoolean(context, "SysMonitor", false);
                                PrefUtils.setPrefBoolean(context, "UserGateInOut", false);
                                PrefUtils.setPrefBoolean(context, "AttendanceStatistic", false);
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            } else {
                                showToast("数据获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * 打开PTZ弹出窗
     */
    private void openPtzPopupWindow(View view, int type) {
        // Builds the pan-tilt window below the given anchor; a call while it is already showing
        // does nothing. A type of 1 shows the bind row and any other value hides it; the portrait
        // control button passes 0.
        if (null != mPtzPopupWindow && mPtzPopupWindow.isShowing()) {
            return;
        }
        mIsOnPtz = true;
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) layoutInflater.inflate(R.layout.poput_realplay_ptz_wnd, null, true);
        mPtzControlLy = menuView.findViewById(R.id.ptz_control_ly);
        ImageButton ptzCloseBtn = menuView.findViewById(R.id.ptz_close_btn);
        ptzCloseBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ibControl.setBackgroundResource(R.drawable.icon_yuntaikongzh);
                closePtzPopupWindow();
            }
        });
        llBind = menuView.findViewById(R.id.llBind);
        if (type == 1) {
            llBind.setVisibility(View.VISIBLE);
        } else {
            llBind.setVisibility(View.GONE);
        }
        TextView tvBindDeviceList = menuView.findViewById(R.id.tvBindDeviceList);
        TextView tvBind = menuView.findViewById(R.id.tvBind);
        tvBindDeviceList.setOnClickListener(onSingleClickListener);
        tvBind.setOnClickListener(onSingleClickListener);
        ImageButton ptzTopBtn = menuView.findViewById(R.id.ptz_top_btn);
        ImageButton ptzBottomBtn = menuView.findViewById(R.id.ptz_bottom_btn);
        ImageButton ptzLeftBtn = menuView.findViewById(R.id.ptz_left_btn);
        ImageButton ptzRightBtn = menuView.findViewById(R.id.ptz_right_btn);

        // The four direction buttons share mOnTouchListener with the landscape pad, so a press
        // sends START and a release sends STOP in that direction.
        ptzTopBtn.setOnTouchListener(mOnTouchListener);
        ptzBottomBtn.setOnTouchListener(mOnTouchListener);
        ptzLeftBtn.setOnTouchListener(mOnTouchListener);
        ptzRightBtn.setOnTouchListener(mOnTouchListener);
        int popupWidth = WindowManager.LayoutParams.MATCH_PARENT;
        // The height fills the space below the title bar, video area and control bar, minus 200
        // px. For example, a 1920 px screen with a 150 px title bar, a 1152 px video area and a 0
        // px control bar leaves 1920 - 150 - 1152 - 0 - 200 = 418 px.
        int popupHeight = mLocalInfo.getScreenHeight() - titlebar.getHeight() - vg_play_window.getHeight() - mRealPlayControlRl.getHeight() - 200;
        // 获取自定义布局文件的视图
        mPtzPopupWindow = new PopupWindow(menuView, popupWidth, popupHeight, true);

        // 设置动画效果
        mPtzPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPtzPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);

        // Focusable together with outside-touchable lets a tap outside or Back dismiss the window,
        // and dismissal runs the listener below.
        mPtzPopupWindow.setFocusable(true);
        mPtzPopupWindow.setOutsideTouchable(true);
        mPtzPopupWindow.showAsDropDown(view, 0, 0);
        // 弹窗关闭时恢复云台按钮状态
        mPtzPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Restores the button image and nulls the fields before calling closePtzPopupWindow,
            // so that call only clears mIsOnPtz and does not dismiss again.
            public void onDismiss() {
                LogUtil.infoLog(TAG, "KEYCODE_BACK DOWN");
                ibControl.setBackgroundResource(R.drawable.icon_yuntaikongzh);
                mPtzPopupWindow = null;
                mPtzControlLy = null;
                closePtzPopupWindow();
            }
        });
        mPtzPopupWindow.update();
    }

    /**
     * 关闭PTZ控制窗
     */
    private void closePtzPopupWindow() {
        // mIsOnPtz is cleared first, even when no window exists.
        mIsOnPtz = false;
        if (null != mPtzPopupWindow) {
            dismissPopWindow(mPtzPopupWindow);
            mPtzPopupWindow = null;
            mPtzControlLy = null;
        }
    }

    /**
     * 关闭PopupWindow
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        // Does nothing while the activity is finishing, and swallows any exception from dismiss so
        // closing a window cannot crash the caller.
        if (null != popupWindow && !isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 点击事件监听器
     */
    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        // Dispatches on view id. The two landscape play ids hide the landscape pan-tilt pad and
        // then fall through, with no break, into the shared play/stop toggle.
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.realplay_play_btnLand:// 播放按钮
                case R.id.llPlayLand:
                    llPtzLand.setVisibility(View.GONE);
                case R.id.llPlay:// 播放按钮
                case R.id.realplay_play_btn:
                case R.id.realplay_play_iv:
                    // isPlay picks the action. Stopping keeps the player so a frame can be
                    // captured, while starting rebuilds both players.
                    if (isPlay) {
                        stopPlayVideo();
                        showToast("已点击暂停按钮");
                    } else {
                        startPlayVideo();
                        showToast("已点击播放按钮");
                    }
                    break;
                case R.id.llSound:
                case R.id.realplay_sound_btn:     // 声音控制按钮
                    // Flips mSoundType between 0 and 1 before setRealPlaySound applies it; for
                    // example, 0 becomes 1 and sound is opened.
                    if (mRealPlaySquareInfo.mSoundType == 0) {
                        mRealPlaySquareInfo.mSoundType = 1;
                    } else {
                        mRealPlaySquareInfo.mSoundType = 0;
                    }
                    setRealPlaySound();
                    break;
                case R.id.llSoundLand:
                case R.id.realplay_sound_btnLand:     // 声音控制按钮
                    llPtzLand.setVisibility(View.GONE);
                    if (mRealPlaySquareInfo.mSoundType == 0) {
                        mRealPlaySquareInfo.mSoundType = 1;
                    } else {
                        mRealPlaySquareInfo.mSoundType = 0;
                    }
                    setRealPlaySound();
                    break;
                // The landscape pad's visibility toggles together with the control button's
                // selected image.
                case R.id.llControlLand:
                case R.id.ibControlLand:
                    if (llPtzLand.getVisibility() == View.VISIBLE) {
                        llPtzLand.setVisibility(View.GONE);
                        ibControlLand.setImageResource(R.drawable.icon_yuntaikongzh);
                    } else {
                        llPtzLand.setVisibility(View.VISIBLE);
                        ibControlLand.setImageResource(R.drawable.icon_yuntaikongzh_sel);
                    }
                    break;
                case R.id.llFenPingLand:
                case R.id.ibFenPingLand:
                    llPtzLand.setVisibility(View.GONE);
                    showToast("分屏点击了");
                    break;
                case R.id.llControl:
                case R.id.ibControl://云台控制按钮
                    // The close button and dismiss listener of the pan-tilt window reset this
                    // image.
                    ibControl.setBackgroundResource(R.drawable.icon_yuntaikongzh_sel);
                    openPtzPopupWindow(llControl, 0);
                    break;
                case R.id.llVoice:
                case R.id.IBtnVoice: // 语音按钮
                    if (isTalk) {
                        stopVoiceTalk();
                    } else {
                        startVoiceTalk();
                    }
                    break;
                case R.id.IBtnVoiceLand:
                case R.id.llVoiceLand:     // 语音按钮
                    llPtzLand.setVisibility(View.GONE);
                    break;
                // isLand must be set before hengshu runs, because hengshu reads it to pick the
                // layout.
                case R.id.fullscreen_button: // 横屏按钮
                case R.id.llFullScreen:
                    hasLandShow = true;
                    isLand = true;
                    hengshu();
                    break;
                // Every landscape exit control hides the pad and returns to portrait.
                case R.id.fullscreen_buttonLand:
                case R.id.ibLandBack:
                case R.id.llFullScreenLand:
                case R.id.llLandTitle:
                    llPtzLand.setVisibility(View.GONE);
                    isLand = false;
                    hengshu();
                    break;
                // Cancels the pending auto-hide, so the landscape bars stay until the next surface
                // tap.
                case R.id.ibSwitchLand:
                case R.id.llSwitchLand:
                    myHandler.removeMessages(HIDE_LAND_TITLE_NAVIGATE);
                    llPtzLand.setVisibility(View.GONE);
                    ibSwitchLand.setBackgroundResource(R.drawable.icon_qiehuan_sel);
                    break;
                case R.id.ibSwitch:
                case R.id.llSwitch:
                    ibSwitch.setBackgroundResource(R.drawable.icon_qiehuan_sel);
                    break;
            }
        }
    };
    private OnMultiClickListener onDoubleClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    /*
     * 云台按钮、语音按钮及播放画面的触摸处理
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        // On press, a direction button swaps the pad image and starts a pan-tilt move in that
        // direction; on release, the image is reset and the move is stopped. In landscape a
        // surface tap toggles the title and control bars, arming the 2000 ms auto-hide only when
        // it shows them. The method returns false, so the views' click listeners still run.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.realplay_sv:
                            if (isLand) {
                                if (llLandTitle.getVisibility() == View.VISIBLE) {
                                    llLandTitle.setVisibility(View.GONE);
                                    mRealPlayControlRl.setVisibility(View.GONE);
                                    myHandler.removeMessages(HIDE_LAND_TITLE_NAVIGATE);
                                } else {
                                    llLandTitle.setVisibility(View.VISIBLE);
                                    mRealPlayControlRl.setVisibility(View.VISIBLE);
                                    Message msg = new Message();
                                    msg.what = HIDE_LAND_TITLE_NAVIGATE;
                                    myHandler.sendMessageDelayed(msg, 2000);
                                }
                            }
                            break;
                        case R.id.ptz_top_btn:
                        case R.id.btnPtzTopLand:
                            // mPtzControlLy exists only while the portrait popup is open, whereas
                            // llPtzLand always exists, so both pads are kept in the same image
                            // state.
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_ez_anniushang_up);
                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_anniushang_land_up);
                            ptzOption(EZPTZCommand.EZPTZCommandUp, EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_bottom_btn:
                        case R.id.btnPtzBottomLand:
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_ez_anniuxia_down);
                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_anniushang_land_down);
                            ptzOption(EZPTZCommand.EZPTZCommandDown, EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_left_btn:
                        case R.id.btnPtzLeftLand:
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_ez_anniuzuo_left);
                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_anniushang_land_left);
                            ptzOption(EZPTZCommand.EZPTZCommandLeft, EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_right_btn:
                        case R.id.btnPtzRightLand:
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_ez_anniuyou_right);
                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_anniushang_land_right);
                            ptzOption(EZPTZCommand.EZPTZCommandRight, EZPTZAction.EZPTZActionSTART);
                            break;
                        // Pressing the voice button turns the player's talk status on; the talk
                        // window's button turns it off on release.
                        case R.id.IBtnVoice:
                        case R.id.llVoice:
                            if (ezPlayer != null) {
                                ezPlayer.setVoiceTalkStatus(true);
                            }
                            break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    switch (v.getId()) {
                        case R.id.ptz_top_btn:
                        case R.id.btnPtzTopLand:
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_anniu_por_no_background);

                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_yuntaikongzhi_land);
                            ptzOption(EZPTZCommand.EZPTZCommandUp, EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_bottom_btn:
                        case R.id.btnPtzBottomLand:
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_anniu_por_no_background);
                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_yuntaikongzhi_land);
                            ptzOption(EZPTZCommand.EZPTZCommandDown, EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_left_btn:
                        case R.id.btnPtzLeftLand:
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_anniu_por_no_background);
                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_yuntaikongzhi_land);
                            ptzOption(EZPTZCommand.EZPTZCommandLeft, EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_right_btn:
                        case R.id.btnPtzRightLand:
                            if (mPtzControlLy != null) {
                                mPtzControlLy.setBackgroundResource(R.drawable.icon_anniu_por_no_background);
                            }
                            llPtzLand.setBackgroundResource(R.drawable.icon_ez_yuntaikongzhi_land);
                            ptzOption(EZPTZCommand.EZPTZCommandRight, EZPTZAction.EZPTZActionSTOP);
                            break;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    };

    /**
     * 报警摄像头云台控制
     */
    private void setPtzDirectionIv(int ptzCommand) {
        // Delegates with defType 0, the only value that can show the indicator.
        setPtzDirectionIv(ptzCommand, 0);
    }

    /**
     * Hides the indicator for -1 or a nonzero defType. Commands 0 to 3 place a blinking arrow at
     * the top, at the video's bottom, at the left or at the right; any other command keeps the
     * previous image and position but still makes it visible.
     */
    private void setPtzDirectionIv(int ptzCommand, int defType) {
        if (ptzCommand == -1 || defType != 0) {
            mRealPlayPtzDirectionIv.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            switch (ptzCommand) {
                case 0:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.up_twinkle);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mRealPlayPtzDirectionIv.setLayoutParams(params);
                    break;
                case 1:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.down_twinkle);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The bottom arrow aligns with the surface's bottom edge, not the parent's.
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.realplay_sv);
                    mRealPlayPtzDirectionIv.setLayoutParams(params);
                    break;
                case 2:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.left_twinkle);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mRealPlayPtzDirectionIv.setLayoutParams(params);
                    break;
                case 3:
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.right_twinkle);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mRealPlayPtzDirectionIv.setLayoutParams(params);
                    break;
            }
            mRealPlayPtzDirectionIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PTZ Option Call
     */
    private void ptzOption(final EZPTZCommand ptzCommand, final EZPTZAction ptzAction) {
        // Returns before queuing anything when there is no serial or the channel is 0.
        if (TextUtils.isEmpty(deviceSerial) || cameraNo == 0) {
            return;
        }
        // Runs on the single-thread executor, so commands reach the device in the order they were
        // submitted.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = false;

                try {
                    // A BaseException is only logged, so the UI never learns whether the move
                    // happened.
                    result = App.getEZOpenSDK().controlPTZ(deviceSerial, cameraNo, ptzCommand, ptzAction, 1);
                } catch (BaseException e1) {
                    e1.printStackTrace();
                    result = false;
                }
                LogUtil.i("EZRealPlayActivity", "controlPTZ ptzCtrl result: " + result);
            }
        });
    }

    /**
     * 打开语音对讲窗
     *
     * @param view
     */
    @SuppressLint("ClickableViewAccessibility")
    private void openTalkPopupWindow(View view) {
        // Needs ezTalk to exist. Any earlier talk window is removed without stopping talk before
        // the new one is built.
        if (null == ezTalk) {
            return;
        }
        closeTalkPopupWindow(false);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) layoutInflater.inflate(R.layout.poput_realplay_talk, null, true);
        final Button btnTalking = menuView.findViewById(R.id.btnTalking);
        final LinearLayout llVoiceTip = menuView.findViewById(R.id.llVoiceTip);
        // Push-to-talk: a press mutes playback and turns talk status on, a release reopens sound
        // and turns it off, and the hint view is shown or hidden with it.
        btnTalking.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnTalking.setBackgroundResource(R.drawable.icon_anzhushuohua_down);
                        llVoiceTip.setVisibility(View.VISIBLE);
                        ezPlayer.closeSound();
                        ezPlayer.setVoiceTalkStatus(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btnTalking.setBackgroundResource(R.drawable.icon_ez_anzhushuohua);
                        llVoiceTip.setVisibility(View.INVISIBLE);
                        ezPlayer.openSound();
                        ezPlayer.setVoiceTalkStatus(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        ImageButton btnClose = menuView.findViewById(R.id.btnClose);
        // Dismisses the window, clears the field and then calls closeTalkPopupWindow(true) to stop
        // talk. The dismiss listener also ends talk, so stopVoiceTalk can run more than once; it
        // checks the window for null before dismissing it.
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mTalkPopupWindow.dismiss();
                mTalkPopupWindow = null;
                closeTalkPopupWindow(true);
            }
        });
        int popupWidth = WindowManager.LayoutParams.MATCH_PARENT;
        // Same height formula as the pan-tilt window.
        int popupHeight = mLocalInfo.getScreenHeight() - titlebar.getHeight() - vg_play_window.getHeight() - mRealPlayControlRl.getHeight() - 200;
        // 获取自定义布局文件的视图
        mTalkPopupWindow = new PopupWindow(menuView, popupWidth, popupHeight, true);

        // 设置动画效果
        mTalkPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);

        mTalkPopupWindow.setFocusable(true);
        mTalkPopupWindow.setOutsideTouchable(true);

        mTalkPopupWindow.showAsDropDown(view, 0, 0);

        // Outside taps and Back end the talk session through this listener, not only the close
        // button.
        mTalkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                LogUtil.infoLog(TAG, "KEYCODE_BACK DOWN");
                showToast("停止对话");
                mTalkPopupWindow = null;
                closeTalkPopupWindow(true);
            }
        });
        mTalkPopupWindow.update();
    }

    /**
     * 关闭语音对讲窗
     *
     * @param bStopVoiceTalk
     */
    private void closeTalkPopupWindow(boolean bStopVoiceTalk) {
        // With false it only removes the window, as used before building a new one; with true it
        // also calls stopVoiceTalk. The dismiss listener calls it with true after nulling the
        // field, so no second dismiss happens.
        if (null != mTalkPopupWindow) {
            LogUtil.infoLog(TAG, "closeTalkPopupWindow");
            dismissPopWindow(mTalkPopupWindow);
            mTalkPopupWindow = null;
        }
        if (bStopVoiceTalk) {
            stopVoiceTalk();
        }
    }

    /**
     * 语音对讲时设备忙或其他原因失败时调用此函数，关闭窗口
     */
    private void handleVoiceTalkFailed(ErrorInfo errorInfo) {
        // Closes the talk window and stops talk first, then maps the error code to a message.
        // Codes grouped under one label share that message, and any unlisted code shows a generic
        // failure with the code.
        LogUtil.debugLog(TAG, "Talkback failed. " + errorInfo.toString());
        /// 直接关闭语音通话窗口
        closeTalkPopupWindow(true);

        switch (errorInfo.errorCode) {
            case 360001:
            case 360002:
            case 361001:
            case 361002:    // 请求超时
                Utils.showToast(EZRealPlayActivity.this, R.string.realplay_play_talkback_request_timeout, errorInfo.errorCode);
                break;
            case 382101:
            case 382102:
            case 382103:    // 网络异常
                Utils.showToast(EZRealPlayActivity.this, R.string.realplay_play_talkback_network_exception, errorInfo.errorCode);
                break;
            case 400901:    // 设备不存在
                Utils.showToast(EZRealPlayActivity.this, R.string.realplay_fail_device_not_exist);
                break;
            case 400904:    // 正在对讲
                Utils.showToast(EZRealPlayActivity.this, R.string.realplay_play_talkback_fail_ison);
                break;
            case 400905:    // 隐私遮蔽
                Utils.showToast(EZRealPlayActivity.this, R.string.realplay_play_talkback_fail_privacy);
                break;
            default:
                Utils.showToast(EZRealPlayActivity.this, R.string.realplay_play_talkback_fail, errorInfo.errorCode);
                break;

        }
    }

    /**
     * 控制横竖屏
     */
    public void hengshu() {

        // Applies isLand. Landscape goes fullscreen, sizes the video from the current display with
        // width and height swapped, shows the landscape title and controls, and hides them after
        // 2000 ms. Portrait clears fullscreen, shows the title bar again and hides the landscape
        // bars.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        LinearLayout.LayoutParams lapt = (LinearLayout.LayoutParams) vg_play_window.getLayoutParams();
        // Both sizes are read before the orientation request takes effect. From a 1080 x 1920
        // portrait display, landscape therefore makes the window 1920 wide and 1080 high.
        int screenHeight = display.getHeight();
        int screenWidth = display.getWidth();
        if (isLand) {
            // 隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lapt.height = screenWidth;
            lapt.width = screenHeight;
            vg_play_window.setLayoutParams(lapt);
            titlebar.setVisibility(View.GONE);
            llLandTitle.setVisibility(View.VISIBLE);
            mRealPlayControlRl.setVisibility(View.VISIBLE);
            mRealPlayPlayIv.setMinimumWidth(60);
            mRealPlayPlayIv.setMinimumHeight(60);
            mRealPlayPlayIv.setImageResource(R.drawable.selector_ez_leave_message_play_land);
            Message msg = new Message();
            msg.what = HIDE_LAND_TITLE_NAVIGATE;
            myHandler.sendMessageDelayed(msg, 2000);
        } else {
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Division comes first. Leaving landscape on a 1920 x 1080 display gives screenHeight
            // 1080, so the height is 1080 / 5 * 3 = 648 and the width is 1080, the portrait width.
            lapt.height = screenHeight / 5 * 3;
            lapt.width = screenHeight;
            vg_play_window.setLayoutParams(lapt);
            titlebar.setVisibility(View.VISIBLE);
            llLandTitle.setVisibility(View.GONE);
            mRealPlayControlRl.setVisibility(View.GONE);

            mRealPlayPlayIv.setMinimumWidth(40);
            mRealPlayPlayIv.setMinimumHeight(40);
            mRealPlayPlayIv.setImageResource(R.drawable.selector_ez_leave_message_play);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Stops and releases both players, removes this screen from App's activity list and recycles
     * the captured frame.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != ezPlayer) {
            ezPlayer.stopRealPlay();
            ezPlayer.release();
        }
        if (null != ezTalk) {
            ezTalk.release();
        }
        App.removeSucceedClass(this);
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }
    }

    /**
     * Static and holding the activity through a WeakReference, so queued player messages do not
     * keep a destroyed activity in memory. Named cases update play state and UI; any other code
     * goes to the activity's handleMessage for loading progress.
     */
    public static class MyHandler extends Handler {
        private WeakReference<EZRealPlayActivity> activity;

        public MyHandler(EZRealPlayActivity activity) {
            this.activity = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EZRealPlayActivity theActivity = this.activity.get();
            switch (msg.what) {
                case 114:   // 语音对讲失败
                    theActivity.handleVoiceTalkFailed((ErrorInfo) msg.obj);
                    break;
                case 102:   // 播放成功
                    // Success confirms isPlay and hides the overlay.
                    theActivity.isPlay = true;
                    Toast.makeText(theActivity, "播放成功", Toast.LENGTH_SHORT).show();
                    theActivity.setRealPlaySuccessUI();
                    break;
                case 103:   // 播放失败
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    String errorDesc = errorInfo.description;
                    // Only the description reaches the user.
                    theActivity.isPlay = false;
                    Toast.makeText(theActivity, "播放失败:" + errorDesc, Toast.LENGTH_SHORT).show();
                    theActivity.setRealPlayStopUI();
                    break;
                case 134:   // 视频尺寸变化
                    // The size arrives as width:height. A string that is not two integers joined
                    // by a colon, for example "1280" with no height, throws here and switches the
                    // screen to the stop state.
                    try {
                        String temp = (String) msg.obj;
                        String[] strs = temp.split(":");
                        int width = Integer.parseInt(strs[0]);
                        int height = Integer.parseInt(strs[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        theActivity.isPlay = false;
                        theActivity.setRealPlayStopUI();
                    }
                    break;
                case CLOSE_TIP_PIC:
                    theActivity.mRealPlayPtzDirectionIv.setVisibility(View.INVISIBLE);
                    break;
                case HIDE_LAND_TITLE_NAVIGATE:
                    theActivity.llLandTitle.setVisibility(View.GONE);
                    theActivity.mRealPlayControlRl.setVisibility(View.GONE);
                    break;
                default:
                    theActivity.handleMessage(msg); // the player's loading progress (125-127)
                    break;
            }
        }
    }

    /**
     * Freezes the last frame as the overlay background, or shows black when the capture returns
     * null. It needs a non-null ezPlayer, which stopPlayVideo checks before calling it.
     */
    private void capturePicAndShow() {

        try {
            bmp = null;
            bmp = ezPlayer.capturePicture();
            if (bmp != null) {
                BitmapDrawable bd = new BitmapDrawable(bmp);
                mRealPlayLoadingRl.setBackground(bd);
            } else {
                mRealPlayLoadingRl.setBackgroundColor(getResources().getColor(R.color.black));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            mRealPlayLoadingRl.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only restores portrait and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLand) {
            // Same steps as the landscape exit buttons in onSingleClickListener.
            llPtzLand.setVisibility(View.GONE);
            isLand = false;
            hengshu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false for any view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Only the first result is read, because only RECORD_AUDIO is requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When granted, this repeats startVoiceTalk's steps after its permission check. An
                // empty result array does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ezPlayer == null) {
                        Log.i(TAG, "EZTalkPlaer is null");
                        return;
                    }
                    isTalk = true;
                    openTalkPopupWindow(llVoice);
                    IBtnVoice.setImageResource(R.drawable.icon_yuyin_sel);
                    ezPlayer.closeSound();
                    mRealPlaySoundBtn.setBackgroundResource(R.drawable.ezopen_vertical_preview_sound_off_selector);
                    ezPlayer.startVoiceTalk();
                } else if (grantResults.length > 0) {
                    // Permission Denied
                    // 权限被拒，进行解释
                    boolean showTip = shouldShowRequestPermissionRationale(permissions[0]);

                    if (showTip) {
                        ActivityCompat.requestPermissions(EZRealPlayActivity.this, permissions, PERMISSION_REQUEST_CODE);
                    } else {
                        Toast.makeText(this, "请到设置界面开启定位权限", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
