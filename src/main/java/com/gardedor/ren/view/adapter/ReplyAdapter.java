/*
 * Adds nothing to OrderViewPagerAdapter; pages and count come straight from the fragment list
 * handed to the constructor.
 */
package com.gardedor.ren.view.adapter;

import android.support.v4.app.FragmentManager;

import com.gardedor.ren.view.fragment.BaseFragment;

import java.util.List;

/**
 * Fragment pager for the free / paid consultation tabs (ExportAnswerQustionActivity).
 */
public class ReplyAdapter extends OrderViewPagerAdapter {

    public ReplyAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm, list);
    }
}
