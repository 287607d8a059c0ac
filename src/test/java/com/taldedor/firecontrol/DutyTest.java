/*
 * Robolectric UI tests for the duty-roster screen and the handover-plan screens, run against the
 * server replacement whose JSON state the base class shares. Each test edits that state before
 * opening a screen, because the screens load their data when they start. The tests then check
 * texts, colours, pager pages and started intents, and read saved plans back from the same state.
 * The plan helpers chain together: addPlan opens a plan screen, planRow brings a row into view,
 * pick drives the contact picker, and fillRows passes one picker answer to every row.
 */
package com.taldedor.firecontrol;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldedor.firecontrol.server.ServerReplacement;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageSearchActivity;
import com.taldedor.firecontrol.view.car_manage.activity.EZRealPlayActivity;
import com.taldedor.firecontrol.view.duty_list.activity.DutyMainListActivity;
import com.taldedor.firecontrol.view.handover_work.activity.AddHandoverPostActivity;
import com.taldedor.firecontrol.view.handover_work.activity.AddHandoverPostForDoubleActivity;
import com.taldedor.firecontrol.view.handover_work.activity.HandoverPostActivity;
import com.taldedor.firecontrol.view.main_activity.LoginActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's duty rosters (levels, phone, camera, search) and the handover plans (list, detail, single and double plans). */
public class DutyTest extends AppTestBase {

    /**
     * Tests remove entries from this object before calling dutyScreen, so the roster request
     * already sees the changed data.
     */
    private JsonObject duty() {
        return server.state.getAsJsonObject("duty");
    }

    /** Signs in as zhangsan and opens 今日值班; waits for the first page's rows. */
    private DutyMainListActivity dutyScreen() {
        DutyMainListActivity screen = (DutyMainListActivity) start(openModule("zhangsan", "今日值班"));
        // Waits for either a station row or the "无数据" toast, so the helper also returns when no
        // roster exists and no row is ever drawn.
        waitFor(() -> texts(screen).contains("建设路中队") || "无数据".equals(lastToast()));
        return screen;
    }

    /** Signs in as zhangsan and opens 交接岗 (added through 更多). */
    private HandoverPostActivity handoverScreen() {
        HandoverPostActivity screen = (HandoverPostActivity) start(openModule("zhangsan", "交接岗"));
        // A name from the seeded plan shows that the list's first load has been drawn.
        waitFor(() -> texts(screen).contains("王五"));
        return screen;
    }

    /** From the handover list, 添加 and the chooser's button: the plan screen it opens. */
    private static Activity addPlan(HandoverPostActivity list, int button) {
        tapText(list, "添加");
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("add")).getDialog().findViewById(button).performClick();
        return next(list);
    }

    /** The wheels of the time picker, hour first. */
    private static List<NumberPicker> pickers(View view) {
        List<NumberPicker> out = new ArrayList<>();
        // Walks the tree depth first, parent before children, so the wheels come back in layout
        // order with the hour wheel at index 0.
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        // The instanceof test sits in the loop condition, so a plain view runs the loop zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.addAll(pickers(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The duty row of a unit (the parent of its name). */
    private static View unitRow(Activity screen, String unit) {
        waitFor(() -> texts(screen).contains(unit));
        // The row is the direct parent of the view that label finds for the name, so the tvTel and
        // tvVideo lookups in the tests only search inside that one unit's row.
        return (View) label(screen.getWindow().getDecorView(), unit).getParent();
    }

    /** The plan screen's row at the position, scrolled into view. */
    private static View planRow(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.recycleview);
        // Rows far down the list, such as position 23, have no view holder until they are scrolled
        // in and laid out. Without this step and the idle after it,
        // findViewHolderForAdapterPosition returns null.
        rows.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks people in PickContactsActivity as the plan screen asked: opens 支队, taps each name, saves when several. */
    private static Intent pick(Activity screen, String... names) {
        // The call only peeks, so the request stays queued. fillRows later takes it with
        // getNextStartedActivityForResult and answers it with receiveResult.
        Activity picker = start(shadowOf(screen).peekNextStartedActivityForResult().intent);
        tapRow(picker.findViewById(R.id.lv_dept), "石家庄市消防救援支队");
        // Opening the top unit lists its sub-units; the wait makes sure they are drawn before any
        // name is looked up.
        waitFor(() -> texts(picker).contains("长安区大队"));
        for (String name : names) {
            // A name not yet on screen is taken to sit in the sub-unit, so that department is
            // opened first.
            if (!texts(picker).contains(name)) tapRow(picker.findViewById(R.id.lv_dept), "长安区大队");
            tapRow(picker.findViewById(R.id.lv_contacts), name);
        }
        // A picker started with type 1 collects several names and returns only on "保存". In the
        // other mode, tapping a name finishes it, which the next assertion checks in both cases.
        if (picker.getIntent().getIntExtra("type", 0) == 1) tapText(picker, "保存");
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    /** Gives every row of a plan screen the picked people: the first through the picker, the rest the same answer. */
    private static void fillRows(Activity screen, String... names) {
        // Only the first row opens the real picker; every later row gets the same result intent
        // back.
        Intent answer = null;
        int rows = ((RecyclerView) screen.findViewById(R.id.recycleview)).getAdapter().getItemCount();
        for (int i = 0; i < rows; i++) {
            // Each row click starts a new picker request. The next line consumes that request so
            // it can receive the answer, which keeps one pending request per row.
            planRow(screen, i).performClick();
            if (answer == null) answer = pick(screen, names);
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        }
    }

    /**
     * Returns the date shifted by the given number of days in yyyy-MM-dd form: 0 gives today and 1
     * gives tomorrow. The plan screens format their row times the same way.
     */
    private static String today(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
    }

    /**
     * The seed holds one plan, so after saving, the size minus one is the number of rows the plan
     * screen sent.
     */
    private JsonArray plans() {
        return server.state.getAsJsonObject("handover").getAsJsonArray("plans");
    }

    @Test
    public void todaysRosterShowsEachLevelAndItsTabs() {
        DutyMainListActivity screen = dutyScreen();
        // The expected header spans from today at 08:30 to the same time one day later, since
        // 86400000 ms is 24 hours. It is built from the clock so the test passes on any day.
        String header = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date()) + " 08:30 - "
                + new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86400000L)) + " 08:30 值班信息";
        waitFor(() -> texts(screen).containsAll(Arrays.asList("今日值班信息", header, "石家庄市消防救援支队", "值班首长：孙七\n值班长：赵六\n指挥中心：王五",
                "长安区大队", "带班领导：赵六\n值班人员：王五", "桥西区大队", "建设路中队", "新华路中队", "值班干部：周八\n值班战斗员：吴九")));
        TextView zhiDui = screen.findViewById(R.id.tvZhiDui), xiaoFangZhan = screen.findViewById(R.id.tvXiaoFangZhan);
        // The selected tab is drawn in white.
        assertEquals(0xFFFFFFFF, zhiDui.getCurrentTextColor());
        click(screen, R.id.tvXiaoFangZhan);
        // With all three levels present, the station tab is the third page, at index 2. The next
        // two checks show the colours swapping: white for the new tab and mainColor2 for the one
        // it left.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(0xFFFFFFFF, xiaoFangZhan.getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.mainColor2), zhiDui.getCurrentTextColor());
        click(screen, R.id.ivSearch);
        assertEquals(CarManageSearchActivity.class.getName(), startedScreen(screen).getComponent().getClassName());
    }

    @Test
    public void withoutTheMiddleLevelTheTabsStillFollowThePages() {
        // Removing the rosters keyed d11 and d12 leaves no middle level.
        duty().getAsJsonObject("rosters").remove("d11");
        duty().getAsJsonObject("rosters").remove("d12");
        DutyMainListActivity screen = dutyScreen();
        TextView daDui = screen.findViewById(R.id.tvDaDui), xiaoFangZhan = screen.findViewById(R.id.tvXiaoFangZhan);
        assertEquals(View.GONE, daDui.getVisibility());
        click(screen, R.id.tvXiaoFangZhan);
        // The station tab now leads to page 1, not 2, so tabs map to the pages that exist rather
        // than to fixed indices.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(0xFFFFFFFF, xiaoFangZhan.getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.mainColor2), daDui.getCurrentTextColor());
    }

    @Test
    public void onlyStationsShowOnePageWithoutTabs() {
        // With only station rosters left, the screen needs a single page.
        duty().getAsJsonObject("rosters").remove("d1");
        duty().getAsJsonObject("rosters").remove("d11");
        duty().getAsJsonObject("rosters").remove("d12");
        DutyMainListActivity screen = dutyScreen();
        // The whole title row of tabs is hidden, not just one tab.
        assertEquals(View.GONE, screen.findViewById(R.id.llTitle).getVisibility());
        assertTrue(texts(screen).containsAll(Arrays.asList("建设路中队", "新华路中队")));
        assertFalse(texts(screen).contains("石家庄市消防救援支队"));
    }

    @Test
    public void noRostersToday() {
        // An empty rosters object: the screen toasts "无数据" and adds no pages.
        duty().add("rosters", new JsonObject());
        DutyMainListActivity screen = dutyScreen();
        assertEquals("无数据", lastToast());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.vp_main)).getChildCount());
    }

    @Test
    public void aSessionLostOnTheBattalionPageReturnsToLogin() {
        // Every roster request for this level is refused with 403 and a message; the app shows the
        // message as a toast and then returns to the login screen.
        server.api("getDutyDaDuiList", 200, call -> {
            throw new ServerReplacement.Refusal(403, "账号已在其他地方登陆");
        });
        MainActivity main = signIn("zhangsan");
        tapRow(main.findViewById(R.id.rv_modules), "今日值班");
        next(main, DutyMainListActivity.class);
        waitFor(() -> "账号已在其他地方登陆".equals(lastToast()));
        next(main, LoginActivity.class);
    }

    @Test
    public void theDutyPhoneAsksForThePermissionThenDials() {
        DutyMainListActivity screen = dutyScreen();
        unitRow(screen, "石家庄市消防救援支队").findViewById(R.id.tvTel).performClick();
        // The first tap only asks for CALL_PHONE, so nothing is started yet.
        assertNull(startedScreen(screen));
        grantAsked(screen, Manifest.permission.CALL_PHONE);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://0311-87000119", dial.getDataString());

        unitRow(screen, "建设路中队").findViewById(R.id.tvTel).performClick();
        // The permission is already held, so the second unit dials at once without asking again.
        assertEquals("tel://0311-87000311", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aUnitsCameraOpensTheLiveView() {
        DutyMainListActivity screen = dutyScreen();
        unitRow(screen, "建设路中队").findViewById(R.id.tvVideo).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(EZRealPlayActivity.class.getName(), live.getComponent().getClassName());
        // The live view gets the unit's id as CarId, and IsCar false marks it as a unit rather
        // than a vehicle. The getter's default is true, so false can only come from the intent.
        assertEquals("d111", live.getStringExtra("CarId"));
        assertFalse(live.getBooleanExtra("IsCar", true));
        assertEquals("D11100001", live.getStringExtra(EZRealPlayActivity.EZ_DEVICE_SERIAL));
    }

    @Test
    public void aUnitWithoutCameraOrPhoneSaysSo() {
        DutyMainListActivity screen = dutyScreen();
        // Tapping the whole row of a unit without a camera only toasts "无视频监控"; a unit without a
        // number toasts instead of dialling.
        unitRow(screen, "长安区大队").performClick();
        assertEquals("无视频监控", lastToast());
        unitRow(screen, "桥西区大队").findViewById(R.id.tvTel).performClick();
        assertEquals("暂无联系方式", lastToast());
        assertNull(startedScreen(screen));
    }

    @Test
    public void aPlanOpensItsTimesAndPatrolRecords() {
        HandoverPostActivity screen = handoverScreen();
        assertTrue(texts(screen).containsAll(Arrays.asList("交接岗", "08:00:00", "10:00:00", "王五", "需巡岗")));
        tapRow(screen.findViewById(R.id.recycleview), "王五");
        Dialog detail = ShadowDialog.getLatestDialog();
        // Patrol records are fetched after the dialog opens. Each one is a code, spaces and a
        // time, ended by a newline, and all of them sit in one text.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("XG-01        08:30:12\nXG-02        09:30:47\n"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("2024-05-01 08:00:00", "2024-05-01 07:58:41", "2024-05-01 10:01:05")));
    }

    @Test
    public void aSinglePlanNeedsAPersonOnEveryRowThenIsSaved() {
        HandoverPostActivity list = handoverScreen();
        Activity screen = addPlan(list, R.id.btSingle);
        assertEquals(AddHandoverPostActivity.class, screen.getClass());
        // A new single plan starts on today's date with its first row at 07:00.
        assertTrue(texts(screen).containsAll(Arrays.asList("添加交接岗计划", today(0), today(0) + " 07:00")));
        tapText(screen, "添加");
        // Saving is refused while any row has no person.
        assertEquals("有交接岗未添加人员", lastToast());

        click(screen, R.id.linear_start_time);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        ((DatePicker) shadowOf(date).getView()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the list redraw with the new date before the rows are read.
        shadowOf(getMainLooper()).idle();
        assertTrue(texts(planRow(screen, 0)).contains(today(1) + " 07:00"));
        // The rows are hourly from 07:00, so row 23 is 06:00 on the following day: 07:00 + 23 h.
        assertTrue(texts(planRow(screen, 23)).contains(today(2) + " 06:00"));

        fillRows(screen, "孙七");
        assertTrue(texts(planRow(screen, 0)).contains("孙七"));
        // switch1 on the first row marks it for patrol, which is saved as IsPatrol 1.
        planRow(screen, 0).findViewById(R.id.switch1).performClick();
        tapText(screen, "添加");
        waitFor(() -> "添加成功".equals(lastToast()));
        assertTrue(screen.isFinishing());
        // 25 = the seeded plan + 24 rows. Index 1 is the first new plan and index 24 the last, and
        // seconds ":00" are appended to each time.
        assertEquals(25, plans().size());
        JsonObject first = plans().get(1).getAsJsonObject();
        assertEquals(today(1) + " 07:00:00", first.get("PlanStartTime").getAsString());
        assertEquals("孙七", first.get("EName").getAsString());
        assertEquals(1, first.get("IsPatrol").getAsInt());
        assertEquals(today(2) + " 06:00:00", plans().get(24).getAsJsonObject().get("PlanStartTime").getAsString());
    }

    @Test
    public void aPlanEndingBeforeItStartsIsRefused() {
        Activity screen = addPlan(handoverScreen(), R.id.btSingle);
        fillRows(screen, "孙七");
        planRow(screen, 0).findViewById(R.id.time_end).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The hour wheel set to 6 makes the first row end at 06:00, before its 07:00 start.
        pickers(picker).get(0).setValue(6);
        label(picker, "确定").performClick();
        assertTrue(texts(planRow(screen, 0)).contains(today(0) + " 06:00"));
        tapText(screen, "添加");
        waitFor(() -> lastToast().endsWith("结束时间须晚于开始时间"));
        // The toast names the row's span, start before end, ahead of the reason.
        assertEquals(today(0) + " 07:00:00 - " + today(0) + " 06:00:00：结束时间须晚于开始时间", lastToast());
        assertFalse(screen.isFinishing());
        // Nothing is sent to the server, so only the seeded plan remains.
        assertEquals(1, plans().size());
    }

    @Test
    public void aDoublePlanTakesTwoPeople() {
        HandoverPostActivity list = handoverScreen();
        Activity screen = addPlan(list, R.id.btnDouble);
        assertEquals(AddHandoverPostForDoubleActivity.class, screen.getClass());
        // The first row is tried with one person before fillRows gives every row two.
        planRow(screen, 0).performClick();
        Intent one = pick(screen, "孙七");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, one);
        // The double screen refuses a picker answer with a single person.
        assertEquals("请选择两个人", lastToast());
        fillRows(screen, "孙七", "赵六");
        // Both names are shown in one text, joined by a comma.
        assertTrue(texts(planRow(screen, 0)).contains("孙七,赵六"));
        tapText(screen, "添加");
        waitFor(() -> "添加成功".equals(lastToast()));
        // 13 = the seeded plan + 12 rows; the last row's second person is saved as EName2, and it
        // starts at 04:00 the next day.
        assertEquals(13, plans().size());
        assertEquals("赵六", plans().get(12).getAsJsonObject().get("EName2").getAsString());
        assertEquals(today(1) + " 04:00:00", plans().get(12).getAsJsonObject().get("PlanStartTime").getAsString());
    }
}
