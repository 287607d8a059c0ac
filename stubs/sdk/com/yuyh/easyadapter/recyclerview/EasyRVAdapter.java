// Stand-in for EasyAdapter's RecyclerView adapter (com.yuyh.easyadapter.recyclerview.EasyRVAdapter): inflates the given layout, binds each item, reports row clicks.
package com.yuyh.easyadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {
    private final Context mContext;
    private final List<T> mList;
    private final int[] layoutIds;
    private OnItemClickListener<T> itemClickListener;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
    }

    protected abstract void onBindData(EasyRVHolder holder, int position, T item);

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No getItemViewType override exists, so viewType is always 0 and only the first layout id
        // is used, unlike the library's per-item getLayoutIndex.
        return new EasyRVHolder(LayoutInflater.from(mContext).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(final EasyRVHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, pos, mList.get(pos));
                }
            }
        });
        onBindData(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void addAll(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
