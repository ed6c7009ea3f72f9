/*
 * Adds nothing to OrderViewPagerAdapter; the pages are exactly the given list, in its order.
 */
package com.gardedor.ren.view.adapter;

import android.support.v4.app.FragmentManager;

import com.gardedor.ren.view.fragment.BaseFragment;

import java.util.List;

/**
 * Fragment pager for the membership card pages (AssociatorActivity).
 */
public class CardFragmentAdapter extends OrderViewPagerAdapter {

    public CardFragmentAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm, list);
    }
}
