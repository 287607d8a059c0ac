/*
 * Drives the app's vehicle, camera and camp video screens under Robolectric against the shared
 * test server, whose JSON state each test reads or edits to check what a screen did. Most tests
 * reach their screen through location(), settings() or bindScreen(), each building on the one
 * before; the camera tests go through wifiSetup() and then result(). Location screens opened
 * through open() are kept in opened so closeScreens can destroy them. The OFFLINE system property
 * names a camera serial the tests expect to be treated as offline, and it is cleared there too.
 * Taps on screens that ignore quick repeats go through press(), whose last tap time is static and
 * so shared by every test in the run.
 */
package com.taldedor.firecontrol;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldedor.firecontrol.view.camp_video.activity.CampPlayVideoActivity;
import com.taldedor.firecontrol.view.camp_video.activity.CampVideoBindDeviceActivity;
import com.taldedor.firecontrol.view.camp_video.activity.CampVideoMainListActivity;
import com.taldedor.firecontrol.view.camp_video.activity.CampVideoUnitListActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageBindDeviceActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageLocationActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageLocationSettingActivity;
import com.taldedor.firecontrol.view.car_manage.activity.EZDevicesAddConnectingActivity;
import com.taldedor.firecontrol.view.car_manage.activity.EZDevicesAddLightActivity;
import com.taldedor.firecontrol.view.car_manage.activity.EZDevicesAddWifiActivity;
import com.taldedor.firecontrol.view.car_manage.activity.EZRealPlayActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle location and devices, binding (with a camera's Wi-Fi setup), the live camera view and camp video. */
public class CamerasTest extends AppTestBase {
    /**
     * Set to a camera serial before that camera is played or set up; the tests that set it expect
     * 设备不在线, a failed talk or a failed add for that serial.
     */
    private static final String OFFLINE = "firecontrol.ezviz.offline";
    /** Location screens, destroyed after the test: their 30 s polling would reach later tests. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // System properties live for the whole JVM, so without this an offline serial set by one
        // test would still apply in the next.
        System.clearProperty(OFFLINE);
        // Each controller goes through pause, stop and destroy, the lifecycle's order; a test that
        // opened no location screen leaves the list empty and nothing runs.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    /**
     * Shorthand for starting the screen that openModule gives for this user and module name.
     */
    private Activity module(String user, String name) {
        return start(openModule(user, name));
    }

    /** Types a code on a bind screen and waits for its lookup: a level code first shows the tanks, the camera's hides them. */
    private static void typeCamera(Activity bind, String camera) {
        EditText code = bind.findViewById(R.id.et_deviceId);
        code.setText("YW0000001");
        // Waiting for the position row to appear first means the later wait for it to vanish can
        // only end after the camera code's own lookup, not because the row was hidden from the
        // start.
        waitFor(() -> bind.findViewById(R.id.ll_position).isShown());
        code.setText(camera);
        waitFor(() -> !bind.findViewById(R.id.ll_position).isShown());
    }

    /**
     * Wall-clock time of the last press; static, so the spacing also holds between tests, and 0 at
     * first so the first press never waits.
     */
    private static long lastPress;

    /** A tap on a view whose listener takes one tap a second (of the wall clock). */
    private static void press(Activity activity, int id) {
        try {
            // Sleeps out the rest of 1050 ms since the last press, 50 ms more than the one-second
            // guard: a press at 10000 followed by a call at 10400 sleeps 650 ms, while a call 1050
            // ms or more later gets max(0, negative) and does not wait.
            Thread.sleep(Math.max(0, lastPress + 1050 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Stamped before the click, so the next press measures from this one.
        lastPress = System.currentTimeMillis();
        click(activity, id);
    }

    /**
     * Returns the controller rather than the activity, so callers can drive the screen's lifecycle
     * later: pausing and resuming to reload it, or destroying it in closeScreens.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The start may only be requested after a request returns, so this waits until one is
        // recorded; getNextStartedActivity then consumes that intent, and setup() creates, starts
        // and resumes the new screen with it.
        waitFor(() -> startedScreen(from) != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * Linear search of the server's cameras.devices array by code. It returns the JSON object held
     * in the state, so edits to it change the server's state, and it returns null when no device
     * has that code.
     */
    private JsonObject device(String code) {
        for (JsonElement d : server.state.getAsJsonObject("cameras").getAsJsonArray("devices")) {
            if (d.getAsJsonObject().get("code").getAsString().equals(code)) return d.getAsJsonObject();
        }
        return null;
    }

    /**
     * A vehicle binding (veId) wins over a unit binding (unitId), and null means bound to neither:
     * a device holding veId "v2" gives "v2", and one holding only unitId "d111" gives "d111".
     */
    private static String boundTo(JsonObject device) {
        return device.has("veId") ? device.get("veId").getAsString() : device.has("unitId") ? device.get("unitId").getAsString() : null;
    }

    /** zhangsan: 车辆管理 → search 泡沫 → the ledger → 建设路泡沫车's map icon. */
    private CarManageLocationActivity location() {
        Activity search = searchVehicles(module("zhangsan", "车辆管理"), "泡沫");
        tap(search.findViewById(R.id.recycle), "泡沫消防车-1辆");
        Activity ledger = next(search);
        // The map icon of the named ledger row opens the location screen, which is built through
        // open() so its controller can be destroyed after the test.
        row(ledger.findViewById(R.id.recycle), "建设路泡沫车(冀A11902)").findViewById(R.id.ivMap).performClick();
        opened.add(open(ledger, CarManageLocationActivity.class));
        // get(0) is this screen only because each test calls location() at most once, and JUnit
        // makes a fresh instance with an empty list for every test.
        return (CarManageLocationActivity) opened.get(0).get();
    }

    /** The vehicle location's 设置: the devices of 建设路泡沫车. */
    private ActivityController<CarManageLocationSettingActivity> settings() {
        CarManageLocationActivity location = location();
        // The 设置 text in the title bar opens the device settings; the controller is returned so
        // tests can pause and resume it.
        tap(location.findViewById(R.id.titlebar), "设置");
        return open(location, CarManageLocationSettingActivity.class);
    }

    /** The devices' 绑定 screen for 建设路泡沫车. */
    private CarManageBindDeviceActivity bindScreen() {
        // Goes through settings(), so the bind screen is opened for the same vehicle, 建设路泡沫车.
        Activity settings = settings().get();
        tap(settings.findViewById(R.id.titlebar), "绑定");
        return next(settings, CarManageBindDeviceActivity.class);
    }

    @Test
    public void locationShowsTheVehicleOnTheMapAndItsTanks() {
        CarManageLocationActivity location = location();
        // Waits for the vehicle's details to load; without the wait the tank asserts could run
        // against the screen before its data arrived.
        waitFor(() -> texts(location).contains("建设路泡沫车（冀A11902）"));
        assertTrue(texts(location).containsAll(Arrays.asList("储水量", "100.0%", "当前储存：4.0吨", "A类泡沫量", "75.0%",
                "当前储存：1.5吨", "B类泡沫量", "40.0%", "当前储存：0.8吨")));
        BaiduMap map = ((MapView) location.findViewById(R.id.bdMapView)).getMap();
        // The vehicle's marker is expected to be the map's first overlay.
        Marker marker = (Marker) map.getOverlays().get(0);
        // BD-09 of the vehicle's WGS-84 position 38.0433, 114.5155
        assertEquals(38.04972, marker.getPosition().latitude, 1e-5);
        assertEquals(114.52804, marker.getPosition().longitude, 1e-5);
        // The 设置 entry in the title bar must be drawn in white.
        assertEquals(Color.WHITE, ((TextView) clickable(location.findViewById(R.id.titlebar), "设置")).getCurrentTextColor());
    }

    @Test
    public void settingsShowTheDevicesAndUnbindOne() {
        ActivityController<CarManageLocationSettingActivity> settings = settings();
        RecyclerView grid = settings.get().findViewById(R.id.recycle);
        // The locator row is kept so its state and signal icons can be checked and then it can be
        // unbound.
        View locator = row(grid, "泡沫车定位器");
        assertTrue(texts(grid).containsAll(Arrays.asList("泡沫车液位计", "泡沫车车载视频")));
        // Only the locator shows a state icon, and its signal icon must be built from
        // icon_signal_1.
        assertTrue(locator.findViewById(R.id.ivState).isShown());
        assertFalse(row(grid, "泡沫车液位计").findViewById(R.id.ivState).isShown());
        assertEquals(R.drawable.icon_signal_1, shadowOf(((android.widget.ImageView) locator.findViewById(R.id.ivSignal)).getDrawable()).getCreatedFromResId());

        locator.findViewById(R.id.tvBindOrUnbind).performClick();
        waitFor(() -> "设备解绑成功".equals(lastToast()));
        waitFor(() -> !texts(grid).contains("泡沫车定位器"));
        // The unbind reaches the server: the locator now has neither veId nor unitId.
        assertNull(boundTo(device("DW1190201")));

        // The level device's veId is dropped on the server while holding the server's lock, so the
        // app's unbind of that device is refused with 设备解绑失败.
        synchronized (server) {
            device("YW1190201").remove("veId");
        }
        row(grid, "泡沫车液位计").findViewById(R.id.tvBindOrUnbind).performClick();
        waitFor(() -> "设备解绑失败".equals(lastToast()));

        // the last device bound to the vehicle
        row(grid, "泡沫车车载视频").findViewById(R.id.tvBindOrUnbind).performClick();
        waitFor(() -> "设备解绑成功".equals(lastToast()));
        // The level row stayed after its failed unbind, yet its veId is already gone on the
        // server, so the list reloaded after this success has no rows at all.
        waitFor(() -> grid.getChildCount() == 0);
    }

    /** A level device needs one of the vehicle's tanks; once bound it shows among the devices. */
    @Test
    public void aLevelDeviceIsBoundToTheChosenTank() {
        // The controller is kept so the device list can be reloaded at the end by pausing and
        // resuming.
        ActivityController<CarManageLocationSettingActivity> settings = settings();
        tap(settings.get().findViewById(R.id.titlebar), "绑定");
        CarManageBindDeviceActivity bind = next(settings.get(), CarManageBindDeviceActivity.class);
        // The bind screen comes with the vehicle's name already filled in.
        assertEquals("建设路泡沫车", text(bind, R.id.etCarName));
        type(bind, R.id.et_deviceId, "YW0000001");
        Spinner tanks = bind.findViewById(R.id.sp_position);
        // The level code makes the tank spinner appear with the vehicle's three tanks.
        waitFor(() -> tanks.isShown() && tanks.getCount() == 3);
        assertEquals("B类泡沫", tanks.getAdapter().getItem(2).toString());
        tanks.setSelection(2);
        // Lets pending main-looper work, such as the selection's callback, run before the submit,
        // so the third tank is the one sent.
        shadowOf(getMainLooper()).idle();
        click(bind, R.id.bt_submit);
        waitFor(() -> "绑定成功".equals(lastToast()));
        assertTrue(bind.isFinishing());
        // Index 2 of the spinner, B类泡沫, ends up as fbId v2-t3 on the device.
        assertEquals("v2-t3", device("YW0000001").get("fbId").getAsString());

        // Pausing and resuming the settings screen makes it fetch the devices again, so the newly
        // bound level device appears.
        settings.pause().resume();
        waitFor(() -> texts(settings.get().findViewById(R.id.recycle)).contains("液位计"));
    }

    /** A level code typed again after another code: the tank shown first is the one bound. */
    @Test
    public void aLevelCodeTypedAgainBindsTheFirstTank() {
        CarManageBindDeviceActivity bind = bindScreen();
        Spinner tanks = bind.findViewById(R.id.sp_position);
        type(bind, R.id.et_deviceId, "YW0000001");
        waitFor(() -> tanks.isShown() && tanks.getCount() == 3);
        // A camera code hides the spinner; typing the level code again must reset it, so that with
        // no choice made the first tank is submitted.
        type(bind, R.id.et_deviceId, "SP0000001");
        waitFor(() -> !tanks.isShown());
        type(bind, R.id.et_deviceId, "YW0000001");
        waitFor(() -> tanks.isShown());
        click(bind, R.id.bt_submit);
        waitFor(() -> "绑定成功".equals(lastToast()));
        // The first tank's id, v2-t1, and not a choice left over from the first lookup.
        assertEquals("v2-t1", device("YW0000001").get("fbId").getAsString());
    }

    @Test
    public void anUnknownCodeOrADeviceBoundElsewhereIsNotBound() {
        CarManageBindDeviceActivity bind = bindScreen();
        // A code the server does not know is refused with 设备不存在.
        type(bind, R.id.et_deviceId, "XX0000000");
        click(bind, R.id.bt_submit);
        waitFor(() -> "设备不存在".equals(lastToast()));
        // DW1190101 is already bound to vehicle v1: the bind is refused, the binding stays on v1,
        // and the bind screen stays open for another code.
        type(bind, R.id.et_deviceId, "DW1190101");
        click(bind, R.id.bt_submit);
        waitFor(() -> "设备已绑定".equals(lastToast()));
        assertEquals("v1", boundTo(device("DW1190101")));
        assertFalse(bind.isFinishing());
    }

    /**
     * A camera's code on the bind screen leads to its Wi-Fi setup: the SSID once location is granted,
     * the password, the indicator light, then the connecting screen. Returns bind, Wi-Fi, light and
     * connecting screens.
     */
    private Activity[] wifiSetup(String camera) {
        CarManageBindDeviceActivity bind = bindScreen();
        // The bind screen is left on the camera code with the tank row hidden, so submit leads to
        // the Wi-Fi setup instead of binding a level device.
        typeCamera(bind, camera);
        click(bind, R.id.bt_submit);
        EZDevicesAddWifiActivity wifi = next(bind, EZDevicesAddWifiActivity.class);
        assertEquals(camera, text(wifi, R.id.tvDeviceSerial));
        // A press before any Wi-Fi is known only gives the 请选择WiFi toast. press() keeps the taps a
        // second apart because this button takes one tap a second.
        press(wifi, R.id.btnNext);
        assertEquals("请选择WiFi", lastToast());
        // Grants the coarse location permission the screen has just asked for before it reads the
        // network's name.
        grantAsked(wifi, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A shadow WifiInfo with the SSID FireStation is installed as the connection, and a
        // network-state broadcast makes the screen read it again; idling the main looper delivers
        // the broadcast.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("FireStation");
        shadowOf((WifiManager) wifi.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        wifi.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals("FireStation", text(wifi, R.id.tvWifi));
        // The password is typed before the second press, which now opens the indicator-light
        // screen.
        type(wifi, R.id.etWifiPsw, "12345678");
        press(wifi, R.id.btnNext);
        EZDevicesAddLightActivity light = next(wifi, EZDevicesAddLightActivity.class);
        press(light, R.id.btnNext);
        EZDevicesAddConnectingActivity connecting = next(light, EZDevicesAddConnectingActivity.class);
        // The connecting screen's countdown text shows that the setup is under way.
        waitFor(() -> text(connecting, R.id.tvTime).startsWith("倒计时"));
        // Callers index this array: 0 is bind, 1 Wi-Fi, 2 light, 3 connecting.
        return new Activity[]{bind, wifi, light, connecting};
    }

    /** Waits (the camera reports after 2 s) for the setup's result dialog, and returns its text. */
    private static String result(Activity connecting, String tag) {
        waitFor(() -> {
            // Each round moves the main looper 500 ms of virtual time, so the camera's delayed
            // report and the dialog it brings can come due.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            // The dialog fragment is found by its tag, and it counts only once its Dialog exists
            // and is showing.
            DialogFragment dialog = (DialogFragment) ((FragmentActivity) connecting).getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) connecting).getSupportFragmentManager().findFragmentByTag(tag);
        // Joins every text in the dialog's window with |, so callers can check how it starts.
        return String.join("|", texts(dialog.getDialog().getWindow().getDecorView()));
    }

    @Test
    public void aCameraJoinsTheWifiAndIsBoundToTheVehicle() {
        Activity[] screens = wifiSetup("SP0000001");
        // v2 is the vehicle the bind screen was opened for.
        assertTrue(result(screens[3], "ezConnectSucceed").startsWith("设备添加成功"));
        assertEquals("v2", boundTo(device("SP0000001")));
        // the dialog closes itself and with it the bind screen and the setup screens
        waitFor(() -> Arrays.stream(screens).allMatch(Activity::isFinishing));
    }

    @Test
    public void anOfflineCameraTimesOutAndStopsTheCountdown() throws Exception {
        // Set before the setup, so the camera with this serial is treated as offline throughout.
        System.setProperty(OFFLINE, "SP0000001");
        Activity[] screens = wifiSetup("SP0000001");
        assertTrue(result(screens[3], "ezConnectFail").startsWith("设备添加失败"));
        // The countdown text is read right after the failure; 1.5 s of wall-clock time and an idle
        // later it must be unchanged, which shows the countdown has stopped.
        String left = text(screens[3], R.id.tvTime);
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals(left, text(screens[3], R.id.tvTime));
        // A failed add binds nothing.
        assertNull(boundTo(device("SP0000001")));
        // the dialog closes itself and the light and connecting screens: back on the Wi-Fi screen
        waitFor(() -> screens[2].isFinishing() && screens[3].isFinishing());
        // Only the Wi-Fi screen, index 1, stays open.
        assertFalse(screens[1].isFinishing());
    }

    /** The location's 车载视频: the vehicle's camera plays; pause keeps a frame; sound, PTZ and talk. */
    @Test
    public void aVehiclesCameraPlaysWithItsControls() {
        CarManageLocationActivity location = location();
        // tvVideo on the location screen opens the live view of the vehicle's camera.
        click(location, R.id.tvVideo);
        EZRealPlayActivity live = next(location, EZRealPlayActivity.class);
        waitFor(() -> "播放成功".equals(lastToast()));
        assertEquals("泡沫车车载视频", text(live, R.id.tvTitleLand));
        // The loading label must read 80% to 99% once play succeeds: the pattern is an 8 or 9
        // followed by one digit.
        assertTrue(text(live, R.id.realplay_loading).matches("[89]\\d%"));

        // Pause and play go through press() because these buttons take one tap a second. After the
        // pause, the loading area's background is a bitmap, the frame that was kept.
        press(live, R.id.realplay_play_btn);
        assertEquals("已点击暂停按钮", lastToast());
        assertTrue(live.findViewById(R.id.realplay_loading_rl).getBackground() instanceof BitmapDrawable);
        press(live, R.id.realplay_play_btn);
        assertEquals("播放成功", lastToast());
        press(live, R.id.realplay_sound_btn);
        assertEquals("已打开声音", lastToast());

        press(live, R.id.ibControl);
        // The PTZ popup is the latest popup the application shadow recorded.
        PopupWindow ptz = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ptz.isShowing() && ptz.getContentView().findViewById(R.id.ptz_top_btn).isShown());
        ptz.dismiss();
        // Talk needs RECORD_AUDIO; it is granted up front so the press opens the talk popup
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(live, R.id.IBtnVoice);
        PopupWindow talk = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(talk.isShowing() && talk.getContentView().findViewById(R.id.btnTalking).isShown());
    }

    /** zhangsan's 今日值班 → 建设路中队's camera. */
    private static EZRealPlayActivity dutyCamera(Activity duty) {
        // Waits for the unit's row, then clicks the video icon inside the label's parent view,
        // which is that unit's row.
        waitFor(() -> texts(duty).contains("建设路中队"));
        ((View) label(duty.getWindow().getDecorView(), "建设路中队").getParent()).findViewById(R.id.tvVideo).performClick();
        return next(duty, EZRealPlayActivity.class);
    }

    @Test
    public void aUnitsCameraSaysWhenItIsOfflineOrUnknown() {
        Activity duty = module("zhangsan", "今日值班");
        // Marks the unit's camera offline after the duty screen has opened but before its video is
        // played.
        System.setProperty(OFFLINE, "D11100001");
        EZRealPlayActivity live = dutyCamera(duty);
        waitFor(() -> "播放失败:设备不在线".equals(lastToast()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(live, R.id.IBtnVoice);
        // Talk on the offline camera fails with the code 120023 in its toast.
        waitFor(() -> "对讲失败 (120023)".equals(lastToast()));

        synchronized (server) {
            // With the camera removed from the server, the same row's video now gives 视频设备不存在.
            server.state.getAsJsonObject("cameras").getAsJsonArray("devices").remove(device("D11100001"));
        }
        dutyCamera(duty);
        waitFor(() -> "视频设备不存在".equals(lastToast()));
    }

    /** sunqi's 营区视频: the unit's cameras, one plays; 切换单位 picks a unit from the tree of units with cameras. */
    @Test
    public void campVideoListsTheUnitsCamerasAndChangesUnit() {
        CampVideoMainListActivity list = (CampVideoMainListActivity) module("sunqi", "营区视频");
        // The list first shows the user's own unit with its single camera.
        waitFor(() -> texts(list).containsAll(Arrays.asList("石家庄市消防救援支队", "1个摄像机", "支队大门")));
        tap(list.findViewById(R.id.recycle), "支队大门");
        CampPlayVideoActivity play = next(list, CampPlayVideoActivity.class);
        waitFor(() -> {
            // Advances one virtual second each round until the loading label hides, that is until
            // the player has started.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !play.findViewById(R.id.tvLoading).isShown();
        });

        click(list, R.id.tvChangeUnit);
        // The unit picker is started for a result; its intent is started by hand here, and
        // receiveResult later hands its answer back to the list.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        CampVideoUnitListActivity units = (CampVideoUnitListActivity) start(request);
        ListView tree = units.findViewById(R.id.recycleUnit);
        // Only units with cameras are in the tree, and in this order.
        waitFor(() -> texts(tree).equals(Arrays.asList("石家庄市消防救援支队", "长安区大队", "建设路中队", "桥西区大队")));
        tree.performItemClick(tree.getChildAt(1), 1, 1);
        tap(tree, "桥西区大队");
        // The tap sets the result to 桥西区大队's id, d12, under UNIT_ID.
        assertEquals("d12", shadowOf(units).getResultIntent().getStringExtra(CampVideoMainListActivity.UNIT_ID));
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        // After the result, the list shows the picked unit and its one camera.
        waitFor(() -> texts(list).containsAll(Arrays.asList("桥西区大队", "1个摄像机", "桥西区大队营区")));
    }

    /** zhangsan's 营区视频: an offline camera says so; 绑定 adds a camera to the unit, 解绑 removes one. */
    @Test
    public void campCamerasAreBoundToTheUnitAndUnbound() {
        // Built directly so the controller can pause and resume the list to reload it.
        ActivityController<CampVideoMainListActivity> list = Robolectric.buildActivity(CampVideoMainListActivity.class, openModule("zhangsan", "营区视频")).setup();
        RecyclerView grid = list.get().findViewById(R.id.recycle);
        // Tapping an offline camera shows 设备不在线 and opens no player.
        tap(grid, "建设路中队车库");
        assertEquals("设备不在线", lastToast());
        assertNull(startedScreen(list.get()));

        tap(list.get().findViewById(R.id.titlebar), "绑定");
        CampVideoBindDeviceActivity bind = next(list.get(), CampVideoBindDeviceActivity.class);
        assertEquals("建设路中队", text(bind, R.id.etCarName));
        // typeCamera waits for the camera code's lookup before the submit, so a camera is bound
        // and not a level device.
        typeCamera(bind, "SP0000002");
        click(bind, R.id.bt_submit);
        waitFor(() -> "绑定成功".equals(lastToast()));
        // Camp cameras are bound to the unit d111 through unitId.
        assertEquals("d111", boundTo(device("SP0000002")));
        // Pausing and resuming reloads the list: one more camera, now three.
        list.pause().resume();
        waitFor(() -> texts(list.get()).containsAll(Arrays.asList("3个摄像机", "营区摄像机")));

        // Unbinding the garage camera, D11100002, brings the count back to two.
        row(grid, "建设路中队车库").findViewById(R.id.tvBindOrUnbind).performClick();
        waitFor(() -> "设备解绑成功".equals(lastToast()));
        waitFor(() -> texts(list.get()).contains("2个摄像机"));
        assertNull(boundTo(device("D11100002")));
    }

    /** 营区视频's 解绑 and 绑定 show in 今日值班, whose row plays the unit's first bound camera. */
    @Test
    public void campBindingsShowInTodaysDuty() {
        // The same MainActivity opens both modules, so 今日值班 is reached again from it after each
        // change.
        MainActivity main = signIn("zhangsan");
        ActivityController<CampVideoMainListActivity> list = Robolectric.buildActivity(CampVideoMainListActivity.class, openModule(main, "营区视频")).setup();
        row(list.get().findViewById(R.id.recycle), "建设路中队大门").findViewById(R.id.tvBindOrUnbind).performClick();
        waitFor(() -> "设备解绑成功".equals(lastToast()));
        // With the gate camera unbound, the duty row now plays D11100002.
        assertEquals("D11100002", playedInDuty(main));

        tap(list.get().findViewById(R.id.titlebar), "绑定");
        CampVideoBindDeviceActivity bind = next(list.get(), CampVideoBindDeviceActivity.class);
        typeCamera(bind, "SP0000002");
        click(bind, R.id.bt_submit);
        waitFor(() -> "绑定成功".equals(lastToast()));
        // After the bind, the duty row plays the newly bound camera.
        assertEquals("SP0000002", playedInDuty(main));
    }

    /** 今日值班 → 建设路中队's video: the serial of the camera it plays, once played (the player reports from another thread). */
    private static String playedInDuty(MainActivity main) {
        // Opens 今日值班 afresh from main on each call, so the screen reflects the bindings as they
        // are now.
        EZRealPlayActivity live = dutyCamera(start(openModule(main, "今日值班")));
        waitFor(() -> "播放成功".equals(lastToast()));
        // The serial is read from the intent that started the player.
        return live.getIntent().getStringExtra(EZRealPlayActivity.EZ_DEVICE_SERIAL);
    }
}
