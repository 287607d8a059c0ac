/*
 * Shows a flat list of a unit's entries, each row a single line that joins the title, the unit and
 * the current capacity. RecyclerView inflates rows in onCreateViewHolder and fills them in
 * onBindViewHolder from the entry at the same position. notify replaces the list reference and
 * redraws everything.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean;

import java.util.List;

public class CarManageChildListRecycleAdapter extends RecyclerView.Adapter<CarManageChildListRecycleAdapter.MyViewHolder> {
    private Context context;
    private List<CarManageUnitWithCarBean.DatasBeanX.DatasBean>
            list;
    public OnItemClickListener mOnItemClickListener;

    public CarManageChildListRecycleAdapter(Context context, List<CarManageUnitWithCarBean.DatasBeanX.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_car_manage_child_list_recycle_content, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        CarManageUnitWithCarBean.DatasBeanX.DatasBean datasBean = list.get(position);
        // A null entry is skipped, leaving the row's text unchanged.
        if (null!=datasBean){
            // The line reads title(unit):capacity, so a title "Foam", unit "L" and capacity 200
            // show "Foam(L):200". Null parts appear as "null".
            holder.tvContent.setText(  datasBean.getTitle()  +"(" +datasBean.getUnit()+ "):"+
                    datasBean.getCurrentCapacity());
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

    public void notify(List<CarManageUnitWithCarBean.DatasBeanX.DatasBean> list) {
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
        private TextView tvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
        }
    }
}
