package com.taldedor.firecontrol.view.duty_list.adapter;

import android.content.Context;

import com.taldedor.firecontrol.bean.DutyDaDuiListBean;

import java.util.List;

/**
 * The rows of DutyDaDuiListAdapter without the duty time: the page header shows the duty period.
 */
public class DutyDaDuiListAdapter2 extends DutyDaDuiListAdapter {

    public DutyDaDuiListAdapter2(Context context, List<DutyDaDuiListBean> list) {
        super(context, list, false);
    }
}
