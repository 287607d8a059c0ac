/*
 * Binds department rows for a ListView, each showing only the department name from the
 * select_dept_item layout. getView reuses a recycled row when offered, reading its text view from
 * the ViewHolder stored as the tag, and otherwise inflates a row and attaches a new holder.
 * refresh replaces the list and asks the list to redraw.
 */
package com.calrira.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrira.R;
import com.calrira.bean.PickLinkmanBean;

import java.util.List;

/**
 * 选择部门
 */
public class SelectDeptAdapter extends BaseAdapter {


    private LayoutInflater mInflator;
    private Activity context;
    private List<PickLinkmanBean.Dept_data> dept_datas;


    public SelectDeptAdapter(Activity context, List<PickLinkmanBean.Dept_data> dept_datas) {
        super();
        this.context = context;
        this.dept_datas = dept_datas;
        mInflator = context.getLayoutInflater();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            view = context.getLayoutInflater().inflate(
                    R.layout.select_dept_item, null);

            holder.tv_dept = view.findViewById(R.id.tv_dept);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //获取数据
        PickLinkmanBean.Dept_data department = dept_datas.get(i);
        // Set on every bind so a recycled row never keeps an earlier department's name.
        holder.tv_dept.setText(department.getDept_name());


        return view;
    }


    public void refresh(List<PickLinkmanBean.Dept_data> dept_datas){
        this.dept_datas = dept_datas;
        notifyDataSetChanged();
    }



    static class ViewHolder {
        private TextView tv_dept;
    }

    @Override
    public int getCount() {
        return dept_datas.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers take departments from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, not tied to a department.
        return i;
    }


}
