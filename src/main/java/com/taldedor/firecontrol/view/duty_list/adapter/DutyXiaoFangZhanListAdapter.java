/*
 * Supplies DutyListAdapter with the row texts for station (中队) duty: the company title or null,
 * the duty time and phone, and people lines from the duty cadre and combat member lists, in that
 * order.
 */
package com.taldedor.firecontrol.view.duty_list.adapter;

import android.content.Context;

import com.taldedor.firecontrol.bean.DutyXiaoFangZhanListBean;

import java.util.List;

/**
 * 消防站（中队）值班
 */
public class DutyXiaoFangZhanListAdapter extends DutyListAdapter<DutyXiaoFangZhanListBean> {

    public DutyXiaoFangZhanListAdapter(Context context, List<DutyXiaoFangZhanListBean> list) {
        // The public constructor shows the duty time. Subclasses use the package-private one to
        // pass false.
        this(context, list, true);
    }

    DutyXiaoFangZhanListAdapter(Context context, List<DutyXiaoFangZhanListBean> list, boolean showTime) {
        super(context, list, showTime);
    }

    @Override
    String[] texts(DutyXiaoFangZhanListBean bean) {
        return new String[]{bean.company == null ? null : bean.company.title, bean.onDutyTime, bean.contactPhone,
                roles("值班干部", bean.cadresDutyList, "值班战斗员", bean.warMemberList)};
    }
}
