/*
 * Shows thirteen fixed political-status options as a vertical list through PoliticsStatusAdapter.
 * It shares its layout with the police-rank screen. The "name" extra from the starting intent is
 * read and compared against each option.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;

public class PoliticsStatusActivity extends BaseActivity{

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    /**
     * The order of this array is the row order shown, and the adapter receives it as a fixed-size
     * list.
     */
    String[] list = new String[]{"中共党员","中共预备党员","共青团员","民革党员","民盟盟员","民建会员","民进会员","农工党党员","致公党党员","九三学社社员","台盟盟员","无党派人士","普通居民"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_politics_status;
    }
    @Override
    protected void initView() {
        initTitleBar("政治面貌");
        String name = getIntent().getStringExtra("name");
        for (int i=0;i<list.length;i++){
            if (list[i].equals(name)){

            }
        }
        // Finds the list by id directly, then gives it a vertical LinearLayoutManager and the
        // adapter.
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(new com.taldedor.firecontrol.view.main_adapter.PoliticsStatusAdapter(this, java.util.Arrays.asList(list)));

    }

    @Override
    protected void initData() {

    }

}
