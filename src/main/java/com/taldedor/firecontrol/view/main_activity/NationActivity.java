/*
 * Shows the nation names from the nation string array as a vertical list under a title bar
 * labelled with the nation heading.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.main_adapter.PoliticsStatusAdapter;

public class NationActivity extends BaseActivity{

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    private PoliticsStatusAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nation;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTitleBar("民族");
        String name = getIntent().getStringExtra("name");
        String[] strings = getResources().getStringArray(R.array.nation);
        for (int i = 0; i < strings.length; i++){
            strings[i].equals(name);
        }
        // The list view is fetched again by id here, so the field is set here regardless of the
        // annotation binding.
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(NationActivity.this, LinearLayoutManager.VERTICAL, false));
        // The nation names reuse the politics-status adapter. Arrays.asList wraps the array
        // itself, so the list cannot grow or shrink.
        recyclerView.setAdapter(adapter = new PoliticsStatusAdapter(this, java.util.Arrays.asList(strings)));
    }
}
