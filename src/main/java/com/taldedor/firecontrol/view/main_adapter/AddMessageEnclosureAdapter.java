/*
 * Feeds a list widget with enclosure rows, each showing an icon chosen from the enclosure's type,
 * plus its name. Rows are recycled through a ViewHolder stored as the row's tag, so inflation and
 * view lookup happen only once per row view. An entry whose type matches no known document kind
 * gets the add icon, and its name is hidden.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.MessageBean;

import java.util.List;

public class AddMessageEnclosureAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean.Enclosure> list;

    public AddMessageEnclosureAdapter(Context context, List<MessageBean.Enclosure> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return list == null ? 0 :list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_enclosure_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // type must be non-null here. txt and pdf need an exact match, while doc, xls and ppt use
        // contains, so "docx" or "xlsx" get the same icons as "doc" and "xls".
        String type = list.get(position).type;
        // Every branch sets both the icon and the name's visibility, because a recycled row would
        // otherwise keep the previous row's state.
        if(type.equals("txt")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_txt);
            holder.tvEnclosureName.setVisibility(View.VISIBLE);
        }else if(type.equals("pdf")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_pdf);
            holder.tvEnclosureName.setVisibility(View.VISIBLE);
        }else if(type.contains("doc")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_doc);
            holder.tvEnclosureName.setVisibility(View.VISIBLE);
        }else if(type.contains("xls")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_xls);
            holder.tvEnclosureName.setVisibility(View.VISIBLE);
        }else if(type.contains("ppt")){
            holder.ivTypeImg.setImageResource(R.drawable.icon_ppt);
            holder.tvEnclosureName.setVisibility(View.VISIBLE);
        }else{
            holder.ivTypeImg.setImageResource(R.drawable.icon_add_blue);
            holder.tvEnclosureName.setVisibility(View.GONE);
        }
        holder.tvEnclosureName.setText(list.get(position).name);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_type_img)
        ImageView ivTypeImg;
        @BindView(R.id.tv_enclosure_name)
        TextView tvEnclosureName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
