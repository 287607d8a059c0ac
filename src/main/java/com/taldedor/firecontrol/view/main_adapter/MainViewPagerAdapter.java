/*
 * Backs a ViewPager with the given list of fragments: page n is contents.get(n), and the page
 * count is the list size. The list reference is held, not copied.
 */
package com.taldedor.firecontrol.view.main_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taldedor.firecontrol.view.main_fragment.BaseFragment;

import java.util.List;

/**
 * One page for each fragment of the list, in list order.
 */
public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> contents;

    public MainViewPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> contents) {
        super(fragmentManager);
        this.contents = contents;
    }

    @Override
    public Fragment getItem(int position) {
        return contents.get(position);
    }

    @Override
    public int getCount() {
        return contents.size();
    }
}
