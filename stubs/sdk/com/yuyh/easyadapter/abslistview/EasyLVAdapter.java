// Stand-in for EasyAdapter's ListView adapter (com.yuyh.easyadapter.abslistview.EasyLVAdapter): inflates the given layout once per row and hands each item to convert().
package com.yuyh.easyadapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class EasyLVAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mList;
    private final int[] layoutIds;

    public EasyLVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
    }

    public abstract void convert(EasyLVHolder holder, int position, T t);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the first layout id is ever inflated; the library can pick a layout per item
        // through getLayoutIndex.
        EasyLVHolder holder = convertView == null
                ? new EasyLVHolder(LayoutInflater.from(mContext).inflate(layoutIds[0], parent, false))
                : (EasyLVHolder) convertView.getTag();
        convert(holder, position, getItem(position));
        return holder.convertView;
    }
}
