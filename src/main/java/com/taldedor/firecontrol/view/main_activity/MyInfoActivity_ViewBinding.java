/*
 * Wires the fields of MyInfoActivity to the views of its layout and releases them again. The
 * constructor looks up each view by its resource id under a root view, casts it to the field's
 * widget type and stores it on the activity. unbind later sets every one of those fields back to
 * null. The two calls must pair up: bind once, then unbind once, because a second unbind throws.
 * The fields cover the editable and display rows of a personal profile screen, from name and
 * certificate number through phone, department and job title to the user image.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldedor.firecontrol.R;

/**
 * Holds a link to one activity from binding until unbind, and implements Unbinder so the activity
 * can release its views through that interface alone.
 */
public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Binding against the window's decor view lets every id anywhere in the activity's content be
    // found without the caller passing a root view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    // The target is kept before any lookup so that unbind has the activity to clear.
    this.target = target;

    // Each lookup fails at once if no view with the id exists under the source, or if the view
    // found is not of the given class. The quoted text names the field in that failure message, so
    // a renamed field must have its string updated with it.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.llNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_name_layout, "field 'llNameLayout'", LinearLayout.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", ImageView.class);
    // Field names here mix snake case and camel case. They must match the activity's field names
    // exactly, not the id names.
    target.ll_certificateNum_layout = Utils.findRequiredViewAsType(source, R.id.ll_certificateNum_layout, "field 'll_certificateNum_layout'", LinearLayout.class);
    target.tv_certificateNum = Utils.findRequiredViewAsType(source, R.id.tv_certificateNum, "field 'tv_certificateNum'", TextView.class);
    target.tv_certificateNum1 = Utils.findRequiredViewAsType(source, R.id.tv_certificateNum1, "field 'tv_certificateNum1'", TextView.class);
    target.et_certificateNum = Utils.findRequiredViewAsType(source, R.id.et_certificateNum, "field 'et_certificateNum'", EditText.class);
    target.llBirthLayout = Utils.findRequiredViewAsType(source, R.id.ll_birth_layout, "field 'llBirthLayout'", LinearLayout.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.llJoinArmyTime = Utils.findRequiredViewAsType(source, R.id.ll_join_army_time, "field 'llJoinArmyTime'", LinearLayout.class);
    target.tvJoinArmyTime = Utils.findRequiredViewAsType(source, R.id.tv_join_army_time, "field 'tvJoinArmyTime'", TextView.class);
    target.llJoinPartyTime = Utils.findRequiredViewAsType(source, R.id.ll_join_party_time, "field 'llJoinPartyTime'", LinearLayout.class);
    target.tvJoinPartyTime = Utils.findRequiredViewAsType(source, R.id.tv_join_party_time, "field 'tvJoinPartyTime'", TextView.class);
    target.llTelLayout = Utils.findRequiredViewAsType(source, R.id.ll_tel_layout, "field 'llTelLayout'", LinearLayout.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    // The field tvtel1 is spelled with a lowercase t while its id is tv_tel1; the assignment
    // compiles only while the field keeps that exact spelling.
    target.tvtel1 = Utils.findRequiredViewAsType(source, R.id.tv_tel1, "field 'tvtel1'", TextView.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.llPhoneLayout = Utils.findRequiredViewAsType(source, R.id.ll_phone_layout, "field 'llPhoneLayout'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPhone1 = Utils.findRequiredViewAsType(source, R.id.tv_phone1, "field 'tvPhone1'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.politicsStatusLayout = Utils.findRequiredViewAsType(source, R.id.ll_politics_status_layout, "field 'politicsStatusLayout'", LinearLayout.class);
    target.tvPoliticsStatus = Utils.findRequiredViewAsType(source, R.id.tv_politics_status, "field 'tvPoliticsStatus'", TextView.class);
    target.nationLayout = Utils.findRequiredViewAsType(source, R.id.ll_nation_layout, "field 'nationLayout'", LinearLayout.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.departmentLayout = Utils.findRequiredViewAsType(source, R.id.ll_department_layout, "field 'departmentLayout'", LinearLayout.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    // policeRankLayout binds to ll_police_rank, an id without the _layout suffix that the
    // neighbouring rows use.
    target.policeRankLayout = Utils.findRequiredViewAsType(source, R.id.ll_police_rank, "field 'policeRankLayout'", LinearLayout.class);
    target.tvPoliceRank = Utils.findRequiredViewAsType(source, R.id.tv_police_rank, "field 'tvPoliceRank'", TextView.class);
    target.jobTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_job_title_layout, "field 'jobTitleLayout'", LinearLayout.class);
    target.tvJobTitle = Utils.findRequiredViewAsType(source, R.id.tv_job_title, "field 'tvJobTitle'", TextView.class);
    target.llPostLayout = Utils.findRequiredViewAsType(source, R.id.ll_post_layout, "field 'llPostLayout'", LinearLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tv_post = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tv_post'", TextView.class);
    target.tvZhiCheng = Utils.findRequiredViewAsType(source, R.id.tvZhiCheng, "field 'tvZhiCheng'", TextView.class);
    target.ll_positional_titles_layout = Utils.findRequiredViewAsType(source, R.id.ll_positional_titles_layout, "field 'll_positional_titles_layout'", LinearLayout.class);
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local lets the field be cleared first while the activity's fields
    // stay reachable through the copy.
    MyInfoActivity target = this.target;
    // A second call, or any call after the binding was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the activity no longer holds the view tree after it is
    // torn down, and any later access to these fields in the activity sees null. A field added to
    // the constructor needs a matching line here.
    target.etName = null;
    target.rootLayout = null;
    target.llNameLayout = null;
    target.tvName1 = null;
    target.tvName = null;
    target.ivName = null;
    target.ll_certificateNum_layout = null;
    target.tv_certificateNum = null;
    target.tv_certificateNum1 = null;
    target.et_certificateNum = null;
    target.llBirthLayout = null;
    target.tvBirth = null;
    target.llJoinArmyTime = null;
    target.tvJoinArmyTime = null;
    target.llJoinPartyTime = null;
    target.tvJoinPartyTime = null;
    target.llTelLayout = null;
    target.tvTel = null;
    target.tvtel1 = null;
    target.etTel = null;
    target.llPhoneLayout = null;
    target.tvPhone = null;
    target.tvPhone1 = null;
    target.etPhone = null;
    target.tvSex = null;
    target.politicsStatusLayout = null;
    target.tvPoliticsStatus = null;
    target.nationLayout = null;
    target.tvNation = null;
    target.departmentLayout = null;
    target.tvDepartment = null;
    target.policeRankLayout = null;
    target.tvPoliceRank = null;
    target.jobTitleLayout = null;
    target.tvJobTitle = null;
    target.llPostLayout = null;
    target.tvLevel = null;
    target.tv_post = null;
    target.tvZhiCheng = null;
    target.ll_positional_titles_layout = null;
    target.iv_user = null;
  }
}
