/*
 * Feeds a two-level expandable list: each group is one section of the data list, and its children
 * are the entries in that section's own inner list. Group rows show the section name and a
 * separator view. Child rows show an entry's title and a date cut short after its day mark.
 * Counts, items and ids are all read straight from the list handed to the constructor, so changes
 * to that list appear on the next redraw.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.OnlineMaterialsBean;

import java.util.List;

/**
 * 在线学习材料目录适配器
 */

public class OnlineDocAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    private List<OnlineMaterialsBean.Data> list;

    public OnlineDocAdapter(Context context, List<OnlineMaterialsBean.Data> list) {
        this.context = context;
        this.list = list;
        // The inflater is fetched once here and reused by both row builders.
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count comes from that section's inner list, so a section with an
        // empty list shows no children.
        return list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the index within its group, so different groups repeat the same ids;
        // hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_doc_level_one, null);
        }
        // The holder is only a local grouping: the views are looked up again on every call,
        // whether the row was just inflated or recycled.
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        groupViewHolder.group_title = convertView.findViewById(R.id.group_title);
        groupViewHolder.view = convertView.findViewById(R.id.view);
        groupViewHolder.group_title.setText(list.get(groupPosition).getSection_name());
        // The separator view is hidden on the first group only, so no divider appears above the
        // first section.
        if (groupPosition == 0)
            groupViewHolder.view.setVisibility(View.INVISIBLE);
        else
            groupViewHolder.view.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_doc_level_two, null);
        }
        ChildViewHolder childViewHolder = new ChildViewHolder();
        childViewHolder.item_title = convertView.findViewById(R.id.item_title);
        childViewHolder.item_time = convertView.findViewById(R.id.item_time);
        childViewHolder.item_title.setText(list.get(groupPosition).getList().get(childPosition).getTitle());
        String date = list.get(groupPosition).getList().get(childPosition).getDate();
        // Keeps everything up to and including the first "日" and drops what follows, such as a
        // trailing time. A date without that character, or an empty one, is shown unchanged.
        if (!TextUtils.isEmpty(date) && date.contains("日"))
            date = date.substring(0, date.indexOf("日") + 1);
        childViewHolder.item_time.setText(date);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView group_title;
        View view;
    }

    private class ChildViewHolder {
        TextView item_title;
        TextView item_time;
    }
}
