/*
 * Shows the signed-in user's profile as a sheet of text views and lets the user change parts of
 * it. initView registers the tap handlers and starts two independent requests: one fills the
 * fields from the detail record, the other loads a QR code image into iv_user. A tap does one of
 * three things: it opens a gender popup, slides a value aside to reveal an edit field, or starts a
 * picker activity whose "name" result onActivityResult writes back into the matching view. A tap
 * on the root layout copies any typed text back into the views and posts only phone and tel to the
 * server.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.DetailInfoBean;
import com.taldedor.firecontrol.bean.QR_CodeBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.ui.view.SpinerPopWindow;
import com.taldedor.firecontrol.util.DensityUtils;
import com.squareup.picasso.Picasso;
import com.calrira.helper.UserHelper;
import com.calrira.timeselector.TextUtil;
import com.calrira.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {


    public static final String POSITIONAL_TITLE_TYPE = "2";

    public static final String POST_TYPE = "3";
    public static final String DUTY_TYPE = "1";
    /**
     * Sent as the "type" extra when DepartmentActivity is started from the department row.
     */
    public static final String DEPT_TYPE = "4";

    /**
     * The request codes are distinct so onActivityResult can tell which picker answered; each is
     * matched there together with a result code of 100, so a picker that returns any other result
     * code changes nothing.
     */
    private static final int POLITICS_STATUS_REQUEST_CODE = 100;
    private static final int NATION_REQUEST_CODE = 200;

    private static final int DEPARTMENT_REQUEST_CODE = 300;
    private static final int POLICE_RANK_REQUEST_CODE = 400;
    private static final int JOB_TITLE_REQUEST_CODE = 500;

    @BindView(R.id.tvZhiCheng)
    TextView tvZhiCheng;
    @BindView(R.id.ll_department_layout)
    LinearLayout departmentLayout;
    @BindView(R.id.tv_certificateNum)
    TextView tv_certificateNum;
    @BindView(R.id.tv_tel1)
    TextView tvtel1;
    @BindView(R.id.tv_post)
    TextView tv_post;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.ll_phone_layout)
    LinearLayout llPhoneLayout;
    @BindView(R.id.ll_tel_layout)
    LinearLayout llTelLayout;
    @BindView(R.id.iv_user)
    ImageView iv_user;
    @BindView(R.id.ll_post_layout)
    LinearLayout llPostLayout;
    @BindView(R.id.ll_positional_titles_layout)
    LinearLayout ll_positional_titles_layout;
    @BindView(R.id.ll_job_title_layout)
    LinearLayout jobTitleLayout;
    @BindView(R.id.iv_name)
    ImageView ivName;
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.ll_police_rank)
    LinearLayout policeRankLayout;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_job_title)
    TextView tvJobTitle;
    @BindView(R.id.tv_phone1)
    TextView tvPhone1;

    @BindView(R.id.tv_join_party_time)
    TextView tvJoinPartyTime;
    @BindView(R.id.tv_join_army_time)
    TextView tvJoinArmyTime;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_politics_status)
    TextView tvPoliticsStatus;
    @BindView(R.id.ll_politics_status_layout)
    LinearLayout politicsStatusLayout;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_certificateNum1)
    TextView tv_certificateNum1;
    @BindView(R.id.et_certificateNum)
    EditText et_certificateNum;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.ll_birth_layout)
    LinearLayout llBirthLayout;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_join_party_time)
    LinearLayout llJoinPartyTime;
    @BindView(R.id.ll_join_army_time)
    LinearLayout llJoinArmyTime;
    @BindView(R.id.ll_nation_layout)
    LinearLayout nationLayout;
    @BindView(R.id.tv_police_rank)
    TextView tvPoliceRank;

    @BindView(R.id.ll_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.ll_certificateNum_layout)
    LinearLayout ll_certificateNum_layout;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_name_layout)
    LinearLayout llNameLayout;


    /**
     * Options of the gender popup, rebuilt by notity on each tap with the current value first;
     * itemClickListener reads from it by the clicked position.
     */
    private List<String> typeList;
    /**
     * 详细信息
     */
    private DetailInfoBean data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView() {
        initTitleBar("个人信息");
        tvSex.setOnClickListener(this);
        llPostLayout.setOnClickListener(this);
        ll_positional_titles_layout.setOnClickListener(this);
        llTelLayout.setOnClickListener(this);
        llPhoneLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
        jobTitleLayout.setOnClickListener(this);
        politicsStatusLayout.setOnClickListener(this);
        nationLayout.setOnClickListener(this);
        policeRankLayout.setOnClickListener(this);
        // The two requests are not ordered against each other: either may finish first, and a
        // failure of one does not affect the other.
        getDetailInfo();
        getCode();

    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread, so onNext may touch
     * the image view directly.
     */
    private void getCode() {
        Http.getHttpService().getQRCode(UserHelper.getToken(), UserHelper.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QR_CodeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(QR_CodeBean qr_codeBean) {
                        // A non-zero code leaves the image as laid out, and errors are only
                        // logged.
                        if (qr_codeBean.getCode() == 0) {
                            // The returned image path is joined to Http.getBaseUrl() by plain
                            // concatenation, so any separator between them must already be in one
                            // of the two strings; the same drawable serves as placeholder while
                            // loading and as the image on failure.
                            Picasso.with(MyInfoActivity.this).load(Http.getBaseUrl() + qr_codeBean.getData().getImgesUrl())
                                    .error(R.drawable.moren).placeholder(R.drawable.moren).into(iv_user);
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * Choosing an entry only sets tvSex locally; the save request never sends gender.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // pos indexes the typeList built by the same notity call that created this popup.
            mSpinerPopWindow.dismiss();
            tvSex.setText(typeList.get(pos));
        }

    };
    /**
     * Replaced by a new popup on each tap of tvSex; the item listener dismisses whichever one is
     * current.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

        }
    };

    /**
     * 获取详细信息
     */
    private void getDetailInfo() {
        // Fetches the detail record with the same token and sid that getCode uses.
        Http.getHttpService().getDetailInfoBean(UserHelper.getToken(), UserHelper.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<DetailInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(BaseHttpResult<DetailInfoBean> detailInfoBaseHttpResult) {
                        // Code and message are joined with no separator, so code 0 with message
                        // "ok" logs as "0ok"; the payload is logged as JSON even when the code is
                        // not 0.
                        Log.e("code", detailInfoBaseHttpResult.getCode() + detailInfoBaseHttpResult.getMsg());
                        String json = GsonUtils.toJson(detailInfoBaseHttpResult.getData());
                        Log.e("DetailInfo", json);
                        if (detailInfoBaseHttpResult.getCode() == 0) {
                            // Kept in the field so a tap on the department row can pass the loaded
                            // department names to the picker; before this runs the field is null
                            // and that list goes out empty.
                            data = detailInfoBaseHttpResult.getData();
                            setDetailInfo(data);
                        }
                    }
                });
    }

    /**
     * 设置详细信息
     */
    private void setDetailInfo(DetailInfoBean data) {
        // Null data leaves every view as laid out.
        if (data == null) {
            return;
        }
        tvName.setText(data.name);
        tvTel.setText(data.tel);
        tvPoliceRank.setText(data.police_rank);
        tv_certificateNum.setText(data.number);
        tvBirth.setText(data.brithday);
        tvPhone.setText(data.phone);
        tvSex.setText(data.gender);
        tvNation.setText(data.nation);
        tvPoliticsStatus.setText(data.political);
        tvJoinArmyTime.setText(data.enlist_date);
        tvJoinPartyTime.setText(data.join_party_date);
        tvLevel.setText(data.user_rank);
        // List fields show only their first element; a null or empty list leaves the view's
        // existing text in place.
        if (data.getDept() != null && !data.getDept().isEmpty()) {
            tvDepartment.setText(data.getDept().get(0).getDept_name());
        }
        if (data.getDuty() != null && !data.getDuty().isEmpty()) {
            tvJobTitle.setText(data.getDuty().get(0).getDuty_name());
        }
        if (data.post != null && !data.post.isEmpty()) {
            tv_post.setText(data.post.get(0).Post_name);
        }
        if (data.positional_titles != null && !data.positional_titles.isEmpty()) {
            tvZhiCheng.setText(data.positional_titles.get(0).positional_name);
        }



    }

    /**
     * 保存详细信息
     */
    private void saveDetailInfo() {
        // Sends the text of tvPhone and tvTel, not the edit fields. Edited values reach these
        // views only after setEditTextGone copies them. A success toast shows on code 0; errors
        // are logged and a failure toast shows.
        String phone = tvPhone.getText().toString();
        String tel = tvTel.getText().toString();

        Http.getHttpService().commitDetailInfo(UserHelper.getToken(), UserHelper.getSid(), phone, tel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        Toast.makeText(MyInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        // A non-zero code shows no toast; only a thrown error shows the failure
                        // toast.
                        if (baseHttpResult.getCode() == 0) {
                            Toast.makeText(MyInfoActivity.this, App.context.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sex: a popup. Phone and tel: an edit field; a tap elsewhere on the sheet ends editing and
     * saves them. The other fields open their picker, whose choice comes back to onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex:
                // Passes the current text so the popup lists that value first.
                notity(tvSex.getText().toString(), tvSex);
                break;
            case R.id.ll_tel_layout:
                // The text view slides toward where tvtel1 sits, then etTel appears prefilled with
                // the old value.
                startAnimation(tvTel, tvtel1, etTel);
                break;
            case R.id.ll_phone_layout:
                startAnimation(tvPhone, tvPhone1, etPhone);
                break;
            case R.id.ll_root_layout:
                // Every tap on the root layout sends a save, even when nothing was edited.
                setEditTextGone();
                saveDetailInfo();
                break;
            case R.id.ll_politics_status_layout:
                pick(PoliticsStatusActivity.class, tvPoliticsStatus, POLITICS_STATUS_REQUEST_CODE);
                break;
            case R.id.ll_nation_layout:
                pick(NationActivity.class, tvNation, NATION_REQUEST_CODE);
                break;
            case R.id.ll_police_rank:
                pick(PoliceRankActivity.class, tvPoliceRank, POLICE_RANK_REQUEST_CODE);
                break;
            case R.id.ll_job_title_layout:
                pick(JobTitleActivity.class, tvJobTitle, JOB_TITLE_REQUEST_CODE);
                break;
            case R.id.ll_department_layout:
                // Holds the names of every department in the loaded record, in order; it stays
                // empty while the record has not arrived.
                ArrayList<String> depts = new ArrayList<>();
                if (data != null && data.getDept() != null) {
                    for (DetailInfoBean.Dept dept : data.getDept()) depts.add(dept.getDept_name());
                }
                startActivityForResult(new Intent(this, DepartmentActivity.class).putExtra("type", DEPT_TYPE)
                        .putStringArrayListExtra("dept", depts), DEPARTMENT_REQUEST_CODE);
                break;
        }
    }

    /**
     * The picker receives the field's current text as the "name" extra, and its answer comes back
     * through onActivityResult under requestCode.
     */
    private void pick(Class<?> picker, TextView field, int requestCode) {
        startActivityForResult(new Intent(this, picker).putExtra("name", field.getText().toString()), requestCode);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null Intent with result code 100 updates a view, and the "name" extra is
        // shown as received; picked values stay on screen only, since saveDetailInfo sends just
        // phone and tel.
        if (requestCode == POLITICS_STATUS_REQUEST_CODE && resultCode == 100) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tvPoliticsStatus.setText(name);

            }
        } else if (requestCode == NATION_REQUEST_CODE && resultCode == 100) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tvNation.setText(name);

            }
        } else if (requestCode == DEPARTMENT_REQUEST_CODE && resultCode == 100) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tvDepartment.setText(name);

            }
        } else if (requestCode == POLICE_RANK_REQUEST_CODE && resultCode == 100) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tvPoliceRank.setText(name);

            }
        } else if (requestCode == JOB_TITLE_REQUEST_CODE && resultCode == 100) {
            if (data != null) {
                String name = data.getStringExtra("name");
                tvJobTitle.setText(name);

            }
        }
    }


    /**
     * The current gender goes first: "男" gives [男, 女] and "女" gives [女, 男]. Any other text, such
     * as an empty field before the record loads, yields an empty list, and the popup then offers
     * nothing to choose.
     */
    private void notity(String gender, TextView tvSex) {
        typeList = new ArrayList<>();
        if ("男".equals(gender)) {
            typeList.add("男");
            typeList.add("女");
        } else if ("女".equals(gender)) {
            typeList.add("女");
            typeList.add("男");
        }
        mSpinerPopWindow = new SpinerPopWindow<String>(this, 0, typeList,
                itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
        // The popup takes the width of tvSex and is shifted up by 30 dp, converted to pixels by
        // DensityUtils.dip2px, so it starts above the anchor's bottom edge rather than below it.
        mSpinerPopWindow.setWidth(tvSex.getWidth());
        mSpinerPopWindow.showAsDropDown(tvSex, 0, DensityUtils.dip2px(this, -30));
    }

    /**
     * An empty edit field leaves its text view unchanged, so clearing an input cannot blank the
     * shown value. All four edit fields are hidden whether or not they were shown.
     */
    private void setEditTextGone() {
        if (!TextUtil.isEmpty(et_certificateNum.getText().toString()))
            tv_certificateNum.setText(et_certificateNum.getText().toString());
        if (!TextUtil.isEmpty(etTel.getText().toString()))
            tvTel.setText(etTel.getText().toString());
        if (!TextUtil.isEmpty(etPhone.getText().toString()))
            tvPhone.setText(etPhone.getText().toString());
        if (!TextUtil.isEmpty(etName.getText().toString()))
            tvName.setText(etName.getText().toString());

        et_certificateNum.setVisibility(View.GONE);
        etName.setVisibility(View.GONE);
        etPhone.setVisibility(View.GONE);
        etTel.setVisibility(View.GONE);


    }

    /**
     * Slides fromTv horizontally by the x distance to toTv over 500 ms: with fromTv at x 40 and
     * toTv at x 200 it moves 160 pixels right. Because fillAfter is off, the view snaps back when
     * the slide ends, and only then is toEt filled with fromTv's text and made visible.
     */
    private void startAnimation(final TextView fromTv, final TextView toTv, final EditText toEt) {
        TranslateAnimation animation = new TranslateAnimation(0f, toTv.getX() - fromTv.getX(), 0f, 0f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toEt.setText(fromTv.getText());
                toEt.setVisibility(View.VISIBLE);
                // Asks for the soft keyboard to be shown for the field that has just appeared.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setFillAfter(false);
        animation.setDuration(500);
        fromTv.startAnimation(animation);
    }

}
