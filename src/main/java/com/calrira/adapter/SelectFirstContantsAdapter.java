/*
 * Binds selectable contact rows from PickFirstLinkmanBean data into the select_contants_item
 * layout, each with a round avatar that Picasso loads from the server base URL plus the header
 * path, the name and a checkbox set from the contact's checked flag. Here the post is a single
 * string rather than a list, and its view is hidden after being filled. getView inflates only when
 * no recycled view is offered and caches child views in a ViewHolder stored as the tag. Any type
 * but 0 shows the checkbox, and refresh replaces the list and type and then redraws.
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

import com.squareup.picasso.Picasso;
import com.calrira.R;
import com.calrira.bean.PickFirstLinkmanBean;
import com.calrira.http.Http;
import com.calrira.timeselector.TextUtil;
import com.calrira.util.CircleTransform;

import java.util.List;

/**
 *  选择联系人
 */
public class SelectFirstContantsAdapter extends BaseAdapter {


    private LayoutInflater mInflator;
    private Activity context;
    private List<PickFirstLinkmanBean.Linkman_data> linkmen;
    private int type;

    public SelectFirstContantsAdapter(Activity context, List<PickFirstLinkmanBean.Linkman_data> linkmen, int type) {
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
                    R.layout.select_contants_item, null);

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
        final PickFirstLinkmanBean.Linkman_data linkmanData = linkmen.get(i);

        final String user_header = linkmanData.getUser_header();

        // Picasso replaces an earlier request for the same ImageView, so the sex-based request
        // below replaces this one and its images are the ones shown.
        Picasso.with(context)
                .load(Http.getBaseUrl()+user_header)
                .transform(new CircleTransform())
                .placeholder(R.drawable.icon_error)
                .error(R.drawable.icon_error)
                .into(holder.img_item_contacts_header);

        // Sex "1" shows man_header while loading and on failure; any other value, null included,
        // shows lady_header. Unlike the multi-post adapter, there is no separate case for an empty
        // or default header path.
        if ("1".equals(linkmanData.sex)){
            Picasso.with(context)
                    .load(Http.getBaseUrl()+user_header)
                    .error(R.drawable.man_header)
                    .placeholder(R.drawable.man_header)
                    .transform(new CircleTransform())
                    .into(holder.img_item_contacts_header);
        }else{
            Picasso.with(context)
                    .load(Http.getBaseUrl()+user_header)
                    .error(R.drawable.lady_header)
                    .placeholder(R.drawable.lady_header)
                    .transform(new CircleTransform())
                    .into(holder.img_item_contacts_header);
        }


        holder.tv_item_contacts_name.setText(linkmanData.getName());

       // A post that TextUtil.isEmpty rejects shows the post_name string instead.
       if(TextUtil.isEmpty(linkmanData.getPost())){
           holder.tv_item_contacts_dept.setText(R.string.post_name);
       }else{
           holder.tv_item_contacts_dept.setText(linkmanData.getPost());
       }

        // INVISIBLE hides the post text but keeps its space in the row, so the text set above is
        // never shown; because this runs on every bind, recycled rows stay hidden too.
        holder.tv_item_contacts_dept.setVisibility(View.INVISIBLE);
        // Set on every bind so a recycled row does not keep the previous contact's checked state.
        holder.checkBox.setChecked(linkmanData.isChecked());

        return view;
    }

    public void refresh(List<PickFirstLinkmanBean.Linkman_data> linkmen, int type) {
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
        // The id is the row position, not tied to a contact.
        return i;
    }


}
