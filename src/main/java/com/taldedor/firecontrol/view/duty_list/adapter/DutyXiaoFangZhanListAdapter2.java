package com.taldedor.firecontrol.view.duty_list.adapter;

import android.content.Context;

import com.taldedor.firecontrol.bean.DutyXiaoFangZhanListBean;

import java.util.List;

/**
 * The rows of DutyXiaoFangZhanListAdapter without the duty time: the page header shows the duty period.
 */
public class DutyXiaoFangZhanListAdapter2 extends DutyXiaoFangZhanListAdapter {

    public DutyXiaoFangZhanListAdapter2(Context context, List<DutyXiaoFangZhanListBean> list) {
        super(context, list, false);
    }
}
