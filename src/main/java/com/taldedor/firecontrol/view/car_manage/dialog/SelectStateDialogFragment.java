/*
 * Shows a dialog that switches one vehicle between two states, "1" (备勤) and "0" (报停), and sends
 * the choice to the server. newInstance puts the car id and the current state into the arguments.
 * onCreateView reads them, checks the matching radio button and wires the listeners. The radio
 * listener rewrites state, and the submit button derives stateName from it before updateData sends
 * the id and state. On a success code the static listener receives state and stateName and the
 * dialog closes, while onStart sizes the window to 80% of the screen width.
 */
package com.taldedor.firecontrol.view.car_manage.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageSubmitBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.util.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectStateDialogFragment extends AppCompatDialogFragment {
    /**
     * These start as the normal pair but are overwritten by the arguments and by radio changes;
     * stateName is recomputed only on submit, just before the request.
     */
    private String state = "1", stateName = "备勤";//1--正常 0--报停
    private String carId;
    /**
     * Static, so each newInstance call replaces the listener for every instance of this dialog,
     * and it outlives re-creation of the fragment.
     */
    private static OnUpdateSucessListener mOnUpdateSucessListener;
    private View root;
    private ImageView ivClose;
    private RadioGroup radioGroup;
    private RadioButton rbNormal;
    private RadioButton rbUnNormal;
    private Button btnSubmit;

    /**
     * Only the car id and state go into the Bundle; the listener goes into the static field.
     */
    public static SelectStateDialogFragment newInstance(String carId, String state, OnUpdateSucessListener mOnUpdateSucessListener) {
        Bundle bundle = new Bundle();
        bundle.putString("CarId", carId);
        bundle.putString("State", state);
        SelectStateDialogFragment fragment = new SelectStateDialogFragment();
        fragment.setArguments(bundle);
        SelectStateDialogFragment.mOnUpdateSucessListener = mOnUpdateSucessListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dialog_select_state_hint, container, false);
        // Clears the default dialog background to a fully transparent color (0).
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must run before initView, which picks the checked button from state.
        initIntentData();
        initView();
        initListener();
        return root;
    }

    private void initIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            carId = bundle.getString("CarId");
            // If the arguments lack "State", getString returns null, state becomes null, and
            // initView then checks neither button.
            state = bundle.getString("State");
        }
    }

    private void initView() {
        ivClose = root.findViewById(R.id.ivClose);
        radioGroup = root.findViewById(R.id.radioGroup);
        rbNormal = root.findViewById(R.id.rbNormal);
        rbUnNormal = root.findViewById(R.id.rbUnNormal);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        //状态默认是正常
        if(!TextUtils.isEmpty(state) && state.contains("1")){
            rbNormal.setChecked(true);
            rbUnNormal.setChecked(false);
            rbNormal.setTextColor(getResources().getColor(R.color.white));
        }else if(!TextUtils.isEmpty(state) && state.contains("0")){
            rbNormal.setChecked(false);
            rbUnNormal.setChecked(true);
            rbUnNormal.setTextColor(getResources().getColor(R.color.white));
        }
    }


    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps state in step with the selection and swaps text colors so only the checked
                // button is white.
                switch (checkedId) {
                    case R.id.rbNormal: //备勤
                        state = "1";
                        rbNormal.setTextColor(getResources().getColor(R.color.white));
                        rbUnNormal.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case R.id.rbUnNormal: //报停
                        state = "0";
                        rbNormal.setTextColor(getResources().getColor(R.color.black));
                        rbUnNormal.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent without a car id, and the dialog stays open.
                if(TextUtils.isEmpty(carId)){
                    ToastUtils.showToast(getContext(),"车辆数据异常");
                    return;
                }
                // Uses the same contains rule as initView; if state is null or holds neither
                // digit, stateName keeps its previous value.
                if(!TextUtils.isEmpty(state) && state.contains("1")){
                    stateName = "备勤";
                }else if(!TextUtils.isEmpty(state) && state.contains("0")){
                    stateName = "报停";
                }

                updateData();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void updateData() {
        CarManageSubmitBean carManageSubmitBean = new CarManageSubmitBean();
        carManageSubmitBean.id = carId;
        carManageSubmitBean.state = state;
        // The request runs on an io thread and its results arrive on the main thread, where the
        // toasts and dismiss touch the UI.
        Http.getHttpService().updateVehicle(carManageSubmitBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and a failure toast is shown. The dialog stays open.
                        Log.e("error", String.valueOf(e.getMessage()), e);
                        ToastUtils.showToast(getContext(),"状态修改失败");

                    }

                    @Override
                    public void onNext(BaseHttpResult value) {
                        // Only the success code notifies the listener and closes the dialog; any
                        // other code shows the failure toast and leaves the dialog open for
                        // another try.
                        if(value.getCode()==Constants.HTTP_RESULT_OK){
                            ToastUtils.showToast(getContext(),"状态修改成功");
                            if(null!=mOnUpdateSucessListener){
                                mOnUpdateSucessListener.onUpdateSucess(state,stateName);
                            }
                            dismiss();
                        }else{
                            ToastUtils.showToast(getContext(),"状态修改失败");
                        }

                    }
                });

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics dm = new DisplayMetrics();
        // The screen metrics set the width base: at 1080 px wide, lp.width = (int)(1080 * 0.8) =
        // 864 px.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(lp);
    }

    /**
     * Receives the submitted code and its label after a successful update, for example ("0",
     * "报停").
     */
    public interface OnUpdateSucessListener {
        void onUpdateSucess(String state,String stateName);
    }
}
