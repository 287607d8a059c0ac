/*
 * Shows announcement rows with title, issuer and creation time, greying the title once read. Row
 * taps are forwarded with their position to an optional listener.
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
import com.taldedor.firecontrol.bean.GongGaoListBean;

import java.util.List;

public class GongGaoMainListAdapter extends RecyclerView.Adapter<GongGaoMainListAdapter.MyViewHolder> {
    private List<GongGaoListBean.ListBean> list;
    private Context context;
    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public GongGaoMainListAdapter(Context context, List<GongGaoListBean.ListBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gonggaomainlist_content, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        GongGaoListBean.ListBean listBean = list.get(position);
        // A null entry leaves the holder's previous text and color in place, but the click
        // listener is still set.
        if (null != listBean) {
            holder.tvTitle.setText(listBean.title);
            holder.tvSubTitle.setText(listBean.issuer);
            holder.tvTime.setText(listBean.createTime);
            // isReaded equal to 1 uses the content text color; every other value, including 0,
            // shows black.
            if (listBean.isReaded == 1){
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.content_text_color));
            } else {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at tap time, so one set after binding still gets taps.
                // With none set, taps are ignored, and the position passed is the one captured at
                // bind time.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSubTitle;
        private TextView tvTime;
        private LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Receives the tapped LinearLayout and the adapter position bound to it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
