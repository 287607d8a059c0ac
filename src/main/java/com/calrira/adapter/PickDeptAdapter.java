/*
 * Binds department rows for a ListView, each showing the department name beside the same icon_less
 * image. getView reuses a recycled row when offered, reading its cached title and image views from
 * the ViewHolder stored as the tag, and otherwise inflates a new row and attaches a holder to it.
 * refresh replaces the list and asks the list to redraw.
 */
package com.calrira.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrira.R;
import com.calrira.bean.PickLinkmanBean;

import java.util.List;

/**
 * 通讯录  部门
 */
public class PickDeptAdapter extends BaseAdapter {


    private LayoutInflater mInflator;
    private Activity context;
    private List<PickLinkmanBean.Dept_data> dept_datas;


    public PickDeptAdapter(Activity context, List<PickLinkmanBean.Dept_data> dept_datas) {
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
                    R.layout.pick_contants_group_item, null);

            holder.title = view.findViewById(R.id.title);
            holder.img = view.findViewById(R.id.img);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //获取数据
        PickLinkmanBean.Dept_data department = dept_datas.get(i);
        // Set on every bind so a recycled row never keeps an earlier department's name.
        holder.title.setText(department.getDept_name());

        // The image is applied as a background and is the same for every department.
        holder.img.setBackgroundResource(R.drawable.icon_less);

        return view;
    }


    public void refresh(List<PickLinkmanBean.Dept_data> dept_datas){
        this.dept_datas = dept_datas;
        notifyDataSetChanged();
    }



    static class ViewHolder {
        private TextView title;
        private ImageView img;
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
