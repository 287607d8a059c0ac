/*
 * Base activity for the handover screens: it keeps the activity itself in a Context field and sets
 * up the inherited titlebar. The titlebar gets a title, black title text, a background, a back
 * icon and a divider, and its back button finishes the activity.
 */
package com.taldedor.firecontrol.view.handover_work.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.taldedor.firecontrol.R;
import com.calrira.base.BaseLibActivity;
import com.calrira.view.TitleBar;

public abstract class BaseActivity extends BaseLibActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field already holds the activity during the
        // superclass's creation work.
        context = this;
        super.onCreate(savedInstanceState);
    }

    public void initTitleBar(String name, int viewId, int background) {
        // Must run first, because it looks up titlebar, which the listener below needs.
        initTitleBarBaseMsg(name, viewId, background);
        //返回按钮点击事件
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTitleBarBaseMsg(String name, int viewId, int background) {
        titlebar = findViewById(viewId);
        titlebar.setTitle(name);
        titlebar.setTitleColor(getResources().getColor(android.R.color.black));
        if (background != 0) {
            titlebar.setBackground(getResources().getDrawable(background));
        } else {
            titlebar.setBackground(getResources().getDrawable(R.drawable.tpv_statusbar_background));
        }
        titlebar.setLeftImageResource(R.drawable.icon_back_black);
        titlebar.setDividerColor(getResources().getColor(R.color.title_bar_divider));
        titlebar.setDividerHeight(2);
    }

}
