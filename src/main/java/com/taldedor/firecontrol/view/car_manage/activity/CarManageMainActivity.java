/*
 * Hosts two car-list pages in a ViewPager, the in-use page first and the stopped page second, kept
 * in step with a two-button RadioGroup. The title bar adds a search action and a 执勤车辆 action that
 * opens the unit list. companyId comes from UserHelper when the view is built and is public for
 * the pages to read.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.calrira.helper.UserHelper;
import com.calrira.view.TitleBar;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.car_manage.fragment.CarManageMainNoUseFragment;
import com.taldedor.firecontrol.view.car_manage.fragment.CarManageMainUseFragment;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.taldedor.firecontrol.view.main_adapter.MainViewPagerAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆管理：两页，使用中 (state "2") 和 报停 (state "0"); the fragments read companyId and mIsJump here.
 */
public class CarManageMainActivity extends BaseActivity {
    /**
     * Set in initView, before the pages are created.
     */
    public String companyId;
    public int mIsJump;
    private ViewPager vpMain;
    private RadioGroup radioGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_main_layout;
    }

    @Override
    protected void initView() {
        companyId = UserHelper.getCompanyId();
        initTitleBar("车辆管理");
        titlebar.addAction(new TitleBar.ImageAction(R.drawable.icon_search2) {
            @Override
            public void performAction(View view) {
                CarManageSearchActivity.startActivity(context);
            }
        });
        titlebar.addAction(new TitleBar.TextAction("执勤车辆") {
            @Override
            public void performAction(View view) {
                CarManageUnitWithCarListActivity.startActivity(context);
            }
        });
        radioGroup = findViewById(R.id.radioGroup);
        vpMain = findViewById(R.id.vp_main);
        // Page order is fixed: index 0 is CarManageMainUseFragment and index 1
        // CarManageMainNoUseFragment, matching rbUse and rbNoUse in the listeners below.
        List<BaseFragment> fgms = new ArrayList<>();
        fgms.add(new CarManageMainUseFragment());
        fgms.add(new CarManageMainNoUseFragment());
        vpMain.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fgms));
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The two listeners call each other, but the loop ends at once because
                // RadioGroup.check on the already checked button and setCurrentItem on the current
                // page do nothing further.
                radioGroup.check(position == 0 ? R.id.rbUse : R.id.rbNoUse);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rbUse, including -1 when the check is cleared, selects page 1.
                vpMain.setCurrentItem(checkedId == R.id.rbUse ? 0 : 1);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
