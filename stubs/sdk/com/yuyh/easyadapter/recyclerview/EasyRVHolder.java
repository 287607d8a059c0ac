// Stand-in for EasyAdapter's RecyclerView holder (com.yuyh.easyadapter.recyclerview.EasyRVHolder): finds a row's child views by id.
package com.yuyh.easyadapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class EasyRVHolder extends RecyclerView.ViewHolder {
    EasyRVHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Searches on each call, where EasyAdapter caches found views by id.
        return (V) itemView.findViewById(viewId);
    }

    public void setText(int viewId, String value) {
        this.<TextView>getView(viewId).setText(value);
    }

    public void setTextColor(int viewId, int color) {
        this.<TextView>getView(viewId).setTextColor(color);
    }

    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }
}
