/*
 * Adds nothing to OrderViewPagerAdapter; its pages are the given fragment list, in order.
 */
package com.gardedor.ren.view.adapter;

import android.support.v4.app.FragmentManager;

import com.gardedor.ren.view.fragment.BaseFragment;

import java.util.List;

/**
 * Fragment pager for the genetic test tabs (GeneticTestActivity).
 */
public class GeneticAdapter extends OrderViewPagerAdapter {

    public GeneticAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm, list);
    }
}
