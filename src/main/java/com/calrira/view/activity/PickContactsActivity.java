/*
 * Shows the people and sub-departments of one department, loaded over HTTP, and returns either one
 * picked person or a list of picked people to the calling activity. The department id starts at
 * "0". Tapping a sub-department pushes the current id and name onto deptBeans and reloads. The
 * hardware back key reloads the last pushed department, or saves and finishes when none is left.
 * Each successful reload replaces linkmen and dept_datas, marks people already held in
 * selectBeans, and updates the select-all checkbox. Callers launch it with a start method and read
 * the "linkman" or "selectBeans" extra in onActivityResult.
 */
package com.calrira.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrira.R;
import com.calrira.adapter.PickContantsAdapter;
import com.calrira.adapter.PickDeptAdapter;
import com.calrira.base.BaseLibActivity;
import com.calrira.base.BaseLibApp;
import com.calrira.bean.DeptBean;
import com.calrira.bean.PickLinkmanBean;
import com.calrira.bean.SelectBean;
import com.calrira.helper.UserHelper;
import com.calrira.http.Http;
import com.calrira.http.HttpService;
import com.calrira.util.T;
import com.calrira.view.ListViewForScrollView;
import com.calrira.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickContactsActivity extends BaseLibActivity {

    ListViewForScrollView lv_contacts;
    ListViewForScrollView lv_dept;

    private PickContantsAdapter pickContantsAdapter;
    private PickDeptAdapter pickDeptAdapter;
    /**
     * Picking mode from the "type" extra, default 0: 0 means a single pick, and any other value
     * lets taps toggle people in and out of selectBeans.
     */
    private int type;
    /**
     * The department currently shown, "0" on first load; it and deptname are copied into every
     * SelectBean built while it is shown, and reloads only mark selections whose deptid equals it.
     */
    private String deptid = "0";
    private String deptname = "";
    /**
     * Selection kept across department changes, seeded from befo_selectBeans and returned under
     * "selectBeans" when not in single mode.
     */
    private List<SelectBean> selectBeans = new ArrayList<>();
    private List<SelectBean> befo_selectBeans = new ArrayList<>();
    /**
     * Stack of parent departments: a department tap pushes onto it, and a successful back reload
     * pops from it.
     */
    private List<DeptBean> deptBeans = new ArrayList<>();
    private CheckBox all_contants_checkbox;
    private LinearLayout linearLayout;
    /**
     * Result in single mode; addContants also overwrites it in the other mode.
     */
    private SelectBean selectBean;
    private List<PickLinkmanBean.Dept_data> dept_datas;
    private List<PickLinkmanBean.Linkman_data> linkmen;

    private boolean titleBarTextColorIsWhite = false;
    private boolean tag;
    private boolean isAllCheck;
    /**
     * Only the latest request is held, because each getPeopleList call overwrites it, so onDestroy
     * unsubscribes just that one.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_contacts;
    }

    /**
     *
     * @param activity
     * @param requestCode
     * @param type  单选还是多选：0单选、1多选
     * @param befo_selectBeans 已经被选中的人员
     */
    public static void start(Activity activity, int requestCode, int type, List<SelectBean> befo_selectBeans) {
        // The list is cast to Serializable before it goes into the intent, so the caller must pass
        // a serializable implementation such as ArrayList.
        Intent intent = new Intent(activity, PickContactsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("befo_selectBeans", (Serializable) befo_selectBeans);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     *
     * @param activity
     * @param requestCode
     * @param type  单选还是多选：0单选、1多选
     * @param befo_selectBeans 已经被选中的人员
     * @param titleBarTextColorIsWhite  标题栏文字颜色是否是白色
     */
    public static void start(Activity activity, int requestCode, int type, List<SelectBean> befo_selectBeans, boolean titleBarTextColorIsWhite) {
        Intent intent = new Intent(activity, PickContactsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("titleBarTextColorIsWhite", titleBarTextColorIsWhite);
        intent.putExtra("befo_selectBeans", (Serializable) befo_selectBeans);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        titleBarTextColorIsWhite = getIntent().getBooleanExtra("titleBarTextColorIsWhite", false);
        befo_selectBeans = (List<SelectBean>) getIntent().getSerializableExtra("befo_selectBeans");
        // Seeding lets earlier picks show as checked once their department loads, and they are
        // returned again on save unless removed.
        if(befo_selectBeans != null&& befo_selectBeans.size()>0){
            selectBeans.addAll(befo_selectBeans);
        }

        initTitleBar("选择人员", R.id.titlebar);
        // An empty selection only shows a toast. In single mode a person tap already saves, so
        // reaching save(0) here with no tapped person finishes without setting a result.
        TextView textView = (TextView) titlebar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                if (selectBeans.size() == 0) {
                    Toast.makeText(PickContactsActivity.this, "请选择人员", Toast.LENGTH_SHORT).show();
                } else {
                    save(type);
                }
            }
        });
        // Black by default, replaced by white below when the caller asked for a white title bar.
        textView.setTextColor(0xff000000);
        if(titleBarTextColorIsWhite){
            titlebar.setTitleColor(getResources().getColor(android.R.color.white));
            titlebar.setLeftImageResource(R.drawable.icon_back);
            textView.setTextColor(0xffffffff);
        }
        lv_contacts = findViewById(R.id.lv_contacts);
        lv_dept = findViewById(R.id.lv_dept);
        all_contants_checkbox = findViewById(R.id.all_contants_checkbox);
        linearLayout = findViewById(R.id.linearLayout);
    }

    /**
     * A result is set only when there is something to return. Otherwise the activity finishes with
     * no result set, so the caller gets RESULT_CANCELED.
     */
    public void save(int type) {
        if (type == 0) {
            if(selectBean == null){
                finish();
            }else{
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkman", selectBean);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
            }
        } else {
            if(selectBeans == null || selectBeans.size() == 0){
                finish();
            } else {
                setResult(RESULT_OK, new Intent().putExtra("selectBeans", (Serializable) selectBeans));
            }
        }
        // Runs after every branch, including those that already called finish.
        finish();
    }

    @Override
    protected void initData() {
        // Loads the root department; false means no entry is popped from the department stack.
        getPeopleList(false);
        // The select-all listener is attached here only outside single mode, but getPeopleList
        // attaches it again after every load that has people.
        if (type != 0) {
            setListener();
        }
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode builds a bean from the tapped person and the current department,
                // then returns it at once.
                if (type == 0) {
                    selectBean = new SelectBean();
                    selectBean.setDeptid(deptid);
                    selectBean.setDeptname(deptname);
                    selectBean.setId(linkmen.get(position).getId());
                    selectBean.setName(linkmen.get(position).getName());
                    selectBean.setUser_header(linkmen.get(position).getUser_header());
                    save(type);
                    return;
                }
                if (selectBeans == null)
                    selectBeans = new ArrayList<>();
                if (linkmen.get(position).isChecked()) {
                    linkmen.get(position).setChecked(false);
                    pickContantsAdapter.refresh(linkmen,type);
                    // removeContants drops every entry with this id, whatever its department, and
                    // unchecks select-all.
                    removeContants(position);
                } else {
                    // Adds the person, marks them, then counts marked people; for example, with 3
                    // people of whom 2 are marked, tapping the third gives count 3 == size, so
                    // select-all becomes checked.
                    addContants(position);
                    linkmen.get(position).setChecked(true);
                    // 判断是否全选
                    int count = 0;
                    for (int i = 0; i < linkmen.size(); i++) {
                        if (linkmen.get(i).isChecked())
                            count++;
                    }
                    if (count == linkmen.size())
                        all_contants_checkbox.setChecked(true);
                    else
                        all_contants_checkbox.setChecked(false);
                    pickContantsAdapter.refresh(linkmen,type);
                }

            }
        });
        lv_dept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pushes the department being left so back can return to it; for example, from "0"
                // tapping department "12" leaves the stack as [("0","")] with deptid "12".
                deptBeans.add(new DeptBean(deptid, deptname));
                deptid = dept_datas.get(position).getDept_Id();
                deptname = dept_datas.get(position).getDept_name();
                getPeopleList(false);
            }
        });
        // The title-bar back button finishes without saving, unlike the hardware back key.
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null)
            subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and returning true stops the default finish.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        // At the top department, back saves and returns the current selection.
        if (deptBeans.size() == 0)
            save(type);
        else {
            // Reads the top entry without removing it; onNext removes it only when the response
            // code is 0, so a failed request keeps the stack.
            deptid = deptBeans.get(deptBeans.size() - 1).deptid;
            deptname = deptBeans.get(deptBeans.size() - 1).deptname;
            getPeopleList(true);
        }
        return true;
    }

    private void setListener() {
        all_contants_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when this runs. Checking adds beans only for
                // people not yet marked, so no one is added twice.
                if (all_contants_checkbox.isChecked() && linkmen.size() != 0) {
                    for (int i = 0; i < linkmen.size(); i++) {
                        if(!linkmen.get(i).isChecked()){
                            linkmen.get(i).setChecked(true);
                            SelectBean bean = new SelectBean();
                            bean.setDeptid(deptid);
                            bean.setDeptname(deptname);
                            bean.setId(linkmen.get(i).getId());
                            bean.setName(linkmen.get(i).getName());
                            bean.setUser_header(linkmen.get(i).getUser_header());
                            selectBeans.add(bean);
                        }
                    }
                    pickContantsAdapter.refresh(linkmen,type);
                } else if (all_contants_checkbox.isChecked() == false && linkmen.size() != 0) {
                    for (int i = 0; i < linkmen.size(); i++) {
                        linkmen.get(i).setChecked(false);
                        for (int j = 0; j < selectBeans.size(); j++) {
                            if(linkmen.get(i).getId().equals(selectBeans.get(j).getId())&&selectBeans.get(j).getDeptid().equals(deptid)){
                                selectBeans.remove(selectBeans.get(j));
                            }
                        }
                    }
                    pickContantsAdapter.refresh(linkmen,type);
                }
            }
        });
    }

    /**
     * Matches on id alone, unlike the select-all removal, which also compares the department.
     */
    public void removeContants(int position) {
        PickLinkmanBean.Linkman_data linkman_data = linkmen.get(position);
        for (int i = 0; i < selectBeans.size(); i++) {
            if (linkman_data.getId().equals(selectBeans.get(i).getId()))
                selectBeans.remove(i);
        }
        all_contants_checkbox.setChecked(false);
    }

    /**
     * Appends with no duplicate check; the tap handler calls it only for a person not yet marked.
     */
    public void addContants(int position) {
        selectBean = new SelectBean();
        selectBean.setDeptid(deptid);
        selectBean.setDeptname(deptname);
        selectBean.setId(linkmen.get(position).getId());
        selectBean.setName(linkmen.get(position).getName());
        selectBean.setUser_header(linkmen.get(position).getUser_header());
        selectBeans.add(selectBean);
    }

    /**
     * tag is true only for back navigation, where a successful response pops the department stack.
     */
    public void getPeopleList(final boolean tag) {
        Log.e("tag", "deptid.." + deptid);
        // Requests the current deptid with the user's token and sid on an IO thread and handles
        // the response on the main thread.
        subscription = Http.getRetrofit().create(HttpService.class).getPickLinkman(UserHelper.getToken(this), UserHelper.getSid(this), deptid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PickLinkmanBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown; lists, views and the department stack stay as
                // they were.
                T.showShort(PickContactsActivity.this, getResources().getString(R.string.error_msg));
            }

            @Override
            public void onNext(PickLinkmanBean pickLinkmanBean) {
                // Code 0 means success; any other code shows the generic error message.
                if (pickLinkmanBean.getCode() == 0) {
                    if (deptBeans.size() > 0 && tag)
                        deptBeans.remove(deptBeans.size() - 1);
                    // Resets select-all before it is worked out again for the new list.
                    all_contants_checkbox.setChecked(false);
                    PickLinkmanBean.Data data = pickLinkmanBean.getData();
                    // When both lists are null, the previous lists and views stay on screen.
                    if (data.getDept_data() == null && data.getLinkman_data() == null)
                        Toast.makeText(PickContactsActivity.this, "暂无人员", Toast.LENGTH_LONG).show();
                    else {
                        // 一次包含多个人员时，切换部门后指定人员选中状态
                        dept_datas = new ArrayList<PickLinkmanBean.Dept_data>();
                        linkmen = new ArrayList<PickLinkmanBean.Linkman_data>();
                        dept_datas = data.getDept_data();
                        linkmen = data.getLinkman_data();
                        // A person is marked when some selection has the same id and a deptid
                        // equal to the current one; for example, a pick of id "7" in department
                        // "12" marks person "7" when "12" loads, but not when "5" loads.
                        if(selectBeans!=null && selectBeans.size()!=0 && linkmen !=null && linkmen.size() != 0){
                            for (int i = 0; i < selectBeans.size(); i++) {
                                for (int j = 0; j < linkmen.size(); j++) {
                                    if(selectBeans.get(i).getId().equals(linkmen.get(j).getId()) && selectBeans.get(i).getDeptid().equals(deptid)){
                                        linkmen.get(j).setChecked(true);
                                    }
                                }
                            }
                            int count = 0;
                            for (int i = 0; i < linkmen.size(); i++) {
                                if (linkmen.get(i).isChecked())
                                    count++;
                            }
                            // Select-all is checked only when every visible person is marked.
                            if (count == linkmen.size())
                                all_contants_checkbox.setChecked(true);
                            else
                                all_contants_checkbox.setChecked(false);
                        }
                        // With no people, the select-all row and the people list are hidden.
                        if (linkmen == null) {
                            linearLayout.setVisibility(View.GONE);
                            lv_contacts.setVisibility(View.GONE);
                        } else {
                            // The select-all row appears only outside single mode.
                            if (type != 0)
                                linearLayout.setVisibility(View.VISIBLE);
                            lv_contacts.setVisibility(View.VISIBLE);
                            setListener();
                            // The adapter is created on the first load and refreshed with the new
                            // list after that.
                            if (pickContantsAdapter == null){
                                pickContantsAdapter = new PickContantsAdapter(PickContactsActivity.this, linkmen, type);
                                lv_contacts.setAdapter(pickContantsAdapter);
                            }else{
                                pickContantsAdapter.refresh(linkmen,type);
                            }
                        }
                        // The department list is hidden when the response has no sub-departments.
                        if (dept_datas == null)
                            lv_dept.setVisibility(View.GONE);
                        else {
                            lv_dept.setVisibility(View.VISIBLE);
                            if (pickDeptAdapter == null) {
                                pickDeptAdapter = new PickDeptAdapter(PickContactsActivity.this,dept_datas);
                                lv_dept.setAdapter(pickDeptAdapter);
                            }else{
                                pickDeptAdapter.refresh(dept_datas);
                            }
                        }
                    }
                } else {
                    T.showShort(BaseLibApp.context,
                            BaseLibApp.context.getResources().getString(R.string.error_msg));
                }
            }
        });
    }

}
