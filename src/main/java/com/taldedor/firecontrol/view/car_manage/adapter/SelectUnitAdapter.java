/*
 * Lists units as "title(num)" cells, with a white background when a bean's isSelected flag is set
 * and shape_color2 otherwise, and reports taps by position through an optional
 * OnMyItemClickListener. Only the background shows the selection, and the text colour is never
 * changed here. Entries without a usable title are drawn blank with no background and ignore taps.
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
import com.taldedor.firecontrol.bean.CarManageUnitListBean;

import java.util.List;

public class SelectUnitAdapter extends RecyclerView.Adapter<SelectUnitAdapter.MyHolder> {
    private List<CarManageUnitListBean> dataBeanList;
    private Context mContext;

    public SelectUnitAdapter(Context context, List<CarManageUnitListBean> dataBeanList) {
        this.mContext = context;
        this.dataBeanList = dataBeanList;
    }

    private OnMyItemClickListener mOnMyItemClickListener;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_unit_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // dataBeanList must be non-null here; a null list gives a count of 0, so no bind happens.
        CarManageUnitListBean bean = dataBeanList.get(position);
        // A null bean or an empty title has its text, background and click listener cleared in this bind.
        if (bean != null && !TextUtils.isEmpty(bean.title)) {
            // For example, title "U" and num 2 give "U(2)".
            holder.tvName.setText(bean.title + "(" + bean.num + ")");
            // Both branches set the background, so a recycled holder never keeps the other state's
            // colour.
            if (bean.isSelected) {
                holder.linearLayout.setBackgroundResource(R.color.white);
            } else {
                holder.linearLayout.setBackgroundResource(R.color.shape_color2);
            }
            // Reports the bind-time position, so the list must be rebound after it changes for the
            // index to stay current.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMyItemClickListener != null) {
                        mOnMyItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            holder.tvName.setText("");
            // Resource id 0 removes the background altogether, unlike the unselected colour used
            // above.
            holder.linearLayout.setBackgroundResource(0);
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

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            tvName = itemView.findViewById(R.id.tvName);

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
