/*
 * Binds each AddHandoverPostBean to a row that shows its planned start and end times and the
 * planned person's name, or "添加人员" when no name is set. The row's switch reflects IsPatrol and
 * flips that field on the item itself, so the caller's list holds the edited flag with no separate
 * save step. Taps on either time view pass the row position to listeners typed by
 * AddHandoverPostForDoubleAdapter's interfaces, so one listener object can serve both adapters;
 * with no listener set, taps do nothing.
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
public class AddHandoverPostAdapter extends EasyRVAdapter<AddHandoverPostBean> {

    private List<AddHandoverPostBean> list;
    /**
     * Null until setOnStartTimeClickListener is called. The bound click handlers read this field
     * when tapped, not when bound, so setting it after the list is shown still takes effect.
     */
    AddHandoverPostForDoubleAdapter.OnStartTimeClickListener mOnStartTimeClickListener;
    AddHandoverPostForDoubleAdapter.OnEndTimeClickListener mOnEndTimeClickListener;

    public AddHandoverPostAdapter(Context context, List<AddHandoverPostBean> list, int... layoutId) {
        super(context, list, layoutId);
        this.list = list;
    }

    @Override
    protected void onBindData(EasyRVHolder holder, final int position, final AddHandoverPostBean item) {
        // Times are shown exactly as stored, with no date part cut off.
        holder.setText(R.id.time, item.PlanStartTime);
        holder.setText(R.id.time_end, item.PlanEndTime);
        if (!TextUtils.isEmpty(item.PlanEName)) {
            holder.setText(R.id.name, item.PlanEName);
        } else {
            holder.setText(R.id.name, "添加人员");
        }
        TextView time = holder.getView(R.id.time);
        TextView timeEnd = holder.getView(R.id.time_end);
        final Switch switch1 = holder.getView(R.id.switch1);
        // Any nonzero IsPatrol shows as on, and a tap then sets it to 0, so a stored 2 becomes 0
        // after one tap.
        switch1.setChecked(item.IsPatrol != 0);
        // This is a click listener, not a checked-change listener, so setChecked during binding
        // never alters the model; each tap flips both the switch and IsPatrol once, which keeps
        // them in step.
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


    public void setOnStartTimeClickListener(AddHandoverPostForDoubleAdapter.OnStartTimeClickListener onStartTimeClickListener) {
        mOnStartTimeClickListener = onStartTimeClickListener;
    }

    public void setOnEndTimeClickListener(AddHandoverPostForDoubleAdapter.OnEndTimeClickListener onEndTimeClickListener) {
        mOnEndTimeClickListener = onEndTimeClickListener;
    }

    public interface OnStartTimeClickListener {
        void onStartTimeClick(int position);
    }

    public interface OnEndTimeClickListener {
        void onEndTimeClick(int position);
    }
}
