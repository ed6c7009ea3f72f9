/*
 * Wraps the fragment list in OrderViewPagerAdapter and, during construction, gives every fragment
 * the context as its host.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.gardedor.ren.view.fragment.BaseFragment;

import java.util.List;

/**
 * Fragment pager for the hospital date pages (DateFragment1-3) of the booking forms; each page gets
 * the context as its host before the pager shows it.
 */
public class DateHospitalFragmentPagerAdapter extends OrderViewPagerAdapter {

    public DateHospitalFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> list, Context context) {
        super(fm, list);
        // This runs only in the constructor, so a fragment added to the list afterwards gets no
        // host.
        for (BaseFragment fragment : list) {
            fragment.setHostActivity(context);
        }
    }
}
