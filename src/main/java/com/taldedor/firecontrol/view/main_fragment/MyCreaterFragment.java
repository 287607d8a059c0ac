/*
 * Shows the list of messages the current user has published. initView takes the hosting activity
 * and builds a progress dialog, and initData attaches an adapter to the RecyclerView, backed by
 * the shared messageList, then starts the first fetch. getMessageList calls the HTTP service on an
 * IO thread and handles the result on the main thread. The list is fetched again on every
 * onResume. Each new fetch unsubscribes the previous one, and onDestroy unsubscribes the last. A
 * response replaces the list contents only when its code is 0.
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

/**
 * 我发布的
 */

public class MyCreaterFragment extends BaseFragment {

    /**
     * Null when the fragment had no activity during initView; cancelLoading checks for null, while
     * showLoading relies on its callers checking mActivity.
     */
    public  XProgressDialog mDialog;
    private MessageNoticeActivity mActivity;
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear and addAll)
     * and never reassigned.
     */
    private List<MessageBean> messageList = new ArrayList<>();
    private MessageNoticeAdapter messageNoticeAdapter;
    /**
     * Holds the most recent request, so a newer fetch or onDestroy can cancel it.
     */
    private Subscription mSubscription;

    @BindView(R.id.rv_messageList)
    RecyclerView rvMessageList;

    @Override
    protected void initView() {
        // The host must be a MessageNoticeActivity or this cast throws; it is null when the
        // fragment is not attached.
        mActivity = (MessageNoticeActivity) getActivity();
        if (mActivity!=null) {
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
        // Adds a vertical divider between rows, matching the vertical LinearLayoutManager above.
        rvMessageList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        messageNoticeAdapter = new MessageNoticeAdapter(getActivity(), messageList);
        rvMessageList.setAdapter(messageNoticeAdapter);

        getMessageList();
    }

    private void getMessageList() {
        if(mActivity!=null) {
            showLoading();
        }
        // Cancels any request still in flight, so only the latest call can write into messageList;
        // for example, the initData fetch is dropped if onResume starts a new one first.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = Http.getHttpService()
                .GetMyPublished(UserHelper.getToken(),UserHelper.getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<MessageBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps its previous contents; only the dialog is
                        // dismissed.
                        Log.e("error", e.toString());
                        if(mActivity!=null) {
                            cancelLoading();
                        }
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<MessageBean>> apply) {

                        if(mActivity!=null) {
                            cancelLoading();
                        }
                        Log.e("code", apply.getCode() + apply.getMsg());
                        // A nonzero code leaves the list as it was and is only logged.
                        if (apply.getCode() == 0) {
                            messageList.clear();
                            messageList.addAll(apply.getData());
                            // A full refresh, because the whole contents were replaced rather than
                            // single rows.
                            messageNoticeAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leave_child;
    }

    /**
     * Fetches again on every resume, so data changed on another screen shows up when the user
     * returns.
     */
    public void onResume() {
        super.onResume();
        getMessageList();
    }

    public void showLoading() {
        // Skips showing the dialog while the activity is finishing; mActivity must be non-null
        // here.
        if(!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void cancelLoading(){
        if (mDialog!=null&&mDialog.isShowing()){
            mDialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before super.onDestroy so no late callback touches the dialog or the
        // adapter after destruction.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
