/*
 * Lets the user pick contacts from a department tree that is loaded one level at a time from the
 * server. Type 0 picks a single contact and returns at once; any other type allows many, returned
 * on save or by pressing back at the root. getPeopleList fetches one department's subdepartments
 * and contacts. Tapping a department pushes the current level onto pickLinkmanBeans and adds that
 * department to a horizontal breadcrumb. Back and breadcrumb taps pop levels and show them again
 * from the stack without a new request. Every selection is a SelectBean in selectBeans, matched by
 * contact id plus department id, and check marks are restored from that list whenever a level or
 * the flat first-contacts list is loaded.
 */
package com.calrira.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrira.R;
import com.calrira.adapter.CrosswiseDeptAdapter;
import com.calrira.adapter.SelectContantsAdapter;
import com.calrira.adapter.SelectDeptAdapter;
import com.calrira.adapter.SelectFirstContantsAdapter;
import com.calrira.base.BaseLibApp;
import com.calrira.base.BasePadLibActivity;
import com.calrira.bean.PickFirstLinkmanBean;
import com.calrira.bean.PickLinkmanBean;
import com.calrira.bean.SelectBean;
import com.calrira.helper.UserHelperPad;
import com.calrira.http.HttpPad;
import com.calrira.http.HttpService;
import com.calrira.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Overrides getLayoutId, initView and initData of BasePadLibActivity. initData reads the pick mode
 * before setListener attaches any handler, and all handlers share the navigation and selection
 * fields below.
 */
public class SelectContactsActivity extends BasePadLibActivity {

    /**
     * Horizontal breadcrumb of the departments entered, backed by crosswise_dept_datas;
     * getPeopleList hides it when the root is loaded.
     */
    RecyclerView recyclerView;

    /**
     * Hidden together with rl_top in single-pick mode (type 0).
     */
    View view_title_division;

    RelativeLayout rl_top;

    TextView tv_back;

    ListView lv_dept;//部门

    GridView gv_contacts;//联系人

    /**
     * Header row above the contacts grid; getPeopleList shows it only in multi-pick mode and only
     * when the level has a contact list.
     */
    LinearLayout linearLayout;

    GridView gv_contacts_first;//最初联系人

    /**
     * Select-all box for the contacts of the current level. Its state is mirrored in the level's
     * allChecked flag, so it can be restored when the level is shown again from the stack.
     */
    CheckBox all_contants_checkbox;

    /**
     * Select-all box for the first-contacts grid. It is not stored anywhere and is recomputed from
     * the entries' check flags.
     */
    CheckBox all_contants_checkbox_first;

    LinearLayout linearLayout_first;

    TextView tv_save;

    /**
     * Closes the screen without setting a result.
     */
    Button btn_goods;



    /**
     * Root department id. Only initData uses it; getPeopleList has its own parameter of the same
     * name.
     */
    private String deptid = "0";
    private String deptname = "";

    /**
     * Pick mode read from the "type" extra: 0 picks one contact and returns immediately, any other
     * value allows many contacts to be checked.
     */
    private int type;
    /**
     * Departments and contacts of the level on screen, taken from pickLinkmanBean's data whenever
     * a level is fetched or restored.
     */
    private List<PickLinkmanBean.Dept_data> dept_datas;
    private List<PickLinkmanBean.Linkman_data> linkmen;
    /**
     * The result in multi-pick mode, starting with the contacts passed in. An entry is identified
     * by its id together with its deptid, so one person picked in two departments gives two
     * entries.
     */
    private List<SelectBean> selectBeans = new ArrayList<>();
    /**
     * Replaced in initData by the list passed to start and only read there.
     */
    private List<SelectBean> befo_selectBeans = new ArrayList<>();
    private SelectContantsAdapter selectContantsAdapter;
    private SelectDeptAdapter selectDeptAdapter;
    private SelectFirstContantsAdapter selectFirstContantsAdapter;
    /**
     * The last bean built by addContants, addContantsFirst or a single-pick tap; save returns it
     * in single-pick mode.
     */
    private SelectBean selectBean;
    private List<PickLinkmanBean.Dept_data> crosswise_dept_datas = new ArrayList<>();//横向滚动部门
    private CrosswiseDeptAdapter crosswiseDeptAdapter;

    /**
     * The level currently on screen. It goes onto pickLinkmanBeans only when a department in it is
     * tapped.
     */
    PickLinkmanBean  pickLinkmanBean;
    /**
     * Stack of parent levels, one per entered department, kept the same length as
     * crosswise_dept_datas. Its top is the level where the shown department was tapped, and the
     * checked department there gives new selections their deptid.
     */
    private List<PickLinkmanBean> pickLinkmanBeans = new ArrayList<>();
    /**
     * Starts at 0 and is set to -1 by the first successful getFirstPeopleList, so a level with no
     * contact list triggers that fetch only once.
     */
    private int tag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_contacts;
    }

    @Override
    protected void initView() {

        recyclerView = findViewById(R.id.id_recyclerview_horizontal);
        view_title_division = findViewById(R.id.view_title_division);
        rl_top = findViewById(R.id.rl_top);
        tv_back = findViewById(R.id.tv_back);
        lv_dept = findViewById(R.id.lv_dept);
        gv_contacts = findViewById(R.id.gv_contacts);
        linearLayout = findViewById(R.id.linearLayout);
        gv_contacts_first = findViewById(R.id.gv_contacts_first);
        all_contants_checkbox = findViewById(R.id.all_contants_checkbox);
        all_contants_checkbox_first = findViewById(R.id.all_contants_checkbox_first);
        linearLayout_first = findViewById(R.id.linearLayout_first);
        tv_save = findViewById(R.id.tv_save);
        btn_goods = findViewById(R.id.btn_goods);

        // Leaves without calling setResult, so the caller receives no data.
        btn_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Note the argument order: type becomes the request code of startActivityForResult, while
     * selectmore is what this screen reads as its "type" extra (0 for single pick). The
     * pre-selected list travels as a Serializable extra, so the list and its SelectBean items must
     * be serializable.
     */
    public static void start(Activity activity, int type, int selectmore, List<SelectBean> selectBeans) {
        Intent intent = new Intent(activity, SelectContactsActivity.class);
        intent.putExtra("type", selectmore);
        intent.putExtra("befo_selectBeans", (Serializable) selectBeans);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, which is single-pick mode.
        type = getIntent().getIntExtra("type", 0);
        // Null when start got no list; the check below then leaves selectBeans as the empty list
        // from its initialiser.
        befo_selectBeans = (List<SelectBean>) getIntent().getSerializableExtra("befo_selectBeans");
        if (befo_selectBeans != null && befo_selectBeans.size() > 0) {
            selectBeans.addAll(befo_selectBeans);
        }
        // Single-pick mode hides the first-contacts header, the title divider and the top bar.
        if (type == 0) {
            linearLayout_first.setVisibility(View.GONE);
            view_title_division.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
        }

        // Loads the root level, since deptid is still "0" here.
        getPeopleList(deptid);

        setListener();
    }


    private void setListener() {

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one selection; otherwise a toast asks the user to pick
                // people.
                if (selectBeans.size() == 0) {
                    Toast.makeText(SelectContactsActivity.this, "请选择人员", Toast.LENGTH_LONG).show();
                } else {
                    SelectContactsActivity.this.save(type);
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root there is nothing to pop, so back ends the screen through save,
                // without the emptiness check that tv_save makes.
                if (pickLinkmanBeans.size() == 0) {
                    //                设置选中的人员给上一界面
                    save(type);
                } else {
                    // Pops one level. The last breadcrumb entry and the stack top are removed
                    // together, and the stored level becomes current again with its contacts,
                    // departments and select-all state, without a new request.
                    crosswise_dept_datas.remove(crosswise_dept_datas.size() - 1);
                    crosswiseDeptAdapter.refresh(crosswise_dept_datas);

                    linkmen = pickLinkmanBeans.get(pickLinkmanBeans.size() - 1).getData().getLinkman_data();
                    dept_datas = pickLinkmanBeans.get(pickLinkmanBeans.size() - 1).getData().getDept_data();

                    // Restores the select-all box from the flag stored on the level when it was
                    // last changed.
                    if(pickLinkmanBeans.get(pickLinkmanBeans.size()-1).getData().isAllChecked()){
                        all_contants_checkbox.setChecked(true);
                    }else {
                        all_contants_checkbox.setChecked(false);
                    }
                    if (linkmen != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        gv_contacts.setVisibility(View.VISIBLE);
                        selectContantsAdapter.refresh(linkmen, type);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        gv_contacts.setVisibility(View.GONE);
                    }
                    if (dept_datas != null) {
                        lv_dept.setVisibility(View.VISIBLE);
                        selectDeptAdapter.refresh(dept_datas);
                    } else {
                        lv_dept.setVisibility(View.GONE);
                    }
                    // The restored level becomes current before it is taken off the stack, because
                    // it is no longer a parent of anything shown.
                    pickLinkmanBean = pickLinkmanBeans.get(pickLinkmanBeans.size() - 1);
                    pickLinkmanBeans.remove(pickLinkmanBeans.size() - 1);
                    // Once the stack is empty the root is on screen again, so the first-contacts
                    // grid and its select-all box return; the header row returns only in
                    // multi-pick mode.
                    if (pickLinkmanBeans.size() == 0) {
                        gv_contacts_first.setVisibility(View.VISIBLE);
                        all_contants_checkbox_first.setVisibility(View.VISIBLE);
                        if (type != 0) {
                            linearLayout_first.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });

        all_contants_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all adds a SelectBean only for contacts that are not yet checked, so
                // entries already in selectBeans are not added twice. Each new bean takes the
                // checked department of the stack top, which is the department now shown.
                if (all_contants_checkbox.isChecked() && linkmen.size() != 0) {
                    pickLinkmanBean.getData().setAllChecked(true);
                    for (int i = 0; i < linkmen.size(); i++) {
                        if (!linkmen.get(i).isChecked()) {
                            linkmen.get(i).setChecked(true);
                            SelectBean bean = new SelectBean();

                            List<PickLinkmanBean.Dept_data> dept_data = new ArrayList<>();
                            dept_data.addAll(pickLinkmanBeans.get(pickLinkmanBeans.size() - 1).getData().getDept_data());

                            for (int j = 0; j < dept_data.size(); j++) {
                                if (dept_data.get(j).isChecked()) {
                                    bean.setDeptid(dept_data.get(j).getDept_Id());
                                    bean.setDeptname(dept_data.get(j).getDept_name());
                                }
                            }

                            bean.setId(linkmen.get(i).getId());
                            bean.setName(linkmen.get(i).getName());
                            bean.setUser_header(linkmen.get(i).getUser_header());
                            selectBeans.add(bean);
                        }
                    }
                    selectContantsAdapter.refresh(linkmen, type);
                } else if (!all_contants_checkbox.isChecked() && linkmen.size() != 0) {
                    // Clearing removes from selectBeans each entry whose id belongs to one of this
                    // level's contacts and whose deptid is the checked department of the parent
                    // level. Selections of the same people made in other departments stay.
                    pickLinkmanBean.getData().setAllChecked(false);
                    for (int i = 0; i < linkmen.size(); i++) {
                        linkmen.get(i).setChecked(false);

                        for (int j = 0; j < selectBeans.size(); j++) {
                            List<PickLinkmanBean.Dept_data> dept_data = new ArrayList<>();
                            dept_data.addAll(pickLinkmanBeans.get(pickLinkmanBeans.size() - 1).getData().getDept_data());
                            for (int k = 0; k < dept_data.size(); k++) {
                                if (dept_data.get(k).isChecked() && linkmen.get(i).getId().equals(selectBeans.get(j).getId()) && selectBeans.get(j).getDeptid().equals(dept_data.get(k).getDept_Id())) {
                                    selectBeans.remove(selectBeans.get(j));
                                }
                            }
                        }
                    }
                    selectContantsAdapter.refresh(linkmen, type);
                }
            }

        });

        all_contants_checkbox_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-contacts list is flat, so each bean takes its department from the
                // entry itself rather than from the stack.
                if (all_contants_checkbox_first.isChecked() && linkman_data_first.size() != 0) {
                    for (int i = 0; i < linkman_data_first.size(); i++) {
                        if (!linkman_data_first.get(i).isChecked()) {
                            linkman_data_first.get(i).setChecked(true);
                            SelectBean bean = new SelectBean();
                            bean.setDeptid(linkman_data_first.get(i).getDeptid());
                            bean.setDeptname(linkman_data_first.get(i).getDeptname());
                            bean.setId(linkman_data_first.get(i).getId());
                            bean.setName(linkman_data_first.get(i).getName());
                            bean.setUser_header(linkman_data_first.get(i).getUser_header());
                            selectBeans.add(bean);
                        }
                    }
                } else if (!all_contants_checkbox_first.isChecked() && linkman_data_first.size() != 0) {
                    // Clearing removes entries that match both the id and the deptid of each first
                    // contact.
                    for (int i = 0; i < linkman_data_first.size(); i++) {
                        linkman_data_first.get(i).setChecked(false);
                        for (int j = 0; j < selectBeans.size(); j++) {
                            if (linkman_data_first.get(i).getId().equals(selectBeans.get(j).getId()) && selectBeans.get(j).getDeptid().equals(linkman_data_first.get(i).getDeptid())) {
                                selectBeans.remove(selectBeans.get(j));
                            }
                        }
                    }
                }
                // Refreshes the grid for both branches so the check marks follow the flags.
                selectFirstContantsAdapter.refresh(linkman_data_first, type);
            }

        });


        lv_dept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Entering any department hides the first-contacts section; only back at the root
                // brings it back.
                linearLayout_first.setVisibility(View.GONE);
                gv_contacts_first.setVisibility(View.GONE);
                all_contants_checkbox_first.setVisibility(View.GONE);

                // The tapped department, and only it, is marked checked in the current level before
                // that level is pushed. addContants, removeContants and the reload in getPeopleList
                // look for the checked department on the top of the stack to decide which deptid a
                // selection belongs to.
                for (PickLinkmanBean.Dept_data dept : pickLinkmanBean.getData().getDept_data()) dept.setChecked(false);
                pickLinkmanBean.getData().getDept_data().get(position).setChecked(true);
                // Pushes the current level before the fetch, because the response replaces
                // pickLinkmanBean.
                pickLinkmanBeans.add(pickLinkmanBean);

                // The response replaces pickLinkmanBean, dept_datas and linkmen with the child
                // level.
                getPeopleList(dept_datas.get(position).getDept_Id());

                recyclerView.setVisibility(View.VISIBLE);
                // The breadcrumb grows in step with the stack. Example: entering A from the root
                // and then B leaves the stack as [root, level A] and the breadcrumb as [A, B],
                // with level B on screen.
                crosswise_dept_datas.add(dept_datas.get(position));
                initRecycle(crosswise_dept_datas);
            }
        });

        gv_contacts_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                // Single-pick mode: one tap builds selectBean from the entry and returns at once
                // through save.
                if (type == 0) {
                    selectBean = new SelectBean();
                    selectBean.setDeptid(linkman_data_first.get(position).getDeptid());
                    selectBean.setDeptname(linkman_data_first.get(position).getDeptname());
                    selectBean.setId(linkman_data_first.get(position).getId());
                    selectBean.setName(linkman_data_first.get(position).getName());
                    selectBean.setUser_header(linkman_data_first.get(position).getUser_header());
                    save(type);
                } else {
                    if(selectBeans==null){
                        selectBeans = new ArrayList<>();
                    }

                    // A checked entry is unchecked and its selection removed; an unchecked entry
                    // is added and checked, and then the select-all box is synced.
                    if (linkman_data_first.get(position).isChecked()) {
                        linkman_data_first.get(position).setChecked(false);
                        selectFirstContantsAdapter.refresh(linkman_data_first, type);
                        removeContantsFirst(position);
                    } else {
                        addContantsFirst(position);
                        linkman_data_first.get(position).setChecked(true);
                        // This local counter shadows the field tag. Example: with 3 entries and 2
                        // already checked, the tap makes the count 3, which equals the size, so
                        // the select-all box is ticked.
                        int tag = 0;
                        for (int j = 0; j < linkman_data_first.size(); j++) {
                            if (linkman_data_first.get(j).isChecked()) {
                                tag++;
                            }
                        }

                        if (tag == linkman_data_first.size()) {
                            all_contants_checkbox_first.setChecked(true);
                        } else {
                            all_contants_checkbox_first.setChecked(false);
                        }
                        selectFirstContantsAdapter.refresh(linkman_data_first, type);
                    }
                }
            }
        });


        gv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In single-pick mode, the department recorded is the checked entry of the parent
                // level's department list.
                if (type == 0) {
                    // The bean's deptid comes from the parent level on the stack, so this tap
                    // depends on at least one department having been entered.
                    selectBean = new SelectBean();
                    List<PickLinkmanBean.Dept_data> dept_data = new ArrayList<>();
                    dept_data.addAll(pickLinkmanBeans.get(pickLinkmanBeans.size() - 1).getData().getDept_data());
                    for (int j = 0; j < dept_data.size(); j++) {
                        if (dept_data.get(j).isChecked()) {
                            selectBean.setDeptid(dept_data.get(j).getDept_Id());
                            selectBean.setDeptname(dept_data.get(j).getDept_name());
                        }
                    }

                    selectBean.setId(linkmen.get(position).getId());
                    selectBean.setName(linkmen.get(position).getName());
                    selectBean.setUser_header(linkmen.get(position).getUser_header());
                    save(type);
                } else {
                    if(selectBeans==null){
                        selectBeans = new ArrayList<>();
                    }
                    // The new check state is written back into the current level with
                    // setLinkman_data, so restoring the level from the stack later shows it.
                    if (linkmen.get(position).isChecked()) {
                        linkmen.get(position).setChecked(false);
                        selectContantsAdapter.refresh(linkmen, type);
                        pickLinkmanBean.getData().setLinkman_data(linkmen);
                        removeContants(position);
                    } else {
                        // addContants reads only the contact's id, name and header, so it can run
                        // before the check flag is set.
                        addContants(position);
                        linkmen.get(position).setChecked(true);
                        int tag = 0;
                        for (int j = 0; j < linkmen.size(); j++) {
                            if (linkmen.get(j).isChecked()) {
                                tag++;
                            }
                        }

                        pickLinkmanBean.getData().setLinkman_data(linkmen);
                        // When every contact is checked, both the box and the level's allChecked
                        // flag are set; otherwise both are cleared.
                        if (tag == linkmen.size()) {
                            all_contants_checkbox.setChecked(true);
                            pickLinkmanBean.getData().setAllChecked(true);
                        } else {
                            pickLinkmanBean.getData().setAllChecked(false);
                            all_contants_checkbox.setChecked(false);
                        }

                        selectContantsAdapter.refresh(linkmen, type);

                    }
                }
            }

        });
    }

    /**
     * Lays the breadcrumb out horizontally and creates its adapter on the first call only. A new
     * layout manager and a new click listener are set on every call.
     */
    private void initRecycle(List<PickLinkmanBean.Dept_data> crosswise_dept_datas) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        if (crosswiseDeptAdapter == null) {
            crosswiseDeptAdapter = new CrosswiseDeptAdapter(this, crosswise_dept_datas);
            recyclerView.setAdapter(crosswiseDeptAdapter);
        } else {
            crosswiseDeptAdapter.refresh(crosswise_dept_datas);
        }
        crosswiseDeptAdapter.setOnItemClickListener(new CrosswiseDeptAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the last entry does nothing, since that department is already on screen.
                // For an earlier entry at position p, the level stored at p + 1 is that
                // department's content, so it becomes current and everything after p is cut from
                // both the breadcrumb and the stack. Example: breadcrumb [A, B, C], stack [root,
                // A, B] and C on screen; tapping A (p = 0) shows level A and leaves breadcrumb [A]
                // and stack [root].
                if (position != crosswise_dept_datas.size() - 1) {
                    pickLinkmanBean = pickLinkmanBeans.get(position + 1);
                    linkmen = pickLinkmanBeans.get(position + 1).getData().getLinkman_data();
                    dept_datas = pickLinkmanBeans.get(position + 1).getData().getDept_data();

                    if(pickLinkmanBeans.get(position + 1).getData().isAllChecked()){
                        all_contants_checkbox.setChecked(true);
                    }else {
                        all_contants_checkbox.setChecked(false);
                    }
                    if (linkmen != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        gv_contacts.setVisibility(View.VISIBLE);
                        selectContantsAdapter.refresh(linkmen, type);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        gv_contacts.setVisibility(View.GONE);
                    }
                    if (dept_datas != null) {
                        lv_dept.setVisibility(View.VISIBLE);
                        selectDeptAdapter.refresh(dept_datas);
                    } else {
                        lv_dept.setVisibility(View.GONE);
                    }
                    // The entries after p are collected first and removed in one call, so the list
                    // is not changed while the loop indexes into it.
                    List<PickLinkmanBean.Dept_data> dept_dataList = new ArrayList<>();
                    for (int i = position + 1; i < crosswise_dept_datas.size(); i++) {
                        dept_dataList.add(crosswise_dept_datas.get(i));
                    }

                    crosswise_dept_datas.removeAll(dept_dataList);

                    if (crosswiseDeptAdapter == null) {
                        crosswiseDeptAdapter = new CrosswiseDeptAdapter(SelectContactsActivity.this, crosswise_dept_datas);
                        recyclerView.setAdapter(crosswiseDeptAdapter);
                    } else {
                        crosswiseDeptAdapter.refresh(crosswise_dept_datas);
                    }

                    // The stack is cut the same way, leaving p + 1 parent levels to match the p +
                    // 1 breadcrumb entries.
                    List<PickLinkmanBean> pickLinkmanBeanList = new ArrayList<>();
                    for (int i = position + 1; i < pickLinkmanBeans.size(); i++) {
                        pickLinkmanBeanList.add(pickLinkmanBeans.get(i));
                    }

                    pickLinkmanBeans.removeAll(pickLinkmanBeanList);
                }
            }
        });
    }

//    设置选中的人员给上一界面
    public void save(int type) {

        // In single-pick mode a null selectBean means nothing was picked, so the screen closes
        // with no result.
        if (type == 0) {
            if(selectBean==null){
                finish();
            }else {
                // The single pick is returned under the key "linkman".
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkman", selectBean);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
            }
        } else {
            // Multi-pick returns the whole list under "selectBeans"; it can be empty when reached
            // by back at the root.
            setResult(RESULT_OK, new Intent().putExtra("selectBeans", (Serializable) selectBeans));
        }
        finish();
    }

    /**
     * Removes from selectBeans the entries for the contact at position whose deptid is a checked
     * department on the stack top, so a contact is removed only within the department where it was
     * picked. It also clears the level's select-all state, since at least one contact is now
     * unchecked.
     */
    public void removeContants(int position) {
        List<PickLinkmanBean.Dept_data> dept_data = new ArrayList<>();
        dept_data.addAll(pickLinkmanBeans.get(pickLinkmanBeans.size() - 1).getData().getDept_data());

        for (int j = 0; j < dept_data.size(); j++) {
            if (dept_data.get(j).isChecked()) {
                PickLinkmanBean.Linkman_data linkmanData = linkmen.get(position);
                for (int k = 0; k < selectBeans.size(); k++) {
                    if (linkmanData.getId().equals(selectBeans.get(k).getId()) && dept_data.get(j).getDept_Id().equals(selectBeans.get(k).getDeptid())) {
                        selectBeans.remove(k);
                    }
                }

            }
        }
        pickLinkmanBean.getData().setAllChecked(false);
        all_contants_checkbox.setChecked(false);
    }

    /**
     * Matches on the entry's own deptid, because first contacts are not tied to the department
     * stack.
     */
    public void removeContantsFirst(int position) {
        for (int j = 0; j < selectBeans.size(); j++) {
            if (linkman_data_first.get(position).getId().equals(selectBeans.get(j).getId()) && linkman_data_first.get(position).getDeptid().equals(selectBeans.get(j).getDeptid())) {
                selectBeans.remove(j);
            }
        }

        all_contants_checkbox_first.setChecked(false);
    }



    /**
     * Appends without looking for an existing entry, so callers call it only for a contact whose
     * flag is unchecked. If no department on the stack top is checked, deptid and deptname are
     * left unset.
     */
    public void addContants(int position) {
        selectBean = new SelectBean();

        List<PickLinkmanBean.Dept_data> dept_data = new ArrayList<>();
        dept_data.addAll(pickLinkmanBeans.get(pickLinkmanBeans.size() - 1).getData().getDept_data());
        for (int i = 0; i < dept_data.size(); i++) {
            if (dept_data.get(i).isChecked()) {
                selectBean.setDeptid(dept_data.get(i).getDept_Id());
                selectBean.setDeptname(dept_data.get(i).getDept_name());
            }
        }

        selectBean.setId(linkmen.get(position).getId());
        selectBean.setName(linkmen.get(position).getName());
        selectBean.setUser_header(linkmen.get(position).getUser_header());
        selectBeans.add(selectBean);
    }

    /**
     * Builds the bean entirely from the first-contact entry, including its department.
     */
    public void addContantsFirst(int position) {
        selectBean = new SelectBean();
        selectBean.setDeptid(linkman_data_first.get(position).getDeptid());
        selectBean.setDeptname(linkman_data_first.get(position).getDeptname());
        selectBean.setId(linkman_data_first.get(position).getId());
        selectBean.setName(linkman_data_first.get(position).getName());
        selectBean.setUser_header(linkman_data_first.get(position).getUser_header());
        selectBeans.add(selectBean);
    }

    /**
     * Flat list of first contacts, each carrying its own deptid and deptname; each successful load
     * replaces it with a new list.
     */
    List<PickFirstLinkmanBean.Linkman_data> linkman_data_first = new ArrayList<>();

    /**
     * Fetches the first-contacts list with the stored token and sid, running on an io thread and
     * delivering results on the main thread. On code 0 it sets tag to -1, copies the data, checks
     * every entry that matches a selection by id and deptid, syncs the select-all box and shows
     * the grid. Any other code shows an error toast, and the progress dialog is dismissed on
     * completion or error.
     */
    public void getFirstPeopleList(){
        showDownloadProgressDialog();
        HttpService service = HttpPad.getRetrofit().create(HttpService.class);
        service.getPickFirstLinkman(UserHelperPad.getToken(this),UserHelperPad.getSid(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PickFirstLinkmanBean>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        Toast.makeText(SelectContactsActivity.this, SelectContactsActivity.this.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onNext(PickFirstLinkmanBean pickFirstLinkmanBean) {

                        if (pickFirstLinkmanBean.getCode() == 0) {
                            tag = -1;
                            List<PickFirstLinkmanBean.Linkman_data> linkman_data = pickFirstLinkmanBean.getData();

                            linkman_data_first = new ArrayList<>();
                            linkman_data_first.addAll(linkman_data);


                            // Restores check marks for contacts that were selected earlier,
                            // including those passed in through start.
                            if(selectBeans!=null&&selectBeans.size()!=0){
                                if(linkman_data_first!=null&&linkman_data_first.size()!=0){
                                    for (int i = 0; i < selectBeans.size(); i++) {
                                        for (int j = 0; j < linkman_data_first.size(); j++) {
                                            if (selectBeans.get(i).getId().equals(linkman_data_first.get(j).getId())&&selectBeans.get(i).getDeptid().equals(linkman_data_first.get(j).getDeptid())) {
                                                linkman_data_first.get(j).setChecked(true);
                                            }
                                        }
                                    }
                                    int tag = 0;
                                    for (int j = 0; j < linkman_data_first.size(); j++) {
                                        if (linkman_data_first.get(j).isChecked()) {
                                            tag++;
                                        }
                                    }
                                    // Example: 4 entries that all match a selection give a count
                                    // of 4, so the box is ticked; 3 of 4 leave it clear.
                                    if (tag == linkman_data_first.size()) {
                                        all_contants_checkbox_first.setChecked(true);
                                    } else {
                                        all_contants_checkbox_first.setChecked(false);
                                    }

                                }
                            }


                            if (linkman_data_first == null) {
                                linearLayout_first.setVisibility(View.GONE);
                                gv_contacts_first.setVisibility(View.GONE);
                            } else {
                                // The header row appears only in multi-pick mode. The adapter is
                                // created on the first load and refreshed after that.
                                gv_contacts_first.setVisibility(View.VISIBLE);
                                if(type!=0){
                                    linearLayout_first.setVisibility(View.VISIBLE);
                                }

                                if (selectFirstContantsAdapter == null) {
                                    selectFirstContantsAdapter = new SelectFirstContantsAdapter(SelectContactsActivity.this, linkman_data_first, type);
                                    gv_contacts_first.setAdapter(selectFirstContantsAdapter);
                                } else {
                                    selectFirstContantsAdapter.refresh(linkman_data_first, type);
                                }
                            }




                        } else {
                            T.showShort(BaseLibApp.context, BaseLibApp.context.getResources().getString(R.string.error_msg));
                        }

                    }
                });
    }

    /**
     * Fetches one department's contacts and subdepartments. The deptid parameter shadows the
     * field, so the field stays "0". On code 0 the response becomes the current level
     * (pickLinkmanBean, dept_datas, linkmen) and check marks are restored from selectBeans.
     * Because the callback replaces the current level, a caller that still needs the old level
     * must push it onto pickLinkmanBeans first, as the department tap does.
     */
    public void getPeopleList(String deptid){
        showDownloadProgressDialog();
        final HttpService service = HttpPad.getRetrofit().create(HttpService.class);
        service.getPickLinkman(UserHelperPad.getToken(this),UserHelperPad.getSid(this),deptid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PickLinkmanBean>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();


                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SelectContactsActivity.this, SelectContactsActivity.this.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        dismissProgressDialog();
                    }
                    @Override
                    public void onNext(final PickLinkmanBean pickLinkmanBean) {
                        if (pickLinkmanBean.getCode() == 0) {
                            // The fetched level becomes the one on screen; it is not pushed onto
                            // the stack here.
                            SelectContactsActivity.this.pickLinkmanBean = pickLinkmanBean;
                            PickLinkmanBean.Data data = pickLinkmanBean.getData();
                            dept_datas = new ArrayList<>();
                            linkmen = new ArrayList<>();

                            dept_datas = data.getDept_data();
                            linkmen = data.getLinkman_data();

                            // A contact is marked checked only when a selection has its id and the
                            // deptid of the department checked on the stack top, which is the
                            // department just entered.
                            if(selectBeans!=null&&selectBeans.size()!=0){
                                if(linkmen!=null&&linkmen.size()!=0){
                                    for (int i = 0; i < selectBeans.size(); i++) {
                                        for (int j = 0; j < linkmen.size(); j++) {
                                            List<PickLinkmanBean.Dept_data> dept_data = new ArrayList<>();
                                            dept_data.addAll(pickLinkmanBeans.get(pickLinkmanBeans.size()-1).getData().getDept_data());
                                            for (int k = 0; k < dept_data.size(); k++) {
                                                if (dept_data.get(k).isChecked() && selectBeans.get(i).getId().equals(linkmen.get(j).getId())&&selectBeans.get(i).getDeptid().equals(dept_data.get(k).getDept_Id())) {
                                                    linkmen.get(j).setChecked(true);
                                                }
                                            }
                                        }
                                    }
                                    // This local counter shadows the field tag; the select-all box
                                    // is ticked only when every contact of the level is checked.
                                    int tag = 0;
                                    for (int j = 0; j < linkmen.size(); j++) {
                                        if (linkmen.get(j).isChecked()) {
                                            tag++;
                                        }
                                    }
                                    if (tag == linkmen.size()) {
                                        all_contants_checkbox.setChecked(true);
                                    } else {
                                        all_contants_checkbox.setChecked(false);
                                    }
                                }
                            }

                            // A level without a contact list hides the grid. The first time this
                            // happens, while the field tag is still 0, the first-contacts list is
                            // fetched.
                            if (linkmen == null) {
                                linearLayout.setVisibility(View.GONE);
                                gv_contacts.setVisibility(View.GONE);
                                if (tag == 0) {
                                    getFirstPeopleList();
                                }

                            } else {
                                gv_contacts.setVisibility(View.VISIBLE);
                                if(type!=0){
                                    linearLayout.setVisibility(View.VISIBLE);
                                }

                                if(selectContantsAdapter==null){
                                    selectContantsAdapter = new SelectContantsAdapter(SelectContactsActivity.this, linkmen, type);
                                    gv_contacts.setAdapter(selectContantsAdapter);
                                }else {
                                    selectContantsAdapter.refresh(linkmen, type);
                                }
                            }
                            // Uses the requested id: the root "0" hides the breadcrumb, and any
                            // other id shows it.
                            if (deptid.equals("0")) {
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                            }


                            // A level without subdepartments hides the department list; otherwise
                            // its adapter is created once and then refreshed.
                            if (dept_datas != null) {
                                lv_dept.setVisibility(View.VISIBLE);
                                if(selectDeptAdapter==null){
                                    selectDeptAdapter = new SelectDeptAdapter(SelectContactsActivity.this, dept_datas);
                                    lv_dept.setAdapter(selectDeptAdapter);
                                }else {
                                    selectDeptAdapter.refresh(dept_datas);
                                }
                            } else {
                                lv_dept.setVisibility(View.GONE);
                            }

                        } else {
                            // A non-zero response code leaves the current level unchanged and only
                            // shows the error message.
                            T.showShort(BaseLibApp.context, BaseLibApp.context.getResources().getString(R.string.error_msg));
                        }
                    }
                });
    }

}
