package com.taldedor.firecontrol.ui.view;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * The library's drop-down list (mode 0: settings lists, 1: contact state).
 */
public class SpinerPopWindow<T> extends com.calrira.view.SpinerPopWindow<T> {

    public SpinerPopWindow(Context context, int mode, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context, mode, list, clickListener);
    }
}
