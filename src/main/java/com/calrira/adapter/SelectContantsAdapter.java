/*
 * Binds selectable contact rows for a ListView, each with a round avatar that Picasso loads from
 * the server base URL plus the contact's header path, the name, the posts joined by commas and a
 * checkbox set from the contact's checked flag. getView inflates a row only when no recycled view
 * is offered, caching its child views in a ViewHolder stored as the tag, then fills the row from
 * the contact at that index. The type value decides whether the checkbox is shown: 0 hides it, any
 * other value shows it. refresh replaces both the list and the type and asks the list to redraw.
 */
package com.calrira.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calrira.R;
import com.calrira.bean.PickLinkmanBean;
import com.calrira.http.Http;
import com.calrira.util.CircleTransform;

import java.util.List;

/**
 *  选择联系人
 */
public class SelectContantsAdapter extends BaseAdapter {


    private LayoutInflater mInflator;
    private Activity context;
    private List<PickLinkmanBean.Linkman_data> linkmen;
    private int type;

    public SelectContantsAdapter(Activity context, List<PickLinkmanBean.Linkman_data> linkmen, int type) {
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
        final PickLinkmanBean.Linkman_data linkmanData = linkmen.get(i);

        // Every avatar request below uses this same path appended to the base URL; they differ
        // only in the placeholder and error images.
        final String user_header = linkmanData.getUser_header();

        // Picasso cancels an earlier pending request for the same ImageView. So this request,
        // with icon_error as placeholder and error image, is replaced by the requests below.
        Picasso.with(context)
                .load(Http.getBaseUrl()+user_header)
                .transform(new CircleTransform())
                .placeholder(R.drawable.icon_error)
                .error(R.drawable.icon_error)
                .into(holder.img_item_contacts_header);

        // Sex "1" picks man_header for loading and failure; any other value, null included, picks
        // lady_header. A later request on the same view still takes its place, so only the branch
        // taken further down decides what is finally shown.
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

        //判断头像是否空 空看类型
        if( TextUtils.isEmpty(user_header) || "/user-photo.jpg".equals(user_header) || "/user-photo-female.jpg".equals(user_header)){
                    // Reached when the header is empty or one of the two default photo paths, so a
                    // contact without a photo of their own ends on the sex-based image: sex "1"
                    // with "/user-photo.jpg" shows man_header while loading and if the load fails.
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


        }else{
            // Any other header path is treated as the contact's own photo, and this last request
            // shows icon_error while loading and on failure, whatever the sex.
            Picasso.with(context)
                    .load(Http.getBaseUrl()+user_header)
                    .error(R.drawable.icon_error)
                    .placeholder(R.drawable.icon_error)
                    .transform(new CircleTransform())
                    .into(holder.img_item_contacts_header);
        }


        holder.tv_item_contacts_name.setText(linkmanData.getName());

        // A null or empty post list shows the post_name string; the view's visibility is not
        // changed on this path.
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
            // VISIBLE shows the joined posts in the row layout.
            holder.tv_item_contacts_dept.setVisibility(View.VISIBLE);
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
        // The id is the row position, so it does not follow a contact when the list changes.
        return i;
    }


}
