/*
 * Base banner pager. Each page is a single ImageView created in instantiateItem, added to the
 * container, and removed again in destroyItem, with the view itself serving as the page key.
 * Subclasses either raise getCount and rely on the modulo in instantiateItem to wrap around, or
 * replace onPicClick to change what a tap opens. openWeb is the shared fallback for taps.
 */
package com.gardedor.ren.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.view.activity.NewsDetailActivity;
import com.gardedor.ren.view.activity.WebViewActivity;

import java.util.List;

/**
 * Banner pages over focus pictures, one image per page; a tap opens the article the picture
 * names, else its web page. The other banner pagers extend it.
 */
public class NewsBannerAdapter extends PagerAdapter {
    protected List<FocusPicBean> mList;
    protected Context mContext;

    public NewsBannerAdapter(List<FocusPicBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With the base count this is just position. For a subclass that counts Integer.MAX_VALUE
        // pages over four pictures, position 9 shows picture 9 % 4 = 1.
        final FocusPicBean bean = mList.get(position % mList.size());
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Uses pic_url and falls back to pic when pic_url is empty.
        Glide.with(mContext).load(TextUtils.isEmpty(bean.pic_url) ? bean.pic : bean.pic_url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicClick(bean);
            }
        });
        // The pager expects the page view to be added to the container here and taken off again in
        // destroyItem.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected void onPicClick(FocusPicBean bean) {
        // An article id takes precedence: it opens NewsDetailActivity with the id under the
        // NEWS_URL key. Otherwise the web URL is tried.
        if (!TextUtils.isEmpty(bean.article_id)) {
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            intent.putExtra(NewsDetailActivity.NEWS_URL, bean.article_id);
            mContext.startActivity(intent);
        } else {
            openWeb(bean.web_url);
        }
    }

    protected void openWeb(String url) {
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra(WebViewActivity.WEBACTIVITY_TAG, url);
            mContext.startActivity(intent);
        }
    }
}
