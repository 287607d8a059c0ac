/*
 * Binds one RecyclerView row that shows a department name followed by its vehicle count in
 * parentheses, e.g. name "Dept A" with 3 vehicles renders as "Dept A(3辆)".
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean;

class TeamViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvNum;

    TeamViewHolder(View itemView) {
        super(itemView);
        tvNum = itemView.findViewById(R.id.tvNum);
    }

    void update(CarManageUnitWithCarBean bean) {
        tvNum.setText(bean.getDeptName() + "(" + bean.getVehicleNum() + "辆)");
    }
}
