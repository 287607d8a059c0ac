/*
 * Shows a searchable list of notices loaded from the server and opens a detail screen when a row
 * is tapped. getData is the single loader: initData, onResume, every change to the search box and
 * a successful "clear unread" call all go through it. getData cancels any earlier request before
 * starting a new one, so only the newest response updates the list. listBeans is shared with the
 * adapter and refilled in place. A non-empty result shows the RecyclerView, and any other result
 * shows the no-data layout instead.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.GongGaoListBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.main_adapter.GongGaoMainListAdapter;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GongGaoMainListActivity extends BaseActivity {
    private RecyclerView recycle;
    /**
     * Passed to the adapter by reference, so getData must change this same list and then call
     * notifyDataSetChanged rather than assign a new list.
     */
    private List<GongGaoListBean.ListBean> listBeans = new ArrayList<>();
    private GongGaoMainListAdapter adapter;
    private LinearLayout llNoData;
    private RelativeLayout rlSearch;
    private EditText etContent;
    /**
     * Search keyword sent with every list request. It starts empty and is replaced on each text
     * change in etContent.
     */
    private String keyStr = "";
    /**
     * Holds the list request currently in flight so the next getData call can unsubscribe it
     * before starting another.
     */
    private Subscription dataSubscription;
    private BaseActivity.OnMultiClickListener onMultiClickListener = new BaseActivity.OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.rlSearch:
                    break;
            }
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GongGaoMainListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gonggaomainlist_activity;
    }

    @Override
    protected void initView() {
        initTitleBar("公告通知");
        // The title-bar text action clears unread state on the server through updateReadState,
        // which then reloads the list.
        titlebar.addAction(new TitleBar.TextAction("清空未读消息") {
            @Override
            public void performAction(View view) {
                updateReadState();
            }
        });
        recycle = findViewById(R.id.recycle);
        llNoData = findViewById(R.id.llNoData);
        rlSearch = findViewById(R.id.rlSearch);
        etContent = findViewById(R.id.etContent);
        // Must run after the findViewById calls above, because initListener uses recycle and
        // etContent.
        initListener();
        rlSearch.setOnClickListener(onMultiClickListener);
    }

    private void initListener() {
        recycle.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GongGaoMainListAdapter(context,listBeans);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new GongGaoMainListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes listBeans directly, so this relies on the adapter showing
                // listBeans in the same order. Only the title is handed to the detail screen.
                GongGaoListBean.ListBean listBean = listBeans.get(position);
                if (listBean != null){
                    GongGaoDetailActivity.startActivity(context,listBean.title);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires a request on every keystroke. Typing "abc" starts three requests, and each
                // later getData cancels the one before it.
                keyStr = s.toString();
                getData();
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // initData and onResume both load the list. If both run in turn, the second getData
        // cancels the first request.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        showLoading();
        // Unsubscribing drops the older request's callbacks, so a slow response for an old keyword
        // cannot overwrite results for the current one.
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
        }
        dataSubscription = Http.getHttpService()
                .getGongGaoList(keyStr,1,100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<GongGaoListBean>>() {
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
                    public void onNext(BaseHttpResult<GongGaoListBean> bean) {
                        cancelLoading();
                        // Only an OK code with a non-null, non-empty list counts as data. A null
                        // bean, an error code, a null payload or an empty list all fall to the
                        // else branch.
                        if (bean != null && bean.getCode() == Constants.HTTP_RESULT_OK && bean.getData() != null && bean.getData().list != null && !bean.getData().list.isEmpty()) {
                            recycle.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                            // Clearing before addAll replaces the rows instead of appending, so
                            // repeated searches do not pile up.
                            listBeans.clear();
                            listBeans.addAll(bean.getData().list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // listBeans is not cleared here, so the earlier rows stay in the
                            // adapter while the RecyclerView is hidden.
                            showToast("暂无数据");
                            recycle.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //未读消息清空
    private void updateReadState() {
        showLoading();
        Http.getHttpService()
                .updateMsgState("",1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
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
                    public void onNext(BaseHttpResult bean) {
                        cancelLoading();
                        // Reloads the list only when the server reports OK, so the rows reflect
                        // the new read state. Any other code just shows the failure toast.
                        if (bean != null && bean.getCode() == Constants.HTTP_RESULT_OK){
                            showToast("操作成功");
                            getData();
                        }else{
                            showToast("操作失败");
                        }
                    }
                });
    }
}
