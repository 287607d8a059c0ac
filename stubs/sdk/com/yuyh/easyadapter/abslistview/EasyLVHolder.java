// Stand-in for EasyAdapter's ListView holder (com.yuyh.easyadapter.abslistview.EasyLVHolder): kept in the row's tag, caches child views by id.
package com.yuyh.easyadapter.abslistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class EasyLVHolder {
    private final SparseArray<View> views = new SparseArray<>();
    final View convertView;

    EasyLVHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public EasyLVHolder setText(int viewId, String value) {
        this.<TextView>getView(viewId).setText(value);
        return this;
    }

    public EasyLVHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
