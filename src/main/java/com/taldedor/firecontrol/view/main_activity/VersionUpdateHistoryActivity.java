/*
 * Shows the list of earlier app versions. initView stores the context, sets the title and attaches
 * an adapter to the RecyclerView over the shared list field. initData then fetches versions on an
 * IO thread and handles the results on the main thread, refilling that same list in place and
 * notifying the adapter. A loading indicator is shown before the request and dismissed on
 * completion or error.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.VersionUpdateBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.view.main_adapter.VersionUpdateAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionUpdateHistoryActivity extends BaseActivity{

    @BindView(R.id.recycle)
    RecyclerView recycle;

    /**
     * The adapter holds this same list object, so the list is cleared and refilled rather than
     * replaced; assigning a new list would never reach the adapter.
     */
    private List<VersionUpdateBean> list = new ArrayList<>();
    private VersionUpdateAdapter adapter;
    private Context context;

    /**
     * Starts this screen from any context with an explicit intent naming this class.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,VersionUpdateHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_update_history_layout;
    }

    @Override
    protected void initView() {
        // Stored before initRecycle because the layout manager, the adapter and the toasts all
        // read this field.
        context = this;
        initTitleBar("历史版本");
        initRecycle();
    }

    @Override
    protected void initData() {
        getHistoryVersionList();
    }

    private void initRecycle(){
        recycle.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VersionUpdateAdapter(context,list);
        recycle.setAdapter(adapter);
    }

    private void getHistoryVersionList(){
        showLoading();
        Http.getRetrofit().create(HttpService.class)
                .getNewUniAppVersion("YOUR_PROJECT_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<List<VersionUpdateBean>>>() {
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoading();
                        Toast.makeText(context,App.context.getResources().getString(R.string.error_msg) ,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseHttpResult<List<VersionUpdateBean>> listBaseHttpResult) {
                        // Only a success code with a non-empty data list replaces the rows.
                        // Anything else, including an empty history, keeps the previous rows and
                        // shows the generic error message.
                        if(listBaseHttpResult.getCode() == Constants.HTTP_RESULT_OK && listBaseHttpResult.getData() != null && !listBaseHttpResult.getData().isEmpty()){
                            list.clear();
                            list.addAll(listBaseHttpResult.getData());
                            adapter.notifyDataSetChanged();
                        }else{
                            cancelLoading();
                            Toast.makeText(context,App.context.getResources().getString(R.string.error_msg) ,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
