/*
 * Shows a list of goods as rows of title and count. The caller builds the adapter with a list.
 * RecyclerView inflates each row in onCreateViewHolder and fills it in onBindViewHolder from the
 * entry at the same position. notify swaps in a new list and redraws every row. The adapter keeps
 * the caller's list by reference, so later changes to that list appear only after a redraw.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageCarGoodsBean;

import java.util.List;

public class CarManageCarDetailGoodsAdapter extends RecyclerView.Adapter<CarManageCarDetailGoodsAdapter.MyViewHolder> {
    private Context context;
    private List<CarManageCarGoodsBean> list;
    public OnItemClickListener mOnItemClickListener;

    public CarManageCarDetailGoodsAdapter(Context context, List<CarManageCarGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_carmanage_car_detail_goods_content, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null entry skips binding and leaves the row's views as they were.
        CarManageCarGoodsBean carGoodsBean = list.get(position);
        if (carGoodsBean!=null){
            holder.tvTitle.setText(carGoodsBean.title);
            // Concatenating hands setText a string, since an int argument would instead be read as
            // a string resource id.
            holder.tvValue.setText(carGoodsBean.num+"");
        }

    }

    @Override
    public int getItemCount() {
        // A null list makes this throw a NullPointerException.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void notify(List<CarManageCarGoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvValue;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
