/*
 * Supplies DutyListAdapter with the row texts for 支队 duty: the company title or null, the duty
 * time and the phone. The people text takes seven role lists in the fixed order given here; roles
 * drops any role with no names, so a row may show fewer lines.
 */
package com.taldedor.firecontrol.view.duty_list.adapter;

import android.content.Context;

import com.taldedor.firecontrol.bean.DutyZhiDuiListBean;

import java.util.List;

/**
 * 支队值班
 */
public class DutyZhiDuiListAdapter extends DutyListAdapter<DutyZhiDuiListBean> {

    public DutyZhiDuiListAdapter(Context context, List<DutyZhiDuiListBean> list) {
        // The public constructor keeps the time visible. The package-private one lets a subclass
        // hide it.
        this(context, list, true);
    }

    DutyZhiDuiListAdapter(Context context, List<DutyZhiDuiListBean> list, boolean showTime) {
        super(context, list, showTime);
    }

    @Override
    String[] texts(DutyZhiDuiListBean bean) {
        return new String[]{bean.company == null ? null : bean.company.title, bean.onDutyTime, bean.contactPhone,
                roles("值班首长", bean.leaderInChargeList, "值班长", bean.chiefList, "指挥长", bean.commanderList,
                        "指挥助理", bean.commandAssistantList, "指挥中心", bean.commandCenterList,
                        "战勤保障", bean.combatSupportList, "信息员", bean.informationStaffList)};
    }
}
