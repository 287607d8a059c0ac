/*
 * Robolectric tests that drive the My tab of the main screen and the screens its rows open,
 * checking them against the test server held in `server`. Most tests call open, which signs in as
 * zhangsan, switches to the My tab, taps one row and returns the screen that tap started. Tests
 * then type and click through that screen and assert on toasts, shown texts and the server's JSON
 * state. The main field is set only by open, so a test must call open before it reads main. When a
 * screen starts a child for a result, returnResult hands the child's result back by hand.
 */
package com.taldedor.firecontrol;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrira.util.SPUtils;
import com.calrira.view.activity.PickContactsActivity;
import com.google.gson.JsonObject;
import com.taldedor.firecontrol.server.ServerReplacement;
import com.taldedor.firecontrol.view.main_activity.AddDeviceActivity;
import com.taldedor.firecontrol.view.main_activity.DeviceDetailInfoCopyActivity;
import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;
import com.taldedor.firecontrol.view.main_activity.MyInfoActivity;
import com.taldedor.firecontrol.view.main_activity.MyInfoActivity2;
import com.taldedor.firecontrol.view.main_activity.PermissionIntroduceActivity;
import com.taldedor.firecontrol.view.main_activity.SystemSettingsActivity;
import com.taldedor.firecontrol.view.main_activity.TestActivity;
import com.taldedor.firecontrol.view.main_activity.VersionUpdateHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import cc.shinichi.library.ImagePreviewActivity;
import droidninja.filepicker.PhotoPickerActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's rows: password, phone, settings, about, party fee, profile, avatar, devices. */
public class ProfileTest extends AppTestBase {
    /**
     * Texts the device list shows, in pairs of kind and bound state, for zhangsan at the start:
     * only the band is bound. Tests compare sub-lists by pair position: 0-2 band, 2-4 sports
     * shirt, 4-6 car, 6-8 training watch.
     */
    private static final List<String> ONLY_BAND_BOUND = Arrays.asList("智能手环", "已绑定", "运动衣", "未绑定", "汽车", "未绑定", "作训手表", "未绑定");

    /**
     * Main screen of the current test, assigned by open and then used to check finishing,
     * recreation and results handed back to it.
     */
    private MainActivity main;

    /** Signs in as zhangsan, opens the My tab, taps a row and returns the screen it opens. */
    private Activity open(int id) {
        main = signIn("zhangsan");
        click(main, R.id.rb_my);
        click(main, id);
        // The screen the row tap started, so a test can go on driving it.
        return next(main);
    }

    /**
     * zhangsan's record in the server's users collection, found by id e1001; tests read its mobile
     * and userPic fields from it.
     */
    private JsonObject zhangsan() {
        return server.find("users", "id", "e1001");
    }

    /**
     * Server-side profile state; tests read its checkCodes, people and devices objects, each keyed
     * by user id, e1001 for zhangsan.
     */
    private JsonObject profile() {
        return server.state.getAsJsonObject("profile");
    }

    /** Hands a finished screen's result to the screen that started it for one. */
    private static void returnResult(Activity to, Activity from) {
        // The child must already have finished, or its result code and data would not be final.
        assertTrue(from.isFinishing());
        // Passes the original request, the result code and the result data to the starting screen
        // as if the framework had delivered them.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Runs the work the result posted to the main looper, so callers can assert at once.
        shadowOf(getMainLooper()).idle();
    }

    /** Presses a row of a list longer than a long press, then lets go. */
    private static void longPress(AbsListView list, String text) {
        View row = row(list, text);
        // Aims at the row's centre, with y taken in the list's coordinates from the row's top.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share this down time, so the list sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves the clock past the long-press timeout with 200 ms to spare, so the long-press
        // callback fires while the finger is still down.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Lifting only after the long press has fired makes the list report a long press, not a
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, parent before children: returns the first view of the type, which can be
        // the view passed in, or null when the tree has none.
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof test in the condition skips the loop for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void changedPasswordReturnsToLoginWhereOnlyTheNewOneSignsIn() {
        Activity screen = open(R.id.llPwd);
        type(screen, R.id.etOldPwd, "123456");
        type(screen, R.id.etNewPwd1, "abc888");
        type(screen, R.id.etNewPwd2, "abc888");
        // A valid change, with 123456 as zhangsan's current password, leads to the login screen.
        click(screen, R.id.tvSubmit);
        LoginActivity login = next(screen, LoginActivity.class);
        assertEquals("修改成功", lastToast());
        // The change closes both the password screen and the main screen under it.
        assertTrue(main.isFinishing() && screen.isFinishing());

        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        // Sign-in is answered asynchronously, so the refusal of the old password is waited for.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        type(login, R.id.et_pwd, "abc888");
        click(login, R.id.tv_login);
        next(login, MainActivity.class);
    }

    @Test
    public void passwordFormChecksItsFieldsAndTheServerTheOldPassword() {
        Activity screen = open(R.id.llPwd);
        // An empty form is refused before any request; the toast is checked at once, with no wait.
        click(screen, R.id.tvSubmit);
        assertEquals("请将信息填写完整", lastToast());
        type(screen, R.id.etOldPwd, "000000");
        type(screen, R.id.etNewPwd1, "abc888");
        // New passwords that differ are also refused locally.
        type(screen, R.id.etNewPwd2, "abc889");
        click(screen, R.id.tvSubmit);
        assertEquals("请保持新密码一致", lastToast());
        type(screen, R.id.etNewPwd2, "abc888");
        click(screen, R.id.tvSubmit);
        // Only with matching new passwords does the server get asked, and it rejects 000000 as the
        // old password.
        waitFor(() -> "原密码错误".equals(lastToast()));
        // After a failure both screens stay open.
        assertFalse(screen.isFinishing() || main.isFinishing());
    }

    /** The phone screen, after asking a check code for 13912345678. */
    private Activity askCheckCode() {
        Activity screen = open(R.id.llPhoneNum);
        // Before the change the screen shows zhangsan's current number.
        assertEquals("您的手机号：13800000001", text(screen, R.id.tvTel));
        type(screen, R.id.etPhoneNum, "13912345678");
        click(screen, R.id.tvGetVeri);
        waitFor(() -> "发送成功".equals(lastToast()));
        return screen;
    }

    /** The code the server keeps in place of a text message. */
    private String sentCode() {
        // Reads profile.checkCodes.e1001.code.
        return profile().getAsJsonObject("checkCodes").getAsJsonObject("e1001").get("code").getAsString();
    }

    @Test
    public void phoneNumberChangesWithTheCodeTheServerSent() {
        Activity screen = askCheckCode();
        type(screen, R.id.etVeri, sentCode());
        click(screen, R.id.tvSubmit);
        waitFor(() -> "修改成功".equals(lastToast()));
        assertEquals("您的手机号：13912345678", text(screen, R.id.tvTel));
        assertEquals("13912345678", zhangsan().get("mobile").getAsString());
    }

    @Test
    public void aWrongCheckCodeIsRefused() {
        Activity screen = askCheckCode();
        // Chooses a code that cannot match: 000001 if the sent code is 000000, otherwise 000000.
        type(screen, R.id.etVeri, "000000".equals(sentCode()) ? "000001" : "000000");
        click(screen, R.id.tvSubmit);
        waitFor(() -> "修改失败".equals(lastToast()));
        // The refused code leaves both the shown number and the server's record unchanged.
        assertEquals("您的手机号：13800000001", text(screen, R.id.tvTel));
        assertEquals("13800000001", zhangsan().get("mobile").getAsString());
    }

    @Test
    public void fontSizeRescalesBothKindsOfScreenAndTheWifiNameIsSaved() {
        Activity settings = open(R.id.ll_my_setting);
        assertEquals("标准", text(settings, R.id.tv_size));
        click(settings, R.id.ll_size_layout);
        // Picking a size recreates the settings screen, so the old instance is destroyed.
        pickInPopup("较大");
        assertTrue(settings.isDestroyed());
        Activity again = start(new Intent(main, SystemSettingsActivity.class));
        assertEquals("较大", text(again, R.id.tv_size));
        // The new instance shows the saved choice, and 较大 maps to a font scale of 1.15.
        assertEquals(1.15f, again.getResources().getConfiguration().fontScale, 0.001f);
        // the screen under it rescales when it shows again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(getMainLooper()).idle();
        // Resuming the main screen after the change makes it recreate itself; the new instance is
        // fetched from the screens in the RESUMED stage.
        assertTrue(main.isDestroyed());
        Activity recreated = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof MainActivity).findFirst().get();
        List<String> shown = texts(recreated);
        // The recreated screen shows the My tab's 修改密码 row exactly once.
        assertTrue(shown.contains("修改密码") && shown.indexOf("修改密码") == shown.lastIndexOf("修改密码"));
        // a calrira screen reads the same value
        com.calrira.util.AppUtils.scaleTextSize(RuntimeEnvironment.getApplication(), 1f);
        Activity calrira = start(new Intent(main, PickContactsActivity.class));
        assertEquals(1.15f, calrira.getResources().getConfiguration().fontScale, 0.001f);

        type(again, R.id.et_setting_wifi_ssid, "Station-5G");
        click(again, R.id.btn_setting_wifi_ssid);
        assertEquals("已成功设置打卡wifi名称", lastToast());
        // The SSID is stored under the wifiSSID key.
        assertEquals("Station-5G", SPUtils.get(again, "wifiSSID", ""));
    }

    @Test
    public void aboutShowsTheVersionTheHistoryNewestFirstAndThePolicy() {
        Activity about = open(R.id.ll_my_about);
        assertTrue(texts(about).contains("版本号：1.0"));
        click(about, R.id.llVersionHistory);
        VersionUpdateHistoryActivity history = next(about, VersionUpdateHistoryActivity.class);
        // The history loads asynchronously; the oldest entry showing means the list is filled.
        waitFor(() -> texts(history).contains("1.0.0版本主要更新"));
        List<String> shown = texts(history);
        // Entries run from newest to oldest: 1.2.0, then 1.1.0, then 1.0.0.
        assertTrue(shown.indexOf("1.2.0版本主要更新") < shown.indexOf("1.1.0版本主要更新"));
        assertTrue(shown.indexOf("1.1.0版本主要更新") < shown.indexOf("1.0.0版本主要更新"));
        click(about, R.id.llPrivacy);
        assertTrue(texts(next(about, PermissionIntroduceActivity.class)).contains("隐私政策"));
    }

    @Test
    public void partyFeeShowsTheQrCodeAndComputesUpToTwelveMonths() {
        Activity fee = open(R.id.ll_my_party_cost);
        ImageView qr = fee.findViewById(R.id.img_qrcode);
        // Picasso hands its results over after a delay on its own thread: let the clock run
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return qr.getDrawable() != null;
        });
        qr.performLongClick();
        // The long press asks for confirmation before saving the image.
        confirm();
        assertEquals("二维码保存成功", lastToast());
        // Saving inserts the image into the external MediaStore images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(fee.getContentResolver()).getInsertStatements().get(0).getUri());

        type(fee, R.id.money, "4000");
        click(fee, R.id.mouth);
        pickInPopup("12个月");
        assertEquals("12个月", text(fee, R.id.mouth));
        click(fee, R.id.calculation);
        // 4000 over 12 months gives 480.00, that is 40 a month or 1% of the salary; the sum comes
        // back asynchronously.
        waitFor(() -> text(fee, R.id.total_money).equals("480.00"));
    }

    @Test
    public void aSalaryNoRuleCoversGetsTheMessage() {
        Activity fee = open(R.id.ll_my_party_cost);
        type(fee, R.id.money, "20000");
        click(fee, R.id.mouth);
        pickInPopup("1个月");
        click(fee, R.id.calculation);
        // The server has no rule covering a salary of 20000, so no sum is shown and the message is
        // toasted.
        waitFor(() -> "输入薪资无法计算，请联系管理员添加计算公式".equals(lastToast()));
    }

    @Test
    public void theHeaderOpensTheDataSheetAndItsEditorWhosePickersFillTheFields() {
        Activity sheet = open(R.id.tv_name);
        // Tapping the name opens MyInfoActivity2, the read-only sheet, not the editor.
        assertEquals(MyInfoActivity2.class, sheet.getClass());
        waitFor(() -> texts(sheet).containsAll(Arrays.asList("张三", "汉族", "建设路中队", "已婚", "12年", "张大山-13900000001")));
        tapText(sheet, "编辑");
        MyInfoActivity info = next(sheet, MyInfoActivity.class);
        waitFor(() -> texts(info).containsAll(Arrays.asList("13800000001", "0311-86000001", "建设路中队", "中队长", "工程师")));
        // Each row holds the layout to click, the entry to pick in the list screen it opens, and
        // the text view that must then show that entry.
        Object[][] pickers = {
                {R.id.ll_politics_status_layout, "中共预备党员", R.id.tv_politics_status},
                {R.id.ll_nation_layout, "回族", R.id.tv_nation},
                {R.id.ll_police_rank, "警督", R.id.tv_police_rank},
                {R.id.ll_job_title_layout, "职务二", R.id.tv_job_title},
                {R.id.ll_department_layout, "谈固中队", R.id.tv_department}};
        for (Object[] picker : pickers) {
            click(info, (int) picker[0]);
            Activity list = next(info);
            // Tapping an entry finishes the list screen with the pick as its result.
            row(list.findViewById(R.id.rv_list), (String) picker[1]).performClick();
            returnResult(info, list);
            assertEquals(picker[1], text(info, (int) picker[2]));
        }
    }

    @Test
    public void editedPhoneAndTelAreSavedByATapBesideThem() {
        Activity sheet = open(R.id.tv_name);
        tapText(sheet, "编辑");
        MyInfoActivity info = next(sheet, MyInfoActivity.class);
        waitFor(() -> texts(info).contains("0311-86000001"));
        click(info, R.id.ll_tel_layout);
        // Lets one second of posted main-looper work run before the field is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0311-86000001", text(info, R.id.et_tel));
        type(info, R.id.et_tel, "0311-86999999");
        // Tapping the root layout outside the field is what saves the edit.
        click(info, R.id.ll_root_layout);
        waitFor(() -> "操作成功".equals(lastToast()));
        assertEquals("0311-86999999", text(info, R.id.tv_tel));
        // The new number reaches the server under profile.people.e1001.tel.
        assertEquals("0311-86999999", profile().getAsJsonObject("people").getAsJsonObject("e1001").get("tel").getAsString());
    }

    @Test
    public void anAvatarIsPickedAndUploadedWhereThereIsNone() throws Exception {
        // Grants the camera and storage permissions up front, so the picker opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Copies a PNG from the server's resources into the public Pictures folder as me.png, so
        // the picker lists it.
        try (InputStream png = ServerReplacement.class.getResourceAsStream("files/profile/qr_e1002.png")) {
            Files.copy(png, new File(pictures, "me.png").toPath());
        }
        PhotoPickerActivity picker = (PhotoPickerActivity) open(R.id.iv_header);
        // The picker lists images by path; the first Button in its window confirms the choice.
        tapRow(find(picker.getWindow().getDecorView(), ListView.class), new File(pictures, "me.png").getPath());
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // The pick goes back to the main screen, which uploads it.
        returnResult(main, picker);
        waitFor(() -> "操作成功".equals(lastToast()));
        String pic = zhangsan().get("userPic").getAsString();
        // userPic holds files/ followed by the upload key, so stripping that prefix gives the key
        // the server stored.
        assertTrue(server.uploads.containsKey(pic.substring("files/".length())));
    }

    @Test
    public void aSetAvatarOpensTheBigPicture() {
        // With userPic already set, tapping the avatar previews it instead of picking a new one.
        zhangsan().addProperty("userPic", "files/profile/qr_e1001.png");
        Activity preview = open(R.id.iv_header);
        assertEquals(ImagePreviewActivity.class, preview.getClass());
        // The preview gets the picture's full URL: the server URL followed by the stored path.
        assertEquals(server.url() + "files/profile/qr_e1001.png", preview.getIntent().getStringExtra("url"));
    }

    @Test
    public void aKindIsBoundByScanningAndUnboundOnItsScreen() {
        Activity devices = open(R.id.ll_my_device);
        ListView list = devices.findViewById(R.id.lv_device);
        waitFor(() -> texts(list).equals(ONLY_BAND_BOUND));
        tapRow(list, "运动衣");
        DeviceDetailInfoCopyActivity detail = next(devices, DeviceDetailInfoCopyActivity.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("运动衣", "绑定")));
        // For a kind that is not bound, this button reads 绑定 and opens a scanner.
        click(detail, R.id.btn_unbind);
        Activity scanner = next(detail);
        // The scanner's first EditText takes the IMEI by hand in place of a scan.
        find(scanner.getWindow().getDecorView(), EditText.class).setText("860000000000052");
        find(scanner.getWindow().getDecorView(), Button.class).performClick();
        returnResult(detail, scanner);
        waitFor(() -> "手环绑定成功".equals(lastToast()));
        // The sports-shirt pair, positions 2 to 4, now reads bound.
        waitFor(() -> texts(list).subList(2, 4).equals(Arrays.asList("运动衣", "已绑定")));

        tapRow(list, "智能手环");
        detail = next(devices, DeviceDetailInfoCopyActivity.class);
        // A bound kind's screen shows its IMEI and the same button reads 解除绑定, which unbinds
        // without a scanner.
        assertTrue(texts(detail).containsAll(Arrays.asList("860000000000041", "解除绑定")));
        click(detail, R.id.btn_unbind);
        waitFor(() -> "手环解绑成功".equals(lastToast()));
        waitFor(() -> texts(list).subList(0, 2).equals(Arrays.asList("智能手环", "未绑定")));
    }

    @Test
    public void theWatchIsBoundFromTheBluetoothList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        Activity devices = open(R.id.ll_my_device);
        ListView list = devices.findViewById(R.id.lv_device);
        waitFor(() -> texts(list).equals(ONLY_BAND_BOUND));
        tapRow(list, "作训手表");
        DeviceDetailInfoCopyActivity detail = next(devices, DeviceDetailInfoCopyActivity.class);
        // A remote device with a fixed address, announced to the screen as found by an
        // ACTION_FOUND broadcast.
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A4:C1:38:0B:11:7E");
        detail.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, watch));
        shadowOf(getMainLooper()).idle();
        tapRow(detail.findViewById(R.id.foundList), "A4:C1:38:0B:11:7E");
        // Tapping the found device fills the code field with its address without colons:
        // A4:C1:38:0B:11:7E becomes A4C1380B117E.
        assertEquals("A4C1380B117E", text(detail, R.id.ibcon_code));
        // With a code filled in, the same button binds the watch.
        click(detail, R.id.btn_unbind);
        waitFor(() -> "手环绑定成功".equals(lastToast()));
        waitFor(() -> texts(list).subList(6, 8).equals(Arrays.asList("作训手表", "已绑定")));
    }

    @Test
    public void aLongPressUnbindsFromTheListAndOpensNothing() {
        Activity devices = open(R.id.ll_my_device);
        ListView list = devices.findViewById(R.id.lv_device);
        waitFor(() -> texts(list).equals(ONLY_BAND_BOUND));
        longPress(list, "智能手环");
        // A long press starts no screen; it asks for confirmation.
        assertNull(startedScreen(devices));
        confirm();
        waitFor(() -> "成功".equals(lastToast()));
        // After unbinding, the band's pair is gone from the list, leaving the other six texts, and
        // the server's device array for e1001 is empty.
        assertEquals(ONLY_BAND_BOUND.subList(2, 8), texts(list));
        assertEquals(0, profile().getAsJsonObject("devices").getAsJsonArray("e1001").size());
        tapRow(list, "运动衣");
        // A plain tap on another row still opens its screen.
        assertTrue(texts(next(devices)).contains("运动衣"));
    }

    @Test
    public void unbindingAKindThatIsNotBoundIsRefused() {
        Activity devices = open(R.id.ll_my_device);
        ListView list = devices.findViewById(R.id.lv_device);
        waitFor(() -> texts(list).equals(ONLY_BAND_BOUND));
        longPress(list, "运动衣");
        confirm();
        waitFor(() -> "请求失败，请稍后重试".equals(lastToast()));
        // The server refuses to unbind the sports shirt, which is not bound, and the list stays as
        // it was.
        assertEquals(ONLY_BAND_BOUND, texts(list));

        tapRow(list, "智能手环");
        Activity detail = next(devices);
        // Takes the server's lock while editing its state, so the edit does not interleave with
        // code that locks the same object.
        synchronized (server) {
            profile().getAsJsonObject("devices").getAsJsonArray("e1001").remove(0);
        }
        click(detail, R.id.btn_unbind);
        // With the band removed on the server behind the open screen's back, unbinding it is
        // answered with 手环已解绑.
        waitFor(() -> "手环已解绑".equals(lastToast()));
    }

    @Test
    public void aDeviceAddedByImeiShowsInTheListAndLeavesTheFontSizeAlone() {
        Activity devices = open(R.id.ll_my_device);
        ListView list = devices.findViewById(R.id.lv_device);
        waitFor(() -> texts(list).equals(ONLY_BAND_BOUND));
        tapText(devices, "添加");
        AddDeviceActivity add = next(devices, AddDeviceActivity.class);
        click(add, R.id.ll_device_layout);
        pickInPopup("汽车");
        type(add, R.id.et_imei, "860000000000063");
        click(add, R.id.btn_send);
        waitFor(() -> "成功".equals(lastToast()));
        // A successful add closes the add screen.
        assertTrue(add.isFinishing());
        // The car pair, positions 4 to 6, now reads bound.
        waitFor(() -> texts(list).subList(4, 6).equals(Arrays.asList("汽车", "已绑定")));
        click(main, R.id.ll_my_setting);
        // Adding a device leaves the saved font size at 标准.
        assertEquals("标准", text(next(main), R.id.tv_size));
    }

    @Test
    public void theTestToolGivesTheInputBack() {
        Activity tool = start(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        type(tool, R.id.et1, "消防 fc-119");
        click(tool, R.id.btn1);
        // The tool toasts back exactly what was typed.
        assertEquals("消防 fc-119", lastToast());
    }
}
