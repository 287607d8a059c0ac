/*
 * Shows message notices as two swipeable tabs backed by fragments, with a title-bar button that
 * opens the screen for adding a message. The layout supplies the title bar, tab strip and pager,
 * which are injected into the bound fields. initView then fills the pager through
 * NoticeViewPagerAdapter and links the tab strip to it.
 */
package com.taldedor.firecontrol.view.main_activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.taldedor.firecontrol.R;
import com.taldedor.firecontrol.view.main_adapter.NoticeViewPagerAdapter;
import com.taldedor.firecontrol.view.main_fragment.BaseFragment;
import com.taldedor.firecontrol.view.main_fragment.MyCreaterFragment;
import com.taldedor.firecontrol.view.main_fragment.MyReceiveFragment;
import com.calrira.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */

public class MessageNoticeActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private NoticeViewPagerAdapter viewPagerAdapter;

    private List<BaseFragment> fgms;


    @Override
    protected void initView() {
        initTitleBar("消息通知");
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.white_jiahao) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(MessageNoticeActivity.this, AddMessageActivity.class);
                startActivity(intent);
            }
        });
        // Fragments and labels are matched by index, so MyReceiveFragment gets the first label and
        // MyCreaterFragment the second; adding a tab means adding to both lists in the same order.
        fgms = new ArrayList<>();
        fgms.add(new MyReceiveFragment());
        fgms.add(new MyCreaterFragment());
        List<String> lableLists = new ArrayList<>();
        lableLists.add("我参与的");
        lableLists.add("我发布的");
        viewPagerAdapter = new NoticeViewPagerAdapter(getSupportFragmentManager(), fgms, lableLists);
        viewpager.setAdapter(viewPagerAdapter);
        // Runs after the adapter is set, so the tabs are built from the pager's pages and titles.
        tab.setupWithViewPager(viewpager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notice;
    }

    @Override
    protected void initData() {

    }
}
