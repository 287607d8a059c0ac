/*
 * Fills a list of playlist videos. Each row shows the video title twice, the play count and a
 * thumbnail loaded by Picasso. A thumbnail that contains "http" is loaded as given; otherwise
 * Http.getBaseUrl is put in front of it. With no thumbnail, any pending load is cancelled and the
 * image is cleared, so a recycled row does not keep the previous picture.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.PlaylistBean;
import com.taldedor.firecontrol.http.Http;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreVideoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater = null;
    private List<PlaylistBean.Data> list;
    public MoreVideoAdapter(Context context, List<PlaylistBean.Data> list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView =  mInflater.inflate(R.layout.item_online_video,null);

        }
        // The holder is created anew on every call and is never stored as a tag, so all four
        // findViewById lookups repeat on each bind, including for recycled rows.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvItem = convertView.findViewById(R.id.tvItem);
        viewHolder.tvSubItem = convertView.findViewById(R.id.tvSubItem);
        viewHolder.item_count = convertView.findViewById(R.id.item_count);
        viewHolder.imgItem = convertView.findViewById(R.id.imgItem);

        //设置界面数据
        viewHolder.tvItem.setText(list.get(position).getVideo_title());
        viewHolder.tvSubItem.setText(list.get(position).getVideo_title());
        // Concatenating with "" turns the play count into a String, so setText shows it as text.
        viewHolder.item_count.setText(list.get(position).getPlay_count()+"");
        String video_thumbnail = list.get(position).getVideo_thumbnail();

        // contains checks anywhere in the string, not only at the start. For example
        // "/upload/a.jpg" has no "http", so it is loaded from the base URL plus "/upload/a.jpg".
        if (!TextUtils.isEmpty(video_thumbnail)&&video_thumbnail.contains("http")){
            Picasso.with(context).load(video_thumbnail).into(viewHolder.imgItem);
        }else if (!TextUtils.isEmpty(video_thumbnail)&&!video_thumbnail.contains("http")) {
            Picasso.with(context).load(Http.getBaseUrl() + video_thumbnail).into(viewHolder.imgItem);
        } else {
            // Cancelling matters for a recycled view: a load started for its previous item could
            // otherwise finish later and draw the wrong thumbnail.
            Picasso.with(context).cancelRequest(viewHolder.imgItem);
            viewHolder.imgItem.setImageDrawable(null);
        }

        return convertView;
    }
    private class ViewHolder {
        TextView tvItem;
        TextView tvSubItem;
        TextView item_count;
        ImageView imgItem;
    }
}
