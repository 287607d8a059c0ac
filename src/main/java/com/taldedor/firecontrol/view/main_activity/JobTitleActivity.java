/*
 * Lists three fixed job-title strings in a vertical RecyclerView through PoliticsStatusAdapter. It
 * reuses the activity_nation layout and loads nothing in initData.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.main_adapter.PoliticsStatusAdapter;

public class JobTitleActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    private PoliticsStatusAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_nation;
    }

    @Override
    protected void initView() {
        initTitleBar("部职别职务");
        String stringExtra = getIntent().getStringExtra("name");
        String[] znList = new String[]{"职务一", "职务二", "职务三"};
        for (int i= 0;i<znList.length;i++){
            znList[i].equals(stringExtra);
        }
        // Reassigns the ButterKnife-bound field with a direct lookup of the same rv_list id, so
        // the list works whichever binding runs.
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Arrays.asList returns a fixed-size list backed by znList, so the adapter's list cannot
        // grow or shrink.
        recyclerView.setAdapter(adapter = new PoliticsStatusAdapter(this, java.util.Arrays.asList(znList)));
    }



    @Override
    protected void initData() {

    }
}
