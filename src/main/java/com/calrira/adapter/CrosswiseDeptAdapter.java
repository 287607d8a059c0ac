/*
 * Shows a row of department names in a RecyclerView, each followed by a next arrow except the
 * last, and reports taps through an optional OnItemClickListener. onCreateViewHolder inflates each
 * item and makes the adapter itself its click handler. onBindViewHolder fills the name and stores
 * the position as the item view's tag, and onClick reads that tag back to tell the listener which
 * entry was tapped. refresh swaps in a new list and redraws every item.
 */
package com.calrira.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrira.R;
import com.calrira.bean.PickLinkmanBean;

import java.util.List;

/**
 * 选择部门
 */
public class CrosswiseDeptAdapter extends RecyclerView.Adapter<CrosswiseDeptAdapter.MyViewHolder> implements View.OnClickListener {


    private Context context;
    private List<PickLinkmanBean.Dept_data> list;

    public CrosswiseDeptAdapter(Context context, List<PickLinkmanBean.Dept_data> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own root layout params are not applied against the
        // RecyclerView parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_select_dept_item, null, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.tv_top_dept = view.findViewById(R.id.tv_top_dept);
        myViewHolder.iv_next = view.findViewById(R.id.iv_next);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tv_top_dept.setText(list.get(position).getDept_name());
        // onClick casts this tag to int, so it must be set on every bind; a recycled view then
        // reports its current position rather than the one it was created for.
        holder.itemView.setTag(position);

        // Only the last entry hides the arrow: with three departments, positions 0 and 1 show it
        // and position 2 hides it. Both branches are needed because a recycled holder keeps the
        // visibility from its earlier bind.
        if (position==list.size()-1){
            holder.iv_next.setVisibility(View.GONE);
        }else{
            holder.iv_next.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mOnItemClickListener!=null){
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //创建ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_top_dept;
        private ImageView iv_next;

        public MyViewHolder(View view) {
            super(view);
        }
    }


    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public void refresh( List<PickLinkmanBean.Dept_data> list){
        // Only the reference is stored, so later changes to the passed list appear on the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }

}
