/*
 * Lists release notes in a RecyclerView, one row per entry, showing a heading built from the
 * version text, the creation time and the description. A tap on a row's layout is passed with that
 * row's position to an optional item click listener. The listener can be set at any time because
 * it is checked when the tap happens.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.VersionUpdateBean;

import java.util.List;

public class VersionUpdateAdapter extends RecyclerView.Adapter<VersionUpdateAdapter.MyViewHolder> {
    private List<VersionUpdateBean> list;
    public OnItemClickListener mOnItemClickListener;
    private Context context;

    public VersionUpdateAdapter(Context context, List<VersionUpdateBean> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public VersionUpdateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_version_update_content, parent, false);

        return new VersionUpdateAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VersionUpdateAdapter.MyViewHolder holder, final int position) {
        // A null entry skips the text setting, leaving the holder's views as they were; the click
        // listener is still attached.
        VersionUpdateBean bean = list.get(position);
        if (null != bean){
            // The heading is the version text followed directly by 版本主要更新, with no space between.
            holder.tvTitle.setText(bean.externalVersion+"版本主要更新");
            holder.tvDate.setText(bean.createTime);
            holder.tvDes.setText(bean.description);
        }

        // A fresh listener is attached on each bind and captures this bind's position;
        // mOnItemClickListener is read at tap time, so a listener set later still receives taps.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    /**
     * Holds the three text views and the clickable layout, looked up once when the holder is
     * created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDate, tvDes;
        private LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDate = view.findViewById(R.id.tvDate);
            tvDes = view.findViewById(R.id.tvDes);
            linearLayout = view.findViewById(R.id.linearLayout);
        }
    }

}
