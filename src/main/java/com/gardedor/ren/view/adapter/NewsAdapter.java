/*
 * Serves a ViewPager's pages from a list of fragments, with page titles copied from the category
 * names in NewsFragment.mNewsCategoryList when the adapter is built.
 */
package com.gardedor.ren.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends FragmentPagerAdapter {
    List<BaseFragment> mList=new ArrayList<>();
   String[] TITLES=null;

    public NewsAdapter(FragmentManager fm,List<BaseFragment> list) {
        super(fm);
      mList=list;
        TITLES = new String[NewsFragment.mNewsCategoryList.size()];
        for(int i=0;i<NewsFragment.mNewsCategoryList.size();i++){
            TITLES[i] = NewsFragment.mNewsCategoryList.get(i).category_name;
        }
        Log.e("TAG","category_adapter_size:"+TITLES.length);

    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
    	// Titles wrap by modulo, so with 3 titles page 4 shows title 1. If the category list was
    	// empty at construction, TITLES.length is 0 and the modulo throws ArithmeticException.
    	return TITLES[position % TITLES.length];
    }
}
