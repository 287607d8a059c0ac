package com.taldedor.firecontrol.view.main_activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.AllLinkmanBean;
import com.taldedor.firecontrol.bean.LoginBean;
import com.taldedor.firecontrol.bean.ProjectInfo;
import com.taldedor.firecontrol.service.LocationService;
import com.taldedor.firecontrol.service.PunchCardService;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a title bar, bottom tabs (home, messages, contacts, my), and the home grid of
 * modules (the sign-in's "AppMenuList" plus the ones added from MoreModuleActivity) whose tap opens
 * the module's screen. It returns to the login screen when the app broadcasts
 * com.taldedor.firecontrol.tologin. It starts the position tracking and the clock-in check on the
 * connected Wi-Fi.
 */
public class MainActivity extends BaseActivity {
    RelativeLayout topTitleLayout;
    RadioButton rbMy;
    TextView tv_finish;
    ImageView icon_message;
    ImageView icon_refresh;
    TextView main_notice_count;
    TextView tvTitle;

    private static final int REQUEST_MODULE = 1;
    private static final String MORE = "更多";
    /** The modules of the home grid: name, icon, screen (null: no screen in this app yet). */
    private static final Object[][] MODULES = {
            {"通知公告", R.drawable.icon_module_notice, GongGaoMainListActivity.class},
            {"人员位置", R.drawable.icon_module_map, MapActivity.class},
            {"今日值班", R.drawable.icon_module_duty, DutyMainListActivity.class},
            {"交接岗", R.drawable.icon_module_handover, HandoverPostActivity.class},
            {"车辆管理", R.drawable.icon_module_car, CarManageMainActivity.class},
            {"营区视频", R.drawable.icon_module_video, CampVideoMainListActivity.class},
            {MORE, R.drawable.icon_module_more, MoreModuleActivity.class},
    };

    private final List<ProjectInfo> modules = new ArrayList<>();
    private ProjectAdapter projectAdapter;
    private final MsgFragment msgFragment = new MsgFragment();
    private final ContantsFragment contantsFragment = new ContantsFragment();
    private final MyFragment myFragment = new MyFragment();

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
        WifiInfo wifi = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
        startService(new Intent(this, PunchCardService.class).putExtra("ssid", wifi.getSSID().replace("\"", "")).putExtra("bssid", wifi.getBSSID()));
        RecyclerView rvModules = findViewById(R.id.rv_modules);
        rvModules.setLayoutManager(new GridLayoutManager(this, 4));
        projectAdapter = new ProjectAdapter(this, modules);
        projectAdapter.setOnItemClickListener(new ProjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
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
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(800);
                rotate.setRepeatCount(Animation.INFINITE);
                icon_refresh.startAnimation(rotate);
                contantsFragment.getPeopleList();
            }
        });
    }

    /** Shows the home grid or the tab's fragment, and the tab's name as the title. */
    private void showTab(int tabId) {
        boolean home = tabId == R.id.rb_home;
        findViewById(R.id.rv_modules).setVisibility(home ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_content).setVisibility(home ? View.GONE : View.VISIBLE);
        icon_refresh.setVisibility(tabId == R.id.rb_contacts ? View.VISIBLE : View.GONE);
        tvTitle.setText(home ? getString(R.string.app_name) : ((RadioButton) findViewById(tabId)).getText());
        Fragment shown = tabId == R.id.rb_msg ? msgFragment : tabId == R.id.rb_contacts ? contantsFragment : tabId == R.id.rb_my ? myFragment : null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : new Fragment[]{msgFragment, contantsFragment, myFragment}) {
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
        List<LoginBean.Data.AppMenuListBean> menus = GsonUtils.fromJsonList(
                PrefUtils.getPrefString(this, "AppMenuList", "[]"), LoginBean.Data.AppMenuListBean.class);
        if (menus != null) {
            for (LoginBean.Data.AppMenuListBean menu : menus) {
                if (module(menu.name) != null) {
                    modules.add(new ProjectInfo(menu.name, (int) module(menu.name)[1]));
                }
            }
        }
        modules.add(new ProjectInfo(MORE, R.drawable.icon_module_more));
        projectAdapter.notifyDataSetChanged();
    }

    private static Object[] module(String name) {
        for (Object[] module : MODULES) {
            if (module[0].equals(name)) return module;
        }
        return null;
    }

    private void openModule(String name) {
        if (module(name)[2] == null) {
            return;
        }
        Intent intent = new Intent(this, (Class<?>) module(name)[2]);
        if (MORE.equals(name)) {
            intent.putExtra("list", (Serializable) new ArrayList<>(modules));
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
        if (requestCode == REQUEST_MODULE && resultCode == Activity.RESULT_OK && data != null) {
            ProjectInfo chosen = (ProjectInfo) data.getSerializableExtra("module");
            if (chosen != null && module(chosen.getName()) != null && !modules.contains(chosen)) {
                chosen.setIcon((int) module(chosen.getName())[1]);
                modules.add(modules.size() - 1, chosen);
                projectAdapter.notifyDataSetChanged();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(toLoginReceiver);
    }

    private List<AllLinkmanBean.Data> data = new ArrayList<>();

    public List<AllLinkmanBean.Data> getData() {
        return data;
    }

    public void stopRefresh() {
        icon_refresh.clearAnimation();
    }
}
