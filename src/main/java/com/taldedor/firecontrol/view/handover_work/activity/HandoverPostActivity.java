/*
 * Lists the unit's handover posts and fetches them again on every onResume, so posts added through
 * the dialogs appear once the screen is back in front. initView builds the RecyclerView and
 * adapter over the list field. initAllListener uses that adapter, so it needs initView to have run
 * first; it opens the add dialog from the title bar and the detail dialog from a tapped row. The
 * request runs on the io scheduler and its result is handled on the main thread.
 */
package com.taldedor.firecontrol.view.handover_work.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.Submit;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.handover_work.adapter.HandoverPostAdapter;
import com.taldedor.firecontrol.view.handover_work.base.BaseActivity;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPostBean;
import com.taldedor.firecontrol.view.handover_work.bean.HandoverPostChildBean;
import com.taldedor.firecontrol.view.handover_work.fragment.HandoverPostDialogFragment;
import com.taldedor.firecontrol.view.handover_work.fragment.HandoverPostDoubleOrSingleDialogFragment;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.calrira.base.BaseLibApp;
import com.calrira.util.T;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 交接岗: the unit's saved handover plans. "添加" offers single or double posts; a plan opens its
 * times and patrol records. The list is fetched again whenever the screen returns to the front.
 */
public class HandoverPostActivity extends BaseActivity {

    /**
     * The adapter is built over this same list. onNext clears it before passing the new rows to
     * adapter.addAll, so a fetch does not add to the rows already shown.
     */
    private final List<HandoverPostChildBean> list = new ArrayList<>();
    private HandoverPostAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handover_post_jiaojiegang;
    }

    @Override
    protected void initView() {
        initTitleBar("交接岗", R.id.titlebar, R.drawable.tpv_statusbar_background_white);
        RecyclerView recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Each row is inflated from item_handover_post_jiaojiegang.
        adapter = new HandoverPostAdapter(context, list, R.layout.item_handover_post_jiaojiegang);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initAllListener() {
        super.initAllListener();
        titlebar.addAction(new TitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                // The "add" dialog lets the user choose a single or double post before a new entry
                // is made.
                HandoverPostDoubleOrSingleDialogFragment.newInstance().show(getSupportFragmentManager(), "add");
            }
        });
        adapter.setOnItemClickListener(new EasyRVAdapter.OnItemClickListener<HandoverPostChildBean>() {
            @Override
            public void onItemClick(View view, int position, HandoverPostChildBean bean) {
                // The tapped bean goes to the dialog, which shows that plan's details.
                HandoverPostDialogFragment.newInstance(bean).show(getSupportFragmentManager(), "detail");
            }
        });
    }

    /**
     * Left empty because the loading happens in onResume, which covers both the first display and
     * every return to this screen.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request body is a freshly made Submit with no fields set here.
        Http.getHttpService().getHandoverPost(new Submit())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<HandoverPostBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse failure a generic error toast appears, and the
                        // list keeps its previous rows.
                        T.showShort(BaseLibApp.context, BaseLibApp.context.getResources().getString(R.string.error_msg));
                    }

                    @Override
                    public void onNext(BaseHttpResult<HandoverPostBean> result) {
                        // Only code 0 replaces the rows. Any other code shows the server's message
                        // and leaves the list as it was.
                        if (result.getCode() == 0) {
                            list.clear();
                            adapter.addAll(result.getData().Data);
                        } else {
                            T.showShort(context, result.getMsg());
                        }
                    }
                });
    }
}
