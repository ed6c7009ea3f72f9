package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.gardedor.ren.view.fragment.BaseFragment;

import java.util.List;

/**
 * Fragment pager for the doctor date pages and the mall category pages; the context is accepted as the callers pass it.
 */
public class DateDoctorlFragmentPagerAdapter extends OrderViewPagerAdapter {

    public DateDoctorlFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> list, Context context) {
        super(fm, list);
        for (BaseFragment fragment : list) {
            fragment.setHostActivity(context);
        }
    }
}
