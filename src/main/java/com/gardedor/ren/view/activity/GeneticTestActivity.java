/*
 * Shows a two-page screen: a ViewPager holding two fragments, with a hand-built tab bar above it.
 * `init` fills the fragment list before `initView` gives that list to the adapter. Swiping a page
 * and tapping a tab both end in `setTab`, which keeps the icons, text colours and underlines in
 * step with the current page.
 */
package com.gardedor.ren.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardedor.ren.R;
import com.gardedor.ren.view.adapter.GeneticAdapter;
import com.gardedor.ren.view.fragment.BaseFragment;
import com.gardedor.ren.view.fragment.GeneticDNAFragment;
import com.gardedor.ren.view.fragment.GeneticTestFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病早筛
 */
public class GeneticTestActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_genetic_test);
        // The order of insertion fixes the page indexes: position 0 is `GeneticTestFragment` and
        // position 1 is `GeneticDNAFragment`, matching index 0 and 1 in `setTab` and in `onClick`.
        // The list has to be filled here, before `initView` builds the adapter from it.
        mFragmentList.add(new GeneticTestFragment());
        mFragmentList.add(new GeneticDNAFragment());
        initTitle();
        initView();
    }

    @Override
    public void initView() {
        mGeneticTabImg = (ImageView) $(R.id.tab_icon1);
        mGeneticTabTV = (TextView) $(R.id.tab_text1);
        mDNAImg = (ImageView) $(R.id.tab_icon2);
        mDNATV = (TextView) $(R.id.tab_text2);
        mTabLayout1 = (LinearLayout) $(R.id.tab_layout1);
        mTabLayout1.setOnClickListener(this);
        mTabLayout2 = (LinearLayout) $(R.id.tab_layout2);
        mTabLayout2.setOnClickListener(this);
        mLine1 = (View) $(R.id.genetic_line);
        mLine2 = (View) $(R.id.dna_line);
        mViewPager = (ViewPager) $(R.id.genetic_viewpager);
        // Swipes arrive through `onPageSelected`, which forwards the new position to `setTab`, so
        // the tab bar follows the pager.
        mViewPager.setOnPageChangeListener(this);
        GeneticAdapter mAdapter = new GeneticAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        // A ViewPager starts on item 0, so this call gives the first tab its selected look without
        // waiting for a page-change callback.
        setTab(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        setTab(arg0);
    }

    /**
     * Gives the tab at `index` the green colour, selected icon and visible underline, and sets the
     * other tab to grey with its underline hidden. Any index other than 0 or 1 changes nothing.
     */
    private void setTab(int index) {
        if (index == 0) {
            mGeneticTabImg.setImageResource(R.drawable.tab_dna_choosed);
            mGeneticTabTV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
            mLine1.setVisibility(View.VISIBLE);
            mDNAImg.setImageResource(R.drawable.tab_me_normal);
            mDNATV.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
            mLine2.setVisibility(View.GONE);
        }else if (1 == index) {
            mGeneticTabImg.setImageResource(R.drawable.tab_dna_normal);
            mGeneticTabTV.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
            mLine1.setVisibility(View.GONE);
            mDNAImg.setImageResource(R.drawable.tab_me_choosed);
            mDNATV.setTextColor(mActivity.getResources().getColor(R.color.color_44B181));
            mLine2.setVisibility(View.VISIBLE);
        }
    }

    /** 初始化title内容 **/
    private void initTitle() {
        ImageView backImg = (ImageView) findViewById(R.id.title_left_img);
        backImg.setImageResource(R.drawable.back);
        TextView backText = (TextView) findViewById(R.id.title_left_text);
        backText.setText("返回");
        TextView title = (TextView) findViewById(R.id.title_middle_title);
        title.setText("疾病早筛");
        LinearLayout layout = (LinearLayout)findViewById(R.id.title_back_layout);
        // Tapping the title bar's back area closes this screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // A tab tap restyles the bar at once and then moves the pager. If the page actually
            // changes, `onPageSelected` calls `setTab` again with the same index, and the second
            // call has no further effect.
            case R.id.tab_layout1:
                setTab(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_layout2:
                setTab(1);
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    ImageView mGeneticTabImg;// 基因检测图标
    TextView mGeneticTabTV;// 基因检测tab文字
    ImageView mDNAImg;// DNA银行图标
    TextView mDNATV;// DNA银行tab文字
    LinearLayout mTabLayout1;// tab1布局文件
    LinearLayout mTabLayout2;// tab2布局文件
    View mLine1, mLine2;// 下划线
    /**
     * The index of each entry is the page index shared by the adapter, `setTab` and the tab click
     * handler.
     */
    List<BaseFragment> mFragmentList = new ArrayList<>(); // fragment集合
    ViewPager mViewPager;// 内容viewpager
}
