/*
 * Shows a chain of unit names where only the last one is styled as the current, non-clickable
 * item. Every other item gets the primary colour and a visible arrow, and clicking it reports its
 * position through OnMyItemClickListener. The listener is optional, and clicks are dropped while
 * it is null.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.car_manage.UnitBean;

import java.util.List;

public class RecordQuestionSelectUnitTitleAdapter extends RecyclerView.Adapter<RecordQuestionSelectUnitTitleAdapter.MyHolder> {
    private List<UnitBean> dataBeanList;
    private Context mContext;

    public RecordQuestionSelectUnitTitleAdapter(Context context, List<UnitBean> dataBeanList) {
        this.mContext = context;
        this.dataBeanList = dataBeanList;
    }

    private OnMyItemClickListener mOnMyItemClickListener;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_question_select_unit_title_content, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        UnitBean bean = dataBeanList.get(position);
        // The single-item case gives the same result as the last-item branch below, since that one
        // item is also the last.
        if (dataBeanList.size() == 1) { //只有一条数据
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holder.ivRightJianTou.setVisibility(View.GONE);
        } else {
            // For example, with three units, positions 0 and 1 get the primary colour and the
            // arrow, while position 2 gets gray text and no arrow.
            if (dataBeanList.size() - 1 == position) {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.ivRightJianTou.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.ivRightJianTou.setVisibility(View.VISIBLE);
            }
        }
        holder.tvTitle.setText(bean.unitName);
        // The listener captures the position from bind time.
        holder.llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMyItemClickListener != null) {
                    // Compared against the list size at click time, so clicking the last item
                    // (position 2 of three, for example) does nothing.
                    if (position != dataBeanList.size() - 1) {

                        mOnMyItemClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return null != dataBeanList ? dataBeanList.size() : 0;
    }


    /**
     * Holds the clickable container, the name and the arrow.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTitle;
        private TextView tvTitle;
        private ImageView ivRightJianTou;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            llTitle = itemView.findViewById(R.id.llTitle);
            ivRightJianTou = itemView.findViewById(R.id.ivRightJianTou);
            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }

    /**
     * Replaces any earlier listener; passing null turns clicks off.
     */
    public void setOnItemClickListener(OnMyItemClickListener mOnMyItemClickListener) {
        this.mOnMyItemClickListener = mOnMyItemClickListener;
    }

    public interface OnMyItemClickListener {
        void onItemClick(int position);

    }


}
