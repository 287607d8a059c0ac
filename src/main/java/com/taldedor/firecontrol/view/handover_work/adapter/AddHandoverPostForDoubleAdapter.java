/*
 * Binds rows the same way as AddHandoverPostAdapter, for posts that may carry two people: when a
 * first name exists, the name line joins PlanEName with ActualEName2. Start and end times are
 * shown as stored, the switch toggles IsPatrol on the bean in place, and taps on either time view
 * report the row position to listeners set through the setters. The listener interfaces nested
 * here are the types both adapters accept.
 */
package com.taldedor.firecontrol.view.handover_work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.handover_work.bean.AddHandoverPostBean;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 人员列表item
 */
public class AddHandoverPostForDoubleAdapter extends EasyRVAdapter<AddHandoverPostBean> {

    private List<AddHandoverPostBean> list;
    /**
     * Read when the start time is tapped, not at bind time, so it may be set before or after the
     * list is shown; while it is null, taps are ignored.
     */
    OnStartTimeClickListener mOnStartTimeClickListener;
    OnEndTimeClickListener mOnEndTimeClickListener;

    public AddHandoverPostForDoubleAdapter(Context context, List<AddHandoverPostBean> list, int... layoutId) {
        super(context, list, layoutId);
        this.list = list;
    }

    @Override
    protected void onBindData(EasyRVHolder holder, final int position, final AddHandoverPostBean item) {
        holder.setText(R.id.time, item.PlanStartTime);
        holder.setText(R.id.time_end, item.PlanEndTime);
        if (!TextUtils.isEmpty(item.PlanEName)) {
            // PlanEName decides the branch. ActualEName2 is appended when present, giving "first,second".
            holder.setText(R.id.name, TextUtils.isEmpty(item.ActualEName2)
                    ? item.PlanEName : item.PlanEName + "," + item.ActualEName2);
        } else {
            // Also used when only ActualEName2 has a value, so a second name on its own is never
            // displayed.
            holder.setText(R.id.name, "添加人员");
        }

        TextView time = holder.getView(R.id.time);
        TextView timeEnd = holder.getView(R.id.time_end);
        final Switch switch1 = holder.getView(R.id.switch1);
        // setChecked runs on each bind, so a recycled row's switch is reset; any nonzero IsPatrol
        // counts as on.
        switch1.setChecked(item.IsPatrol != 0);
        switch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.IsPatrol = item.IsPatrol == 0 ? 1 : 0;
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnStartTimeClickListener != null) {
                    mOnStartTimeClickListener.onStartTimeClick(position);
                }
            }
        });
        timeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEndTimeClickListener != null) {
                    mOnEndTimeClickListener.onEndTimeClick(position);
                }
            }
        });
    }


    public void setOnStartTimeClickListener(OnStartTimeClickListener onStartTimeClickListener) {
        mOnStartTimeClickListener = onStartTimeClickListener;
    }

    public void setOnEndTimeClickListener(OnEndTimeClickListener onEndTimeClickListener) {
        mOnEndTimeClickListener = onEndTimeClickListener;
    }

    /**
     * Also the parameter type of AddHandoverPostAdapter.setOnStartTimeClickListener, so one
     * implementation can be registered on either adapter.
     */
    public interface OnStartTimeClickListener {
        void onStartTimeClick(int position);
    }

    public interface OnEndTimeClickListener {
        void onEndTimeClick(int position);
    }

}
