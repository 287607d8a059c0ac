/*
 * Shows the server's contact list grouped by department, a four-column grid of head counts per
 * user state, and a name search over the same contacts; tapping a contact places a phone call once
 * CALL_PHONE is granted. initView registers for EventBus and the search watcher, and initData
 * starts the fetch and sets the click listener. A successful response rebuilds the parallel
 * groupList and childrenList, resets the search and rebuilds the statistics grid. filterData
 * switches between the grouped list and a flat results list, and refreshUserState later adjusts
 * single counts. The tag flag and the data list are shared by the response handler and the other
 * methods.
 */
package com.taldedor.firecontrol.view.main_fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.bean.AllLinkmanBean;
import com.taldedor.firecontrol.bean.PeopelStatisticsBean;
import com.taldedor.firecontrol.bean.UserState;
import com.taldedor.firecontrol.event.UserStateRefreshEvent;
import com.taldedor.firecontrol.http.Http;
import com.taldedor.firecontrol.http.HttpService;
import com.taldedor.firecontrol.ui.view.SpinerPopWindow;
import com.taldedor.firecontrol.view.main_activity.ContantsActivity;
import com.taldedor.firecontrol.view.main_activity.MainActivity;
import com.taldedor.firecontrol.view.main_adapter.ContantsExpandableListAdapter;
import com.taldedor.firecontrol.view.main_adapter.PeopelStatisticsAdapter;
import com.taldedor.firecontrol.view.main_adapter.SearchContantsAdapter;
import com.taldedor.voicelibrary.VoiceEditText;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.calrira.helper.UserHelper;
import com.calrira.util.T;
import com.calrira.view.CustomEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class ContantsFragment extends BaseFragment {
    /**
     * Grid of per-state counts, laid out four to a row once the first successful response arrives.
     */
    @BindView(R.id.recyclerview_peopel_statistics)
    RecyclerView ryPeopelStatistics;
    /**
     * Stays null until setRyPeopelStatistics runs, which is why refreshUserState checks it before
     * touching the counts.
     */
    PeopelStatisticsAdapter peopelStatisticsAdapter;
    @BindView(R.id.lv_contacts)
    ExpandableListView lvContacts;
    private ContantsExpandableListAdapter adapter;
    /**
     * Starts as the host activity's list from onAttach and is replaced by each successful
     * response; getPeopleByState scans whichever list is current.
     */
    private List<AllLinkmanBean.Data> data;

    /**
     * Flat search results, shown in place of lvContacts only while the query is non-empty.
     */
    @BindView(R.id.lv_search_contacts)
    ListView listView;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.search_input)
    CustomEditText customEditText;
    @BindView(R.id.iv_search_gray)
    ImageView iv_search_gray;
    @BindView(R.id.et_search)
    VoiceEditText et_search;
    @BindView(R.id.iv_voice_tube)
    ImageView iv_voice_tube;

    private SearchContantsAdapter searchContantsAdapter;
    /**
     * groupList and childrenList are parallel: index i holds a department name and that
     * department's members. Both are null until the first successful response, and the child click
     * handler and filterData index them by group position.
     */
    List<String> groupList;
    List<List<AllLinkmanBean.Emlist>> childrenList;
    private SpinerPopWindow<String> mSpinerPopWindow;
    private static final int REQUEST_CODE = 2;

    /**
     * True while the fragment is alive; onDestroy sets it false so a late response skips the list
     * rebuild and the error toast.
     */
    private boolean tag = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contants;
    }

    @Override
    protected void initView() {
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering
        // UserStateRefreshEvent to a destroyed fragment.
        EventBus.getDefault().register(this);
        setListener();
    }

    @Override
    protected void initData() {
        // Groups appear only after the response sets the adapter, so the listener below can rely
        // on childrenList being filled whenever a child is clicked.
        getPeopleList();
        lvContacts.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The positions map straight into childrenList because the adapter was built from
                // these same lists.
                String phone_num = childrenList.get(groupPosition).get(childPosition).getPhone();
                Log.e("tag", "phone_num.." + phone_num);
                // A contact without a number does nothing; the click is still not reported as
                // handled.
                if (TextUtils.isEmpty(phone_num)) {
                    return false;
                }
                String[] perms = {Manifest.permission.CALL_PHONE};
                // Without the permission the dispatcher asks through this fragment (code 8), so
                // the answer reaches onRequestPermissionsResult here and then the call.
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    // 已经申请过权限，做想做的事
                    ContantsFragmentPermissionsDispatcher.callPhoneWithCheck(ContantsFragment.this, phone_num);
                } else {
                    // 第一次执行，没有申请过权限，申请
                    ContantsFragmentPermissionsDispatcher.callPhoneWithCheck(ContantsFragment.this, phone_num);
                }
                return false;
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is MainActivity; any other host fails with a ClassCastException here.
        data = ((MainActivity) context).getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables result handling whenever the fragment becomes visible again.
        tag = true;
    }

    private void setListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-runs the whole filter from the original lists.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 过滤搜索框
     */
    private void filterData(String filterStr) {
        // Matching is a case-sensitive substring test on the name across all departments. For
        // example, "Li" matches "Li Wei" and "Zhang Li" but not "li". A new adapter is built on
        // each call, and an empty query just restores the grouped view.
        List<AllLinkmanBean.Emlist> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            lvContacts.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
        } else {

            lvContacts.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            filterDateList.clear();
            // Before the first response childrenList is null, so a search shows zero matches
            // instead of failing.
            for (int i = 0; childrenList != null && i < childrenList.size(); i++) {
                List<AllLinkmanBean.Emlist> list = childrenList.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getName().indexOf(filterStr.toString()) != -1) {
                        filterDateList.add(list.get(j));
                    }
                }
            }
            tv_num.setText("已搜索到" + filterDateList.size() + "个联系人");
            searchContantsAdapter = new SearchContantsAdapter(getActivity(),filterDateList);
            listView.setAdapter(searchContantsAdapter);
        }
    }

    public void getPeopleList() {
        HttpService httpService = Http.getRetrofit().create(HttpService.class);
        // The request carries the stored token and sid from UserHelper.
        Observable<AllLinkmanBean> observable = httpService.getAllLinkman(UserHelper.getToken(), UserHelper.getSid());
        // The request runs on the IO scheduler, and results arrive on the main thread so the views
        // can be touched directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllLinkmanBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the fragment is no longer attached, there is no activity to stop
                        // refreshing and no views to update.
                        if (getActivity() == null) return;
                        ((MainActivity) getActivity()).stopRefresh();
                    }

                    @Override
                    public void onNext(AllLinkmanBean allLinkmanBean) {
                        if (getActivity() == null) return;
                        ((MainActivity) getActivity()).stopRefresh();
                        // Code 0 means success; any other code shows the generic error toast, but
                        // only while tag is still true.
                        if (allLinkmanBean.getCode() == 0 && tag) {
                            // The lists are rebuilt rather than appended, so a pull-to-refresh
                            // replaces the previous contents.
                            groupList = new ArrayList<>();
                            childrenList = new ArrayList<>();
                            data = allLinkmanBean.getData();
                            for (int i = 0; i < data.size(); i++) {
                                groupList.add(data.get(i).getDeptname());
                                childrenList.add(data.get(i).getEmlist());
                            }
                            adapter = new ContantsExpandableListAdapter(getActivity(), groupList, childrenList);
                            lvContacts.setAdapter(adapter);
                            lvContacts.setGroupIndicator(null);

                            // Clearing the box and calling filterData with an empty string
                            // together return the screen to the grouped list after a refresh.
                            et_search.setText("");
                            filterData("");
                            setRyPeopelStatistics(allLinkmanBean);
                        } else if (tag) {
                            T.showShort(getActivity(), getActivity().getResources().getString(R.string.error_msg));
                        }
                    }
                });
    }

    /**
     * Collects members whose user_state equals stateName exactly, in department order then member
     * order; no match gives an empty list.
     */
    private List<AllLinkmanBean.Emlist> getPeopleByState(String stateName) {
        List<AllLinkmanBean.Emlist> emlists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getEmlist().size(); j++) {
                if (data.get(i).getEmlist().get(j).getUser_state().equals(stateName))
                    emlists.add(data.get(i).getEmlist().get(j));
            }
        }

        return emlists;
    }

    /**
     * Builds one bean per UserState value in values() order, so list index k always matches
     * userStates[k]. It then counts members by exact state name. For example, three members in
     * state A and one in B give counts 3 and 1, with every other state at 0. Names outside the
     * enum are not counted.
     */
    private void setRyPeopelStatistics(AllLinkmanBean allLinkmanBean) {
        if (allLinkmanBean == null) return;
        List<PeopelStatisticsBean> list = new ArrayList<>();
        UserState[] userStates = UserState.values();
        for (int i = 0; i < userStates.length; i++) {
            PeopelStatisticsBean bean = new PeopelStatisticsBean();
            bean.statusName = userStates[i].getStateName();
            list.add(bean);
        }
        for (int i = 0; i < allLinkmanBean.getData().size(); i++) {
            for (int j = 0; j < allLinkmanBean.getData().get(i).getEmlist().size(); j++) {
                String stateName = allLinkmanBean.getData().get(i).getEmlist().get(j).getUser_state();
                for (int k = 0; k < userStates.length; k++) {
                    if (stateName.equals(userStates[k].getStateName())) {
                        list.get(k).statusCount++;
                    }
                }
            }
        }
        ryPeopelStatistics.setLayoutManager(new GridLayoutManager(getContext(), 4));
        peopelStatisticsAdapter = new PeopelStatisticsAdapter(getContext(), list, R.layout.item_user_state);
        ryPeopelStatistics.setAdapter(peopelStatisticsAdapter);
        peopelStatisticsAdapter.setOnItemClickListener(new EasyRVAdapter.OnItemClickListener<PeopelStatisticsBean>() {
            @Override
            public void onItemClick(View view, int position, PeopelStatisticsBean peopelStatisticsBean) {
                Intent intent = new Intent(getContext(), ContantsActivity.class);
                // The ArrayList from getPeopleByState is passed to ContantsActivity under the
                // extra "list".
                intent.putExtra("list", (Serializable) getPeopleByState(peopelStatisticsBean.statusName));
                startActivity(intent);
            }
        });
    }

    /**
     * Reached only through the dispatcher, after CALL_PHONE is known to be held.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone_num) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly with the tapped number rather than opening the
        // dialer.
        intent.setData(Uri.parse("tel://" + phone_num));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher ignores request codes other than its own, so other permission results
        // pass through untouched.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限处理结果交由PermissionsDispatcher处理
        //这里需要注意：从一个fragment里面申请权限回调，要交由fragment处理
        ContantsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserState(UserStateRefreshEvent userStateRefreshEvent) {
        // Each event moves one user from removeStateName to addStateName. For example, going from
        // A to B lowers A by one and raises B by one. The event is ignored before the grid exists,
        // when either name is empty, or when both names are the same.
        List<PeopelStatisticsBean> list = peopelStatisticsAdapter == null ? null : peopelStatisticsAdapter.getList();
        if (list == null || list.size() == 0) return;
        if (TextUtils.isEmpty(userStateRefreshEvent.addStateName) || TextUtils.isEmpty(userStateRefreshEvent.removeStateName))
            return;
        if (userStateRefreshEvent.addStateName.equals(userStateRefreshEvent.removeStateName)) return;
        for (PeopelStatisticsBean item : list) {
            if (item.statusName.equals(userStateRefreshEvent.addStateName)) {
                item.statusCount++;
            }
            if (item.statusName.equals(userStateRefreshEvent.removeStateName)) {
                item.statusCount--;
            }
        }
        // The counts were changed in place in the adapter's own list, so a plain notify redraws
        // them.
        peopelStatisticsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // tag is cleared before unregistering, so any response still in flight finds it false.
        tag = false;
        EventBus.getDefault().unregister(this);
    }
}
