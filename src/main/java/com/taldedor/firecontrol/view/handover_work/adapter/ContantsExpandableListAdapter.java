/*
 * Backs an expandable contacts list in which each group is a title string and its children are the
 * Emlist entries at the same index of a parallel list. Group rows show the title and an icon for
 * the expand state. Child rows show a round avatar chosen by sex, the name, post, phone and a
 * coloured state dot. Both kinds of row reuse inflated views through holders kept in the view tag,
 * and itemClickListener writes a selected type string into the child at groupId and childId, then
 * refreshes the list.
 */
package com.taldedor.firecontrol.view.handover_work.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.handover_work.bean.AllLinkmanBean;
import com.squareup.picasso.Picasso;
import com.calrira.util.CircleTransform;
import com.calrira.util.DensityUtils;
import com.calrira.view.RecyclerImageView;
import com.calrira.view.SpinerPopWindow;

import java.util.List;

public class ContantsExpandableListAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    /**
     * childrenList.get(g) holds the children of groupList.get(g), so it needs at least as many
     * entries as groupList; otherwise getChildrenCount throws for the missing group.
     */
    private List<List<AllLinkmanBean.Emlist>> childrenList;
    private Context context;
    /**
     * groupId and childId pick the child that itemClickListener updates, and they must be valid
     * indexes into childrenList when a type is chosen.
     */
    private int groupId;
    private int childId;
    private SpinerPopWindow<String> mSpinerPopWindow;
    private List<String> typeList;

    public ContantsExpandableListAdapter(Context context, List<String> list, List<List<AllLinkmanBean.Emlist>> list2) {
        this.groupList = list;
        this.childrenList = list2;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list view does not treat
        // them as identities across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The context must be an Activity or this cast throws ClassCastException; inflating
            // with a null parent means the layout's root layout params are ignored.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.contants_expand_parent_item_jiaojiegang, null);
            holder.title = convertView.findViewById(R.id.title);
            holder.img = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.title.setText(groupList.get(groupPosition));
        if (isExpanded) {
            holder.img.setBackgroundResource(R.drawable.icon_more);
        } else {
            holder.img.setBackgroundResource(R.drawable.icon_less);

        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.contants_expand_child_item, null);
            holder.tv_item_contacts_name = convertView.findViewById(R.id.tv_item_contacts_name);
            holder.tv_item_contacts_dept = convertView.findViewById(R.id.tv_item_contacts_dept);
            holder.tv_item_contacts_phone = convertView.findViewById(R.id.tv_item_contacts_phone);
            holder.view = convertView.findViewById(R.id.view);
            holder.red_view = convertView.findViewById(R.id.red_view);
            holder.ll_type = convertView.findViewById(R.id.ll_type);
            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.img_item_contacts_header = convertView
                    .findViewById(R.id.img_item_contacts_header);
            holder.img_location = convertView.findViewById(R.id.img_location);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        AllLinkmanBean.Emlist emlist = childrenList.get(groupPosition).get(childPosition);

        String header = emlist.getUser_header();
        // A null or empty header becomes "" so the contains check below cannot throw.
        if (TextUtils.isEmpty(header)) {
            header = "";
        }
        // Relative paths get the server base URL prefixed, so "upload/a.png" becomes the base URL
        // followed by "upload/a.png", and an empty header becomes the bare base URL. Any value
        // containing "http" anywhere is used unchanged.
        if (!header.contains("http")) {
            header = com.taldedor.firecontrol.http.Http.getBaseUrl() + header;
        }

        // Only sex "1" or "2" loads an image. Any other value shows the layout's default picture.
        if (!TextUtils.isEmpty(emlist.sex) && emlist.sex.equals("1")) {
            // The avatar is resized to a 48dp square, converted to pixels for the current density,
            // before the circular crop.
            Picasso.with(context).load(header)
                    .resize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48))
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.man_header)
                    .error(R.drawable.man_header).into(holder.img_item_contacts_header);
        } else if (!TextUtils.isEmpty(emlist.sex) && emlist.sex.equals("2")) {
            Picasso.with(context).load(header)
                    .resize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48))
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.lady_header)
                    .error(R.drawable.lady_header)
                    .into(holder.img_item_contacts_header);
        } else {
            // The request is cancelled because the row may be reused; a request still running for
            // a previous child would otherwise later replace this default picture.
            Picasso.with(context).cancelRequest(holder.img_item_contacts_header);
            holder.img_item_contacts_header.setImageResource(R.drawable.man_header);
        }

        holder.tv_item_contacts_name.setText(emlist.getName());
        if (TextUtils.isEmpty(emlist.getPost())) {
            // A missing post falls back to the post_name string resource.
            holder.tv_item_contacts_dept.setText(R.string.post_name);
        } else {
            holder.tv_item_contacts_dept.setText(emlist.getPost());
        }
        if (TextUtils.isEmpty(emlist.getPhone())) {
            holder.tv_item_contacts_phone.setText("暂无");
        } else {
            holder.tv_item_contacts_phone.setText(emlist.getPhone());
        }
        // The dot is reset to orange on every bind so a reused row does not keep a green dot; only
        // the state "在岗" turns it green.
        holder.view.setBackgroundResource(R.drawable.circle_orange);
        holder.tv_type.setText(emlist.getUser_state());
        if ("在岗".equals(emlist.getUser_state())) {
            holder.view.setBackgroundResource(R.drawable.circle_green);
        }
        // The state block is always hidden in this list, even though its text is still set.
        holder.ll_type.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true lets child rows receive click events.
        return true;
    }

    private class Holder {
        private TextView title;
        private ImageView img;
    }

    private class ChildHolder {
        private TextView tv_item_contacts_name;
        private TextView tv_item_contacts_dept;
        private TextView tv_item_contacts_phone;
        private ImageView img_location;
        private View red_view;
        private LinearLayout ll_type;
        private TextView tv_type;
        private View view;
        private RecyclerImageView img_item_contacts_header;
    }

    //下拉框依附PopupWindow销毁
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    //item被点击后的回调
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This needs mSpinerPopWindow and typeList to be set and a position within typeList.
            // The chosen string replaces the child's user_state, and notifyDataSetChanged redraws
            // its dot and text.
            mSpinerPopWindow.dismiss();
            childrenList.get(groupId).get(childId).setUser_state(typeList.get(position));
            notifyDataSetChanged();
        }

    };

}
