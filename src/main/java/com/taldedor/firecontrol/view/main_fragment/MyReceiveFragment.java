/*
 * Shows the current user's received messages in a vertical list with dividers. initData sets up
 * the RecyclerView and adapter over a shared list and starts a fetch, and onResume fetches again.
 * Each fetch uses the user's token and sid, runs on the IO scheduler, and delivers its result on
 * the main thread. Only one request is live at a time, because a new fetch unsubscribes the
 * previous one and onDestroy unsubscribes the last. The host activity must be a
 * MessageNoticeActivity, since initView casts to it.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.MessageBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.main_activity.MessageNoticeActivity;
import com.taldedor.firecontrol.view.main_adapter.MessageNoticeAdapter;
import com.calrira.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyReceiveFragment extends BaseFragment {
    @BindView(R.id.rv_messageList)
    RecyclerView rvMessageList;

    /**
     * The adapter holds this same list instance. It is refilled in place with clear and addAll, so
     * reassigning it would leave the adapter showing stale data.
     */
    private List<MessageBean> messageList = new ArrayList<>();
    private MessageNoticeAdapter messageNoticeAdapter;
    private Subscription mSubscription;

    private MessageNoticeActivity mActivity;
    public XProgressDialog mDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leave_child;
    }

    @Override
    protected void initView() {
        // A host of any other type throws ClassCastException here. With no activity attached,
        // mActivity and mDialog both stay null.
        mActivity = (MessageNoticeActivity) getActivity();
        if (mActivity != null) {
            mDialog = new XProgressDialog(mActivity, "正在加载..", 2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void initData() {
        rvMessageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvMessageList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        messageNoticeAdapter = new MessageNoticeAdapter(getActivity(), messageList);
        rvMessageList.setAdapter(messageNoticeAdapter);
        getMessageList();
    }

    /**
     * The loading dialog is shown only when mActivity is set, because showLoading dereferences
     * mActivity and mDialog without null checks.
     */
    private void getMessageList() {
        if (mActivity != null) {
            showLoading();
        }
        // Dropping the earlier subscription means that when initData and onResume both fetch, only
        // the later response can update the list.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = Http.getHttpService().getMessageList(UserHelper.getToken(), UserHelper.getSid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseHttpResult<List<MessageBean>>>() {
            @Override
            public void onCompleted() {

            }

            // On failure the dialog is closed and the list keeps whatever it showed before.
            @Override
            public void onError(Throwable e) {
                Log.e("error", e.toString());
                if (mActivity != null) {
                    cancelLoading();
                }
            }

            @Override
            public void onNext(BaseHttpResult<List<MessageBean>> listBaseHttpResult) {
                if (mActivity != null) {
                    cancelLoading();
                }
                Log.e("code", listBaseHttpResult.getCode() + listBaseHttpResult.getMsg());
                // Only code 0 replaces the list. Any other code is just logged, and the old
                // entries remain on screen.
                if (listBaseHttpResult.getCode() == 0) {
                    messageList.clear();
                    messageList.addAll(listBaseHttpResult.getData());
                    messageNoticeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        getMessageList();
    }

    public void showLoading() {
        // The dialog is not shown over an activity that is already finishing.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void cancelLoading() {
        // cancel runs only if the dialog exists and is visible, so an error arriving after the
        // dialog has already closed is harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before destruction keeps a late response from touching the adapter or
        // dialog of a dead fragment.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
