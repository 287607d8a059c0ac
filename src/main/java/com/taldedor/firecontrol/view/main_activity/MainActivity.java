/*
 * Hosts the home screen: a four-column grid of modules, three tab fragments that share one
 * container, and refresh and message icons in the title bar. Grid entries come from the names
 * saved under "AppMenuList" that also appear in MODULES, and 更多 is appended last. A module picked
 * in MoreModuleActivity is inserted before 更多 and the list is saved back. On creation it marks the
 * login, starts the location and punch-card services, and listens for the tologin broadcast. Each
 * onResume recounts unread messages for the badge, and launch extras flagged hasPush open the
 * screen that the push names.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.AllLinkmanBean;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.LoginBean;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.bean.ProjectInfo;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.service.LocationService;
import com.taldedor.firecontrol.service.PunchCardService;
import com.taldedor.firecontrol.util.AppUtils;
import com.taldedor.firecontrol.util.PrefUtils;
import com.taldedor.firecontrol.view.camp_video.activity.CampVideoMainListActivity;
import com.calrira.helper.UserHelper;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageMainActivity;
import com.taldedor.firecontrol.view.duty_list.activity.DutyMainListActivity;
import com.taldedor.firecontrol.view.handover_work.activity.HandoverPostActivity;
import com.taldedor.firecontrol.view.main_adapter.ProjectAdapter;
import com.taldedor.firecontrol.view.main_fragment.ContantsFragment;
import com.taldedor.firecontrol.view.main_fragment.MsgFragment;
import com.taldedor.firecontrol.view.main_fragment.MyFragment;
import com.calrira.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen: title bar, bottom tabs and the home grid of modules ("AppMenuList" plus those
 * added from MoreModuleActivity); a push's extras open the screen the push names.
 */
public class MainActivity extends BaseActivity {
    RelativeLayout topTitleLayout;
    RadioButton rbMy;
    TextView tv_finish;
    ImageView icon_message;
    ImageView icon_refresh;
    TextView main_notice_count;
    TextView tvTitle;

    /**
     * This code is matched in onActivityResult to recognise the result coming back from
     * MoreModuleActivity.
     */
    private static final int REQUEST_MODULE = 1;
    private static final String MORE = "更多";
    /** The modules of the home grid: name, icon, screen. */
    private static final Object[][] MODULES = {
            {"通知公告", R.drawable.icon_module_notice, GongGaoMainListActivity.class},
            {"人员位置", R.drawable.icon_module_map, MapActivity.class},
            {"今日值班", R.drawable.icon_module_duty, DutyMainListActivity.class},
            {"交接岗", R.drawable.icon_module_handover, HandoverPostActivity.class},
            {"车辆管理", R.drawable.icon_module_car, CarManageMainActivity.class},
            {"营区视频", R.drawable.icon_module_video, CampVideoMainListActivity.class},
            {MORE, R.drawable.icon_module_more, MoreModuleActivity.class},
    };

    /** The screens a push may name: Constants' package and activity pairs. */
    private static final String[][] PUSH_TARGETS = {
            {Constants.PUSH_PACKAGE_NOTIFICATION, Constants.PUSH_ACTIVITY_NOTIFICATION},
            {Constants.PUSH_PACKAGE_PLAN, Constants.PUSH_ACTIVITY_PLAN},
            {Constants.PUSH_PACKAGE_NEWS_WEB, Constants.PUSH_ACTIVITY_NEWS_WEB},
            {Constants.PUSH_PACKAGE_LEAVE, Constants.PUSH_ACTIVITY_LEAVE},
            {Constants.PUSH_PACKAGE_CAR, Constants.PUSH_ACTIVITY_CAR},
            {Constants.PUSH_PACKAGE_SIGN, Constants.PUSH_ACTIVITY_SIGN},
            {Constants.PUSH_PACKAGE_SIGN_YINJIU, Constants.PUSH_ACTIVITY_SIGN_YINJIU},
            {Constants.PUSH_PACKAGE_SIGN_FOR_LEADER, Constants.PUSH_ACTIVITY_SIGN_FOR_LEADER},
            {Constants.PUSH_PACKAGE_MEET, Constants.PUSH_ACTIVITY_MEET},
            {Constants.PUSH_PACKAGE_EIGHT, Constants.PUSH_ACTIVITY_EIGHT},
            {Constants.PUSH_PACKAGE_BUSINESS, Constants.PUSH_ACTIVITY_BUSINESS},
            {Constants.PUSH_PACKAGE_DANG_JIAN, Constants.PUSH_ACTIVITY_DANG_JIAN},
            {Constants.PUSH_PACKAGE_SIGN_FOR_SIGNED, Constants.PUSH_ACTIVITY_SIGN_FOR_SIGNED},
            {Constants.PUSH_PACKAGE_SIGN_FOR_SEND_NOTICE, Constants.PUSH_ACTIVITY_SIGN_FOR_SEND_NOTICE},
    };

    /**
     * The last entry is always 更多. onActivityResult inserts new modules before it and leaves it
     * out when saving.
     */
    private final List<ProjectInfo> modules = new ArrayList<>();
    private ProjectAdapter projectAdapter;
    /**
     * The three fragments are created with the activity. showTab adds each one to the container
     * the first time it is shown.
     */
    private final MsgFragment msgFragment = new MsgFragment();
    private final ContantsFragment contantsFragment = new ContantsFragment();
    private final MyFragment myFragment = new MyFragment();

    /**
     * When the tologin broadcast arrives, this opens the login screen and finishes the main
     * screen.
     */
    private final BroadcastReceiver toLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        PrefUtils.setPrefBoolean(this, "is_login", true);
        registerReceiver(toLoginReceiver, new IntentFilter("com.taldedor.firecontrol.tologin"));
        startService(new Intent(this, LocationService.class));
        // The current Wi-Fi connection is read once here. Quotes and angle brackets are stripped
        // from the SSID before it and the BSSID go to PunchCardService.
        WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
        startService(new Intent(this, PunchCardService.class).putExtra("ssid", wifi.getSSID().replaceAll("[\"<>]", "")).putExtra("bssid", wifi.getBSSID()));
        RecyclerView rvModules = findViewById(R.id.rv_modules);
        rvModules.setLayoutManager(new GridLayoutManager(this, 4));
        projectAdapter = new ProjectAdapter(this, modules);
        projectAdapter.setOnItemClickListener(new ProjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The entry's name, not its position, picks the screen, so the grid's order can
                // change freely.
                openModule(modules.get(postion).getName());
            }
        });
        rvModules.setAdapter(projectAdapter);
        ((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        icon_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins the icon without end around its centre, 800 ms per turn. stopRefresh is
                // the only code here that stops the spin.
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(800);
                rotate.setRepeatCount(Animation.INFINITE);
                icon_refresh.startAnimation(rotate);
                contantsFragment.getPeopleList();
            }
        });
        icon_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MessageNoticeActivity.class));
            }
        });
    }

    /** Shows the home grid or the tab's fragment, and the tab's name as the title. */
    private void showTab(int tabId) {
        // The home tab shows the grid and hides the fragment container; every other tab does the
        // reverse.
        boolean home = tabId == R.id.rb_home;
        findViewById(R.id.rv_modules).setVisibility(home ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_content).setVisibility(home ? View.GONE : View.VISIBLE);
        // The refresh icon is shown only on the contacts tab, the one whose list it reloads.
        icon_refresh.setVisibility(tabId == R.id.rb_contacts ? View.VISIBLE : View.GONE);
        tvTitle.setText(home ? getString(R.string.app_name) : ((RadioButton) findViewById(tabId)).getText());
        // For the home tab this is null, so the loop below hides all three fragments.
        Fragment shown = tabId == R.id.rb_msg ? msgFragment : tabId == R.id.rb_contacts ? contantsFragment : tabId == R.id.rb_my ? myFragment : null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : new Fragment[]{msgFragment, contantsFragment, myFragment}) {
            // A fragment is added on its first showing and shown after that. Other fragments that
            // are already added are hidden, never destroyed, so each one keeps its state between
            // tab switches.
            if (fragment == shown) {
                if (fragment.isAdded()) transaction.show(fragment);
                else transaction.add(R.id.fl_content, fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    @Override
    protected void initData() {
        // The "[]" default lets a missing preference parse as an empty list. Example: saved names
        // [通知公告, X, 交接岗] give a grid of 通知公告, 交接岗, 更多, because X is not in MODULES.
        List<LoginBean.Data.AppMenuListBean> menus = GsonUtils.fromJsonList(
                PrefUtils.getPrefString(this, "AppMenuList", "[]"), LoginBean.Data.AppMenuListBean.class);
        if (menus != null) {
            for (LoginBean.Data.AppMenuListBean menu : menus) {
                if (module(menu.name) != null) {
                    modules.add(new ProjectInfo(menu.name, (int) module(menu.name)[1]));
                }
            }
        }
        // 更多 is added after the saved modules, so it always comes last.
        modules.add(new ProjectInfo(MORE, R.drawable.icon_module_more));
        projectAdapter.notifyDataSetChanged();
        // The push is handled only after the grid is built, and only when the launch intent sets
        // hasPush.
        if (getIntent().getBooleanExtra("hasPush", false)) {
            openPush(getIntent().getStringExtra("push"));
        }
    }

    /** Opens the screen the push names, with the push's other extras; another app's only when installed. */
    private void openPush(String push) {
        try {
            // Uses the first target whose class equals the extras' "activity" value; with no match
            // nothing opens. Every extra, "activity" included, is copied as a string. A string
            // that is not valid JSON is logged and ignored.
            JSONObject extras = new JSONObject(push);
            for (String[] target : PUSH_TARGETS) {
                if (!target[1].equals(extras.optString("activity"))) continue;
                // A target in a package that is not installed shows a toast and stops, without
                // trying the remaining targets.
                if (!AppUtils.isAppInstall(this, target[0])) {
                    showToast("请安装对应模块");
                    return;
                }
                Intent intent = new Intent().setClassName(target[0], target[1]);
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    intent.putExtra(key, extras.optString(key));
                }
                startActivity(intent);
                return;
            }
        } catch (JSONException e) {
            Log.w("MainActivity", "push extras are no JSON: " + push);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is fetched on every return to this screen, so the badge follows
        // messages read elsewhere.
        Http.getHttpService().getMessageList(UserHelper.getToken(), UserHelper.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<MessageBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<MessageBean>> result) {
                        // A non-zero code leaves the badge unchanged, and onError only logs.
                        if (result.getCode() != 0) return;
                        int unread = 0;
                        for (MessageBean message : result.getData()) {
                            // Any is_read value other than "已读", null included, counts as unread.
                            // Zero unread hides the badge.
                            if (!"已读".equals(message.is_read)) unread++;
                        }
                        main_notice_count.setText(String.valueOf(unread));
                        main_notice_count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * A linear search by name that returns null for an unknown name. openModule can skip the null
     * check because the grid only holds names found here or 更多.
     */
    private static Object[] module(String name) {
        for (Object[] module : MODULES) {
            if (module[0].equals(name)) return module;
        }
        return null;
    }

    private void openModule(String name) {
        Intent intent = new Intent(this, (Class<?>) module(name)[2]);
        if (MORE.equals(name)) {
            // Sends a copy of the current grid entries, 更多 included, and waits for the choice in
            // onActivityResult.
            intent.putExtra("list", new ArrayList<>(modules));
            startActivityForResult(intent, REQUEST_MODULE);
        } else {
            if (MapActivity.class == module(name)[2]) intent.putExtra("type", 1); // everyone, not one person
            if (CampVideoMainListActivity.class == module(name)[2]) intent.putExtra(CampVideoMainListActivity.UNIT_ID, UserHelper.getCompanyId())
                    .putExtra(CampVideoMainListActivity.UNIT_NAME, UserHelper.getDeptName()); // the user's unit
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this request code, a RESULT_OK result and a non-null intent.
        if (requestCode == REQUEST_MODULE && resultCode == Activity.RESULT_OK && data != null) {
            ProjectInfo chosen = (ProjectInfo) data.getSerializableExtra("module");
            // Null choices, names unknown to MODULES and entries already on the grid are skipped;
            // the duplicate check uses ProjectInfo.equals.
            if (chosen != null && module(chosen.getName()) != null && !modules.contains(chosen)) {
                // The icon comes from MODULES and not from the returned object.
                chosen.setIcon((int) module(chosen.getName())[1]);
                modules.add(modules.size() - 1, chosen);
                projectAdapter.notifyDataSetChanged();
                // Saves every name except 更多 in the same "AppMenuList" form that initData reads,
                // so the choice survives a restart.
                List<LoginBean.Data.AppMenuListBean> menus = new ArrayList<>();
                for (ProjectInfo info : modules.subList(0, modules.size() - 1)) {
                    LoginBean.Data.AppMenuListBean menu = new LoginBean.Data.AppMenuListBean();
                    menu.name = info.getName();
                    menus.add(menu);
                }
                PrefUtils.setPrefString(this, "AppMenuList", GsonUtils.toJson(menus));
            }
        }
    }

    void tv_finish() {
        finish();
    }

    /**
     * The tabs' fragments are made with the screen, so a recreated one (a new font size) restores
     * no copies of them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView, so the receiver is released together with the
        // activity.
        unregisterReceiver(toLoginReceiver);
    }

    private List<AllLinkmanBean.Data> data = new ArrayList<>();

    public List<AllLinkmanBean.Data> getData() {
        return data;
    }

    public void stopRefresh() {
        // Stops the spin started by the icon_refresh click.
        icon_refresh.clearAnimation();
    }
}
