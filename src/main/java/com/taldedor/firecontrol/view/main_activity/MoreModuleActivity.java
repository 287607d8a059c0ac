/*
 * Lists the app's function modules as titled sections in a four-column grid, hides the modules the
 * caller already has, and returns the tapped module to the caller. initView reads the caller's
 * modules from the intent, creates the sectioned adapter and sets up the grid. initData then
 * fetches the module groups over the network, removes the known ones, wraps each group in a
 * MovieSection and only then attaches the adapter. Tapping an item sets an OK result carrying that
 * module under "module" and closes the screen, so the caller is expected to start this screen for
 * a result.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.AppsBean;
import com.taldedor.firecontrol.bean.ProjectInfo;
import com.taldedor.firecontrol.bean.ProjectListBean;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.squareup.picasso.Picasso;
import com.calrira.helper.UserHelper;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//更多模块
public class MoreModuleActivity extends BaseActivity {

    /**
     * Holds the module groups from the last response; removeRepetition prunes each group's apps
     * list in place.
     */
    private List<ProjectListBean> list;

    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Holds the modules passed in under the "list" extra; any module equal to one of these is left
     * out of the grid.
     */
    private List<ProjectInfo> projectInfos;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    /**
     * Used by the inner section class to load icons with Picasso.
     */
    private Context context;
    private List<ProjectInfo> saveProjectInfos = new ArrayList<>();


    @Override
    protected void initView() {
        context = this;
        initTitleBar("功能列表");
        projectInfos = (List<ProjectInfo>) getIntent().getSerializableExtra("list");
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Sets four columns per row. With the lookup below, a section with 5 apps takes a
        // full-width header row, then a row of 4 items, then a row with 1.
        GridLayoutManager glm = new GridLayoutManager(this, 4);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 is a section header, which spans the whole row
                if (sectionAdapter.getSectionItemViewType(position) != 0) {
                    return 1;
                }
                return 4;
            }
        });
        recyclerView.setLayoutManager(glm);
    }

    @Override
    protected void initData() {
        // Relies on sectionAdapter and projectInfos having been set in initView.
        getModuleApp();
    }

    private void getModuleApp() {
        // A stored value of "1" selects module.json; anything else, including an empty value,
        // selects modules.json. Both responses are handled the same way once they arrive.
        String code = UserHelper.getShowPersonLocation(this);
        if (!TextUtils.isEmpty(code) && code.equals("1")) {
            Http.getHttpService().<AppsBean>getModuleApps(Http.getBaseUrl() + "APIFiles/phone/module.json")
                    .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                    .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                    .subscribe(new Observer<AppsBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the error is only logged, and the adapter is never
                            // attached, so the grid stays empty.
                            Log.e("error", e.toString());
                        }

                        @Override
                        public void onNext(AppsBean appsBean) {

                            list = appsBean.getData();
                            removeRepetition();
                            for (int i = 0; i < list.size(); i++) {
                                sectionAdapter.addSection(new MovieSection(list.get(i)));
                            }
                            recyclerView.setAdapter(sectionAdapter);
                        }

                    });

        } else {
            Http.getRetrofit().create(HttpService.class).
                    <AppsBean>getModuleApps(Http.getBaseUrl() + "APIFiles/phone/modules.json")
                    .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                    .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                    .subscribe(new Observer<AppsBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("error", e.toString());
                        }

                        @Override
                        public void onNext(AppsBean appsBean) {
                            list = appsBean.getData();
                            removeRepetition();
                            for (int i = 0; i < list.size(); i++) {
                                sectionAdapter.addSection(new MovieSection(list.get(i)));
                            }
                            recyclerView.setAdapter(sectionAdapter);
                        }
                    });
        }
    }

    /**
     * Removes from every group the apps that equal an entry in projectInfos, as decided by
     * ProjectInfo's equals. A group left with no apps is still added as a section.
     */
    private void removeRepetition() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).apps.removeAll(projectInfos);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_module;
    }

    /**
     * Adapts one ProjectListBean group to the sectioned adapter: its type_name becomes the header,
     * and each entry of its apps list becomes one grid cell, using the two layouts given to the
     * builder.
     */
    private class MovieSection extends StatelessSection {

        ProjectListBean data;

        MovieSection(ProjectListBean data) {
            super(new SectionParameters.Builder(R.layout.more_module_child_item1)
                    .headerResourceId(R.layout.more_module_group_item1)
                    .build());

            this.data = data;
        }

        @Override
        public int getContentItemsTotal() {
            return data.apps.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The position counts from 0 within this section, so it indexes data.apps directly.
            // Relative icon paths get the base URL in front, so a value such as "img/a.png"
            // becomes Http.getBaseUrl() + "img/a.png"; any value containing "http" is used
            // unchanged.
            String url = data.apps.get(position).getModule_head();
            if (url != null && !url.contains("http")) {
                url = Http.getBaseUrl() + url;
            }
            Picasso.with(context).load(url).into(itemHolder.imageView);
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent();
                    Bundle bundle = new Bundle();
                    ProjectInfo projectInfo = data.apps.get(position);
                    saveProjectInfos.add(projectInfo);
                    bundle.putSerializable("module", projectInfo);
                    intent1.putExtras(bundle);
                    // Returns the picked module to the caller as a Serializable extra under
                    // "module" with RESULT_OK, then closes the screen.
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                }
            });

            itemHolder.tv_module.setText(data.apps.get(position).getName());
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Sets the header text only when type_name is present; otherwise the header keeps the
            // text it already shows.
            if (data.type_name != null) {
                headerHolder.title.setText(data.type_name);
            }
        }
    }

    /**
     * Holds the cell's root view for click handling plus its label and icon, which are looked up
     * once per created view.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView tv_module;
        private final ImageView imageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_module = rootView.findViewById(R.id.tv_module);
            imageView = rootView.findViewById(R.id.img);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        HeaderViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
        }
    }
}
