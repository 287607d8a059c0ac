/*
 * Shows today's duty information as a tabbed pager whose tabs depend on what the server returns.
 * initView binds the views and creates an empty fragment list, then initData calls getData.
 * getData posts an empty Submit request on the IO scheduler and handles the reply on the main
 * thread. The titles in the reply decide which of the three tabs and fragments exist. Fragments
 * are appended in a fixed order, so the click handler and the page listeners can turn tab
 * visibility into a page index and back. A token-failure reply wipes the stored session and
 * broadcasts a login action instead, and onDestroy cancels the request if it is still running.
 */
package com.taldedor.firecontrol.view.duty_list.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.DutyTitleBean;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.util.ToastUtils;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageSearchActivity;
import com.taldedor.firecontrol.view.duty_list.fragment.DaDuiFragment2;
import com.taldedor.firecontrol.view.duty_list.fragment.XiaoFangZhanFragment2;
import com.taldedor.firecontrol.view.duty_list.fragment.ZhiDuiFragment2;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.taldedor.firecontrol.view.main_adapter.MainViewPagerAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DutyMainListActivity extends BaseActivity {
    /**
     * Launches this screen with an explicit intent on the caller's context and no extras, since
     * everything shown is fetched in getData.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DutyMainListActivity.class);
        context.startActivity(intent);
    }

    private LinearLayout llTitle;
    private TextView tvZhiDui;
    private TextView tvDaDui;
    private TextView tvXiaoFangZhan;

    /**
     * Each field holds the id of the last response entry whose title matched that tab's substring.
     * It stays empty when no entry matches, and it is overwritten when several entries match the
     * same tab.
     */
    public String zdId = "";
    public String ddId = "";
    public String zhdId = "";

    private ViewPager vpMain;
    private ZhiDuiFragment2 zhiDuiFragment;
    private DaDuiFragment2 daDuiFragment;
    private XiaoFangZhanFragment2 xiaoFangZhanFragment;
    /**
     * Pages for the pager in tab order: ZhiDui, then DaDui, then XiaoFangZhan, each added only
     * when its tab is shown. The index arithmetic in the click handler and the page listeners
     * relies on this order.
     */
    private List<BaseFragment> fgms;
    private MainViewPagerAdapter mainAdapter;
    /**
     * Kept so onDestroy can cancel the request if the reply has not arrived yet.
     */
    private Subscription subscription;

    @Override
    protected void initView() {
        initTitleBar("今日值班信息");

        llTitle = findViewById(R.id.llTitle);
        tvZhiDui = findViewById(R.id.tvZhiDui);
        tvDaDui = findViewById(R.id.tvDaDui);
        tvXiaoFangZhan = findViewById(R.id.tvXiaoFangZhan);
        vpMain = findViewById(R.id.vp_main);
        findViewById(R.id.ivSearch).setOnClickListener(onMultiClickListener);
        // Created empty here; the reply handler in getData appends to it, so the list must exist
        // before that reply is processed.
        fgms = new ArrayList<>();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duty_list_main_layout;
    }

    /**
     * Shared by the three tabs and the search icon. Each tab moves the pager to the page its
     * fragment holds, which depends on which earlier tabs are visible. It also recolors the tabs
     * right away rather than waiting for the page listener.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.tvZhiDui:
                    vpMain.setCurrentItem(0);
                    switchBG(tvZhiDui);
                    break;
                // DaDui is page 1 when a visible ZhiDui comes before it, otherwise page 0.
                case R.id.tvDaDui:
                    switchBG(tvDaDui);
                    if (tvZhiDui.getVisibility() == View.VISIBLE) {
                        vpMain.setCurrentItem(1);
                    } else {
                        vpMain.setCurrentItem(0);
                    }
                    break;
                // XiaoFangZhan is page 2 after both ZhiDui and DaDui, page 1 after just one of
                // them, and page 0 when it is alone. With ZhiDui but no DaDui the pager clamps 2 to
                // its last page, 1.
                case R.id.tvXiaoFangZhan:
                    switchBG(tvXiaoFangZhan);
                    if (tvZhiDui.getVisibility() == View.VISIBLE) {
                        vpMain.setCurrentItem(2);
                    } else if (tvDaDui.getVisibility() == View.VISIBLE) {
                        vpMain.setCurrentItem(1);
                    } else {
                        vpMain.setCurrentItem(0);
                    }
                    break;
                // Both search views open the search screen; in initView only ivSearch is given
                // this listener.
                case R.id.ivSearch:
                case R.id.rlSearch:
                    CarManageSearchActivity.startActivity(context);
                    break;
            }
        }
    };

    /**
     * Gives the chosen tab the blue background and white text, and resets the other two to the
     * white background with mainColor2 text. All three views are restyled on every call, so the
     * last call decides which tab looks selected. An id that matches no tab changes nothing.
     */
    private void switchBG(TextView textView) {
        switch (textView.getId()) {
            case R.id.tvZhiDui:
                tvZhiDui.setBackgroundResource(R.drawable.shape_button_solide_blue_bg_left_right);
                tvZhiDui.setTextColor(getResources().getColor(R.color.white));
                tvDaDui.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvDaDui.setTextColor(getResources().getColor(R.color.mainColor2));
                tvXiaoFangZhan.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvXiaoFangZhan.setTextColor(getResources().getColor(R.color.mainColor2));
                break;
            case R.id.tvDaDui:
                tvZhiDui.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvZhiDui.setTextColor(getResources().getColor(R.color.mainColor2));
                tvDaDui.setBackgroundResource(R.drawable.shape_button_solide_blue_bg_left_right);
                tvDaDui.setTextColor(getResources().getColor(R.color.white));
                tvXiaoFangZhan.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvXiaoFangZhan.setTextColor(getResources().getColor(R.color.mainColor2));
                break;
            case R.id.tvXiaoFangZhan:
                tvZhiDui.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvZhiDui.setTextColor(getResources().getColor(R.color.mainColor2));
                tvDaDui.setBackgroundResource(R.drawable.shape_button_solide_white_bg_left_right);
                tvDaDui.setTextColor(getResources().getColor(R.color.mainColor2));
                tvXiaoFangZhan.setBackgroundResource(R.drawable.shape_button_solide_blue_bg_left_right);
                tvXiaoFangZhan.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }


    /**
     * Fetches the duty title list and builds the tabs from it. subscribeOn moves the request to
     * the IO scheduler, and observeOn brings every callback back to the main thread, which the
     * view and fragment work in onNext needs.
     */
    private void getData() {
        showLoading();
        // The request carries a freshly created Submit with nothing set on it.
        Submit bean = new Submit();
        subscription = Http.getHttpService()
                .getDutyTitleList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<DutyTitleBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text null before it reaches
                        // the log.
                        Log.e("car_manage_normal_error", String.valueOf(e.getMessage()));
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<DutyTitleBean>> result) {
                        Log.e("car_manage_normal_next", GsonUtils.toJson(result));
                        // The indicator is closed here as well as in onCompleted and onError, so
                        // it is gone before the tabs are built and also when the stream fails.
                        cancelLoading();
                        // Three outcomes: an OK code builds the tabs, the token-failure code
                        // clears the session, and anything else, including a null result, shows
                        // the no-data toast.
                        if (result != null && result.getCode() == Constants.HTTP_RESULT_OK) {
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                boolean hasZhiDui = false;
                                boolean hasDaDui = false;
                                boolean hasXiaoFangZhan = false;
                                // Each title is checked against all three substrings
                                // independently, so one entry can enable more than one tab.
                                // Example: entries with ids 5 and 9 that both match the DaDui
                                // substring leave ddId as 9.
                                for (DutyTitleBean bean : result.getData()) {
                                    if(!TextUtils.isEmpty(bean.title)&&bean.title.contains("支队")){
                                        hasZhiDui = true;
                                        zdId = bean.id;
                                    }
                                    if(!TextUtils.isEmpty(bean.title)&&bean.title.contains("大队")){
                                        hasDaDui = true;
                                        ddId = bean.id;
                                    }
                                    if(!TextUtils.isEmpty(bean.title)&&bean.title.contains("中队")){
                                        hasXiaoFangZhan = true;
                                        zhdId = bean.id;
                                    }
                                }

                                // When only the XiaoFangZhan substring matched, the tab bar is
                                // hidden and a single-page pager is built. The return skips the
                                // general setup below, and this path leaves the visibility of the
                                // three tabs as the layout set it.
                                if (!hasZhiDui && !hasDaDui && hasXiaoFangZhan) {
                                    //只有小分队数据
                                    llTitle.setVisibility(View.GONE);
                                    xiaoFangZhanFragment = new XiaoFangZhanFragment2();
                                    fgms.add(xiaoFangZhanFragment);
                                    mainAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fgms);
                                    vpMain.setOffscreenPageLimit(1);
                                    vpMain.setAdapter(mainAdapter);
                                    vpMain.setCurrentItem(0);
                                    tvZhiDui.setOnClickListener(onMultiClickListener);
                                    tvDaDui.setOnClickListener(onMultiClickListener);
                                    tvXiaoFangZhan.setOnClickListener(onMultiClickListener);
                                    vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int i, float v, int i1) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // Uses the same position-to-tab mapping as the
                                            // listener in the general branch, except that position
                                            // 1 under a visible ZhiDui always picks DaDui.
                                            if (tvZhiDui.getVisibility() == View.VISIBLE) {
                                                switch (position) {
                                                    case 0:
                                                        switchBG(tvZhiDui);
                                                        break;
                                                    case 1:
                                                        switchBG(tvDaDui);
                                                        break;
                                                    case 2:
                                                        switchBG(tvXiaoFangZhan);
                                                        break;
                                                }

                                            } else {
                                                if (tvDaDui.getVisibility() == View.VISIBLE) {
                                                    switch (position) {
                                                        case 0:
                                                            switchBG(tvDaDui);
                                                            break;
                                                        case 1:
                                                            switchBG(tvXiaoFangZhan);
                                                            break;
                                                    }
                                                } else {
                                                    switchBG(tvXiaoFangZhan);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int i) {

                                        }
                                    });
                                    return;
                                }
                                // Tabs and fragments are set up in pager order, so fgms ends with
                                // one page per visible tab. If no title matched at all, every tab
                                // is hidden and the adapter receives an empty list.
                                if (hasZhiDui) {
                                    tvZhiDui.setVisibility(View.VISIBLE);
                                    zhiDuiFragment = new ZhiDuiFragment2();
                                    fgms.add(zhiDuiFragment);
                                } else {
                                    tvZhiDui.setVisibility(View.GONE);
                                }

                                if (hasDaDui) {
                                    tvDaDui.setVisibility(View.VISIBLE);
                                    daDuiFragment = new DaDuiFragment2();
                                    fgms.add(daDuiFragment);
                                } else {
                                    tvDaDui.setVisibility(View.GONE);
                                }

                                if (hasXiaoFangZhan) {
                                    tvXiaoFangZhan.setVisibility(View.VISIBLE);
                                    xiaoFangZhanFragment = new XiaoFangZhanFragment2();
                                    fgms.add(xiaoFangZhanFragment);
                                } else {
                                    tvXiaoFangZhan.setVisibility(View.GONE);
                                }

                                // These calls run in reverse tab order because the last call wins,
                                // which leaves the first visible tab (the one at page 0)
                                // highlighted. Example: with only DaDui and XiaoFangZhan,
                                // switchBG(tvXiaoFangZhan) runs and then switchBG(tvDaDui), so
                                // DaDui appears selected over page 0.
                                if (hasXiaoFangZhan) {
                                    switchBG(tvXiaoFangZhan);
                                }
                                if (hasDaDui){
                                    switchBG(tvDaDui);
                                }
                                if (hasZhiDui){
                                    switchBG(tvZhiDui);
                                }

                                mainAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fgms);
                                // A limit of 2 keeps every page within two of the current one
                                // attached, which covers all of the at most three pages.
                                vpMain.setOffscreenPageLimit(2);
                                vpMain.setAdapter(mainAdapter);
                                vpMain.setCurrentItem(0);
                                tvZhiDui.setOnClickListener(onMultiClickListener);
                                tvDaDui.setOnClickListener(onMultiClickListener);
                                tvXiaoFangZhan.setOnClickListener(onMultiClickListener);
                                // Registered after setCurrentItem(0), so the initial highlight
                                // comes from the switchBG calls above rather than from this
                                // listener. Its job is to keep the tabs in step when the user
                                // swipes.
                                vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Turns a position back into a tab using the same
                                        // visibility rules as the click handler.
                                        if (tvZhiDui.getVisibility() == View.VISIBLE) {
                                            switch (position) {
                                                case 0:
                                                    switchBG(tvZhiDui);
                                                    break;
                                                case 1:
                                                    // Page 1 is DaDui when that tab is shown. With
                                                    // ZhiDui and XiaoFangZhan only, page 1 is
                                                    // XiaoFangZhan, so this two-page case highlights the
                                                    // right tab.
                                                    switchBG(tvDaDui.getVisibility() == View.VISIBLE ? tvDaDui : tvXiaoFangZhan);
                                                    break;
                                                case 2:
                                                    switchBG(tvXiaoFangZhan);
                                                    break;
                                            }
                                        } else {
                                            if (tvDaDui.getVisibility() == View.VISIBLE) {
                                                switch (position) {
                                                    case 0:
                                                        switchBG(tvDaDui);
                                                        break;
                                                    case 1:
                                                        switchBG(tvXiaoFangZhan);
                                                        break;
                                                }
                                            } else {
                                                // With neither ZhiDui nor DaDui shown, XiaoFangZhan
                                                // is the only page that can be selected.
                                                switchBG(tvXiaoFangZhan);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                            } else {
                                // Reached when the code is OK but the list is null or empty; in
                                // that case no tabs, pages or adapter are set up.
                                ToastUtils.showToast(context, "无数据");
                            }
                        } else if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            // On the token-failure code the stored user fields are blanked and the
                            // cached permission bean is set to null.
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
                            // These six preference flags are reset to false along with the user
                            // fields.
                            PrefUtils
                                    .setPrefBoolean(context, "applyLeave", false);
                            PrefUtils
                                    .setPrefBoolean(context, "addFixRecord", false);

                            PrefUtils
                                    .setPrefBoolean(context, "clockManager", false);
                            PrefUtils
                                    .setPrefBoolean(context, "dispatchCar", false);
                            PrefUtils
                                    .setPrefBoolean(context, "SysMonitor", false);
                            PrefUtils
                                    .setPrefBoolean(context, "UserGateInOut", false);


                            // Broadcast through App.context with this action string and no extras.
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            // Already on the main thread, which has its own Looper
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        } else {
                            // Covers a null result and any code other than OK or token failure.
                            ToastUtils.showToast(context, "无数据");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops a late onNext from touching the views and fragment
        // manager of a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
