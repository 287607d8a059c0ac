package com.taldedor.firecontrol.view.handover_work.bean;

/**
 * The contact list's bean as the handover copies of the contact adapters name it: the same data as
 * com.taldedor.firecontrol.bean.AllLinkmanBean.
 */
public class AllLinkmanBean extends com.taldedor.firecontrol.bean.AllLinkmanBean {

    public static class Emlist extends com.taldedor.firecontrol.bean.AllLinkmanBean.Emlist {
    }
}
