/*
 * Shows one text row per string in a RecyclerView. A tap ends the hosting screen with result code
 * 100 and the tapped string under the extra "name". The context must be that Activity, because the
 * click handler casts it.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldedor.firecontrol.R;

import java.util.List;

/**
 * One row per choice of a picker screen (nation, politics status, police rank, job title, department).
 * A tap returns the choice to the screen that opened the picker: result 100 with extra "name".
 */
public class PoliticsStatusAdapter extends RecyclerView.Adapter<PoliticsStatusAdapter.MyViewHolder> {
    private Context context;
    private List<String> list;

    public PoliticsStatusAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches holders itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_politics_status, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position));
        // A new listener is set on every bind, capturing the position bound now, so a recycled
        // holder reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).setResult(100, new Intent().putExtra("name", list.get(position)));
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
