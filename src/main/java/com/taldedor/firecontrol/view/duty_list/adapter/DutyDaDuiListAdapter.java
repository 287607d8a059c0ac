/*
 * Supplies DutyListAdapter with the row texts for 大队 duty: the company title, or null when the
 * bean has no company, then the duty time, the phone and the people lines that roles builds from
 * the two lists.
 */
package com.taldedor.firecontrol.view.duty_list.adapter;

import android.content.Context;

import com.taldedor.firecontrol.bean.DutyDaDuiListBean;

import java.util.List;

/**
 * 大队值班
 */
public class DutyDaDuiListAdapter extends DutyListAdapter<DutyDaDuiListBean> {

    public DutyDaDuiListAdapter(Context context, List<DutyDaDuiListBean> list) {
        // The public constructor always shows the duty time. The package-private one lets a
        // subclass pass false.
        this(context, list, true);
    }

    DutyDaDuiListAdapter(Context context, List<DutyDaDuiListBean> list, boolean showTime) {
        super(context, list, showTime);
    }

    @Override
    String[] texts(DutyDaDuiListBean bean) {
        return new String[]{bean.company == null ? null : bean.company.title, bean.onDutyTime, bean.contactPhone,
                roles("带班领导", bean.foremanList, "值班人员", bean.watchList)};
    }
}
