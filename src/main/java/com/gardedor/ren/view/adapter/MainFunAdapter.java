/*
 * Feeds a grid of home service tiles from MainModelBean items. Each cell shows the model's pic_url
 * icon through Glide and its pic_text as the name, and positions map straight onto the list.
 */
package com.gardedor.ren.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.R;
import com.gardedor.ren.bean.MainModelBean;

import java.util.List;

/**
 * Home service tiles: icon and name of each model; the screens route taps themselves.
 */
@SuppressLint("InflateParams")
public class MainFunAdapter extends BaseAdapter {
    List<MainModelBean> mList;
    Context mContext;

    public MainFunAdapter(List<MainModelBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, which the SuppressLint on the class permits; a recycled
            // cell skips inflation.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fun_grid, null);
        }
        MainModelBean bean = mList.get(position);
        // Icon and text are set on every call, so a recycled cell never keeps the previous tile's
        // content.
        Glide.with(mContext).load(bean.pic_url).into((ImageView) convertView.findViewById(R.id.fun_grid_icon));
        ((TextView) convertView.findViewById(R.id.fun_grid_text)).setText(bean.pic_text);
        return convertView;
    }
}
