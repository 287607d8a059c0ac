/*
 * Displays a read-only personnel profile fetched by the stored eid. initView looks up the text
 * views and adds an edit action to the title bar that opens MyInfoActivity, and initData starts
 * the request. The request shows a loading indicator and fills the views when the code is OK. On
 * the token-failure code it clears the stored login data and broadcasts an action that leads back
 * to login. Any other code, or an error, leaves the views as laid out, with only a log entry.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.UserInfoBean2;
import com.taldedor.firecontrol.http.Http;
import com.calrira.helper.UserHelper;
import com.calrira.util.GsonUtils;
import com.calrira.view.TitleBar;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInfoActivity2 extends BaseActivity {

    private TextView tvName;
    private TextView tvSex;
    private TextView tvMinZu;
    private TextView tvXueXing;
    private TextView tvUnit;
    private TextView tvChuShengDi;
    private TextView tvZhuanYeLeiXing;
    private TextView tvZhuanYeJiShuZhiWu;
    private TextView tvJiNengDengJi;

    private TextView tvJianKangZhuangKuang;
    private TextView tvHunYinZhuangKuang;
    private TextView tvZhengZhiMianMao;
    private TextView tvJingXianShiJian;
    private TextView tvJingXian;
    private TextView tvRuWuRiQi;
    private TextView tvRuWuShengShi;
    private TextView tvRuWuPiZhunShuBianHao;
    private TextView tvIdCardNum;
    private TextView tvJinJiLianXiRen;
    private TextView tvRuZhiRiQi;
    private TextView tvRuZhiNianFen;

    /**
     * Starts this screen with an explicit Intent and no extras, because the screen takes all it
     * needs from UserHelper.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyInfoActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info_layout2;
    }

    @Override
    protected void initView() {
        initTitleBar("个人资料");
        // Views are looked up by id rather than bound, and setElementContent relies on every one
        // of these fields being assigned here.
        tvName = findViewById(R.id.tvName);
        tvSex = findViewById(R.id.tvSex);
        tvMinZu = findViewById(R.id.tvMinZu);
        tvXueXing = findViewById(R.id.tvXueXing);
        tvUnit = findViewById(R.id.tvUnit);
        tvChuShengDi = findViewById(R.id.tvChuShengDi);
        tvRuZhiRiQi = findViewById(R.id.tvRuZhiRiQi);
        tvRuZhiNianFen = findViewById(R.id.tvRuZhiNianFen);
        tvZhuanYeJiShuZhiWu = findViewById(R.id.tvZhuanYeJiShuZhiWu);
        tvZhuanYeLeiXing = findViewById(R.id.tvZhuanYeLeiXing);
        tvJiNengDengJi = findViewById(R.id.tvJiNengDengJi);
        tvJianKangZhuangKuang = findViewById(R.id.tvJianKangZhuangKuang);
        tvHunYinZhuangKuang = findViewById(R.id.tvHunYinZhuangKuang);
        tvZhengZhiMianMao = findViewById(R.id.tvZhengZhiMianMao);
        tvJingXianShiJian = findViewById(R.id.tvJingXianShiJian);
        tvJingXian = findViewById(R.id.tvJingXian);
        tvRuWuRiQi = findViewById(R.id.tvRuWuRiQi);
        tvRuWuShengShi = findViewById(R.id.tvRuWuShengShi);
        tvRuWuPiZhunShuBianHao = findViewById(R.id.tvRuWuPiZhunShuBianHao);
        tvIdCardNum = findViewById(R.id.tvIdCardNum);
        tvJinJiLianXiRen = findViewById(R.id.tvJinJiLianXiRen);
        // Adds the title bar action after the title bar has been set up by initTitleBar above.
        initListener();
    }


    @Override
    protected void initData() {
        getData();
    }


    /**
     * Copies the bean into the views field by field. Most values are shown exactly as received;
     * only marriage, police years and the emergency contact are formatted.
     */
    private void setElementContent(UserInfoBean2 bean2) {
        tvName.setText(bean2.title);
        tvSex.setText(bean2.gender);
        tvMinZu.setText(bean2.nationDtitle);
        tvXueXing.setText(bean2.bloodTypeDtitle);
        tvUnit.setText(bean2.companyTitle);
        tvChuShengDi.setText(bean2.birthdayStr);
        tvRuZhiRiQi.setText(bean2.entryTime);
        tvRuZhiNianFen.setText(bean2.entryTime);
        tvZhuanYeJiShuZhiWu.setText(bean2.professionalPostDtitle);
        tvZhuanYeLeiXing.setText(bean2.professionDtitle);
        tvJiNengDengJi.setText(bean2.skillLevel);
        tvJianKangZhuangKuang.setText(bean2.healthStatusDtitle);
        // isMarried is compared as a number with 1.0: a value of 1 shows 已婚, and any other value,
        // such as 0 or 2, shows 未婚.
        if (bean2.isMarried == 1.0) {
            tvHunYinZhuangKuang.setText("已婚");
        } else {
            tvHunYinZhuangKuang.setText("未婚");
        }
        tvZhengZhiMianMao.setText(bean2.politicalDtitle);
        // The number of years gets the 年 suffix, so 5 is shown as "5年".
        tvJingXianShiJian.setText(bean2.policeRankAge + "年");
        tvJingXian.setText(bean2.policeRankDtitle);
        tvRuWuRiQi.setText(bean2.enlistDate);
        tvRuWuShengShi.setText(bean2.enlistmentCityRtitle);
        tvRuWuPiZhunShuBianHao.setText(bean2.enlistmentNumber);
        tvIdCardNum.setText(bean2.idNumber);
        // Builds the contact line from name and phone. Both present gives "name-phone", only one
        // present gives that value alone, and neither gives an empty line.
        String linkman = "";
        if (!TextUtils.isEmpty(bean2.emergencyContactName)) {
            linkman = bean2.emergencyContactName;
        }
        if (!TextUtils.isEmpty(bean2.emergencyContactPhone)) {
            if (!TextUtils.isEmpty(linkman)) {
                linkman = linkman + "-" + bean2.emergencyContactPhone;
            } else {
                linkman = bean2.emergencyContactPhone;
            }
        }
        tvJinJiLianXiRen.setText(linkman);
        tvChuShengDi.setText(bean2.nativePlaceRid);
    }


    /**
     * 获取个人资料
     */
    private void getData() {
        // cancelLoading runs in onNext, onError and onCompleted, so the indicator closes on
        // success and on failure; on success it is called twice.
        showLoading();
        Http.getHttpService().getPersonInfo(UserHelper.getEid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<UserInfoBean2>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseHttpResult<UserInfoBean2> userInfoBeanBaseHttpResult) {
                        cancelLoading();
                        // A null result, or any code other than the OK and token-failure
                        // constants, falls through and leaves the screen unchanged.
                        if (userInfoBeanBaseHttpResult != null && userInfoBeanBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK) {
                            Log.e("", GsonUtils.toJson(userInfoBeanBaseHttpResult));
                            setElementContent(userInfoBeanBaseHttpResult.getData());
                        } else if (userInfoBeanBaseHttpResult != null && userInfoBeanBaseHttpResult.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL) {
                            // Clears the stored credentials and profile values so nothing of the
                            // old session remains. The broadcast then tells whoever listens for
                            // this action to show the login screen.
                            UserHelper.setName("");
                            UserHelper.setPwd("");
                            UserHelper.setImei("");
                            UserHelper.setToken("");
                            UserHelper.setEid("");
                            UserHelper.setUserPic("");
                            UserHelper.setUserPhone("");
                            UserHelper.setUserRealName("");
                            Intent intent = new Intent();
                            intent.setAction("com.taldedor.firecontrol.tologin");
                            App.context.sendBroadcast(intent);
                            // already on the main thread, which has its own Looper
                            Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    private void initListener() {
        // the editable sheet: fields, pickers and the QR code
        titlebar.addAction(new TitleBar.TextAction("编辑") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(MyInfoActivity2.this, MyInfoActivity.class));
            }
        });
    }
}
