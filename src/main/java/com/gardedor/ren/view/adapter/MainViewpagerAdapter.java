package com.gardedor.ren.view.adapter;

import android.content.Context;

import com.gardedor.ren.bean.FocusPicBean;

import java.util.List;

/**
 * Endless home banner: reports Integer.MAX_VALUE pages and shows picture position % size, so the
 * caller can start in the middle and swipe either way.
 */
public class MainViewpagerAdapter extends NewsBannerAdapter {

    public MainViewpagerAdapter(List<FocusPicBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getCount() {
        return mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
