/*
 * Lists devices with a name, an icon and a bound or unbound label, reusing row views through
 * ViewHolder tags. The holder remembers the label and icon the layout was inflated with, and
 * getView resets to them before applying the type code, so reused rows start from the same
 * defaults. refresh swaps in a new list and redraws.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.DeviceBean;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {


    /**
     * Replaced wholesale by refresh; getCount and getView read whatever list is current.
     */
    private List<DeviceBean.Data> data;
    private LayoutInflater mInflator;
    private Activity context;

    public DeviceAdapter(Activity context, List<DeviceBean.Data> data) {
        this.context = context;
        this.data = data;
        mInflator = context.getLayoutInflater();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.item_device, null);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.iv_device = view.findViewById(R.id.iv_device);
            viewHolder.tv_bind = view.findViewById(R.id.tv_bind);
            // Captured once from the freshly inflated layout, so later binds of this view can
            // restore them.
            viewHolder.defaultIcon = viewHolder.iv_device.getDrawable();
            viewHolder.defaultName = viewHolder.tv_name.getText();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Type codes 1 to 7 map to fixed labels. Types 1 to 3 set only the label, types 4 to 7
        // also set the icon, and other codes keep the layout's label and icon.
        int type = data.get(position).getType();
        boolean flag = data.get(position).flag;
        // Example: a view last bound to type 5 shows the sport icon. Bound again to type 2, this
        // reset brings back the layout icon and only the label changes.
        viewHolder.iv_device.setImageDrawable(viewHolder.defaultIcon);
        viewHolder.tv_name.setText(viewHolder.defaultName);
        if (type == 1) {
            viewHolder.tv_name.setText("手机");
        } else if (type == 2) {
            viewHolder.tv_name.setText("平板");
        } else if (type == 3) {
            viewHolder.tv_name.setText("电脑");
        } else if (type == 4) {
            viewHolder.iv_device.setImageResource(R.drawable.icon_device_biao);
            viewHolder.tv_name.setText("智能手环");
        } else if (type == 5) {
            viewHolder.iv_device.setImageResource(R.drawable.icon_device_sport);
            viewHolder.tv_name.setText("运动衣");
        } else if (type == 6) {
            viewHolder.iv_device.setImageResource(R.drawable.icon_device_car);
            viewHolder.tv_name.setText("汽车");
        } else if (type == 7) {
            viewHolder.iv_device.setImageResource(R.drawable.icon_device_biao);
            viewHolder.tv_name.setText("作训手表");
        }

        // flag alone picks the bound or unbound label, independent of type.
        if (flag) {
            viewHolder.tv_bind.setText("已绑定");
        } else {
            viewHolder.tv_bind.setText("未绑定");
        }

        return view;
    }

    static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_device;
        private TextView tv_bind;
        private Drawable defaultIcon;
        private CharSequence defaultName;
    }

    /**
     * Takes the new list by reference and redraws every visible row.
     */
    public void refresh(List<DeviceBean.Data> data){
        this.data = data;
        notifyDataSetChanged();
    }
}
