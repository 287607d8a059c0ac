/*
 * Fetches the announcements matching the optional "Content" key and shows one as HTML in a
 * WebView. It picks the item whose title equals the key, or the first returned item otherwise.
 * initView reads the key and finds the views, then initData starts the request. Before loading,
 * each bare "<p>" tag is rewritten to carry styles that wrap long text. An unread item is then
 * marked read on the server. A bad, empty or failed result shows the no-data panel instead.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.GongGaoListBean;
import com.taldedor.firecontrol.http.Http;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the announcement titled as the "Content" key (else the first one returned for it) as HTML,
 * and marks it read on the server if it is unread.
 */
public class GongGaoDetailActivity extends BaseActivity {
    /**
     * Starts as "". A launch without the "Content" extra sets it to null, since getStringExtra
     * returns null for a missing key.
     */
    private String keyStr = "";
    private WebView webview;
    private LinearLayout llNoData;

    /**
     * No key is passed, so keyStr becomes null, no title can match it, and the first returned item
     * is shown.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, GongGaoDetailActivity.class);
        mContext.startActivity(intent);
    }


    public static void startActivity(Context mContext, String content) {
        Intent intent = new Intent();
        intent.setClass(mContext, GongGaoDetailActivity.class);
        intent.putExtra("Content", content);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gonggaomaincontent_activity;
    }

    @Override
    protected void initView() {
        Intent intent = this.getIntent();
        if (intent != null) {
            keyStr = intent.getStringExtra("Content");
        }
        initTitleBar("公告通知");
        llNoData = findViewById(R.id.llNoData);
        webview = findViewById(R.id.webview);
        initListener();

    }


    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        showLoading();
        // Passes keyStr together with 1 and 100.
        Http.getHttpService().getGongGaoList(keyStr, 1, 100)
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
                    public void onNext(BaseHttpResult<GongGaoListBean> result) {
                        cancelLoading();
                        // Each check comes before the next dereference. An empty list also leads
                        // to the no-data panel, because list.get(0) would fail on it.
                        if (result != null && result.getCode() == Constants.HTTP_RESULT_OK && result.getData() != null && result.getData().list != null && !result.getData().list.isEmpty()) {
                            webview.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                            // The first item is the fallback. The loop replaces it only on an
                            // exact title match, and the first match wins.
                            GongGaoListBean.ListBean notice = result.getData().list.get(0);
                            for (GongGaoListBean.ListBean bean : result.getData().list) {
                                if (bean.title != null && bean.title.equals(keyStr)) {
                                    notice = bean;
                                    break;
                                }
                            }
                            String text = notice.content;
                            // Example: "<p>hi</p>" becomes "<p style=\"...\">hi</p>". Paragraph
                            // tags that already have attributes do not match and are left as they
                            // are.
                            String replaceStr = text.replace("<p>", "<p style=\"word-break:break-all;word-wrap:break-word;white-space:pre-wrap;\">");

                            webview.loadDataWithBaseURL(null, replaceStr, "text/html", "UTF-8", null);
                            // Only isReaded == 0 triggers the update, so an item already read
                            // costs no extra request.
                            if (notice.isReaded == 0) {
                                updateReadState(notice.id);
                            }
                        } else {
                            showToast("暂无数据");
                            webview.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Sends the id with state argument 0. The response is ignored and errors are only logged, so
     * the page never shows whether marking read failed.
     */
    private void updateReadState(String msgId) {
        Http.getHttpService().updateMsgState(msgId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onNext(BaseHttpResult result) {
                    }
                });
    }

    private void initListener() {

    }
}
