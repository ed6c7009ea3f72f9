/*
 * Serves the fragments of a given list to a ViewPager by position, with the page count equal to
 * the list size; the list is kept as passed, not copied.
 */
package com.gardedor.ren.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gardedor.ren.view.fragment.BaseFragment;

import java.util.List;

/**
 * Plain pager over a fixed list of fragments, one page each (order tabs, doctor group tabs, the
 * first-run guide); the other fragment pagers extend it under the names their screens use.
 */
public class OrderViewPagerAdapter extends FragmentPagerAdapter {
    List<BaseFragment> mList;

    public OrderViewPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance for the position, so the pager shows exactly the
        // fragment object the caller built.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
