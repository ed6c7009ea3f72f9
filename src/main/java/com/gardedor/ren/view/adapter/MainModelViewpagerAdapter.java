package com.gardedor.ren.view.adapter;

import android.content.Context;

import com.gardedor.ren.bean.FocusPicBean;

import java.util.List;

/**
 * Endless banner of the home service models, the same as MainViewpagerAdapter.
 */
public class MainModelViewpagerAdapter extends MainViewpagerAdapter {

    public MainModelViewpagerAdapter(List<FocusPicBean> list, Context context) {
        super(list, context);
    }
}
