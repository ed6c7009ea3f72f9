/*
 * Serves the banner as a plain list adapter. The URL list decides what is drawn and how many items
 * there are, and the picture list at the same index decides what a tap does. setInfiniteLoop
 * switches getCount to Integer.MAX_VALUE, and every index lookup goes through getPosition, which
 * maps positions back into the list.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.view.activity.WebViewActivity;
import com.gardedor.ren.view.activity.activitymanager.Go2OtherActivity;

import java.util.List;

/**
 * Banner images for ViewFlow (home and mall). With the infinite loop on it reports
 * Integer.MAX_VALUE items and shows image position % size. A tap routes the picture's type
 * through Go2OtherActivity like the home tiles, or opens its web page when it has no type.
 */
public class ImagePagerAdapter extends BaseAdapter {
    Context mContext;
    List<String> mUrlList;
    List<FocusPicBean> mPicList;
    /**
     * Off by default; setInfiniteLoop returns this, so the call can be chained onto the
     * constructor.
     */
    boolean isInfiniteLoop = false;

    public ImagePagerAdapter(Context context, List<String> urlList, List<FocusPicBean> picList) {
        mContext = context;
        mUrlList = urlList;
        mPicList = picList;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private int getPosition(int position) {
        // Example: with three URLs, position 7 maps to 7 % 3 = 1. In loop mode this never runs on
        // an empty list, because getCount then reports 0.
        return isInfiniteLoop ? position % mUrlList.size() : position;
    }

    @Override
    public int getCount() {
        if (mUrlList.isEmpty()) {
            return 0;
        }
        // An empty list gives 0 even in loop mode, which keeps the modulo away from a zero size.
        return isInfiniteLoop ? Integer.MAX_VALUE : mUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrlList.get(getPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView is reused; any other view is replaced by a fresh full-size,
        // center-cropped ImageView.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The index is captured once, so the click listener opens the picture shown in this view
        // rather than the raw looped position.
        final int index = getPosition(position);
        Glide.with(mContext).load(mUrlList.get(index)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two lists may differ in length; a URL without a matching picture is still
                // drawn, but taps on it are ignored.
                if (index < mPicList.size()) {
                    onPicClick(mPicList.get(index));
                }
            }
        });
        return imageView;
    }

    private void onPicClick(FocusPicBean bean) {
        // Only an all-digit type such as "12" goes to Go2OtherActivity, together with an empty
        // second argument and the web URL. An empty or non-numeric type falls back to the web
        // page, and with no web URL the tap does nothing.
        if (!TextUtils.isEmpty(bean.type) && TextUtils.isDigitsOnly(bean.type)) {
            new Go2OtherActivity(mContext).switchActivity(bean.type, "", bean.web_url);
        } else if (!TextUtils.isEmpty(bean.web_url)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra(WebViewActivity.WEBACTIVITY_TAG, bean.web_url);
            mContext.startActivity(intent);
        }
    }
}
