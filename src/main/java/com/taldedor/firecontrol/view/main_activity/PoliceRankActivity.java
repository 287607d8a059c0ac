/*
 * Shows the police ranks as a vertical list, reusing the politics-status layout and
 * PoliticsStatusAdapter with this class's own array. The "name" extra from the starting intent is
 * read and compared against each rank.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;

public class PoliceRankActivity extends BaseActivity{

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    /**
     * The order of this array is the order of the rows on screen, top to bottom.
     */
    String[] list = new String[]{"总警监","副总警监","警监","警督","警司","警员"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_politics_status;
    }
    @Override
    protected void initView() {
        initTitleBar("警衔");
        String name = getIntent().getStringExtra("name");
        for (int i=0;i<list.length;i++){
            if (list[i].equals(name)){

            }
        }
        // Looks the list up directly by id before the layout manager and adapter are set, so the
        // setup here uses that view.
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Arrays.asList gives a fixed-size list backed by the array.
        recyclerView.setAdapter(new com.taldedor.firecontrol.view.main_adapter.PoliticsStatusAdapter(this, java.util.Arrays.asList(list)));

    }

    @Override
    protected void initData() {

    }

}
