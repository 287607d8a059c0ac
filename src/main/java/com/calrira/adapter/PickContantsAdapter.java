/*
 * Binds contact rows for a ListView: each row shows the name, the contact's posts joined by
 * commas, and a checkbox set from the contact's checked flag. getView inflates a row only when no
 * recycled view is offered, caches its child views in a ViewHolder stored as the view's tag, and
 * then fills the row from the contact at that index. The type value decides whether the checkbox
 * is shown: 0 hides it, any other value shows it. refresh replaces both the list and the type and
 * asks the list to redraw.
 */
package com.calrira.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrira.R;
import com.calrira.bean.PickLinkmanBean;

import java.util.List;

/**
 * 通讯录 联系人
 */
public class PickContantsAdapter extends BaseAdapter {


    private LayoutInflater mInflator;
    private Activity context;
    private List<PickLinkmanBean.Linkman_data> linkmen;
    private int type;

    public PickContantsAdapter(Activity context, List<PickLinkmanBean.Linkman_data> linkmen, int type) {
        super();
        this.context = context;
        this.linkmen = linkmen;
        this.type = type;
        mInflator = context.getLayoutInflater();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            view = context.getLayoutInflater().inflate(
                    R.layout.pick_contants_child_item, null);

            holder.checkBox = view.findViewById(R.id.contants_checkbox);
            holder.tv_item_contacts_name = view.findViewById(R.id.tv_item_contacts_name);
            holder.tv_item_contacts_dept = view.findViewById(R.id.tv_item_contacts_dept);
            holder.img_item_contacts_header = view.findViewById(R.id.img_item_contacts_header);


            // Visibility is set only when a row is inflated, so a recycled row keeps the choice
            // made for the type in effect when it was created, even after refresh passes a new
            // type.
            if (type == 0) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //获取数据
        final PickLinkmanBean.Linkman_data linkmanData = linkmen.get(i);

        holder.tv_item_contacts_name.setText(linkmanData.getName());
        // A null or empty post list shows the post_name string instead of joined names.
        if(linkmanData.getPost()==null|| linkmanData.getPost().size()==0){
            holder.tv_item_contacts_dept.setText(R.string.post_name);
        }else{
            StringBuffer stringBuffer = new StringBuffer();
            for (int j = 0; j < linkmanData.getPost().size();j++) {
                stringBuffer.append(linkmanData.getPost().get(j).getDename() + ",");
            }
            // Drops the trailing comma the loop leaves: posts A and B build "A,B," and show as
            // "A,B".
            String substring = stringBuffer.substring(0, stringBuffer.toString().length() - 1);
            holder.tv_item_contacts_dept.setText(substring);
        }

        // Set on every bind so a recycled row does not keep the previous contact's checked state.
        holder.checkBox.setChecked(linkmanData.isChecked());



        return view;
    }

    public void refresh(List<PickLinkmanBean.Linkman_data> linkmen, int type) {
        this.linkmen = linkmen;
        this.type = type;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private TextView tv_item_contacts_name, tv_item_contacts_dept;
        private ImageView img_item_contacts_header;
        private CheckBox checkBox;

    }

    @Override
    public int getCount() {
        return linkmen.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers take contacts from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it does not follow a contact when the list changes.
        return i;
    }


}
