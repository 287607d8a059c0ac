/*
 * Shows a vehicle's parameters as rows of name and value, one row per entry. RecyclerView inflates
 * each row in onCreateViewHolder and fills it in onBindViewHolder from the entry at the same
 * position. notify replaces the list reference and redraws all rows.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageCarParamBean;

import java.util.List;

public class CarManageCarInfoAdapter extends RecyclerView.Adapter<CarManageCarInfoAdapter.MyViewHolder> {
    private Context context;
    private List<CarManageCarParamBean> list;
    public OnItemClickListener mOnItemClickListener;

    public CarManageCarInfoAdapter(Context context, List<CarManageCarParamBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_car_manage_car_info_content, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        CarManageCarParamBean carParamBean = list.get(position);
        if (carParamBean!=null){
            // The name gets a trailing colon, so an entry named "Weight" with value "12t" shows
            // "Weight:" beside "12t". A null name shows as "null:", since string concatenation
            // writes null as text.
            holder.tvTitle.setText(carParamBean.name+":");
            holder.tvValue.setText(carParamBean.value);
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

    public void notify(List<CarManageCarParamBean> list) {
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
