/*
 * Drives the contacts tab, the staff map and the two people pickers under Robolectric against the
 * shared test server. Most tests sign in, open their screen and wait for the server's data before
 * acting. Some first edit the server's JSON state or replace an API so that a request fails, then
 * check the toast and what the screen keeps. Taps on list rows go either through the local
 * tap(View), which sends touch events through the window, or through pickItem and the base class's
 * helpers. The pickers hand back their choice in the result intent, as a selectBeans list or as a
 * single linkman.
 */
package com.taldedor.firecontrol;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.calrira.bean.SelectBean;
import com.calrira.view.activity.PickContactsActivity;
import com.calrira.view.activity.SelectContactsActivity;
import com.taldedor.firecontrol.server.ServerReplacement;
import com.taldedor.firecontrol.view.main_activity.ContantsActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;
import com.taldedor.firecontrol.view.main_activity.MapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab (groups, state counts, search, state changes, calls), the staff map and the people pickers. */
@Config(qualifiers = "h640dp")
public class ContactsTest extends AppTestBase {

    /**
     * The toast expected whenever a request to the server fails.
     */
    private static final String ERROR = "请求失败，请稍后重试";

    /**
     * Signs in, switches to the contacts tab and waits for the state counts, so callers start from
     * loaded data.
     */
    private MainActivity contactsTab() {
        MainActivity main = signIn("zhangsan");
        click(main, R.id.rb_contacts);
        waitFor(() -> texts(main).contains("在岗(2人)"));
        return main;
    }

    /** A touch on the middle of the view, delivered through the window as a finger's would be. */
    private static void tap(View view) {
        // The down and up events go to the root view, so the window's own touch handling finds the
        // target as it would for a finger, instead of the view's click listener being called
        // directly. A view at (0, 100) in the window that is 360 by 48 pixels is touched at (180,
        // 124).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Both events share this down time; the up comes 50 ms after it.
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of virtual time on the main looper lets the callbacks posted by the touch
        // run before the caller looks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Finds the row showing the text in the list with the given id.
     */
    private static View row(Activity activity, int listId, String text) {
        return row((ViewGroup) activity.findViewById(listId), text);
    }

    /**
     * Taps the row showing the text in the given list or grid through the base class's tapRow.
     */
    private static void pickItem(Activity activity, int listId, String text) {
        tapRow(activity.findViewById(listId), text);
    }

    @Test
    public void theTabGroupsPeopleByDepartmentCountsStatesAndReloads() {
        MainActivity main = contactsTab();
        assertTrue(texts(main).containsAll(asList("石家庄市消防救援支队", "长安区大队", "建设路中队", "谈固中队", "新华路中队",
                "在岗(2人)", "出勤(1人)", "会议(1人)", "公差(1人)", "病假(1人)", "事假(0人)", "休假(1人)")));
        // Expands the 建设路中队 group so its people's rows are drawn.
        tap(row(main, R.id.lv_contacts, "建设路中队"));
        assertTrue(texts(row(main, R.id.lv_contacts, "张三")).containsAll(asList("中队长", "13800000001", "在岗")));
        assertTrue(texts(main).contains("王五"));

        synchronized (server) {
            // Moves e1007 into state 1 on the server while holding its lock; after the refresh, 在岗
            // counts three instead of two.
            server.find("users", "id", "e1007").addProperty("stateId", 1);
        }
        click(main, R.id.icon_refresh);
        waitFor(() -> texts(main).contains("在岗(3人)"));
        // The refresh icon's animation is cleared once the reload ends.
        assertNull(main.findViewById(R.id.icon_refresh).getAnimation());
    }

    @Test
    public void aFailedReloadShowsTheErrorAndStopsTheRefresh() {
        MainActivity main = contactsTab();
        // After this server-side sign-in the app's reload is refused: the error toast shows, the
        // icon stops, and the counts already shown stay.
        server.signIn(server.find("users", "id", "e1001"));
        click(main, R.id.icon_refresh);
        waitFor(() -> ERROR.equals(lastToast()));
        assertNull(main.findViewById(R.id.icon_refresh).getAnimation());
        assertTrue(texts(main).contains("在岗(2人)"));
    }

    @Test
    public void aSearchBeforeTheContactsLoadedFindsNobody() {
        // getAllLinkman is refused with a 500, so the contacts never load and a search has nothing
        // to filter.
        server.api("getAllLinkman", 0, call -> {
            throw new ServerReplacement.Refusal(500, "服务器错误");
        });
        MainActivity main = signIn("zhangsan");
        click(main, R.id.rb_contacts);
        ((EditText) main.findViewById(R.id.et_search)).setText("王");
        assertTrue(texts(main).contains("已搜索到0个联系人"));
    }

    @Test
    public void theSearchFieldFiltersByName() {
        MainActivity main = contactsTab();
        EditText search = main.findViewById(R.id.et_search);
        search.setText("王");
        assertTrue(texts(main).containsAll(asList("已搜索到1个联系人", "王五")));
        // The img_location view in a search row asks for CALL_PHONE first and starts nothing until
        // the permission is granted.
        row(main, R.id.lv_search_contacts, "王五").findViewById(R.id.img_location).performClick();
        assertNull(startedScreen(main));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // While a search is shown the department groups are hidden; clearing the text brings them
        // back.
        assertFalse(texts(main).contains("建设路中队"));
        search.setText("钱");
        assertTrue(texts(main).contains("已搜索到0个联系人"));
        assertFalse(texts(main).contains("王五"));
        search.setText("");
        assertTrue(texts(main).contains("建设路中队"));
        assertFalse(texts(main).contains("已搜索到0个联系人"));
    }

    @Test
    public void aStateChipListsThePeopleInThatState() {
        MainActivity main = contactsTab();
        // The 在岗 chip opens a screen listing only the people in that state.
        row(main, R.id.recyclerview_peopel_statistics, "在岗(2人)").performClick();
        ContantsActivity people = next(main, ContantsActivity.class);
        assertTrue(texts(people).containsAll(asList("人员详情", "张三", "孙七")));
        assertFalse(texts(people).contains("王五"));
    }

    @Test
    public void aChangedStateIsSavedShownAndCounted() {
        MainActivity main = contactsTab();
        tap(row(main, R.id.lv_contacts, "建设路中队"));
        // The state area of 王五's row opens a popup of states, where 会议 is picked.
        row(main, R.id.lv_contacts, "王五").findViewById(R.id.ll_type).performClick();
        pickInPopup("会议");
        waitFor(() -> "状态修改成功".equals(lastToast()));
        // The server stores 会议 as stateId 3 for e1003.
        assertEquals(3, server.find("users", "id", "e1003").get("stateId").getAsInt());
        assertTrue(texts(row(main, R.id.lv_contacts, "王五")).contains("会议"));
        // 王五 moves from 出勤 to 会议, so 出勤 goes from 1 to 0 and 会议 from 1 to 2.
        assertTrue(texts(main).containsAll(asList("出勤(0人)", "会议(2人)")));
    }

    @Test
    public void aRefusedStateChangeShowsTheErrorAndKeepsTheCounts() {
        MainActivity main = contactsTab();
        tap(row(main, R.id.lv_contacts, "建设路中队"));
        synchronized (server) {
            // Removing e1003 from the server's users makes the state change for 王五 fail.
            server.state.getAsJsonArray("users").remove(server.find("users", "id", "e1003"));
        }
        row(main, R.id.lv_contacts, "王五").findViewById(R.id.ll_type).performClick();
        pickInPopup("会议");
        waitFor(() -> ERROR.equals(lastToast()));
        assertTrue(texts(row(main, R.id.lv_contacts, "王五")).contains("出勤"));

        // Clears the recorded toasts so the next wait cannot be met by the first error.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.et_search)).setText("王");
        row(main, R.id.lv_search_contacts, "王五").findViewById(R.id.ll_type).performClick();
        pickInPopup("会议");
        waitFor(() -> ERROR.equals(lastToast()));
        assertTrue(texts(row(main, R.id.lv_search_contacts, "王五")).contains("出勤"));
        // Neither failed change alters the counts.
        assertTrue(texts(main).containsAll(asList("出勤(1人)", "会议(1人)")));
    }

    @Test
    public void aTappedPersonIsCalledOnceThePermissionIsGranted() {
        MainActivity main = contactsTab();
        tap(row(main, R.id.lv_contacts, "建设路中队"));
        tap(row(main, R.id.lv_contacts, "王五"));
        // The tap only asks for CALL_PHONE; once it is granted, the call to the person's number
        // starts.
        assertNull(startedScreen(main));
        grantAsked(main, Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://13800000003", call.getDataString());

        row(main, R.id.lv_contacts, "张三").findViewById(R.id.img_location).performClick();
        // With the permission held, the icon calls at once.
        assertEquals("tel://13800000001", shadowOf(main).getNextStartedActivity().getDataString());
        // Once the permission is denied, the icon starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        row(main, R.id.lv_contacts, "张三").findViewById(R.id.img_location).performClick();
        assertNull(startedScreen(main));
    }

    @Test
    public void theStaffMapMarksEveryoneAndATapShowsThePerson() {
        MapActivity map = (MapActivity) start(openModule("zhangsan", "人员位置"));

        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv_mapView)).getMap();
        // Waits until seven markers are drawn on the map.
        waitFor(() -> baiduMap.getOverlays().size() == 7);
        Marker zhang = null, zhou = null;
        for (Overlay overlay : baiduMap.getOverlays()) {
            Marker marker = (Marker) overlay;
            // Each marker carries its person as the serializable "info" extra, which is how the
            // two markers are found.
            String name = ((com.taldedor.firecontrol.bean.AllLinkmanBean.Emlist) marker.getExtraInfo().getSerializable("info")).getName();
            if (name.equals("张三")) zhang = marker;
            if (name.equals("周八")) zhou = marker;
        }
        assertEquals(38.0428, zhang.getPosition().latitude, 1e-4);
        assertEquals(114.5149, zhang.getPosition().longitude, 1e-4);
        assertEquals(38.171873, zhou.getPosition().latitude, 1e-4);
        assertEquals(114.577132, zhou.getPosition().longitude, 1e-4);

        // A marker click opens a dialog card with the person's details.
        assertTrue(baiduMap.performMarkerClick(zhang));
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(card).containsAll(asList("张三", "中队长", "13800000001", "在岗")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickContactsDrillsDownAndReturnsThePeopleTicked() {
        // Edits e1002's unitId to d11 on the server before signing in.
        server.find("users", "id", "e1002").addProperty("unitId", "d11");
        MainActivity main = signIn("zhangsan");
        // With 1 the picker returns a selectBeans list of ticked people; the single-pick test
        // passes 0 and gets one linkman.
        PickContactsActivity.start(main, 66, 1, null);
        PickContactsActivity pick = (PickContactsActivity) start(shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor(() -> texts(pick).contains("石家庄市消防救援支队"));
        // Saving with nobody ticked is refused with 请选择人员.
        tapText(pick, "保存");
        assertEquals("请选择人员", lastToast());

        pickItem(pick, R.id.lv_dept, "石家庄市消防救援支队");
        pickItem(pick, R.id.lv_dept, "长安区大队");
        // 谈固中队 has no people, so the picker says 暂无人员; the next tap then opens 建设路中队 on the same
        // level.
        pickItem(pick, R.id.lv_dept, "谈固中队");
        waitFor(() -> "暂无人员".equals(lastToast()));
        pickItem(pick, R.id.lv_dept, "建设路中队");
        pickItem(pick, R.id.lv_contacts, "张三");
        pickItem(pick, R.id.lv_contacts, "王五");
        tapText(pick, "保存");

        // The list keeps the order in which the people were ticked.
        List<SelectBean> chosen = (List<SelectBean>) shadowOf(pick).getResultIntent().getSerializableExtra("selectBeans");
        assertEquals(2, chosen.size());
        assertEquals("张三", chosen.get(0).getName());
        assertEquals("王五", chosen.get(1).getName());
        // Each chosen person carries their department, d111 here.
        assertEquals("d111", chosen.get(1).getDeptid());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void aSinglePickCarriesTheDepartmentItWasMadeIn() {
        MainActivity main = signIn("zhangsan");
        PickContactsActivity.start(main, 66, 0, null);
        PickContactsActivity pick = (PickContactsActivity) start(shadowOf(main).getNextStartedActivityForResult().intent);
        pickItem(pick, R.id.lv_dept, "石家庄市消防救援支队");
        pickItem(pick, R.id.lv_dept, "长安区大队");
        pickItem(pick, R.id.lv_dept, "建设路中队");
        waitFor(() -> texts(pick).contains("王五"));
        // The back key goes up one level, to the contents of 长安区大队, where 赵六 is listed.
        pick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> texts(pick).contains("赵六"));

        // In single pick the tap alone sets the result; no save is needed.
        pickItem(pick, R.id.lv_contacts, "赵六");
        SelectBean chosen = (SelectBean) shadowOf(pick).getResultIntent().getSerializableExtra("linkman");
        assertEquals("e1004", chosen.getId());
        // The result carries the department the pick was made in, d11.
        assertEquals("d11", chosen.getDeptid());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void selectContactsOffersFrequentPeopleAndDepartments() {
        MainActivity main = signIn("zhangsan");
        SelectContactsActivity.start(main, 67, 1, null);
        SelectContactsActivity select = (SelectContactsActivity) start(shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor(() -> texts(select).containsAll(asList("石家庄市消防救援支队", "王五", "赵六")));
        click(select, R.id.tv_save);
        assertEquals("请选择人员", lastToast());

        // 赵六 is ticked from the frequent-people grid before any department is opened.
        pickItem(select, R.id.gv_contacts_first, "赵六");
        pickItem(select, R.id.lv_dept, "石家庄市消防救援支队");
        pickItem(select, R.id.lv_dept, "长安区大队");
        pickItem(select, R.id.lv_dept, "谈固中队");
        waitFor(() -> texts(select).contains("李四"));
        // tv_back goes up from 谈固中队 to the level that holds 建设路中队.
        click(select, R.id.tv_back);
        pickItem(select, R.id.lv_dept, "建设路中队");
        pickItem(select, R.id.gv_contacts, "张三");
        click(select, R.id.tv_save);

        List<SelectBean> chosen = (List<SelectBean>) shadowOf(select).getResultIntent().getSerializableExtra("selectBeans");
        assertEquals(asList("赵六", "张三"), asList(chosen.get(0).getName(), chosen.get(1).getName()));
        // A person ticked among the frequent people carries d11; one ticked inside 建设路中队 carries
        // d111.
        assertEquals("d11", chosen.get(0).getDeptid());
        assertEquals("d111", chosen.get(1).getDeptid());

        // single pick, in a department other than the first of its level
        SelectContactsActivity.start(main, 68, 0, null);
        SelectContactsActivity single = (SelectContactsActivity) start(shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor(() -> texts(single).contains("石家庄市消防救援支队"));
        pickItem(single, R.id.lv_dept, "石家庄市消防救援支队");
        pickItem(single, R.id.lv_dept, "长安区大队");
        pickItem(single, R.id.lv_dept, "谈固中队");
        waitFor(() -> texts(single).contains("李四"));
        pickItem(single, R.id.gv_contacts, "李四");
        // 李四, picked inside 谈固中队, carries d112.
        assertEquals("d112", ((SelectBean) shadowOf(single).getResultIntent().getSerializableExtra("linkman")).getDeptid());
    }
}
