/*
 * Robolectric tests drive the vehicle-management screens from the overview tabs down to a single
 * vehicle, against the test server held in server. Each test signs in through vehicles(), then
 * reaches views through page() for the two tab fragments or through resource ids, taps rows by
 * their text and follows each newly started screen with next(). Lists may fill after setup, so
 * checks go through waitFor or waitForTexts before a list is read. Some tests change what the
 * server returns between steps, by replacing one API's answer or by editing server.state under its
 * lock, and then check how the screens react.
 */
package com.taldedor.firecontrol;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarDetailActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageCarIntroduceAllActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageGroupCarListActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageMainActivity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageType1Activity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageType2Activity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageUnit1Activity;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageUnitWithCarListActivity;
import com.taldedor.firecontrol.view.car_manage.fragment.CarManageMainNoUseFragment;
import com.taldedor.firecontrol.view.car_manage.fragment.CarManageMainUseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Vehicle management: overview, statistics by type and by unit, search, ledgers, detail and state. */
public class VehiclesTest extends AppTestBase {

    /** Signs in and opens 车辆管理 from the home grid. */
    private ActivityController<CarManageMainActivity> vehicles(String user) {
        // setup() runs create, start, resume and visible, so the tab fragments are attached before
        // page() looks for them; the controller is returned so a test can pause and resume the
        // overview later.
        return Robolectric.buildActivity(CarManageMainActivity.class, openModule(user, "车辆管理")).setup();
    }

    /** The page of the vehicle screen's tab (使用中 or 报停). */
    private static View page(CarManageMainActivity screen, Class<? extends Fragment> type) {
        // Walks every fragment the support manager holds and returns the view of the first one of
        // the wanted class; a tab that is not attached ends in an AssertionError, not a null view.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * containsAll ignores order and position, and a string listed twice needs only one match, so
     * "1" given for two rows proves only one of them.
     */
    private static void waitForTexts(View view, String... expected) {
        waitFor(() -> texts(view).containsAll(Arrays.asList(expected)));
    }

    /** Tabs 使用中 and 报停 count their own vehicles by type; types without vehicles are left out. */
    @Test
    public void overviewCountsVehiclesByTypeForEachState() {
        CarManageMainActivity screen = vehicles("zhangsan").get();
        // The 使用中 tab has two 灭火消防车 and one 举高消防车; 其他车辆 must be absent here because its only
        // vehicle is counted under 报停.
        waitForTexts(page(screen, CarManageMainUseFragment.class), "灭火消防车", "2", "举高消防车", "1");
        assertFalse(texts(page(screen, CarManageMainUseFragment.class)).contains("其他车辆"));
        waitForTexts(page(screen, CarManageMainNoUseFragment.class), "其他车辆", "1");
        assertFalse(texts(page(screen, CarManageMainNoUseFragment.class)).contains("灭火消防车"));
    }

    /** Type row → level-1 and level-2 types; an empty sub-type says so, a full one lists its cars. */
    @Test
    public void typeStatisticsLeadThroughSubTypesToCars() {
        CarManageMainActivity screen = vehicles("zhangsan").get();
        tap(page(screen, CarManageMainUseFragment.class), "举高消防车");
        CarManageType2Activity type = next(screen, CarManageType2Activity.class);
        // The level-2 list splits 举高消防车 into 登高平台消防车 with 0 and 云梯消防车 with 1, which adds up to the
        // 1 shown for the type on the overview.
        waitForTexts(type.findViewById(R.id.recycleView2), "登高平台消防车", "0", "云梯消防车", "1");
        // The level-1 list writes each type as name(count) and keeps 专勤消防车 at (0), unlike the
        // overview, which leaves out types with no vehicles.
        assertTrue(texts(type.findViewById(R.id.recycleView)).containsAll(Arrays.asList("灭火消防车(2)", "举高消防车(1)", "专勤消防车(0)")));

        tap(type.findViewById(R.id.recycleView2), "登高平台消防车");
        // A sub-type with no vehicles gives the 暂无数据 toast and must leave the car list
        // recycleView4 empty.
        waitFor(() -> "暂无数据".equals(lastToast()));
        assertTrue(texts(type.findViewById(R.id.recycleView4)).isEmpty());

        // recycleView3 holds the sub-types as name(count); tapping 云梯消防车(1) fills the car list
        // with its one vehicle, its unit, state and duty date.
        tap(type.findViewById(R.id.recycleView3), "云梯消防车(1)");
        waitForTexts(type.findViewById(R.id.recycleView4), "冀A11903(云梯消防车)", "使用单位：长安区大队建设路中队", "使用中", "投入执勤日期：2020-09-20");
    }

    /** Tab 按实力 of 使用中 and of 报停 lists the types; a row opens the list with that type selected and its vehicles. */
    @Test
    public void strengthRowOpensItsTypesVehiclesInEachState() {
        CarManageMainActivity screen = vehicles("zhangsan").get();
        // Each row is one state: the type to tap on its 按实力 tab, then the texts expected in the
        // opened list; index 0 is also the title that must show as selected.
        String[][] tabs = {{"灭火消防车", "冀A11901(水罐消防车)", "冀A11902(泡沫消防车)", "使用中"}, {"其他车辆", "冀A11905(指挥车)", "报停"}};
        for (int i = 0; i < 2; i++) {
            View page = page(screen, i == 0 ? CarManageMainUseFragment.class : CarManageMainNoUseFragment.class);
            // Switches the page to its 按实力 tab so that rvShiLi holds the type rows before one is
            // tapped.
            page.findViewById(R.id.tvShiLi).performClick();
            tap(page.findViewById(R.id.rvShiLi), tabs[i][0]);
            CarManageType1Activity type = next(screen, CarManageType1Activity.class);
            // copyOfRange drops the type name at index 0, so for i = 0 this waits for
            // 冀A11901(水罐消防车), 冀A11902(泡沫消防车) and 使用中.
            waitForTexts(type.findViewById(R.id.recycleView4), Arrays.copyOfRange(tabs[i], 1, tabs[i].length));
            assertTrue(texts(type.findViewById(R.id.rvTitle)).contains(tabs[i][0]));
        }
    }

    /** Tab 按队伍 shows the unit tree; after a collapse a row still opens its own unit. */
    @Test
    public void unitTreeCollapsesAndOpensTheTappedUnit() {
        CarManageMainActivity screen = vehicles("sunqi").get();
        View use = page(screen, CarManageMainUseFragment.class);
        use.findViewById(R.id.tvDuiWu).performClick();
        ListView tree = use.findViewById(R.id.recycleUnit);
        waitForTexts(tree, "石家庄市消防救援支队", "8", "长安区大队", "5", "建设路中队", "3", "桥西区大队", "2");

        // Clicking the second row collapses it and hides its child 建设路中队; the same click later
        // expands it again.
        tree.performItemClick(tree.getChildAt(1), 1, 1);
        assertFalse(texts(tree).contains("建设路中队"));
        // After the collapse, the rows below have moved up, so this checks that the tap opens the
        // unit named on the row, not the one that was at that position before.
        tap(tree, "桥西区大队");
        // The launched intent's DeptName extra names the unit that was opened.
        Intent unit = startedScreen(screen);
        assertEquals("桥西区大队", unit.getStringExtra("DeptName"));

        tree.performItemClick(tree.getChildAt(1), 1, 1);
        assertTrue(texts(tree).contains("建设路中队"));
    }

    /** Tree row → the unit among its siblings, its types, then the cars of a type. */
    @Test
    public void unitStatisticsLeadThroughTypesToCars() {
        CarManageMainActivity screen = vehicles("zhangsan").get();
        View use = page(screen, CarManageMainUseFragment.class);
        use.findViewById(R.id.tvDuiWu).performClick();
        tap(use.findViewById(R.id.recycleUnit), "建设路中队");
        CarManageUnit1Activity unit = next(screen, CarManageUnit1Activity.class);
        // The sibling list writes each unit as name(count); 建设路中队 shows 3, as in the tree.
        waitForTexts(unit.findViewById(R.id.recycleView), "建设路中队(3)");
        tap(unit.findViewById(R.id.recycleView2), "灭火消防车");
        waitForTexts(unit.findViewById(R.id.recycleView4), "冀A11901(水罐消防车)", "冀A11902(泡沫消防车)", "使用中");
    }

    /**
     * The unit screen first loads its types for 建设路中队; after getCarManageUnitTypeByDeptId is set
     * to answer status 200 from a handler that returns null, picking sibling 谈固中队(1) must clear
     * the type list without the 数据加载失败 toast.
     */
    @Test
    public void aUnitWhoseTypesComeBackEmptyShowsNoTypes() {
        CarManageMainActivity screen = vehicles("sunqi").get();
        View use = page(screen, CarManageMainUseFragment.class);
        use.findViewById(R.id.tvDuiWu).performClick();
        tap(use.findViewById(R.id.recycleUnit), "建设路中队");
        CarManageUnit1Activity unit = next(screen, CarManageUnit1Activity.class);
        waitForTexts(unit.findViewById(R.id.recycleView2), "灭火消防车");
        // The answer is replaced only after the first type list has shown, so only the load
        // started by the next tap gets it.
        server.api("getCarManageUnitTypeByDeptId", 200, call -> null);
        tap(unit.findViewById(R.id.recycleView), "谈固中队(1)");
        waitFor(() -> !texts(unit.findViewById(R.id.recycleView2)).contains("灭火消防车"));
        assertFalse("数据加载失败".equals(lastToast()));
    }

    /** Keyword → units with the matching types highlighted; a type opens the ledger of the unit. */
    @Test
    public void searchFindsTypesByKeywordAndOpensTheLedger() {
        CarManageMainActivity screen = vehicles("zhangsan").get();
        Activity search = searchVehicles(screen, "泡沫");
        RecyclerView results = search.findViewById(R.id.recycle);
        waitForTexts(results, "建设路中队", "1辆", "泡沫消防车-1辆");
        // clickable gives the view that holds that text; its text is a Spanned whose
        // ForegroundColorSpan marks the match.
        Spanned chip = (Spanned) ((TextView) clickable(results, "泡沫消防车-1辆")).getText();
        ForegroundColorSpan[] marks = chip.getSpans(0, chip.length(), ForegroundColorSpan.class);
        // Only the first span is checked, and it must cover exactly the keyword 泡沫 inside
        // 泡沫消防车-1辆.
        assertEquals("泡沫", chip.subSequence(chip.getSpanStart(marks[0]), chip.getSpanEnd(marks[0])).toString());

        tap(results, "泡沫消防车-1辆");
        CarManageGroupCarListActivity ledger = next(search, CarManageGroupCarListActivity.class);
        // The ledger heads the unit with (1辆), then lists each vehicle as name(plate) together
        // with its load figures.
        waitForTexts(ledger.findViewById(R.id.recycle), "建设路中队(1辆)", "建设路泡沫车(冀A11902)", "水(吨):4", "泡沫(吨):1.5", "泡沫(吨):0.8");

        // a keyword that is the whole type name
        waitForTexts(searchVehicles(screen, "泡沫消防车").findViewById(R.id.recycle), "泡沫消防车-1辆");
    }

    /**
     * An empty keyword is refused at once with 请输入关键字; a keyword without matches gives the 暂无数据
     * toast and shows the llNoData panel.
     */
    @Test
    public void searchNeedsAKeywordAndSaysWhenNothingMatches() {
        Activity search = searchVehicles(vehicles("zhangsan").get(), "");
        assertEquals("请输入关键字", lastToast());
        // Types into etContent and presses ibSearch on the same search screen, so the second
        // search needs no new screen.
        type(search, R.id.etContent, "摩托");
        click(search, R.id.ibSearch);
        waitFor(() -> "暂无数据".equals(lastToast()));
        assertTrue(search.findViewById(R.id.llNoData).isShown());
    }

    /** Title bar 执勤车辆 → per unit the counts by category; a category opens its ledger. */
    @Test
    public void unitOverviewCountsByCategoryAndOpensTheLedger() {
        CarManageMainActivity screen = vehicles("zhangsan").get();
        tap(screen.findViewById(R.id.titlebar), "执勤车辆");
        CarManageUnitWithCarListActivity overview = next(screen, CarManageUnitWithCarListActivity.class);
        RecyclerView units = overview.findViewById(R.id.recycle);
        // This header uses full-width brackets, as in （5辆）, while the ledger uses (2辆).
        waitForTexts(units, "建设路中队（5辆）", "中队");
        // The five category counts, 2 + 1 + 1 + 0 + 1, add up to the 5 vehicles in the unit
        // header.
        assertEquals(Arrays.asList("2", "1", "1", "0", "1"), Arrays.asList(count(units, R.id.tvMieHuo), count(units, R.id.tvJuGao),
                count(units, R.id.tvZhuanQin), count(units, R.id.tvZhanQin), count(units, R.id.tvQiTa)));
        // findViewById returns the first match, so this clicks the 灭火消防车 cell of the first unit
        // and opens the ledger of its 2 vehicles.
        units.findViewById(R.id.llMieHuo).performClick();
        CarManageGroupCarListActivity ledger = next(overview, CarManageGroupCarListActivity.class);
        waitForTexts(ledger.findViewById(R.id.recycle), "建设路中队(2辆)", "建设路水罐车(冀A11901)", "建设路泡沫车(冀A11902)");
    }

    /**
     * findViewById stops at the first match under row, so on a list this reads the value from the
     * first row.
     */
    private static String count(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Search → ledger → a vehicle's detail. */
    private static CarManageCarDetailActivity detail(CarManageMainActivity screen, String keyword, String row) {
        // The keyword's own text is the result that gets tapped, then the named vehicle row in the
        // ledger opens the detail.
        Activity search = searchVehicles(screen, keyword);
        tap(search.findViewById(R.id.recycle), keyword);
        CarManageGroupCarListActivity ledger = next(search, CarManageGroupCarListActivity.class);
        tap(ledger.findViewById(R.id.recycle), row);
        return next(ledger, CarManageCarDetailActivity.class);
    }

    /** Ledger row → detail with its state; its rows open the pages 车辆信息 / 使用方法 / 随车物品. */
    @Test
    public void detailShowsTheVehicleAndItsPages() {
        CarManageCarDetailActivity detail = detail(vehicles("zhangsan").get(), "水罐", "建设路水罐车(冀A11901)");
        // Reads the whole window because the plate, state badge and facts sit in separate views.
        waitForTexts(detail.getWindow().getDecorView(), "冀A11901(建设路水罐车)", "使用中", "车辆类型：水罐消防车",
                "使用单位：建设路中队", "投入执勤日期：2018-06-01", "额定载水量：8吨  额定载泡沫量：--");

        // tvUseMethod opens the pages screen with rbUseMethod checked; the wait looks for one text
        // from each page at once.
        click(detail, R.id.tvUseMethod);
        CarManageCarIntroduceAllActivity pages = next(detail, CarManageCarIntroduceAllActivity.class);
        // The text beginning 出车前检查水罐 is matched only by its prefix, since the full instruction
        // text goes on past it.
        waitFor(() -> texts(pages).contains("品牌:") && texts(pages).contains("豪沃")
                && texts(pages).stream().anyMatch(t -> t.startsWith("出车前检查水罐")) && texts(pages).contains("多功能水枪"));
        assertTrue(((RadioButton) pages.findViewById(R.id.rbUseMethod)).isChecked());
    }

    /** 修改状态 → 报停: the badge changes, and back on the overview the counts of both tabs follow. */
    @Test
    public void stateChangeShowsInTheDetailAndTheOverview() {
        ActivityController<CarManageMainActivity> overview = vehicles("zhangsan");
        CarManageCarDetailActivity detail = detail(overview.get(), "水罐", "建设路水罐车(冀A11901)");
        waitForTexts(detail.getWindow().getDecorView(), "使用中");
        click(detail, R.id.btnState);
        // rbUnNormal is the choice that turns the vehicle to 报停, as the badge check after
        // submitting shows.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.rbUnNormal).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "状态修改成功".equals(lastToast()));
        assertTrue(texts(detail).contains("报停"));

        // pause().resume() runs the overview's resume step again, which is where its counts are
        // expected to reload.
        overview.pause().resume();
        waitForTexts(page(overview.get(), CarManageMainNoUseFragment.class), "灭火消防车", "其他车辆");
        waitFor(() -> {
            List<String> use = texts(page(overview.get(), CarManageMainUseFragment.class));
            // The count is the text right after the type name; 灭火消防车 falls from 2 to 1 once one of
            // its vehicles is stopped.
            return "1".equals(use.get(use.indexOf("灭火消防车") + 1));
        });
    }

    /** A vehicle gone from the server: the change is refused and the detail keeps its state. */
    @Test
    public void refusedStateChangeKeepsTheDialogOpen() {
        CarManageCarDetailActivity detail = detail(vehicles("zhangsan").get(), "水罐", "建设路水罐车(冀A11901)");
        waitForTexts(detail.getWindow().getDecorView(), "使用中");
        // The removal runs under the server's lock so it cannot interleave with the server's own
        // use of state.
        synchronized (server) {
            server.state.getAsJsonObject("vehicles").getAsJsonArray("list").remove(0);
        }
        click(detail, R.id.btnState);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Submits without choosing a state; the server no longer holds the vehicle, so the change
        // is refused.
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "状态修改失败".equals(lastToast()));
        // After the refusal the dialog stays on screen and the badge still shows 使用中.
        assertTrue(dialog.isShowing());
        assertTrue(texts(detail).contains("使用中"));
    }
}
