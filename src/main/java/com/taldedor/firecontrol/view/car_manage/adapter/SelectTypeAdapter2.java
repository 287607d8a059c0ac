/*
 * Lists type entries as "title(num)" cells whose look follows each bean's isSelected flag, and
 * reports taps by position through an optional OnMyItemClickListener. The adapter only reads
 * isSelected, so changing the highlight means changing the beans' flags and rebinding the affected
 * rows. Entries without a usable title are drawn blank in the unselected style and ignore taps.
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

public class SelectTypeAdapter2 extends RecyclerView.Adapter<SelectTypeAdapter2.MyHolder> {
    private List<CarManageUnit1TypeBean> dataBeanList;
    private Context mContext;

    public SelectTypeAdapter2(Context context, List<CarManageUnit1TypeBean> dataBeanList) {
        this.mContext = context;
        this.dataBeanList = dataBeanList;
    }

    private OnMyItemClickListener mOnMyItemClickListener;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_type2_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        CarManageUnit1TypeBean bean = dataBeanList.get(position);
        // A null bean or an empty title gets empty text, unselected styling and no click listener.
        if (bean != null && !TextUtils.isEmpty(bean.title)) {
            // For example, title "X" and num 4 give "X(4)".
            holder.tvName.setText(bean.title + "(" + bean.num + ")");
            // Both the background and the text colour are set on each branch, so a recycled holder
            // never keeps the other state's look.
            if (bean.isSelected) {
                holder.linearLayout.setBackgroundResource(R.color.white);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.mainColor));
            } else {
                holder.linearLayout.setBackgroundResource(R.color.shape_color2);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // The listener reports the bind-time position, so rebinding after a list change keeps
            // the index current.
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
            // The blank case reuses the unselected styling so an empty cell matches the unselected
            // ones.
            holder.linearLayout.setBackgroundResource(R.color.shape_color2);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.linearLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return null != dataBeanList ? dataBeanList.size() : 0;
    }


    /**
     * Holds the cell container, which carries the background, and the name text.
     */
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
