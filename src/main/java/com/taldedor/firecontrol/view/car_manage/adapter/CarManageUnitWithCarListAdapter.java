/*
 * Binds a list of department entries into rows that show the department name with its vehicle
 * count, a type label and up to five per-category vehicle counts. onBindViewHolder walks each
 * entry's vehicleTypeList and matches each type title against five fixed keywords. For a match it
 * fills that category's count text and sets the category row's click to open
 * CarManageGroupCarListActivity with the type's veTypeId and the entry's deptId. The list is held
 * by reference and replaced wholesale through notify, which redraws every row.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean2;
import com.taldedor.firecontrol.view.car_manage.activity.CarManageGroupCarListActivity;

import java.util.List;

public class CarManageUnitWithCarListAdapter extends RecyclerView.Adapter<CarManageUnitWithCarListAdapter.MyViewHolder> {

    public OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Must be non-null, because getItemCount and onBindViewHolder call into it without a check.
     */
    private List<CarManageUnitWithCarBean2.DatasBean> list;

    public CarManageUnitWithCarListAdapter(Context context, List<CarManageUnitWithCarBean2.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_manage_unit_with_car_list_content, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CarManageUnitWithCarBean2.DatasBean bean = list.get(position);

        // A null entry binds nothing, so the row keeps the layout's own defaults or the values of
        // a previous bind at this position.
        if (bean != null) {
            // The label joins the name and the count inside full-width parentheses; for example,
            // deptName "A" and num 3 give "A（3辆）".
            holder.tvUnitName.setText(bean.deptName + "（" + bean.num + "辆）");
            holder.tvLabel.setText(bean.deptType);

            List<CarManageUnitWithCarBean2.DatasBean.VehicleTypeListBean> typeList = bean.vehicleTypeList;
            if (typeList != null && !typeList.isEmpty()) {
                // Each type entry is tested against the keywords in this if-chain order. A title
                // containing two keywords fills only the first matching category, and when two
                // entries match the same keyword the later one's count and veTypeId win. Titles
                // must be non-null since contains is called on them, and titles that match no
                // keyword are skipped.
                for (int i = 0; i < typeList.size(); i++) {
                    if (typeList.get(i).title.contains("灭火")) {
                        // Concatenating with "" turns vehicleNum into text before it is shown.
                        holder.tvMieHuo.setText("" + typeList.get(i).vehicleNum);
                        // Copied into a final local so the click listener keeps this entry's id
                        // after the loop moves on; every branch below repeats the same pattern.
                        final String veTypeId = typeList.get(i).veTypeId;
                        holder.llMieHuo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // deptId is read from the bound entry when the click happens, not
                                // when the row is bound.
                                CarManageGroupCarListActivity.startActivity(context, veTypeId, bean.deptId);
                            }
                        });
                    } else if (typeList.get(i).title.contains("举高")) {
                        holder.tvJuGao.setText("" + typeList.get(i).vehicleNum);
                        final String veTypeId = typeList.get(i).veTypeId;
                        holder.llJuGao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CarManageGroupCarListActivity.startActivity(context, veTypeId, bean.deptId);
                            }
                        });
                    } else if (typeList.get(i).title.contains("专勤")) {
                        holder.tvZhuanQin.setText("" + typeList.get(i).vehicleNum);
                        final String veTypeId = typeList.get(i).veTypeId;
                        holder.llZhuanQin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CarManageGroupCarListActivity.startActivity(context, veTypeId, bean.deptId);
                            }
                        });
                    } else if (typeList.get(i).title.contains("战勤")) {
                        holder.tvZhanQin.setText("" + typeList.get(i).vehicleNum);
                        final String veTypeId = typeList.get(i).veTypeId;
                        holder.llZhanQin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CarManageGroupCarListActivity.startActivity(context, veTypeId, bean.deptId);
                            }
                        });
                    } else if (typeList.get(i).title.contains("其他")) {
                        holder.tvQiTa.setText("" + typeList.get(i).vehicleNum);
                        final String veTypeId = typeList.get(i).veTypeId;
                        holder.llQiTa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CarManageGroupCarListActivity.startActivity(context, veTypeId, bean.deptId);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws if list is null, so notify must not be given null.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Swaps in the new list reference and asks RecyclerView to rebind every visible row.
     */
    public void notify(List<CarManageUnitWithCarBean2.DatasBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the label and the five count/row pairs so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvUnitName;
        private TextView tvLabel;
        private TextView tvMieHuo;
        private TextView tvJuGao;
        private TextView tvZhuanQin;
        private TextView tvZhanQin;
        private TextView tvQiTa;

        private LinearLayout llMieHuo;
        private LinearLayout llJuGao;
        private LinearLayout llZhuanQin;
        private LinearLayout llZhanQin;
        private LinearLayout llQiTa;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvUnitName = itemView.findViewById(R.id.tvUnitName);
            tvLabel = itemView.findViewById(R.id.tvLabel);

            tvMieHuo = itemView.findViewById(R.id.tvMieHuo);
            tvJuGao = itemView.findViewById(R.id.tvJuGao);
            tvZhuanQin = itemView.findViewById(R.id.tvZhuanQin);
            tvZhanQin = itemView.findViewById(R.id.tvZhanQin);
            tvQiTa = itemView.findViewById(R.id.tvQiTa);

            llMieHuo = itemView.findViewById(R.id.llMieHuo);
            llJuGao = itemView.findViewById(R.id.llJuGao);
            llZhuanQin = itemView.findViewById(R.id.llZhuanQin);
            llZhanQin = itemView.findViewById(R.id.llZhanQin);
            llQiTa = itemView.findViewById(R.id.llQiTa);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
