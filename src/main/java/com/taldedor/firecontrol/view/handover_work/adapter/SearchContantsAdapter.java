/*
 * Lists search results as contact rows built from Emlist entries, each with an avatar loaded from
 * the server base URL, a name, post, phone and a coloured state dot. The location icon in each row
 * places a phone call to that contact, first asking for the CALL_PHONE permission when it is
 * missing. itemClickListener writes a selected type string into the entry at index tag and
 * refreshes. The list is held by reference and exposed through getList, so rows reflect any change
 * made to it once notifyDataSetChanged runs.
 */
package com.taldedor.firecontrol.view.handover_work.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.handover_work.bean.AllLinkmanBean;
import com.squareup.picasso.Picasso;
import com.calrira.util.CircleTransform;
import com.calrira.view.SpinerPopWindow;

import java.util.List;

public class SearchContantsAdapter extends BaseAdapter {
    /**
     * Request code sent with the CALL_PHONE permission request; the activity's
     * onRequestPermissionsResult receives it as 1.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    private Activity context;
    private LayoutInflater mInflator;
    private List<AllLinkmanBean.Emlist> list;
    /**
     * Index into list of the entry that itemClickListener updates.
     */
    private int tag;
    public List<AllLinkmanBean.Emlist> getList() { return list; }


    public SearchContantsAdapter(Activity context, List<AllLinkmanBean.Emlist> list) {
        this.context = context;
        this.list = list;
        mInflator = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null for every position, so row data is read through getList() instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates the jiaojiegang child layout with a null parent, so that layout's root
            // params are ignored.
            convertView = context.getLayoutInflater().inflate(
                    R.layout.contants_expand_child_item_jiaojiegang, null);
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
            holder = (ViewHolder) convertView.getTag();
        }
        AllLinkmanBean.Emlist emlist = list.get(position);

        String user_header = emlist.getUser_header();
        // The header is always appended to the base URL; the image gets a round crop, with
        // icon_error as both placeholder and error image.
        Picasso.with(context).load(com.taldedor.firecontrol.http.Http.getBaseUrl()+user_header).transform(new CircleTransform()).placeholder(R.drawable.icon_error)
                .error(R.drawable.icon_error).transform(new CircleTransform()).into(holder.img_item_contacts_header);
        holder.tv_item_contacts_name.setText(emlist.getName());
        if (TextUtils.isEmpty(emlist.getPost())) {
            // A missing post shows "大队", and a missing phone shows an empty string.
            holder.tv_item_contacts_dept.setText("大队");
        } else {
            holder.tv_item_contacts_dept.setText(emlist.getPost());
        }
        if (TextUtils.isEmpty(emlist.getPhone())) {
            holder.tv_item_contacts_phone.setText("");
        } else {
            holder.tv_item_contacts_phone.setText(emlist.getPhone());
        }
        holder.view.setBackgroundResource(R.drawable.circle_orange);
        holder.tv_type.setText(emlist.getUser_state());
        holder.ll_type.setVisibility(View.INVISIBLE);
        // Orange marks "会议" or "出勤", and every other state, including null, turns the dot green.
        if ("会议".equals(emlist.getUser_state()) || "出勤".equals(emlist.getUser_state())) {
            holder.view.setBackgroundResource(R.drawable.circle_orange);
        } else {
            holder.view.setBackgroundResource(R.drawable.circle_green);
        }
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.img_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials without confirmation and needs the CALL_PHONE permission;
                // without it the icon asks for it.
                if (TextUtils.isEmpty(list.get(position).getPhone())) {
                    // Reached when the phone is empty, so such rows ignore the tap; the phone is
                    // read from the list at tap time, not at bind time.
                    return;
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // After asking for permission the tap ends without calling, so the user must
                    // tap again once the permission is granted.
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel://" + list.get(position).getPhone()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The holder is cached in the row's tag so reused rows skip findViewById.
     */
    static class ViewHolder {
        private TextView tv_item_contacts_name;
        private TextView tv_item_contacts_dept;
        private TextView tv_item_contacts_phone;
        private ImageView img_location;
        private View red_view;
        private LinearLayout ll_type;
        private TextView tv_type;
        private View view;
        private ImageView img_item_contacts_header;
    }

    private SpinerPopWindow<String> mSpinerPopWindow;
    private List<String> typeList;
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
            // This needs mSpinerPopWindow and typeList to be set and tag to be within list; the
            // chosen string replaces user_state and the list redraws.
            mSpinerPopWindow.dismiss();
            list.get(tag).setUser_state(typeList.get(position));
            notifyDataSetChanged();
        }

    };

}
