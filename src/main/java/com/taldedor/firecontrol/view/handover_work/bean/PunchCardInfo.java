/*
 * HTTP result that adds a setting string to BaseHttpResult.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

import com.taldedor.firecontrol.bean.BaseHttpResult;

public class PunchCardInfo extends BaseHttpResult {

    public String setting;

}
