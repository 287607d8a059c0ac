/*
 * Shows units as group headers, each followed by its vehicles as child rows, on top of
 * GroupRecyclerAdapter. The base class receives the group list, asks for each group's child count
 * and binds rows by group and child position. Each header is filled from its group bean, and each
 * child row from the entry at the same index in that group's data list.
 */
package com.taldedor.firecontrol.view.car_manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.CarManageUnitWithCarBean;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;

import java.util.List;

public class CarManageGroupCarListAdapter extends
        GroupRecyclerAdapter<CarManageUnitWithCarBean, TeamViewHolder, MemberViewHolder> {
    private Context context;

    public CarManageGroupCarListAdapter(Context context, List<CarManageUnitWithCarBean> groups) {
        super(groups);
        this.context = context;
    }

    @Override
    protected TeamViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return new TeamViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_car_manage_group_list_content, parent, false));
    }

    @Override
    protected MemberViewHolder onCreateChildViewHolder(ViewGroup parent) {
        // Child holders are also given the context, which group holders are not.
        return new MemberViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_car_manage_child_list_content, parent, false), context);
    }

    @Override
    protected void onBindGroupViewHolder(TeamViewHolder holder, int groupPosition) {
        holder.update(getGroup(groupPosition));
    }

    @Override
    protected void onBindChildViewHolder(MemberViewHolder holder, int groupPosition, int childPosition) {
        // getChildCount bounds childPosition, so a group whose data list is null never reaches
        // this get.
        holder.update(getGroup(groupPosition).getDatas().get(childPosition));
    }

    @Override
    protected int getChildCount(CarManageUnitWithCarBean group) {
        // A group with an empty or null data list shows no children.
        return group.getDatas() == null ? 0 : group.getDatas().size();
    }
}
