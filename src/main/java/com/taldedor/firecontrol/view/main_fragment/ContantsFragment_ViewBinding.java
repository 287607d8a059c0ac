/*
 * Connects ContantsFragment's eight view fields to the inflated layout and later clears them. The
 * constructor looks up each id in source and casts the view to the field's type. Butterknife's
 * findRequiredViewAsType throws if a view is missing or has another type. unbind nulls every field
 * and drops its reference to the fragment, so any code using these fields afterwards sees null.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;
import com.taldedor.voicelibrary.VoiceEditText;
import com.calrira.view.CustomEditText;

public class ContantsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ContantsFragment target;

  @UiThread
  public ContantsFragment_ViewBinding(ContantsFragment target, View source) {
    this.target = target;

    // The ids must exist in the layout with these types, or binding fails as soon as the
    // fragment's view is created.
    target.ryPeopelStatistics = Utils.findRequiredViewAsType(source, R.id.recyclerview_peopel_statistics, "field 'ryPeopelStatistics'", RecyclerView.class);
    target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lvContacts'", ExpandableListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_search_contacts, "field 'listView'", ListView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.customEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'customEditText'", CustomEditText.class);
    target.iv_search_gray = Utils.findRequiredViewAsType(source, R.id.iv_search_gray, "field 'iv_search_gray'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", VoiceEditText.class);
    target.iv_voice_tube = Utils.findRequiredViewAsType(source, R.id.iv_voice_tube, "field 'iv_voice_tube'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContantsFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryPeopelStatistics = null;
    target.lvContacts = null;
    target.listView = null;
    target.tv_num = null;
    target.customEditText = null;
    target.iv_search_gray = null;
    target.et_search = null;
    target.iv_voice_tube = null;
  }
}
