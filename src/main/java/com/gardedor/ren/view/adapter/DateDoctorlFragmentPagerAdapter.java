/*
 * Only passes its arguments on to DateHospitalFragmentPagerAdapter, so each page still receives
 * the context as its host.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.gardedor.ren.view.fragment.BaseFragment;

import java.util.List;

/**
 * The date pager of DateHospitalFragmentPagerAdapter, under the name that the doctor date pages and
 * the mall category pages use.
 */
public class DateDoctorlFragmentPagerAdapter extends DateHospitalFragmentPagerAdapter {

    public DateDoctorlFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> list, Context context) {
        super(fm, list, context);
    }
}
