package com.taldedor.firecontrol.view.duty_list.adapter;

import android.content.Context;

import com.taldedor.firecontrol.bean.DutyZhiDuiListBean;

import java.util.List;

/**
 * The rows of DutyZhiDuiListAdapter without the duty time: the page header shows the duty period.
 */
public class DutyZhiDuiListAdapter2 extends DutyZhiDuiListAdapter {

    public DutyZhiDuiListAdapter2(Context context, List<DutyZhiDuiListBean> list) {
        super(context, list, false);
    }
}
