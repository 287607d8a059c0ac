/*
 * Shows one handover record in a centred dialog. The record arrives as a Serializable argument,
 * and its planned and actual start and end times fill four text views. A request for the record's
 * patrol records fills a patrol section once the server answers. newInstance stores the record
 * under KEY_ID and initView reads it back, so the fragment must be created through newInstance.
 * onStart sizes the window each time the dialog starts, and the button only closes the dialog.
 */
package com.taldedor.firecontrol.view.handover_work.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPatrolBean;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPostChildBean;
import com.calrira.base.BaseLibDialogFragment;
import com.calrira.helper.UserHelper;
import com.calrira.util.L;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HandoverPostDialogFragment extends BaseLibDialogFragment {

    /**
     * Bundle key shared by newInstance and initView for the record.
     */
    private static String KEY_ID = "bean";
    private View root;
    private Button bt_submit;
    private TextView tv_plan_start_time;
    private TextView tv_actual_start_time;
    private TextView tv_plan_end_time;
    private TextView tv_actual_end_time;

    //交接岗详情数据
    private HandoverPostChildBean bean;
    //交接岗巡岗的layout
    private LinearLayout ll_xungang;
    //交接岗巡岗的textview
    private TextView tv_xungang_time;

    /**
     * Putting the record in the arguments lets the platform restore it when it recreates the
     * fragment.
     */
    public static HandoverPostDialogFragment newInstance(HandoverPostChildBean bean) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_ID, bean);
        HandoverPostDialogFragment f = new HandoverPostDialogFragment();
        f.setArguments(args);
        return f;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dialog_handover_post_jiaojiegang, container, false);
        // onStart sets the same transparent background again.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Order matters: initView sets root's child views and bean, which initListener and
        // getHandoverPatrol then use.
        initView();
        initListener();
        getHandoverPatrol();
        return root;
    }

    private void initView() {
        bean = (HandoverPostChildBean) getArguments().getSerializable(KEY_ID);
        bt_submit = root.findViewById(R.id.bt_submit);
        tv_plan_start_time = root.findViewById(R.id.tv_plan_start_time);
        tv_actual_start_time = root.findViewById(R.id.tv_actual_start_time);
        tv_plan_end_time = root.findViewById(R.id.tv_plan_end_time);
        tv_actual_end_time = root.findViewById(R.id.tv_actual_end_time);
        tv_xungang_time = root.findViewById(R.id.tv_xungang_time);
        ll_xungang = root.findViewById(R.id.ll_xungang);
        // Empty or null times are skipped, so the layout's default text stays in place.
        if (!TextUtils.isEmpty(bean.PlanStartTime)) {
            tv_plan_start_time.setText(bean.PlanStartTime);
        }
        if (!TextUtils.isEmpty(bean.ActualStartTime)) {
            tv_actual_start_time.setText(bean.ActualStartTime);
        }
        if (!TextUtils.isEmpty(bean.PlanEndTime)) {
            tv_plan_end_time.setText(bean.PlanEndTime);
        }
        if (!TextUtils.isEmpty(bean.ActualEndTime)) {
            tv_actual_end_time.setText(bean.ActualEndTime);
        }
    }

    private void initListener() {
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only dismisses the dialog; it submits nothing.
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        // 一定要设置Background，如果不设置，window属性设置无效
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide.
        params.width = (int) (dm.widthPixels * 0.8);//宽度按屏幕大小的百分比设置
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    //交接岗根据id获取巡岗记录
    private void getHandoverPatrol() {
        String token = UserHelper.getToken(getContext());
        String sid = UserHelper.getSid(getContext());
        // The token and sid from UserHelper are sent with the record's HPID. The request runs on
        // an IO thread and results are delivered on the main thread, so onNext can change views
        // directly.
        Http.getHttpService().getHandoverPatrol(token,sid,bean.HPID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<HandoverPatrolBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the patrol section keeps the visibility
                        // set in the layout.
                        L.d(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<HandoverPatrolBean>> listBaseHttpResult) {
                        // Only a code of 0 with at least one record shows the section and fills
                        // its text.
                        if (listBaseHttpResult.getCode() == 0 && listBaseHttpResult.getData().size() >0){
                            ll_xungang.setVisibility(View.VISIBLE);
                            String tvText = "";
                            try {
                                // If any CreateTime has no space, split returns a single element
                                // and index 1 throws. The loop then stops, and the text keeps only
                                // the lines built before that record.
                                for (int i = 0; i < listBaseHttpResult.getData().size(); i++) {
                                    String DevNum = listBaseHttpResult.getData().get(i).DevNum;
                                    // Keeps the part after the first space: a CreateTime of "D T"
                                    // gives "T". Each line reads DevNum, a run of spaces, then
                                    // that time.
                                    String CreateTime = listBaseHttpResult.getData().get(i).CreateTime.split(" ")[1];
                                    tvText = tvText + DevNum + "        " + CreateTime + "\n";
                                }
                            }catch (Exception e){

                            }

                            // Set after the loop, so the partial text from an interrupted loop is
                            // still shown.
                            tv_xungang_time.setText(tvText);
                        }
                    }
                });
    }
}
