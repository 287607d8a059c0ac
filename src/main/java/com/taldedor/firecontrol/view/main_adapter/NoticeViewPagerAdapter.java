/*
 * Supplies a ViewPager with pages taken from a list of fragments and tab titles taken from a
 * parallel list, both indexed by page position. FragmentStatePagerAdapter saves and drops the
 * state of fragments that scroll out of range.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taldedor.firecontrol.view.main_fragment.BaseFragment;

import java.util.List;

public class NoticeViewPagerAdapter extends FragmentStatePagerAdapter {
    List<BaseFragment> contents;
    List<String> titleList;

    public NoticeViewPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> contents, List<String> titleList) {
        super(fragmentManager);
        this.contents = contents;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {

        return contents.get(position);
    }

    @Override
    public int getCount() {

        return contents.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The title is read by the same position as the fragment, so titleList needs at least as
        // many entries as contents.
        return titleList.get(position);

    }
}
