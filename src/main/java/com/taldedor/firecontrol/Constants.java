/*
 * Holds app-wide constants plus three mutable static fields that act as shared global state. The
 * constants cover SDK credentials read at startup (App.onCreate reads EZ_APP_ID and
 * BUGLY_ID_RELEASE), intent extra keys and tag values, device type codes, HTTP status values, and
 * package/activity pairs that name the screen opened for each kind of push. permissionBean,
 * pushBean and mapList are plain static fields with no synchronisation, so every reader and writer
 * shares one copy for the life of the process.
 */
package com.taldedor.firecontrol;

import com.taldedor.firecontrol.bean.PermissionBean;
import com.taldedor.firecontrol.bean.PushBean;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * Passed to EZOpenSDK.initLib in App.onCreate.
     */
    public static final String EZ_APP_ID = "YOUR_EZVIZ_APP_KEY";

    //uniapp的页面id 用来跳转uniapp页面的
    public static final String UNI_APP_JUMP_PAGE = "__UNI__11014BB";
    /**
     * These three fixed 32-character hexadecimal identifiers, one per platform named in each
     * constant, must be kept exactly as written, because they are compared as whole strings.
     */
    public static final String UPDATE_IOS_TYPE_CODE = "ecc275cc8c5848e3bc593148ab091b4b";
    public static final String UPDATE_ANDROID_TYPE_CODE = "6c2daefa58464d29a82bc17eaabb9017";
    public static final String UPDATE_UNIAPP_TYPE_CODE = "9f94607e5d164759882e9609f4dec31b";
    /**
     * Null until some code assigns it; readers must handle null.
     */
    public static PermissionBean permissionBean;//权限
    public static PushBean pushBean;//推送的信息
    /**
     * Maps a permission key to a flag. A key that was never put returns null, so for example
     * `boolean b = mapList.get("x");` throws NullPointerException when unboxing instead of giving
     * false.
     */
    public static Map<String, Boolean> mapList = new HashMap<>();//权限列表
    /**
     * Of these three Bugly IDs, only BUGLY_ID_RELEASE is read by App.onCreate.
     */
    public static final String BUGLY_ID_DEBUG = "YOUR_BUGLY_DEBUG_APP_ID";
    public static final String BUGLY_ID_RELEASE = "YOUR_BUGLY_RELEASE_APP_ID";
    public static final String BUGLY_ID_RELEASE_ZHUO_ZHOU = "YOUR_BUGLY_RELEASE_ZHUO_ZHOU_APP_ID";
    /**
     * Key for an intent extra whose value is one of the TAG_WHERE_ strings below.
     */
    public static final String INTENT_TAG_FROM_WHERE = "intent_tag_from_where";
    public static final String TAG_WHERE_LI_LUN_XUE_XI = "li_lun_xue_xi";
    public static final String TAG_WHERE_DANG_JIAN = "dang_jian";
    public static final String JIGUANG_LOGOUT = "jiguang_logout";
    /**
     * Keys for passing a user name and password as intent extras.
     */
    public static final String INTENT_PARAMETER_USER_NAME = "intent_parameter_user_name";
    public static final String INTENT_PARAMETER_USER_PSW = "intent_parameter_user_psw";
    /**
     * These device type codes are strings, so the leading zero is kept: "0601" would not match the
     * integer 601 or the string "601".
     */
    public final static String DINGWEI_DEVICE_TYPE_CODE = "0601";//定位设备code
    public final static String SHIPIN_DEVICE_TYPE_CODE = "0503";//视频设备code
    public final static String YEWEI_DEVICE_TYPE_CODE = "0103";//液位设备code
    /**
     * Standard HTTP status values: 403 Forbidden marks a rejected token, 200 marks success.
     */
    public static final int HTTP_RESULT_TOKEN_FAIL = 403;
    public static final int HTTP_RESULT_OK = 200;
    public static final String WEATHER_APP_ID = "YOUR_WEATHER_APP_ID";//天气 app id
    public static final String WEATHER_APPSECRET = "YOUR_WEATHER_APP_SECRET";//天气 app secret
    /**
     * Preference key under which the time of the last weather save is stored.
     */
    public static final String WEATHER_SAVE_TIME = "weather_save_time";//天气 缓存时间
    /**
     * Key for a stored flag recording whether binding has been done.
     */
    public static final String IS_BIND = "is_bind"; //是否绑定

    /**
     * 推送相关
     */
    public static final String PUSH_PACKAGE_NOTIFICATION = "com.taldedor.firecontrol";
    /**
     * Each PUSH_PACKAGE_ constant names an application package and the matching PUSH_ACTIVITY_
     * constant names a fully qualified activity class. The two are used as a pair, so renaming an
     * activity class means updating its entry here.
     */
    public static final String PUSH_ACTIVITY_NOTIFICATION = "com.taldedor.firecontrol.view.main_activity.MessageNoticeActivity";
    /**
     * The activity belongs to the package named just before it, which differs from this app's own
     * package.
     */
    public static final String PUSH_PACKAGE_PLAN = "com.taldedor.planmanage";
    public static final String PUSH_ACTIVITY_PLAN = "com.taldedor.planmanage.activity.PlanDetailActivity";
    //网页新闻
    public static final String PUSH_PACKAGE_NEWS_WEB = "com.taldedor.firecontrol";
    public static final String PUSH_ACTIVITY_NEWS_WEB = "com.taldedor.firecontrol.view.main_activity.ShowWebViewActivity";
    //考勤管理
    public static final String PUSH_PACKAGE_LEAVE = "com.taldedor.fc.attendancemanagement";
    /**
     * Each of the attendance, vehicle, meeting, eight-hours and party-building pairs points at a
     * package other than this app's, while the sign-in and news pairs reuse
     * com.taldedor.firecontrol.
     */
    public static final String PUSH_ACTIVITY_LEAVE = "com.taldedor.fc.attendancemanagement.view.activity.MainActivity";
    //车辆管理
    public static final String PUSH_PACKAGE_CAR = "com.taldedor.fc.vehiclemanagement";
    public static final String PUSH_ACTIVITY_CAR = "com.taldedor.fc.vehiclemanagement.ui.activity.MainActivity";
    //签到
    public static final String PUSH_PACKAGE_SIGN = "com.taldedor.firecontrol";
    public static final String PUSH_ACTIVITY_SIGN = "com.taldedor.firecontrol.view.main_activity.SignMainForEveryActivity";
    public static final String PUSH_PACKAGE_SIGN_YINJIU = "com.taldedor.firecontrol";
    /**
     * Same package as the plain sign-in pair above, but a different activity class.
     */
    public static final String PUSH_ACTIVITY_SIGN_YINJIU = "com.taldedor.firecontrol.view.main_activity.SignYinJiuForEveryActivity";
    //签到(领导端签到)
    public static final String PUSH_PACKAGE_SIGN_FOR_LEADER = "com.taldedor.firecontrol";
    /**
     * Sign-in variant that opens a separate leader-side activity in the same package.
     */
    public static final String PUSH_ACTIVITY_SIGN_FOR_LEADER = "com.taldedor.firecontrol.view.main_activity.SignMainForLeaderActivity";
    //会议管理
    public static final String PUSH_PACKAGE_MEET = "com.taldedor.fc.meetingmanagement";
    public static final String PUSH_ACTIVITY_MEET = "com.taldedor.fc.meetingmanagement.view.activity.MeetDetailsActivity";
    //八小时之外
    public static final String PUSH_PACKAGE_EIGHT = "com.taldedor.fc.eighthoursaway";
    public static final String PUSH_ACTIVITY_EIGHT = "com.taldedor.fc.eighthoursaway.view.activity.MainActivity";
    //业务办理--党建系统
    public static final String PUSH_PACKAGE_BUSINESS = "com.taldedor.partybuild";
    public static final String PUSH_ACTIVITY_BUSINESS = "com.taldedor.partybuild.activity2.Main3Activity";
    //党建引领--党建系统
    public static final String PUSH_PACKAGE_DANG_JIAN = "com.taldedor.intelligentparty";
    /**
     * The party-building pair opens a splash activity in its package rather than a main or detail
     * screen.
     */
    public static final String PUSH_ACTIVITY_DANG_JIAN = "com.taldedor.intelligentparty.view.module_for_jingying.activity.SplashForJingYingActivity";

    /**
     * 人员定位相关
     */
    public static final String PUSH_ACTIVITY_SIGN_FOR_SIGNED = "com.taldedor.fc.personnel_location.view.activity.SignListActivity";
    public static final String PUSH_PACKAGE_SIGN_FOR_SIGNED = "com.taldedor.fc.personnel_location";
    /**
     * Shares its package with the signed-list pair just above.
     */
    public static final String PUSH_ACTIVITY_SIGN_FOR_SEND_NOTICE = "com.taldedor.fc.personnel_location.view.activity.AddNoticeActivity";
    public static final String PUSH_PACKAGE_SIGN_FOR_SEND_NOTICE = "com.taldedor.fc.personnel_location";
}
