/*
 * Shows one string list, chosen by the "type" extra, in a vertical RecyclerView. initView compares
 * type with four MyInfoActivity constants to pick both the intent extra to read and the title. It
 * then builds the adapter, and initData attaches it afterwards.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.main_adapter.PoliticsStatusAdapter;

import java.util.ArrayList;

public class DepartmentActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    private String type;
    private ArrayList<String> list;
    private PoliticsStatusAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nation;
    }

    @Override
    protected void initView() {
        // The extra must be present, or equals is called on null and throws. A value matching none
        // of the four branches leaves list null, and the adapter is built with null.
        type = getIntent().getStringExtra("type");
        if (type.equals(MyInfoActivity.DUTY_TYPE)) {
            list = getIntent().getStringArrayListExtra("duty");
            initTitleBar("职务");
        } else if (type.equals(MyInfoActivity.POSITIONAL_TITLE_TYPE)) {
            list = getIntent().getStringArrayListExtra("positional_title");
            initTitleBar("职称");
        } else if (type.equals(MyInfoActivity.POST_TYPE)) {
            list = getIntent().getStringArrayListExtra("post");
            initTitleBar("岗位");
        } else if (type.equals(MyInfoActivity.DEPT_TYPE)) {
            initTitleBar("部门");
            list = getIntent().getStringArrayListExtra("dept");
        }
        // Assigns by id the same view that the @BindView annotation targets, so later lines can
        // use recyclerView directly.
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PoliticsStatusAdapter(this, list);
    }

    @Override
    protected void initData() {
        recyclerView.setAdapter(adapter);
    }
}
