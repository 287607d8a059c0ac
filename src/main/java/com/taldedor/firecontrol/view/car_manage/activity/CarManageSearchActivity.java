/*
 * Lets the user search vehicles by keyword and shows the matches in a list. A search starts from
 * the search button or from the keyboard's search action, and both paths call loadData. loadData
 * runs the request on an IO thread and handles the reply on the main thread. Results are copied
 * into listBeans, the same list the adapter was built with, so clearing it, refilling it and
 * notifying the adapter updates the screen. After a reply, either the list or the empty-state
 * layout is made visible, except on the token-failure path, which leaves visibility as it was.
 */
package com.taldedor.firecontrol.view.car_manage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.firecontrol.App;
import com.taldedor.firecontrol.Constants;
import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.BaseHttpResult;
import com.taldedor.firecontrol.bean.CarManageSearchBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.view.car_manage.adapter.CarManageSearchListAdapter;
import com.taldedor.firecontrol.view.main_activity.BaseActivity;
import com.taldedor.voicelibrary.VoiceEditText;
import com.calrira.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarManageSearchActivity extends BaseActivity {
    private ImageView ivVoice;
    private VoiceEditText etContent;
    private RelativeLayout rlSearch;
    private ImageButton ibSearch;
    private RecyclerView recycle;
    private LinearLayout llNoData;
    /**
     * Shared with the adapter from initRecycle onward. loadData changes it in place rather than
     * replacing it, so the adapter keeps seeing the current results.
     */
    private List<CarManageSearchBean.DatasBeanX> listBeans = new ArrayList<>();
    private CarManageSearchListAdapter adapter;
    /**
     * Only a click whose view id is ibSearch starts a search. The text is checked as typed,
     * without trimming, so input of only spaces passes the empty check here, unlike the keyboard
     * path in initData.
     */
    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (v.getId() == R.id.ibSearch) {
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入关键字");
                    return;
                }
                loadData(content);
            }
        }
    };

    /**
     * Opens the search screen with no extras, and the activity reads nothing from its intent.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CarManageSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage_search_layout;
    }

    @Override
    protected void initView() {
        initTitleBar("车辆查询");
        bindView();
        initRecycle();
    }

    private void bindView() {
        ivVoice = findViewById(R.id.ivVoice);
        etContent = findViewById(R.id.etContent);
        rlSearch = findViewById(R.id.rlSearch);
        ibSearch = findViewById(R.id.ibSearch);
        recycle = findViewById(R.id.recycle);
        llNoData = view.findViewById(R.id.llNoData);

        ivVoice.setOnClickListener(onMultiClickListener);
        ibSearch.setOnClickListener(onMultiClickListener);
    }

    @Override
    protected void initData() {
        // Returning true for the search action consumes it whether or not a search ran. Other
        // actions return false and are left to default handling.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = etContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchContent)) {
                        etContent.clearFocus();
                        loadData(searchContent);
                    } else {
                        showToast("请输入关键字");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //初始化列表
    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with an empty keyword. onNext later passes the searched keyword
        // along with the results.
        adapter = new CarManageSearchListAdapter(context, listBeans, "");
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new CarManageSearchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * keyword is final so that the observer's onNext can hand the searched text to the adapter.
     * Each call starts a new request, and each reply is applied when it arrives, so a later reply
     * overwrites the list filled by an earlier one.
     */
    private void loadData(final String keyword) {
        showLoading();
        Http.getHttpService().getVehicleSearchByKeyword(UserHelper.getToken(), keyword, 1, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpResult<CarManageSearchBean>>() {
                    // cancelLoading runs in onCompleted, onError and onNext, so the loading
                    // indicator is dismissed however the request ends. On success both onNext and
                    // onCompleted call it.
                    @Override
                    public void onCompleted() {
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure listBeans is not cleared. The previous results stay in the
                        // adapter, but the list is hidden behind the empty-state layout.
                        cancelLoading();
                        llNoData.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BaseHttpResult<CarManageSearchBean> result) {
                        cancelLoading();
                        // Cleared before any check, so every non-success branch below leaves the
                        // adapter with no rows once it is notified.
                        listBeans.clear();
                        CarManageSearchBean data = result.getData();
                        if (result.getCode() == Constants.HTTP_RESULT_OK && data != null && data.datas != null && !data.datas.isEmpty()) {
                            List<CarManageSearchBean.DatasBeanX> datas = data.datas;
                            listBeans.addAll(datas);
                            // This passes the keyword that was sent, even if the user edits the
                            // box while waiting.
                            adapter.notify(listBeans, keyword);
                            llNoData.setVisibility(View.GONE);
                            recycle.setVisibility(View.VISIBLE);
                        } else {
                            // A token failure clears the rows, broadcasts the to-login action
                            // through the application context and shows a long toast. The list and
                            // empty-state visibility stay as they were.
                            if (result != null && result.getCode() == Constants.HTTP_RESULT_TOKEN_FAIL){
                                adapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.setAction("com.taldedor.firecontrol.tologin");
                                App.context.sendBroadcast(intent);
                                // already on the main thread, which has its own Looper
                                Toast.makeText(App.context, "账号已在其他地方登陆", Toast.LENGTH_LONG).show();
                            }else{
                                // Any other non-success code, or a success with null or empty
                                // datas, shows the empty state.
                                adapter.notifyDataSetChanged();
                                showToast("暂无数据");
                                llNoData.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
