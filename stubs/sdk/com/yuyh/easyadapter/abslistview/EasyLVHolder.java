// Stand-in for EasyAdapter's ListView holder (com.yuyh.easyadapter.abslistview.EasyLVHolder): kept in the row's tag, finds child views by id.
package com.yuyh.easyadapter.abslistview;

import android.view.View;
import android.widget.TextView;

public class EasyLVHolder {
    final View convertView;

    EasyLVHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return (V) convertView.findViewById(viewId);
    }

    public void setText(int viewId, String value) {
        this.<TextView>getView(viewId).setText(value);
    }

    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }
}
