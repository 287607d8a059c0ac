/*
 * Supplies a ViewPager with fragments and tab titles from two lists read in parallel: position n
 * shows contents[n] under the title titleList[n]. As a FragmentStatePagerAdapter it can destroy
 * off-screen fragments and restore their saved state through the FragmentManager.
 */
package com.calrira.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calrira.base.BaseLibFragment;

import java.util.List;

public class TabLayoutViewPagerAdapter extends FragmentStatePagerAdapter {


    List<BaseLibFragment> contents;

    List<String> titleList;
    public TabLayoutViewPagerAdapter(FragmentManager fm, List<BaseLibFragment> contents,List<String> titleList) {
        super(fm);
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
        // titleList needs at least as many entries as contents, because the page count comes from
        // contents.
        return titleList.get(position);
    }

    public void setCategoryData() {
    }
}
