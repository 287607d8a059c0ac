/*
 * Builds a popup whose content is a white ListView filled by an ArrayAdapter over the given list,
 * with each row's alignment set in getView. The popup sizes itself to its content, takes focus and
 * closes on an outside touch.
 */
package com.calrira.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list of the items' toString(). Mode 1 (a state badge) centres the texts, mode 0
 * starts them on the left. A click goes to the listener; the caller dismisses.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    public SpinerPopWindow(Context context, final int mode, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The built-in row layout is a single TextView, which makes the cast hold; gravity
                // is set on every call because the adapter may reuse a convertView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity((mode == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL);
                return view;
            }
        });
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Setting a background, even a transparent one, is needed on some Android releases for
        // outside touches to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
