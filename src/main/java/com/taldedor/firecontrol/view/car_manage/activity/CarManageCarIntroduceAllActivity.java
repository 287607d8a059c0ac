/*
 * Shows one vehicle's details on three fragment pages in a ViewPager (vehicle info, use method,
 * goods), kept in step with a three-button RadioGroup. The starting page and carId come from the
 * intent, and carId is a public field that other classes can read from this activity. Swiping
 * updates selectPosition and checks the matching button, and checking a button moves the pager.
 * setRadioButtonBG colours the chosen button's text white and the other two mainColor.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.car_manage.fragment.CarManageCarInfoFragment;
import com.taldedor.firecontrol.view.car_manage.fragment.CarManageGoodsFragment;
import com.taldedor.firecontrol.view.car_manage.fragment.CarManageUseMethodFragment;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.taldedor.firecontrol.view.main_adapter.MainViewPagerAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：执勤车辆和车俩详情
 */
public class CarManageCarIntroduceAllActivity extends BaseActivity {
    /**
     * ViewPager
     */
    private ViewPager vpMain;
    /**
     * 集合
     */
    private List<BaseFragment> fgms;
    /**
     * Fragment适配器
     */
    private MainViewPagerAdapter mainAdapter;

    /**
     * RadioGroup
     */
    private RadioGroup radioGroup;
    /**
     * RadioButton
     */
    private RadioButton rbCarInfo, rbUseMethod, rbGoods;

    /**
     * 选择界面
     */
    private int selectPosition;

    public String carId;

    /**
     * Launches without extras, so the first page opens and carId stays null.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageCarIntroduceAllActivity.class);
        context.startActivity(intent);
    }

    /**
     * 界面跳转传参
     */
    public static void startActivity(Context context, int selectPosition, String carId) {
        // The "SelectPosition" value should be 0, 1 or 2. setRadioButtonBG ignores any other
        // value.
        Intent intent = new Intent();
        intent.putExtra("SelectPosition", selectPosition);
        intent.putExtra("CarId", carId);
        intent.setClass(context, CarManageCarIntroduceAllActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_introduce_all_layout;
    }

    @Override
    protected void initView() {
        initTitleBar("执勤车辆详情");
        Intent intent = getIntent();
        if (intent != null) {
            // With no "SelectPosition" extra the first page is shown.
            selectPosition = intent.getIntExtra("SelectPosition", 0);
            carId = intent.getStringExtra("CarId");
        }
        bindView();
    }

    private void bindView() {
        radioGroup = findViewById(R.id.radioGroup);
        rbCarInfo = findViewById(R.id.rbCarInfo);
        rbUseMethod = findViewById(R.id.rbUseMethod);
        rbGoods = findViewById(R.id.rbGoods);
        vpMain = findViewById(R.id.vp_main);
        fgms = new ArrayList<>();

        // The order these pages are added fixes their indexes 0, 1 and 2, and both switch
        // statements below depend on those indexes. Reordering the pages here means changing both
        // switches as well.
        fgms.add(new CarManageCarInfoFragment());
        fgms.add(new CarManageUseMethodFragment());
        fgms.add(new CarManageGoodsFragment());
        mainAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fgms);
        // With only three pages, a limit of 3 keeps all of them created while paging.
        vpMain.setOffscreenPageLimit(3);
        vpMain.setAdapter(mainAdapter);
        vpMain.setCurrentItem(selectPosition);
        // Sets the starting button by hand, because the page and check listeners are attached only
        // after this call.
        setRadioButtonBG(selectPosition);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setRadioButtonBG checks a button, which re-enters onCheckedChanged. That handler
                // then calls setCurrentItem with this same position.
                selectPosition = position;
                setRadioButtonBG(selectPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbCarInfo:
                        selectPosition = 0;
                        break;
                    case R.id.rbUseMethod:
                        selectPosition = 1;
                        break;
                    case R.id.rbGoods:
                        selectPosition = 2;
                        break;
                    // An unknown button id leaves selectPosition as it was, so the pager stays on
                    // its current page.
                    default:
                        break;
                }
                vpMain.setCurrentItem(selectPosition);
                setRadioButtonBG(selectPosition);
            }
        });
    }

    /**
     * The parameter hides the field of the same name. Only the value passed in is used.
     */
    private void setRadioButtonBG(int selectPosition) {
        switch (selectPosition) {
            case 0:
                rbCarInfo.setChecked(true);
                rbCarInfo.setTextColor(getResources().getColor(R.color.white));
                rbUseMethod.setTextColor(getResources().getColor(R.color.mainColor));
                rbGoods.setTextColor(getResources().getColor(R.color.mainColor));
                break;
            case 1:
                rbUseMethod.setChecked(true);
                rbCarInfo.setTextColor(getResources().getColor(R.color.mainColor));
                rbUseMethod.setTextColor(getResources().getColor(R.color.white));
                rbGoods.setTextColor(getResources().getColor(R.color.mainColor));
                break;
            case 2:
                rbGoods.setChecked(true);
                rbCarInfo.setTextColor(getResources().getColor(R.color.mainColor));
                rbUseMethod.setTextColor(getResources().getColor(R.color.mainColor));
                rbGoods.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }
}
