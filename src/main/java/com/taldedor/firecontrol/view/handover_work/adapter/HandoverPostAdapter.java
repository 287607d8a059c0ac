/*
 * Shows one handover post per row: the assigned name or names, the time part of the planned start
 * and end, a status text coloured by State, and a patrol marker when IsPatrol is nonzero.
 */
package com.taldedor.firecontrol.view.handover_work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPostChildBean;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPostEnum;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 交岗item
 */
public class HandoverPostAdapter extends EasyRVAdapter<HandoverPostChildBean> {

    private Context context;

    public HandoverPostAdapter(Context context, List list, int... layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    protected void onBindData(EasyRVHolder holder, final int position, final HandoverPostChildBean bean) {
        // Set first, then replaced with "EName,EName2" when a second name exists.
        holder.setText(R.id.name, bean.EName);
        if (bean != null && !TextUtils.isEmpty(bean.EName2)) {
            holder.setText(R.id.name, bean.EName + "," + bean.EName2);
        }
        if (!TextUtils.isEmpty(bean.PlanStartTime)) {
            // Keeps the text after the first space, so "<day> 08:30:00" gives "08:30:00"; a value
            // with no space throws ArrayIndexOutOfBoundsException.
            holder.setText(R.id.time, bean.PlanStartTime.split(" ")[1]);
        }
        if (!TextUtils.isEmpty(bean.PlanEndTime)) {
            holder.setText(R.id.time_end, bean.PlanEndTime.split(" ")[1]);
        }

        try {
            // Any exception from the status lookup leaves "暂无" as the status text.
            holder.setText(R.id.tv_status, HandoverPostEnum.getHandoverPostStrByType(bean.State));
        } catch (Exception e) {
            holder.setText(R.id.tv_status, "暂无");
        }
        // State 0 is grey, 1 is blue, and every other value is red, including values the lookup
        // could not name.
        if (bean.State == 0) {
            holder.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.dark_grey));
        } else if (bean.State == 1) {
            holder.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.blue));
        } else {
            holder.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.red));
        }
        if (bean.IsPatrol == 0) {
            holder.setVisible(R.id.tv_need_xungang, View.INVISIBLE);
        } else {
            holder.setVisible(R.id.tv_need_xungang, View.VISIBLE);
        }
    }
}
