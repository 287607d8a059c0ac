/*
 * Empty abstract fragment base that only extends BaseLibFragment.
 */
package com.taldedor.firecontrol.view.handover_work.base;

import com.calrira.base.BaseLibFragment;

public abstract class BaseFragment extends BaseLibFragment {

}
