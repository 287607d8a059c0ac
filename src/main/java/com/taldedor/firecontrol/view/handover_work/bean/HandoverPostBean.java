/*
 * One page of handover records, with paging counters and the entries of that page.
 */
package com.taldedor.firecontrol.view.handover_work.bean;

import java.util.List;

public class HandoverPostBean {

    public int pageIndex;
    public int pageSize;
    public int DataCount;
    public int PageCount;
    public List<HandoverPostChildBean> Data;

}
