/*
 * Shows one row per status in a RecyclerView through EasyRVAdapter, writing the status name
 * followed by its head count in brackets. The adapter keeps its own reference to the list it was
 * given, so callers can read or change the shown data through getList.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.PeopelStatisticsBean;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 人员统计适配器
 */
public class PeopelStatisticsAdapter extends EasyRVAdapter<PeopelStatisticsBean> {

    private List<PeopelStatisticsBean> list;

    public List<PeopelStatisticsBean> getList() {
        return list;
    }

    public PeopelStatisticsAdapter(Context context, List<PeopelStatisticsBean> data, int... layoutResIds) {
        super(context, data, layoutResIds);
        // Keeps the same list object handed to the base adapter, so getList returns the adapter's
        // live data.
        this.list = data;
    }

    @Override
    protected void onBindData(EasyRVHolder easyRVHolder, int position, PeopelStatisticsBean item) {
        // Example: statusName "A" with statusCount 3 shows as "A(3人)".
        easyRVHolder.setText(R.id.tv_satate, item.statusName + "(" + item.statusCount + "人)");
    }
}
