/*
 * Lists type entries, each showing its title and its num value, and reports taps by position
 * through an optional OnMyItemClickListener. Entries without a usable title are drawn blank and
 * ignore taps.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageUnit1TypeBean;

import java.util.List;

public class SelectTypeAdapter1 extends RecyclerView.Adapter<SelectTypeAdapter1.MyHolder> {
    private List<CarManageUnit1TypeBean> dataBeanList;
    private Context mContext;

    public SelectTypeAdapter1(Context context, List<CarManageUnit1TypeBean> dataBeanList) {
        this.mContext = context;
        this.dataBeanList = dataBeanList;
    }

    private OnMyItemClickListener mOnMyItemClickListener;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_type1_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The list must be non-null here; getItemCount returns 0 for null, so binding only happens
        // with a list.
        CarManageUnit1TypeBean bean = dataBeanList.get(position);
        // A null bean or an empty title gets empty text and no click listener.
        if (bean != null && !TextUtils.isEmpty(bean.title)) {
            holder.tvName.setText(bean.title);
            // Unlike SelectTypeAdapter2, num is shown in its own view rather than appended to the
            // title.
            holder.tvNum.setText(bean.num);
            // The listener keeps the bind-time position, so it reports that index even if the list
            // later changes without a rebind.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMyItemClickListener != null) {
                        mOnMyItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // Clearing both texts and the listener stops a recycled holder from showing or acting
            // on an earlier entry.
            holder.tvName.setText("");
            holder.tvNum.setText("");
            holder.linearLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return null != dataBeanList ? dataBeanList.size() : 0;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView tvName;
        private TextView tvNum;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            tvName = itemView.findViewById(R.id.tvName);
            tvNum = itemView.findViewById(R.id.tvNum);
        }
    }

    /**
     * Replaces any earlier listener; null makes taps do nothing.
     */
    public void setOnItemClickListener(OnMyItemClickListener mOnMyItemClickListener) {
        this.mOnMyItemClickListener = mOnMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void onItemClick(int position);
    }


}
